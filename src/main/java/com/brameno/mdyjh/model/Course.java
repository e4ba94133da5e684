/*
 * Subject entry with a number, name, count and selection flag.
 */
package com.brameno.mdyjh.model;

public class Course {
    public String subject_no;
    public String subject_name;
    public int count;
    public boolean is_selected;

    public Course() {
    }

    /**
     * Entries built from a name alone start selected, while the no-argument constructor leaves
     * is_selected false.
     */
    public Course(String subject_name) {
        this.subject_name = subject_name;
        this.is_selected = true;
    }
}
