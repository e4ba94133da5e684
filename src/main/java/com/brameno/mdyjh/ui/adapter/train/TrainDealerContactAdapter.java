/*
 * Binds organizer entries into rows that show the contacts field as the name and phone as the
 * phone number.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainOrganizer;

import java.util.List;

public class TrainDealerContactAdapter extends BaseQuickAdapter<TrainOrganizer, BaseViewHolder> {

    public TrainDealerContactAdapter(Context context, List<TrainOrganizer> datas){
        super(R.layout.layout_adapter_train_dealer_contact, datas);
        // Sets the base adapter's mContext before any binding happens.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainOrganizer item) {
        helper.setText(R.id.tv_name, item.contacts);
        helper.setText(R.id.tv_phone, item.phone);
    }
}
