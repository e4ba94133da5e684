/*
 * A full-screen entry screen with two tap targets: the start image opens ChildParadiseActivity and
 * the back image closes this screen. It fills only the base class's layout and listener hooks and
 * leaves bindViews and processLogic empty.
 */
package com.brameno.mdyjh.ui.activity.qinzipai;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.ui.activity.ChildParadiseActivity;
import com.brameno.mdyjh.utils.UserUtils;

/**
 * 亲子派首页
 */
public class ParentageHomeActivity extends BaseActivity implements View.OnClickListener {

    public static Intent newIntent(Context context)
    {
        return new Intent(context, ParentageHomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The light status bar flag exists from API 23 (M). It gives dark status bar icons and
        // lets the layout extend behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_parentage_home);
    }

    @Override
    protected void bindViews() { }

    @Override
    protected void processLogic() { }

    @Override
    protected void setListener()
    {
        get(R.id.iv_start).setOnClickListener(this);
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int vId = v.getId();
        if (vId == R.id.iv_start) {
            startActivity(ChildParadiseActivity.newIntent(this));
        } else if (vId == R.id.iv_back){
            finish();
        }
        // Runs after either branch, including the back case after finish() has been requested.
        UserUtils.disableView(v);
    }
}
