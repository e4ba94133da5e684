/*
 * Wraps a topic grade, a click URL and a list of ParentageTopic entries.
 */
package com.brameno.mdyjh.model;

import java.util.List;

/**
 * 亲子乐园计划: 老师
 */

public class ChildParadiseList {
    public int topic_grade;
    public String click_url;
    public List<ParentageTopic> topic_list;
}
