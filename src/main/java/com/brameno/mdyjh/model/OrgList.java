package com.brameno.mdyjh.model;

import android.text.TextUtils;

public class OrgList {
    /**
     * 所属机构id
     */
    public String org_id;
    /**
     * 所属机构名称
     */
    public String org_name;
    /**
     * 所属机构教师团队是否有关联老师 0无 1有
     */
    public int is_have_teacher;
    /**
     * 所属机构封面图
     */
    public String image_url;
    /**
     * 1小蜜蜂
     * 2 小蝴蝶
     * 3 小鸟
     * 4 小鱼
     * 5 小狗
     * 6 小猫
     * 7 小兔
     */
    public int user_type;

    /**
     * An org counts as empty when org_id is null or the empty string; no other field is checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(org_id);
    }
}
