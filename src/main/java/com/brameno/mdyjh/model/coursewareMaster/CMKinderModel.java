/*
 * Pairs an int kindergarten id with its name string.
 */
package com.brameno.mdyjh.model.coursewareMaster;

public class CMKinderModel {
    public int kinderid;//幼儿园id
    public String kindername;//	幼儿园名称
}
