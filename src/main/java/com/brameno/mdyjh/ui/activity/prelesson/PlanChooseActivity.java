/*
 * Shows a paged, searchable list of system lesson plans for the age-group record passed in the
 * launching intent, and passes the user's final choice back to its caller. Requests go through the
 * presenter with the current keyword and page_number. The response callback fills the adapter and
 * sets page_number to -1 once no more pages remain; the load-more listener and stopListAction read
 * that marker to stop paging and show the footer's completed view. A row tap opens
 * PlanDetailsActivity and the tv_new button opens PreLessonEditPlanActivity, both under request
 * code 2001. An OK result from either is relayed as sys_plan_id and activity_title, and then this
 * screen finishes.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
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

/**
 * 系统课程选择
 */
public class PlanChooseActivity extends BaseMvpActivity<PreLessonPlanPresenter> implements IPreLessonPlanView, View.OnClickListener {
    private PreLessonData mPreLessonData;//年龄段标识数据
    private EditText ev_search;
    private XRefreshView xv_fresh;
    private RecyclerView recyclerView;
    private PreLessonPlanAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * Next page to request: 1 is the first page, and -1 marks that the last response was the final
     * page.
     */
    private int page_number = 1;
    /**
     * Page number held before the last load-more, so onError can roll back and the same page is
     * requested again on the next pull.
     */
    protected int page_number_front = 1;
    private List<PreLessonPlan> mDataList = new ArrayList<>();
    private String mKeyWord;//查询关键词 注意：一旦修改好关键词 那么mKeyWord生效，否则为空

    /**
     * random_data is read back in processLogic, and opt_type is forwarded unchanged to
     * PlanDetailsActivity when a row is tapped.
     */
    public static Intent newIntent(Context context, PreLessonData preLessonData, int opt_type) {
        Intent intent = new Intent(context, PlanChooseActivity.class);
        intent.putExtra("random_data", preLessonData);
        intent.putExtra("opt_type", opt_type);
        return intent;
    }


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_plan_choose);
    }

    @Override
    protected PreLessonPlanPresenter createPresenter() {
        return new PreLessonPlanPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_search = get(R.id.ev_search);
        xv_fresh = get(R.id.xv_fresh);
        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Pull-up loading is driven by XRefreshView on this RecyclerView, with mAdapterViewFooter
        // as its footer.
        xv_fresh.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);

        mAdapter = new PreLessonPlanAdapter(this, new ArrayList<>());
        // The adapter's own load-more is switched off so that paging comes only from the
        // XRefreshView listener below.
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(mAdapterViewFooter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.tv_new).setOnClickListener(this);
        xv_fresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // -1 means no further pages: loading ends without a request, and the completed
                // footer appears only when the list already has rows.
                if (page_number == -1) {
                    xv_fresh.setLoadComplete(true);
                    if (mDataList != null && mDataList.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // For example, at page 2 this stores 2 and requests page 3; if that fails,
                    // onError sets page_number back to 2.
                    page_number_front = page_number;
                    page_number++;
                    // mKeyWord stays null until a search is submitted from the keyboard.
                    onGetData(mKeyWord);
                }
            }
        });
        // On the keyboard's search action, hide the keyboard, keep the trimmed text as the keyword
        // and reload from page 1. Returning false leaves the event unconsumed.
        ev_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                EditUtils.hintKbTwo(this);
                mKeyWord = ev_search.getText().toString().trim();
                onStartRefresh();
            }
            return false;
        });
        // A row tap opens the system plan by id with an empty user plan id, type 1 and
        // is_new_start true. Its result is handled in onActivityResult under 2001.
        final int opt_type = getIntent().getIntExtra("opt_type", 1);
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivityForResult(PlanDetailsActivity.newIntent(mContext,
                mDataList.get(position).id, "", 1, true, opt_type), 2001));
    }

    @Override
    protected void processLogic() {
        mPreLessonData = getIntent().getParcelableExtra("random_data");
        // A missing extra is replaced with an empty record, so the plan_id reads below and in
        // onClick have an object to read.
        if (mPreLessonData == null) {
            mPreLessonData = new PreLessonData();
        }
        // The first load uses an empty keyword at page 1.
        onGetData("");
        // The button reads "新建备课" when the record has no plan_id yet, otherwise "修改备课".
        if (TextUtils.isEmpty(mPreLessonData.plan_id)) {
            setViewText(R.id.tv_new, "新建备课");
        } else {
            setViewText(R.id.tv_new, "修改备课");
        }
    }

    private void onGetData(String key_word) {
        if (mvpPresenter != null) {
            mvpPresenter.onGetPreLessonSysPlanByAge(mPreLessonData, key_word, page_number);
        }
    }

    @Override
    public void onGetPreLessonPlanResp(List<PreLessonPlan> datalist) {
        // A null response on page 1 empties the list. On any page it marks the end of paging.
        if (datalist == null) {
            if (page_number == 1) {
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else {
            if (page_number == 1) {
                //第一页
                mDataList = datalist;
                mAdapter.setNewData(datalist);
            } else {
                //加载更多
                if (datalist.size() != 0) {
                    mAdapter.addData(datalist);
                } else {
                    page_number = -1;
                }
            }
            // Any page with fewer than 10 rows is treated as the last one. For example, a first
            // page of 7 rows sets -1, so the next pull-up only shows the completed footer.
            if (datalist.size() < 10) {
                page_number = -1;
            }
        }
        stopListAction();
    }

    /**
     * Resets paging to page 1, re-enables load-more, hides the completed footer and requests with
     * the current keyword.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        xv_fresh.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData(mKeyWord);
    }

    protected void startRefresh() {
        // Refresh and load-more state changes are posted to the view's queue instead of being run
        // inline.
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
        // A failed request restores the page number saved before the last load-more.
        page_number = page_number_front;
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // Runs after each successful response. The completed footer shows only when paging has
        // ended and rows exist.
        if (page_number == -1 && mAdapterViewFooter != null && mDataList != null && mDataList.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_back:
                //返回
                this.finish();
                break;
            case R.id.tv_new:
                // Uses the same request code as a row tap, so onActivityResult handles both
                // results in the same way.
                startActivityForResult(PreLessonEditPlanActivity.newIntent(this, mPreLessonData.plan_id),2001);
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results leave this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Copies the chosen plan's id and title into this activity's own result and closes,
        // handing the choice to the caller.
        if (requestCode == 2001) {
            Intent intent = new Intent();
            intent.putExtra("sys_plan_id", data.getStringExtra("sys_plan_id"));
            intent.putExtra("activity_title", data.getStringExtra("activity_title"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onUploadCoverImageResp(String pathUrl) {

    }

    @Override
    public void onSaveUserPlanBasicsResp(UserPlanData basicsRespData) {

    }

    @Override
    public void onSavePrelessonDetailsResp() {

    }

    @Override
    public void onGetPreLessonDetailsResp(PreLessonData detailsData) {

    }

    @Override
    public void onGetPreLessonSubjectResp(List<PreLessonSubject> categoryData) {

    }

    @Override
    public void onGetPreLessonCoverResp(List<PreLessonCover> coverData) {

    }
}
