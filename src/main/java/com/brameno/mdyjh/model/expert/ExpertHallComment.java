/*
 * One row for a multi-type list adapter, where getItemType returns the type field so the adapter
 * can pick a different view for tip rows and comment rows.
 */
package com.brameno.mdyjh.model.expert;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExpertHallComment implements MultiItemEntity {
    public static final int TYPE_TIPS = 0;
    public static final int TYPE_COMMENT = 1;

    /**
     * Meant to hold TYPE_TIPS or TYPE_COMMENT; if never set it stays 0, which equals TYPE_TIPS.
     */
    public int type;
    public String seq_no;
    public String user_id;
    public String nickname;
    public String content;

    @Override
    public int getItemType() {
        return type;
    }
}
