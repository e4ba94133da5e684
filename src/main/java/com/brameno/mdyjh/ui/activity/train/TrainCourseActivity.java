/*
 * Course list where each course can be put in one of two modes or left unselected; only the
 * selected courses are returned. newInstance copies the caller's current selections into "data"
 * and the train id into the "kindergarten_id" key. processLogic keeps the selections as mOldData
 * and asks the presenter for the courses of that id. When they arrive, each fetched course takes
 * the training_course_type of the old entry with the same id, so earlier choices reappear. Taps on
 * the rb_extend or rb_use child views change that type in place, and commit returns each course
 * whose type is non-zero.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainCourse;
import com.brameno.mdyjh.presenter.train.TrainCoursePresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainCourseListAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainCourseView;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseActivity extends BaseMvpSlideActivity<TrainCoursePresenter> implements
        ITrainCourseView, View.OnClickListener{
    private RecyclerView recyclerView;
    private TrainCourseListAdapter mAdapter;
    private List<TrainCourse> mData = new ArrayList<>();
    private List<TrainCourse> mOldData;

    public static Intent newInstance(Context context, String trainId, List<TrainCourse> trainCourseList){
        Intent intent = new Intent(context , TrainCourseActivity.class);
        intent.putExtra("kindergarten_id" , trainId);
        // The copy is needed because putParcelableArrayListExtra takes an ArrayList, while callers
        // may hold any List.
        ArrayList<TrainCourse> data = new ArrayList<>();
        data.addAll(trainCourseList);
        intent.putParcelableArrayListExtra("data" , data);
        return intent;
    }

    @Override
    protected TrainCoursePresenter createPresenter() {
        return new TrainCoursePresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_course);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainCourseListAdapter(this , mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null){
            String trainId = intent.getStringExtra("kindergarten_id");
            mOldData = intent.getParcelableArrayListExtra("data");
            if (mvpPresenter != null){
                mvpPresenter.onGetTrainCourse(trainId);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        // mAdapter is created in bindViews, so bindViews must run before setListener.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // training_course_type is used as a three-state value: 0 for unselected, 1 set by
            // rb_extend, 2 set by rb_use. Tapping the button for the current state clears it to 0,
            // and tapping the other button switches to that state. Example: with type 2, tapping
            // rb_extend gives 1, and tapping rb_extend again gives 0.
            if (view.getId() == R.id.rb_extend) {
                if (mData.get(position).training_course_type == 1) {
                    mData.get(position).training_course_type = 0;
                } else {
                    mData.get(position).training_course_type = 1;
                }
            } else if (view.getId() == R.id.rb_use) {
                if (mData.get(position).training_course_type == 2) {
                    mData.get(position).training_course_type = 0;
                } else {
                    mData.get(position).training_course_type = 2;
                }
            }
            // Taps on any other child view leave the type unchanged but still redraw the row.
            mAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            default:break;
        }
        UserUtils.disableView(v);
    }

    private void onCommit(){
        ArrayList<TrainCourse> result = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            // The returned items are the same objects shown in the list, so they keep every field
            // of the fetched course along with the chosen type.
            if (mData.get(i).training_course_type != 0) {
                result.add(mData.get(i));
            }
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data" , result);
        setResult(RESULT_OK , intent);
        finish();
    }

    @Override
    public void onGetTrainCourseResp(List<TrainCourse> dataList) {
        if (null == dataList) {
            return;
        }
        mData = dataList;
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mOldData.size(); j++) {
                // If several old entries share an id, the last one in mOldData sets the type.
                // Fetched courses with no match keep the type from the response.
                if(mOldData.get(j).id == dataList.get(i).id){
                    mData.get(i).training_course_type = mOldData.get(j).training_course_type;
                }
            }
        }
        mAdapter.setNewData(mData);
    }
}
