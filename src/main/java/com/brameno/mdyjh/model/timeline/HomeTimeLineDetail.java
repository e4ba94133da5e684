package com.brameno.mdyjh.model.timeline;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/* 家庭主页的成长空间时间轴的数据模型 */
public class HomeTimeLineDetail implements MultiItemEntity {
    /**
     * These values are what getItemType returns, so the list adapter picks each item's layout by
     * them.
     */
    public static final int TYPE_EVALUATION = 2;
    public static final int TYPE_IMAGE = 1;

    public int type; // 1：图片空间 2：评测空间
    public String space_id; // 空间详情id
    public String cover_img_url; // 封面
    public String description; // 描述
    public String release_time; // 创建时间
    public String label_name; // 标签名称
    public int resouce_count; // 资源数量
    public String eval_status; // 评测状态 空： 未开始 0： 分配未开始 1：分配已开始
    public String eval_term; // 综合评测学期
    public String eval_result; // 综合评测结果
    public String eval_rank;
    public String eval_stage; // 综合评测阶段
    public String share_title; // 分享链接 标题
    public String share_desc; // 分享链接 描述
    public String share_click_url; // 分享链接
    public String share_cover_img_url; // 分享链接 图片封面
    public String click_url; // 点击图片后得到的h5链接
    public String child_age; // 创建时的宝宝年龄

    //下面的数据为旧空间的评测数据
    public String child_height;// 身高
    public String child_weight;// 体重
    public int child_relation;// 1 父亲 2母亲 0其它

    /**
     * The raw type value becomes the adapter view type; only 1 and 2 have constants here.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Equality uses space_id alone; type and every other field are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HomeTimeLineDetail) {
            HomeTimeLineDetail tempTimeLineDetail = (HomeTimeLineDetail) obj;
            return space_id.equals(tempTimeLineDetail.space_id);
        }
        return super.equals(obj);
    }
}
