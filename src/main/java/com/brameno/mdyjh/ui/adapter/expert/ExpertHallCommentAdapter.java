/*
 * Binds course comments to rows showing the nickname, time, content and avatar. When a comment has
 * replies, a reply block also shows the text and time of the first reply only. The block is
 * removed from the layout when reply_list is null or empty.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallCourseComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourseReplay;

import java.util.List;

public class ExpertHallCommentAdapter extends BaseQuickAdapter<ExpertHallCourseComment, BaseViewHolder> {

    /**
     * The same default avatar is shown while loading and on failure, and all rows share this
     * object.
     */
    private RequestOptions header_options = new RequestOptions().placeholder(R.mipmap.md_yjh_sy_wd0).error(R.mipmap.md_yjh_sy_wd0);

    public ExpertHallCommentAdapter(Context context, List<ExpertHallCourseComment> list) {
        super(R.layout.layout_adapter_experthall_course_comment, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ExpertHallCourseComment item) {

        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_time, item.created_at);
        helper.setText(R.id.tv_content, item.content);
        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(this.mContext).load(item.portrait_url).apply(header_options).into(imageView);

        if (item.reply_list != null && item.reply_list.size() > 0) {
            // With true, setGone makes the block visible. The else branch passes false, which
            // removes it so comments without replies take no space for it.
            helper.setGone(R.id.ll_replay, true);

            // Only the first reply is shown, even when the list holds more.
            ExpertHallCourseReplay reply = item.reply_list.get(0);
            helper.setText(R.id.tv_replay, reply.content);
            helper.setText(R.id.tv_replay_time, reply.created_at);
        } else {
            helper.setGone(R.id.ll_replay, false);
        }
    }
}
