/*
 * Binds course leaders into rows of the garden layout that TrainGardenAdapter also uses, showing
 * only each leader's realname.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainCourseLeader;

import java.util.List;

public class TrainCourseLeaderAdapter extends BaseQuickAdapter<TrainCourseLeader, BaseViewHolder> {

    public TrainCourseLeaderAdapter(Context context, List<TrainCourseLeader> datas){
        super(R.layout.layout_adapter_train_garden, datas);
        // Stored in the base adapter's mContext before any row is bound.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourseLeader item) {
        helper.setText(R.id.tv_name, item.realname);
    }
}
