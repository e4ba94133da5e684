/*
 * Shows one topic category as a paged list inside a scroll view and handles the actions each row
 * offers. The category comes from the "type" argument and is read in lazyLoad, which starts the
 * first page request. Later pages load when the scroll view reaches its bottom, with the presenter
 * answering through onGetTopicResResp or onError. page_number and page_number_front together track
 * the next page, the last page that loaded and whether the list has ended. A RefreshEvent whose
 * code matches the category resets paging, and the host's onRefreshListener is called after every
 * load or failure.
 */
package com.brameno.mdyjh.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.HomeBanner;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.model.topic.TopicDialogBean;
import com.brameno.mdyjh.model.topic.TopicHome;
import com.brameno.mdyjh.presenter.topic.TopicHomePresenter;
import com.brameno.mdyjh.ui.activity.topic.TopicDetailsActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.topic.TopicHomeAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.dialog.ShowTipsDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowTopicDialog;
import com.brameno.mdyjh.ui.view.dialog.TopicHomeBottom;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.ITopicHomeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：主题首页
 */
public class TopicHomeFragment extends BaseMvpFragment<TopicHomePresenter> implements ITopicHomeView {
    private NestedScrollView scrollView;
    private RecyclerView recycler_view;
    private TopicHomeAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * Starts as an empty list the adapter shares; a first-page response replaces this reference
     * with the returned list.
     */
    private List<TopicHome> mDataList = new ArrayList<>();
    /**
     * Host callback that onGetTopicResResp (through stopListAction) and onError both call when a
     * load settles, whether it succeeded or failed.
     */
    private onRefreshListener mListener;
    private int mType;
    /**
     * Page that the next request uses. -1 marks the end of the list, and the scroll listener then
     * makes no further requests.
     */
    private int page_number = 1;
    /**
     * Last page that loaded successfully. onError rolls page_number back to it so a failed page
     * can be requested again.
     */
    private int page_number_front = 1;

