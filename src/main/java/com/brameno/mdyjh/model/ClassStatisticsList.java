/*
 * Groups two lists of ClassStatistics rows, quality_list and development_list.
 */
package com.brameno.mdyjh.model;

import java.util.List;

/**
 * 班务统计
 */

public class ClassStatisticsList {
    public List<ClassStatistics> quality_list;
    public List<ClassStatistics> development_list;
}
