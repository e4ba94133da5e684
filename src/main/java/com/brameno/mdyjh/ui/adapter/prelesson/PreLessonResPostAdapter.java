/*
 * Shows the resources being posted as rows, each with a thumbnail, an editable title and an
 * editable description. Edits are written straight back into the matching PreLessonRes in mData.
 * convert fills the views on each bind and attaches the text watchers only once per holder. The
 * watchers find their row from the holder's layout position at the moment of typing, so they
 * follow the holder as it is reused for other rows.
 */
package com.brameno.mdyjh.ui.adapter.prelesson;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;

import java.util.List;

public class PreLessonResPostAdapter extends BaseQuickAdapter<PreLessonRes, BaseViewHolder> {

    public PreLessonResPostAdapter(Context context, @Nullable List<PreLessonRes> data) {
        super(R.layout.layout_adapter_prelesson_res_post, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, PreLessonRes data) {
        // Items of type 3 show a fixed drawable instead of loading their path.
        if(data.type == 3) {
            Glide.with(mContext).load(R.mipmap.md_znbk_scyy01).into((ImageView)baseViewHolder.getView(R.id.iv_image));
        } else {
            Glide.with(mContext).load(data.path).into((ImageView)baseViewHolder.getView(R.id.iv_image));
        }
        baseViewHolder.setText(R.id.ev_title, data.title);
        baseViewHolder.setText(R.id.ev_desc, data.resources_desc);
        // The divider is hidden only on the last row. For example, with 3 items, the row at
        // position 2 hides it and positions 0 and 1 show it.
        if(baseViewHolder.getLayoutPosition() == mData.size() - 1) {
            baseViewHolder.setGone(R.id.line, false);
        } else {
            baseViewHolder.setGone(R.id.line, true);
        }
        // On a rebind the watchers attached earlier are already on these fields. So the setText
        // calls above fire them, and they write the same text back into the item at the holder's
        // current position.
        setEditListener(baseViewHolder, baseViewHolder.getView(R.id.ev_title), baseViewHolder.getView(R.id.ev_desc));
    }

    /**
     * The tag on ev_title marks the holder as already wired, so ev_desc needs no tag of its own.
     * Both watchers are added in the same pass.
     */
    private void setEditListener(final BaseViewHolder baseViewHolder, final EditText ev_title, final EditText ev_desc) {
        // The watchers are attached once per holder; later binds reuse them.
        if (ev_title.getTag(R.id.ev_title) != null) {
            return;
        }
        ev_title.setTag(R.id.ev_title, Boolean.TRUE);
        ev_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The position is read when the text changes, not when the watcher is attached.
                // This keeps edits going to whichever item the reused holder currently shows.
                int position = baseViewHolder.getLayoutPosition();
                mData.get(position).title = ev_title.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int position = baseViewHolder.getLayoutPosition();
                mData.get(position).resources_desc = ev_desc.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
