/*
 * Binds score history records into list rows. Each row shows the content title, a score line, the
 * order number and a date-time stamp, each built from a string-resource pattern through
 * MessageFormat.
 */
package com.brameno.mdyjh.ui.adapter.vip;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.vip.VipCardHistory;
import com.brameno.mdyjh.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.List;

public class VipCardHistoryAdapter extends BaseQuickAdapter<VipCardHistory, BaseViewHolder> {
	public VipCardHistoryAdapter(Context context, List<VipCardHistory> data) {
		super(R.layout.layout_adapter_vip_card_history, data);
		this.mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, VipCardHistory item) {
		baseViewHolder.setText(R.id.tv_title, item.content);
		// Type 1 picks the plus-score pattern and any other type picks the reduce pattern. The
		// same score value goes into either one, so only the chosen pattern decides which way the
		// change reads.
		if (item.type == 1) {
			baseViewHolder.setText(R.id.tv_score, MessageFormat.format(mContext.getString(R.string.score_plus_is), item.score));
		} else {
			baseViewHolder.setText(R.id.tv_score, MessageFormat.format(mContext.getString(R.string.score_reduce_is), item.score));
		}
		baseViewHolder.setText(R.id.tv_order, MessageFormat.format(mContext.getString(R.string.order_is), item.tid));
		// The stamp is formatted to the minute here, while card rows show the day only.
		baseViewHolder.setText(R.id.tv_date, MessageFormat.format(mContext.getString(R.string.date_is), TimeUtils.secondTimeToString(item.created_at, "yyyy-MM-dd HH:mm")));
	}
}
