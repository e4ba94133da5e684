/*
 * Child summary with a picture, an integer status code with its description, and an index.
 */
package com.brameno.mdyjh.model;

public class ChildInfo {
    public String id;
    public String childs_name;
    public String childs_pictures;
    public int bistatus;
    public String bistatusdesc;
    public int index;
}
