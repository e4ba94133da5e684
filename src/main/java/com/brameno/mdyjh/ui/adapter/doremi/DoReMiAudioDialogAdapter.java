/*
 * Binds audio list entries to dialog rows, where each entry's selection flag drives both the play
 * icon and the title's selected state.
 */
package com.brameno.mdyjh.ui.adapter.doremi;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;

import java.util.List;

public class DoReMiAudioDialogAdapter extends BaseQuickAdapter<DoReMiAudioList, BaseViewHolder> {

    public DoReMiAudioDialogAdapter(Context context, List<DoReMiAudioList> dataList) {
        super(R.layout.layout_adapter_doremi_audio_dialog, dataList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoReMiAudioList item) {
        // Both branches set visibility so a recycled row never keeps the previous item's icon; the
        // library's setGone shows the view on true and hides it as gone on false.
        if (item.is_selected) {
            helper.setGone(R.id.iv_play, true);
        } else {
            helper.setGone(R.id.iv_play, false);
        }
        helper.setText(R.id.tv_title, item.title);
        helper.getView(R.id.tv_title).setSelected(item.is_selected);
    }
}
