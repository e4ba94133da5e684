/*
 * Hosts four tabbed pages in a ViewPager linked to an XTabLayout, opening on the page index passed
 * to newIntent. processLogic loads a header image with Glide, builds the fragment list and
 * attaches it together with the tab titles. Only after that does it select the starting page. Four
 * shortcut icons jump straight to pages 0 to 3, and the back icon closes the screen.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.PreschoolLive;
import com.brameno.mdyjh.presenter.NetPreschoolPresenter;
import com.brameno.mdyjh.ui.adapter.topic.TopicPagerAdapter;
import com.brameno.mdyjh.ui.fragment.ParentLessonFragment;
import com.brameno.mdyjh.ui.fragment.PreLessonFragment;
import com.brameno.mdyjh.ui.fragment.PreschoolLiveTabFragment;
import com.brameno.mdyjh.ui.fragment.UsefulResFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.INetPreschoolView;

import java.util.ArrayList;
import java.util.List;

public class NetPreschoolActivity extends BaseMvpSlideActivity<NetPreschoolPresenter>
        implements INetPreschoolView, View.OnClickListener {
    /**
     * Titles are matched to mFragments by index, so the two lists must keep the same order and
     * length.
     */
    private final String[] mTitles = {"幼教课堂", "干货资料", "备课资料","亲子课堂"};
    private XTabLayout mChannelLayout;
    private ArrayList<Fragment> mFragments;
    private ViewPager mViewPager;
    private int mPosition;

    public static Intent newIntent(Context context, int position) {
        Intent intent = new Intent(context, NetPreschoolActivity.class);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected NetPreschoolPresenter createPresenter() {
        return new NetPreschoolPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_net_preschool);
    }

    @Override
    protected void bindViews() {
        mChannelLayout = get(R.id.xl_channel);
        mViewPager = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        // A missing extra gives 0, the first tab. The pages sit at indices 0 to 3.
        mPosition = getIntent().getIntExtra("position", 0);
        Glide.with(this).load("https://cdn.preschool-app.example/preschool.png").into(getImageView(R.id.iv_top));
        mFragments = new ArrayList<>();
        mFragments.add(PreschoolLiveTabFragment.newInstance());
        mFragments.add(UsefulResFragment.newInstance());
        mFragments.add(PreLessonFragment.newInstance());
        mFragments.add(ParentLessonFragment.newInstance());
        // A limit of 4 covers all four pages, so switching tabs does not tear down and rebuild
        // their fragments.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        // The tabs are linked before the page is chosen, so the tab strip shows the same selection
        // as the pager.
        mChannelLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(mPosition);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_live).setOnClickListener(this);
        get(R.id.iv_doc).setOnClickListener(this);
        get(R.id.iv_pre_lesson).setOnClickListener(this);
        get(R.id.iv_qzp).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            // Each icon index matches the position of a fragment added in processLogic. For
            // example, iv_doc selects 1, the UsefulResFragment page.
            case R.id.iv_live: {
                mViewPager.setCurrentItem(0);
                break;
            }
            case R.id.iv_doc: {
                mViewPager.setCurrentItem(1);
                break;
            }
            case R.id.iv_pre_lesson: {
                mViewPager.setCurrentItem(2);
                break;
            }
            case R.id.iv_qzp: {
                mViewPager.setCurrentItem(3);
                break;
            }
            default: break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetDataListResp(List<PreschoolLive> dataList) {

    }

    @Override
    public void onError() {
    }

}
