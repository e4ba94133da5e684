package com.brameno.mdyjh.ui.view.addresspicker;

/**
 * The picked address: the names joined by "-", then the province, city and district values
 * (district null when the picker has no district level).
 */
public interface OnAddressPickerSureListener {
    void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
}