    /**
     * The type is stored in the arguments and only read in lazyLoad, so it is still there after
     * the fragment is recreated.
     */
    public static TopicHomeFragment newInstance(int type) {
        TopicHomeFragment fragment = new TopicHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_topic_home, null);
    }

    @Override
    protected TopicHomePresenter createPresenter() {
        return new TopicHomePresenter(this);
    }

    @Override
    protected void bindViews(View view) {
        scrollView = get(R.id.scroll_view);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mAdapter = new TopicHomeAdapter(mContext, mDataList);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        // While the list has no rows, the adapter shows this view instead.
        mAdapter.setEmptyView(UserUtils.getFooterView(mContext, recycler_view, 1));
        mAdapter.setFooterView(mAdapterViewFooter);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // True only when the scroll offset equals the content height minus the viewport
            // height, meaning the view is scrolled to the very bottom.
            if(scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                // page_number is -1 once the end has been reached, which blocks further loads. The
                // pre-increment advances the page before the request is sent; for example, after
                // page 2 loads, this asks for page 3.
                if (mvpPresenter != null && page_number > 0) {
                    mvpPresenter.onGetTopicResList(mType, ++page_number);
                }
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // bury type of the detail page, chosen by topic type
            int buryType = 0;
            if (mType == 1) {
                buryType = 17;
            } else if(mType == 2) {
                buryType = 15;
            } else if(mType == 3) {
                buryType = 13;
            } else if(mType == 4) {
                buryType = 19;
            }
            // Opens the detail page for a result. It passes the row position so that
            // onActivityResult can remove that row if the topic was deleted there.
            startActivityForResult(TopicDetailsActivity.newIntent(mContext, buryType, mDataList.get(position).talk_id, position), REQ_DELETE);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_more) {
                onShowMoreDialog(position);
            }
        });
    }

    private void onShowMoreDialog(int position) {
        // Builds the bottom menu from the row's follow and delete flags and adds the share fields.
        // The menu reports its choice back through mTopicHomeDialogListener, using the same
        // position.
        TopicHomeBottom bottom = TopicHomeBottom.newInstance(mContext,position, mDataList.get(position).is_concern, mDataList.get(position).is_delete);
        bottom.setShare(mDataList.get(position).talk_id, mDataList.get(position).title, mDataList.get(position).cover_img_url, mDataList.get(position).talk_desc);
        bottom.setListener(mTopicHomeDialogListener);
        bottom.showPopupWindow();
    }

    private TopicHomeBottom.onClickListener mTopicHomeDialogListener = new TopicHomeBottom.onClickListener() {
        //举报
        @Override
        public void onReport(int position) {
            if (null != mvpPresenter) {
                mvpPresenter.onReport(mDataList.get(position).talk_id, 1);
            }
        }

        //关注
        @Override
        public void onFollow(int position, int is_follow) {
            // Only the local row is updated. The adapter is not notified, so the flag is read
            // again the next time the menu opens.
            mDataList.get(position).is_concern = is_follow;
        }

        //删除
        @Override
        public void onDelete(int position) {
            if (mvpPresenter != null) {
                mvpPresenter.onDeleteTopic(mDataList.get(position).talk_id, position);
            }
        }

        @Override
        public void onShare(int position) {
            // The topic dialog is requested after a one-second delay on this thread's looper. The
            // presenter answers in onGetTopicDialogResp.
            new Handler().postDelayed(() -> {
                if (mvpPresenter != null) {
                    mvpPresenter.onGetTopicDialog(mDataList.get(position).talk_id);
                }
            }, 1000);
        }
    };

    @Override
    protected void processLogic() {

    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetTopicResList(mType, page_number);
        }
    }

    /**
     * Returns this so the listener can be chained onto newInstance.
     */
    public TopicHomeFragment setListener(onRefreshListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onBuryStart();
        } else {
            onBuryReport();
        }
    }


    @Override
    protected void lazyLoad() {
        // Registers for RefreshEvent here; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mType = getArguments().getInt("type");
        // bury type of this list, chosen by topic type
        if (mType == 1) {
            mBuryType = 16;
        } else if (mType == 2) {
            mBuryType = 14;
        } else if (mType == 3) {
            mBuryType = 12;
        } else if (mType == 4) {
            mBuryType = 18;
        }
        onGetData();
    }

    /**
     * Resets both counters to 1 before loading, so the response replaces the whole list instead of
     * being added to it.
     */
    private void onRefresh() {
        page_number = 1;
        page_number_front = 1;
        onGetData();
    }

    @Override
    public void onError() {
        // Undoes the advance made by the scroll listener. For example, if page 3 fails after page
        // 2 loaded, page_number goes back to 2, and the next bottom scroll asks for 3 again.
        page_number = page_number_front;
        if (null != mListener) {
            mListener.onRefresh();
        }
    }

    @Override
    public void onGetTopicResResp(List<TopicHome> dataList) {
        // A null list ends paging. When it comes on page 1, any shown rows are cleared as well.
        if (dataList == null) {
            if (page_number == 1) {
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else {
            int size = dataList.size();
            if (size != 0) {
                if (page_number == 1) {
                    mDataList = dataList;
                    mAdapter.setNewData(dataList);
                } else {
                    mAdapter.addData(dataList);
                }
                // Records this page as loaded. A page with fewer than 10 rows is taken as the last
                // one; for example, 7 rows set page_number to -1 and the footer shows its
                // completed state.
                page_number_front = page_number;
                if (size < 10) {
                    page_number = -1;
                }
            } else {
                if (page_number == 1) {
                    mDataList = dataList;
                    mAdapter.setNewData(dataList);
                }
                page_number = -1;
            }
        }
        stopListAction();
    }

    private void stopListAction() {
        // The completed footer appears only once paging has ended. The host listener is called in
        // every case.
        if (page_number == -1 && mAdapterViewFooter != null) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
        if (null != mListener) {
            mListener.onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCallBack(RefreshEvent msg) {
        // The event code is compared with the category type, so only the fragment for the matching
        // category refreshes.
        if (msg.getCode() == mType) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDeleteTopicResp(int position) {
        mAdapter.remove(position);
    }

    @Override
    public void onGetTopicBannerResp(List<HomeBanner> dataList) {

    }

    @Override
    public void onReportResp() {
        showToast("感谢你的反馈");
    }

    public interface onRefreshListener {
        void onRefresh();
    }

    /**
     * Request code that matches detail-page results in onActivityResult.
     */
    private static final int REQ_DELETE = 7001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_DELETE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                // A row is removed only when the detail page sent back a valid position together
                // with is_delete set to true.
                if (position > -1 && data.getBooleanExtra("is_delete", false)) {
                    mAdapter.remove(position);
                }
            }
        }
    }

    @Override
    public void onGetTopicDialogResp(TopicDialogBean data) {
        if (null == data) {
            return;
        }
        // is_frame 1 shows a topic dialog with a link and cover image, and 2 shows a text tip
        // whose button opens click_url in a web view. Any other value shows nothing.
        if (data.is_frame == 1) {
            ShowTopicDialog dialog = ShowTopicDialog.newInstance(mContext, data.click_url, data.cover_img_url);
            dialog.show();
        } else if (data.is_frame == 2) {
            final ShowTipsDialog dialog = ShowTipsDialog.newInstance(mContext, data.tips_str);
            dialog.show();
            dialog.setListener("立即查看", () -> {
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", data.click_url));
            });
        }
    }
}
