/*
 * Binds comments on a follow-up post: avatar, name, text, date, like state and count, a delete
 * action and, for replies, a quoted block with the parent comment. Clicks on delete, reply and
 * approve are registered as child clicks for the host. notifyItem and the payload branch of
 * onBindViewHolder let a like toggle refresh only the approve view.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.TopicFollowComment;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.List;

public class TopicFollowCommentAdapter extends BaseQuickAdapter<TopicFollowComment, BaseViewHolder> {
    public TopicFollowCommentAdapter(Context context, List<TopicFollowComment> resDataList) {
        super(R.layout.layout_adapter_live_comment, resDataList);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicFollowComment item) {
        // Registers the three views so the host's child-click listener receives their taps.
        helper.addOnClickListener(R.id.tv_delete, R.id.tv_replay, R.id.tv_approve);

        // Passing true shows the view, so the approve button appears on every comment.
        helper.setGone(R.id.tv_approve, true);
        Glide.with(mContext).load(item.portrait_url).apply(BitmapUtils.getDefaultHead()).into((ImageView) helper.getView(R.id.iv_header));
        if (item.is_like == 1) {
            helper.getView(R.id.tv_approve).setSelected(true);
        } else {
            helper.getView(R.id.tv_approve).setSelected(false);
        }
        helper.setText(R.id.tv_approve, String.valueOf(item.like_count));
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_comment, item.content);
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy-MM-dd HH:mm"));
        // The delete action shows only when is_delete is 1.
        if (item.is_delete == 1) {
            helper.setGone(R.id.tv_delete, true);
        } else {
            helper.setGone(R.id.tv_delete, false);
        }

        // A pid of 0 marks a top-level comment and hides ll_replay. Otherwise the parent content
        // is shown, along with a line formatted from the live_replay string using the parent
        // author and the parent time.
        if (item.pid == 0) {
            helper.setGone(R.id.ll_replay, false);
        } else {
            helper.setGone(R.id.ll_replay, true);
            helper.setText(R.id.tv_replay_comment, item.p_content);
            helper.setText(R.id.tv_replay_name, MessageFormat.format(mContext.getString(R.string.live_replay), item.comment_nickname, TimeUtils.milliTimeToShortString(item.comment_created_at, "yyyy-MM-dd HH:mm")));
        }

        if (item.is_beautiful_teacher == 1) {
            helper.setVisible(R.id.iv_head_activity, true);
        } else {
            helper.setVisible(R.id.iv_head_activity, false);
        }
    }

    /**
     * Adds the header count to reach the adapter position and sends payload 0, so only the like
     * views rebind.
     */
    public void notifyItem(int position) {
        notifyItemChanged(position + getHeaderLayoutCount(), 0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A header position gives a negative index and is skipped. Otherwise only the approve
            // state and count are set.
            int index = position - getHeaderLayoutCount();
            if(index >= 0) {
                // 设置值
                if (mData.get(index).is_like == 1) {
                    holder.getView(R.id.tv_approve).setSelected(true);
                } else {
                    holder.getView(R.id.tv_approve).setSelected(false);
                }
                holder.setText(R.id.tv_approve, String.valueOf(mData.get(index).like_count));
            }
        }
    }

}
