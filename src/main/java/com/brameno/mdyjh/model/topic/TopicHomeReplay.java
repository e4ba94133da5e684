/*
 * One reply shown under a topic: its writer's nickname and the text.
 */
package com.brameno.mdyjh.model.topic;

public class TopicHomeReplay {
    public String nickname;
    public String content;
}
