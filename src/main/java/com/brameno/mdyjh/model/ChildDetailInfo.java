/*
 * Profile of one child with the names and ids of the kindergarten and class. Sex and age are
 * stored as integers.
 */
package com.brameno.mdyjh.model;

public class ChildDetailInfo {
    public String childid;
    public String childs_name;
    public String childs_pictures;
    public int childs_sex;
    public int age;
    public String childs_blood_type;
    public String kindername;
    public String kinderid;
    public String classname;
    public String classid;
}
