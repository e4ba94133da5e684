/*
 * Shows one topic follow post with its paged comments, and lets the user like, delete or comment
 * on the post and its comments. Incoming data sets the order of work: processLogic asks the
 * presenter for the post details. The details callback fills a header view and then restarts
 * comment paging from page 1, and each comment page arrives through onGetCommentResp. Pull-down
 * refresh runs the same chain again, and load-more only asks for the next page. Like counts,
 * comment counts and the like state are kept in mTopicFollowDetails and returned to the caller in
 * a result intent when the screen is left.
 */
package com.brameno.mdyjh.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResPostBean;
import com.brameno.mdyjh.model.topic.TopicFollowComment;
import com.brameno.mdyjh.model.topic.TopicFollowDetails;
import com.brameno.mdyjh.presenter.topic.TopicFollowDetailsPresenter;
import com.brameno.mdyjh.ui.activity.res.ResPreviewNewActivity;
import com.brameno.mdyjh.ui.adapter.topic.TopicDetailsImageAdapter;
import com.brameno.mdyjh.ui.adapter.topic.TopicFollowCommentAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.TopicFollowCommentPopup;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.ITopicFollowDetailsView;

import java.util.ArrayList;
import java.util.List;

public class TopicFollowDetailsActivity extends BaseMvpActivity<TopicFollowDetailsPresenter> implements
        ITopicFollowDetailsView, View.OnClickListener{

    /**
     * Caller's list position, read from the "position" extra (-1 if absent) and echoed back in
     * every result intent so the caller can update that row.
     */
    private int mPosition;
    private String mTopicId;
    /**
     * Holds the "follow_id" extra; it is the id used to load details and comments, and to send
     * comments and delete the post.
     */
    private String mResId;
    private View mHeaderView;
    /**
     * Starts as an empty instance so that setResult and bindViews have an object before the first
     * response; each non-null details response replaces it.
     */
    private TopicFollowDetails mTopicFollowDetails = new TopicFollowDetails();
    private XRefreshView refresh_view;
    /**
     * Page of comments being requested, starting at 1; -1 means the last page has arrived and
     * load-more should only show the footer.
     */
    private int page_number = 1;
    /**
     * Page that was current before the last load-more, so onError can roll page_number back to it.
     */
    protected int page_number_front = 1;
    private TopicFollowCommentAdapter mAdapter;
    private List<TopicFollowComment> mDataList = new ArrayList<>();
    private XAdapterViewFooter mAdapterViewFooter;
    private TopicFollowCommentPopup mSendPopup = null;
    /**
     * Preview entries built from the post's resources, in the same order as the image grid.
     */
    private List<ResPostBean> mResList = new ArrayList<>();
    private RecyclerView rv_res;
    private TopicDetailsImageAdapter mImageAdapter;
    private RecyclerView recyclerView;

    /**
     * The extra keys here must match the ones read back in processLogic.
     */
    public static Intent newIntent(Context context, int position, String topicId, String resId){
        Intent intent = new Intent(context, TopicFollowDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("follow_id", resId);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic_follow_details);
    }

    @Override
    protected TopicFollowDetailsPresenter createPresenter() {
        return new TopicFollowDetailsPresenter(this);
    }

    @Override
    protected void bindViews() {
        // Inflated without a parent so it can be attached later as the adapter header; its child
        // views can be found through getHeadView before that happens.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_topic_follow_details_header, null, false);
        refresh_view = get(R.id.refresh_view);
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);
        mAdapter = new TopicFollowCommentAdapter(this, mDataList);
        // The adapter's own load-more is turned off because XRefreshView and the footer drive
        // paging.
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(mAdapterViewFooter);
        rv_res = getHeadView(R.id.rv_res);
        // Post resources are shown in a three-column grid inside the header.
        rv_res.setLayoutManager(new GridLayoutManager(this, 3));
        mImageAdapter = new TopicDetailsImageAdapter(this, mTopicFollowDetails.resources_list);
        rv_res.setAdapter(mImageAdapter);
    }

    @Override
    protected void processLogic() {
        mTopicId = getIntent().getStringExtra("topic_id");
        mResId = getIntent().getStringExtra("follow_id");
        mPosition = getIntent().getIntExtra("position", -1);
        if (mvpPresenter != null){
            // Comments are not asked for here; onGetTopicFollowDetailsResp starts them once the
            // details arrive.
            mvpPresenter.onGetTopicFollowDetails(mResId);
        }
        mBuryType = 20;
        onBuryStart();
    }

    private void onGetData(){
        if (mvpPresenter != null){
            mvpPresenter.onGetComment(mResId, page_number);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_comment_send).setOnClickListener(this);
        getHeadView(R.id.tv_approve).setOnClickListener(this);
        getHeadView(R.id.tv_delete).setOnClickListener(this);
        // The grid index i is passed straight to the preview, which works because mResList is
        // rebuilt from the same resources_list the grid shows.
        mImageAdapter.setOnItemClickListener((adapter, view, i) ->
                startActivity(ResPreviewNewActivity.newIntent(mContext, mResList, i)));
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                if (mvpPresenter != null){
                    mvpPresenter.onGetTopicFollowDetails(mResId);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // -1 means no pages are left, so loading stops at once and the completed footer is
                // shown only when there are comments.
                if (page_number == -1){
                    refresh_view.setLoadComplete(true);
                    if (mDataList != null && mDataList.size() != 0){
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                }else{
                    // For example, when page 2 is shown, page_number_front becomes 2 and page 3 is
                    // requested; if that fails, onError puts page_number back to 2.
                    page_number_front = page_number;
                    page_number ++;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.tv_delete){
                DeleteDialog dialog = DeleteDialog.
                        newInstance(mContext, "您确认要删除此评论");
                dialog.setListener(() -> {
                    if (mvpPresenter != null){
                        // The row index is captured when the item is clicked and is sent with the
                        // request, so the response removes that same index.
                        mvpPresenter.onDeleteComment(i, mDataList.get(i).comment_id);
                    }
                });
                dialog.show();
            }else if(view.getId() == R.id.tv_replay){
                // Replying to a comment passes that comment to setHint, while the send button
                // passes null.
                initSendPop();
                if (mSendPopup != null){
                    mSendPopup.setHint(mDataList.get(i));
                    mSendPopup.showPopupWindow();
                }
            }else if(view.getId() == R.id.tv_approve){
                if (mvpPresenter != null){
                    mvpPresenter.onApproveComment(i, mTopicId, mDataList.get(i).comment_id);
                }
            }
        });
    }

    /**
     * Creates the popup once and reuses it; its callback always sends with the current topic id
     * and follow id, plus the text and comment the popup hands back.
     */
    private void initSendPop(){
        if (mSendPopup == null){
            mSendPopup = new TopicFollowCommentPopup(this);
            mSendPopup.setListener((comment, s) -> {
                if (mvpPresenter != null){
                    mvpPresenter.onSendComment(mTopicId, mResId, s, comment);
                }
            });
        }
    }

    /**
     * Clears the last-page state and hides the completed footer before page 1 is requested, so
     * load-more works again after a refresh.
     */
    protected void onStartRefresh(){
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopLoadMore(){
        // Posted to the view's message queue so the stop runs on the UI thread after the current
        // work.
        refresh_view.post(()->{
            refresh_view.stopLoadMore();
        });
    }

    protected void stopRefresh(){
        refresh_view.post(()->{
            refresh_view.stopRefresh();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // The result is set before finish so the caller receives the updated counts.
                setResult();
                finish();
                break;
            case R.id.tv_approve:
                if (mvpPresenter != null){
                    mvpPresenter.onFollowApprove(mTopicId, mResId);
                }
                break;
            case R.id.tv_comment_send:
                initSendPop();
                if (mSendPopup != null){
                    mSendPopup.setHint(null);
                    mSendPopup.showPopupWindow();
                }
                break;
            case R.id.tv_delete:
                if (mvpPresenter != null){
                    mvpPresenter.onDeleteFollow(mResId);
                }
                break;
        }
        UserUtils.disableView(view);
    }

    /**
     * Looks up views in the inflated header; it needs mHeaderView from bindViews, so setListener
     * and the callbacks must run after it.
     */
    protected <E extends View> E getHeadView(int id) {
        return mHeaderView.findViewById(id);
    }

    //获取头部TextView
    protected TextView getHeaderTextView(int resID) {
        return (TextView) getHeadView(resID);
    }

    //获取头部ImageView
    protected ImageView getHeaderImageView(int resID) {
        return (ImageView) getHeadView(resID);
    }

    //设置头部 TextView文字
    protected void setHeaderViewText(int resID, String text){
        getHeaderTextView(resID).setText(text);
    }

    @Override
    public void onGetTopicFollowDetailsResp(TopicFollowDetails data) {
        // A null response only ends the refresh spinner; the old header and comment list stay on
        // screen.
        if (data == null) {
            stopRefresh();
            return;
        }
        // The header is attached only once, even though this callback runs again on every
        // pull-down refresh.
        if (mAdapter.getHeaderLayoutCount() == 0){
            mAdapter.addHeaderView(mHeaderView);
        }
        mTopicFollowDetails = data;
        Glide.with(this).load(mTopicFollowDetails.portrait_url).apply(BitmapUtils.getDefaultHead())
                .into(getHeaderImageView(R.id.iv_header));
        setHeaderViewText(R.id.tv_title, mTopicFollowDetails.content);
        setHeaderViewText(R.id.tv_date, TimeUtils.milliTimeToShortString(
                mTopicFollowDetails.created_at, "yyyy.MM.dd HH:mm:ss"));
        setHeaderViewText(R.id.tv_name, mTopicFollowDetails.nickname);
        setHeaderViewText(R.id.tv_comment_count, "评论 " + mTopicFollowDetails.follow_comment_count);
        // The delete control is visible only when the response flag is_delete is 1.
        if (mTopicFollowDetails.is_delete == 1){
            getHeadView(R.id.tv_delete).setVisibility(View.VISIBLE);
        }else{
            getHeadView(R.id.tv_delete).setVisibility(View.GONE);
        }
        if (mTopicFollowDetails.is_beautiful_teacher == 1){
            getHeadView(R.id.iv_head_activity).setVisibility(View.VISIBLE);
            getHeadView(R.id.iv_activity).setVisibility(View.VISIBLE);
        }else{
            getHeadView(R.id.iv_head_activity).setVisibility(View.INVISIBLE);
            getHeadView(R.id.iv_activity).setVisibility(View.GONE);
        }
        onShowApprove();
        if (mTopicFollowDetails.resources_list != null){
            mImageAdapter.setNewData(mTopicFollowDetails.resources_list);
        }
        // Rebuilt with the grid, so that preview indexes match the resources shown.
        if (mTopicFollowDetails.resources_list != null){
            mResList.clear();
            for (int i = 0; i < mTopicFollowDetails.resources_list.size(); i ++){
                mResList.add(new ResPostBean(mTopicFollowDetails.resources_list.get(i).type,
                        mTopicFollowDetails.resources_list.get(i).resource_url,
                        mTopicFollowDetails.resources_list.get(i).cover_image_url));
            }
        }
        // Comments are always reloaded after details arrive, so a refresh updates both the header
        // and the list.
        onStartRefresh();
    }

    /**
     * Sets the like button's selected state from is_like and shows follow_like_count as its text;
     * it is called again after each like toggle.
     */
    private void onShowApprove(){
        if (mTopicFollowDetails.is_like == 1){
            getHeadView(R.id.tv_approve).setSelected(true);
        }else{
            getHeadView(R.id.tv_approve).setSelected(false);
        }
        setHeaderViewText(R.id.tv_approve, String.valueOf(mTopicFollowDetails.follow_like_count));
    }

    @Override
    public void onGetCommentResp(List<TopicFollowComment> dataList) {
        // A null list ends paging; on page 1 it also empties the list, so a refresh that returns
        // nothing does not leave old comments on screen.
        if (dataList == null){
            if (page_number == 1){
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        }else{
            int size = dataList.size();
            if (size != 0){
                // Page 1 replaces the list, and later pages are appended.
                if (page_number == 1){
                    mDataList = dataList;
                    mAdapter.setNewData(dataList);
                }else{
                    mAdapter.addData(dataList);
                }
                // A page with fewer than 30 items is taken as the last one; for example, 12
                // comments set page_number to -1, while 30 leave it open for another load.
                if (size < 30){
                    page_number = -1;
                }
            }else{
                if (page_number == 1){
                    mDataList = dataList;
                    mAdapter.setNewData(dataList);
                }
                page_number = -1;
            }
        }
        stopListAction();
    }

    private void stopListAction(){
        stopRefresh();
        onStopLoadMore();
        // The completed footer appears only when paging has ended and at least one comment is
        // shown.
        if (page_number == -1 && mAdapterViewFooter != null && mDataList != null && mDataList.size() != 0){
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onError() {
        stopRefresh();
        onStopLoadMore();
        // During a refresh both counters are 1, so the rollback leaves page 1 in place.
        page_number = page_number_front;
    }

    @Override
    public void onSendCommentResp(TopicFollowComment dataNew, TopicFollowComment dataOld, String content) {
        if (dataNew == null){
            return;
        }
        // The new comment is filled from the current user's data and the sent text, so it can be
        // shown without reloading the list.
        dataNew.nickname = MDApplication.getInstance().getUserInfo().nickname;
        dataNew.created_at = System.currentTimeMillis();
        dataNew.content = content;
        // Set to 1, the same flag value that makes the header's delete control visible.
        dataNew.is_delete = 1;
        dataNew.portrait_url = MDApplication.getInstance().getUserInfo().headimgurl;
        dataNew.is_beautiful_teacher = MDApplication.getInstance().getBasicUserInfo().is_beautiful_teacher;
        // For a reply, the parent comment's author, time and text are copied across, and its id is
        // parsed into pid.
        if (dataOld != null){
            dataNew.comment_nickname = dataOld.nickname;
            dataNew.comment_created_at = dataOld.created_at;
            dataNew.p_content = dataOld.content;
            dataNew.pid = Integer.valueOf(dataOld.comment_id);
        }
        // The comment is inserted at the top and the list scrolls there after layout; the header
        // count goes up by one.
        mAdapter.addData(0, dataNew);
        recyclerView.post(()->{
            recyclerView.scrollToPosition(0);
        });
        mTopicFollowDetails.follow_comment_count ++;
        setHeaderViewText(R.id.tv_comment_count, "评论 " + mTopicFollowDetails.follow_comment_count);
    }

    @Override
    public void onDeleteTopicFollowCommentResp(int position) {
        // The index is checked against the current list before removal, and the count goes down
        // only when a row was actually removed.
        if (position < mDataList.size()){
            mAdapter.remove(position);
            mTopicFollowDetails.follow_comment_count --;
            setHeaderViewText(R.id.tv_comment_count, "评论 " + mTopicFollowDetails.follow_comment_count);
        }
    }

    @Override
    public void onApproveTopicFollowCommentResp(Approve data, int position) {
        if (data == null){
            return;
        }
        // A type of 1 clears the like and lowers the count; any other value sets the like and
        // raises the count by one.
        if (data.type == 1){
            mDataList.get(position).is_like = 0;
            mDataList.get(position).like_count--;
        }else{
            mDataList.get(position).is_like = 1;
            mDataList.get(position).like_count++;
        }
        mAdapter.notifyItem(position);
    }

    @Override
    public void onTopicFollowApproveResp(Approve data) {
        if (data == null){
            return;
        }
        if (data.type == 1){
            mTopicFollowDetails.is_like = 0;
            mTopicFollowDetails.follow_like_count--;
        }else{
            mTopicFollowDetails.is_like = 1;
            mTopicFollowDetails.follow_like_count++;
        }
        onShowApprove();
    }

    @Override
    public void onDeleteTopicFollowResp() {
        // Deleting the post returns is_delete true with the caller's position and closes the
        // screen without the count extras.
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        intent.putExtra("is_delete", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    /**
     * Returns the position together with the current comment count, like count and like state, so
     * the caller's row can match this screen.
     */
    private void setResult(){
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        if (mTopicFollowDetails != null){
            intent.putExtra("comment_count", mTopicFollowDetails.follow_comment_count);
            intent.putExtra("like_count", mTopicFollowDetails.follow_like_count);
            intent.putExtra("is_like", mTopicFollowDetails.is_like);
        }
        setResult(RESULT_OK, intent);
    }
}
