/*
 * Shows a paged, filterable list of trainings and fetches it again whenever a filter, the search
 * box or the detail screen changes what should be shown. The filter state lives in fields: type,
 * area codes, date, teacher and marketer lists, status and keyword. onGetData hands all of them to
 * the presenter in one call. onStartRefresh resets paging to page 1 before that call, while the
 * load-more listener moves page_number forward. Results return through onGetTrainListResp, which
 * replaces or appends rows and sets page_number to -1 once no further page exists; onError rolls
 * the page back.
 */
package com.brameno.mdyjh.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.Person;
import com.brameno.mdyjh.model.train.Train;
import com.brameno.mdyjh.presenter.train.TrainsListPresenter;
import com.brameno.mdyjh.ui.activity.train.TrainDetailActivity;
import com.brameno.mdyjh.ui.adapter.train.TrainListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.TrainAreaDialog;
import com.brameno.mdyjh.ui.view.dialog.TrainFilterPopup;
import com.brameno.mdyjh.ui.view.dialog.TrainTypePopup;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.view.train.ITrainsListView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TrainListFragment extends BaseMvpFragment<TrainsListPresenter>
        implements ITrainsListView, View.OnClickListener {
    private TrainAreaDialog trainAreaDialog;
    private TrainTypePopup trainTypePopup;
    private RecyclerView recycler_view;
    private XRefreshView refresh_view;
    private XAdapterViewFooter mAdapterViewFooter;
    private EditText ev_search;
    private TextView tv_area, tv_type;
    private TrainListAdapter mAdapter;
    /**
     * The list behind the click handler; onGetTrainListResp may point it at the list given to
     * setNewData, so a clicked position indexes the rows actually shown.
     */
    private List<Train> mData = new ArrayList<>();
    /**
     * Next page to request, starting at 1; set to -1 when a response is null or empty, which
     * blocks load-more requests until onStartRefresh sets it back to 1.
     */
    private int page_number = 1;
    /**
     * Page number from before the last load-more step; onError restores it so the failed page is
     * asked for again.
     */
    private int page_number_front = 1;
    /**
     * Type filter: 0 means no type, and 1 to 4 match the labels set in onShowType.
     */
    private int training_type_big_type = 0;
    private String mProvinceCode, mCityCode, mDistrictCode;
    private String mTrainDate = "";
    private TrainFilterPopup trainFilterPopup;
    /**
     * These lists feed TrainFilterPopup and are also sent as the teacher and marketer filter with
     * every list request.
     */
    private List<Person> mTeacherData = new ArrayList<>(), mMarketerData = new ArrayList<>();
    private String key_word = "";
    /**
     * Read from the arguments in lazyLoad and passed unchanged with every list request.
     */
    private int training_order_status;
    /**
     * Status filter; lazyLoad derives it from training_order_status, and the filter popup can
     * replace it.
     */
    private int train_status = -1;

    public TrainListFragment() {

    }

    /**
     * The status is kept in the fragment arguments so lazyLoad can read it later.
     */
    public static TrainListFragment newInstance(int training_order_status) {
        TrainListFragment fragment = new TrainListFragment();
        Bundle args = new Bundle();
        args.putInt("training_order_status", training_order_status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_train_list, null);
    }

    @Override
    protected void bindViews(View view) {
        tv_area = get(R.id.tv_area);
        tv_type = get(R.id.tv_type);
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Paging runs through XRefreshView and this footer, and the adapter's own load-more is
        // turned off below, so onLoadMore is the only paging trigger.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new TrainListAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        mAdapter.setFooterView(mAdapterViewFooter);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recycler_view.getParent());
        ev_search = get(R.id.ev_search);
        EditUtils.setEditTextSingleLine(ev_search);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_area).setOnClickListener(this);
        get(R.id.tv_type).setOnClickListener(this);
        get(R.id.tv_select).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // A page_number of -1 means the last response was null or empty, so no request is
                // made; the completed footer only appears when there are rows above it.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Example: right after page 1 loads, front becomes 1 and page 2 is requested;
                    // if that fails, onError puts page_number back to 1, and the next scroll asks
                    // for page 2 again.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Request code 1010 is matched in onActivityResult, which reloads the list when the
            // detail screen returns RESULT_OK.
            startActivityForResult(TrainDetailActivity.newIntent(mContext, position,
                    mData.get(position).id), 1010);
        });
        // Only the search action is handled. The trimmed keyword is kept for all later requests,
        // including load-more pages. Returning false leaves the event to default handling.
        ev_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                key_word = ev_search.getText().toString().trim();
                EditUtils.hintKbTwo(getActivity());
                onStartRefresh();
            }
            return false;
        });
    }

    @Override
    protected TrainsListPresenter createPresenter() {
        return new TrainsListPresenter(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {
        training_order_status = getArguments().getInt("training_order_status");
        // train_status becomes -1 when the order status argument is -1 and -2 for any other value,
        // set before the first request.
        if (training_order_status == -1) {
            train_status = -1;
        } else {
            train_status = -2;
        }
        onGetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                onShowArea();
                break;
            case R.id.tv_type:
                onShowType();
                break;
            case R.id.tv_select:
                onShowSelect();
                break;
        }
    }

    private void onShowArea() {
        tv_area.setSelected(true);
        // The dialog and its listener are built only once and then reused, so the height below is
        // measured on the first open only.
        if (trainAreaDialog == null) {
            View view = get(R.id.line);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // The second call overwrites location, so location[1] is the line's top on screen. The
            // height is the space below the line: a 1920 screen, top 300 and line height 2 give
            // 1618.
            view.getLocationOnScreen(location);
            int height = DensityUtils.getsScreenHeight(mContext) - location[1] - view.getHeight();
            trainAreaDialog = new TrainAreaDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("height", height);
            trainAreaDialog.setArguments(bundle);
            trainAreaDialog.setOnAreaDialogListener(new TrainAreaDialog.OnAreaDialogListener() {

                @Override
                public void onCheckAreaListener(String province_code, String province_name,
                                                String city_code, String city_name, String district_code, String district_name) {
                    // The codes are stored exactly as given, no-limit choices included, and are
                    // sent with the next request.
                    TrainListFragment.this.mProvinceCode = province_code;
                    TrainListFragment.this.mCityCode = city_code;
                    TrainListFragment.this.mDistrictCode = district_code;
                    // The label shows the most specific real choice. With a district, it is
                    // city-district. Without one but with a city, it is province-city. A no-limit
                    // province gives a fixed label; otherwise the province alone. So a city with a
                    // no-limit district shows province-city.
                    if (!TextUtils.isEmpty(district_name) && !district_name.equals(getString(R.string.text_no_limit))) {
                        tv_area.setText(city_name + "-" + district_name);
                    } else if (!TextUtils.isEmpty(city_name) && !city_name.equals(getString(R.string.text_no_limit))) {
                        tv_area.setText(province_name + "-" + city_name);
                    } else if (province_name.equals(getString(R.string.text_no_limit))) {
                        tv_area.setText("地区");
                    } else {
                        tv_area.setText(province_name);
                    }
                    onStartRefresh();
                }

                @Override
                public void onDismiss() {
                    tv_area.setSelected(false);
                }
            });
        }
        trainAreaDialog.show(getChildFragmentManager(), "TRAIN");
    }

    private void onShowType() {
        tv_type.setSelected(true);
        // A new popup is built on each open, preset to the current type.
        trainTypePopup = TrainTypePopup.newInstance(mContext, training_type_big_type);
        trainTypePopup.setOnTrainTypeListener(training_type_big_type -> {
            TrainListFragment.this.training_type_big_type = training_type_big_type;
            // Values outside 0 to 4 leave the label unchanged, but the list still refreshes with
            // the new type.
            if (training_type_big_type == 0)
                tv_type.setText("类型");
            else if (training_type_big_type == 1)
                tv_type.setText("入园培训");
            else if (training_type_big_type == 2)
                tv_type.setText("大会培训");
            else if (training_type_big_type == 3)
                tv_type.setText("远程培训");
            else if (training_type_big_type == 4)
                tv_type.setText("集中培训");
            onStartRefresh();
        });
        trainTypePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_type.setSelected(false);
            }
        });
        trainTypePopup.showPopupWindow(get(R.id.line));
    }

    private void onShowSelect() {
        get(R.id.tv_select).setSelected(true);
        // A new popup is built on each open from the current people lists and status.
        trainFilterPopup = new TrainFilterPopup(mContext, mTeacherData, mMarketerData, train_status);
        trainFilterPopup.setOnClickListener(new TrainFilterPopup.OnTrainFilterListener() {
            @Override
            public void onReset() {
                // Reset clears the date and both lists, but train_status keeps its last value.
                mTrainDate = "";
                mTeacherData.clear();
                mMarketerData.clear();
                onStartRefresh();
            }

            @Override
            public void onCheckedListener(List<Person> teachList, List<Person> marketList, String date, int show_status) {
                // Deep copies mean later edits inside the popup do not change the filter being
                // sent.
                mTeacherData = TrainFilterPopup.deepCopy(teachList);
                mMarketerData = TrainFilterPopup.deepCopy(marketList);
                mTrainDate = date;
                train_status = show_status;
                onStartRefresh();
            }
        });
        trainFilterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                get(R.id.tv_select).setSelected(false);
            }
        });
        trainFilterPopup.showPopupWindow(R.id.line);
        // The people lists are only fetched while empty; the responses push them into the popup if
        // it is still showing.
        if (mvpPresenter != null && mTeacherData.size() == 0)
            mvpPresenter.getTrainTeacher();
        if (mvpPresenter != null && mMarketerData.size() == 0)
            mvpPresenter.getTrainMarketer();
    }

    private void onGetData() {
        // All filter fields go out in one call; with no presenter, nothing is requested.
        if (mvpPresenter != null)
            mvpPresenter.getTrainList(training_order_status, page_number, training_type_big_type, mProvinceCode,
                    mCityCode, mDistrictCode, mTrainDate, mMarketerData, mTeacherData, train_status, key_word);
    }

    protected void onStartRefresh() {
        // Both counters return to 1 so a refresh always starts at the first page. The
        // load-complete state and completed footer are cleared so paging can resume.
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void startRefresh() {
        // post queues the call on the view's message queue instead of running it inside the
        // current call.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    protected void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void stopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    private void stopListAction() {
        stopRefresh();
        stopLoadMore();
        // The completed footer shows once paging has ended, if the list has items.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0)
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
    }

    @Override
    public void onGetTrainListResp(List<Train> data) {
        // A null response on page 1 empties the list; on any page it ends paging.
        if (data == null) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else if (data.size() != 0) {
            if (page_number == 1) {
                mData = data;
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        } else {
            // An empty page 1 clears the rows so the empty view shows; paging ends either way.
            if (page_number == 1) {
                mData = data;
                mAdapter.setNewData(data);
            }
            page_number = -1;
        }
        // Runs after page_number is settled, so the footer check sees the -1 set by this response.
        stopListAction();
    }

    @Override
    public void onError() {
        stopRefresh();
        stopLoadMore();
        // Undoes the increment from onLoadMore; after a failed refresh both counters are already
        // 1.
        page_number = page_number_front;
    }

    @Override
    public void onGetTrainTeacherResp(List<Person> personList) {
        // The fetched list becomes both the popup's teacher list and the teacher filter sent by
        // onGetData.
        mTeacherData = personList;
        if (trainFilterPopup != null && trainFilterPopup.isShowing()) {
            trainFilterPopup.setTeacherData(mTeacherData);
        }
    }

    @Override
    public void onGetTrainMarketerResp(List<Person> personList) {
        mMarketerData = personList;
        if (trainFilterPopup != null && trainFilterPopup.isShowing()) {
            trainFilterPopup.setMarketerData(mMarketerData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 so changes made on the detail screen appear.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            onStartRefresh();
        }
    }
}
