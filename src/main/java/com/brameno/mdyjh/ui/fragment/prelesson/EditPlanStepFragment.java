/*
 * Runs the step-editing page of a lesson-plan editor. It lists the plan's steps in a RecyclerView
 * inside a NestedScrollView, adds empty steps, and opens child activities that add or replace a
 * step's resources and questions. It hands the whole PlanData to the listener for saving or
 * previewing. Plan data is loaded through the presenter whenever a plan id is known, either from
 * the arguments at lazy load or from an IDEvent posted on EventBus. With no id at lazy load, one
 * empty step is added instead. Results from child activities edit mPlanData.step_array in place
 * and only notify the adapter, so they rely on the adapter showing that same list.
 */
package com.brameno.mdyjh.ui.fragment.prelesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.event.IDEvent;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.PlanStep;
import com.brameno.mdyjh.model.prelesson.PlanStepRes;
import com.brameno.mdyjh.model.prelesson.PlanVideo;
import com.brameno.mdyjh.model.prelesson.TextSearch;
import com.brameno.mdyjh.presenter.prelesson.PreLessonEditPlanPresenter;
import com.brameno.mdyjh.ui.activity.prelesson.PlanResPreviewActivity;
import com.brameno.mdyjh.ui.activity.prelesson.PlanStepQuestionActivity;
import com.brameno.mdyjh.ui.activity.prelesson.PlanVideoPlayerActivity;
import com.brameno.mdyjh.ui.adapter.prelesson.PreLessonStepAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonEditPlanView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the edit-plan view callbacks, but only the plan-data response does work here; saving
 * is handed to the listener rather than the presenter.
 */
