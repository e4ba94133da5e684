/*
 * Shows the training teacher list so the user can pick one master, and returns that person's id
 * and name as soon as a row is tapped. The launch intent carries the current master id. After
 * processLogic asks the presenter for the list, onGetTrainTeacherResp uses that id to mark the
 * matching row checked. There is no commit button, and back closes the screen without setting a
 * result.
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
import com.brameno.mdyjh.model.Person;
import com.brameno.mdyjh.presenter.train.TrainDispatchPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainDispatchAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainDispatchView;

import java.util.ArrayList;
import java.util.List;

public class TrainDispatchMasterActivity extends BaseMvpSlideActivity<TrainDispatchPresenter> implements ITrainDispatchView, View.OnClickListener {
    /**
     * master_id may be empty when no master has been chosen yet, and then no row is marked.
     */
    public static Intent newInstance(Context context, String master_id) {
        Intent intent = new Intent(context, TrainDispatchMasterActivity.class);
        intent.putExtra("master_id", master_id);
        return intent;
    }

    private RecyclerView recyclerView;
    private TrainDispatchAdapter mAdapter;
    private List<Person> mData  = new ArrayList<>();
    private String master_id;

    @Override
    protected TrainDispatchPresenter createPresenter() {
        return new TrainDispatchPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_dispatch_master);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null){
            master_id = intent.getStringExtra("master_id");
        }
        if(mvpPresenter != null){
            mvpPresenter.getTrainTeacher();
        }
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainDispatchAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Reads from mData, which onGetTrainTeacherResp points at the adapter's list, so the
            // tapped index matches the row shown.
            Intent intent = new Intent();
            intent.putExtra("id", mData.get(i).id);
            intent.putExtra("name", mData.get(i).realname);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetTrainTeacherResp(List<Person> data) {
        if(data == null) return;
        if(!TextUtils.isEmpty(master_id)){
            for(int i = 0; i < data.size(); i++){
                // Marks only the first matching row, as the current choice.
                if(data.get(i).id.equals(master_id)){
                    data.get(i).is_checked = true;
                    break;
                }
            }
        }
        mData = data;
        mAdapter.setNewData(data);
    }
}
