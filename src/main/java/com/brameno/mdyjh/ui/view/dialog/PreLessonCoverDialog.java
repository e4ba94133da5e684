/*
 * A bottom popup over a 40% black backdrop that shows lesson covers in a two-column grid. Check
 * state lives in each PreLessonCover's isCheck flag. Tapping a cover checks it, clears any other
 * checked cover, tells the listener and closes the popup. The upload button reports -1 instead of
 * an index. Tapping outside only closes it. The constructor builds the grid and then the
 * listeners, and the view lookups already work at that point.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PreLessonCover;
import com.brameno.mdyjh.ui.adapter.prelesson.PreLessonCoverAdapter;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PreLessonCoverDialog extends BasePopupWindow implements View.OnClickListener {
    private List<PreLessonCover> mDataList;
    private onCheckCardListener mListener;
    private RecyclerView recyclerView;
    private PreLessonCoverAdapter mAdapter;
    public PreLessonCoverDialog(Context context, List<PreLessonCover> covers, onCheckCardListener listener) {
        super(context);
        this.mDataList = covers;
        mListener = listener;
        setPopupGravity(Gravity.BOTTOM);
        setBackground(R.color.black40);
        // bindEvent registers on mAdapter, which only exists once bindView has run.
        bindView();
        bindEvent();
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
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_dialog_prelesson_cover);
    }

    private void bindView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new PreLessonCoverAdapter(getContext(), mDataList);
        recyclerView.setAdapter(mAdapter);
    }

    private void bindEvent() {
        findViewById(R.id.other_view).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            setCheck(position);
            dismiss();
        });
    }
    
    /**
     * Resets every other checked cover and redraws only those rows. The listener fires only if the
     * tapped cover was not already checked, so tapping the current one just closes the popup. E.g.
     * with cover 1 checked, tapping 3 resets 1, checks 3 and reports 3.
     */
    private void setCheck(int position) {
        for (int i = 0; i < mDataList.size(); i++) {
            if(!mDataList.get(i).isCheck || i == position) continue;
            mDataList.get(i).reset();
            mAdapter.notifyItemChanged(i);
        }
        if(!mDataList.get(position).isCheck){
            mDataList.get(position).setCheck();
            mAdapter.notifyItemChanged(position);
            if(mListener != null) {
                mListener.onCheckCard(position);
            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.other_view:
                dismiss();
                break;
            case R.id.tv_upload:
                if(mListener != null){
                    // -1 marks the upload choice, which is why real cover indices are never
                    // negative here.
                    mListener.onCheckCard(-1);
                }
                dismiss();
                break;
        }
        // Runs after either click is handled and after dismiss has been called.
        UserUtils.disableView(view);
    }

    public interface onCheckCardListener {
        void onCheckCard(int position);
    }
}
