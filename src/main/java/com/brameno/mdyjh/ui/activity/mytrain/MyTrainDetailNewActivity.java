/*
 * Shows the detail screen for one training item: the id and type from the intent drive two
 * presenter requests, one for the item's details and one for its channel tabs. The details
 * response picks either the video player, fed hls_pull_url or video_url, or a static cover image,
 * and sets the comment counter. The channel response builds one fragment per tab into the
 * ViewPager. The comment count lives in mTrainDetails and changes on the send-comment response and
 * on CommentEvent posts from EventBus, but only after details have arrived. The activity registers
 * on EventBus while laying out and unregisters in onDestroy, where all videos are also released.
 */
package com.brameno.mdyjh.ui.activity.mytrain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.MyTrainDetails;
import com.brameno.mdyjh.model.event.CommentEvent;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.train.TrainChannel;
import com.brameno.mdyjh.presenter.mytrain.MyTrainDetailNewPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainChannelPagerAdapter;
import com.brameno.mdyjh.ui.fragment.MyTrainDetailFragment;
import com.brameno.mdyjh.ui.fragment.MyTrainFragment;
import com.brameno.mdyjh.ui.fragment.ScrollViewWebFragment;
import com.brameno.mdyjh.ui.fragment.TrainPictureFragment;
import com.brameno.mdyjh.ui.fragment.TrainVideoFragment;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.dialog.LiveCommentPopup;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.mytrain.IMyTrainDetailNewView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTrainDetailNewActivity extends BaseMvpSlideActivity<MyTrainDetailNewPresenter>
        implements IMyTrainDetailNewView, View.OnClickListener {

    private MyTrainDetails mTrainDetails;
    private XTabLayout mChannelLayout;
    private TrainChannelPagerAdapter mChannelPagerAdapter;
    private ViewPager view_pager;
    private List<TrainChannel> mChannelList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private int mType;
    private MDVideoPlayer mVideoView;

    /**
     * Builds the launch intent with bury_type 0, which makes processLogic skip onBuryStart.
     */
    public static Intent newIntent(Context context, String train_id, int type){
        Intent _intent = new Intent(context, MyTrainDetailNewActivity.class);
        _intent.putExtra("train_id", train_id);
        _intent.putExtra("type", type);
        _intent.putExtra("bury_type", 0);
        return _intent;
    }

    /**
     * Uses the same extras as the three-argument form but with a bury_type the caller chooses; any
     * non-zero value triggers onBuryStart, as MyTrainListActivity does with 39.
     */
    public static Intent newIntent(Context context, String train_id, int type, int buryType){
        Intent _intent = new Intent(context, MyTrainDetailNewActivity.class);
        _intent.putExtra("train_id", train_id);
        _intent.putExtra("type", type);
        _intent.putExtra("bury_type", buryType);
        return _intent;
    }

    @Override
    protected MyTrainDetailNewPresenter createPresenter() {
        return new MyTrainDetailNewPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        isDark = true;
        // Keeps the screen on while this activity is in front, so the screen timeout does not cut
        // into playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_train_detail_new);
        // Registered here and unregistered in onDestroy; commentCallBack only receives
        // CommentEvent posts while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindViews() {
        ViewGroup.LayoutParams layoutParams = get(R.id.fl_live).getLayoutParams();
        // Gives the player frame a 16:9 box from the screen width using integer math: a
        // 1080-pixel-wide screen gives 1080*9/16 = 607.
        layoutParams.height = DensityUtils.getScreenWidth(this) * 9 / 16;
        get(R.id.fl_live).setLayoutParams(layoutParams);
        mVideoView = (MDVideoPlayer) get(R.id.video_player);
        mVideoView.setMoreVisible(View.GONE);
        mChannelLayout = (XTabLayout) get(R.id.channel_tab);
        view_pager = (ViewPager) get(R.id.view_pager);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_main_back).setOnClickListener(this);
        get(R.id.tv_comment_send).setOnClickListener(this);
        get(R.id.iv_comment).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // mResId and mBuryType are read once from the intent; mResId is then the id for every
        // presenter call and for each tab fragment.
        mResId = getIntent().getStringExtra("train_id");
        mType = getIntent().getIntExtra("type", 0);
        mBuryType = getIntent().getIntExtra("bury_type", 0);
        if (mBuryType != 0) {
            onBuryStart();
        }
        // Both requests start together, so their responses can arrive in either order; the tab
        // build does not read mTrainDetails.
        if (null != mvpPresenter) {
            mvpPresenter.onGetMyTrainDetails(mResId);
            mvpPresenter.onGetMyTrainChannel(mResId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_main_back:
                finish();
                break;

            case R.id.tv_comment_send:
                onSendComment();
                break;

            case R.id.iv_comment:
                onShowComment();
                break;
        }
        // Runs after every click, including ids the switch does not match.
        UserUtils.disableView(v);
    }

    private void onShowComment(){
        // Moves to the first tab before posting an empty LiveComment event on the bus, so the
        // first page is in view when subscribers react.
        if (view_pager.getCurrentItem() != 0) {
            view_pager.setCurrentItem(0);
        }
        EventBus.getDefault().post(new LiveComment());
    }

    private LiveCommentPopup mSendPopup = null;

    private void initSendPop() {
        // Creates the popup lazily and only once; later calls reuse the same instance and
        // listener.
        if (mSendPopup != null) return;
        mSendPopup = new LiveCommentPopup(this);
        // The popup hands back the typed content and a live_type, which are sent with mResId; the
        // result comes back through onSendCommentResp.
        mSendPopup.setListener((content, live_type) -> {
            if (null != mvpPresenter)
                mvpPresenter.onSendComment(mResId, live_type, content);
        });
    }

    private void onSendComment(){
        initSendPop();
        if (null != mSendPopup) {
            mSendPopup.setHint(null);
            mSendPopup.showPopupWindow();
        }
    }

    @Override
    public void onSendCommentResp(LiveComment dataNew, LiveComment dataOld, String content) {
        // A null result is dropped without posting anything or touching the counter.
        if (null == dataNew)
            return;
        // Fills the returned comment locally with the current user's nickname and avatar, the
        // typed content and the device time, then posts it on the bus for listeners to show.
        dataNew.nickname = MDApplication.getInstance().getUserInfo().nickname;
        dataNew.created_at = System.currentTimeMillis();
        dataNew.content = content;
        dataNew.is_delete = 1;
        dataNew.portrait_url = MDApplication.getInstance().getUserInfo().headimgurl;
        EventBus.getDefault().post(dataNew);

        // The counter only changes once details have loaded; a comment sent before that is not
        // counted here.
        if (null == mTrainDetails)
            return;
        mTrainDetails.comment_count += 1;
        // The counter is shown while the count is positive; at zero or below it is made INVISIBLE,
        // which keeps its layout space.
        if (mTrainDetails.comment_count > 0) {
            setViewText(R.id.tv_comment_count, NumberUtils.getBrowse(mTrainDetails.comment_count));
            get(R.id.tv_comment_count).setVisibility(View.VISIBLE);
        }else{
            get(R.id.tv_comment_count).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCommentApproveResp(int position, Approve data) {

    }

    @Override
    public void onDeleteCommentResp(int position) {

    }

    @Override
    public void onGetMyTrainDetailsResp(MyTrainDetails data) {
        // A null details result only shows the network error toast; the player and cover are left
        // as they were.
        if (null == data) {
            onError();
        }else{
            mTrainDetails = data;
            // feed_type 3 plays hls_pull_url with progress control off, feed_type 4 plays
            // video_url with progress control on, and any other value hides the player and loads
            // the cover image instead.
            if (data.feed_type == 3) {
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setAdPlayer(false);
                mVideoView.setCanControlProcess(false);
                get(R.id.ll_no_live).setVisibility(View.GONE);
                onStartPlay(mTrainDetails.hls_pull_url, mTrainDetails.bg_cover_url);
            } else if (mTrainDetails.feed_type == 4) {
                mVideoView.setAdPlayer(false);
                mVideoView.setCanControlProcess(true);
                onStartPlay(mTrainDetails.video_url, mTrainDetails.bg_cover_url);
                mVideoView.setVisibility(View.VISIBLE);
                get(R.id.ll_no_live).setVisibility(View.GONE);
            } else {
                mVideoView.setVisibility(View.GONE);
                get(R.id.ll_no_live).setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(mTrainDetails.bg_cover_url)
                        .into(getImageView(R.id.iv_cover));

            }

            // Sets the first counter state; later changes come through onSendCommentResp and
            // commentCallBack.
            if (mTrainDetails.comment_count > 0) {
                setViewText(R.id.tv_comment_count, NumberUtils.getBrowse(mTrainDetails.comment_count));
                get(R.id.tv_comment_count).setVisibility(View.VISIBLE);
            }else{
                get(R.id.tv_comment_count).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onStartPlay(String video_url, String img_url) {
        // An empty URL shows a toast and leaves the player unset.
        if (TextUtils.isEmpty(video_url)) {
            showToast("该视频已下架");
        } else {
            mVideoView.setUp(video_url, Jzvd.SCREEN_NORMAL);
            Glide.with(this).load(img_url).into(mVideoView.posterImageView);
            // Status 1 starts playback at once and status 2 shows the player's wifi dialog first;
            // any other status sets up the player and poster without starting.
            int status = NetworkUtils.getNetworkStatus(this);
            if (status == 1) {
                mVideoView.startVideo();
            } else if (status == 2) {
                mVideoView.showWifiDialog();
            }
        }
    }

    @Override
    public void onGetCommentListResp(List<LiveComment> dataList) {

    }

    @Override
    public void onGetMyTrainChannelResp(List<TrainChannel> dataList) {
        // A null list shows the error toast and builds no tabs.
        if (null == dataList) {
            onError();
            return;
        }else{
            mChannelList = dataList;
            for (int i = 0; i < mChannelList.size(); i++) {
                // tab_id values 1 to 4 each map to their own fragment class, and any other id
                // becomes a web fragment loading that tab's tab_url; fragments are added in
                // channel order, so index i in mFragments lines up with mChannelList.
                switch (mChannelList.get(i).tab_id) {
                    case 1:
                        mFragments.add(MyTrainDetailFragment.newInstance(mResId, mType));
                        break;

                    case 2:
                        mFragments.add(TrainVideoFragment.newInstance(mResId));
                        break;

                    case 3:
                        mFragments.add(TrainPictureFragment.newInstance(mResId));
                        break;

                    case 4:
                        mFragments.add(MyTrainFragment.newInstance(mResId));
                        break;

                    default:
                        mFragments.add(ScrollViewWebFragment.newInstance(mChannelList.get(i).tab_url));
                        break;
                }
            }

            // With no channels or no fragments the pager is left without an adapter.
            if (mChannelList.size() == 0 || mFragments.size() == 0) {
                return;
            }

            // The adapter is created once and reused on later responses.
            if (mChannelPagerAdapter == null)
                mChannelPagerAdapter = new TrainChannelPagerAdapter(getSupportFragmentManager());
            mChannelPagerAdapter.setDatas(mFragments, mChannelList);

            view_pager.setAdapter(mChannelPagerAdapter);
            // Keeps every tab's fragment alive so switching tabs does not recreate them; five
            // channels keep all five pages in memory.
            view_pager.setOffscreenPageLimit(mChannelList.size());
            // Tabs are bound after the adapter is set, so the tab layout has pages to mirror.
            mChannelLayout.setupWithViewPager(view_pager);
        }
    }

    @Override
    public void onError() {
        showToast(getString(R.string.network_error));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the player through Jzvd's static calls in step with the activity
        // lifecycle.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // The player handles the back press first; if it consumes it, the activity stays open.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases players and unregisters before super.onDestroy, pairing with the register in
        // loadViewLayout.
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Adds a delta from CommentEvent on the main thread and does nothing until details have
     * loaded; a count of -1 lowers 5 to 4, and a drop to 0 hides the counter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentCallBack(CommentEvent msg) {
        if (null == mTrainDetails)
            return;
        mTrainDetails.comment_count += msg.getCount();
        if (mTrainDetails.comment_count > 0) {
            setViewText(R.id.tv_comment_count, NumberUtils.getBrowse(mTrainDetails.comment_count));
            get(R.id.tv_comment_count).setVisibility(View.VISIBLE);
        }else {
            get(R.id.tv_comment_count).setVisibility(View.INVISIBLE);
        }
    }
}
