/*
 * Splash routing screen. processLogic asks the presenter for start info. The response routes at
 * once when there is no picture or the request fails; otherwise it shows the picture and starts a
 * one-second countdown on the skip label. The countdown ending, a skip tap and a picture tap all
 * lead into onNext, which runs once and picks the next screen through one or two asynchronous user
 * lookups. A picture tap also stores an ad intent, which gotoNext stacks on top of the routed
 * screen.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.StartInfo;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.presenter.StartPresenter;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiAudioActivity;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiHomeActivity;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiSpecialActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesActivity;
import com.brameno.mdyjh.ui.activity.live.LiveActivityActivity;
import com.brameno.mdyjh.ui.activity.live.LiveActivityHomeActivity;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;
import com.brameno.mdyjh.ui.activity.open.OpenCourseSeriesActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.set.OneKeyLoginPreActivity;
import com.brameno.mdyjh.ui.activity.set.OtherRoleActivity;
import com.brameno.mdyjh.ui.activity.set.RoleChooseActivity;
import com.brameno.mdyjh.ui.activity.webview.WebLandViewActivity;
import com.brameno.mdyjh.ui.activity.webview.WebNewsActivity;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResult;
import com.brameno.mdyjh.view.IRoleResult;
import com.brameno.mdyjh.view.IStartView;

/**
 * Splash screen: shows the start picture from the server for its duration (tapping it opens what
 * it advertises), then routes like the login screens do: without a token to login, otherwise by
 * the user's role. The "push_open" bundle goes on to the next screen.
 */
