/*
 * One section on a knowledge category page. Its type both selects the adapter layout and decides
 * which fields are filled: TYPE_TEXT rows use id and title, TYPE_LIST rows add last_list of
 * TextTag, and TYPE_FOUR rows add three_list.
 */
package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 教育知识 分类
 */
public class TeachSort implements MultiItemEntity {

    public static final int TYPE_TEXT = 1;                      // 仅标题
    public static final int TYPE_IMAGE = 2;                     // 首图
    public static final int TYPE_LIST = 3;                      // 二级分类
    public static final int TYPE_FOUR = 4;                      // 四大板块
    public static final int TYPE_FIVE = 5;                      // 辅助材料

    // 仅标题
    public String id;                           // 栏目id
    public String title;                        // 标题

    // 二级分类
    public List<TextTag> last_list;

    // 四大板块
    public List<ListTag> three_list;

    public int type;                            // 类型

    /**
     * Returns type unchanged. A value outside 1 to 5 has no matching constant.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
