/*
 * Bottom date picker set up through a Builder, which collects limits, a start date and a listener.
 * The dialog reads all of them from the builder when it is created. The month goes in counted from
 * 0 and comes out counted from 1, because one is added when tv_ok is tapped. tv_ok reports the
 * date without dismissing; tv_cancel dismisses.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.brameno.mdyjh.R;

/**
 * Bottom dialog for picking a date; tv_ok reports it with the month counted from 1. Built with
 * new DatePickerDialog.Builder(context)...create().
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        /**
         * @param month 1 to 12
         */
        void onDateSelected(int year, int month, int dayOfMonth);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * -1 means no limit; onCreate applies each limit only when it is 0 or more.
         */
        private long mMinDate = -1;
        private long mMaxDate = -1;
        /**
         * Set by setDefaultDate; the month here counts from 0, as DatePicker.updateDate expects.
         */
        private int mYear, mMonth, mDay;
        private OnDateSelectedListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * @param minDate the earliest date that can be picked, in milliseconds
         */
        public Builder setMinDate(long minDate) {
            mMinDate = minDate;
            return this;
        }

        /**
         * @param maxDate the latest date that can be picked, in milliseconds
         */
        public Builder setMaxDate(long maxDate) {
            mMaxDate = maxDate;
            return this;
        }

        /**
         * @param month 0 to 11, as java.util.Calendar counts
         */
        public Builder setDefaultDate(int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            return this;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            mListener = listener;
            return this;
        }

        public DatePickerDialog create() {
            return new DatePickerDialog(this);
        }
    }

    private final Builder mBuilder;

    /**
     * Instances come only from Builder.create. Fields are read from the builder in onCreate, so
     * builder changes made before show still take effect.
     */
    private DatePickerDialog(Builder builder) {
        super(builder.mContext, R.style.dialogStyle);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mBuilder.mContext, R.layout.layout_dialog_date_picker, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero decor padding together with MATCH_PARENT width lets the content reach both screen
        // edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        final DatePicker datePicker = view.findViewById(R.id.date_picker);
        if (mBuilder.mMinDate >= 0) {
            datePicker.setMinDate(mBuilder.mMinDate);
        }
        if (mBuilder.mMaxDate >= 0) {
            datePicker.setMaxDate(mBuilder.mMaxDate);
        }
        datePicker.updateDate(mBuilder.mYear, mBuilder.mMonth, mBuilder.mDay);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // The listener is called without a null check, so one must be set before tv_ok is tapped.
        // getMonth counts from 0, hence the +1.
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> mBuilder.mListener.onDateSelected(
                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
    }
}
