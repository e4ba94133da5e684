/*
 * One course within a past training: its name, type name, start and end times, person name and a
 * training number.
 */
package com.brameno.mdyjh.model.train;

public class TrainHistoryCourse {
    public String course_name;
    public String trainingTypeName;
    public String training_begin_time;
    public String training_end_time;
    public String person_name;
    public int training_number;
}
