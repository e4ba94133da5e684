/*
 * Plain data holder of one member's id, name, picture and status.
 */
package com.brameno.mdyjh.model.emqa;

public class WeighStudyGroupMember {
    public String id;
    public String bistatusdesc;
    public String childs_name;
    public String childs_pictures;
    public int bistatus;
}
