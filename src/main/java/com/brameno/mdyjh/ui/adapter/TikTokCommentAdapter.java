/*
 * Renders comment rows with avatar, nickname, text and formatted time, plus a delete action and a
 * quoted parent comment shown only when the item calls for them; delete and reply taps reach the
 * host through child-click callbacks.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.TikTokComment;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.List;

public class TikTokCommentAdapter extends BaseQuickAdapter<TikTokComment, BaseViewHolder> {

    public TikTokCommentAdapter(Context mContext, List<TikTokComment> data) {
        super(R.layout.layout_adapter_live_comment, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TikTokComment item) {
        baseViewHolder.addOnClickListener(R.id.tv_delete, R.id.tv_replay);
        Glide.with(mContext).load(item.portrait_url).apply(BitmapUtils.getDefaultHead()).into((ImageView) baseViewHolder.getView(R.id.iv_header));
        baseViewHolder.setText(R.id.tv_name, item.nickname);
        baseViewHolder.setText(R.id.tv_comment, item.content);
        baseViewHolder.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy-MM-dd HH:mm"));

        // Only is_delete == 1 shows the delete action; any other value hides it, and the else
        // branch resets recycled rows.
        if (item.is_delete == 1) {
            baseViewHolder.setGone(R.id.tv_delete, true);
        } else {
            baseViewHolder.setGone(R.id.tv_delete, false);
        }

        // pid 0 marks a top-level comment with no quote block; any other pid shows the parent's
        // content and a line from the live_replay pattern, with the parent author as {0} and their
        // formatted time as {1}.
        if (item.pid == 0) {
            baseViewHolder.setGone(R.id.ll_replay, false);
        } else {
            baseViewHolder.setGone(R.id.ll_replay, true);
            baseViewHolder.setText(R.id.tv_replay_comment, item.p_content);
            baseViewHolder.setText(R.id.tv_replay_name, MessageFormat.format(mContext.getString(R.string.live_replay), item.comment_nickname, TimeUtils.milliTimeToShortString(item.comment_created_at, "yyyy-MM-dd HH:mm")));
        }
    }
}
