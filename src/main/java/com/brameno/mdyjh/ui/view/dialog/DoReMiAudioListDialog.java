/*
 * A full-screen list dialog that lets the user pick one audio item, keeping the choice in each
 * item's is_selected flag. The caller's list is stored as is, so the flags it writes are visible
 * to the caller. The constructor marks the starting item. onCreate then builds the window, sizes a
 * top tap area, attaches the adapter and wires the listeners. Tapping an item moves the highlight,
 * reports that item's id and closes the dialog. Tapping the top area or the close icon only closes
 * it. setPosition moves the highlight from outside, but only once onCreate has created the
 * adapter.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;
import com.brameno.mdyjh.ui.adapter.doremi.DoReMiAudioDialogAdapter;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class DoReMiAudioListDialog extends Dialog {
    private RecyclerView recycler_view;
    private List<DoReMiAudioList> mData;
    private onClickListener mClickListener;
    private Context mContext;
    private DoReMiAudioDialogAdapter mAdapter;
    private View mView;
    /**
     * Index of the item last flagged is_selected; the next selection change clears the flag at
     * this index before setting a new one.
     */
    private int old_position = 0;

    public DoReMiAudioListDialog(Context context, int position,List<DoReMiAudioList> data) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.old_position = position;
        mData = data;
        // position must be a valid index into data or get throws; the flag is written into the
        // caller's list, which the adapter reads later.
        data.get(position).is_selected = true;
    }

    public static DoReMiAudioListDialog newInstance(Context context, int position,List<DoReMiAudioList> data) {
        return new DoReMiAudioListDialog(context, position, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext,R.layout.layout_dialog_doremi_audio_list,null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);

        View v_other = findViewById(R.id.v_other);
        ViewGroup.LayoutParams params = v_other.getLayoutParams();
        // The dismiss area above the list takes a third of the screen height, e.g. 640 px on a
        // 1920 px screen.
        params.height = DensityUtils.getsScreenHeight(mContext) / 3;
        v_other.setLayoutParams(params);


        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DoReMiAudioDialogAdapter(getContext(), mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
        setListener();
    }
    public int getPosition() {
        return old_position;
    }
    /**
     * Ignores negative or too-large positions, and does nothing before onCreate because mAdapter
     * is still null then.
     */
    public void setPosition(int position) {
        if(position < 0) return ;
        if(mData != null && mAdapter != null && position < mData.size()) {
            // The old row is cleared and redrawn before the new one is set, so both rows refresh;
            // passing the current index just sets the flag again.
            mData.get(old_position).is_selected = false;
            mAdapter.notifyItemChanged(old_position);
            old_position = position;
            mData.get(position).is_selected = true;
            mAdapter.notifyItemChanged(old_position);
        }
    }

    private void setListener() {
        findViewById(R.id.v_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same clear-then-set order as setPosition; position comes from the adapter, so it
                // is always a valid index here.
                mData.get(old_position).is_selected = false;
                mAdapter.notifyItemChanged(old_position);

                mData.get(position).is_selected = true;
                old_position = position;
                mAdapter.notifyItemChanged(old_position);
                // Passes the chosen item's id, not its index, then closes the dialog.
                if(mClickListener != null) mClickListener.onClickListener(mData.get(old_position).id);
                dismiss();
            }
        });
    }

    public void setClickListener(onClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface onClickListener {
        void onClickListener(String item);
    }
}
