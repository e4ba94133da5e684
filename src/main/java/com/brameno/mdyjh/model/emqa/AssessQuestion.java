/*
 * Plain data holder of a question's recid, qnum and qdesp text.
 */
package com.brameno.mdyjh.model.emqa;

public class AssessQuestion {
    public int recid;
    public int qnum;
    public String qdesp;
}
