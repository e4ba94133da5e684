/*
 * Lists the media items of one kindergarten. The kindergarten id from the intent extra goes to the
 * presenter. When onGetMediaListResp is called, the returned list replaces both mData and the
 * adapter's data. An empty-state layout is registered on the adapter, with the RecyclerView's
 * parent passed as its container. The back button closes the screen.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainMedia;
import com.brameno.mdyjh.presenter.train.TrainMediaPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainMediaAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainMediaView;

import java.util.ArrayList;
import java.util.List;

public class TrainMediaActivity extends BaseMvpSlideActivity<TrainMediaPresenter> implements ITrainMediaView, View.OnClickListener {

    private RecyclerView recyclerView;
    private TrainMediaAdapter mAdapter;
    private List<TrainMedia> mData = new ArrayList<>();

    /**
     * Despite its name, this returns an Intent for starting the screen, not an activity instance.
     */
    public static Intent newInstance(Context context, String kindergarten_id) {
        Intent intent = new Intent(context, TrainMediaActivity.class);
        intent.putExtra("kindergarten_id", kindergarten_id);
        return intent;
    }

    @Override
    protected TrainMediaPresenter createPresenter() {
        return new TrainMediaPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_media);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainMediaAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
        // The RecyclerView's parent is used for the empty layout, so bindViews needs the
        // RecyclerView to already be attached to a parent.
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recyclerView.getParent());
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // With no intent, no request is made and the list stays empty.
        if (intent != null) {
            String kindergarten_id = intent.getStringExtra("kindergarten_id");
            if (mvpPresenter != null) {
                mvpPresenter.onGetMediaList(kindergarten_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetMediaListResp(List<TrainMedia> data) {
        // A null response is ignored, and the current list stays on screen.
        if (data == null) return;
        mData = data;
        mAdapter.setNewData(data);
    }
}
