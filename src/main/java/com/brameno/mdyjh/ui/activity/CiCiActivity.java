/*
 * Shows a static screen whose only action is the back arrow, which closes it. newIntent builds the
 * intent that launches it.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.UserUtils;

public class CiCiActivity extends BaseSlideActivity implements View.OnClickListener{

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, CiCiActivity.class);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_ci_ci);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
        // UserUtils.disableView is called on the tapped view after the switch, whatever its id.
        UserUtils.disableView(view);
    }
}
