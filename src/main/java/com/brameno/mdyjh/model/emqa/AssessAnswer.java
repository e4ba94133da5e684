/*
 * Holds one answer as three ints, recid, qnum and answernum, all set by the constructor yet left
 * public and mutable.
 */
package com.brameno.mdyjh.model.emqa;

public class AssessAnswer {

    public int recid;
    public int qnum;
    public int answernum;

    public AssessAnswer(int recid, int qnum, int answernum) {
        this.recid = recid;
        this.qnum = qnum;
        this.answernum = answernum;
    }
}
