/*
 * Shows the summary of a finished live stream and polls until its end time and duration are
 * filled. processLogic reads live_id from the intent and closes the screen if it is empty;
 * otherwise it shows a loading dialog and asks the presenter for the end info. Each
 * onGetLiveEndInfoResp fills the title and counters. If the close date or duration is still 0, it
 * schedules GetEndRunnable to ask again one second later. Once both are non-zero, it shows them
 * and closes the dialog. The other ILivePlayerView callbacks are left empty.
 */
package com.brameno.mdyjh.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.live.LiveEndInfo;
import com.brameno.mdyjh.model.live.LiveInfo;
import com.brameno.mdyjh.model.live.LiveStatus;
import com.brameno.mdyjh.presenter.live.LivePlayerPresenter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.live.ILivePlayerView;

import java.util.List;

/**
 * 类说明： 直播结束
 */
public class LiveEndActivity extends BaseMvpActivity<LivePlayerPresenter>
        implements ILivePlayerView, View.OnClickListener {

    /**
     * Set once in processLogic and reused by every polling request.
     */
    private String live_id;
    /**
     * Non-null only while a poll is scheduled; run() sets it back to null, so the next incomplete
     * response creates a new one.
     */
    private GetEndRunnable mRunnable;
    private ProcessDialog  loadingDialog = null;
    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity, and posted runnables run there.
     */
    private Handler mHandler = new Handler();

    public static Intent newIntent(Context context, String live_id) {
        final Intent intent = new Intent(context, LiveEndActivity.class);
        // The "live_id" key must match the getStringExtra call in processLogic.
        intent.putExtra("live_id", live_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_live_end);
    }

    @Override
    protected LivePlayerPresenter createPresenter() {
        return new LivePlayerPresenter(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {
        live_id = getIntent().getStringExtra("live_id");
        // TextUtils.isEmpty is true for both null and "", so a missing extra also closes the
        // screen.
        if (!TextUtils.isEmpty(live_id)) {
            // If there is no presenter, nothing is requested and the screen stays open without the
            // dialog.
            if (null != mvpPresenter) {
                showProgressDialog();
                mvpPresenter.onGetLiveEndInfo(live_id);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetLiveStatusResp(LiveStatus data) {

    }

    @Override
    public void onGetLiveEndInfoResp(LiveEndInfo data) {
        // A null reply closes the screen, including one that arrives during a later poll.
        if (null == data) {
            finish();
            return;
        }
        setViewText(R.id.tv_title, data.title);
        setViewText(R.id.tv_watch, String.valueOf(data.browse_count));
        setViewText(R.id.tv_comment, String.valueOf(data.comment_count));
        setViewText(R.id.tv_approve, String.valueOf(data.like_count));
        setViewText(R.id.tv_start, TimeUtils.milliTimeToShortString(data.live_date, "HH:mm"));
        setViewText(R.id.tv_name, "讲师： " + data.author);

        // End data not ready yet: poll again after a second
        if (data.live_close_date == 0 || data.live_duration == 0) {
            // Example: a reply with live_close_date 0 posts the runnable. One second later it
            // clears mRunnable and requests again, and the next incomplete reply creates a fresh
            // runnable.
            if (null == mRunnable) {
                mRunnable = new GetEndRunnable();
            }
            mHandler.postDelayed(mRunnable, 1000);
        } else {
            // This is the only place the loading dialog is dismissed, so it stays up for the whole
            // polling cycle.
            setViewText(R.id.tv_end, TimeUtils.milliTimeToShortString(data.live_close_date, "HH:mm"));
            setViewText(R.id.tv_duration, TimeUtils.getDuringMinString(data.live_duration));
            dismissProgressDialog();
        }
    }

    @Override
    public void onGetLiveEndResp(LiveStatus data) {

    }

    @Override
    public void onGetLiveInfoResp(LiveInfo liveInfo, boolean is_reset) {

    }

    @Override
    public void onGetLiveCommentResp(List<LiveComment> dataList) {

    }

    @Override
    public void onGetLiveCommentCountResp(CommentCount data) {

    }

    @Override
    public void onSendCommentResp(LiveComment dataNew, LiveComment dataOld, String content) {

    }

    @Override
    public void onDeleteLiveCommentResp(int position) {

    }

    @Override
    public void onError() {

    }

    /**
     * The dialog is created once on first use and reused after that.
     */
    private void showProgressDialog() {
        if (null == loadingDialog) {
            loadingDialog = new ProcessDialog(this, "正在收集数据，请稍后", true);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    private class GetEndRunnable implements Runnable {
        @Override
        public void run() {
            // Removing callbacks drops any other pending post of this same runnable, so each tick
            // triggers at most one request. Clearing the field lets the next reply start a new
            // cycle.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            // The handler already runs on the UI thread here, so runOnUiThread executes the block
            // at once.
            runOnUiThread(() -> {
                if (null != mvpPresenter) {
                    mvpPresenter.onGetLiveEndInfo(live_id);
                }
            });
        }
    }
}
