/*
 * Picker for one course leader of a training, serving a row in the caller that is identified by an
 * index. The caller passes a training id and that row's position. processLogic stores the position
 * and asks the presenter for the training's leaders, and the returned list replaces the adapter's
 * data. Tapping a leader returns the unchanged position with the leader's id and realname (under
 * "name") and RESULT_OK, so the caller can tell which of its rows to update. Back finishes without
 * a result.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainCourseLeader;
import com.brameno.mdyjh.presenter.train.TrainCourseLeaderPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainCourseLeaderAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainCourseLeaderView;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseLeaderActivity extends BaseMvpSlideActivity<TrainCourseLeaderPresenter> implements
        ITrainCourseLeaderView, View.OnClickListener {
    private RecyclerView recyclerView;
    private TrainCourseLeaderAdapter mAdapter;
    private List<TrainCourseLeader> mData = new ArrayList<>();
    /**
     * Sent back unchanged with the result. It defaults to 0 when the extra is absent.
     */
    private int mPosition;

    public static Intent newInstance(Context context, String trainId, int position) {
        Intent intent = new Intent(context, TrainCourseLeaderActivity.class);
        intent.putExtra("training_id", trainId);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected TrainCourseLeaderPresenter createPresenter() {
        return new TrainCourseLeaderPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_course_leader);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainCourseLeaderAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            mPosition = intent.getIntExtra("position", 0);
            String trainId = intent.getStringExtra("training_id");
            if (mvpPresenter != null) {
                mvpPresenter.onGetTrainCourseLeader(trainId);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        // Here position is the tapped row in this list, which differs from mPosition, the caller's
        // row index.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("position", mPosition);
            intent.putExtra("id", mData.get(position).id);
            intent.putExtra("name", mData.get(position).realname);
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
    public void onGetTrainCourseLeaderResp(List<TrainCourseLeader> dataList) {
        if (null == dataList) {
            return;
        }
        // A null response leaves the previous list in place. Otherwise the fetched list becomes
        // mData, so taps index the same rows the adapter shows.
        mData = dataList;
        mAdapter.setNewData(mData);
    }
}
