/*
 * Shows the resources picked in PreLessonResActivity and uploads them on commit in two presenter
 * steps. onGetUpdateToken takes the list and answers through onUploadResTaskResp, which passes a
 * non-null result to onUploadRes. onUploadResResp then posts RefreshEvent(0) and closes the
 * screen. A progress dialog stays up from commit until success or onError.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.presenter.prelesson.PreLessonResPostPresenter;
import com.brameno.mdyjh.ui.adapter.prelesson.PreLessonResPostAdapter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonResPostView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传备课资源
 */
public class PreLessonResPostActivity extends BaseMvpActivity<PreLessonResPostPresenter> implements View.OnClickListener, IPreLessonResPostView {
    public static Intent newIntent(Context context, List<PreLessonRes> dataList){
        Intent intent = new Intent(context, PreLessonResPostActivity.class);
        // The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type, which also requires PreLessonRes to be Parcelable.
        intent.putParcelableArrayListExtra("res", new ArrayList<>(dataList));
        return intent;
    }

    private RecyclerView recyclerView;
    private List<PreLessonRes> mDataList;
    private PreLessonResPostAdapter mAdapter;
    private ProcessDialog loadingDialog = null;

    @Override
    protected PreLessonResPostPresenter createPresenter() {
        return new PreLessonResPostPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_pre_lesson_res_post);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PreLessonResPostAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // If the extra is missing the list stays null and the adapter keeps its empty list.
        mDataList = getIntent().getParcelableArrayListExtra("res");
        if(mDataList != null){
            mAdapter.setNewData(mDataList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onCommit() {
        // An empty list shows a toast instead of starting an upload.
        if(mDataList.size() == 0){
            showToast("无内容可上传");
            return;
        }
        showProgressDialog();
        if(mvpPresenter == null) return;
        mvpPresenter.onGetUpdateToken(mDataList);
    }

    @Override
    public void onError() {
        dismissProgressDialog();
        showToast("上传失败，请检查网络");
    }

    @Override
    public void onUploadResTaskResp(List<PreLessonRes> dataList) {
        // A null result from the first step counts as a failure, which closes the dialog and shows
        // the network error toast.
        if(dataList == null){
            onError();
            return;
        }
        if(mvpPresenter == null) return;
        mvpPresenter.onUploadRes(dataList);
    }

    @Override
    public void onUploadResResp() {
        dismissProgressDialog();
        // Code 0 makes PreLessonPlanListActivity reload from page 1, and this screen then
        // finishes.
        EventBus.getDefault().post(new RefreshEvent(0));
        finish();
    }

    private void showProgressDialog() {
        // The dialog is created on first use and reused, so repeated commits show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
