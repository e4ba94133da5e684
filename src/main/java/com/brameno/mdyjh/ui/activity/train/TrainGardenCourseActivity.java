/*
 * Shows the course list of one kindergarten and opens an add screen for new courses. The
 * kindergarten id and province code come from the launch intent. The id drives every list load,
 * while the province code is only handed on to the add screen. When the add screen returns
 * RESULT_OK under request code 7001, the list is fetched again, so a new course appears without
 * leaving this screen.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainGardenCourse;
import com.brameno.mdyjh.presenter.train.TrainGardenCoursePresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainGardenCourseAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainGardenCourseView;

import java.util.ArrayList;
import java.util.List;

public class TrainGardenCourseActivity extends BaseMvpSlideActivity<TrainGardenCoursePresenter> implements ITrainGardenCourseView, View.OnClickListener {
    public static Intent newInstance(Context context, String kindergarten_id, String province_code) {
        Intent intent = new Intent(context, TrainGardenCourseActivity.class);
        intent.putExtra("kindergarten_id", kindergarten_id);
        intent.putExtra("province_code", province_code);
        return intent;
    }
    private RecyclerView recyclerView;
    private TrainGardenCourseAdapter mAdapter;
    private List<TrainGardenCourse> mData  = new ArrayList<>();
    /**
     * Key for every course-list request, and also passed to the add screen.
     */
    private String  mKinderId;
    /**
     * Only forwarded to the add screen.
     */
    private String  mProvinceId;

    @Override
    protected TrainGardenCoursePresenter createPresenter() {
        return new TrainGardenCoursePresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_garden_course);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null){
            mKinderId = intent.getStringExtra("kindergarten_id");
            mProvinceId = intent.getStringExtra("province_code");
            // The load runs only when an intent is present, since the id comes from it.
            if(mvpPresenter != null){
                mvpPresenter.onGetGardenCourseList(mKinderId);
            }
        }
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainGardenCourseAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(UserUtils.getFooterView(this, recyclerView, 1));
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // Request code 7001 links the add screen's answer to the reload in
                // onActivityResult.
                this.startActivityForResult(TrainGardenCourseAddActivity.newInstance(this, mKinderId, mProvinceId), 7001);
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetGardenCourseListResp(List<TrainGardenCourse> dataList) {
        // A null response keeps the current list.
        if(dataList == null) return;
        mData = dataList;
        mAdapter.setNewData(dataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled add, leaves the list unchanged.
        if(requestCode == 7001 && resultCode == RESULT_OK){
            if(mvpPresenter != null){
                mvpPresenter.onGetGardenCourseList(mKinderId);
            }
        }
    }
}
