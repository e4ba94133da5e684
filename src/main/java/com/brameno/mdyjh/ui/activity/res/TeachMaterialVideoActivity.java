/*
 * Video player screen. processLogic reads url, title and id from the intent, sets up the player,
 * and either starts it or asks first on mobile data. It then fetches share info for the id. The
 * more button stays hidden until that info arrives with a click url, and tapping it opens the
 * share dialog. Lifecycle calls are forwarded to the player so playback pauses, resumes and is
 * released with the screen.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.jzvd.Jzvd;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.ShareInfo;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResultObject;

/**
 * Plays one video url passed in the intent; the audio twin is TeachMaterialAudioActivity.
 */
public class TeachMaterialVideoActivity extends BaseSlideActivity implements View.OnClickListener {

    /**
     * id is used only to fetch share info; an empty url makes the screen show a toast and play
     * nothing.
     */
    public static Intent newIntent(Context context, String id, String title, String url) {
        Intent intent = new Intent(context, TeachMaterialVideoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    private MDVideoPlayer mVideoView;
    /**
     * Null until the share lookup succeeds; onMore returns early while it is null.
     */
    private ShareInfo mShareInfo;

    @Override
    public void loadViewLayout() {
        // Set, like the window flag, before setContentView.
        isDark = true;
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_teach_material_video);
    }

    @Override
    protected void bindViews() {
        mVideoView = get(R.id.video_player);
        // Hidden here and shown only by a successful share lookup, so a failed or skipped lookup
        // keeps it hidden.
        mVideoView.setMoreVisible(View.GONE);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onStatePause() {
            }

            @Override
            public void onStatePlaying() {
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
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        String feed_id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(url)) {
            // Returns before setUp and before the share lookup.
            showToast("该视频已下架");
            return;
        }
        // A null title becomes an empty string before it reaches the player.
        mVideoView.setUp(url, UserUtils.formatStringToEmpty(title), Jzvd.SCREEN_NORMAL, 0);
        // 移动网络先提示
        if (NetworkUtils.getNetworkStatus(this) == 2) {
            mVideoView.showWifiDialog();
        } else {
            mVideoView.startVideo();
        }
        // 获取分享信息
        if (!TextUtils.isEmpty(feed_id)) {
            // Runs after playback has been started or deferred; a failure leaves the more button
            // hidden.
            UserUtils.onGetShareInfo(feed_id, new IResultObject() {
                @Override
                public void onSuccess(Object result) {
                    mShareInfo = (ShareInfo) result;
                    if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.share_click_url)) {
                        mVideoView.setMoreVisible(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // Routed through onBackPressed so the back icon behaves exactly like the system back
            // key.
            onBackPressed();
        }
        UserUtils.disableView(view);
    }

    private void onMore() {
        if (mShareInfo == null) return;
        ShareBottomDialog dialog = ShareBottomDialog.newInstance(this,
                mShareInfo.share_click_url,
                mShareInfo.share_title,
                mShareInfo.share_cover_img_url,
                mShareInfo.share_desc, "",
                true, true, true, true, true, false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // The player handles back first; when it returns true the screen stays open.
        if (mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super runs.
        mVideoView.release();
        super.onDestroy();
    }
}
