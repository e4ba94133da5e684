/*
 * Binds scan results as titled rows. The selected entry shows its play icon and has its title
 * marked selected, while other rows remove the icon from layout.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ScanResult;

import java.util.List;

public class ScanAudioDialogAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {

    public ScanAudioDialogAdapter(Context context, List<ScanResult> data) {
        super(R.layout.layout_adapter_doremi_audio_dialog, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ScanResult data) {
        // is_selected drives both the icon and the title state, so both change together on each
        // rebind.
        if (data.is_selected) {
            baseViewHolder.setGone(R.id.iv_play, true);
        } else {
            baseViewHolder.setGone(R.id.iv_play, false);
        }

        baseViewHolder.setText(R.id.tv_title, data.title);
        baseViewHolder.getView(R.id.tv_title).setSelected(data.is_selected);
    }
}
