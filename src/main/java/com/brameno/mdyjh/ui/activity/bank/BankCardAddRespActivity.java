/*
 * Shows a confirmation after a bank card has been saved, with a back button and a link to the card
 * list; it binds no views and runs no startup logic.
 */
package com.brameno.mdyjh.ui.activity.bank;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.UserUtils;

public class BankCardAddRespActivity extends BaseSlideActivity implements View.OnClickListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, BankCardAddRespActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_bank_card_add_resp);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_card).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Opening the card list does not finish this screen, so going back from the list returns here.
     * Every clicked view is then passed to UserUtils.disableView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_card:
                startActivity(BankCardListActivity.newIntent(this));
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }
}
