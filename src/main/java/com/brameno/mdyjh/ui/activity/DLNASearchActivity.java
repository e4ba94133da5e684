/*
 * Searches the network for screen-casting receivers and lets the user pick one. onSearch starts a
 * browse through the casting SDK and shows a spinner for ten seconds. Meanwhile the SDK calls
 * iBrowseListener with each result list, and the listener posts it to UIHandler so the list is
 * replaced on the main thread. Tapping an entry posts that device on the EventBus default bus and
 * closes the screen. onDestroy stops browsing and unregisters the listener. The device passed to
 * newIntent goes to the adapter as the current connection.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.DLNAListAdapter;
import com.brameno.mdyjh.utils.UserUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 乐播投屏
 */
public class DLNASearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code that UIHandler uses to recognise browse results.
     */
    private static final int MSG_SEARCH_RESULT = 100;
    private RecyclerView recycler_view;
    private DLNAListAdapter mAdapter;
    private List<LelinkServiceInfo> mDataList = new ArrayList<>();
    /**
     * Device the caller passed under the connect extra. It is null when no such extra was given.
     */
    private LelinkServiceInfo mConnectData;
    private UIHandler mUiHandler;



    public static Intent newIntent(Context context,LelinkServiceInfo conn) {
        Intent intent = new Intent(context, DLNASearchActivity.class);
        intent.putExtra("connect", conn);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before calling super.onCreate so the value is already in place while the base
        // onCreate runs.
        isDark = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_dlna_search);
    }

    @Override
    protected void bindViews() {
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mConnectData = getIntent().getParcelableExtra("connect");
        mAdapter = new DLNAListAdapter(mContext, mConnectData,mDataList);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        mUiHandler = new UIHandler(this);
        onSearch();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_search).setOnClickListener(this);
        get(R.id.tv_guide).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Posts the chosen device info object itself as the event, so subscribers receive it
            // by that type.
            EventBus.getDefault().post(mDataList.get(position));
            finish();
        });
        LelinkSourceSDK.getInstance().setBrowseResultListener(iBrowseListener);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.iv_back : {
                finish();
                break;
            }
            case R.id.tv_guide : {
                startActivity(WebViewNoRefreshActivity.newIntent(this, "如何投视频到电视？", getString(R.string.url_dlna_tips)));
                break;
            }
            case R.id.iv_search : {
                // Each tap restarts browsing and starts another ten-second timer. Timers started
                // earlier still fire.
                onSearch();
                break;
            }
            default : break;
        }
        UserUtils.disableView(v);
    }

    private void onSearch(){
        LelinkSourceSDK.getInstance().startBrowse();
        get(R.id.iv_search).setVisibility(View.INVISIBLE);
        get(R.id.loading).setVisibility(View.VISIBLE);
        setViewText(R.id.tv_search, "正在搜索可投屏设备");
        // After 10 * 1000 ms (ten seconds), the spinner is hidden and the status text reports
        // whether any device arrived by then. Devices found later still update the list but do not
        // change this text.
        new Handler().postDelayed(() -> {
            get(R.id.iv_search).setVisibility(View.VISIBLE);
            get(R.id.loading).setVisibility(View.INVISIBLE);
            if (mDataList == null || mDataList.size() == 0) {
                setViewText(R.id.tv_search, "未搜索到投屏设备");
            } else {
                setViewText(R.id.tv_search, "请选择投屏设备");
            }
        }, 10 * 1000);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive. Once the activity is collected, messages are dropped.
     */
    private static class UIHandler extends Handler {

        private WeakReference<DLNASearchActivity> mReference;
        UIHandler(DLNASearchActivity searchActivity) {
            mReference = new WeakReference<>(searchActivity);
        }

        @Override
        public void handleMessage(Message message) {
            DLNASearchActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case MSG_SEARCH_RESULT:
                    try {
                        if (message.obj != null) {
                            activity.updateBrowseAdapter((List<LelinkServiceInfo>) message.obj);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
            super.handleMessage(message);
        }
    }

    IBrowseListener iBrowseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int result, List<LelinkServiceInfo> list) {
            // Results reported with -1 are ignored. The null check drops any results that arrive
            // before processLogic creates the handler.
            if (result != -1) {
                if (mUiHandler != null) {
                    // Message.obtain with a null target works here because sendMessage sets this
                    // handler as the target before queuing.
                    mUiHandler.sendMessage(Message.obtain(null, MSG_SEARCH_RESULT, list));
                }
            }
        }
    };

    private void updateBrowseAdapter(List<LelinkServiceInfo> infos) {
        if (infos != null) {
            // Each result replaces the whole list rather than merging into it. The same list
            // object is kept, so the item click keeps reading the instance the adapter shows.
            mDataList.clear();
            mDataList.addAll(infos);
            mAdapter.setNewData(mDataList);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the browse and clearing the listener keeps SDK callbacks from reaching this
        // destroyed screen.
        LelinkSourceSDK.getInstance().stopBrowse();
        LelinkSourceSDK.getInstance().setBrowseResultListener(null);
        super.onDestroy();
    }
}
