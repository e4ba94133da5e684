/*
 * Shows a paged, searchable list of lesson-prep plans, fetching one page at a time from the
 * presenter with the current keyword. The launch extras choose the list type and an opt_type that
 * is forwarded to the detail and creation screens. page_number holds the next page to request, or
 * -1 once paging has ended, and page_number_front keeps the page before a load-more so a failed
 * request can roll back. A search, a pull-down or a RefreshEvent with code 0 all go through
 * onStartRefresh, which restarts at page 1. onGetPreLessonPlanResp then replaces or appends rows
 * and stops both indicators.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.model.prelesson.PreLessonCover;
import com.brameno.mdyjh.model.prelesson.PreLessonData;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.model.prelesson.PreLessonSubject;
import com.brameno.mdyjh.model.prelesson.UserPlanData;
import com.brameno.mdyjh.presenter.prelesson.PreLessonPlanPresenter;
import com.brameno.mdyjh.ui.adapter.prelesson.PreLessonPlanAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonPlanView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 备课方案列表
 */
public class PreLessonPlanListActivity extends BaseMvpActivity<PreLessonPlanPresenter> implements IPreLessonPlanView, View.OnClickListener {
    /**
     * Type 1 selects the template list, which has no create button; any other value shows the
     * user's own plans. opt_type is passed on unchanged to the screens this one opens.
     */
    public static Intent newIntent(Context context, int type, int opt_type){
        Intent intent = new Intent(context, PreLessonPlanListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("opt_type", opt_type);
        return intent;
    }

    private XRefreshView xv_fresh;
    private XAdapterViewFooter mAdapterViewFooter;
    private RecyclerView recyclerView;
    private PreLessonPlanAdapter mAdapter;
    private List<PreLessonPlan> mDataList;
    /**
     * page_number starts at 1, and -1 blocks load-more until a refresh resets it.
     */
    private int page_number = 1, mType;
    /**
     * Holds the page that was current before the latest load-more increment; onError restores it
     * so the failed page is requested again.
     */
    protected int page_number_front = 1;
    private EditText ev_search;
    private String mKeyWord;
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_pre_lesson_plan_list);
    }

    @Override
    protected PreLessonPlanPresenter createPresenter() {
        return new PreLessonPlanPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_search = (EditText) get(R.id.ev_search);
        xv_fresh = get(R.id.xv_fresh);
        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // The footer is attached so XRefreshView drives load-more, and the adapter's own load-more
        // is disabled below, so paging comes only from onLoadMore.
        xv_fresh.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);
        mAdapter = new PreLessonPlanAdapter(this, new ArrayList<>());
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(mAdapterViewFooter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_new).setOnClickListener(this);
        xv_fresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Once paging has ended, the load is marked complete instead of sending a request,
                // and the "no more" footer appears only if the list has at least one item.
                if (page_number == -1) {
                    xv_fresh.setLoadComplete(true);
                    if (mDataList == null || mDataList.size() == 0) return;
                    mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    return;
                }
                // The current page is kept for rollback before advancing. While mDataList is still
                // null, meaning no page has been accepted yet, the page is not advanced, so page 1
                // is requested again.
                page_number_front = page_number;
                if (mDataList != null) page_number += 1;
                onGetData(mKeyWord);
            }
        });
        ev_search.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action triggers a query: the keyword is trimmed, the
            // keyboard hidden and the list reloaded from page 1. Returning false leaves the event
            // unconsumed.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                EditUtils.hintKbTwo(PreLessonPlanListActivity.this);
                mKeyWord = ev_search.getText().toString().trim();
                onStartRefresh();
            }
            return false;
        });
        int optType = getIntent().getIntExtra("opt_type", 1);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Templates pass the item id as the first id argument of PlanDetailsActivity.newIntent
            // and other lists pass it as the second, leaving the other blank.
            if(mType == 1){
                startActivityForResult(PlanDetailsActivity.newIntent(mContext,mDataList.get(position).id,  "", mType,true, optType), 3001);
            } else {
                startActivityForResult(PlanDetailsActivity.newIntent(mContext,"", mDataList.get(position).id, mType,true, optType), 3001);
            }
        });
    }

    @Override
    protected void processLogic() {
        EventBus.getDefault().register(this);
        mType = getIntent().getIntExtra("type", 2);
        if(mType == 1){
            get(R.id.tv_new).setVisibility(View.GONE);
            setViewText(R.id.tv_title, "模板");
        } else {
            get(R.id.tv_new).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_title, "我的备课");
        }
        onGetData("");
    }

    private void onGetData(String mKeyWord) {
        // The parameter shadows the mKeyWord field, so callers pass the keyword explicitly.
        // Requests are dropped if no presenter exists.
        if (mvpPresenter == null) return;
        mvpPresenter.onGetPreLessonPlan(mType, mKeyWord, page_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_new:
                startActivity(PreLessonPlanHomeActivity.newIntent(this, "", "", "", 2, getIntent().getIntExtra("opt_type",1)));
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onSavePrelessonDetailsResp() {

    }

    @Override
    public void onGetPreLessonPlanResp(List<PreLessonPlan> dataList) {
        // A null result ends paging; on page 1 it also empties any rows already shown, so a
        // refresh that returns nothing clears the earlier rows.
        if(dataList == null){
            if (page_number == 1 && mDataList != null) {
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else {
            if (page_number == 1) {
                mDataList = dataList;
                mAdapter.setNewData(mDataList);
            } else {
                if (dataList.size() == 0) {
                    page_number = -1;
                } else {
                    mAdapter.addData(dataList);
                }
            }
            // Ten is treated as a full page, so a shorter page ends paging. For example, page 2
            // returning 7 items appends them and sets page_number to -1, and stopListAction then
            // shows the completed footer.
            if (dataList.size() < 10) {
                page_number = -1;
            }
        }
        stopListAction();
    }

    @Override
    public void onGetPreLessonCoverResp(List<PreLessonCover> dataList) {

    }

    @Override
    public void onUploadCoverImageResp(String cover_url) {

    }

    @Override
    public void onGetPreLessonSubjectResp(List<PreLessonSubject> dataList) {

    }

    @Override
    public void onGetPreLessonDetailsResp(PreLessonData data) {

    }

    @Override
    public void onSaveUserPlanBasicsResp(UserPlanData data) {

    }

    /**
     * Resets both counters, re-enables load-more and hides the completed footer before fetching
     * page 1 with the stored keyword.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        xv_fresh.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData(mKeyWord);
    }

    protected void startRefresh() {
        // These wrappers post to the view's message queue, so each indicator change runs after the
        // current UI work rather than inside the callback that triggered it.
        xv_fresh.post(() -> xv_fresh.startRefresh());
    }

    protected void onStopRefresh() {
        xv_fresh.post(() -> xv_fresh.stopRefresh());
    }

    protected void onStopLoadMore() {
        xv_fresh.post(() -> xv_fresh.stopLoadMore());
    }

    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        // For example, if page 2 advanced to 3 and that request failed, page_number returns to 2,
        // so the next scroll retries page 3.
        page_number = page_number_front;
    }

    private void stopListAction(){
        onStopRefresh();
        onStopLoadMore();
        // Shows the "no more" footer only once paging has ended, and only when the list has items.
        if (page_number == -1 && mAdapterViewFooter != null && mDataList != null && mDataList.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCallBack(RefreshEvent msg){
        // Only code 0 triggers a reload; PreLessonResPostActivity posts that code after a
        // successful upload.
        if(msg.getCode() != 0) return;
        onStartRefresh();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in processLogic; without it EventBus would keep a reference to
        // the destroyed activity and keep calling its subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
