// Stand-in for Android-PickerView 4.x: the bottom dialog of NumberPicker columns both pickers show.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brameno.mdyjh.R;

abstract class PickerDialog {

    final Context context;
    final PickerStyle style;
    final LinearLayout columns;
    final TextView submitView;
    private final Dialog dialog;

    PickerDialog(Context context, PickerStyle style) {
        this.context = context;
        this.style = style;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(style.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelView = new TextView(context);
        cancelView.setText(R.string.stub_picker_cancel);
        cancelView.setTextColor(0xFF057DFF);
        cancelView.setPadding(padding, padding / 2, padding, padding / 2);
        cancelView.setOnClickListener(v -> dismiss());
        submitView = new TextView(context);
        submitView.setText(R.string.stub_picker_submit);
        submitView.setTextColor(0xFF057DFF);
        submitView.setPadding(padding, padding / 2, padding, padding / 2);
        submitView.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        titleBar.addView(cancelView);
        titleBar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        titleBar.addView(submitView);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(style.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) density)));

        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        columns.setPadding(padding, padding / 2, padding, padding / 2);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub always shows the picker as a Dialog at the bottom of the screen. By default
        // the library adds its view over the activity's content and uses a dialog only when asked
        // to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(style.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the alpha of the outside colour is used here, as the dim amount, and its RGB
            // part is dropped. The library paints the whole colour behind the picker.
            int alpha = style.outSideColor >>> 24;
            if (alpha == 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.setDimAmount(alpha / 255f);
            }
        }
    }

    /** Reports the picked values to the listener. */
    abstract void returnData(View clicked);

    NumberPicker addColumn(String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextSize exists only from Android 10 (API 29). Below that, this stub
        // leaves the option text at the platform size and the size setting reaches only the
        // labels. The library's own wheel takes the size on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (label != null && !label.isEmpty()) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.contentTextSize);
            columns.addView(labelView);
        }
        return picker;
    }

    /** Shows these texts in the column, keeping the pick within them. */
    static void setValues(NumberPicker picker, String[] values, boolean cyclic) {
        int current = picker.getValue();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values.length == 0 ? null : values);
        picker.setEnabled(values.length > 0);
        picker.setWrapSelectorWheel(cyclic);
        picker.setValue(Math.min(current, picker.getMaxValue()));
    }

    public void show() {
        dialog.show();
    }

    void dismiss() {
        dialog.dismiss();
    }

    void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(style.outSideCancelable);
        }
    }
}
