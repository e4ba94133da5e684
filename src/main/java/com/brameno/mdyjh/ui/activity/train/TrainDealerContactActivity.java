/*
 * Lets the user pick contacts of one dealer and hands them back to the caller as organizer
 * entries. The caller passes the dealer id and name, plus the organizers already chosen. The
 * presenter fetches the dealer's contacts by id and reports back through
 * onGetTrainDealerContactResp, which pre-checks any contact whose mobile matches an earlier pick.
 * Tapping a row flips its checked flag. Commit turns each checked contact into a TrainOrganizer
 * and returns them as a RESULT_OK result under the "data" extra, the same key used for the input
 * list.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainDealerContact;
import com.brameno.mdyjh.model.train.TrainOrganizer;
import com.brameno.mdyjh.presenter.train.TrainDealerContactPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainDealerContactListAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainDealerContactView;

import java.util.ArrayList;
import java.util.List;

public class TrainDealerContactActivity extends BaseMvpSlideActivity<TrainDealerContactPresenter>
       implements ITrainDealerContactView, View.OnClickListener {

    private String dealer_id;
    private String dealer_name;
    private RecyclerView recyclerView;
    private TrainDealerContactListAdapter mAdapter;

    /**
     * Backs the adapter and holds each row's is_checked state; the whole list is replaced when the
     * fetched contacts arrive.
     */
    private List<TrainDealerContact> mData = new ArrayList<>();
    /**
     * Organizers chosen earlier, used only to match phone numbers when the fetched list arrives.
     */
    private List<TrainOrganizer> mOldData = new ArrayList<>();

    public static Intent newInstance(Context context, String dealer_id, String dealer_name, ArrayList<TrainOrganizer> data) {
        Intent intent = new Intent(context, TrainDealerContactActivity.class);
        intent.putExtra("dealer_id", dealer_id);
        intent.putExtra("dealer_name", dealer_name);
        intent.putParcelableArrayListExtra("data", data);
        return intent;
    }

    @Override
    protected TrainDealerContactPresenter createPresenter() {
        return new TrainDealerContactPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_dealer_contact);
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainDealerContactListAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before the fetch is started because the response handler compares against this
            // list.
            mOldData = intent.getParcelableArrayListExtra("data");
            dealer_id = intent.getStringExtra("dealer_id");
            dealer_name = intent.getStringExtra("dealer_name");
            if (mvpPresenter != null) {
                mvpPresenter.onGetTrainDealerContact(dealer_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        // Needs mAdapter to exist already, since bindViews creates it. The toggle changes the
        // model object itself, and notifyItemChanged redraws only that row.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            boolean is_checked = mData.get(i).is_checked;
            mData.get(i).is_checked = !is_checked;
            mAdapter.notifyItemChanged(i);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onCommit() {
        // Results follow the order of the fetched list: with three contacts where the first and
        // third are checked, two organizers come back, both carrying the same dealer name and id.
        ArrayList<TrainOrganizer> dataList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).is_checked) {
                TrainOrganizer organizer = new TrainOrganizer();
                organizer.name = dealer_name;
                // dealer_id must hold a numeric string here, because Integer.valueOf parses it and
                // throws NumberFormatException otherwise.
                organizer.distributor_id = Integer.valueOf(dealer_id);
                organizer.contacts = mData.get(i).contact_name;
                organizer.phone = mData.get(i).contact_mobile;
                dataList.add(organizer);
            }
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", dataList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetTrainDealerContactResp(List<TrainDealerContact> data) {
        // A null response keeps the current list and its checks unchanged.
        if (data == null) {
            return;
        }
        mData = data;
        // Pre-check contacts whose phone matches an already chosen organizer
        for (int i = 0; i < mData.size(); i++) {
            // Matching uses exact string equality of phone numbers. A contact matched by several
            // organizers is simply set true again, and nothing is unchecked here.
            for (int j = 0; j < mOldData.size(); j++) {
                if (mOldData.get(j).phone.equals(data.get(i).contact_mobile)) {
                    data.get(i).is_checked = true;
                }
            }
        }
        // The adapter was built with the earlier empty list, so it must be given the new list
        // before it can show it.
        mAdapter.setNewData(mData);
    }
}
