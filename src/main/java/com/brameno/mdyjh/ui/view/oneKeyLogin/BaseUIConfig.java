/*
 * Configures the one-tap phone login authorization page shown by PhoneNumberAuthHelper for one
 * activity. configAuthPage first clears any custom views and XML layouts registered earlier, then
 * registers a centered text view that opens PhoneLoginActivity as another way to sign in. It then
 * applies the page styling: agreement links read from string resources, an unchecked agreement
 * box, a white navigation bar with no back button, portrait orientation, and the logo and button
 * assets. release detaches the auth and UI-click listeners and removes the registered views once
 * the helper is done.
 */
package com.brameno.mdyjh.ui.view.oneKeyLogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.activity.set.PhoneLoginActivity;
import com.brameno.mdyjh.utils.DensityUtils;

public class BaseUIConfig implements AuthPageConfig {

    public Activity mActivity;
    /**
     * Application context, used to build the switch view and read strings; mActivity is kept
     * separately because launching PhoneLoginActivity needs the activity.
     */
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;

    /**
     * Factory that returns the configuration typed as the interface, so callers depend only on
     * AuthPageConfig.
     */
    public static AuthPageConfig init(Activity activity, PhoneNumberAuthHelper mAuthHelper) {
        return new BaseUIConfig(activity, mAuthHelper);
    }

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper mAuthHelper) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mAuthHelper = mAuthHelper;
    }

    /**
     * Builds a wrap-content text view 50 dp tall and centered horizontally; top is a dp offset
     * converted to pixels, so 350 gives DensityUtils.dip2px(350) of top margin.
     */
    protected View initSwitchView(final int top) {
        TextView mLoginswitch = new TextView(mContext);
        RelativeLayout.LayoutParams paramscontent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(50));
        paramscontent.setMargins(0, DensityUtils.dip2px(top), 0, 0);
        paramscontent.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mLoginswitch.setText("其他手机号码登录");
        mLoginswitch.setTextColor(Color.BLACK);
        mLoginswitch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLoginswitch.setLayoutParams(paramscontent);
        return mLoginswitch;
    }

    @Override
    public void configAuthPage() {
        // Clears registrations left by an earlier call, so calling configAuthPage again does not
        // stack a second "switch_msg" view.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        /**
         * 切换到其它登录方式
         */
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(350)).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // The click starts the manual phone login screen from the activity, not
                        // from the callback's context.
                        mActivity.startActivity(PhoneLoginActivity.newIntent(mActivity, true));
                    }
                }).build());
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //授权页自定义隐私协议名称及地址
                .setAppPrivacyOne("《幼教汇平台用户服务协议》", mContext.getString(R.string.url_agreement))
                .setAppPrivacyTwo("《幼教汇隐私政策》", mContext.getString(R.string.url_protocol))
                        //协议复选框默认不勾选
                .setPrivacyState(false)
                        //设置授权页协议文字颜色
                .setAppPrivacyColor(Color.parseColor("#8a8a8a"), Color.parseColor("#ffad38"))
                        //隐藏授权页切换账号
                .setSwitchAccHidden(true)
                        //状态栏亮色模式
                .setLightColor(true)
                        //导航栏颜色
                .setNavColor(Color.WHITE)
                        //隐藏返回按钮
                .setNavReturnHidden(true)
                        //状态栏颜色透明
                .setStatusBarColor(Color.TRANSPARENT)
                        //状态栏UI标志：全屏布局
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                        //设置授权页子导航标题大小
                .setWebNavTextSize(16)
                        //设置授权页号码文字字号
                .setNumberSize(20)
                        //设置运营商条款前缀符号
                .setVendorPrivacyPrefix("《")
                        //设置运营商条款后缀符号
                .setVendorPrivacySuffix("》")
                        //设置授权页Logo图片路径
                .setLogoImgPath("md_dl_yz")
                        //设置授权页登录按钮文字
                .setLogBtnText("本机号码一键登录")
                        //设置授权页登录按钮资源路径
                .setLogBtnBackgroundPath("shape_corners_7_solid_ffbc48")
                        //竖屏显示
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .create());
    }

    /**
     * Nothing is refreshed on resume; the page configuration set in configAuthPage stays as is.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void release() {
        //SDK使用完毕后需要释放SDK资源
        mAuthHelper.setAuthListener(null);
        // Both listeners are dropped so the helper no longer holds the callbacks of this page.
        mAuthHelper.setUIClickListener(null);
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }
}
