/*
 * Receives the WeChat OpenSDK response and, for an approved SendAuth result, chains presenter
 * requests: it exchanges the code for a token, fetches user info, then either logs in or records a
 * binding. Each step runs in a view callback that the presenter invokes. The fields state and
 * openid carry data between those callbacks, so they are filled in that order. Most paths end by
 * finishing the activity, and results reach the app through EventBus events and MDApplication.
 */
package com.brameno.mdyjh.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.WXToken;
import com.brameno.mdyjh.model.WXUserInfo;
import com.brameno.mdyjh.model.event.WXBindEvent;
import com.brameno.mdyjh.model.event.WXCancelEvent;
import com.brameno.mdyjh.model.event.WXLoginEvent;
import com.brameno.mdyjh.presenter.WXEntryPresenter;
import com.brameno.mdyjh.view.IWXEntryView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseMvpActivity<WXEntryPresenter> implements IWXEntryView, IWXAPIEventHandler {
    /**
     * state is set in onResp and later picks login or bind; openid is set from the token response
     * and reused by the bind and login steps.
     */
    private String state, openid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null != intent) {
            // The WX API from MDApplication parses the intent and dispatches the result to onResp
            // with this activity as handler; with a null intent nothing is dispatched.
            MDApplication.getInstance().getWXAPI().handleIntent(intent, this);
        }
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {
        // Creates the presenter only once; every later step null-checks it before use.
        if (null == mvpPresenter)
            mvpPresenter = createPresenter();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected WXEntryPresenter createPresenter() {
        return new WXEntryPresenter(this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK continues the flow. Cancel, denied and any other code close the activity,
        // and only cancel shows a toast and posts WXCancelEvent(0).
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://用户同意
                if(resp instanceof SendAuth.Resp) {
                    SendAuth.Resp newResp = (SendAuth.Resp) resp;
                    //获取用户信息
                    String code = newResp.code;
                    state = newResp.state;//判断是绑定还是登录

                    onGetAccessToken(code);
                }else{
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
                showToast(getString(R.string.wx_cancel));
                EventBus.getDefault().post(new WXCancelEvent(0));
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    private void onGetAccessToken(String code) {
        // With a null presenter the request is skipped and no callback follows.
        if(null != mvpPresenter)
            mvpPresenter.onGetWXToken(code);
    }

    @Override
    public void onGetWXTokenResp(WXToken resp_struct) {
        // A null token shows the failure toast and closes; otherwise openid is stored first
        // because the bind and login steps read it.
        if(null == resp_struct){
            showToast(getString(R.string.wx_login_failed));
            finish();
        }else{
            openid = resp_struct.openid;
            String access_token = resp_struct.access_token;
            if(null != mvpPresenter)
                mvpPresenter.onGetWXUserMsg(openid, access_token);
        }
    }

    @Override
    public void onGetWXUserMsgResp(WXUserInfo resp_struct) {
        if(null == resp_struct){
            showToast(getString(R.string.wx_login_failed));
            finish();
        }else{
            // wx_login hands off to the presenter, and the activity closes later in onLoginResp;
            // we_bind writes openid into the current user info, posts WXBindEvent(0) and closes at
            // once.
            if(state.equals("wx_login")){
                if(null != mvpPresenter)
                    mvpPresenter.onWXLogin(openid, resp_struct);
            }else if(state.equals("we_bind")){
                MDApplication.getInstance().getUserInfo().openid = openid;
                EventBus.getDefault().post(new WXBindEvent(0));
                finish();
            }
        }
    }

    @Override
    public void onError() {
        finish();
    }

    @Override
    public void onLoginResp(Token resp_struct) {
        // Stores the token and the openid saved earlier, then posts WXLoginEvent carrying
        // is_have_mobile.
        MDApplication.getInstance().setToken(resp_struct.token);
        MDApplication.getInstance().setOpenid(openid);
        EventBus.getDefault().post(new WXLoginEvent(resp_struct.is_have_mobile));
        finish();
    }
}
