/*
 * Holds two int amounts, a url and a list of AssessQuestion.
 */
package com.brameno.mdyjh.model.emqa;

import java.util.List;

public class AssessQuestionInfo {
    public int totalamount;
    public int evalamount;
    public String url;
    public List<AssessQuestion> queslist;
}
