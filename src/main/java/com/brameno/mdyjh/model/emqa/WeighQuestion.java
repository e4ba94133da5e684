/*
 * Question with its answer list; qnum and answernum start at 0, and recflag starts as an empty
 * string rather than null.
 */
package com.brameno.mdyjh.model.emqa;

import java.util.List;

public class WeighQuestion {
    public int qnum = 0;
    public String qdes;
    public int index;
    public int answernum = 0;
    public List<WeighAnswer> answerlist;
    public boolean is_selected;
    public boolean is_focused;
    public int iscache;
    public int termid;
    public String recflag = "";
}
