/*
 * Shows a tabbed province, city and optional district picker over a RecyclerView, loading each
 * level from the server when first needed and reporting the final choice to a listener. Tapping a
 * row in the adapter records the selection, relabels the tabs and selects the next tab, whose
 * listener rebuilds the list from data cached in mAddressBean or starts a request. Request
 * callbacks store results on the Province or City object they were made for, so later visits skip
 * the network, and refresh the list only if that object is still selected. type picks garden or
 * training endpoints, is_district decides whether a third tab exists, and callers must invoke
 * initData to load provinces.
 */
package com.brameno.mdyjh.ui.view.addresspicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.model.Address;
import com.brameno.mdyjh.model.City;
import com.brameno.mdyjh.model.District;
import com.brameno.mdyjh.model.GardenCity;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.model.GardenProvince;
import com.brameno.mdyjh.model.Province;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainArea;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SimpleAddressPickerView extends RelativeLayout {

    /**
     * Text color for the row whose id matches the current selection on the shown tab; every other
     * row gets defaultUnSelectedColor.
     */
    private int defaultSelectedColor = Color.parseColor("#3ad5ad");
    private int defaultUnSelectedColor = Color.parseColor("#818181");
    private int defaultTabCount = 3;
    /**
     * Initial tab labels; a tab's label is replaced by the chosen name, and the city and district
     * labels are reset to these when a higher level is chosen.
     */
    private String defaultProvince = "请选择";
    private String defaultCity = "请选择";
    private String defaultDistrict = "请选择";

    private AddressAdapter mAdapter;
    private RecyclerView mRvList;

    /**
     * Current choices as Address rows; sure and sureNoDistrict read their name and id, and each is
     * reset to null when a higher level is chosen.
     */
    private Address mSelectProvice, mSelectCity, mSelectDistrict;

    /**
     * The list the adapter draws. Assignments elsewhere make it refer to the cities or districts
     * list itself, so clearing it can empty those lists too.
     */
    private ArrayList<Address> mRvData = new ArrayList<>();
    /**
     * Rows built for each level from mAddressBean; provinces is filled once per load, while cities
     * and districts are rebuilt on each visit to their tab.
     */
    private ArrayList<Address> provinces = new ArrayList<>(), cities = new ArrayList<>(), districts = new ArrayList<>();
    private TabLayout mTabLayout;

    /**
     * Cache tree: each Province may hold city_list and each City district_list; a null list means
     * not fetched yet and makes the tab listener start a request.
     */
    private List<Province> mAddressBean = new ArrayList<>();
    /**
     * Indexes into mAddressBean and a province's city_list used to find the cached objects; they
     * are set from the adapter position of the tapped row.
     */
    private int mSelectProvicePosition = 0, mSelectCityPosition = 0, mSelectDistrictPosition = 0;
    /**
     * Set through setOnAddressPickerSure; while null, completion only validates and shows the
     * toast on missing levels.
     */
    private OnAddressPickerSureListener mOnAddressPickerSureListener;
    protected Context mContext;
    /**
     * It also decides in sureNoDistrict whether names (type 0 only) or ids are passed to the
     * listener.
     */
    private int type = 0; //0、2：幼儿园地址 其他：培训地址
    /**
     * When false only two tabs exist and a city tap completes the selection.
     */
    private boolean is_district = true;

    public SimpleAddressPickerView(Context context, int type) {
        super(context);
        this.type = type;
        init(context, inflateRootView(context));
    }

    public SimpleAddressPickerView(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        this.type = type;
        init(context, inflateRootView(context));
    }

    public SimpleAddressPickerView(Context context, AttributeSet attrs, int defStyleAttr, int type) {
        super(context, attrs, defStyleAttr);
        this.type = type;
        init(context, inflateRootView(context));
    }

    /**
     * Only constructor that sets is_district; it has to be assigned before init because init
     * decides from it whether to add the third tab.
     */
    public SimpleAddressPickerView(Context context, boolean is_district, int type) {
        super(context);
        this.type = type;
        this.is_district = is_district;
        init(context, inflateRootView(context));
    }

    /**
     * Returns the live cache list, so changes made by the caller affect what the picker shows.
     */
    public List<Province> getAddressBean() {
        return mAddressBean;
    }

    /**
     * Inflates into this view; an override must provide views with ids tlTabLayout and rvList
     * because init looks them up.
     */
    protected View inflateRootView(Context context) {
        return inflate(context, R.layout.address_picker_view_simple, this);
    }

    /**
     * Runs from every constructor. The listener is attached after the tabs are added, so the
     * automatic selection of the first added tab does not run onTabSelected.
     */
    protected void init(Context context, View view) {
        mContext = context;
        mRvData = new ArrayList<>();
        mTabLayout = view.findViewById(R.id.tlTabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText(defaultProvince));
        mTabLayout.addTab(mTabLayout.newTab().setText(defaultCity));
        if (is_district) {
            mTabLayout.addTab(mTabLayout.newTab().setText(defaultDistrict));
        }
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
        mRvList = view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AddressAdapter();
        mRvList.setAdapter(mAdapter);
    }

    /**
     * Restarts the picker: clears selections and cache, then requests provinces. Tab 0 is selected
     * before mRvData is cleared, so if that selection runs onTabSelected and copies old provinces
     * into the list, the following clear removes them and the list stays empty until the response
     * arrives.
     */
    public void initData() {
        mSelectProvice = mSelectCity = mSelectDistrict = null;
        mTabLayout.getTabAt(0).select();
        mRvData.clear();
        provinces.clear();
        mAddressBean.clear();
        getProvince();
    }

    /**
     * Converts the cached provinces into rows and shows them; it relies on initData having cleared
     * provinces, otherwise rows would be appended a second time.
     */
    private void initProvince() {
        for (Province province : mAddressBean) {
            Address _province = new Address(province.province_code, province.province_name);
            provinces.add(_province);
        }
        mRvData.addAll(provinces);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the shown list for the tab just selected; selecting the tab that is already current
     * goes to onTabReselected instead, which does nothing.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Emptied first so a level with no selection, or with a request still in flight, shows
            // an empty list rather than the previous level.
            mRvData.clear();
            switch (tab.getPosition()) {
                case 0:  //省列表
                    mAdapter.setTextGravity(Gravity.LEFT);
                    mRvData.addAll(provinces);
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectProvicePosition);
                    break;
                case 1:  //市列表
                    // With no province chosen the city tab stays empty.
                    if (mSelectProvice != null) {
                        cities.clear();
                        // A null city_list means this province was never fetched; the request's
                        // callback fills the list later through initCity, so nothing is shown yet.
                        if (mAddressBean.get(mSelectProvicePosition).city_list == null) {
                            getCity(mAddressBean.get(mSelectProvicePosition).province_code);
                        } else {
                            for (City city : mAddressBean.get(mSelectProvicePosition).city_list) {
                                Address _city = new Address(city.city_code, city.city_name);
                                cities.add(_city);
                            }
                            // From here mRvData and cities are the same list object.
                            mRvData = cities;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Scrolls to the remembered city row, which is 0 right after a new province
                    // was tapped.
                    mRvList.smoothScrollToPosition(mSelectCityPosition);
                    break;
                case 2:  //县列表
                    if (mSelectProvice != null && mSelectCity != null) {
                        districts.clear();
                        // Same cache check one level down, using the selected province and city
                        // indexes; this tab exists only when is_district is true.
                        if (mAddressBean.get(mSelectProvicePosition).city_list.get(mSelectCityPosition).district_list == null) {
                            getDistrict(mAddressBean.get(mSelectProvicePosition).city_list.get(mSelectCityPosition).city_code,
                                    mAddressBean.get(mSelectProvicePosition).city_list.get(mSelectCityPosition).city_name);
                        } else {
                            for (District district : mAddressBean.get(mSelectProvicePosition).city_list.get(mSelectCityPosition).district_list) {
                                Address _district = new Address(district.district_code, district.district_name);
                                districts.add(_district);
                            }
                            mRvData = districts;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectDistrictPosition);
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Three-level completion: if any level is missing a toast is shown and nothing is reported.
     * The label joins names with dashes, e.g. province A, city B and district C give "A-B-C",
     * followed by the three ids.
     */
    protected void sure() {
        if (mSelectProvice == null || mSelectCity == null || mSelectDistrict == null) {
            ToastUtils.showToast("地址还没有选完整");
            return;
        }
        if (mOnAddressPickerSureListener != null) {
            mOnAddressPickerSureListener.onSureClick(mSelectProvice.name + "-" + mSelectCity.name + "-" + mSelectDistrict.name, mSelectProvice.id, mSelectCity.id, mSelectDistrict.id);
        }
    }

    /**
     * Two-level completion. For type 0 the listener gets the province and city names in the id
     * positions, for any other type their ids; the district argument is null either way.
     */
    protected void sureNoDistrict() {
        if (mSelectProvice == null || mSelectCity == null) {
            ToastUtils.showToast("地址还没有选完整");
            return;
        }
        if (mOnAddressPickerSureListener != null) {
            if (type == 0) {
                mOnAddressPickerSureListener.onSureClick(mSelectProvice.name + "-" + mSelectCity.name, mSelectProvice.name, mSelectCity.name, null);
            } else {
                mOnAddressPickerSureListener.onSureClick(mSelectProvice.name + "-" + mSelectCity.name, mSelectProvice.id, mSelectCity.id, null);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Adapter over mRvData; what a tap does depends on the tab that was selected when the row was
     * bound.
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        /**
         * Applied to each bound row; only the province tab sets it, to left.
         */
        private int gravity = Gravity.LEFT;

        @NonNull
        @Override
        public AddressAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_address_text, parent, false));
        }

        public void setTextGravity(int gravity) {
            this.gravity = gravity;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Captured at bind time and reused by the click listener below, so a click is handled
            // for the tab the row was drawn under.
            final int tabSelectPosition = mTabLayout.getSelectedTabPosition();
            holder.mTitle.setText(mRvData.get(position).name);
            holder.mTitle.setTextColor(defaultUnSelectedColor);
            holder.mTitle.setGravity(gravity);
            // Highlights by id rather than position, so the chosen row stays marked after the list
            // is rebuilt or scrolled back to.
            switch (tabSelectPosition) {
                case 0:
                    if (mRvData.get(position) != null && mSelectProvice != null) {
                        if (mRvData.get(position).id.equals(mSelectProvice.id)) {
                            holder.mTitle.setTextColor(defaultSelectedColor);
                        }
                    }
                    break;
                case 1:
                    if (mRvData.get(position) != null && mSelectCity != null) {
                        if (mRvData.get(position).id.equals(mSelectCity.id)) {
                            holder.mTitle.setTextColor(defaultSelectedColor);
                        }
                    }
                    break;
                case 2:
                    if (mRvData.get(position) != null && mSelectDistrict != null) {
                        if (mRvData.get(position).id.equals(mSelectDistrict.id)) {
                            holder.mTitle.setTextColor(defaultSelectedColor);
                        }
                    }
                    break;
            }
            // Clicks write the selection fields shared with the tab listener and the completion
            // methods.
            holder.mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (tabSelectPosition) {
                        case 0:
                            // The position is read at click time because the bound position can be
                            // stale after notifyDataSetChanged.
                            mSelectProvicePosition = holder.getAdapterPosition();
                            mSelectProvice = mRvData.get(holder.getAdapterPosition());
                            // A new province invalidates the lower levels: they are nulled, their
                            // indexes reset to 0 and their tab labels restored.
                            mSelectCity = null;
                            mSelectDistrict = null;
                            mSelectCityPosition = 0;
                            mSelectDistrictPosition = 0;
                            mTabLayout.getTabAt(1).setText(defaultCity);
                            if (is_district) {
                                mTabLayout.getTabAt(2).setText(defaultDistrict);
                            }
                            mTabLayout.getTabAt(0).setText(mSelectProvice.name);
                            // Switching to the city tab runs onTabSelected, which shows or fetches
                            // this province's cities.
                            mTabLayout.getTabAt(1).select();
                            break;
                        case 1:
                            mSelectCityPosition = holder.getAdapterPosition();
                            mSelectCity = mRvData.get(holder.getAdapterPosition());
                            // A new city invalidates only the district choice.
                            mSelectDistrict = null;
                            mSelectDistrictPosition = 0;
                            mTabLayout.getTabAt(1).setText(mSelectCity.name);
                            // With a district tab, selecting it loads the districts; without one,
                            // the city choice is final, so the list is redrawn to highlight it and
                            // completion is checked.
                            if (is_district) {
                                mTabLayout.getTabAt(2).setText(defaultDistrict);
                                mTabLayout.getTabAt(2).select();
                            } else {
                                notifyDataSetChanged();
                                onLastSelected();
                            }
                            break;
                        case 2:
                            mSelectDistrictPosition = holder.getAdapterPosition();
                            mSelectDistrict = mRvData.get(holder.getAdapterPosition());
                            mTabLayout.getTabAt(2).setText(mSelectDistrict.name);
                            // Redraws to highlight the chosen district before sure reports all
                            // three levels.
                            notifyDataSetChanged();
                            onLastSelected();
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRvData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTitle;

            ViewHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.itemTvTitle);
            }
        }
    }

    /**
     * Chooses the completion check that matches the number of tabs.
     */
    protected void onLastSelected() {
        if (is_district) {
            sure();
        } else {
            sureNoDistrict();
        }
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.mOnAddressPickerSureListener = listener;
    }

    //region 获取省份，市县信息
    private void getProvince() {
        // Types 0 and 2 use the garden endpoints, every other value the training ones; getCity and
        // getDistrict branch the same way.
        if (type == 0 || type == 2) {
            getGardenProvince();
        } else {
            getTrainProvince();
        }
    }

    /**
     * Each request is signed with the MD5 of the fixed key, the timestamp, the character "1" and
     * the token joined in that order, matching the "1" also sent as its own parameter; e.g.
     * timestamp "T" and token "K" give md5(key + "T1K"). The call runs on an io thread and its
     * callback on the main thread, where views may be touched.
     */
    private void getGardenProvince() {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String raw = "YOUR_PRIVATE_KEY" + timestamp + 1 + token;
        AppClient.getApiService().onGetProvince("YOUR_PRIVATE_KEY", timestamp,
                "1", token, MD5Utils.md5(raw))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<List<GardenProvince>>>() {
                    @Override
                    public void onNext(ResultResponse<List<GardenProvince>> response) {
                        // Only code 200 counts as success; other codes show the server message and
                        // leave the list empty.
                        if (response.code == 200) {
                            for (GardenProvince province : response.data) {
                                Province province1 = new Province(province.province_code, province.province_name);
                                mAddressBean.add(province1);
                            }
                            initProvince();
                        } else {
                            ToastUtils.showToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast; nothing is cached, so calling
                        // initData again retries.
                        ToastUtils.showToast(mContext.getString(R.string.network_error));
                    }
                });
    }

    /**
     * Same signing as the garden call, with the user's mobile number put in front of the signed
     * string and sent as the first parameter.
     */
    private void getTrainProvince() {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String userName = MDApplication.getInstance().getUserInfo().mobile;
        String raw = userName + "YOUR_PRIVATE_KEY" + timestamp + 1 + token;
        AppClient.getApiService().onGetTrainProvince(userName, "YOUR_PRIVATE_KEY", timestamp,
                "1", token, MD5Utils.md5(raw))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<List<TrainArea>>>() {
                    @Override
                    public void onNext(ResultResponse<List<TrainArea>> response) {
                        if (response.code == 200) {
                            for (TrainArea area : response.data) {
                                Province province = new Province(area.code, area.name);
                                mAddressBean.add(province);
                            }
                            initProvince();
                        } else {
                            ToastUtils.showToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(mContext.getString(R.string.network_error));
                    }
                });
    }

    private void getCity(String province_code) {
        if (type == 0 || type == 2) {
            getGardenCity(province_code);
        } else {
            getTrainCity(province_code);
        }
    }

    /**
     * Captures the Province object, not its index, so the result is stored on the province
     * selected when the request started even if the user picks another before it returns.
     */
    private void getGardenCity(String province_code) {
        final Province province = mAddressBean.get(mSelectProvicePosition);
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String raw = province_code + "YOUR_PRIVATE_KEY" + timestamp + 1 + token;
        AppClient.getApiService().onGetGardenCity(province_code, "YOUR_PRIVATE_KEY",
                timestamp, "1", token, MD5Utils.md5(raw))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<List<GardenCity>>>() {
                    @Override
                    public void onNext(ResultResponse<List<GardenCity>> response) {
                        if (response.code == 200) {
                            List<City> cityList = new ArrayList<>();
                            for (GardenCity city : response.data) {
                                cityList.add(new City(city.city_code, city.city_name));
                            }
                            // The list is stored under the province that was selected when the
                            // request was made. Once city_list is set, the next
                            // visit to the city tab builds from memory instead of calling the
                            // server again.
                            province.city_list = cityList;
                            // Shows the cities only if that province is still selected; after
                            // initData clears the cache, indexOf returns -1, which no position
                            // matches, so a late response is only stored.
                            if (mAddressBean.indexOf(province) == mSelectProvicePosition) {
                                initCity();
                            }
                        } else {
                            ToastUtils.showToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(mContext.getString(R.string.network_error));
                    }
                });
    }

    /**
     * Training counterpart of getGardenCity with the same capture, caching and staleness check.
     */
    private void getTrainCity(String province_code) {
        final Province province = mAddressBean.get(mSelectProvicePosition);
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String raw = province_code + "YOUR_PRIVATE_KEY" + timestamp + 1 + token;
        AppClient.getApiService().onGetTrainCity(province_code, "YOUR_PRIVATE_KEY",
                timestamp, "1", token, MD5Utils.md5(raw))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<List<TrainArea>>>() {
                    @Override
                    public void onNext(ResultResponse<List<TrainArea>> response) {
                        if (response.code == 200) {
                            List<City> cityList = new ArrayList<>();
                            for (TrainArea area : response.data) {
                                cityList.add(new City(area.code, area.name));
                            }
                            province.city_list = cityList;
                            if (mAddressBean.indexOf(province) == mSelectProvicePosition) {
                                initCity();
                            }
                        } else {
                            ToastUtils.showToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(mContext.getString(R.string.network_error));
                    }
                });
    }

    /**
     * Called from the city callbacks. cities was cleared in onTabSelected before the request, so
     * this fills it once and makes it the displayed list. Does nothing unless the city tab is shown.
     */
    private void initCity() {
        // A response arriving after the user has left the city tab is only cached; the next visit
        // builds the list from city_list.
        if (mTabLayout.getSelectedTabPosition() != 1) {
            return;
        }
        for (City city : mAddressBean.get(mSelectProvicePosition).city_list) {
            Address _city = new Address(city.city_code, city.city_name);
            cities.add(_city);
        }
        mRvData = cities;
        mAdapter.notifyDataSetChanged();
    }

    private void getDistrict(String city_code, String city_name) {
        if (type == 0 || type == 2) {
            getGardenDistrict(city_code, city_name);
        } else {
            getTrainDistrict(city_code, city_name);
        }
    }

    /**
     * Captures the City object for the same reason getGardenCity captures the province; city_name
     * is final so the callback can use it.
     */
    private void getGardenDistrict(String city_code, final String city_name) {
        final City city = mAddressBean.get(mSelectProvicePosition).city_list.get(mSelectCityPosition);
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String raw = city_code + "YOUR_PRIVATE_KEY" + timestamp + 1 + token;
        AppClient.getApiService().onGetGardenDistrict(city_code, "YOUR_PRIVATE_KEY",
                timestamp, "1", token, MD5Utils.md5(raw))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<List<GardenDistrict>>>() {
                    @Override
                    public void onNext(ResultResponse<List<GardenDistrict>> response) {
                        if (response.code == 200) {
                            List<District> districtList = new ArrayList<>();
                            for (GardenDistrict district : response.data) {
                                districtList.add(new District(district.district_code, district.district_name));
                            }
                            // The fallback row uses code "0", so a city with no districts can
                            // still be completed and its district_list is non-null, which avoids a
                            // repeat request on the next visit.
                            if (districtList.size() == 0) { //如果没有数据，此城市下的区县取城市名
                                districtList.add(new District("0", city_name));
                            }
                            city.district_list = districtList;
                            // Refreshes only if a city is still chosen, the district tab is shown,
                            // and the selected city is the same object, compared by reference,
                            // that the request was made for.
                            if (mSelectCity != null && mTabLayout.getSelectedTabPosition() == 2
                                    && mAddressBean.get(mSelectProvicePosition).city_list.get(mSelectCityPosition) == city) {
                                initDistrict();
                            }
                        } else {
                            ToastUtils.showToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(mContext.getString(R.string.network_error));
                    }
                });
    }

    /**
     * Training counterpart of getGardenDistrict with the same fallback row and staleness checks.
     */
    private void getTrainDistrict(String city_code, final String city_name) {
        final City city = mAddressBean.get(mSelectProvicePosition).city_list.get(mSelectCityPosition);
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String raw = city_code + "YOUR_PRIVATE_KEY" + timestamp + 1 + token;
        AppClient.getApiService().onGetTrainDistrict(city_code, "YOUR_PRIVATE_KEY",
                timestamp, "1", token, MD5Utils.md5(raw))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<List<TrainArea>>>() {
                    @Override
                    public void onNext(ResultResponse<List<TrainArea>> response) {
                        if (response.code == 200) {
                            List<District> districtList = new ArrayList<>();
                            for (TrainArea area : response.data) {
                                districtList.add(new District(area.code, area.name));
                            }
                            if (districtList.size() == 0) { //如果没有数据，此城市下的区县取城市名
                                districtList.add(new District("0", city_name));
                            }
                            city.district_list = districtList;
                            if (mSelectCity != null && mTabLayout.getSelectedTabPosition() == 2
                                    && mAddressBean.get(mSelectProvicePosition).city_list.get(mSelectCityPosition) == city) {
                                initDistrict();
                            }
                        } else {
                            ToastUtils.showToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(mContext.getString(R.string.network_error));
                    }
                });
    }

    /**
     * Unlike initCity it does not check the tab itself; both district callbacks check before
     * calling it. districts was cleared by onTabSelected before the request.
     */
    private void initDistrict() {
        for (District district : mAddressBean.get(mSelectProvicePosition).city_list.get(mSelectCityPosition).district_list) {
            Address _district = new Address(district.district_code, district.district_name);
            districts.add(_district);
        }
        mRvData = districts;
        mAdapter.notifyDataSetChanged();
    }
    //endregion
}
