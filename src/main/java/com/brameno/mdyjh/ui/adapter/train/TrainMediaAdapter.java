/*
 * Binds one hardware binding row: type name, id, bound count, fixed price and the binding term's
 * start and end dates, with no click handling.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainMedia;

import java.util.List;

public class TrainMediaAdapter extends BaseQuickAdapter<TrainMedia, BaseViewHolder> {
    public TrainMediaAdapter(Context context, List<TrainMedia> list) {
        super(R.layout.layout_adapter_train_media, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainMedia item) {
        helper.setText(R.id.tv_name, item.hardare_type_name);
        // Numeric fields go through String.valueOf because the int overload of setText would treat
        // the number as a string resource id.
        helper.setText(R.id.tv_index, String.valueOf(item.id));
        helper.setText(R.id.tv_num, String.valueOf(item.bind_number));
        helper.setText(R.id.tv_money, String.valueOf(item.fixed_price));
        helper.setText(R.id.tv_date_start, item.bind_term_begin);
        helper.setText(R.id.tv_date_end, item.bind_term_end);
    }
}
