/*
 * Describes one homework task with its title, type, text, question images and answer; the type is
 * one of the three constants for text, single choice or multiple choice.
 */
package com.brameno.mdyjh.model.topic;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkInfo {
    public final static int TYPE_TEXT = 1;  // 文本
    public final static int TYPE_CHOICE_SINGLE = 2;  // 单选
    public final static int TYPE_CHOICE_MULTIPLE = 3; // 多选

    public String id;
    public String title;
    public int type;
    public String content;
    public List<HomeworkQuestion> image_list; // 问题图
    public HomeworkAnswer answer_map; // 答案图
    public int is_talk; // 需要评论吗，1：需要 2：不需要

    /**
     * The lists, the answer and the two strings start empty rather than null, while id stays null.
     */
    public HomeWorkInfo() {
        image_list = new ArrayList<>();
        answer_map = new HomeworkAnswer();
        content = "";
        title = "";
    }
}
