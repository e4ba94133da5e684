/*
 * Shows a popup of five radio buttons for picking a training type numbered 0 to 4, and checks the
 * button that matches the type passed in. Each button click sends its number to
 * OnTrainTypeListener and then dismisses the popup, so one tap makes a choice. The constructor
 * binds views and attaches click handlers right after the base popup is built from
 * layout_popup_train_type.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.brameno.mdyjh.R;

import razerdp.basepopup.BasePopupWindow;

public class TrainTypePopup extends BasePopupWindow implements View.OnClickListener {

    private RadioButton rb_type_1, rb_type_2, rb_type_3, rb_type_4, rb_type_5;
    /**
     * This field only decides which button starts checked. Clicks never write back to it.
     */
    private int type = 0;

    public static TrainTypePopup newInstance(Context context, int type) {
        return new TrainTypePopup(context, type);
    }

    public TrainTypePopup(Context context, int type) {
        super(context);

        this.type = type;
        setOutSideDismiss(true);
        setAlignBackground(true);
        bindView();
        setListener();
    }

    private void bindView() {
        rb_type_1 = findViewById(R.id.rb_type_1);
        rb_type_2 = findViewById(R.id.rb_type_2);
        rb_type_3 = findViewById(R.id.rb_type_3);
        rb_type_4 = findViewById(R.id.rb_type_4);
        rb_type_5 = findViewById(R.id.rb_type_5);
        // Type 0..4 maps to buttons 1..5. Any other value, such as -1 or 7, falls through to the
        // first button.
        if (type == 1) {
            rb_type_2.setChecked(true);
        } else if (type == 2) {
            rb_type_3.setChecked(true);
        } else if (type == 3) {
            rb_type_4.setChecked(true);
        } else if (type == 4) {
            rb_type_5.setChecked(true);
        } else {
            rb_type_1.setChecked(true);
        }
    }

    private void setListener() {
        rb_type_1.setOnClickListener(this);
        rb_type_2.setOnClickListener(this);
        rb_type_3.setOnClickListener(this);
        rb_type_4.setOnClickListener(this);
        rb_type_5.setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_train_type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_type_1:
                setType(0);
                break;

            case R.id.rb_type_2:
                setType(1);
                break;

            case R.id.rb_type_3:
                setType(2);
                break;

            case R.id.rb_type_4:
                setType(3);
                break;

            case R.id.rb_type_5:
                setType(4);
                break;

        }
    }

    private OnTrainTypeListener mOnTrainTypeListener;

    public interface OnTrainTypeListener {
        void onTrainTypeChecked(int type);
    }

    public void setOnTrainTypeListener(OnTrainTypeListener onTrainTypeListener) {
        mOnTrainTypeListener = onTrainTypeListener;
    }

    /**
     * The parameter shadows the field, so only the listener learns the choice. The listener runs
     * before dismiss. With no listener set, the tap just closes the popup.
     */
    private void setType(int type) {
        if (mOnTrainTypeListener != null) {
            mOnTrainTypeListener.onTrainTypeChecked(type);
        }
        dismiss();
    }
}
