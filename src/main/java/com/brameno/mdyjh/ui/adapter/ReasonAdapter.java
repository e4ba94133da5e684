/*
 * Binds each Reason as a name label with a fixed pixel width given to the constructor and a
 * selected state that follows is_selected.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Reason;

import java.util.List;

public class ReasonAdapter extends BaseQuickAdapter<Reason, BaseViewHolder> {

    private int itemSize;

    public ReasonAdapter(Context context, List<Reason> data, int itemSize){

        super(R.layout.layout_adapter_reason, data);

        this.mContext   = context;
        this.itemSize   = itemSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, Reason item) {

        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        // Only the width is overridden, using the pixel value passed in; the height keeps the
        // layout's own value.
        layoutParams.width = itemSize;
        fl_content.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_name, item.name);

        helper.getView(R.id.tv_name).setSelected(item.is_selected);

    }
}
