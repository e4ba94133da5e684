/*
 * Binds experts into selectable rows of the dispatch layout, showing the name with a check mark
 * driven by is_checked.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainExpert;

import java.util.List;

public class TrainExpertAdapter extends BaseQuickAdapter<TrainExpert, BaseViewHolder> {

    public TrainExpertAdapter(Context context, List<TrainExpert> datas){
        super(R.layout.layout_adapter_train_dispatch, datas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainExpert item) {
        helper.setText(R.id.tv_name, item.name);
        // Rewritten on every bind, so a recycled row never carries the previous expert's check
        // state.
        helper.getView(R.id.iv_checked).setSelected(item.is_checked);
    }
}
