/*
 * Runs a withdrawal screen. It loads the user's balance and default payout method, lets the user
 * pick or change a payout method, checks the typed amount against the balance, and submits it
 * through WithdrawPresenter. mWithdrawInfo, mCardId and mWithdrawType are the shared state.
 * onGetWithdrawInfoResp sets them from the default method, and onCheckCardResp overwrites the id
 * and type after a method is picked in WithdrawStyleDialog. When the activity is launched with a
 * card_id, the card list is fetched right after the info arrives, and that card is checked without
 * showing the dialog. A successful withdrawal opens WithdrawSuccessActivity and finishes with
 * RESULT_OK.
 */
package com.brameno.mdyjh.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.TaxesInfo;
import com.brameno.mdyjh.model.WithdrawCard;
import com.brameno.mdyjh.model.WithdrawCardDetail;
import com.brameno.mdyjh.model.WithdrawInfo;
import com.brameno.mdyjh.model.WithdrawResp;
import com.brameno.mdyjh.presenter.WithdrawPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.WithdrawStyleDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IWithdrawView;

import java.text.MessageFormat;
import java.util.ArrayList;

public class WithdrawActivity extends BaseMvpSlideActivity<WithdrawPresenter> implements View.OnClickListener, IWithdrawView {

    private String mUmk;  // 用于提现历史
    /**
     * Id of the payout method sent with the withdrawal. Empty means none is set, and onWithDraw
     * then refuses to submit.
     */
    private String mCardId;
    private String mChosenCardId;  // 银行卡列表中选中提现的卡
    /**
     * Type of the selected method, sent with mCardId; it is only overwritten when a method is set,
     * never cleared.
     */
    private int    mWithdrawType;
    /**
     * Replaced only by non-null data from onGetWithdrawInfoResp. Its user_balance is the upper
     * limit checked by both the text watcher and onWithDraw.
     */
    private WithdrawInfo mWithdrawInfo = new WithdrawInfo();

    private EditText ev_money;

