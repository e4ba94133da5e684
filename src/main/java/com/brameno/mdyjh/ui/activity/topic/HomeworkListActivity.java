/*
 * Lists the homework tasks of one training, loaded through the presenter using the train id from
 * the intent. Tapping a row opens that task's home screen, passing along the train id and the
 * row's sys_task_id.
 */
package com.brameno.mdyjh.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.topic.HomeworkList;
import com.brameno.mdyjh.presenter.topic.HomeworkListPresenter;
import com.brameno.mdyjh.ui.adapter.topic.HomeworkListAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.IHomeworkListView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListActivity extends BaseMvpSlideActivity<HomeworkListPresenter> implements IHomeworkListView,
        View.OnClickListener {

    public static Intent newIntent(Context context, String train_id) {
        Intent intent = new Intent(context, HomeworkListActivity.class);
        intent.putExtra("train_id", train_id);
        return intent;
    }

    private RecyclerView recyclerView;
    private HomeworkListAdapter mAdapter;
    private List<HomeworkList> mDataList = new ArrayList<>();
    private String mTrainId;

    @Override
    protected HomeworkListPresenter createPresenter() {
        return new HomeworkListPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_homework_list);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeworkListAdapter(this, mDataList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        mTrainId = getIntent().getStringExtra("train_id");
        if (null != mvpPresenter) {
            mvpPresenter.onGetHomeworkList(mTrainId);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        // The tapped position indexes mDataList, which must stay the same list the adapter shows
        // for the lookup to pick the right task.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(com.brameno.mdyjh.ui.activity.topic.HomeWorkHomeActivity.newIntent(
                    this, mTrainId, mDataList.get(position).sys_task_id));
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetHomeworkListResp(List<HomeworkList> dataList) {
        // A null response leaves the current list untouched, while an empty one replaces it.
        if (null == dataList) {
            return;
        }
        // Reassigned together with the adapter data, so row clicks look up the list now on screen.
        mDataList = dataList;
        mAdapter.setNewData(dataList);
    }
}
