/*
 * Collects what is sent when answering a homework task: text, media resources and chosen options.
 */
package com.brameno.mdyjh.model.topic;

import com.brameno.mdyjh.model.train.TrainView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkEdit {
    public String task_id; // 作业id
    public int is_sync; // 是否分享
    public String content; // 发育感想内容
    public List<TrainView> resources_array; // 图片或者视频
    public List<HomeworkChoiceAnswer> option_array; // 选择题答案

    /**
     * is_sync defaults to 1, and both lists start empty, never null.
     */
    public HomeworkEdit() {
        is_sync = 1;
        resources_array = new ArrayList<>();
        option_array = new ArrayList<>();
    }
}
