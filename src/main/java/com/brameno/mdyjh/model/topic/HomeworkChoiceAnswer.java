/*
 * Names one chosen option by its id in a choice answer.
 */
package com.brameno.mdyjh.model.topic;

public class HomeworkChoiceAnswer{
    public String option_id;
}
