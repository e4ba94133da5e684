package com.brameno.mdyjh.ui.activity.identify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.VerifyCode;
import com.brameno.mdyjh.model.VerifyResult;
import com.brameno.mdyjh.presenter.IdentityVerifyPresenter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.identitykeyboard.KeyboardIdentity;
import com.brameno.mdyjh.ui.view.identitykeyboard.KeyboardUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IIdentityVerifyView;

import java.net.URLEncoder;
import java.util.List;

// 实名认证
public class IdentityVerifyActivity extends BaseMvpSlideActivity<IdentityVerifyPresenter>
        implements View.OnClickListener, IIdentityVerifyView {

    /**
     * ev_id gets keyboardIdentity attached in bindViews, and the custom-keyboard handling in this
     * class refers only to that keyboard.
     */
    private EditText ev_name, ev_id;
    /**
     * Created on first use in showProgressDialog and reused after that.
     */
    private ProcessDialog loadingDialog = null;
    private KeyboardIdentity keyboardIdentity;

    public static Intent newIntent(Context context) {
        return new Intent(context, IdentityVerifyActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_identity_verify);
        TAG = "实名认证";
    }

    @Override
    protected IdentityVerifyPresenter createPresenter() {
        return new IdentityVerifyPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_name = get(R.id.ev_name);
        ev_id = get(R.id.ev_id);
        keyboardIdentity = new KeyboardIdentity(this);
        KeyboardUtils.bindEditTextEvent(keyboardIdentity, ev_id);
        // Focus is requested 300 ms later through a message posted on ev_id, not at once while the
        // views are still being bound.
        ev_id.postDelayed(() -> {
            ev_name.requestFocus();
        }, 300);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_verify).setOnClickListener(this);
        // Both fields share one watcher, so an edit in either field checks both values again.
        ev_name.addTextChangedListener(mTextWatcher);
        ev_id.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(final View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.tv_verify) {
            onCommit();
        }
        UserUtils.disableView(v);
    }

    /* TextWatcher 监听 ev 输入框内容变化 */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both values are trimmed, so input made only of spaces counts as empty: "  " becomes
            // "" and the button stays disabled.
            String name = ev_name.getText().toString().trim();
            String id = ev_id.getText().toString().trim();
            if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                get(R.id.tv_verify).setEnabled(true);
            } else {
                get(R.id.tv_verify).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // 验证
    private void onCommit() {
        // The stored certify id is cleared before any check, so an id from an earlier attempt is
        // gone even if this attempt returns early.
        MDApplication.getInstance().setCertifyId("");
        String name = ev_name.getText().toString().trim();
        String id = ev_id.getText().toString().trim();
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) return;
        if(!NumberUtils.isIDNumber(id)) {
            showToast("请输入正确的身份证号");
            return;
        }
        // Without a handler for the scheme, no request is sent: the error is reported, the result
        // screen opens with is_error true, and this screen closes.
        if(!hasApplication()) {
            if(mvpPresenter != null) {
                mvpPresenter.sendIdentityVerifyError(name, id);
            }
            startActivity(IdentityVerifyResultActivity.newIntent(this, true));
            finish();
        } else {
            if(mvpPresenter != null) {
                // The dialog is shown before the request; onIdentityVerifyResp and onError both
                // dismiss it.
                showProgressDialog();
                mvpPresenter.onIdentityVerify(name, id);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the custom keyboard is open, back only closes it; a second press leaves the
        // screen.
        if(keyboardIdentity.isShowing()) {
            keyboardIdentity.hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, and the event is still passed to super, so the tap also
            // reaches its target.
            if (isShouldHideKeyboard(getCurrentFocus(), ev)) {
                keyboardIdentity.hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        int[] location = {0, 0};
        get(R.id.keyboard_view).getLocationInWindow(location);
        int keyboardTop = location[1];
        // A keyboard top of 0 is taken to mean the keyboard view is not placed on screen, so
        // nothing is hidden.
        if(keyboardTop == 0) return false;
        if (v != null && v instanceof EditText) {
            int[] location1 = {0, 0};
            v.getLocationInWindow(location1);
            int top = location1[1];
            // Because && binds tighter than ||, with top 200, height 100 (bottom 300) and
            // keyboardTop 1200, a tap at y 150 or y 800 hides the keyboard, while y 250 (on the
            // field) or y 1300 (on the keyboard) does not.
            int bottom = top + v.getHeight();
            // 点击在输入框上方，或输入框与键盘之间时隐藏键盘
            return event.getY() < top || event.getY() > bottom && event.getY() < keyboardTop;
        }
        return false;
    }

    @Override
    public void onGetVerifyResult(VerifyCode data) {

    }

    @Override
    public void onIdentityVerifyResp(VerifyResult data) {
        dismissProgressDialog();
        // A null or empty response leaves the screen open, with the dialog already dismissed.
        if(data != null && !data.isEmpty()) {
            MDApplication.getInstance().setCertifyId(data.certify_id);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String appId = "20000067";
            // certify_url is URL-encoded so that it is carried as a single url query parameter
            // next to the fixed appId.
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=" + appId +"&url=" + URLEncoder.encode(data.certify_url)));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    private void showProgressDialog() {
        if(loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext, "请稍等", false);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        // dismiss is called only when the dialog exists and is showing.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action,PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }
}
