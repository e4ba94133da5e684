/*
 * Shows the meeting courses of one training and lets the user add more. The intent supplies the
 * train id and is_skip. is_skip decides whether the top button reads "跳过" and goes on to the
 * training detail screen, or reads "关闭" and just closes. Adding a course opens
 * TrainMeetingCourseAddActivity for a result with request code 7001. Only a RESULT_OK reply for
 * that code reloads the list through the presenter, which delivers it to
 * onGetGardenCourseListResp.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.train.TrainGardenCourse;
import com.brameno.mdyjh.presenter.train.TrainGardenMeetingPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainMeetingCourseAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainMeetingCourseView;

import java.util.ArrayList;
import java.util.List;

public class TrainMeetingCourseActivity extends BaseMvpActivity<TrainGardenMeetingPresenter> implements ITrainMeetingCourseView, View.OnClickListener {

    private RecyclerView recyclerView;
    private TrainMeetingCourseAdapter mAdapter;
    private List<TrainGardenCourse> mData =  new ArrayList<>();
    private String mTrainId;
    private boolean mIsSkip;

    public static Intent newIntent(Context context, String train_id, boolean is_skip) {
        Intent intent = new Intent(context, TrainMeetingCourseActivity.class);
        intent.putExtra("train_id", train_id);
        intent.putExtra("is_skip", is_skip);
        return intent;
    }

    @Override
    protected TrainGardenMeetingPresenter createPresenter() {
        return new TrainGardenMeetingPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_meeting_course);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainMeetingCourseAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
        // The footer view from UserUtils is used as the list's empty-state view.
        mAdapter.setEmptyView(UserUtils.getFooterView(this,recyclerView, 1));
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            mTrainId = intent.getStringExtra("train_id");
            // If the extra is missing, is_skip defaults to false, so the button reads "关闭" and
            // only closes.
            mIsSkip = intent.getBooleanExtra("is_skip", false);
            if(mIsSkip) {
                setViewText(R.id.tv_back, "跳过");
            } else {
                setViewText(R.id.tv_back, "关闭");
            }

            if (mvpPresenter != null) {
                mvpPresenter.onGetTrainMeetingCourse(mTrainId);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.tv_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {
            // Request code 7001 must match the check in onActivityResult, or the list will not
            // reload after a course is added.
            startActivityForResult(TrainMeetingCourseAddActivity.newIntent(this, mTrainId), 7001);
        } else if (id == R.id.tv_back) {
            if(mIsSkip) {
                // Skipping goes on to the detail screen in place of this one.
                startActivity(TrainDetailActivity.newIntent(mContext, -1, mTrainId));
                finish();
            } else {
                finish();
            }
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetGardenCourseListResp(List<TrainGardenCourse> data) {
        // A null response is ignored, and the list shown stays as it was.
        if(data == null) return;
        mData = data;
        mAdapter.setNewData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add, or any other request code, leaves the current list unchanged.
        if(requestCode == 7001 && resultCode == RESULT_OK) {
            if (mvpPresenter != null) {
                mvpPresenter.onGetTrainMeetingCourse(mTrainId);
            }
        }
    }
}
