/*
 * Lists course videos by title and marks the row whose is_checked is set. That row's title is
 * selected and its iv_image is shown. Other rows deselect the title and remove the image.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallVideo;

import java.util.List;

public class ExpertHallCourseVideoAdapter extends BaseQuickAdapter<ExpertHallVideo, BaseViewHolder> {

    public ExpertHallCourseVideoAdapter(Context context, List<ExpertHallVideo> list) {
        super(R.layout.layout_adapter_experthall_course_video, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ExpertHallVideo item) {
        TextView textView = helper.getView(R.id.tv_title);
        textView.setText(item.title);
        // Both branches set the state, so a recycled row reflects only the current video.
        if (item.is_checked) {
            textView.setSelected(true);
            helper.setGone(R.id.iv_image, true);
        } else {
            textView.setSelected(false);
            helper.setGone(R.id.iv_image, false);
        }
    }
}
