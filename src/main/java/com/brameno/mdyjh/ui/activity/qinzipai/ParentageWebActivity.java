/*
 * Shows a full-screen WebView for the URL passed in the "link_url" extra, with the user id
 * attached as a cookie before the first load. processLogic stores the URL and starts WareTask,
 * whose onPostExecute on the main thread sets the cookie, loads the page and starts the loading
 * GIF. The loading overlay appears on each page start and is hidden when progress reaches 100.
 * Fullscreen video from the page is placed in a black holder on the decor view and tracked by
 * customView and customViewCallback. The back key first closes that video, then walks WebView
 * history, then exits, and exiting clears session cookies before finishing.
 */
package com.brameno.mdyjh.ui.activity.qinzipai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.ui.activity.webview.WebLandViewActivity;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;

/**
 * 亲子派web页面
 */
public class ParentageWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in processLogic and read only by WareTask.
     */
    private String mURL;
    private WebView mWebView;
    private AudioManager mAudioManager;
    /**
     * Non-null exactly while a page's fullscreen video is shown; showCustomView and hideCustomView
     * both test it.
     */
    private View customView;
    /**
     * Must be told through onCustomViewHidden whenever the fullscreen view goes away, including
     * when a second show request is refused.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Added to the decor view while fullscreen video is shown, then removed and set to null on
     * hide.
     */
    private FrameLayout fullscreenContainer;
    /**
     * Full-size parameters reused for both the video view and its holder.
     */
    private FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * The extra key "link_url" must match the one read in processLogic.
     */
    public static Intent newIntent(Context context, String link_url)
    {
        Intent intent = new Intent(context, ParentageWebActivity.class);
        intent.putExtra("link_url", link_url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.layout_activity_parentage_web);
        TAG = "亲子派";
    }

    @Override
    protected void bindViews()
    {
        mWebView = (WebView) get(R.id.webView);
        // The settings calls below come after the shared setup, so for cache, autoplay and zoom
        // their values win over any the shared setup chose.
        WebViewUtils.initWebView(this, mWebView);
        WebSettings webSettings = mWebView.getSettings();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // LOAD_NO_CACHE makes every load go to the network rather than using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置缓存
        webSettings.setMediaPlaybackRequiresUserGesture(true); //播放需用户手势
        webSettings.setBuiltInZoomControls(false); //显示缩放按钮
        webSettings.setSupportZoom(false); //是否扩大比例(双击缩放比例会不正常)
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    protected void processLogic()
    {
        mURL = getIntent().getStringExtra("link_url");
        // Used by onPause to request audio focus and by onDestroy to release it.
        mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        // doInBackground only returns mURL. The real work is in onPostExecute, which runs on the
        // main thread where WebView calls must be made.
        WareTask mWareTask = new WareTask();
        mWareTask.execute();
    }

    @Override
    protected void setListener()
    {
        get(R.id.tv_guide).setOnClickListener(this);
        get(R.id.tv_back).setOnClickListener(this);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads in this same WebView; returning true tells the WebView
                // the host has handled it.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewUtils.onLoad(mWebView, url);
                // Lets the page fetch network images once it has finished loading. This changes
                // anything only if image blocking was switched on earlier.
                view.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page start, including links followed inside the page, so the
                // overlay comes back on each navigation.
                super.onPageStarted(view, url, favicon);
                get(R.id.fl_loading).setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public View getVideoLoadingProgressView() {
                // A blank full-size frame is what the WebView shows while a video is buffering.
                FrameLayout frameLayout = new FrameLayout(ParentageWebActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback)
            {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView()
            {
                hideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100, and the overlay is hidden only when a load reports
                // exactly 100.
                if (newProgress == 100) {
                    get(R.id.fl_loading).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int vId = v.getId();
        if (vId == R.id.tv_guide) {
            onGuide();
        } else if (vId == R.id.tv_back){
            onExit();
        }
        UserUtils.disableView(v);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        // Only one fullscreen view is kept. A second request is refused at once by telling the
        // page it was hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        View decorView = getWindow().getDecorView();
        FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
        // The holder has a black background and consumes every touch, so nothing under the video
        // reacts.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        // Adding to the decor view puts the holder above the whole activity layout.
        rootView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
    }

    private void hideCustomView()
    {
        // Nothing to hide when no video is showing. This also keeps customViewCallback from being
        // used before it is set.
        if (customView == null) {
            return;
        }
        FrameLayout rootView =  (FrameLayout)getWindow().getDecorView();
        rootView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The page is notified only after the holder has been removed from the window.
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // On back: close fullscreen video first, else go back in WebView history, else exit
        // through onExit. Returning true stops the base class from also handling the key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else if(mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                onExit();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private class WareTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... arg0)
        {
            // Returns the URL unchanged, so the task only moves the load to onPostExecute.
            return mURL;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            if (!result.isEmpty()) {
                // For example, user id 42 gives "userid=42". The cookie is set for the URL before
                // loadUrl so the first request carries it.
                String cookieContent = "userid=" + MDApplication.getInstance().getUserInfo().user_id;
                synCookies(result, cookieContent);
                mWebView.loadUrl(SystemUtils.addUrlStamp(result));
                onLoading();
            } else {
                showToast("未找到资源");
            }
        }
    }

    /**
     * Static, so it keeps no reference to the activity beyond the context passed in.
     */
    static class FullscreenHolder extends FrameLayout
    {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returns true for every touch, so touches stop at the holder.
            return true;
        }
    }

    /**
     * The userid cookie set in synCookies has no expiry attribute, so it is a session cookie and
     * removeSessionCookie drops it before the screen closes.
     */
    public void onExit()
    {
        // CookieSyncManager must be created before getInstance is called on it, which the
        // pre-Lollipop branch below does.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        // Below Lollipop, cookies are persisted through CookieSyncManager.sync; from Lollipop on,
        // CookieManager.flush does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        finish();
    }

    public void onGuide()
    {
        startActivity(WebLandViewActivity.newIntent(this, getString(R.string.url_parentage_guide)));
    }

    public void synCookies(String url, String cookie)
    {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    private void onLoading()
    {
        // Glide loads the GIF from the URL held in a string resource into the loading image inside
        // the overlay.
        Glide.with(this).load(getString(R.string.url_loading2_gif))
                .into(getImageView(R.id.loading_gif));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mWebView.onPause();
        // Transient audio focus is requested each time the screen pauses. It is released only in
        // onDestroy, and the listener ignores focus changes.
        requestAudioFocus();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onRestart() { super.onRestart(); }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mWebView.destroy();
        if (mAudioManager != null) {
            // Focus is released with the same listener instance used to request it. The null check
            // covers a destroy before processLogic has run.
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    private void requestAudioFocus() {
        mAudioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> { };
}
