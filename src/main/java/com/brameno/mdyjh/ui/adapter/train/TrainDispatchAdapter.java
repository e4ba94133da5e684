/*
 * Binds people into selectable rows showing realname, using the dispatch layout that
 * TrainExpertAdapter also uses.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Person;

import java.util.List;

public class TrainDispatchAdapter extends BaseQuickAdapter<Person, BaseViewHolder> {

    public TrainDispatchAdapter(Context context, List<Person> datas){
        super(R.layout.layout_adapter_train_dispatch, datas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Person item) {
        helper.setText(R.id.tv_name, item.realname);
        // The check view's selected state is rewritten on each bind from is_checked, covering both
        // true and false.
        helper.getView(R.id.iv_checked).setSelected(item.is_checked);
    }
}
