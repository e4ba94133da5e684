/*
 * Binds each share record to a list row that shows the person's real name and the record's
 * creation time, using one row layout for every item.
 */
package com.brameno.mdyjh.ui.adapter.grow;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.grow.GrowEvaluateShare;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

/**
 * 成长电子档案分享适配器
 */
public class GrowEvaluateShareAdapter extends BaseQuickAdapter<GrowEvaluateShare, BaseViewHolder> {
    public GrowEvaluateShareAdapter(Context context, List<GrowEvaluateShare> data) {
        super(R.layout.layout_adapter_grow_evaluate_share, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowEvaluateShare item) {
        helper.setText(R.id.tv_name, item.realname);
        // created_at goes to TimeUtils as a millisecond time, and the pattern stops at minutes, so
        // no seconds are shown.
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at,"yyyy-MM-dd HH:mm"));
    }
}
