/*
 * Lists ExpertBuyCourse entries by title only. Unlike the course buy adapter, it binds no price,
 * cover or check state.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertBuyCourse;

import java.util.List;

public class ExpertBuyAdapter extends BaseQuickAdapter<ExpertBuyCourse, BaseViewHolder> {

    public ExpertBuyAdapter(Context context, List<ExpertBuyCourse> list) {
        super(R.layout.layout_adapter_expert_buy, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ExpertBuyCourse item) {
        // A null title is shown as empty text.
        helper.setText(R.id.tv_title, item.title);
    }
}
