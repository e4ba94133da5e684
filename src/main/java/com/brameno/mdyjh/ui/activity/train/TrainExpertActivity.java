/*
 * Lets the user check training experts from a list fetched through the presenter, and returns the
 * checked ones as a parcelable list. The launch intent carries the experts checked earlier, and
 * once the list arrives, rows whose id matches one of them start checked. Tapping a row flips its
 * flag. Commit sends back every checked row under the same key the launcher used.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainExpert;
import com.brameno.mdyjh.presenter.train.TrainExpertPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainExpertAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainExpertView;

import java.util.ArrayList;
import java.util.List;

public class TrainExpertActivity extends BaseMvpSlideActivity<TrainExpertPresenter> implements ITrainExpertView, View.OnClickListener {
    public static Intent newInstance(Context context, List<TrainExpert> checked_data) {
        Intent intent = new Intent(context, TrainExpertActivity.class);
        // The intent extra needs an ArrayList, so the given list is copied into one. TrainExpert
        // has to be Parcelable for this to work.
        ArrayList<TrainExpert> strings = new ArrayList<>();
        strings.addAll(checked_data);
        intent.putParcelableArrayListExtra("checked_data", strings);
        return intent;
    }

    private RecyclerView recyclerView;
    private TrainExpertAdapter mAdapter;
    private List<TrainExpert> mData  = new ArrayList<>();
    /**
     * Experts checked before this screen opened, used only to seed the checked flags.
     */
    private List<TrainExpert> mOldData  = new ArrayList<>();

    @Override
    protected TrainExpertPresenter createPresenter() {
        return new TrainExpertPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_expert);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null){
            // Replaces the empty default with the list from the intent.
            mOldData = intent.getParcelableArrayListExtra("checked_data");
        }
        if(mvpPresenter != null){
            mvpPresenter.getTrainExpertList();
        }
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainExpertAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Changes only the model flag and redraws that row. The result is built at commit.
            boolean is_checked = mData.get(i).is_checked;
            mData.get(i).is_checked = !is_checked;
            mAdapter.notifyItemChanged(i);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onCommit(){
        ArrayList<TrainExpert> strings = new ArrayList<>();
        // Example: with five rows where the second and fourth are checked, the result holds those
        // two objects in list order. With none checked, an empty list is returned as RESULT_OK.
        for (int i = 0; i < mData.size(); i++){
            if(mData.get(i).is_checked){
                strings.add(mData.get(i));
            }
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("checked_data", strings);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onGetTrainExpertListResp(List<TrainExpert> data) {
        if(data == null) return;
        mData = data;
        // Matching is done by id because the passed experts and the loaded rows are different
        // instances. Each old id checks every row that has that id.
        for(int i = 0; i < mOldData.size(); i++){
            for(int j = 0; j < mData.size(); j++){
                if(mOldData.get(i).id.equals(mData.get(j).id)){
                    mData.get(j).is_checked = true;
                }
            }
        }
        mAdapter.setNewData(mData);
    }
}
