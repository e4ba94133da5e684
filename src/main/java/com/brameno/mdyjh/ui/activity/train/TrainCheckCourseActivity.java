/*
 * Single-choice picker of courses that returns the tapped course to the caller. The previously
 * chosen course comes in as the "checked_data" parcelable. When the presenter delivers the full
 * list, onGetCourseListResp sets is_checked to 1 on the entry with the same id, and the adapter
 * receives the marked list. Tapping any row finishes at once, returning that row's object under
 * "checked_data" with RESULT_OK. Back finishes without a result.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainReportAllCourse;
import com.brameno.mdyjh.presenter.train.TrainReportCoursePresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainReportAllCourseAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainReportCourseView;

import java.util.ArrayList;
import java.util.List;

public class TrainCheckCourseActivity extends BaseMvpSlideActivity<TrainReportCoursePresenter> implements
        ITrainReportCourseView, View.OnClickListener {
    private RecyclerView recyclerView;
    private TrainReportAllCourseAdapter mAdapter;
    private List<TrainReportAllCourse> mData = new ArrayList<>();
    /**
     * Stays null when no course was passed in, and then no row is marked.
     */
    private TrainReportAllCourse mCheckedData;

    public static Intent newInstance(Context context, TrainReportAllCourse trainReportAllCourse) {
        Intent intent = new Intent(context, TrainCheckCourseActivity.class);
        intent.putExtra("checked_data", trainReportAllCourse);
        return intent;
    }

    @Override
    protected TrainReportCoursePresenter createPresenter() {
        return new TrainReportCoursePresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_course_check);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainReportAllCourseAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (null != intent) {
            mCheckedData = intent.getParcelableExtra("checked_data");
        }

        // The fetch runs even when the intent was missing, so the list still loads with nothing
        // preselected.
        if (mvpPresenter != null) {
            mvpPresenter.onGetCourseList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // mData is read at tap time, so position indexes the list last passed to setNewData.
            intent.putExtra("checked_data", mData.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetCourseListResp(List<TrainReportAllCourse> dataList) {
        if (null == dataList) {
            return;
        }
        if (mCheckedData != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // Every entry whose id equals the passed course's id gets is_checked 1. All other
                // entries keep the value from the response.
                if (dataList.get(i).id.equals(mCheckedData.id)) {
                    dataList.get(i).is_checked = 1;
                }
            }
        }
        mData = dataList;
        mAdapter.setNewData(mData);
    }
}
