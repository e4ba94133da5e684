/*
 * Lets the user request downloads of training resources for one training id. processLogic loads
 * the resource groups through the presenter into the checklist. onCommit gathers the checked items
 * per topic, serializes them to JSON with Gson and sends them with the note. The presenter then
 * calls back onCommitTrainResOrderResp or onError, and either one re-enables the order button. The
 * history button opens a web page built from the logged-in user's id.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.ResDownloadResp;
import com.brameno.mdyjh.model.train.TrainRes;
import com.brameno.mdyjh.model.train.TrainResList;
import com.brameno.mdyjh.presenter.DownloadOrderPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;
import com.brameno.mdyjh.ui.adapter.train.TrainResCheckListAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IDownloadOrderView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadOrderActivity extends BaseMvpSlideActivity<DownloadOrderPresenter> implements IDownloadOrderView, View.OnClickListener{

    private RecyclerView recycler_view;
    private EditText ev_desc;

    /**
     * Read from the "train_id" extra in processLogic and sent with every order.
     */
    private String mTrainId;
    private TrainResCheckListAdapter mAdapter;
    private List<TrainResList> mData = new ArrayList<>();

    public static Intent newIntent(Context context, String train_id){
        Intent intent = new Intent(context, DownloadOrderActivity.class);
        intent.putExtra("train_id", train_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_download_order);
        TAG = "预约下载";
    }

    @Override
    protected DownloadOrderPresenter createPresenter() {
        return new DownloadOrderPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_desc = (EditText) get(R.id.ev_desc);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TrainResCheckListAdapter(mContext, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_order).setOnClickListener(this);
        get(R.id.tv_history).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mTrainId = getIntent().getStringExtra("train_id");
        // With an empty id or no presenter, nothing is loaded and the list stays empty.
        if (!TextUtils.isEmpty(mTrainId) && mvpPresenter != null) {
            mvpPresenter.onGetMyTrainRes(mTrainId);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                UserUtils.disableView(v);
                break;
            case R.id.tv_history: // 查看预约下载历史
                if (!UserUtils.checkLogin(this)) {
                    return;
                }
                String user_id = MDApplication.getInstance().getUserInfo().user_id;
                // MessageFormat puts user_id into the history URL template.
                startActivity(WebWithControlActivity.newIntent(this, MessageFormat.format(getString(R.string.url_train_download_history), user_id)));
                break;
            case R.id.tv_order:
                onCommit();
                break;
        }
    }

    /**
     * Groups checked resources by topic. A TrainResList is created for a topic only when at least
     * one of its resources is checked. For example, topic A with r1 checked and r2 unchecked, plus
     * topic B with nothing checked, gives [{A, [r1]}]. It returns null rather than an empty list
     * when nothing is checked, which onCommit relies on.
     */
    private List<TrainResList> getResCheck() {
        List<TrainResList> select = new ArrayList<>();
        TrainResList item;
        for (int i = 0; i < mData.size(); i++) {
            item = null;
            List<TrainRes> list = mData.get(i).resources_list;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).is_checked) {
                    if (item == null) {
                        item = new TrainResList();
                        item.topic_id = mData.get(i).topic_id;
                    }
                    item.resources_list.add(list.get(j));
                }
            }
            if (item != null) {
                select.add(item);
            }
        }
        if (select.size() == 0) {
            return null;
        }
        return select;
    }

    /**
     * The order button is disabled first to block repeat taps. It is enabled again when validation
     * fails, on onError, or when a commit response arrives.
     */
    private  void onCommit(){
        get(R.id.tv_order).setEnabled(false);
        String desc = ev_desc.getText().toString().trim();
        List<TrainResList> list = getResCheck();
        // An order needs a note or at least one checked resource. Either one alone is enough.
        if (TextUtils.isEmpty(desc) && list == null){
            showToast("请选择资源或填写备注");
            get(R.id.tv_order).setEnabled(true);
            return;
        }
        if (mvpPresenter != null){
            // When only a note is given, an empty string is sent as the resource JSON.
            String res_json = "";
            if (list != null){
                res_json = new Gson().toJson(list);
            }
            mvpPresenter.onCommitTrainResOrder(mTrainId, res_json, desc);
        }
    }

    @Override
    public void onGetMyTrainResResp(List<TrainResList> list){
        // A null list is ignored and keeps the current data shown.
        if (list == null) return;
        // mData is replaced so that getResCheck reads the checked flags from the list the adapter
        // now shows.
        mData = list;
        mAdapter.setNewData(list);
        if (mData.size() == 0) {
            // The footer is shown only when the training has no resource groups.
            mAdapter.addFooterView(getLayoutInflater().inflate(R.layout.layout_adapter_footer, (ViewGroup) recycler_view.getParent(), false), 0);
        }
    }

    @Override
    public void onError() {
        get(R.id.tv_order).setEnabled(true);
    }

    @Override
    public void onCommitTrainResOrderResp(ResDownloadResp download) {
        get(R.id.tv_order).setEnabled(true);
        // A missing response or empty download_id counts as a failure. The screen stays open with
        // the button enabled so the user can retry.
        if (download == null || TextUtils.isEmpty(download.download_id)){
            showToast("预约失败");
            return;
        }
        // On success, the result page for this download_id opens and this screen closes.
        startActivity(WebWithControlActivity.newIntent(this, MessageFormat.format(getString(R.string.url_train_download_result), download.download_id)));
        finish();
    }
}
