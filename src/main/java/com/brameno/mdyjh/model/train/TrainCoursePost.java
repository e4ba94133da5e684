/*
 * Pairs a course id with its training course type, both as ints.
 */
package com.brameno.mdyjh.model.train;

public class TrainCoursePost {
    public int course_id;
    public int training_course_type;
}
