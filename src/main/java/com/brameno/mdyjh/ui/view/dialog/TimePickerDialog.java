/*
 * Shows a bottom-anchored, full-width dialog with a 24-hour TimePicker preset from the Calendar
 * given to newInstance or the constructor. onCreate inflates the layout and sizes the window.
 * bindView then presets the picker, and setListener wires the confirm button to this class's
 * onClick. Confirming formats the picked time as HH:mm, passes it to the optional listener and
 * dismisses.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TimePicker;

import com.brameno.mdyjh.R;

import java.util.Calendar;

/**
 * dec：时间选择器
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View mView;
    /**
     * It is read only in bindView, for its hour and minute; a null calendar makes onCreate throw.
     */
    private Calendar mCalendar;
    private TimePicker time_picker;
    private onDialogListener mOnDialogListener;

    public static TimePickerDialog newInstance(Context context, Calendar calendar) {
        return new TimePickerDialog(context, R.style.dialogStyle, calendar);
    }

    public TimePickerDialog(Context context, int themeResId, Calendar calendar) {
        super(context, themeResId);
        this.context = context;
        mCalendar = calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(context, R.layout.layout_dialog_timepicker, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        bindView();
        setListener();
    }

    private void bindView() {
        time_picker = (TimePicker) get(R.id.time_picker);
        time_picker.setIs24HourView(true);
        time_picker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
        time_picker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
    }

    private void setListener() {
        get(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setOnDialogListener(onDialogListener listener) {
        mOnDialogListener = listener;
    }

    /**
     * Looks up children of the inflated view, so it only works after onCreate has set mView.
     */
    private View get(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so any other id falls through
        // and does nothing.
        if (v.getId() == R.id.tv_confirm) {
            onConfirm();
        }
    }

    private void onConfirm() {
        Integer hour = time_picker.getCurrentHour();
        Integer minute = time_picker.getCurrentMinute();
        if (null != mOnDialogListener)
            mOnDialogListener.onTimePickerListener(String.format("%02d", hour) + ":" + String.format("%02d", minute));
        dismiss();
    }

    public interface onDialogListener {
        void onTimePickerListener(String date);
    }
}
