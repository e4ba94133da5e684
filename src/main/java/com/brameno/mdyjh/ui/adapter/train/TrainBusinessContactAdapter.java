/*
 * Binds contact entries into rows that show the appellation in the name view and the mobile number
 * in the phone view, with no selection state or click targets.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainContacts;

import java.util.List;

public class TrainBusinessContactAdapter extends BaseQuickAdapter<TrainContacts, BaseViewHolder> {

    public TrainBusinessContactAdapter(Context context, List<TrainContacts> datas){
        super(R.layout.layout_adapter_train_business_contact, datas);
        // mContext is the base adapter's field, assigned here so it is already set before the
        // first row is bound.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainContacts item) {
        helper.setText(R.id.tv_name, item.appellation);
        helper.setText(R.id.tv_phone, item.mobile);
    }
}
