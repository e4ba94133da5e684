/*
 * One numbered step of a teaching plan; its resource list starts empty rather than null.
 */
package com.brameno.mdyjh.model.prelesson;

import java.util.ArrayList;
import java.util.List;

public class PlanStep {
    public String step_id;
    public int step_index;
    public String step_title;
    public String step_desc;
    public List<PlanStepRes> resources_array = new ArrayList<>(); //资源类
}
