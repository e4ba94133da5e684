/*
 * Bottom dialog for picking a province, then a city, then a district, each level on its own page
 * of a three-page pager with a tab per level. Every page fragment reports taps to one shared
 * listener, which routes the pick by the pager's current page. A province loads cities into page
 * 1, a city loads districts into page 2, and a district finishes the choice. Picking the no-limit
 * entry at any level clears that level and the ones below and finishes early. Finishing sends all
 * six ids and names to OnAreaDialogListener and dismisses.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.TrainAreaFragment;

import java.util.ArrayList;
import java.util.List;

public class TrainAreaDialog extends DialogFragment implements View.OnClickListener {
    private ViewPager             view_pager;
    private TextView              tv_province, tv_city, tv_district;
    private View                  mView;
    /**
     * Holds the province, city and district pages in that order; the routing in
     * mOnAreaCheckListener relies on this order matching pager positions 0, 1 and 2.
     */
    private List<Fragment>        fragmentList = new ArrayList<>();
    private PagerFragmentAdapter  mAdapter;
    private OnAreaDialogListener  mOnAreaDialogListener;
    private String                mProvinceId, mProvinceName, mCityId, mCityName, mDistrictId, mDistrictName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_fragment_train_area, container, false);
        initLayout();
        initView();
        setListener();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // The window attributes are applied again once the dialog exists. Each start also returns
        // the pager to the province page.
        initLayout();
        getDialog().setCanceledOnTouchOutside(true);
        // Replacing the dialog's dismiss handling means a tap outside or back also dismisses this
        // fragment and tells the listener through onDismiss, which carries no area values.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TrainAreaDialog.this.dismiss();
                if (mOnAreaDialogListener != null) {
                    mOnAreaDialogListener.onDismiss();
                }
            }
        });
        view_pager.setCurrentItem(0);
    }

    private void initLayout() {
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The height comes from the "height" argument when arguments exist; with arguments but no
        // such key, getInt yields 0. Without arguments the window wraps its content.
        Bundle bundle = getArguments();
        if (bundle != null) {
            height = bundle.getInt("height");
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_DIM_BEHIND is set below, but with a dim amount of 0 the area behind stays undimmed.
        params.dimAmount = 0f;
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    private void initView() {
        tv_province = mView.findViewById(R.id.tv_province);
        tv_province.setSelected(true);
        tv_city = mView.findViewById(R.id.tv_city);
        tv_city.setVisibility(View.GONE);
        tv_district = mView.findViewById(R.id.tv_district);
        tv_district.setVisibility(View.GONE);
        view_pager = mView.findViewById(R.id.view_pager);

        // The list is a field that outlives the view, so it is emptied first; otherwise a
        // recreated view would append three more pages.
        fragmentList.clear();
        // Only the first page is built through newInstance with argument 1. The city and district
        // pages get their data later through getCity and getDistrict.
        TrainAreaFragment areaFragment = TrainAreaFragment.newInstance(1);
        areaFragment.setOnAreaChooseListener(mOnAreaCheckListener);
        fragmentList.add(areaFragment);
        areaFragment = new TrainAreaFragment();
        areaFragment.setOnAreaChooseListener(mOnAreaCheckListener);
        fragmentList.add(areaFragment);
        areaFragment = new TrainAreaFragment();
        areaFragment.setOnAreaChooseListener(mOnAreaCheckListener);
        fragmentList.add(areaFragment);

        mAdapter = new PagerFragmentAdapter(getChildFragmentManager(), fragmentList);
        view_pager.setAdapter(mAdapter);
        // A limit of 3 keeps all three pages from being destroyed while the user moves between
        // tabs.
        view_pager.setOffscreenPageLimit(3);
    }

    private void setListener() {
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_district.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The city and district tabs stay hidden until the level above is picked, so they can only
        // be tapped after that.
        switch (v.getId()) {
            case R.id.tv_province:
                view_pager.setCurrentItem(0);
                break;
            case R.id.tv_city:
                view_pager.setCurrentItem(1);
                break;
            case R.id.tv_district:
                view_pager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    public void setOnAreaDialogListener(OnAreaDialogListener onAreaDialogListener) {
        this.mOnAreaDialogListener = onAreaDialogListener;
    }

    public interface OnAreaDialogListener {
        void onCheckAreaListener(String provinceId, String provinceName, String cityId, String cityName, String districtId, String districtName);
        void onDismiss();
    }

    private void onDismiss() {
        if (mOnAreaDialogListener != null) {
            mOnAreaDialogListener.onCheckAreaListener(mProvinceId, mProvinceName, mCityId, mCityName, mDistrictId, mDistrictName);
        }
        dismiss();
    }

    private void checkAll() {
        // No limit at the province level: the province name becomes the no-limit text, and every
        // id and lower name is cleared before finishing.
        this.mProvinceId = "";
        this.mProvinceName = getString(R.string.text_no_limit);
        this.mCityId = "";
        this.mCityName = "";
        this.mDistrictName = "";
        this.mDistrictId = "";
        onDismiss();
    }

    private void onCheckedProvince(String id, String name) {
        if (getString(R.string.text_no_limit).equals(name)) {
            checkAll();
            return;
        }

        // Moves the tabs one level down. The province tab shows the picked name, the city tab
        // appears with a prompt and is marked selected, and the district tab is hidden in case an
        // earlier pick had shown it.
        tv_province.setText(name);
        tv_province.setSelected(false);
        tv_district.setVisibility(View.GONE);
        tv_district.setSelected(false);
        tv_city.setText(R.string.select_hint);
        tv_city.setVisibility(View.VISIBLE);
        tv_city.setSelected(true);
        view_pager.setCurrentItem(1);

        mProvinceId = id;
        mProvinceName = name;
        // Asks page 1 to load the new province's cities; a null fragment leaves that page
        // unchanged.
        TrainAreaFragment areaFragment = (TrainAreaFragment) mAdapter.getFragmentByPosition(1);
        if (areaFragment != null) {
            areaFragment.getCity(mProvinceId);
        }
    }

    private void checkAllCity() {
        // No limit at the city level keeps the chosen province and clears the city and district.
        this.mCityId = "";
        this.mCityName = "";
        this.mDistrictName = "";
        this.mDistrictId = "";
        onDismiss();
    }

    private void onCheckedCity(String id, String name) {
        if (getString(R.string.text_no_limit).equals(name)) {
            checkAllCity();
            return;
        }

        // Same step one level lower: the city tab shows the name, the district tab appears with
        // the prompt, and page 2 loads that city's districts.
        tv_city.setText(name);
        tv_city.setSelected(false);
        tv_district.setText(getString(R.string.select_hint));
        tv_district.setVisibility(View.VISIBLE);
        tv_district.setSelected(true);
        view_pager.setCurrentItem(2);

        mCityId = id;
        mCityName = name;
        TrainAreaFragment areaFragment = (TrainAreaFragment) mAdapter.getFragmentByPosition(2);
        if (areaFragment != null) {
            areaFragment.getDistrict(mCityId);
        }
    }

    private void checkAllDistrict() {
        this.mDistrictName = "";
        this.mDistrictId = "";
        onDismiss();
    }

    private void onCheckedDistrict(String id, String name) {
        if (getString(R.string.text_no_limit).equals(name)) {
            checkAllDistrict();
            return;
        }

        // A real district completes all three levels, so the choice is reported at once.
        this.mDistrictId = id;
        this.mDistrictName = name;
        onDismiss();
    }

    /**
     * Created as a field initializer, so it already exists when initView hands it to the
     * fragments. A pick counts as a province on page 0, a city on page 1 and a district on any
     * other page.
     */
    TrainAreaFragment.OnAreaChooseListener mOnAreaCheckListener = new TrainAreaFragment.OnAreaChooseListener() {
        @Override
        public void onChooseArea(String id, String name) {
            int position = view_pager.getCurrentItem();
            if (position == 0) {
                onCheckedProvince(id, name);
            } else if (position == 1) {
                onCheckedCity(id, name);
            } else {
                onCheckedDistrict(id, name);
            }
        }
    };

}
