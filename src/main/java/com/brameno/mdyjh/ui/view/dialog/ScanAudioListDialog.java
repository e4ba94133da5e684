/*
 * A full-screen list dialog for choosing one scan result, marked through each item's is_selected
 * flag. The list passed in is kept by reference, so the flags it sets show in the caller's list.
 * It reuses the DoReMi audio list layout and its view ids. The constructor flags the starting
 * item. onCreate sizes the window and the top dismiss area, then attaches the adapter and the
 * listeners. An item tap moves the highlight, reports the new index and closes the dialog.
 * setPosition can move the highlight while the dialog exists.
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
import com.brameno.mdyjh.model.ScanResult;
import com.brameno.mdyjh.ui.adapter.ScanAudioDialogAdapter;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ScanAudioListDialog extends Dialog {
    private RecyclerView recycler_view;
    private List<ScanResult> mData;
    private onClickListener mClickListener;
    private Context mContext;
    private ScanAudioDialogAdapter mAdapter;
    private View mView;
    /**
     * Tracks which row carries is_selected so it can be cleared when the choice moves; read back
     * by getPosition.
     */
    private int old_position = 0;

    public ScanAudioListDialog(Context context, int position,List<ScanResult> data) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.old_position = position;
        mData = data;
        // Throws if position is not a valid index of data, because get is called on it directly.
        data.get(position).is_selected = true;
    }

    public static ScanAudioListDialog newInstance(Context context, int position,List<ScanResult> data) {
        return new ScanAudioListDialog(context, position, data);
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
        // One third of the screen height, e.g. 800 px on a 2400 px screen, is left as a
        // tap-to-close area above the list.
        params.height = DensityUtils.getsScreenHeight(mContext) / 3;
        v_other.setLayoutParams(params);


        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ScanAudioDialogAdapter(getContext(), mData);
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
     * Negative or out-of-range positions are ignored. Before onCreate mAdapter is null, so the
     * call changes nothing.
     */
    public void setPosition(int position) {
        if(position < 0) return ;
        if(mData != null && mAdapter != null && position < mData.size()) {
            // Clearing the previous row before flagging the new one means choosing the same index
            // leaves it selected.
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
                mData.get(old_position).is_selected = false;
                mAdapter.notifyItemChanged(old_position);

                mData.get(position).is_selected = true;
                old_position = position;
                mAdapter.notifyItemChanged(old_position);
                // Unlike the DoReMi dialog, this one reports the index of the chosen row rather
                // than an id.
                if(mClickListener != null) mClickListener.onClickListener(old_position);
                dismiss();
            }
        });
    }

    public void setClickListener(onClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface onClickListener {
        void onClickListener(int position);
    }
}
