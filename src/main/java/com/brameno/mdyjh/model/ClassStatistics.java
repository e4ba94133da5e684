/*
 * One statistic row holding the recnum and totalnum counts and a qstage string.
 */
package com.brameno.mdyjh.model;

/**
 * 班务统计:教育素养/发展评价
 */

public class ClassStatistics {
    public int recnum;
    public int totalnum;
    public String qstage;
}
