/*
 * Binds one live comment row: the avatar with a default head option, the nickname, text and time,
 * plus an optional delete action and an optional quoted block for replies. Taps on the delete and
 * reply views go to the adapter's child click listener.
 */
package com.brameno.mdyjh.ui.adapter.live;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.List;

public class LiveCommentAdapter  extends BaseQuickAdapter<LiveComment, BaseViewHolder> {
    public LiveCommentAdapter(Context context, List<LiveComment> data) {
        super(R.layout.layout_adapter_live_comment, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveComment item) {
        // Registering these ids makes taps on tv_delete and tv_replay reach the item child click
        // listener with this row's position.
        helper.addOnClickListener(R.id.tv_delete, R.id.tv_replay);
        Glide.with(mContext).load(item.portrait_url).apply(BitmapUtils.getDefaultHead()).into((ImageView) helper.getView(R.id.iv_header));
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_comment, item.content);
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at,"yyyy-MM-dd HH:mm"));
        // Only an is_delete of 1 shows the delete action; any other value hides it.
        if(item.is_delete == 1) {
            helper.setGone(R.id.tv_delete, true);
        } else {
            helper.setGone(R.id.tv_delete, false);
        }
        // A pid of 0 hides the quote block. Any other pid shows the parent content and fills the
        // parent author's nickname and formatted time into the live_replay string as MessageFormat
        // arguments 0 and 1.
        if(item.pid == 0) {
            helper.setGone(R.id.ll_replay, false);
        } else {
            helper.setGone(R.id.ll_replay, true);
            helper.setText(R.id.tv_replay_comment, item.p_content);
            helper.setText(R.id.tv_replay_name, MessageFormat.format(mContext.getString(R.string.live_replay), item.comment_nickname, TimeUtils.milliTimeToShortString(item.comment_created_at, "yyyy-MM-dd HH:mm")));
        }
    }
}
