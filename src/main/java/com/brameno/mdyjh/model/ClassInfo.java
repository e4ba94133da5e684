/*
 * Class record with the teacher names and the current teacher's role. Equality goes by classid
 * only.
 */
package com.brameno.mdyjh.model;

/**
 *  班级信息：老师
 */

public class ClassInfo {
    public String kinderid;
    public String classid;
    public String classname;
    public String photo_url;
    public String mainteacher;//name
    public String subteacher;//name
    public String nurseteacher;//name
    public String teachid;
    public String teachname;
    public int postidc;//1：主班老师  2：副班老师
    public int teachtype;//老师类型：8 校长  9 园长  其他老师
    public int personnum;

    /**
     * Local selection flag that starts as false and plays no part in equals.
     */
    public boolean is_selected = false;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ClassInfo) {
            ClassInfo info = (ClassInfo) obj;
            return this.classid.equals(info.classid);
        } else {
            return super.equals(obj);
        }
    }
}
