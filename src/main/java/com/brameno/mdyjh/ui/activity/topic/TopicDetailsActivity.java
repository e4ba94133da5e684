/*
 * Shows one topic's detail screen: a scrolling header with cover, blurred background, description
 * page, ad, follow button and an optional two-sided vote, above a paged list of follow posts.
 * processLogic reads the intent extras and asks the presenter for the topic. onGetTopicDetailsResp
 * fills the header and then calls onStartRefresh, which resets paging and requests page 1 of the
 * list. onLoadMore requests later pages, onGetFollowListResp replaces or appends rows and marks
 * the end of paging, and onError rolls the page back. Follow, like and vote responses, and results
 * from child screens, change mTopicDetails or mDataList in place instead of reloading.
 */
package com.brameno.mdyjh.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResPostBean;
import com.brameno.mdyjh.model.topic.TopicDetails;
import com.brameno.mdyjh.model.topic.TopicDetailsFollow;
import com.brameno.mdyjh.model.topic.TopicDialogBean;
import com.brameno.mdyjh.presenter.topic.TopicDetailsPresenter;
import com.brameno.mdyjh.ui.activity.res.ResPreviewNewActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.topic.TopicDetailsImageAdapter;
import com.brameno.mdyjh.ui.adapter.topic.TopicFollowAdapter;
import com.brameno.mdyjh.ui.view.PKProgressView;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowTipsDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowTopicDialog;
import com.brameno.mdyjh.ui.view.dialog.TopicRulePopup;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.FastBlurUtil;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.topic.ITopicDetailsView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Acts as the presenter's view callback target and as the single click listener for the toolbar,
 * bottom bar and header views registered in setListener.
 */
