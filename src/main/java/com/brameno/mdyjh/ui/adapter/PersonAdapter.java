/*
 * Binds each Person as a name label whose selected state follows is_checked; the state is set on
 * every bind, so recycled rows do not keep a stale selection.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Person;

import java.util.List;

public class PersonAdapter extends BaseQuickAdapter<Person, BaseViewHolder> {

    public PersonAdapter(Context context, List<Person> data){

        super(R.layout.layout_adapter_train_person, data);

        this.mContext   = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Person item) {

        helper.setText(R.id.tv_name, item.realname);

        helper.getView(R.id.tv_name).setSelected(item.is_checked);

    }
}