public class EditPlanStepFragment extends BaseMvpFragment<PreLessonEditPlanPresenter>
implements IPreLessonEditPlanView, View.OnClickListener {
    private NestedScrollView mNestedScrollView;
    private RecyclerView recyclerView;
    private PreLessonStepAdapter mAdapter;
    private PlanData mPlanData;
    /**
     * May be null; every call through it is guarded, so clicks do nothing when no listener is set.
     */
    private onStepListener mListener;

    public interface onStepListener {
        void onUp();
        void onSave(PlanData data, boolean isPreview);
    }

    /**
     * The plan id goes into the arguments bundle, but the listener is set on the instance only, so
     * a fragment rebuilt from its arguments has no listener until setListener is called again.
     */
    public static EditPlanStepFragment newInstance(String plan_id, onStepListener listener) {
        EditPlanStepFragment fragment = new EditPlanStepFragment();
        Bundle bundle = new Bundle();
        bundle.putString("plan_id", plan_id);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(onStepListener listener) {
        this.mListener = listener;
    }

    @Override
    protected PreLessonEditPlanPresenter createPresenter() {
        return new PreLessonEditPlanPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_edit_plan_step, null);
    }

    @Override
    protected void bindViews(View root) {
        mNestedScrollView = (NestedScrollView) get(R.id.scrollView);
        recyclerView = (RecyclerView) get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with an empty list; lazyLoad replaces it with mPlanData.step_array.
        mAdapter = new PreLessonStepAdapter(mContext, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_add_step).setOnClickListener(this);
        get(R.id.tv_up).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        get(R.id.tv_plan_video).setOnClickListener(this);
        get(R.id.iv_preview).setOnClickListener(this);
        // Adding a new item passes a fresh PlanStepRes, the clicked step position and a resource
        // position of -1 under request code 1001, which onActivityResult treats as an append.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.fl_res) {
                startActivityForResult(PlanResPreviewActivity.newIntent(mContext,
                        new PlanStepRes(2), position, -1), 1001);
            } else if (view.getId() == R.id.fl_question) {
                startActivityForResult(PlanStepQuestionActivity.newIntent(mContext,
                        new PlanStepRes(1), position, -1), 1001);
            }
        });
        // Editing an existing item passes the current resource and both positions under request
        // code 1002, which onActivityResult treats as a replace at res_position.
        mAdapter.setListener(new PreLessonStepAdapter.onChangeListener() {
            @Override
            public void onChangeRes(int position, int res_position) {
                startActivityForResult(PlanResPreviewActivity.newIntent(mContext,
                        mPlanData.step_array.get(position).resources_array.get(res_position),
                        position, res_position), 1002);
            }

            @Override
            public void onChangeQuestion(int position, int res_position) {
                startActivityForResult(PlanStepQuestionActivity.newIntent(mContext,
                        mPlanData.step_array.get(position).resources_array.get(res_position),
                        position, res_position), 1002);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Registration happens here and unregistration in onDestroy, so IDEvents are received only
        // after the first lazy load.
        EventBus.getDefault().register(this);
        if (mPlanData == null) {
            mPlanData = new PlanData();
        }
        // The id from the arguments overwrites any id set earlier, including one received through
        // planIdCallBack.
        mPlanData.plan_id = getArguments().getString("plan_id");
        if (mPlanData.step_array == null) {
            mPlanData.step_array = new ArrayList<>();
        }
        // Binds the step list before any load, so steps added by addEmptyStep and later edits go
        // into the same list.
        mAdapter.setNewData(mPlanData.step_array);
        // An existing plan is fetched and its steps arrive in onGetPreLessonPlanDataResp; without
        // an id or presenter, the page starts with one blank step.
        if (!TextUtils.isEmpty(mPlanData.plan_id) && mvpPresenter != null) {
            mvpPresenter.onGetPreLessonPlanData(2, mPlanData.plan_id);
        } else {
            addEmptyStep();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_preview: // 预览
                onCommit(true);
                break;
            case R.id.tv_add_step: // 添加步骤
                addEmptyStep();
                break;
            case R.id.tv_commit: // 提交
                onCommit(false);
                break;
            case R.id.tv_plan_video: // 查看教案视频
                if (mPlanData != null && !TextUtils.isEmpty(mPlanData.model_course_url)) {
                    startActivity(PlanVideoPlayerActivity.newIntent(mContext,
                            new PlanVideo(mPlanData.model_course_id, mPlanData.model_course_url)));
                }
                break;
            case R.id.tv_up: // 上一步
                if (mListener != null) {
                    mListener.onUp();
                }
                break;
            default:
                break;
        }
        // Runs after every click, whichever branch was taken.
        UserUtils.disableView(v);
    }

    /**
     * Sends mPlanData as it stands, with no checks; the only difference between preview and commit
     * is the flag.
     */
    private void onCommit(boolean isPreview) {
        if (mListener != null) {
            mListener.onSave(mPlanData, isPreview);
        }
    }

    /**
     * The step is added through the adapter, not to mPlanData.step_array directly.
     */
    private void addEmptyStep() {
        if (mPlanData == null) {
            mPlanData = new PlanData();
        }
        PlanStep mStep = new PlanStep();
        mAdapter.addData(mStep);
        scrollToBottom();
    }

    private void scrollToBottom() {
        // The 100 ms delay lets the newly added row be laid out before scrolling, so the scroll
        // reaches the real bottom.
        mNestedScrollView.postDelayed(() -> mNestedScrollView.fullScroll(View.FOCUS_DOWN), 100);
    }

    //==================================================================================
    // IPreLessonEditPlanView 接口实现
    //==================================================================================
    @Override
    public void onGetPreLessonPlanDataResp(PlanData data) {
        // A null response leaves the current data and list untouched.
        if (data == null) return;
        mPlanData = data;
        if (mPlanData.step_array == null) {
            mPlanData.step_array = new ArrayList<>();
        }
        setViewText(R.id.tv_plan_title, data.activity_title);
        if (!TextUtils.isEmpty(mPlanData.model_course_url)) {
            get(R.id.tv_plan_video).setVisibility(View.VISIBLE);
        } else {
            get(R.id.tv_plan_video).setVisibility(View.GONE);
        }

        // After the step_array null check above this always holds; an empty step list from the
        // server still shows one blank step.
        if (data.step_array != null) {
            mAdapter.setNewData(mPlanData.step_array);
            if (data.step_array.size() == 0) {
                addEmptyStep();
            }
        }
    }

    @Override
    public void onSavePlanResp(boolean isPreview, PlanData data, int saveSuccIndex) {

    }

    @Override
    public void onGetPlanSearchResult(int type, List<TextSearch> dataList) {

    }

    /**
     * Example: request 1001 returning step_position 2 and a res_data object on a three-step plan
     * appends that resource to step 2, creating its resources_array if needed, then redraws row 2.
     * Cancelled results or results without an Intent are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {// 添加
                // A missing extra falls back to step 0.
                int pos = data.getIntExtra("step_position", 0);
                PlanStepRes res = data.getParcelableExtra("res_data");
                // A position past the end of the list drops the result silently.
                if (mPlanData != null && mPlanData.step_array != null && pos < mPlanData.step_array.size()) {
                    if (mPlanData.step_array.get(pos).resources_array == null) {
                        mPlanData.step_array.get(pos).resources_array = new ArrayList<>();
                    }
                    mPlanData.step_array.get(pos).resources_array.add(res);
                    mAdapter.notifyItemChanged(pos);
                }
            } else if (requestCode == 1002) { // 编辑
                int step_pos = data.getIntExtra("step_position", 0);
                int res_pos = data.getIntExtra("res_position", -1);
                PlanStepRes res = data.getParcelableExtra("res_data");
                if (mPlanData != null && mPlanData.step_array != null && step_pos < mPlanData.step_array.size()) {
                    // A step with no resources or a res_position beyond its list drops the edit.
                    if (mPlanData.step_array.get(step_pos).resources_array != null && res_pos < mPlanData.step_array.get(step_pos).resources_array.size()) {
                        mPlanData.step_array.get(step_pos).resources_array.set(res_pos, res);
                        mAdapter.notifyItemChanged(step_pos);
                    }
                }
            }
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. It replaces mPlanData.plan_id and reloads the plan, but unlike
     * lazyLoad adds no blank step when the id is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void planIdCallBack(IDEvent msg) {
        if (mPlanData == null) {
            mPlanData = new PlanData();
        }
        mPlanData.plan_id = msg.getID();
        if (!TextUtils.isEmpty(mPlanData.plan_id) && mvpPresenter != null) {
            mvpPresenter.onGetPreLessonPlanData(2, mPlanData.plan_id);
        }
    }
}
