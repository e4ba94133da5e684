/*
 * Shows each WeighAnswer as a cell one third of the screen width, after 12dp is taken off each
 * side. The cell shows the answer name and a check image whose selected state follows is_checked.
 */
package com.brameno.mdyjh.ui.adapter.emqa;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.emqa.WeighAnswer;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class AnswerAdapter extends BaseQuickAdapter<WeighAnswer, BaseViewHolder> {

    public AnswerAdapter(Context context, List<WeighAnswer> list) {
        super(R.layout.layout_adapter_answer, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, WeighAnswer item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_content);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        // Both side margins are removed before dividing. For example, a 1080px screen with 36px
        // per 12dp gives (1080 - 72) / 3 = 336px per cell.
        int screenWidth = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(12) * 2;
        params.width = screenWidth/3;
        linearLayout.setLayoutParams(params);

        helper.setText(R.id.tv_answer, item.answername);
        ImageView imageView = helper.getView(R.id.iv_checked);
        // Both branches set the state so that a recycled cell drops the previous answer's
        // selection.
        if (item.is_checked) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }
    }
}
