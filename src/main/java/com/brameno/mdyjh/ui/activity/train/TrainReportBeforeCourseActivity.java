/*
 * Lets the user select several courses from a list. Courses chosen earlier arrive as a
 * comma-joined id string, and the choice is returned as comma-joined ids and names. processLogic
 * reads the extras and asks the presenter for the list. onGetCourseListResp ticks the previously
 * chosen ids and swaps the list into the adapter. Tapping a row toggles its flag, and commit joins
 * the ticked rows and echoes the caller's position back.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

public class TrainReportBeforeCourseActivity extends BaseMvpSlideActivity<TrainReportCoursePresenter> implements ITrainReportCourseView, View.OnClickListener {
    private List<TrainReportAllCourse> mData = new ArrayList<>();
    private TrainReportAllCourseAdapter mAdapter;
    private RecyclerView recyclerView;
    private String checkedData;
    /**
     * Not used here except to be returned with the result, so the caller can tell which of its
     * rows this selection belongs to.
     */
    private int mPosition;

    public static Intent newInstance(Context context, String checked_data, int position) {
        Intent intent = new Intent(context,TrainReportBeforeCourseActivity.class);
        intent.putExtra("checked_data", checked_data);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected TrainReportCoursePresenter createPresenter() {
        return new TrainReportCoursePresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_report_before_course);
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
            checkedData = intent.getStringExtra("checked_data");
            mPosition = intent.getIntExtra("position", 0);
        }
        if(mvpPresenter != null) {
            mvpPresenter.onGetCourseList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        // Toggles is_checked: 0 becomes 1, and any other value becomes 0.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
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
        String checked_id = "";
        String checked_name = "";
        // Unticked rows are skipped, and the first ticked row has no leading comma. For example,
        // ticked ids 3 and 7 give "3,7". With no row ticked, both strings are empty.
        for(int i = 0; i < mData.size(); i++) {
            if(mData.get(i).is_checked != 1) continue;
            if(TextUtils.isEmpty(checked_id)) {
                checked_id = mData.get(i).id;
                checked_name = mData.get(i).name;
            } else {
                checked_id = checked_id + "," + mData.get(i).id;
                checked_name = checked_name + "," + mData.get(i).name;
            }
        }
        intent.putExtra("checked_id", checked_id);
        intent.putExtra("checked_name", checked_name);
        intent.putExtra("position", mPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetCourseListResp(List<TrainReportAllCourse> data) {
        if(data == null) {
            return;
        }
        if(!TextUtils.isEmpty(checkedData)) {
            // For example, "3,7" gives two ids, and every loaded course whose id equals one of
            // them is ticked.
            String[] ids = checkedData.split(",");
            for(int i = 0; i < ids.length; i++) {
                for(int j = 0; j < data.size(); j++) {
                    if(data.get(j).id.equals(ids[i])) {
                        data.get(j).is_checked = 1;
                    }
                }
            }
        }
        // The field is replaced, so the click listener and commit read the same list the adapter
        // shows.
        mData = data;
        mAdapter.setNewData(data);
    }
}