public class TopicDetailsActivity extends BaseMvpSlideActivity<TopicDetailsPresenter> implements ITopicDetailsView,
        View.OnClickListener {
    /**
     * Page of the follow list that was last requested, starting at 1; -1 means paging has ended
     * and onLoadMore only marks loading complete.
     */
    private int page_number = 1;
    /**
     * Holds the page in use before the last increment, so onError can put page_number back to it.
     */
    protected int page_number_front = 1;
    private View mHeaderView;
    private XRefreshView refresh_view;
    private XAdapterViewFooter mAdapterViewFooter;
    private TopicFollowAdapter mAdapter;
    /**
     * The click handlers index this list by adapter position, so they assume it holds the same
     * rows, in the same order, as the adapter; on page 1 it is replaced by the response list
     * itself.
     */
    private List<TopicDetailsFollow> mDataList = new ArrayList<>();
    /**
     * Preview list rebuilt from resources_list on every details response and passed whole to the
     * preview screen with the tapped grid position.
     */
    private List<ResPostBean> mResList = new ArrayList<>();

    /**
     * Sort tab passed to onGetFollowList: 1 when tv_hot is selected, 2 when tv_new is selected.
     */
    private int mType;
    /**
     * Request codes that onActivityResult uses to tell the follow detail screen's result from the
     * post screen's result.
     */
    private static final int REQ_DETAILS = 8001;
    private static final int REQ_FOLLOW = 8002;

    /**
     * Starts as an empty object, so header code and click handlers that run before the first
     * response still have a non-null object to read.
     */
    private TopicDetails mTopicDetails = new TopicDetails();
    private ShareBottomDialog mShareBottom;
    private PKProgressView pk_view;

    private TopicDetailsImageAdapter mImageAdapter;
    /**
     * Position given by the caller in newIntent; it is sent back unchanged in onDeleteTopicResp.
     */
    private int mPosition;
    private RecyclerView rv_res;
    private BottomMenuDialog mFollowDialog;
    private RecyclerView recyclerView;
    private WebView webView;

    /**
     * The extra keys must match the ones processLogic reads; position defaults to -1 there and
     * bury_type to 0 when absent.
     */
    public static Intent newIntent(Context context, int type, String topicId, int position) {
        Intent intent = new Intent(context, TopicDetailsActivity.class);
        intent.putExtra("bury_type", type);
        intent.putExtra("position", position);
        intent.putExtra("id", topicId);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic_details);
    }

    @Override
    protected TopicDetailsPresenter createPresenter() {
        return new TopicDetailsPresenter(this);
    }

    @Override
    protected void bindViews() {
        // Inflated first because every getHeadView call below searches inside this view; it gets
        // no parent here and joins the list as the adapter header further down.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_header_topic_details, null, false);

        refresh_view = get(R.id.refresh_view);
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Pull-up loading is driven by the refresh view with this footer, while the adapter's own
        // load-more is switched off below, so onLoadMore is the only paging trigger.
        refresh_view.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);

        webView = getHeadView(R.id.webView);
        WebViewUtils.initWebView(this, webView);

        mAdapter = new TopicFollowAdapter<>(this, mDataList);
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(mAdapterViewFooter);

        pk_view = getHeadView(R.id.pk_view);
        rv_res = getHeadView(R.id.rv_res);
        // Resource thumbnails are laid out three per row.
        rv_res.setLayoutManager(new GridLayoutManager(this, 3));
        mImageAdapter = new TopicDetailsImageAdapter(this, mTopicDetails.resources_list);
        rv_res.setAdapter(mImageAdapter);

        // The header is added only when the adapter has none yet, and the hot tab is selected by
        // default to match mType = 1.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            mType = 1;
            mAdapter.addHeaderView(mHeaderView);
            getHeadView(R.id.tv_hot).setSelected(true);
            getHeadView(R.id.tv_new).setSelected(false);
        }
    }

    @Override
    protected void processLogic() {
        mPosition = getIntent().getIntExtra("position", -1);
        mResId = getIntent().getStringExtra("id");
        mBuryType = getIntent().getIntExtra("bury_type", 0);

        // Every presenter call in this class is guarded, so a missing presenter makes the action
        // silently do nothing.
        if (mvpPresenter != null) {
            mvpPresenter.onGetTopicDetails(mResId);
        }

        onBuryStart();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_share).setOnClickListener(this);
        getHeadView(R.id.tv_home).setOnClickListener(this);
        getHeadView(R.id.tv_hot).setOnClickListener(this);
        getHeadView(R.id.tv_new).setOnClickListener(this);
        getHeadView(R.id.fl_follow).setOnClickListener(this);
        getHeadView(R.id.iv_vote_red).setOnClickListener(this);
        getHeadView(R.id.iv_vote_blue).setOnClickListener(this);
        getHeadView(R.id.iv_ad).setOnClickListener(this);
        get(R.id.iv_tips).setOnClickListener(this);
        get(R.id.fl_move_replay).setOnClickListener(this);
        get(R.id.iv_bottom_share).setOnClickListener(this);
        get(R.id.tv_follow_replay).setOnClickListener(this);

        // A pull-down reloads the topic details, and the list then reloads from page 1 through
        // onGetTopicDetailsResp.
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                if (mvpPresenter != null) {
                    mvpPresenter.onGetTopicDetails(mResId);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // At the end of paging the completed footer is shown only when the list has rows,
                // so an empty list shows no end marker.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mDataList == null || mDataList.size() == 0) {
                        return;
                    }
                    mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                } else {
                    // The old page is saved before incrementing; for example, if page 3 fails,
                    // onError sets page_number back to 2 and the next pull requests 3 again.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.iv_more) {
                showFollowMore(position);
            } else if (viewId == R.id.tv_approve) {
                if (mvpPresenter != null) {
                    // The row position is passed through so onTopicFollowApproveResp can update
                    // that same row.
                    mvpPresenter.onFollowApprove(position, mResId, mDataList.get(position).follow_id);
                }
            }
        });

        // Opened for a result so the detail screen can return this position with a deletion or new
        // like and comment counts.
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivityForResult(TopicFollowDetailsActivity.newIntent(mContext, position,
                mResId, mDataList.get(position).follow_id), REQ_DETAILS));

        mImageAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(ResPreviewNewActivity.newIntent(mContext,
                mResList, position)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bottom_share:
            case R.id.iv_share:
                onShare();
                break;
            case R.id.tv_home:
                startActivity(TopicHomeActivity.newIntent(this, 11, 1));
                break;
            case R.id.tv_hot:
                onCheckTag(1);
                break;
            case R.id.tv_new:
                onCheckTag(2);
                break;
            case R.id.fl_follow:
                if (mvpPresenter != null) {
                    mvpPresenter.onTopicFollow(mResId);
                }
                break;
            case R.id.iv_vote_red:
                onCheckPK(1);
                break;
            case R.id.iv_vote_blue:
                onCheckPK(0);
                break;
            case R.id.iv_ad:
                UserUtils.app2WXMiniOrWeb(mContext, mTopicDetails.adv_map.click_url, mTopicDetails.adv_map.applets_url, 42);
                break;
            case R.id.iv_tips:
                TopicRulePopup.newInstance(this).showPopupWindow();
                break;
            case R.id.fl_move_replay:
                if (mDataList != null && mDataList.size() > 0) {
                    recyclerView.post(() -> {
                        // With one header the target is adapter position 2; the scroll is posted
                        // so it runs after any pending layout, and only when rows exist.
                        int position = mAdapter.getHeaderLayoutCount() + 1;
                        recyclerView.smoothScrollToPosition(position);
                    });
                }
                break;
            case R.id.tv_follow_replay:
                startActivityForResult(TopicFollowPostActivity.newIntent(this, mResId), REQ_FOLLOW);
                break;
        }
        // Runs after every click handled here, whichever branch was taken.
        UserUtils.disableView(v);
    }

    /**
     * Sends the vote only when the user has not voted yet (is_user_pk is 0); pkId 1 is the red
     * side and 0 the blue side, matching onCheckPKResp.
     */
    private void onCheckPK(int pkId) {
        // A missing presenter also falls into this branch and shows the same toast.
        if (mvpPresenter == null || mTopicDetails.is_user_pk != 0) {
            showToast("您已投过票");
            return;
        }
        mvpPresenter.onCheckPK(mResId, pkId);
    }

    private void showFollowMore(final int position) {
        // A new dialog is built on each tap, and the menu action captures the tapped position to
        // look up the follow id.
        mFollowDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("举报", view -> {
                    mFollowDialog.dismiss();
                    onReportFollow(mDataList.get(position).follow_id);
                })
                .create();
        mFollowDialog.show();
    }

    private void onReportFollow(String follow_id) {
        if (mvpPresenter != null) {
            mvpPresenter.onReport(follow_id, 2);
        }
    }

    /**
     * The share dialog is created once and reused, so its URL, title, cover and description come
     * from mTopicDetails as it was at the first share.
     */
    private void onShare() {
        if (mTopicDetails == null) {
            return;
        }

        if (mShareBottom == null) {
            String url = MessageFormat.format(getString(R.string.url_topic_share), mResId);
            mShareBottom = ShareBottomDialog.newInstance(mContext, url, mTopicDetails.title, mTopicDetails.cover_img_url, mTopicDetails.talk_desc, "",
                    true, true, true, true, true, false);
            mShareBottom.setShareBury(mResId, 23);
            // One second after a share finishes, the topic dialog is requested with type 1, while
            // a new post requests type 2 in onActivityResult.
            mShareBottom.setShareBackListener(() -> new Handler().postDelayed(() -> {
                if (mvpPresenter != null) {
                    mvpPresenter.onGetTopicDialog(mResId, 1);
                }
            }, 1000));
        }
        mShareBottom.show();
    }

    /**
     * Tapping the tab that is already selected does nothing; otherwise the tab highlight is
     * swapped and the list reloads from page 1 in the new order.
     */
    private void onCheckTag(int type) {
        if (mType == type) return;
        mType = type;
        if (type == 1) {    // 最热
            getHeadView(R.id.tv_hot).setSelected(true);
            getHeadView(R.id.tv_new).setSelected(false);
        } else {
            getHeadView(R.id.tv_hot).setSelected(false);
            getHeadView(R.id.tv_new).setSelected(true);
        }
        onStartRefresh();
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetFollowList(mResId, mType, page_number);
        }
    }

    /**
     * Resets both page counters, re-enables loading more and hides the completed footer before
     * requesting page 1, so an earlier end of paging does not carry over.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    /**
     * These calls are posted to the refresh view's queue so they run on the UI thread after any
     * pending layout.
     */
    protected void startRefresh() {
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    protected void onStopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    /**
     * The return type is inferred from the call site, so a wrong target type fails only at the
     * assignment; only the header is searched.
     */
    protected <E extends View> E getHeadView(int id) {
        return mHeaderView.findViewById(id);
    }

    protected TextView getHeaderTextView(int resID) {
        return getHeadView(resID);
    }

    protected ImageView getHeaderImageView(int resID) {
        return getHeadView(resID);
    }

    protected void setHeaderViewText(int resID, String text) {
        getHeaderTextView(resID).setText(text);
    }

    /**
     * The bottom badge is made INVISIBLE, keeping its space, when the count is 0 or less, while
     * the header line always shows the count.
     */
    public void showFollowCount() {
        if (mTopicDetails.talk_follow_count > 0) {
            get(R.id.tv_bottom_follow_count).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_bottom_follow_count, NumberUtils.getBrowse(mTopicDetails.talk_follow_count));
        } else {
            get(R.id.tv_bottom_follow_count).setVisibility(View.INVISIBLE);
        }
        setHeaderViewText(R.id.tv_follow_count, mTopicDetails.talk_follow_count + "条说说");
    }

    /**
     * Downloads the cover, blurs it with radius 10 and sets it as the header background; a failed
     * download leaves the background unchanged.
     */
    private void FastBlurBkg() {
        BitmapUtils.downloadImage(mTopicDetails.cover_img_url, new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                int radius = 10;
                Bitmap newBitmap = FastBlurUtil.toBlur(bitmap, radius);
                getHeaderImageView(R.id.iv_cover_bkg).setImageBitmap(newBitmap);
            }
        });
    }

    /**
     * A null response only stops the refresh indicator and keeps the old header and list.
     */
    @Override
    public void onGetTopicDetailsResp(TopicDetails data) {
        if (data == null) {
            onStopRefresh();
            return;
        }
        // Stored first because showFollowCount, the vote handlers and onShare all read
        // mTopicDetails.
        mTopicDetails = data;
        webView.loadUrl(MessageFormat.format(getString(R.string.url_topic_desc), mResId));
        FastBlurBkg();
        // The ad image is hidden when the response has no ad or an empty one.
        if (mTopicDetails.adv_map == null || mTopicDetails.adv_map.isEmpty()) {
            getHeadView(R.id.iv_ad).setVisibility(View.GONE);
        } else {
            getHeadView(R.id.iv_ad).setVisibility(View.VISIBLE);
            Glide.with(this).load(mTopicDetails.adv_map.cover_img_url)
                    .apply(BitmapUtils.getRoundOption(4))
                    .into(getHeaderImageView(R.id.iv_ad));
        }
        Glide.with(this).load(mTopicDetails.cover_img_url)
                .apply(BitmapUtils.getRoundOption(7))
                .into(getHeaderImageView(R.id.iv_cover));

        setHeaderViewText(R.id.tv_title, mTopicDetails.title);
        setHeaderViewText(R.id.tv_author, "发起人：" + mTopicDetails.nickname);
        setHeaderViewText(R.id.tv_desc, mTopicDetails.talk_desc);
        setHeaderViewText(R.id.tv_browse, NumberUtils.getBrowse(mTopicDetails.browse_count) + "人围观");
        if (mTopicDetails.is_concern == 1) {
            setHeaderViewText(R.id.tv_follow, "已关注");
            getHeadView(R.id.fl_follow).setSelected(true);
        } else {
            setHeaderViewText(R.id.tv_follow, "关注");
            getHeadView(R.id.fl_follow).setSelected(false);
        }
        if (mTopicDetails.resources_list != null) {
            mImageAdapter.setNewData(mTopicDetails.resources_list);
        }
        // Rebuilt in the same order as resources_list, so the position tapped in the grid picks
        // the matching preview entry.
        if (mTopicDetails.resources_list != null) {
            mResList.clear();
            for (int i = 0; i < mTopicDetails.resources_list.size(); i++) {
                mResList.add(new ResPostBean(mTopicDetails.resources_list.get(i).type,
                        mTopicDetails.resources_list.get(i).resource_url, mTopicDetails.resources_list.get(i).cover_image_url));
            }
        }
        showFollowCount();

        // The vote block shows only when is_pk is 1; if the user has voted, choose_pk 0 highlights
        // blue and any other value highlights red.
        if (mTopicDetails.is_pk == 1) {
            getHeadView(R.id.ll_vote).setVisibility(View.VISIBLE);
            setHeaderViewText(R.id.tv_red_vote, mTopicDetails.left_word);
            setHeaderViewText(R.id.tv_red_vote_count, String.valueOf(mTopicDetails.left_num));
            pk_view.setLeftNum(mTopicDetails.left_num);
            setHeaderViewText(R.id.tv_blue_vote, mTopicDetails.right_word);
            setHeaderViewText(R.id.tv_blue_vote_count, String.valueOf(mTopicDetails.right_num));
            pk_view.setRightNum(mTopicDetails.right_num);

            if (mTopicDetails.is_user_pk == 0) {
                getHeadView(R.id.iv_vote_red).setSelected(false);
                getHeadView(R.id.iv_vote_blue).setSelected(false);
                getHeadView(R.id.tv_vote_tips).setVisibility(View.VISIBLE);
            } else {
                if (mTopicDetails.choose_pk == 0) {
                    getHeadView(R.id.iv_vote_red).setSelected(false);
                    getHeadView(R.id.iv_vote_blue).setSelected(true);
                } else {
                    getHeadView(R.id.iv_vote_red).setSelected(true);
                    getHeadView(R.id.iv_vote_blue).setSelected(false);
                }
                getHeadView(R.id.tv_vote_tips).setVisibility(View.GONE);
            }
        } else {
            getHeadView(R.id.ll_vote).setVisibility(View.GONE);
        }

        // Every successful details load, including a pull-down refresh, also reloads the follow
        // list from page 1.
        onStartRefresh();
    }

    @Override
    public void onGetFollowListResp(List<TopicDetailsFollow> data) {
        // On page 1, null or an empty list empties the list; on later pages either only ends
        // paging.
        if (data == null) {
            if (page_number == 1) {
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else if (data.size() == 0) {
            if (page_number == 1) {
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else {
            // Paging ends only on a null or empty page; a non-empty page never sets -1, so for
            // example full pages 1 and 2 followed by an empty page 3 end paging at 3.
            if (page_number == 1) {
                mDataList = data;
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        }

        stopListAction();
    }

    /**
     * Stops both indicators and restores the page saved before the last increment; on page 1 both
     * counters are 1, so nothing changes.
     */
    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        page_number = page_number_front;
    }

    /**
     * Both indicators are stopped whichever one started the request.
     */
    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        if (page_number == -1) {
            // The completed footer is shown only once paging has ended, and only with items.
            if (mAdapterViewFooter != null && mDataList != null && mDataList.size() != 0)
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onTopicFollowResp(Approve data) {
        // A type of 1 means the follow was cancelled and any other type means followed; the header
        // is then updated the same way as in onGetTopicDetailsResp.
        if (data.type == 1) {    //取消
            mTopicDetails.is_concern = 0;
        } else {
            mTopicDetails.is_concern = 1;
        }
        if (mTopicDetails.is_concern == 1) {
            setHeaderViewText(R.id.tv_follow, "已关注");
            getHeadView(R.id.fl_follow).setSelected(true);
        } else {
            setHeaderViewText(R.id.tv_follow, "关注");
            getHeadView(R.id.fl_follow).setSelected(false);
        }
    }

    @Override
    public void onTopicFollowApproveResp(int position, Approve data) {
        // The position is checked against the current list because rows may have been removed or
        // reloaded while the request was pending.
        if (mDataList == null || data == null) return;
        if (position < mDataList.size()) {
            // The like count is changed by one locally instead of being reloaded; for example, 7
            // likes become 6 on a cancel.
            if (data.type == 1) {    //取消
                mDataList.get(position).is_like = 0;
                mDataList.get(position).follow_like_count--;
            } else {
                mDataList.get(position).is_like = 1;
                mDataList.get(position).follow_like_count++;
            }
            mAdapter.notifyItem(position);
        }
    }

    @Override
    public void onCheckPKResp(int pkId) {
        // The vote is recorded locally and the chosen side's count goes up by one, so a later tap
        // is refused by onCheckPK without another request.
        mTopicDetails.choose_pk = pkId;
        mTopicDetails.is_user_pk = 1;

        if (mTopicDetails.choose_pk == 1) {
            getHeadView(R.id.iv_vote_red).setSelected(true);
            getHeadView(R.id.iv_vote_blue).setSelected(false);
            mTopicDetails.left_num++;
            pk_view.setLeftNum(mTopicDetails.left_num);
            setHeaderViewText(R.id.tv_red_vote_count, String.valueOf(mTopicDetails.left_num));
        } else if (mTopicDetails.choose_pk == 0) {
            getHeadView(R.id.iv_vote_red).setSelected(false);
            getHeadView(R.id.iv_vote_blue).setSelected(true);
            mTopicDetails.right_num++;
            pk_view.setRightNum(mTopicDetails.right_num);
            setHeaderViewText(R.id.tv_blue_vote_count, String.valueOf(mTopicDetails.right_num));
        }
        getHeadView(R.id.tv_vote_tips).setVisibility(View.GONE);
        showToast("投票成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned extras use -1 for values not sent, so each field is overwritten only when
        // at least 0; for example, like_count 5 with no is_like changes only the like count.
        if (requestCode == REQ_DETAILS) {
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                int position = data.getIntExtra("position", -1);
                if (position == -1) return;
                if (data.getBooleanExtra("is_delete", false)) {
                    // A deleted follow is removed by its returned position.
                    mAdapter.remove(position);
                } else {
                    int likeCount = data.getIntExtra("like_count", -1);
                    if (likeCount >= 0) {
                        mDataList.get(position).follow_like_count = likeCount;
                    }
                    int isLike = data.getIntExtra("is_like", -1);
                    if (isLike >= 0) {
                        mDataList.get(position).is_like = isLike;
                    }
                    int commentCount = data.getIntExtra("comment_count", -1);
                    if (commentCount >= 0) {
                        mDataList.get(position).follow_comment_count = commentCount;
                    }
                    mAdapter.notifyItem(position);
                }
            }
        } else if (requestCode == REQ_FOLLOW) {
            if (resultCode == RESULT_OK) {
                // After a new post the refresh is started and the topic dialog is requested with
                // type 2.
                startRefresh();

                if (mvpPresenter != null) {
                    mvpPresenter.onGetTopicDialog(mResId, 2);
                }
            }
        }
    }

    @Override
    public void onReportResp() {
        showToast("感谢你的反馈");
    }

    /**
     * Sends this screen's caller position back with is_delete, the same extras this screen reads
     * from its own follow detail screen, so the caller can drop its row.
     */
    @Override
    public void onDeleteTopicResp() {
        Intent data = new Intent();
        data.putExtra("is_delete", true);
        data.putExtra("position", mPosition);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * is_frame 1 shows an image dialog, 2 shows a tips dialog whose button opens click_url in a
     * web view, and any other value shows nothing.
     */
    @Override
    public void onGetTopicDialogResp(TopicDialogBean data) {
        if (data == null) return;
        if (data.is_frame == 1) {
            ShowTopicDialog.newInstance(mContext, data.click_url, data.cover_img_url).show();
        } else if (data.is_frame == 2) {
            ShowTipsDialog dialog = ShowTipsDialog.newInstance(mContext, data.tips_str);
            dialog.show();
            dialog.setListener("立即查看", () -> startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", data.click_url)));
        }
    }
}
