/*
 * Shows the paged comment list for one resource whose id arrives as the "id" extra, and lets the
 * user post, reply to and delete comments through TikTokCommentPresenter. Pull-down refresh and
 * load-more from refresh_comment both request data through onGetData. The presenter answers
 * through onGetCommentResp, onSendCommentResp, onDeleteCommentResp or onError. page_number holds
 * the next page to fetch and becomes -1 once an empty or short page shows nothing more remains,
 * while page_number_front keeps the previous value so a failed request can be retried. One lazily
 * built popup serves both new comments and replies.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.TikTokComment;
import com.brameno.mdyjh.presenter.TikTokCommentPresenter;
import com.brameno.mdyjh.ui.adapter.TikTokCommentAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.TikTokCommentPopup;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITikTokCommentView;

import java.util.ArrayList;
import java.util.List;

public class TikTokCommentActivity extends BaseMvpSlideActivity<TikTokCommentPresenter>
        implements ITikTokCommentView, View.OnClickListener {

    private XRefreshView refresh_comment;
    private RecyclerView rv_comment;
    private XAdapterViewFooter mAdapterViewFooter;
    private TikTokCommentAdapter mCommentAdapter;
    /**
     * Rows shown in the list; replaced by the incoming list on every first-page response and read
     * by position for delete and reply.
     */
    private List<TikTokComment> mData = new ArrayList<>();
    /**
     * page_number is the page requested next, or -1 when no more pages remain; page_number_front
     * is what onError falls back to. Both start at 1 and onStartRefresh resets them to 1.
     */
    private int page_number = 1, page_number_front = 1;
    private TikTokCommentPopup mSendPopup = null;

    /**
     * The id is read back in processLogic and sent with every fetch and every new comment.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, TikTokCommentActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_tik_tok_comment);
    }

    @Override
    protected TikTokCommentPresenter createPresenter() {
        return new TikTokCommentPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_comment = get(R.id.refresh_comment);
        refresh_comment.setPullLoadEnable(false);
        rv_comment = get(R.id.rv_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv_comment.setLayoutManager(layoutManager);
        mCommentAdapter = new TikTokCommentAdapter(mContext, mData);
        // The adapter's own load-more is off; further pages are requested only through
        // refresh_comment's onLoadMore below.
        mCommentAdapter.setEnableLoadMore(false);
        rv_comment.setAdapter(mCommentAdapter);

        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // The same footer is handed to refresh_comment next, and its completed view is shown once
        // paging ends with a non-empty list.
        mCommentAdapter.setFooterView(mAdapterViewFooter);
        refresh_comment.setPullLoadEnable(rv_comment,mAdapterViewFooter,true);
    }

    @Override
    protected void processLogic() {
        // mResId must be set before the first onGetData, which requests page 1 here.
        mResId = getIntent().getStringExtra("id");
        onGetData();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_comment_send).setOnClickListener(this);
        refresh_comment.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // -1 means the last response was null, empty or shorter than a full page, so no
                // request is made; the completed footer shows only when there are rows.
                if(page_number == -1) {
                    refresh_comment.setLoadComplete(true);
                    if(mData==null || mData.size()==0) return;
                    mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                }else {
                    // Remember the current page before advancing: from page 1, front becomes 1 and
                    // page 2 is requested; if that fails, onError restores 1 so the next load-more
                    // asks for page 2 again.
                    page_number_front = page_number;
                    page_number++;

                    onGetData();
                }
            }
        });

        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                DeleteDialog dialog = DeleteDialog.newInstance(mContext, "您确认要删除此评论");
                // position is the one clicked when the dialog opened; it is passed to the
                // presenter along with that row's comment_id.
                dialog.setListener(() -> {
                    if (mvpPresenter != null)
                        mvpPresenter.onDeleteComment(position, mData.get(position).comment_id);
                });
                dialog.show();
            } else if (view.getId() == R.id.tv_replay) {
                // The clicked comment is handed to setHint as the reply target, whereas the send
                // button passes null for a top-level comment.
                initSendPop();
                if (mSendPopup != null) {
                    mSendPopup.setHint(mData.get(position));
                    mSendPopup.showPopupWindow();
                }
            }
        });
    }

    /**
     * Creates the popup once and reuses it; its listener forwards the typed text and the target
     * comment together with mResId to the presenter.
     */
    private void initSendPop() {
        if (mSendPopup == null) {
            mSendPopup = new TikTokCommentPopup(this);
            mSendPopup.setListener((comment, content) -> {
                if (mvpPresenter != null)
                    mvpPresenter.onSendComment(mResId, content, comment);
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comment_send:
                initSendPop();
                if (mSendPopup != null) {
                    mSendPopup.setHint(null);
                    mSendPopup.showPopupWindow();
                }
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * Does nothing without a presenter; otherwise asks for page_number, so callers set the page
     * before calling.
     */
    private void onGetData() {
        if (mvpPresenter != null)
            mvpPresenter.onGetComment(mResId, page_number);
    }

    /**
     * Resets paging so load-more works again after the end was reached, hides the completed footer
     * and fetches page 1.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_comment.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopLoadMore(){
        // post runs the stop on the UI thread after the view's current work.
        refresh_comment.post(() -> refresh_comment.stopLoadMore());
    }

    protected void stopRefresh() {
        refresh_comment.post(() -> refresh_comment.stopRefresh());
    }

    /**
     * 获取课程评论
     *
     * @param dataList
     */
    @Override
    public void onGetCommentResp(List<TikTokComment> dataList) {
        // A null list ends paging; on page 1 it also empties the shown list.
        if (dataList == null) {
            if (page_number == 1) {
                mData.clear();
                mCommentAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            int size = dataList.size();
            if (size == 0) {
                if (page_number == 1) {
                    mData = dataList;
                    mCommentAdapter.setNewData(dataList);
                }
                page_number = -1;
            } else {
                if (page_number == 1) {
                    mData = dataList;
                    mCommentAdapter.setNewData(dataList);
                } else {
                    mCommentAdapter.addData(dataList);
                }
                // A page shorter than 30 rows is taken as the last: 30 rows keep page_number for
                // another load-more, 12 rows set it to -1.
                if (size < 30) {
                    page_number = -1;
                }
            }
        }
        stopListAction();
    }

    @Override
    public void onDeleteCommentResp(int position) {
        // Ignores a position beyond mData's current size.
        if (position < mData.size()) {
            mCommentAdapter.remove(position);
        }
    }

    @Override
    public void onSendCommentResp(TikTokComment dataNew, TikTokComment dataOld, String content) {
        // The new comment is filled in locally from the current user's info and the sent text
        // rather than fetched again; created_at is the device's current time in milliseconds.
        if (dataNew == null) return;
        dataNew.nickname = MDApplication.getInstance().getUserInfo().nickname;
        dataNew.created_at = System.currentTimeMillis();
        dataNew.content = content;
        dataNew.is_delete = 1;
        dataNew.portrait_url = MDApplication.getInstance().getUserInfo().headimgurl;
        // For a reply, copy the parent's author, time and text for display and take pid from its
        // comment_id; Integer.parseInt throws NumberFormatException if that id is not numeric.
        if (dataOld != null) {
            dataNew.comment_nickname = dataOld.nickname;
            dataNew.comment_created_at = dataOld.created_at;
            dataNew.p_content = dataOld.content;
            dataNew.pid = Integer.parseInt(dataOld.comment_id);
        }
        // Insert at the top, then scroll there once the insertion has been laid out.
        mCommentAdapter.addData(0, dataNew);
        rv_comment.post(() -> rv_comment.scrollToPosition(0));
    }

    /**
     * Ends both refresh and load-more indicators after any list response, and shows the completed
     * footer when paging has ended with rows present.
     */
    private void stopListAction(){
        stopRefresh();
        onStopLoadMore();
        if (page_number == -1) {
            if (mAdapterViewFooter != null && mData != null && mData.size() > 0)
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onError() {
        stopRefresh();
        onStopLoadMore();
        // Roll back the page advanced by onLoadMore so the same page is requested next time.
        page_number = page_number_front;
    }
}
