/*
 * Holds a single generated plan id.
 */
package com.brameno.mdyjh.model.prelesson;

public class UserPlanData {
    public String user_plan_id; // 生成方案的计划的id
}