    public static Intent newIntent(Context context, String umk, String card_id){
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("umk", umk);
        intent.putExtra("card_id", card_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        is_hide_keyboard = false;
        setContentView(R.layout.activity_withdraw);
        TAG = "提现主页";
    }

    @Override
    protected WithdrawPresenter createPresenter() {
        return new WithdrawPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_money = EditText.class.cast(get(R.id.ev_money));
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.ll_withdraw).setOnClickListener(this);
        get(R.id.tv_all).setOnClickListener(this);
        get(R.id.tv_rule).setOnClickListener(this);
        get(R.id.tv_history).setOnClickListener(this);
        get(R.id.tv_withdraw).setOnClickListener(this);
        get(R.id.tv_edit).setOnClickListener(this);

        ev_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String money = ev_money.getText().toString().trim();

                // A lone dot is rewritten to "0." and the cursor is moved to the end. setText
                // re-enters this watcher, which then sees "0." and validates it as zero.
                if(money.equals(".")){
                    ev_money.setText("0.");
                    ev_money.setSelection(ev_money.getText().toString().length());
                    return;
                }

                if(!TextUtils.isEmpty(money)) {
                    get(R.id.tv_hint).setVisibility(View.GONE);

                    // Example with balance "100.00": typing 150 shows tv_over and disables the
                    // withdraw button, while typing 80 hides tv_over and enables it.
                    if(Double.parseDouble(money) > Double.parseDouble(mWithdrawInfo.user_balance)){
                        get(R.id.tv_over).setVisibility(View.VISIBLE);
                        get(R.id.tv_withdraw).setEnabled(false);
                    }else{
                        get(R.id.tv_over).setVisibility(View.GONE);
                        get(R.id.tv_withdraw).setEnabled(true);
                    }
                }else{
                    get(R.id.tv_hint).setVisibility(View.VISIBLE);
                    get(R.id.tv_withdraw).setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void processLogic() {
        mUmk = getIntent().getStringExtra("umk");
        // A card id passed at launch is kept until onGetCardListResp uses it for preselection.
        mChosenCardId = getIntent().getStringExtra("card_id");
        if(mvpPresenter != null) {
            mvpPresenter.onGetWithdrawInfo();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_withdraw:
                showStyleDialog();
                break;
            case R.id.tv_all:
                if(mWithdrawInfo != null){
                    // Fills the field with the full balance; setText triggers the watcher, which
                    // re-runs the balance check and enables the button.
                    ev_money.setText(mWithdrawInfo.user_balance);
                    ev_money.setSelection(ev_money.getText().toString().length());
                }
                break;
            case R.id.tv_edit:
                // Request 6001 makes onActivityResult reload the withdrawal info whatever the
                // result code.
                startActivityForResult(AlipayBindActivity.newIntent(this), 6001);
                break;
            case R.id.tv_history:
                // The history page URL is built from the umk passed at launch.
                startActivity(WebViewNoRefreshActivity.newIntent(this, "", MessageFormat.format(getString(R.string.url_withdraw_history), mUmk)));
                break;
            case R.id.tv_rule:
                startActivity(WebViewNoRefreshActivity.newIntent(this, "提现规则", getString(R.string.url_verify_rule)));
                break;
            case R.id.tv_withdraw:
                onWithDraw();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onWithDraw(){
        // The payout method is checked before the amount, so an empty mCardId always wins over an
        // empty amount.
        if(TextUtils.isEmpty(mCardId)){
            showToast("请选择提现方式");
            return;
        }

        String money = ev_money.getText().toString().trim();
        if(!TextUtils.isEmpty(money)) {
            // Zero or negative amounts are rejected. Anything up to and including the balance is
            // submitted as the trimmed text, and larger amounts are refused. For example, a
            // balance of 50 accepts 50 but not 50.01.
            double money_double = Double.parseDouble(money);
            if (money_double <= 0) {
                showToast("无效的金额");
            } else if (money_double <= Double.parseDouble(mWithdrawInfo.user_balance)) {
                if(mvpPresenter != null){
                    mvpPresenter.onSaveWithDraw(money, mCardId, mWithdrawType);
                }
            } else {
                showToast("提现金额超出限制");
            }
        }else{
            showToast("请填写提现金额");
        }
    }

    /**
     * Shows the picked method at once, then asks the presenter to confirm it. mCardId and
     * mWithdrawType change only when onCheckCardResp arrives, and that callback also closes the
     * progress dialog.
     */
    private void setCheckCard(WithdrawCard card){
        if(card != null){
            showCardInfo(card);
            if(mvpPresenter != null){
                showProgressDialog();
                mvpPresenter.onCheckCard(card.id, card.type);
            }
        }
    }

    private void showStyleDialog(){
        if(mvpPresenter != null){
            showProgressDialog();
            mvpPresenter.onGetCardList();
        }
    }

    /**
     * Created on first use and reused, so repeated calls show the same dialog instance.
     */
    private ProcessDialog loadingDialog = null;
    private void showProgressDialog() {
        if(loadingDialog == null){
            loadingDialog = new ProcessDialog(mContext, "请稍后", false);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onGetCardListResp(WithdrawCardDetail data) {
        if(data != null) {
            // A missing list becomes empty so the preselection loop and the Alipay entry below can
            // use it.
            if(data.bank_list == null){
                data.bank_list = new ArrayList<>();
            }
            // Launch-time preselection checks the card whose id matches mChosenCardId without
            // opening the dialog, then clears the id so later taps open the picker. Only bank_list
            // entries are searched, before any Alipay entry is appended.
            if(!TextUtils.isEmpty(mChosenCardId)){
                for(WithdrawCard card : data.bank_list){
                    if(mChosenCardId.equals(card.id)){
                        setCheckCard(card);
                    }
                }
                mChosenCardId = null;
                return;
            }
            // With exactly one Alipay account and non-null alipay_info, that account is appended
            // as bound with a fixed logo. Any other count appends an unbound placeholder instead;
            // a count of one with null info appends nothing.
            if(data.alipay_count == 1) {
                if(data.alipay_info != null) {
                    data.alipay_info.bank_logo = "https://cdn.example/withdraw_alipay.png";
                    data.alipay_info.type = WithdrawCard.TYPE_ALIPAY;
                    data.alipay_info.is_bind = true;
                    data.bank_list.add(data.alipay_info);
                }
            }else{
                WithdrawCard alipay_info = new WithdrawCard();
                alipay_info.type = WithdrawCard.TYPE_ALIPAY;
                alipay_info.bank_logo = "https://cdn.example/withdraw_alipay.png";
                alipay_info.is_bind = false;
                data.bank_list.add(alipay_info);
            }
            // setCheckCard is the dialog callback, so picking an entry shows it and starts the
            // confirmation request.
            new WithdrawStyleDialog(this, data.add_bank_size, data.bank_list, this::setCheckCard).showPopupWindow();
        }
        // Runs for a null response as well, so the progress dialog opened in showStyleDialog is
        // closed in every case except the preselection return.
        dismissProgressDialog();
    }

    @Override
    public void onGetWithdrawInfoResp(WithdrawInfo data) {
        if(data == null){ return; }

        mWithdrawInfo = data;
        // The hint shows the balance, which is also the cap enforced on input.
        setViewText(R.id.tv_hint, MessageFormat.format(getString(R.string.max_money), mWithdrawInfo.user_balance));

        // A default method needs both is_have_bank equal to 1 and non-null bank_info. Otherwise
        // mCardId is cleared so that onWithDraw asks for a method.
        if(mWithdrawInfo.is_have_bank == 1 && mWithdrawInfo.bank_info != null) {
            mCardId = mWithdrawInfo.bank_info.id;
            mWithdrawType = mWithdrawInfo.bank_info.type;
            showCardInfo(mWithdrawInfo.bank_info);
        }else{
            mCardId = "";
            setViewText(R.id.tv_card, "添加提现收款方式");
            Glide.with(this).load("https://cdn.example/withdraw_add_card.png").into(getImageView(R.id.iv_card_ico));
        }
        // A launch card id triggers the card list load here, after the balance is known.
        if(!TextUtils.isEmpty(mChosenCardId) && mvpPresenter != null){
            mvpPresenter.onGetCardList();
        }
    }

    /**
     * Alipay and WeChat show the account row with a tag; any other type is treated as a bank card
     * and hides that row. The Alipay branch always overwrites data.bank_logo, and an empty logo on
     * any type is replaced with the add-card image.
     */
    private void showCardInfo(WithdrawCard data){
        String title;
        if(data.type == WithdrawCard.TYPE_ALIPAY){
            setViewText(R.id.tv_tag, "支付宝：");
            setViewText(R.id.tv_account, data.bank_no);
            data.bank_logo = "https://cdn.example/withdraw_alipay.png";
            get(R.id.ll_payment).setVisibility(View.VISIBLE);
            title = "支付宝";
        }else if(data.type == WithdrawCard.TYPE_WX){
            setViewText(R.id.tv_tag, "微信：");
            setViewText(R.id.tv_account, data.bank_no);
            get(R.id.ll_payment).setVisibility(View.VISIBLE);
            title = "微信";
        }else{
            // The bank title uses the last four characters of bank_no; for example, bank_name "X"
            // with bank_no "6222001234" gives "X(1234)".
            title = data.bank_name + "(" + data.bank_no.substring(data.bank_no.length() - 4) + ")";
            get(R.id.ll_payment).setVisibility(View.GONE);
        }
        setViewText(R.id.tv_card, title);
        if(TextUtils.isEmpty(data.bank_logo)) {
            data.bank_logo = "https://cdn.example/withdraw_add_card.png";
        }
        Glide.with(this).load(data.bank_logo).into(getImageView(R.id.iv_card_ico));
    }

    @Override
    public void onGetTaxesInfoReps(TaxesInfo data) {
        if(data != null) {
            // Taxation is shown with a currency suffix; a null response shows zero.
            setViewText(R.id.tv_taxation, data.taxation + "元");
        }else{
            setViewText(R.id.tv_taxation, "0元");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 6001 && mvpPresenter != null){
            mvpPresenter.onGetWithdrawInfo();
        }
    }

    @Override
    public void onCheckCardResp(String card_id, int type) {
        // Confirmed selection replaces the method used by onWithDraw.
        mCardId = card_id;
        mWithdrawType = type;
        dismissProgressDialog();
    }

    @Override
    public void onWithDrawResp(WithdrawResp data) {
        if(data != null){
            // Opens the success screen with the returned ids, then finishes with RESULT_OK.
            startActivity(WithdrawSuccessActivity.newIntent(this, data.profitextracted_id, data.partner_umk));
            setResult(RESULT_OK);
            finish();
        }else{
            // A null response is handled as a failed withdrawal.
            onWithdrawError();
        }
    }

    @Override
    public void onWithdrawError() {
        showToast("提现失败，请检查网络");
    }

    @Override
    public void onError() {
        // Errors only close the progress dialog and leave mCardId and mWithdrawType unchanged.
        dismissProgressDialog();
    }
}
