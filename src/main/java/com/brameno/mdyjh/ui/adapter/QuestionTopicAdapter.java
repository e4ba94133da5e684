/*
 * Binds each WeighQuestion as a numbered cell showing index + 1, so index 0 reads 1. The focused
 * question gets a fixed look, and the other questions get a look driven by their selected state.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.emqa.WeighQuestion;

import java.util.List;

public class QuestionTopicAdapter extends BaseQuickAdapter<WeighQuestion, BaseViewHolder> {

    public QuestionTopicAdapter(Context context, List<WeighQuestion> data){

        super(R.layout.layout_adapter_question_topic, data);

        this.mContext   = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WeighQuestion item) {

        TextView tv_id = helper.getView(R.id.tv_id);
        tv_id.setText(String.valueOf(item.index + 1));

        // A focused cell gets a fixed drawable and white text. Other cells get a selector drawable
        // and a color state list, so their look follows the selected state set below, which is
        // applied in both cases.
        if (item.is_focused){

            tv_id.setBackground(mContext.getResources().getDrawable(R.drawable.shape_quesiton_topic));
            tv_id.setTextColor(Color.parseColor("#FFFFFF"));

        }else {

            tv_id.setBackground(mContext.getResources().getDrawable(R.drawable.selector_question_topic));
            tv_id.setTextColor(mContext.getResources().getColorStateList(R.color.selector_question_topic_text));
        }

        if (item.is_selected){
            tv_id.setSelected(true);
        }else {
            tv_id.setSelected(false);
        }
    }
}
