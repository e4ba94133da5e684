/*
 * Binds one evaluation history entry per row: its content, the editor's real name followed by a
 * fixed suffix, and its creation time.
 */
package com.brameno.mdyjh.ui.adapter.grow;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.grow.GrowEvaluateHistory;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class GrowEvaluateHistoryAdapter extends BaseQuickAdapter<GrowEvaluateHistory, BaseViewHolder> {

    public GrowEvaluateHistoryAdapter(Context context, List<GrowEvaluateHistory> list) {
        super(R.layout.layout_adapter_grow_evaluate_history, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowEvaluateHistory item) {
        helper.setText(R.id.tv_content, item.eval_content);
        helper.setText(R.id.tv_author, item.realname + "修改");
        // created_at goes through TimeUtils.milliTimeToShortString with the pattern yyyy-MM-dd
        // HH:mm, so the time shows to the minute.
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy-MM-dd HH:mm"));
    }
}
