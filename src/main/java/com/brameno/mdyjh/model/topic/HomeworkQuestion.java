/*
 * One question image of a homework task, with its id and URL.
 */
package com.brameno.mdyjh.model.topic;

public class HomeworkQuestion {
    public String image_url;
    public String id;
}
