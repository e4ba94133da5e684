/*
 * Lets the user check any number of training teachers as helpers and returns their ids and names
 * as two comma-joined strings. The launch intent carries the current master id and helper ids.
 * processLogic reads them and asks the presenter for the teacher list. onGetTrainTeacherResp then
 * drops the master from that list and pre-checks the known helpers before showing it. Tapping a
 * row flips its checked flag, and commit gathers the checked rows in list order.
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

public class TrainDispatchHelpActivity extends BaseMvpSlideActivity<TrainDispatchPresenter> implements ITrainDispatchView, View.OnClickListener {
    /**
     * master_id is removed from the list. helper_id is a comma-joined id string whose entries
     * start out checked.
     */
    public static Intent newInstance(Context context, String master_id, String helper_id) {
        Intent intent = new Intent(context, TrainDispatchHelpActivity.class);
        intent.putExtra("master_id", master_id);
        intent.putExtra("helper_id", helper_id);
        return intent;
    }

    private RecyclerView recyclerView;
    private TrainDispatchAdapter mAdapter;
    /**
     * Replaced by the presenter's list when the response arrives. The item-click and commit code
     * read this field, so they work on the same list the adapter shows.
     */
    private List<Person> mData  = new ArrayList<>();
    private String master_id;
    private String helper_id;


    @Override
    protected TrainDispatchPresenter createPresenter() {
        return new TrainDispatchPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_dispatch_help);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null){
            master_id = intent.getStringExtra("master_id");
            helper_id = intent.getStringExtra("helper_id");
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
        get(R.id.tv_commit).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Toggles only the flag on the model and redraws that one row. Nothing is sent until
            // commit.
            boolean is_checked = mData.get(i).is_checked;
            mData.get(i).is_checked = !is_checked;
            mAdapter.notifyItemChanged(i);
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
        }
        UserUtils.disableView(v);
    }

    private void onCommit(){
        // Example: checked rows with ids 3 and 9 and names A and B give ids "3,9" and names "A,B".
        // With nothing checked, both strings stay empty and are still returned as RESULT_OK.
        String ids = "";
        String names = "";
        for(int i = 0; i < mData.size(); i++){
            if(mData.get(i).is_checked) {
                // The first checked row starts each string, and later rows append with a leading
                // comma, so no separator is left at either end.
                if(TextUtils.isEmpty(ids)){
                    ids = mData.get(i).id;
                    names = mData.get(i).realname;
                }else{
                    ids += ","+mData.get(i).id;
                    names += ","+mData.get(i).realname;
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("id", ids);
        intent.putExtra("name", names);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetTrainTeacherResp(List<Person> data) {
        if(data == null) return;
        if(!TextUtils.isEmpty(master_id)){
            for(int i = 0; i < data.size(); i++){
                // Removes only the first row whose id equals the master, so the master cannot also
                // be picked as a helper.
                if(data.get(i).id.equals(master_id)){
                    data.remove(i);
                    break;
                }
            }
        }
        if(!TextUtils.isEmpty(helper_id)){
            String [] ids = helper_id.split("[,]");
            for(int i = 0; i < ids.length; i++){
                for(int j = 0; j < data.size(); j++){
                    if(ids[i].equals(data.get(j).id)){
                        // Every row that matches a helper id is checked. Ids that no longer appear
                        // in the list are ignored.
                        data.get(j).is_checked = true;
                    }
                }
            }
        }
        mData = data;
        mAdapter.setNewData(data);
    }
}
