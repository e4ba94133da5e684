package com.brameno.mdyjh.ui.view.addresspicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brameno.mdyjh.R;

/**
 * Bottom dialog around SimpleAddressPickerView: it loads the provinces each time it is shown and
 * reports the address picked at the last level.
 */
public class AddressPicker extends Dialog {

    private final SimpleAddressPickerView mPickerView;

    /**
     * Kindergarten addresses (type 0).
     *
     * @param isDistrict whether the district level is picked too
     */
    public AddressPicker(Context context, boolean isDistrict) {
        this(context, true, isDistrict, 0);
    }

    /**
     * @param cancelOutside whether a tap outside closes the picker
     * @param isDistrict    whether the district level is picked too
     * @param type          0 or 2: kindergarten addresses; other values: training areas
     */
    public AddressPicker(Context context, boolean cancelOutside, boolean isDistrict, int type) {
        super(context, R.style.dialogStyle);
        mPickerView = new SimpleAddressPickerView(context, isDistrict, type);
        setCanceledOnTouchOutside(cancelOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mPickerView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        mPickerView.initData();
    }

    public void setOnAddressPickerSureListener(OnAddressPickerSureListener listener) {
        mPickerView.setOnAddressPickerSure(listener);
    }
}
