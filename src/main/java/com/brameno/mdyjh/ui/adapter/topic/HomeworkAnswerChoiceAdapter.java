/*
 * Renders each HomeworkChoice option. When is_check is 1, both the check icon and the text are
 * marked selected, so their selectors show the checked look. A divider separates rows except after
 * the last.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.HomeworkChoice;

import java.util.List;

public class HomeworkAnswerChoiceAdapter extends BaseQuickAdapter<HomeworkChoice, BaseViewHolder> {

    public HomeworkAnswerChoiceAdapter(Context context, List<HomeworkChoice> data) {
        super(R.layout.layout_adapter_homewor_answer_choice, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkChoice item) {
        helper.setText(R.id.tv_question, item.option_content);
        helper.getView(R.id.iv_check).setSelected(item.is_check == 1);
        helper.getView(R.id.tv_question).setSelected(item.is_check == 1);
        // The last position, size − 1, hides its divider. Earlier rows only update this when they
        // are rebound.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
        }
    }
}
