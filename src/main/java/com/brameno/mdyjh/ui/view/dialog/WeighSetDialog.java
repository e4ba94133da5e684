/*
 * Shows a bottom sheet with one switch for the auto-next weighing setting, stored as the boolean
 * preference "weigh_set". Each toggle writes the preference at once and notifies the
 * OnClickListener. Tapping the cancel text or the v_other area closes the sheet.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;

public class WeighSetDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View rootView;
    private Switch sw_auto_next;
    private OnClickListener onClickListener;

    public static WeighSetDialog newInstance(Context context) {
        return new WeighSetDialog(context);
    }

    public WeighSetDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.layout_weigh_set, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);

        sw_auto_next = rootView.findViewById(R.id.sw_auto_next);
        // A missing preference reads as true, so auto-next starts on.
        boolean is_auto_next = SharedPreferencesMgr.getBoolean("weigh_set", true);
        // The switch is set before its listener is attached, so restoring the saved value neither
        // rewrites the preference nor fires the callback.
        sw_auto_next.setChecked(is_auto_next);

        setListener();
    }

    private void setListener() {
        rootView.findViewById(R.id.v_other).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        sw_auto_next.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheked) {
                // The value is written on every toggle, so closing the sheet needs no separate
                // save. The callback carries no value, so the new state lives only in the
                // preference.
                SharedPreferencesMgr.setBoolean("weigh_set", isCheked);
                if (onClickListener != null) {
                    onClickListener.OnClick();
                }
            }
        });
    }

    /**
     * Only tv_cancel and v_other are routed here, and both dismiss. The default branch covers any
     * other view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_cancel:
            case R.id.v_other:
                dismiss();
                break;
        }

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void OnClick();
    }
}
