/*
 * Holds two integer counts, answernum and qnum, and has no behaviour.
 */
package com.brameno.mdyjh.model;

public class AnswerCommit {
    public int answernum;
    public int qnum;
}
