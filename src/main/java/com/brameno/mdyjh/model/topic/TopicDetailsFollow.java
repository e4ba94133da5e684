/*
 * One follow of a topic, whose list row layout is chosen from how many pictures or videos it
 * carries.
 */
package com.brameno.mdyjh.model.topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One follow (说说) of a topic. The item type follows the number of resources, as for TopicHome.
 */
public class TopicDetailsFollow implements MultiItemEntity {
    public String follow_id;
    public String content;
    public long created_at;
    public String nickname;
    public String portrait_url;
    public int is_like;
    public int follow_like_count;
    public int follow_comment_count;
    public int is_beautiful_teacher;
    public List<TopicImage> resources_list;

    @Override
    public int getItemType() {
        return getResType(resources_list);
    }

    /**
     * Package-private so TopicHome can reuse it. A null list counts as empty and gives 1; for
     * example, three images give 3 and five give 4.
     */
    static int getResType(List<TopicImage> list) {
        if (list == null || list.size() == 0) {
            return 1;
        }
        if (list.size() == 1) {
            return 2;
        }
        return list.size() <= 3 ? 3 : 4;
    }
}
