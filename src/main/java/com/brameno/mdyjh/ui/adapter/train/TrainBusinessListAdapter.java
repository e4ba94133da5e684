/*
 * Binds contacts into selectable rows showing realname and mobile, using the same row layout as
 * the dealer contact list adapter.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainContactsList;

import java.util.List;

public class TrainBusinessListAdapter extends BaseQuickAdapter<TrainContactsList, BaseViewHolder> {

    public TrainBusinessListAdapter(Context context, List<TrainContactsList> datas){
        super(R.layout.layout_adapter_train_dealer_contact_list, datas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainContactsList item) {
        helper.setText(R.id.tv_name, item.realname);
        helper.setText(R.id.tv_phone, item.mobile);
        // The check view's selected state mirrors is_checked on every bind, so a recycled row
        // never shows the last item's mark.
        helper.getView(R.id.iv_checked).setSelected(item.is_checked);
    }
}
