/*
 * Presents a blurred-background popup listing GrowClass items and reports the one the user taps.
 * The constructor binds the given list to a GrowClassAdapter in rv_class and wires close and item
 * taps. A tap dismisses the popup, then sends that item's class_id and current_class_name to the
 * OnChooseListener set through setOnClickListener. It slides in from the bottom and shrinks toward
 * its centre when closing.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.grow.GrowClass;
import com.brameno.mdyjh.ui.adapter.grow.GrowClassAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;
import razerdp.util.animation.TranslationConfig;

public class GrowClassChooseDialog extends BasePopupWindow {

    private OnChooseListener mListener;
    private List<GrowClass> mDataList;
    private GrowClassAdapter mAdapter;
    private RecyclerView rv_class;

    public GrowClassChooseDialog(Context context, List<GrowClass> dataList) {
        super(context);
        mDataList = dataList;
        // The constructor looks up views straight away, relying on the layout from
        // onCreateContentView being in place once super(context) returns.
        rv_class = findViewById(R.id.rv_class);
        rv_class.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new GrowClassAdapter(context, mDataList);
        rv_class.setAdapter(mAdapter);

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Dismissal comes before the callback; the list is read again by position, so it must
            // not be changed between the tap and this lookup.
            dismiss();
            if (mListener != null) {
                mListener.onClickItem(mDataList.get(position).class_id, mDataList.get(position).current_class_name);
            }
        });
        setBlurBackgroundEnable(true);
    }

    public interface OnChooseListener {
        void onClickItem(int id, String classname);
    }

    /**
     * The setter is named setOnClickListener but takes an OnChooseListener; leaving it unset makes
     * item taps only close the popup.
     */
    public void setOnClickListener(OnChooseListener onChooseListener) {
        this.mListener = onChooseListener;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(ScaleConfig.CENTER)
                .toDismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_dialog_grow_class_choose);
    }
}
