/*
 * Multi-select list of business contacts, capped at three, that returns the chosen contacts to the
 * caller. The caller's current picks arrive as the parcelable "data" list and are kept in
 * mOldData. processLogic asks the presenter for the full contact list. onGetTrainBusinessContact
 * then marks each fetched entry whose mobile matches an old pick before handing the list to the
 * adapter. Item taps toggle is_checked in place. Commit builds a new TrainContacts for each
 * checked entry, carrying only name and mobile, and returns them under "data" with RESULT_OK.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainContacts;
import com.brameno.mdyjh.model.train.TrainContactsList;
import com.brameno.mdyjh.presenter.train.TrainBusinessPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainBusinessListAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainBusinessView;

import java.util.ArrayList;
import java.util.List;

public class TrainBusinessActivity extends BaseMvpSlideActivity<TrainBusinessPresenter> implements
        ITrainBusinessView, View.OnClickListener{
    private RecyclerView recyclerView;
    private TrainBusinessListAdapter mAdapter;
    /**
     * Starts as an empty list so the adapter built in bindViews has data before the presenter
     * responds. It is later replaced by the fetched list.
     */
    private List<TrainContactsList> mData = new ArrayList<>();
    /**
     * These old picks are matched against fetched contacts by mobile only.
     */
    private List<TrainContacts> mOldData;

    public static Intent newInstance(Context context, ArrayList<TrainContacts> trainContactsList){
        Intent intent = new Intent(context , TrainBusinessActivity.class);
        intent.putParcelableArrayListExtra("data" , trainContactsList);
        return intent;
    }

    @Override
    protected TrainBusinessPresenter createPresenter() {
        return new TrainBusinessPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_business);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainBusinessListAdapter(this , mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (null != intent) {
            mOldData = intent.getParcelableArrayListExtra("data");
            if (mvpPresenter != null){
                mvpPresenter.onGetTrainBusinessContact();
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        // Each tap counts the checked rows by scanning mData, and the adapter used here comes from
        // bindViews. Example: with rows 0, 2 and 4 checked, total is 3. Tapping row 1 then shows
        // the toast and returns, while tapping row 2 unchecks it.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            int total = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).is_checked) {
                    total++;
                }
            }
            // at most 3 partners may be selected; unchecking is always allowed
            if (total >= 3 && !mData.get(position).is_checked) {
                showToast("最多选择3个商务合作人");
                return;
            }
            boolean checked = mData.get(position).is_checked;
            mData.get(position).is_checked = !checked;
            // Only the tapped row is redrawn, since only its flag changed.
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
        ArrayList<TrainContacts> result = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).is_checked) {
                TrainContacts trainContacts = new TrainContacts();
                // realname is copied into appellation. No other field of the fetched entry is
                // carried into the result.
                trainContacts.appellation = mData.get(i).realname;
                trainContacts.mobile = mData.get(i).mobile;
                result.add(trainContacts);
            }
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data" , result);
        setResult(RESULT_OK , intent);
        finish();
    }

    @Override
    public void onGetTrainBusinessContact(List<TrainContactsList> dataList) {
        if (null == dataList) {
            return;
        }
        // The fetched list becomes mData before marking, so the click listener and commit read the
        // same objects the adapter shows. Fetched contacts with no matching mobile keep the
        // is_checked value from the response.
        mData = dataList;
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mOldData.size(); j++) {
                if(mOldData.get(j).mobile.equals(dataList.get(i).mobile)){
                    dataList.get(i).is_checked = true;
                }
            }
        }
        mAdapter.setNewData(mData);
    }
}
