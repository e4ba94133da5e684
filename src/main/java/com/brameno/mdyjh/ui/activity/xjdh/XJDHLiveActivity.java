/*
 * Shows one live or upcoming session. The id from the launching intent goes to the presenter, and
 * the details reply fills the header. That reply then either streams the pull URL in the player or
 * shows a preview cover with the start time. The same reply builds four pager pages in a fixed
 * order that matches the tab buttons: clicks move the pager, and page changes check the buttons.
 * The loaded details also feed the share dialog, and Jzvd playback follows the activity's resume,
 * pause and destroy.
 */
package com.brameno.mdyjh.ui.activity.xjdh;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.model.xjdh.XJDHLiveDetails;
import com.brameno.mdyjh.model.xjdh.XJDHVideo;
import com.brameno.mdyjh.presenter.xjdh.XJDHLivePresenter;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.WebViewFragment;
import com.brameno.mdyjh.ui.fragment.XJDHImageFragment;
import com.brameno.mdyjh.ui.fragment.ZTYJFragment;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.xjdh.IXJDHLiveView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class XJDHLiveActivity extends BaseMvpSlideActivity<XJDHLivePresenter> implements IXJDHLiveView, View.OnClickListener {
    /**
     * Read from the "id" extra in processLogic and used again to build the picture page.
     */
    private String live_id;
    private ViewPager view_pager;
    private MDVideoPlayer mVideoView;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Null until the details reply arrives; onMore checks it so the share dialog cannot open
     * earlier.
     */
    private XJDHLiveDetails mXJDHLiveDetails;
    /**
     * Created on the first details reply only, backed by mFragments.
     */
    private PagerFragmentAdapter mAdapter;

    /**
     * Stores the id under the "id" key, the same key processLogic reads back.
     */
    public static Intent newIntent(Context context, String live_id){
        Intent intent =  new Intent(context, XJDHLiveActivity.class);
        intent.putExtra("id", live_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        // Keeps the screen on while this activity is shown, so a running stream is not cut by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_xjdh_live);
    }

    @Override
    protected XJDHLivePresenter createPresenter() {
        return new XJDHLivePresenter(this);
    }

    @Override
    protected void bindViews() {
        ViewGroup.LayoutParams layoutParams = get(R.id.fl_video).getLayoutParams();
        // Sizes the video frame to 16:9 of the screen width with integer math: a 1080 px wide
        // screen gives 9 * 1080 / 16 = 607 px.
        layoutParams.height = 9 * DensityUtils.getScreenWidth(mContext) / 16;
        get(R.id.fl_video).setLayoutParams(layoutParams);

        mVideoView = (MDVideoPlayer) get(R.id.video_player);
        mVideoView.setBackVisible(View.GONE);
        mVideoView.setMoreVisible(View.VISIBLE);
        // Seeking starts off; the live branch of onGetXJDHLiveDetailsResp sets it off again before
        // playing the stream.
        mVideoView.setCanControlProcess(false);

        view_pager = (ViewPager) get(R.id.view_pager);
        // With four pages, a limit of 4 keeps every page in memory once built, so switching tabs
        // does not rebuild them.
        view_pager.setOffscreenPageLimit(4);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // Without an intent nothing is requested and the screen stays empty; the reply arrives
        // later through onGetXJDHLiveDetailsResp.
        if(intent != null){
            live_id = intent.getStringExtra("id");
            if(mvpPresenter != null){
                mvpPresenter.onGetXJDHLiveDetails(live_id);
            }
        }
    }

    /**
     * Uses mVideoView and view_pager, so bindViews must have assigned them first.
     */
    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        get(R.id.rb_desc).setOnClickListener(this);
        get(R.id.rb_hyyc).setOnClickListener(this);
        get(R.id.rb_picture).setOnClickListener(this);
        get(R.id.rb_ztyj).setOnClickListener(this);

        // Only the player's more button is handled, and it opens the same share dialog as the
        // toolbar button.
        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onStatePlaying() {

            }

            @Override
            public void onStatePause() {

            }

            @Override
            public void onStateError() {

            }

            @Override
            public void onAutoComplete() {

            }

            @Override
            public void onClickMore() {
                onMore();
            }
        });

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the index mapping in onClick, so a swipe checks the tab button for the
                // page shown.
                if(position == 0){
                    ((RadioButton)get(R.id.rb_desc)).setChecked(true);
                }else if(position == 1){
                    ((RadioButton)get(R.id.rb_hyyc)).setChecked(true);
                }else if(position == 2){
                    ((RadioButton)get(R.id.rb_picture)).setChecked(true);
                }else if(position == 3){
                    ((RadioButton)get(R.id.rb_ztyj)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each tab selects the page index that onPageSelected maps back to it: rb_desc 0, rb_hyyc
        // 1, rb_picture 2, rb_ztyj 3.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                onMore();
                break;
            case R.id.rb_desc:
                view_pager.setCurrentItem(0);
                break;
            case R.id.rb_hyyc:
                view_pager.setCurrentItem(1);
                break;
            case R.id.rb_picture:
                view_pager.setCurrentItem(2);
                break;
            case R.id.rb_ztyj:
                view_pager.setCurrentItem(3);
                break;
            default:
                break;
        }
        // Runs after every click, including ids that match no case.
        UserUtils.disableView(view);
    }

    private void onMore() {
        // details not loaded yet
        if (mXJDHLiveDetails == null) {
            return;
        }
        // Shares the details' share_url, title and hall cover image, with the xjnh string resource
        // as the source name.
        ShareBottomDialog.newInstance(this, mXJDHLiveDetails.share_url,
                mXJDHLiveDetails.title, mXJDHLiveDetails.hall_cover_img, getString(R.string.xjnh),
                "", true, true, true, true, true,false).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Lets Jzvd resume the player that onPause paused.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first; the activity closes only when the player returns
        // false.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases every Jzvd player before the activity goes away, so playback does not outlive
        // it.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    private void onStartPlay(String url, String cover_image) {
        // A null or empty url only shows a toast, and the player is not set up.
        if(TextUtils.isEmpty(url)){
            showToast("该视频已下架");
            return;
        }
        // Prepares the player in normal, not fullscreen, mode and loads the cover as its poster
        // before any start.
        mVideoView.setUp(url, Jzvd.SCREEN_NORMAL);
        Glide.with(this).load(cover_image).into(mVideoView.posterImageView);
        if (!TextUtils.isEmpty(url)) {
            // 1: wifi, play at once; 2: mobile data, ask first
            int networkStatus = NetworkUtils.getNetworkStatus(this);
            // Any status other than 1 or 2 leaves the player set up with its poster but not
            // started.
            if(networkStatus == 1){
                mVideoView.startVideo();
            }else if(networkStatus == 2){
                mVideoView.showWifiDialog();
            }
        }
    }

    @Override
    public void onGetXJDHLiveDetailsResp(XJDHLiveDetails xjdhLiveDetails) {
        // A null reply is ignored, leaving the details, header and pager unchanged.
        if(xjdhLiveDetails == null){
            return;
        }
        mXJDHLiveDetails = xjdhLiveDetails;

        setViewText(R.id.tv_title, mXJDHLiveDetails.title);
        setViewText(R.id.tv_author, mXJDHLiveDetails.author);
        setViewText(R.id.tv_time,  mXJDHLiveDetails.live_date);
        // Inserts the browse count, formatted by NumberUtils, into the watcher string resource.
        setViewText(R.id.tv_browse, MessageFormat.format(getString(R.string.watcher), NumberUtils.getBrowse(mXJDHLiveDetails.browse_count)));

        // live_type 2 is the on-air case, where the player frame replaces the prepare frame and
        // the RTMP pull URL plays with seeking off. Every other type shows the cover, a
        // not-started tip and the scheduled time.
        if(xjdhLiveDetails.live_type == 2){
            get(R.id.fl_prepare).setVisibility(View.GONE);
            get(R.id.fl_video).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_tag, "直播");
            mVideoView.setCanControlProcess(false);
            onStartPlay(mXJDHLiveDetails.rtmp_pull_url, mXJDHLiveDetails.hall_cover_img);
        }else{
            get(R.id.fl_prepare).setVisibility(View.VISIBLE);
            get(R.id.fl_video).setVisibility(View.GONE);
            setViewText(R.id.tv_tag, "预告");
            Glide.with(this).load(mXJDHLiveDetails.hall_cover_img).into(getImageView(R.id.iv_cover));
            setViewText(R.id.tv_live_tips, "直播暂未开始，敬请期待");
            get(R.id.tv_prepare_time).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_prepare_time, MessageFormat.format(getString(R.string.prepare_time_is), mXJDHLiveDetails.live_date));
        }

        // The page order here must match the indices in onClick and onPageSelected: two web pages
        // built from the details' type, then pictures by live_id, then the ztyj page.
        mFragments.add(WebViewFragment.newInstance(MessageFormat.format(getString(R.string.url_xjnh_info), String.valueOf(mXJDHLiveDetails.type))));
        mFragments.add(WebViewFragment.newInstance(MessageFormat.format(getString(R.string.url_xjnh_hyyc_info), String.valueOf(mXJDHLiveDetails.type))));

        mFragments.add(XJDHImageFragment.newInstance(live_id));
        mFragments.add(ZTYJFragment.newInstance(mXJDHLiveDetails.type));

        // The adapter holds mFragments, so it is attached to the pager only once, on the first
        // reply.
        if(mAdapter == null) {
            mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
            view_pager.setAdapter(mAdapter);
        }

    }

    @Override
    public void onGetXJDHVideosResp(List<XJDHVideo> videoList) {

    }

    @Override
    public void onGetXJDHImages(List<Image> imageList) {

    }

}
