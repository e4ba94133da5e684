package com.brameno.mdyjh.model.topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One topic of the topic lists. The item type follows the number of resources: 1 none, 2 one,
 * 3 two or three, 4 more.
 */
public class TopicHome implements MultiItemEntity {
    public String talk_id;
    public String title;
    public String talk_desc;
    public String cover_img_url;
    public int browse_count;
    public long created_at;
    public String nickname;
    public String portrait_url;
    public int is_concern;
    public int is_delete;
    public int is_pk;
    public int talk_type;
    public List<TopicImage> resources_list;
    public List<TopicHomeReplay> follow_list;

    @Override
    public int getItemType() {
        return TopicDetailsFollow.getResType(resources_list);
    }
}
