/*
 * Runs a three-step picker for province, city and district and returns the chosen ids and names to
 * the caller as an OK result. Three GardenAreaFragment pages share one listener, and the page
 * currently shown decides whether a tap means province, city or district. The province list is
 * requested in processLogic. Each pick stores its id, then either shows a cached child list or
 * asks the presenter for one, and the presenter's reply lands in onGet…Resp. Choosing the whole
 * country, "no limit" or a final district, or getting a result back from the search screen, ends
 * the activity through onFinish.
 */
package com.brameno.mdyjh.ui.activity.garden;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Area;
import com.brameno.mdyjh.model.GardenCity;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.model.GardenProvince;
import com.brameno.mdyjh.presenter.GardenAreaPresenter;
import com.brameno.mdyjh.ui.activity.SearchAreaActivity;
import com.brameno.mdyjh.ui.fragment.FragmentListController;
import com.brameno.mdyjh.ui.fragment.GardenAreaFragment;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenAreaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The three tab labels track progress: the tab with the selected state is the level being picked,
 * and later tabs stay hidden until their parent is chosen.
 */
public class GardenAreaActivity extends BaseMvpSlideActivity<GardenAreaPresenter>
        implements IGardenAreaView, View.OnClickListener {
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_district;
    private FragmentListController mController;

    private String mCheckedProvinceName;
    private String mCheckedProvinceId;

    private String mCheckedCityName;
    private String mCheckedCityId;

    private String mCheckedDistrictName;
    private String mCheckedDistrictId;
    /**
     * Read from the "search" extra in processLogic. When true, the search icon is shown and the
     * country and "no limit" shortcut entries are left out of every list.
     */
    private boolean seachEnable = false;

    /**
     * mProvinceList is rebuilt on each province reply. The two maps cache child lists by parent id
     * (city lists by province id, district lists by city id), so going back to an earlier parent
     * reuses its list without a new request.
     */
    private List<Area> mProvinceList;
    private HashMap<String, List<Area>> mCityMap;
    private HashMap<String, List<Area>> mDistrictMap;

    public GardenAreaActivity() {
        this.seachEnable = false;
        this.mProvinceList = new ArrayList<>();
        this.mCityMap = new HashMap<>();
        this.mDistrictMap = new HashMap<>();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, GardenAreaActivity.class);
    }

    /**
     * Callers use the two-argument form to turn search on. The one-argument form leaves the extra
     * unset, so processLogic reads false.
     */
    public static Intent newIntent(Context context, boolean seachEnable) {
        Intent intent = new Intent(context, GardenAreaActivity.class);
        intent.putExtra("search", seachEnable);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_garden_area);
        TAG = "幼儿园地区";
    }

    @Override
    protected GardenAreaPresenter createPresenter() {
        return new GardenAreaPresenter(this);
    }

    @Override
    protected void bindViews() {
        tv_province = (TextView) get(R.id.tv_province);
        // The province tab starts in the selected state because the province page is the first one
        // shown.
        tv_province.setSelected(true);
        tv_city = (TextView) get(R.id.tv_city);
        tv_district = (TextView) get(R.id.tv_district);
    }

    @Override
    protected void processLogic() {
        // The search icon's visibility is changed only inside this branch, so without an intent it
        // keeps whatever the layout declares.
        if (getIntent() != null) {
            seachEnable = getIntent().getBooleanExtra("search", false);
            if (seachEnable) {
                get(R.id.iv_search).setVisibility(View.VISIBLE);
            } else {
                get(R.id.iv_search).setVisibility(View.GONE);
            }
        }
        // Pages 0, 1 and 2 are the province, city and district lists. The listener maps
        // mController's show position back to these levels, so their order here must match.
        ArrayList<Fragment> list = new ArrayList<>();
        GardenAreaFragment areaFragment = new GardenAreaFragment();
        areaFragment.setOnGardenAreaChooseListener(mOnGardenAreaChooseListener);
        list.add(areaFragment);

        areaFragment = new GardenAreaFragment();
        areaFragment.setOnGardenAreaChooseListener(mOnGardenAreaChooseListener);
        list.add(areaFragment);

        areaFragment = new GardenAreaFragment();
        areaFragment.setOnGardenAreaChooseListener(mOnGardenAreaChooseListener);
        list.add(areaFragment);

        mController = FragmentListController.getInstance(this, R.id.fl_area, list);
        mController.showFragment(0);
        // Only the province list is fetched up front. City and district lists are fetched lazily
        // as parents are picked.
        if (mvpPresenter != null) {
            mvpPresenter.onGetGardenProvinceList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_province).setOnClickListener(this);
        get(R.id.tv_city).setOnClickListener(this);
        get(R.id.iv_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_province:
                showFragment(0);
                break;
            case R.id.tv_city:
                showFragment(1);
                break;
            case R.id.iv_search:
                onSearch();
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * Request code 1 is the code onActivityResult checks for the search screen's answer.
     */
    private void onSearch() {
        Intent intent = SearchAreaActivity.newIntent(this);
        startActivityForResult(intent, 1);
    }

    /**
     * Clears all three caches, so a repeated province reply also drops cached city and district
     * lists. Outside search mode, the whole-country entry is put first.
     */
    private void initData() {
        mProvinceList.clear();
        mCityMap.clear();
        mDistrictMap.clear();
        if (!seachEnable) {
            mProvinceList.add(new Area(getString(R.string.text_china), true));
        }
    }


    /**
     * Builds the province page as letter headers mixed with provinces. Before each province whose
     * f_PY is non-empty, a header Area for that letter is added unless an equal Area is already in
     * the list. For example, letters A, A, B give A, p1, p2, B, p3 when Area equality matches on
     * the letter.
     */
    @Override
    public void onGetGardenProvinceResp(List<GardenProvince> list) {
        initData();
        for (int i = 0; i < list.size(); i++) {
            GardenProvince province = list.get(i);
            if (!TextUtils.isEmpty(province.f_PY)) {
                Area area = new Area(province.f_PY);
                if (!mProvinceList.contains(area)) {
                    mProvinceList.add(area);
                }
            }
            Area area = new Area(province.province_code, province.province_name, province.f_PY);
            mProvinceList.add(area);
        }

        // The list reaches the page only if the fragment can be found. Otherwise mProvinceList is
        // filled but nothing is displayed.
        GardenAreaFragment areaFragment = (GardenAreaFragment) mController.getFragment(0);
        if (areaFragment != null) {
            areaFragment.showArea(mProvinceList);
        }
    }

    @Override
    public void onGetGardenCityResp(List<GardenCity> list) {
        // A null reply is ignored without caching, so picking the same province again will request
        // it again.
        if (list == null) {
            return;
        }
        List<Area> areaList = new ArrayList<>();
        // The "no limit" entry lets the user stop at province level. It goes in at index 0, ahead
        // of the headers.
        if(!seachEnable) {
            areaList.add(0, new Area(getString(R.string.text_no_limit), true));
        }
        for (int i = 0; i < list.size(); i++) {
            GardenCity city = list.get(i);
            if (!TextUtils.isEmpty(city.f_PY)) {
                Area area = new Area(city.f_PY);
                if (!areaList.contains(area)) {
                    areaList.add(area);
                }
            }

            Area area = new Area(city.city_code, city.city_name, city.f_PY);
            areaList.add(area);
        }

        // The reply is cached under mCheckedProvinceId, the id set by the latest
        // onCheckedProvince, not an id carried by the reply.
        mCityMap.put(mCheckedProvinceId, areaList);

        // The list can be empty only in search mode with an empty reply. Then there is nothing to
        // pick, so the province alone is returned.
        if (areaList.size() == 0) {
            checkAllCity();
        } else {
            GardenAreaFragment areaFragment = (GardenAreaFragment) mController.getFragment(1);
            if (areaFragment != null) {
                areaFragment.showArea(areaList);
            }
        }
    }

    /**
     * Called for taps on page 0. The whole-country entry is recognised by its display text, not by
     * an id, so any area whose text equals that string ends the picker.
     */
    private void onCheckedProvince(String id, String text) {
        if (getString(R.string.text_china).equals(text)) {
            checkAll();
            return;
        }
        // Moves the tabs to the city step: the province tab shows the chosen name, the district
        // tab is hidden, and the city tab shows the hint as the active step.
        tv_province.setText(text);
        tv_province.setSelected(false);

        tv_district.setVisibility(View.GONE);
        tv_district.setSelected(false);

        tv_city.setText(R.string.select_hint);
        tv_city.setVisibility(View.VISIBLE);
        tv_city.setSelected(true);

        showFragment(1);

        // Must be set before the request, because the response is cached under this id. A city
        // reply still due for an earlier province is cancelled, so it is not cached under this one.
        mCheckedProvinceId = id;
        mCheckedProvinceName = text;
        if (mvpPresenter != null) {
            mvpPresenter.onUnsubscribe();
        }

        // A cached list is used as is. A cached empty list finishes right away, just as an empty
        // reply does.
        List<Area> areaList = mCityMap.get(id);
        if (areaList == null) {
            if (mvpPresenter != null) {
                mvpPresenter.onGetGardenCityList(mCheckedProvinceId);
            }
        } else if (areaList.size() == 0) {
            checkAllCity();
        } else {
            GardenAreaFragment areaFragment = (GardenAreaFragment) mController.getFragment(1);
            if (areaFragment != null) {
                areaFragment.showArea(areaList);
            }
        }
    }

    /**
     * Same grouping and "no limit" logic as the city reply. The result is cached under
     * mCheckedCityId and shown on page 2.
     */
    @Override
    public void onGetGardenDistrictResp(List<GardenDistrict> list) {
        if (list == null) {
            return;
        }

        List<Area> areaList = new ArrayList<>();
        if(!seachEnable) {
            areaList.add(0, new Area(getString(R.string.text_no_limit), true));
        }
        for (int i = 0; i < list.size(); i++) {
            GardenDistrict district = list.get(i);
            if (!TextUtils.isEmpty(district.f_PY)) {
                Area area = new Area(district.f_PY);
                if (!areaList.contains(area)) {
                    areaList.add(area);
                }
            }

            Area area = new Area(district.district_code, district.district_name, district.f_PY);
            areaList.add(area);
        }

        // An empty list (search mode only) returns the province and city with a blank district.
        mDistrictMap.put(mCheckedCityId, areaList);
        if (areaList.size() == 0) {
            checkAllDistrict();
        } else {
            GardenAreaFragment areaFragment = (GardenAreaFragment) mController.getFragment(2);
            if (areaFragment != null) {
                areaFragment.showArea(areaList);
            }
        }
    }

    /**
     * Handles taps on page 1. "No limit" is matched by its text and returns the province with
     * blank city and district.
     */
    private void onCheckedCity(String id, String text) {
        if (getString(R.string.text_no_limit).equals(text)) {
            checkAllCity();
            return;
        }
        tv_city.setText(text);
        tv_city.setSelected(false);

        // The district tab becomes visible only from here, and it is never given a click listener,
        // so users cannot jump back to it by tapping.
        tv_district.setText(getString(R.string.select_hint));
        tv_district.setVisibility(View.VISIBLE);
        tv_district.setSelected(true);

        showFragment(2);

        // Set before the request, since onGetGardenDistrictResp caches under mCheckedCityId. A
        // district reply still due for an earlier city is cancelled for the same reason.
        mCheckedCityId = id;
        mCheckedCityName = text;
        if (mvpPresenter != null) {
            mvpPresenter.onUnsubscribe();
        }

        List<Area> areaList = mDistrictMap.get(id);
        if (areaList == null) {
            if (mvpPresenter != null) {
                mvpPresenter.onGetGardenDistrictList(mCheckedCityId);
            }
        } else if (areaList.size() == 0) {
            checkAllDistrict();
        } else {
            GardenAreaFragment areaFragment = (GardenAreaFragment) mController.getFragment(2);
            if (areaFragment != null) {
                areaFragment.showArea(areaList);
            }
        }
    }

    /**
     * A real district is the last step, so the picker ends at once. No request or cache is
     * involved.
     */
    private void onCheckedDistrict(String id, String text) {
        if (getString(R.string.text_no_limit).equals(text)) {
            checkAllDistrict();
            return;
        }
        mCheckedDistrictId = id;
        mCheckedDistrictName = text;
        onFinish();
    }

    private void showFragment(int index) {
        if (mController != null) {
            mController.showFragment(index);
        }
    }

    /**
     * Returns the whole country: the province name is the country label, and every id and the
     * other names are empty strings, not null.
     */
    private void checkAll() {
        mCheckedProvinceId = "";
        mCheckedProvinceName = getString(R.string.text_china);
        mCheckedCityId = "";
        mCheckedCityName = "";
        mCheckedDistrictName = "";
        mCheckedDistrictId = "";
        onFinish();
    }

    /**
     * Keeps the chosen province and blanks the city and district fields with empty strings.
     */
    private void checkAllCity() {
        mCheckedCityId = "";
        mCheckedCityName = "";
        mCheckedDistrictName = "";
        mCheckedDistrictId = "";
        onFinish();
    }

    /**
     * Keeps the province and city and blanks only the district fields.
     */
    private void checkAllDistrict() {
        mCheckedDistrictName = "";
        mCheckedDistrictId = "";
        onFinish();
    }

    /**
     * Every exit with a selection goes through here. The caller always gets all six keys, with
     * empty strings for unchosen levels. Fields never assigned on a path stay null: for example,
     * the district fields are null in a search-mode return that stopped at the city.
     */
    private void onFinish() {
        Intent intent = new Intent();
        intent.putExtra("province_name", mCheckedProvinceName);
        intent.putExtra("province_id", mCheckedProvinceId);
        intent.putExtra("city_name", mCheckedCityName);
        intent.putExtra("city_id", mCheckedCityId);
        intent.putExtra("district_name", mCheckedDistrictName);
        intent.putExtra("district_id", mCheckedDistrictId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // The visible page decides whether a province, city or district was picked
    GardenAreaFragment.OnGardenAreaChooseListener mOnGardenAreaChooseListener = new GardenAreaFragment.OnGardenAreaChooseListener() {
        @Override
        public void onChooseArea(String id, String text) {
            // Taps that arrive before processLogic has created the controller are dropped.
            if (mController == null) {
                return;
            }
            // Any position other than 0 or 1 is treated as the district page.
            int position = mController.getShowPosition();
            if (position == 0) {
                GardenAreaActivity.this.onCheckedProvince(id, text);
            } else if (position == 1) {
                GardenAreaActivity.this.onCheckedCity(id, text);
            } else {
                GardenAreaActivity.this.onCheckedDistrict(id, text);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the search screen, or returning no data or no "area" parcelable, leaves the
        // picker open.
        if (requestCode == 1 && data != null) {
            // The search result carries a complete province, city and district, so all six fields
            // are copied and the picker ends without visiting the pages.
            GardenDistrict gardenDistrict = data.getParcelableExtra("area");
            if (gardenDistrict != null) {
                mCheckedProvinceId = gardenDistrict.province_code;
                mCheckedProvinceName = gardenDistrict.province_name;
                mCheckedCityId = gardenDistrict.city_code;
                mCheckedCityName = gardenDistrict.city_name;
                mCheckedDistrictId = gardenDistrict.district_code;
                mCheckedDistrictName = gardenDistrict.district_name;
                onFinish();
            }
        }
    }
}
