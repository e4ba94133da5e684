/*
 * Lets the user select several courses from a list, passing whole course objects in and out. The
 * incoming selection is read in processLogic, and the presenter then loads the full list.
 * onGetCourseListResp ticks every loaded course whose id matches an incoming one. Tapping a row
 * toggles its flag, and commit returns the ticked courses as a parcelable list.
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

public class TrainReportCourseActivity extends BaseMvpSlideActivity<TrainReportCoursePresenter> implements ITrainReportCourseView, View.OnClickListener {
    private List<TrainReportAllCourse> mData = new ArrayList<>();
    private TrainReportAllCourseAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Holds the incoming selection until the list loads. On commit it is rebuilt and becomes the
     * result.
     */
    private ArrayList<TrainReportAllCourse> mCheckedData = new ArrayList<>();

    public static Intent newInstance(Context context, List<TrainReportAllCourse> checked_data) {
        Intent intent = new Intent(context,TrainReportCourseActivity.class);
        ArrayList<TrainReportAllCourse> list = new ArrayList<>();
        // The list is copied into an ArrayList because parcelable list extras require that type.
        list.addAll(checked_data);
        intent.putParcelableArrayListExtra("checked_data", list);
        return intent;
    }

    @Override
    protected TrainReportCoursePresenter createPresenter() {
        return new TrainReportCoursePresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_report_course);
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainReportAllCourseAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(null != intent){
            mCheckedData = intent.getParcelableArrayListExtra("checked_data");
        }
        if(mvpPresenter != null) {
            mvpPresenter.onGetCourseList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Toggles is_checked: 0 becomes 1, and any other value becomes 0.
            if(mData.get(position).is_checked == 0) {
                mData.get(position).is_checked = 1;
            } else {
                mData.get(position).is_checked = 0;
            }
            mAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            default:
                break;
        }
        UserUtils.disableView(view);
    }

    private void onCommit() {
        Intent intent = new Intent();
        // Cleared and refilled from the current ticks, so deselected courses drop out and the
        // result follows the order of the loaded list.
        mCheckedData.clear();
        for(int i = 0; i < mData.size(); i++) {
            if(mData.get(i).is_checked == 1) {
                mCheckedData.add(mData.get(i));
            }
        }
        intent.putParcelableArrayListExtra("checked_data", mCheckedData);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetCourseListResp(List<TrainReportAllCourse> data) {
        if(data == null) {
            return;
        }
        for(int i = 0; i < mCheckedData.size(); i++) {
            for(int j = 0; j < data.size(); j++) {
                // Matched by id because the incoming courses are unparcelled copies, not the
                // objects in the loaded list.
                if(data.get(j).id.equals(mCheckedData.get(i).id)) {
                    data.get(j).is_checked = 1;
                }
            }
        }
        // The field is replaced, so the click listener and commit read the same list the adapter
        // shows.
        mData = data;
        mAdapter.setNewData(data);
    }
}
