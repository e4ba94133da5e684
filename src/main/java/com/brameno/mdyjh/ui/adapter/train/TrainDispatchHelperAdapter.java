/*
 * Binds people into rows of the dispatch helper layout, showing only realname with no selection
 * state.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Person;

import java.util.List;

public class TrainDispatchHelperAdapter extends BaseQuickAdapter<Person, BaseViewHolder> {

    public TrainDispatchHelperAdapter(Context context, List<Person> datas){
        super(R.layout.layout_adapter_train_dispatch_helper, datas);
        // Stored in the base adapter's mContext before binding.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Person item) {
        helper.setText(R.id.tv_name, item.realname);
    }
}
