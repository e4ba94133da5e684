/*
 * Collects an address from an address picker plus two free-text fields, garden and class, and
 * forwards each one to the host through OnDataListener as it changes. The text fields are bound in
 * bindViews and get their watchers only in lazyLoad, so edits are reported from that point on. The
 * address picker is created on the first tap of tv_address and reused after that.
 */
package com.brameno.mdyjh.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.ui.view.addresspicker.AddressPicker;
import com.brameno.mdyjh.utils.UserUtils;

public class ParentRoleThreeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created on demand by onEditArea and kept for later taps.
     */
    private AddressPicker areaDialog = null;
    private OnDataListener mOnDataListener;
    private EditText ev_garden;
    private EditText ev_class;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_parent_role_three, null);
    }

    @Override
    protected void bindViews(View view) {
        ev_garden = (EditText) get(R.id.ev_garden);
        ev_class = (EditText) get(R.id.ev_class);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_address).setOnClickListener(this);
    }

    @Override
    protected void processLogic() { }

    @Override
    protected void lazyLoad() {
        // Each watcher sends the whole trimmed field text on every change, so an emptied field
        // reports an empty string.
        ev_garden.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnDataListener != null) {
                    mOnDataListener.onGarden(ev_garden.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        ev_class.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnDataListener != null) {
                    mOnDataListener.onClass(ev_class.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                onEditArea();
                break;
        }
        // Called for every clicked view after the switch.
        UserUtils.disableView(v);
    }

    private void onEditArea() {
        // Only the first tap builds the picker and registers its confirm callback; later taps show
        // the same instance.
        if (areaDialog == null) {
            areaDialog = new AddressPicker(mContext, true);
            // On confirm the picker is dismissed, the listener receives province, city and area
            // separately, and tv_address shows the combined address string.
            areaDialog.setOnAddressPickerSureListener((address, province, city, area) -> {
                areaDialog.dismiss();
                if (mOnDataListener != null) {
                    mOnDataListener.onAddress(province, city, area);
                }
                setViewText(R.id.tv_address, address);
            });
        }
        areaDialog.show();
    }

    public void setOnDataListener(OnDataListener listener) {
        mOnDataListener = listener;
    }

    /**
     * Host callbacks, one per field; the address arrives split into province, city and area.
     */
    public interface OnDataListener {
        void onAddress(String province, String city, String area);
        void onGarden(String garden);
        void onClass(String class_name);
    }
}
