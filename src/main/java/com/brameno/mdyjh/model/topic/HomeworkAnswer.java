/*
 * Holds an answer to a homework task: its text, sharing flag, resource list and choice options.
 */
package com.brameno.mdyjh.model.topic;

import com.brameno.mdyjh.model.train.TrainView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAnswer {
    public String id;
    public String answer_content;
    public int is_sync;
    public List<TrainView> resources_list; // 问题答案图
    public List<HomeworkChoice> option_list;

    /**
     * answer_content and resources_list start empty; option_list stays null until it is set.
     */
    public HomeworkAnswer() {
        resources_list = new ArrayList<>();
        answer_content = "";
    }
}
