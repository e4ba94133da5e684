package com.brameno.mdyjh.model.train;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainDetail {
    /**
     * Some numbers are shared: COMMIT and DISPATCH_WAIT are both 2, PASS and REPORT_WAIT are both
     * 3, VISIT_WAIT and REPORT are both 4. So a status of 2 matches either name.
     */
    public static final int TRAIN_STATUS_DELETE = 0;
    public static final int TRAIN_STATUS_COMMIT_WAIT = 1;
    public static final int TRAIN_STATUS_DISPATCH_WAIT = 2;
    public static final int TRAIN_STATUS_REPORT_WAIT = 3;
    public static final int TRAIN_STATUS_COMMIT = 2;
    public static final int TRAIN_STATUS_PASS = 3;
    public static final int TRAIN_STATUS_REPORT = 4;
    public static final int TRAIN_STATUS_VISIT = 5;
    public static final int TRAIN_STATUS_VISIT_WAIT = 4;

    public static final int TRAIN_STATUS_ADMIN_PASS_WAIT = 6;
    public static final int TRAIN_STATUS_MARKET_PASS_WAIT = 7;
    public static final int TRAIN_STATUS_DISPATCH = 8;

    public String id;
    public String dealer_id; // 代理商id
    public String dealer_name; // 代理商名称
    /**
     * These lists are created empty on construction instead of being left null.
     */
    public List<TrainOrganizer> organizer_list = new ArrayList<>(); // 合作机构 model
    public int isLive; // 是否满足直播条件 1 满足 0 不满足
    public String live_reason; // 不满足直播条件的原因
    public int training_count; // 合作老师数量
    public String kindergarten_id; // 可用幼儿园id 旧空间特有，新空间数据为null
    public String kindergarten_name; // 可用幼儿园名称 旧空间特有，新空间数据为null
    public int forecast_kindergarten_number; // 可用幼儿园数量，即合作老师数量
    public int forecast_people_number; // 预计培训人数
    public String forecast_use_kindergarten_name; // 实际所需幼儿园名称 smartedu 幼儿园的机构名称
    // 旧空间特有区别于新的 forecast_kindergarten_number
    public int forecast_use_kindergarten_number; // smartedu 机构 所需幼儿园数量
    public int forecast_use_people_number; //  smartedu 机构 预计培训人数
    public String forecast_market_kindergarten_name; // 新空间在 选中的市区域的机构名称
    public int forecast_market_kindergarten_number; //  新空间在 选中的市区域的机构数量
    public int forecast_market_people_number; // 新空间在 选中的市区域的机构 预计培训人数
    public String title; // 班级名称
    public String province_code;
    public String province_name;
    public String city_code;
    public String city_name;
    public String district_code;
    public String district_name;
    public String address; // 详细地址
    public int training_type_big_type; // 培训类型 1：在线 2：线下  3：一终端
    public String training_begin_date; // 培训起始时间
    public String training_end_date; // 培训结束时间
    public int is_need_tr; // 是否需要导训 0 不需要 1 需要
    public String bg_cover_url; // 背景图
    public int training_order_status; // 对应见类顶部常量
    public List<TrainContacts> cooperation_list = new ArrayList<>(); // 合作老师model
    public List<TrainCourse> course_list = new ArrayList<>(); // 课程信息model
    public int is_expert; // 是否指定专家授课 1 指定 0 其他
    public List<TrainExpert> expert_list = new ArrayList<>(); // 专家model
    public String training_target; // 培训目标

    // 判断数据是否为空
    public boolean isEmpty() {
        return TextUtils.isEmpty(id);
    }
}
