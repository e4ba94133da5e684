/*
 * Binds each VipCard into a RecyclerView row that reuses the pager's card layout. Each row gets
 * the school name, the card number and the creation date formatted as year-month-day.
 */
package com.brameno.mdyjh.ui.adapter.vip;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.vip.VipCard;
import com.brameno.mdyjh.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.List;

public class VipCardChooseAdapter extends BaseQuickAdapter<VipCard, BaseViewHolder> {
	public VipCardChooseAdapter(Context context, List<VipCard> data) {
		super(R.layout.layout_adapter_vip_card, data);
		this.mContext = context;
	}
	@Override
	protected void convert(BaseViewHolder baseViewHolder, VipCard item) {
		baseViewHolder.setText(R.id.tv_title, item.kindergarten_name);
		baseViewHolder.setText(R.id.tv_num, item.card_no);
		baseViewHolder.setText(R.id.tv_date, MessageFormat.format(mContext.getString(R.string.card_date_is), TimeUtils.secondTimeToString(item.created_at, "yyyy-MM-dd")));
		// setGone(id, true) hides the view, so type 1 hides the error overlay and any other type
		// shows it. Both branches are needed because a recycled row keeps the previous item's
		// visibility.
		if (item.type == 1) {
			baseViewHolder.setGone(R.id.fl_error, false);
		} else {
			baseViewHolder.setGone(R.id.fl_error, true);
		}
	}
}
