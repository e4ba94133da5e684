/*
 * Binds dealer contacts into selectable rows showing contact_name and contact_mobile, sharing its
 * row layout with the business list adapter.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainDealerContact;

import java.util.List;

public class TrainDealerContactListAdapter extends BaseQuickAdapter<TrainDealerContact, BaseViewHolder> {

    public TrainDealerContactListAdapter(Context context, List<TrainDealerContact> data){
        super(R.layout.layout_adapter_train_dealer_contact_list, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainDealerContact item) {
        helper.setText(R.id.tv_name, item.contact_name);
        helper.setText(R.id.tv_phone, item.contact_mobile);
        // Set from is_checked on every bind, so recycled rows show each contact's own mark.
        helper.getView(R.id.iv_checked).setSelected(item.is_checked);
    }
}
