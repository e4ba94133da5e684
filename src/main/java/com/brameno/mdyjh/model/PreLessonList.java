/*
 * Groups PreLesson entries under a titled section with an is_more int flag.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class PreLessonList {
    public String title;
    public String id;
    public int is_more;
    public List<PreLesson> sub_list;
}
