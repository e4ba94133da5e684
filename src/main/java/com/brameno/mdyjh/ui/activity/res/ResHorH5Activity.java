/*
 * Displays a resource's link as a full web page that can switch to fullscreen in landscape. It
 * uses the same presenter and stamped link URL as the portrait web page, without title or share
 * actions. The back button and the back key step back through web history, or finish the activity
 * when there is none. On a configuration change the window becomes fullscreen in landscape, and
 * initStatusBar runs again in portrait.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResH5Details;
import com.brameno.mdyjh.presenter.ResH5Presenter;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.IResH5View;

public class ResHorH5Activity extends BaseMvpSlideActivity<ResH5Presenter> implements IResH5View,View.OnClickListener {
    private WebView web_view;
    private String res_id;
    private ResH5Details mResH5Details;

    /**
     * Builds the launch intent, which processLogic reads back under the "res_id" key.
     */
    public static Intent newIntent(Context context, String res_id) {
        Intent it = new Intent(context, ResHorH5Activity.class);
        it.putExtra("res_id", res_id);
        return it;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_res_hor_h5);
        TAG = "首页横版H5";
    }

    @Override
    protected void bindViews() {
        initWebView();
    }

    @Override
    protected void processLogic() {
        final Intent it = getIntent();
        if ( it != null ) {
            res_id = it.getStringExtra("res_id");
            if ( null != mvpPresenter ) {
                // The reply arrives in onGetResDetailsResp, which loads the page.
                mvpPresenter.onGetResDetails(res_id);
            }
        }
    }

    @Override
    protected ResH5Presenter createPresenter() {
        return new ResH5Presenter(this);
    }


    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is wired here, and it goes back in web history before closing.
        if ( view.getId() == R.id.iv_back ) {
            if ( web_view != null && web_view.canGoBack() ) {
                web_view.goBack();
            } else {
                finish();
            }
        }
        UserUtils.disableView(view);
    }

    /*初始化webview*/
    private void initWebView() {
        /*初始设置*/
        WebViewUtils.initWebView(this, web_view = get(R.id.web_view));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources. Landscape adds FLAG_FULLSCREEN,
        // portrait calls initStatusBar, and any other value leaves the window as it is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            initStatusBar();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed and never passed to super, so the default back handling does not
        // run.
        if (keyCode== KeyEvent.KEYCODE_BACK) {
            if ( web_view != null && web_view.canGoBack() ) {
                web_view.goBack();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Required by IResH5View, and this page has no approve control.
     */
    @Override
    public void onApproveResp(Approve approve) {

    }

    @Override
    public void onGetResDetailsResp(ResH5Details resH5Details) {
        this.mResH5Details = resH5Details;
        // Only the link is used. The URL stamp from SystemUtils is added before loading.
        web_view.loadUrl(SystemUtils.addUrlStamp(resH5Details.link_url));
    }

    @Override
    public void onError() {

    }

}
