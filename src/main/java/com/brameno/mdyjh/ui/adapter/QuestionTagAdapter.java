/*
 * Binds each QuestionTag as a thin 7dp bar whose selected state follows is_checked; the bars split
 * the screen width evenly.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.QuestionTag;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class QuestionTagAdapter extends BaseQuickAdapter<QuestionTag, BaseViewHolder> {

    public QuestionTagAdapter(Context context, List<QuestionTag> data){

        super(R.layout.layout_adapter_question_tag, data);

        this.mContext   = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionTag item) {

        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        // Width is the screen width less 70dp, divided by the item count: 1080px at density 3 with
        // 5 tags gives (1080 - 210) / 5 = 174px. convert only runs for an existing item, so the
        // count is at least 1.
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(70)) / mData.size();
        layoutParams.height = DensityUtils.dip2px(7);
        fl_content.setLayoutParams(layoutParams);

        helper.getView(R.id.tv_tag).setSelected(item.is_checked);

    }
}
