/*
 * Acts as a gate run on launch. It either shows three swipeable guide images or forwards straight
 * to StartActivity, depending on the "isFirstIn" preference. On the guide path it reports an
 * install through BuryReportUtils and builds a ViewPager over prebuilt image views. The enter
 * button shows only on the last page, and tapping it is the one place that clears the preference.
 * Any "push_open" bundle from the launch intent is copied onto the StartActivity intent. The
 * activity also registers with MDApplication in onStart and unregisters in onDestroy.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.BuryReportUtils;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends AppCompatActivity {

    private List<View> mGuideView = new ArrayList<>();
    private ViewPager viewPager;
    private List<Integer> data = new ArrayList<>();

    private GuidePageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this call
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (6.0), hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ //android 6.0以上
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        Intent intent = getIntent();
        // If the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes
        // before setting any layout and leaves the task that is already running in front.
        if(intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)){
            finish();
            return;
        }
        // The default of true means a missing key counts as a first run, so a fresh install always
        // reaches the guide.
        if (!SharedPreferencesMgr.getBoolean("isFirstIn", true)) {
            gotoStartActivity();
            finish();
            return;
        } else {
            // This runs every time the guide is shown, not once per install, because "isFirstIn"
            // is cleared only when the user taps the enter button.
            BuryReportUtils.onSaveInstall();
        }
        setContentView(R.layout.activity_app_guide);
        StatusBarUtils.setStatusBarLightMode(this);
        initView();
    }

    /**
     * Copies only the "push_open" bundle from the incoming intent, so data pushed through other
     * extras does not reach StartActivity.
     */
    private void gotoStartActivity(){
        Intent it = new Intent(this, StartActivity.class);
        // 转发推送打开时携带的数据
        Bundle b = getIntent().getBundleExtra("push_open");
        if(b != null){
            it.putExtra("push_open", b);
        }
        startActivity(it);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 2 with three pages keeps every guide view attached, so destroyItem is not
        // expected to run while swiping.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three images added in initGuideView. If the image
                // count changes, this index must change with it, or the enter button will appear
                // on the wrong page or never appear.
                if (position == 2) {
                    findViewById(R.id.tv_into).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_into).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // This is the only place that writes false to "isFirstIn". Leaving the guide any other
        // way, such as pressing back, shows the guide again on the next launch.
        findViewById(R.id.tv_into).setOnClickListener((View v) -> {
            SharedPreferencesMgr.setBoolean("isFirstIn", false);
            gotoStartActivity();
            finish();
        });

        initGuideView();
    }


    /**
     * Inflates one layout_guide_image view per drawable in data, in order. The adapter is attached
     * only after all three views exist, so getCount is 3 from the first layout.
     */
    private void initGuideView() {
        data.add(R.mipmap.yd1);
        data.add(R.mipmap.yd2);
        data.add(R.mipmap.yd3);
        LayoutInflater inflater = LayoutInflater.from(this);
        View guideView;
        for (int i = 0; i < data.size(); i++) {
            guideView = inflater.inflate(R.layout.layout_guide_image, null);
            ImageView iv_deco = guideView.findViewById(R.id.iv_deco);
            iv_deco.setImageResource(data.get(i));
            mGuideView.add(guideView);
        }
        mAdapter = new GuidePageAdapter();
        viewPager.setAdapter(mAdapter);
    }


    /**
     * Serves the views built ahead of time instead of inflating per page. instantiateItem adds the
     * stored view for the position and returns that view as its key, which is why isViewFromObject
     * can compare by identity.
     */
    class GuidePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mGuideView.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mGuideView.get(position));
            return mGuideView.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MDApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ((MDApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }
}
