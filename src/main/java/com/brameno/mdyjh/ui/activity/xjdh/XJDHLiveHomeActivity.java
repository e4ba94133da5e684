/*
 * Lists sessions in a RecyclerView. The presenter's list reply replaces the adapter data. A tap
 * opens the replay page for live_type 3 or the live page for any other type, passing the item's
 * id.
 */
package com.brameno.mdyjh.ui.activity.xjdh;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.xjdh.XJDHLive;
import com.brameno.mdyjh.presenter.xjdh.XJDHLiveHomePresenter;
import com.brameno.mdyjh.ui.adapter.xjdh.XJDHLiveAdapter;
import com.brameno.mdyjh.view.xjdh.IXJDHLiveHomeView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class XJDHLiveHomeActivity extends BaseMvpSlideActivity<XJDHLiveHomePresenter>
        implements IXJDHLiveHomeView {
    private RecyclerView rv_live;
    private XJDHLiveAdapter mAdapter;
    private List<XJDHLive> mData = new ArrayList<>();

    public static Intent newIntent(Context context){
        return new Intent(context, XJDHLiveHomeActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_xjdhlive_home);
    }

    @Override
    protected XJDHLiveHomePresenter createPresenter() {
        return new XJDHLiveHomePresenter(this);
    }

    @Override
    protected void bindViews() {
        rv_live = (RecyclerView) get(R.id.rv_live);
        rv_live.setLayoutManager(new LinearLayoutManager(this));

        // The adapter and the click handler both read mData; onGetLiveListResp swaps in the new
        // list for both.
        mAdapter = new XJDHLiveAdapter(this, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // BaseQuickAdapter skips the scale-in animation for the first 10 items, so the initial
        // screen appears without it.
        mAdapter.setNotDoAnimationCount(10);
        // The whole list comes in one reply, so paging is turned off.
        mAdapter.setEnableLoadMore(false);
        rv_live.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        if(mvpPresenter != null){
            mvpPresenter.onGetLiveList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(view -> finish());
        // position indexes mData, which after each reply holds the same list the adapter shows.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // live_type 3: finished live, open the replay page
            if(mData.get(position).live_type == 3) {
                startActivity(XJDHVideoActivity.newIntent(this, mData.get(position).id));
            }else{
                startActivity(XJDHLiveActivity.newIntent(this, mData.get(position).id));
            }
        });
    }

    @Override
    public void onGetLiveListResp(List<XJDHLive> xjdhLiveList) {
        // A null reply keeps the list already shown.
        if(xjdhLiveList == null){
            return;
        }
        mData = xjdhLiveList;
        mAdapter.setNewData(xjdhLiveList);
    }
}
