/*
 * Collects a sex choice and a region, reporting both to an optional OnDataListener. Tapping boy or
 * girl selects that view, clears the other, and reports 1 or 2. Tapping the address field opens a
 * region picker; a confirmed choice is forwarded as province, city and district and shown as an
 * address in tv_address.
 */
package com.brameno.mdyjh.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.ui.view.addresspicker.AddressPicker;
import com.brameno.mdyjh.utils.UserUtils;

public class OtherRoleTwoFragment  extends BaseFragment implements View.OnClickListener {
    private OnDataListener mOnDataListener;
    /**
     * Created on first use and reused for later opens, so its confirm listener is set only once.
     */
    private AddressPicker areaDialog = null;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_other_role_two, null);
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void setListener() {
        get(R.id.tv_address).setOnClickListener(this);
        get(R.id.tv_boy).setOnClickListener(this);
        get(R.id.tv_girl).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                onEditArea();
                break;
            case R.id.tv_boy:
                onChooseSex(1);
                break;
            case R.id.tv_girl:
                onChooseSex(2);
                break;
            default:
                break;
        }
        // Runs after every click, including ids not handled by the switch.
        UserUtils.disableView(v);
    }

    /**
     * 1 selects boy. Any other value selects girl, so the two views are never selected together.
     */
    private void onChooseSex(int sex) {
        if(sex == 1) {
            get(R.id.tv_boy).setSelected(true);
            get(R.id.tv_girl).setSelected(false);
        } else {
            get(R.id.tv_boy).setSelected(false);
            get(R.id.tv_girl).setSelected(true);
        }
        if(mOnDataListener != null) {
            mOnDataListener.onSex(sex);
        }
    }

    private void onEditArea() {
        if (areaDialog == null) {
            areaDialog = new AddressPicker(mContext, true);
            // On confirm, closes the dialog, forwards the three region parts, and shows the
            // address string in tv_address.
            areaDialog.setOnAddressPickerSureListener((address, province, city, district) -> {
                areaDialog.dismiss();
                if(mOnDataListener != null) {
                    mOnDataListener.onAddress(province, city, district);
                }
                setViewText(R.id.tv_address, address);
            });
        }
        areaDialog.show();
    }

    public interface OnDataListener{
        void onSex(int sex);
        void onAddress(String province, String city, String district);
    }

    public void setOnDataListener(OnDataListener listener){
        mOnDataListener = listener;
    }
}
