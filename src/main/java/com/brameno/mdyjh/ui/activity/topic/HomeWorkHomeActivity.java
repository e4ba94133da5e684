/*
 * Shows one homework task as two swipeable web pages, the question page and the list page, with
 * tabs to switch between them. A write button opens the answer editor for the same train and task
 * ids. The pages are built only after a login check passes. If that check sends the user off to
 * log in, the result under request 1001 either builds the pages or closes the screen.
 */
package com.brameno.mdyjh.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.WebViewFragment;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkHomeActivity extends BaseSlideActivity implements View.OnClickListener {

    public static Intent newIntent(Context context, String train_id, String task_id) {
        Intent intent = new Intent(context, HomeWorkHomeActivity.class);
        intent.putExtra("train_id", train_id);
        intent.putExtra("task_id", task_id);
        return intent;
    }

    private ViewPager view_pager;
    private PagerFragmentAdapter mAdapter;
    private String mTrainId, mTaskId;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_home_work_home);
    }

    @Override
    protected void bindViews() {
        view_pager = get(R.id.view_pager);
        // With only two pages, this limit keeps both fragments alive, so switching tabs does not
        // rebuild either web page.
        view_pager.setOffscreenPageLimit(2);
    }

    @Override
    protected void processLogic() {
        mTrainId = getIntent().getStringExtra("train_id");
        mTaskId = getIntent().getStringExtra("task_id");
        // When checkLogin returns false the pages are not built here; onActivityResult with code
        // 1001 decides instead.
        if (!UserUtils.checkLogin(this, 1001)) {
            return;
        }
        prepareData();
    }

    private void prepareData() {
        get(R.id.tv_work).setSelected(true);
        // Builds the fragments and adapter only once; a later call just reselects the work tab.
        if (null == mAdapter) {
            mFragments.clear();
            // Each URL fills the resource pattern with the train id and then the task id, and
            // passes through addUrlStamp. Page 0 is the question page and page 1 is the list page,
            // matching the tv_work and tv_look tabs.
            mFragments.add(WebViewFragment.newInstance(SystemUtils.addUrlStamp(
                    MessageFormat.format(getString(R.string.url_homework_question), mTrainId, mTaskId)), 8));

            mFragments.add(WebViewFragment.newInstance(SystemUtils.addUrlStamp(
                    MessageFormat.format(getString(R.string.url_homework_list), mTrainId, mTaskId)), 8));

            mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
            view_pager.setAdapter(mAdapter);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_work).setOnClickListener(this);
        get(R.id.tv_look).setOnClickListener(this);
        get(R.id.tv_write).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_look:
                get(R.id.tv_work).setSelected(false);
                get(R.id.tv_look).setSelected(true);
                view_pager.setCurrentItem(1);
                break;
            case R.id.tv_work:
                get(R.id.tv_work).setSelected(true);
                get(R.id.tv_look).setSelected(false);
                view_pager.setCurrentItem(0);
                break;
            case R.id.tv_write:
                // Opens the editor with the same ids, leaving this screen underneath.
                startActivity(com.brameno.mdyjh.ui.activity.topic.HomeWorkEditActivity.newInstance(this, mTrainId, mTaskId));
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                prepareData();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
