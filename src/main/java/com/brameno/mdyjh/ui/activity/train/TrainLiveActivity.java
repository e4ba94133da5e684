/*
 * Plays a training's live stream, with the training's detail web page on the same screen. From the
 * intent, train_id builds the web page URL and live_id is sent in the presenter request. When the
 * presenter calls onGetTrainLiveInfoResp, the title and date are filled in and the stream at
 * rtmp_pull_url starts playing. processLogic must read the extras before initWebView, because the
 * URL is built from mTrainID. The lifecycle overrides pass resume and pause on to Jzvd, and on
 * destroy they release the players and the WebView.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.jzvd.Jzvd;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainLive;
import com.brameno.mdyjh.presenter.train.TrainLivePresenter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.train.ITrainLiveView;

import java.text.MessageFormat;

public class TrainLiveActivity extends BaseMvpSlideActivity<TrainLivePresenter> implements ITrainLiveView {
    private MDVideoPlayer mVideoView;
    private TrainLive mTrainLive;
    private String mTrainID, live_id;
    private WebView webView;

    public static Intent newIntent(Context context, String train_id, String live_id) {
        Intent intent = new Intent(context, TrainLiveActivity.class);
        intent.putExtra("train_id", train_id);
        intent.putExtra("live_id", live_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        isDark = true;
        // The screen stays on while the activity is showing, so the display does not sleep during
        // a stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_train_live);
    }

    @Override
    protected TrainLivePresenter createPresenter() {
        return new TrainLivePresenter(this);
    }

    @Override
    protected void bindViews() {
        mVideoView = get(R.id.video_player);
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        // The player's height is fixed at 16:9 of the screen width using integer division. For
        // example, a width of 1080 gives 9720 / 16, which is 607 px.
        params.height = DensityUtils.getScreenWidth(mContext) * 9 / 16;
        mVideoView.setLayoutParams(params);
        mVideoView.setMoreVisible(View.GONE);
        mVideoView.setCanControlProcess(false);
        webView = get(R.id.web_view);
    }

    @Override
    protected void processLogic() {
        mTrainID = getIntent().getStringExtra("train_id");
        live_id = getIntent().getStringExtra("live_id");
        initWebView();

        if (mvpPresenter != null) mvpPresenter.onGetTrainLiveInfo(live_id);
    }

    @Override
    protected void setListener() {

    }

    private void initWebView() {
        // The view is looked up again here, even though bindViews already assigned it.
        webView = get(R.id.web_view);
        WebViewUtils.initWebView(this, webView);
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // MessageFormat fills the resource's positional placeholders in order: {0} is the train id
        // and {1} is the user id.
        String url = MessageFormat.format(getString(R.string.url_train_details), mTrainID, user_id);
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // If the player handles the back press itself, the activity stays open.
        if (mVideoView != null && mVideoView.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy(){
        // All Jzvd players are released before the WebView and the base class are torn down.
        Jzvd.releaseAllVideos();
        webView.destroy();
        super.onDestroy();
    }

    private void onStartPlay(String video_url, String image_url) {
        // A null or empty stream URL shows a toast and does not set up the player.
        if(TextUtils.isEmpty(video_url)) {
            showToast("该视频已下架");
        } else {
            mVideoView.setUp(video_url, Jzvd.SCREEN_NORMAL);
            mVideoView.startVideo();
        }
    }

    @Override
    public void onGetTrainLiveInfoResp(TrainLive data) {
        // A null response is ignored, and the screen keeps whatever it showed before.
        if (data == null) return;
        mTrainLive = data;
        setViewText(R.id.tv_title, data.title);

        // created_at is formatted in milliseconds as a full date-time string.
        setViewText(R.id.tv_date, TimeUtils.milliTimeToShortString(mTrainLive.created_at, "yyyy-MM-dd HH:mm:ss"));
        onStartPlay(mTrainLive.rtmp_pull_url, mTrainLive.cover_img_url);
    }
}
