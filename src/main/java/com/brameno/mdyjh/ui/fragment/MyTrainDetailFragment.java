/*
 * Shows one training item as a web page placed in the header of a comment list, and lets the user
 * delete, reply to and like comments. User actions go to the presenter, and its results come back
 * through the view callbacks, which update mDataList and the adapter in place. The fragment
 * registers with EventBus when its layout is loaded and unregisters in onDestroy. While
 * registered, it receives LiveComment events and posts a CommentEvent of +1 or -1 whenever a
 * comment is added or removed here.
 */
package com.brameno.mdyjh.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.MyTrainDetails;
import com.brameno.mdyjh.model.event.CommentEvent;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.train.TrainChannel;
import com.brameno.mdyjh.presenter.mytrain.MyTrainDetailNewPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainCommentAdapter;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.LiveCommentPopup;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.mytrain.IMyTrainDetailNewView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTrainDetailFragment extends BaseMvpFragment<MyTrainDetailNewPresenter> implements IMyTrainDetailNewView{

    private WebView mWebView;
    /**
     * Both values are read from the arguments in bindViews. mTrainID feeds the page URL and every
     * presenter call, and an mType of 1 adds a meeting flag to the URL.
     */
    private String mTrainID;
    private int mType;

    private RecyclerView recyclerView;
    private TrainCommentAdapter mAdapter;
    /**
     * Positions from item clicks and presenter callbacks index into this list.
     * onGetCommentListResp swaps in the list it hands to the adapter.
     */
    private List<LiveComment> mDataList = new ArrayList<>();

    private View mHeaderView;
    /**
     * Built on first use by initSendPop and reused for every later reply.
     */
    private LiveCommentPopup mSendPopup = null;

    public static MyTrainDetailFragment newInstance(String train_id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("train_id", train_id);
        bundle.putInt("type", type);
        MyTrainDetailFragment fragment = new MyTrainDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MyTrainDetailNewPresenter createPresenter() {
        return new MyTrainDetailNewPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Registration happens here so commentCallBack can receive events, and it is paired with
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_my_train_detail, null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void bindViews(View view) {
        // The arguments must be read before initWebView, because the URL is built from mTrainID
        // and mType.
        if(getArguments() != null){
            mTrainID = getArguments().getString("train_id");
            mType = getArguments().getInt("type");
        }
        // The header is inflated before initWebView runs, because the WebView lives inside this
        // header rather than in the fragment layout.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_my_train_detail_header, null, false);
        initWebView();

        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TrainCommentAdapter(mContext, mDataList);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setHeaderView(mHeaderView);
        mAdapter.addFooterView(UserUtils.getFooterView(mContext, recyclerView, 1));
    }

    private void initWebView(){
        mWebView = mHeaderView.findViewById(R.id.webView);
        WebViewUtils.initWebView(mContext, mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(mWebView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // MessageFormat fills argument 0 with the train id and argument 1 with the current user's
        // id.
        String url = MessageFormat.format(getString(R.string.url_train_details), mTrainID, user_id);
        if(mType == 1){
            url = url + "&meeting=1";
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if(view.getId() == R.id.tv_delete){
                DeleteDialog dialog = DeleteDialog.newInstance(mContext, "您确认要删除此评论");
                // The delete request is sent only after the dialog is confirmed. It carries the
                // position so that onDeleteCommentResp can remove the same row.
                dialog.setListener(() -> {
                    if(mvpPresenter != null) mvpPresenter.onDeleteLiveComment(position, mDataList.get(position).id);
                });
                dialog.show();
            }else if(view.getId() == R.id.tv_replay) {
                initSendPop();
                // The tapped comment is handed to the popup before it is shown.
                mSendPopup.setHint(mDataList.get(position));
                mSendPopup.showPopupWindow();
            }else if(view.getId() == R.id.tv_approve) {
                if(mvpPresenter != null) mvpPresenter.onFollowApprove(position, mTrainID, mDataList.get(position).id);
            }
        });
    }

    private void initSendPop(){
        if(mSendPopup == null){
            mSendPopup = new LiveCommentPopup(mContext);
            mSendPopup.setListener((comment, content) -> {
                // Sends the reply text with the comment the popup reports. The result comes back
                // through onSendCommentResp, where that comment arrives as dataOld.
                if(mvpPresenter != null) mvpPresenter.onSendComment(mTrainID, content, comment);
            });
        }
    }

    @Override
    protected void lazyLoad() {
        if(mvpPresenter != null) mvpPresenter.onGetCommentList(mTrainID);
    }

    @Override
    public void onGetCommentListResp(List<LiveComment> dataList) {
        // A null result leaves the current list and adapter untouched.
        if(dataList == null) return;
        this.mDataList = dataList;
        mAdapter.setNewData(dataList);
    }

    @Override
    public void onSendCommentResp(LiveComment dataNew, LiveComment dataOld, String content) {
        if(dataNew == null) return;
        // Author, time, text and portrait are filled from the local user info and clock, so the
        // new row can be drawn without another fetch.
        dataNew.nickname = MDApplication.getInstance().getUserInfo().nickname;
        dataNew.created_at = System.currentTimeMillis();
        dataNew.content = content;
        dataNew.is_delete = 1;
        dataNew.portrait_url = MDApplication.getInstance().getUserInfo().headimgurl;
        if(dataOld != null){
            dataNew.comment_nickname = dataOld.nickname;
            dataNew.comment_created_at = dataOld.created_at;
            dataNew.p_content = dataOld.content;
            // Integer.parseInt throws NumberFormatException if the parent id is not a plain
            // decimal integer.
            dataNew.pid = Integer.parseInt(dataOld.id);
        }
        mAdapter.addData(0, dataNew);
        // The scroll is posted so that it runs after the insert is laid out. The target is the
        // header count, which is the first comment row: with one header, it scrolls to adapter
        // position 1.
        recyclerView.post(() -> recyclerView.scrollToPosition(mAdapter.getHeaderLayoutCount()));
        // Other subscribers receive +1 here and -1 on delete, so they can adjust a comment count
        // by one.
        EventBus.getDefault().post(new CommentEvent(1));
    }

    @Override
    public void onDeleteCommentResp(int position) {
        // A position at or beyond the list size is ignored, so a stale callback never removes the
        // wrong row or throws.
        if(position < mDataList.size()) {
            mAdapter.remove(position);
            EventBus.getDefault().post(new CommentEvent(-1));
        }
    }

    @Override
    public void onCommentApproveResp(int position, Approve data) {
        if(mDataList == null || data == null || position >= mDataList.size()) return;
        // A type of 1 undoes a like: a comment with like_count 5 and is_like 1 becomes 4 and 0.
        // Any other type adds one, so 5 becomes 6 with is_like 1.
        if(data.type == 1){
            mDataList.get(position).is_like = 0;
            mDataList.get(position).like_count--;
        }else{
            mDataList.get(position).is_like = 1;
            mDataList.get(position).like_count++;
        }
        mAdapter.notifyItem(position);
    }

    @Override
    public void onGetMyTrainDetailsResp(MyTrainDetails data) {

    }

    @Override
    public void onGetMyTrainChannelResp(List<TrainChannel> dataList) {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentCallBack(LiveComment data) {
        if(data == null) return;
        // A comment without an id is not inserted, but the list still scrolls to the first comment
        // row.
        if(!TextUtils.isEmpty(data.id)){
            mAdapter.addData(0, data);
        }
        recyclerView.post(() -> recyclerView.smoothScrollToPosition(mAdapter.getHeaderLayoutCount()));
    }

    @Override
    public void onError() {

    }
}
