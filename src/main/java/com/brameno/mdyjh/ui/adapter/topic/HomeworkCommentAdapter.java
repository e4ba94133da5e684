/*
 * Binds a HomeworkComment row: avatar with the default-head option, nickname, content and
 * created_at formatted as "yyyy-MM-dd HH:mm". The row also has a delete button whose clicks are
 * forwarded to the child-click listener.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.HomeworkComment;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class HomeworkCommentAdapter extends BaseQuickAdapter<HomeworkComment, BaseViewHolder> {

    public HomeworkCommentAdapter(Context context, List<HomeworkComment> data) {
        super(R.layout.layout_adapter_homework_comment, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkComment item) {
        helper.addOnClickListener(R.id.tv_delete);

        ImageView iv_header = helper.getView(R.id.iv_header);
        Glide.with(mContext).load(item.portrait_url).apply(BitmapUtils.getDefaultHead()).into(iv_header);
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_comment, item.content);
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy-MM-dd HH:mm"));

        // setGone(id, true) shows the view, so the delete button appears only when is_delete is 1.
        if (item.is_delete == 1) {
            helper.setGone(R.id.tv_delete, true);
        } else {
            helper.setGone(R.id.tv_delete, false);
        }
    }
}