public class StartActivity extends BaseMvpActivity<StartPresenter> implements IStartView, View.OnClickListener {
    /**
     * Seconds still to show; mTick displays the value, then decrements it.
     */
    private int mCount = 0;
    /**
     * Set at the start of onNext so later taps, ticks or late responses cannot start a second
     * route while user info is still loading.
     */
    private boolean mIsRouted = false;
    /**
     * Non-null only after a picture tap whose type yields a screen; gotoNext then opens that
     * screen above the routed one.
     */
    private Intent mAdIntent = null;
    private StartInfo mStartInfo;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With a duration of 3 the label shows 3, 2 and 1 a second apart, and the fourth run,
            // three seconds after the response, routes.
            if (mCount <= 0) {
                onNext();
                return;
            }
            setViewText(R.id.tv_skip, mCount + " 跳过");
            mCount--;
            get(R.id.tv_skip).postDelayed(this, 1000);
        }
    };

    @Override
    protected StartPresenter createPresenter() {
        return new StartPresenter(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void bindViews() {
        get(R.id.tv_skip).setVisibility(View.GONE);
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetStartInfo();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_skip).setOnClickListener(this);
        get(R.id.iv_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                onNext();
                break;
            case R.id.iv_start:
                // Ignored until start info has arrived, and for types at or below TYPE_SKIP_NO;
                // otherwise the tap also ends the splash.
                if (mStartInfo != null && mStartInfo.click_type > StartInfo.TYPE_SKIP_NO) {
                    mAdIntent = getAdIntent(mStartInfo);
                    onNext();
                }
                break;
        }
    }

    @Override
    public void onGetStartInfoResp(StartInfo startInfo) {
        // With no picture there is no countdown either, so routing starts straight away.
        if (startInfo == null || TextUtils.isEmpty(startInfo.image_url)) {
            onNext();
            return;
        }
        mStartInfo = startInfo;
        Glide.with(this).load(startInfo.image_url).into(getImageView(R.id.iv_start));
        get(R.id.tv_skip).setVisibility(View.VISIBLE);
        // A zero or negative duration falls back to 3 seconds.
        mCount = startInfo.duration_time > 0 ? startInfo.duration_time : 3;
        // The first run is immediate, so the label shows the full count before any wait.
        mTick.run();
    }

    @Override
    public void onError() {
        // A failed start info request routes as if there were no picture.
        onNext();
    }

    /**
     * Types 12 (mini program) opens straight away; the others give the screen that is opened on
     * top of the next one.
     */
    private Intent getAdIntent(StartInfo info) {
        switch (info.click_type) {
            // Each case returns the screen to stack on top; unlisted types return null, and the
            // tap then just routes normally.
            case StartInfo.TYPE_SKIP_H5: return WebLandViewActivity.newIntent(this, info.location_url);
            case StartInfo.TYPE_SKIP_VIDEO: return TeachMaterialVideoActivity.newIntent(this, info.resource_id, "", info.video_url);
            case StartInfo.TYPE_SKIP_EXPERT: return ExpertHallSeriesActivity.newIntent(this, info.resource_id);
            case StartInfo.TYPE_SKIP_DOREMI_HOME: return DoReMiHomeActivity.newIntent(this);
            case StartInfo.TYPE_SKIP_DOREMI_SPECIAL: return DoReMiSpecialActivity.newIntent(this, info.resource_id);
            case StartInfo.TYPE_SKIP_DOREMI_AUDIO: return DoReMiAudioActivity.newIntent(this, info.resource_id);
            case StartInfo.TYPE_SKIP_NEWS: return WebNewsActivity.newIntent(this, info.resource_id, "");
            case StartInfo.TYPE_SKIP_SHOP: return WebShopActivity.newIntent(this, info.location_url);
            case StartInfo.TYPE_SKIP_OPEN_CLASS: return OpenCourseSeriesActivity.newIntent(this, info.resource_id);
            case StartInfo.TYPE_SKIP_LIVE: return LivePlayerActivity.newIntent(this, info.resource_id);
            // The mini program is opened here, before routing, and returning null keeps gotoNext
            // from stacking anything.
            case StartInfo.TYPE_SKIP_MINWX: UserUtils.app2WXMiniOrWeb(this, "", info.location_url, 0); return null;
            case StartInfo.TYPE_SKIP_LIVE_ACTIVITY: return LiveActivityActivity.newIntent(this, info.resource_id, 47);
            case StartInfo.TYPE_SKIP_LIVE_ACTIVITY_LIST: return LiveActivityHomeActivity.newIntent(this);
            default: return null;
        }
    }

    /**
     * Runs once: without a token the login screen follows; with one, the user info and then the
     * roles are fetched, and a failure of either leads to login too.
     */
    private void onNext() {
        if (mIsRouted) {
            return;
        }
        mIsRouted = true;
        get(R.id.tv_skip).removeCallbacks(mTick);
        if (TextUtils.isEmpty(MDApplication.getInstance().getToken())) {
            gotoNext(OneKeyLoginPreActivity.newIntent(this));
            return;
        }
        UserUtils.onGetUserInfo(new IResult() {
            @Override
            public void onSuccess() {
                // Roles are fetched only after user info succeeds, so the two calls run one after
                // the other.
                UserUtils.onGetUserRoles(new IRoleResult() {
                    @Override
                    public void onSuccess(UserRole role) {
                        onChooseRole(role);
                    }

                    @Override
                    public void onFailed() {
                        gotoNext(OneKeyLoginPreActivity.newIntent(StartActivity.this));
                    }
                });
            }

            @Override
            public void onFailed() {
                gotoNext(OneKeyLoginPreActivity.newIntent(StartActivity.this));
            }
        });
    }

    /**
     * Types 2 and 5 go to main, 3 and 4 to the teacher profile, and any other value to the role
     * choice, as on the login screens.
     */
    private void onChooseRole(UserRole role) {
        // A null role goes to the role choice, like any unlisted type.
        if (role != null && (role.user_choose_type == 2 || role.user_choose_type == 5)) {
            gotoNext(MainActivity.newIntent(this));
        } else if (role != null && (role.user_choose_type == 3 || role.user_choose_type == 4)) {
            gotoNext(OtherRoleActivity.newIntent(this, true));
        } else {
            gotoNext(RoleChooseActivity.newIntent(this));
        }
    }

    private void gotoNext(Intent next) {
        // Forwards the push payload so the routed screen, not the splash, handles it.
        Bundle b = getIntent().getBundleExtra("push_open");
        if (b != null) {
            next.putExtra("push_open", b);
        }
        if (mAdIntent != null) {
            // Array order puts the ad screen on top, so leaving it returns to the routed screen.
            startActivities(new Intent[]{next, mAdIntent});
        } else {
            startActivity(next);
        }
        // Removes the splash so back never returns to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        get(R.id.tv_skip).removeCallbacks(mTick);
        super.onDestroy();
    }
}
