/*
 * Parent-services menu that closes on back and, once UserUtils.checkLogin passes, opens either the
 * parent-child home or the DoReMi home.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiHomeActivity;
import com.brameno.mdyjh.ui.activity.qinzipai.ParentageHomeActivity;
import com.brameno.mdyjh.utils.UserUtils;

public class ParentHomeActivity extends BaseSlideActivity implements View.OnClickListener {

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, ParentHomeActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_parent_home);
        // Assigns the base activity's TAG field for this screen, right after the layout is set.
        TAG = "亲子服务";
    }

    @Override
    protected void bindViews() {

    }

    /**
     * cv_parentage and cv_doremi share this listener. onClick opens the parent-child games home and
     * the DoReMi home for them.
     */
    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.cv_parentage).setOnClickListener(this);
        get(R.id.cv_doremi).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The checks are separate ifs, but a view has only one id, so at most one branch acts.
        // checkLogin gates only the two navigation targets, and disableView runs for every click,
        // back included.
        if (id == R.id.tv_back) {
            finish();
        }
        if (id == R.id.cv_parentage && UserUtils.checkLogin(this)) {
            startActivity(ParentageHomeActivity.newIntent(this));
        }
        if (id == R.id.cv_doremi && UserUtils.checkLogin(this)) {
            startActivity(DoReMiHomeActivity.newIntent(this));
        }
        UserUtils.disableView(view);
    }
}
