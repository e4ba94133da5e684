/*
 * Collects a kindergarten name and a class name, reporting each to an optional OnDataListener. The
 * garden name can be typed into ev_garden or chosen from an options picker built from gardenItem.
 * An OtherRoleEvent received on the EventBus stores province, city and district codes and makes
 * the choose-garden button visible. EventBus registration, picker construction and the text
 * watchers all happen in lazyLoad, so onGardenPicker needs lazyLoad to have run first.
 */
package com.brameno.mdyjh.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.model.event.OtherRoleEvent;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherRoleThreeFragment extends BaseFragment implements View.OnClickListener {
    private OnDataListener mOnDataListener;
    private OptionsPickerView pvCustomOptions;
    private ArrayList<String> gardenItem = new ArrayList<>();
    /**
     * Region codes copied from the most recent OtherRoleEvent.
     */
    private String mProvince, mCity, mDistrict;
    private EditText ev_garden, ev_class;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_other_role_three, null);
    }

    @Override
    protected void bindViews(View view) {
        ev_garden = (EditText) get(R.id.ev_garden);
        ev_class = (EditText) get(R.id.ev_class);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_choose_garden).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {
        // Without this registration, gardenCallBack would never receive OtherRoleEvent posts.
        EventBus.getDefault().register(this);
        initCustomOptions();
        initEditListener();
    }

    private void initCustomOptions() {
        // options1 is the index of the chosen row in gardenItem, so index 2 gives the third name.
        // options2 and options3 are ignored. The name goes to the listener first, then into
        // ev_garden.
        pvCustomOptions = new OptionsPickerBuilder(mContext, (options1, options2, options3, v) -> {
            String garden_name = gardenItem.get(options1);
            if(mOnDataListener != null) {
                mOnDataListener.onGarden(garden_name);
            }
            setViewText(R.id.ev_garden, garden_name);
        })
                .build();
    }

    private void initEditListener() {
        ev_garden.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports the trimmed garden text on each edit, whether it was typed or set from
                // the picker.
                if(mOnDataListener != null) {
                    mOnDataListener.onGarden(ev_garden.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ev_class.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports the trimmed class text on each edit.
                if(mOnDataListener != null) {
                    mOnDataListener.onClass(ev_class.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_garden:
                onGardenPicker();
                break;
            default:
                break;
        }
        // Runs after every click, including ids not handled by the switch.
        UserUtils.disableView(v);
    }

    private void onGardenPicker() {
        // The list is set again on each open, so the picker shows whatever gardenItem holds at
        // that moment.
        pvCustomOptions.setPicker(gardenItem);
        pvCustomOptions.show();
    }

    /**
     * Delivered on the main thread because the handler changes view visibility. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gardenCallBack(OtherRoleEvent msg) {
        if(msg == null) return;
        mProvince = msg.province_code;
        mCity = msg.city_code;
        mDistrict = msg.district_code;
        get(R.id.tv_choose_garden).setVisibility(View.VISIBLE);
    }

    public interface OnDataListener{
        void onGarden(String str);
        void onClass(String str);
    }

    public void setOnDataListener(OnDataListener listener){
        mOnDataListener = listener;
    }
}
