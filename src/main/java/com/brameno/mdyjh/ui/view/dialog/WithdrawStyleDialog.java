/*
 * Shows a bottom popup listing withdraw accounts in a RecyclerView and routes taps. An account row
 * goes to the caller's onCheckCard listener, or, for an unbound TYPE_WX or TYPE_ALIPAY entry,
 * starts AlipayBindActivity for a result. The add row starts the bank card form. The constructor
 * fills the list and wires the clicks at once, so the data list and listener must be ready when it
 * is built.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.WithdrawCard;
import com.brameno.mdyjh.ui.activity.bank.BankCardAddActivity;
import com.brameno.mdyjh.ui.activity.pay.AlipayBindActivity;
import com.brameno.mdyjh.ui.adapter.WithdrawStyleAdapter;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * Bottom sheet that lists withdraw accounts. Picking a row reports it through the listener, or
 * opens account binding, and then closes the sheet; the add row opens the bank card form.
 */
public class WithdrawStyleDialog extends BasePopupWindow implements View.OnClickListener {
    /**
     * Holds the caller's limit plus one; the add row stays visible only while the list holds fewer
     * entries than this.
     */
    private int mMaxNum;
    private onCheckCardListener mListener;
    private List<WithdrawCard> mData;
    private WithdrawStyleAdapter mAdapter;
    private RecyclerView recyclerView;

    public interface onCheckCardListener {
        void onCheckCard(WithdrawCard data);
    }

    public WithdrawStyleDialog(Context context, int MaxNum, List<WithdrawCard> data, onCheckCardListener listener) {
        super(context);
        // Example: MaxNum 3 gives mMaxNum 4, so with 3 accounts the add row shows and with 4 it is
        // hidden; in effect the row hides once the list exceeds MaxNum.
        mMaxNum = MaxNum + 1;
        mData = data;
        mListener = listener;
        setPopupGravity(Gravity.BOTTOM);
        setBackground(R.color.black40);
        // bindView must run first, because bindEvent attaches the item listener to mAdapter, which
        // only bindView creates; reversing them would fail on a null adapter.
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
        return createPopupById(R.layout.layout_dialog_withdraw_style);
    }

    private void bindView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WithdrawStyleAdapter(getContext(), mData);
        recyclerView.setAdapter(mAdapter);

        if (mData.size() >= mMaxNum) {
            findViewById(R.id.fl_add).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fl_add).setVisibility(View.VISIBLE);
        }
    }

    private void bindEvent() {
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.other_view).setOnClickListener(this);
        findViewById(R.id.fl_add).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // TYPE_WX and TYPE_ALIPAY rows are reported only when is_bind is set; rows of any
            // other type go to the listener as they are.
            if (mData.get(position).type == WithdrawCard.TYPE_WX || mData.get(position).type == WithdrawCard.TYPE_ALIPAY) {
                if (mData.get(position).is_bind) {
                    if (mListener != null) {
                        mListener.onCheckCard(mData.get(position));
                    }
                } else {
                    // Unbound account: open the binding screen
                    getContext().startActivityForResult(AlipayBindActivity.newIntent(getContext()), 6001);
                }
            } else {
                if (mListener != null) {
                    mListener.onCheckCard(mData.get(position));
                }
            }
            // Runs after every row tap, including the binding branch, so the popup closes while
            // the binding screen opens.
            dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        // tv_title is registered in bindEvent but matches no case here, so its click only reaches
        // the disableView call below.
        switch (v.getId()) {
            case R.id.tv_close:
            case R.id.other_view:
                dismiss();
                break;
            case R.id.fl_add:
                getContext().startActivity(BankCardAddActivity.newIntent(getContext()));
                dismiss();
                break;
        }
        UserUtils.disableView(v);
    }
}
