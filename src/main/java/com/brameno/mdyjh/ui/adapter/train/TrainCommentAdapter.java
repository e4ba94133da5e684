/*
 * Shows comments with avatar, like count, author, text, time and, for replies, a quoted parent
 * comment. notifyItem and the payload branch of onBindViewHolder work as a pair: a like change
 * refreshes only the like view, without rebinding the row or reloading the avatar through Glide.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.List;

public class TrainCommentAdapter extends BaseQuickAdapter<LiveComment, BaseViewHolder> {

    public TrainCommentAdapter(Context context, List<LiveComment> datas) {
        super(R.layout.layout_adapter_live_comment, datas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveComment item) {
        // Taps on these three views go to the adapter's item child click listener, not to the
        // row's own click.
        helper.addOnClickListener(R.id.tv_delete, R.id.tv_replay, R.id.tv_approve);
        helper.setGone(R.id.tv_approve, true);
        Glide.with(mContext).load(item.portrait_url).apply(BitmapUtils.getDefaultHead())
                .into((ImageView)helper.getView(R.id.iv_header));
        // Both branches set the like state, because rows are recycled and could keep an earlier
        // comment's state.
        if(item.is_like == 1){
            helper.getView(R.id.tv_approve).setSelected(true);
        }
        else {
            helper.getView(R.id.tv_approve).setSelected(false);
        }
        helper.setText(R.id.tv_approve, String.valueOf(item.like_count));
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_comment, item.content);
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy-MM-dd HH:mm"));
        // The delete view is shown only when is_delete is 1; any other value hides it.
        if(item.is_delete == 1){
            helper.setGone(R.id.tv_delete, true);
        } else {
            helper.setGone(R.id.tv_delete, false);
        }
        // With pid 0 the quoted block is hidden. Any other pid shows the parent's content and a
        // line built from the live_replay pattern, the parent nickname and its time.
        if(item.pid == 0){
            helper.setGone(R.id.ll_replay, false);
        } else  {
            helper.setGone(R.id.ll_replay, true);
            helper.setText(R.id.tv_replay_comment, item.p_content);
            helper.setText(R.id.tv_replay_name, MessageFormat.format(mContext.getString(R.string.live_replay),
                    item.comment_nickname, TimeUtils.milliTimeToShortString(item.comment_created_at, "yyyy-MM-dd HH:mm")));
        }
    }

    /**
     * Adapter positions include headers, so data index 3 with one header refreshes position 4. The
     * non-empty payload routes the bind to the partial branch below.
     */
    public void notifyItem(int position){
        notifyItemChanged(position + getHeaderLayoutCount(), 0);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder helper, int position, @NonNull List<Object> payloads) {
        if (payloads.size() == 0) {
            super.onBindViewHolder(helper, position, payloads);
        } else {
            // Turns the adapter position back into a data index; a header row gives a negative
            // value and is left untouched.
            position = position - getHeaderLayoutCount();
            if (position >= 0) {
                if (mData.get(position).is_like == 1) {
                    helper.getView(R.id.tv_approve).setSelected(true);
                } else {
                    helper.getView(R.id.tv_approve).setSelected(false);
                }
                helper.setText(R.id.tv_approve, String.valueOf(mData.get(position).like_count));
            }
        }
    }
}
