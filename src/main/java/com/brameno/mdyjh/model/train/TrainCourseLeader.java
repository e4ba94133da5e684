/*
 * A course leader record with an id and a real name.
 */
package com.brameno.mdyjh.model.train;

public class TrainCourseLeader {
    public String id;
    public String realname;
}
