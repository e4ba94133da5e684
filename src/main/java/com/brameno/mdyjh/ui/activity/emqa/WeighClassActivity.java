/*
 * Shows one organization's classes. It reads the org name and id from the launching intent and
 * asks the presenter for the class list. On reply it selects the first class, fills the header
 * with that class's staff, member count and photo, requests its statistics, and builds three pager
 * pages for it. Picking another class in the dialog repeats the same per-class sequence. Two
 * parallel sets of radio buttons, one in the expanded header and one in the collapsed bar, drive
 * the same pager, and statistics replies fill two groups of three read-only seek bars.
 */
package com.brameno.mdyjh.ui.activity.emqa;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.ClassInfo;
import com.brameno.mdyjh.model.ClassStatistics;
import com.brameno.mdyjh.model.ClassStatisticsList;
import com.brameno.mdyjh.presenter.emqa.WeighClassPresenter;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.WeighListFragment;
import com.brameno.mdyjh.ui.fragment.WeighStudyFragment;
import com.brameno.mdyjh.ui.view.AppBarStateChangeListener;
import com.brameno.mdyjh.ui.view.dialog.WeighClassDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.emqa.IWeighClassView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class WeighClassActivity extends BaseMvpSlideActivity<WeighClassPresenter> implements IWeighClassView, View.OnClickListener {

    /**
     * The default avatar serves as both placeholder and failure image, center-cropped into the
     * header photo.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(com.brameno.mdyjh.R.mipmap.md_yjh_bj_mrtx)
            .error(com.brameno.mdyjh.R.mipmap.md_yjh_bj_mrtx)
            .centerCrop();
    private AppBarLayout app_bar;
    private ViewPager view_pager;

    private SeekBar sb_quality_a, sb_quality_b, sb_quality_c;
    private SeekBar sb_growth_a, sb_growth_b, sb_growth_c;
    private RadioButton rb_bar_quality, rb_bar_study, rb_bar_growth;
    private RadioButton rb_quality, rb_study, rb_growth;

    /**
     * teach_id and postidc are copied from the selected ClassInfo in initClassInfo and only read
     * when the study page is built, so initClassInfo must run before reloadFragment.
     */
    private String mOrgName, mOrgID, teach_id;
    private int postidc;
    /**
     * Holds the current pages in pager order: quality at 0, growth at 1, study at 2; it is cleared
     * and refilled on each class switch.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Set from the presenter reply as received, possibly null or empty; the is_selected flags on
     * its entries mark the class on screen.
     */
    private List<ClassInfo> classInfoList;

    private PagerFragmentAdapter fragment_adapter;

    /**
     * processLogic reads back these same two extra keys, so renaming a key on one side alone
     * leaves the other reading null.
     */
    public static Intent newInstance(Context context, String org_name, String org_id){
        Intent intent = new Intent(context, WeighClassActivity.class);
        intent.putExtra("org_name", org_name);
        intent.putExtra("org_id", org_id);
        return intent;
    }

    @Override
    protected WeighClassPresenter createPresenter() {
        return new WeighClassPresenter(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_weigh_class);
    }

    @Override
    protected void bindViews() {
        app_bar = get(R.id.app_bar);
        view_pager = get(R.id.view_pager);
        // With only three pages, a limit of 3 keeps every page alive once created instead of
        // rebuilding it on swipe.
        view_pager.setOffscreenPageLimit(3);

        sb_quality_a = get(R.id.sb_quality_a);
        // These bars only display recorded/total progress; disabling them stops the user from
        // dragging the values.
        sb_quality_a.setEnabled(false);
        sb_quality_b = get(R.id.sb_quality_b);
        sb_quality_b.setEnabled(false);
        sb_quality_c = get(R.id.sb_quality_c);
        sb_quality_c.setEnabled(false);
        sb_growth_a = get(R.id.sb_growth_a);
        sb_growth_a.setEnabled(false);
        sb_growth_b = get(R.id.sb_growth_b);
        sb_growth_b.setEnabled(false);
        sb_growth_c = get(R.id.sb_growth_c);
        sb_growth_c.setEnabled(false);

        rb_bar_quality = get(R.id.rb_bar_quality);
        rb_bar_study = get(R.id.rb_bar_study);
        rb_bar_growth = get(R.id.rb_bar_growth);

        rb_quality = get(R.id.rb_quality);
        rb_study = get(R.id.rb_study);
        rb_growth = get(R.id.rb_growth);
    }

    @Override
    protected void setListener() {
        app_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // The control strip is visible only when fully collapsed; both the expanded and
                // the in-between states hide it.
                if(state == State.EXPANDED) { //展开状态
                    get(R.id.ll_control).setVisibility(View.GONE);
                } else if(state == State.COLLAPSED) { //折叠状态
                    get(R.id.ll_control).setVisibility(View.VISIBLE);
                } else {
                    get(R.id.ll_control).setVisibility(View.GONE);
                }
            }
        });

        // Both button groups route to onClick, so either header position switches the same page.
        rb_bar_quality.setOnClickListener(this);
        rb_bar_study.setOnClickListener(this);
        rb_bar_growth.setOnClickListener(this);
        rb_quality.setOnClickListener(this);
        rb_study.setOnClickListener(this);
        rb_growth.setOnClickListener(this);

        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_bar_back).setOnClickListener(this);

        get(R.id.tv_bar_change_class).setOnClickListener(this);
        get(R.id.tv_change_class).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        mOrgID = intent.getStringExtra("org_id");
        mOrgName = intent.getStringExtra("org_name");

        // The reply arrives in onGetClassInfoResp, or in onError on failure.
        if(mvpPresenter != null) {
            mvpPresenter.onGetClassInfo(mOrgID);
        }
    }

    @Override
    public void onClick(View view) {
        // Growth buttons map to position 1 and study buttons to 2, matching the order initFragment
        // adds pages rather than the order the fields are declared.
        switch (view.getId()){
            case R.id.iv_back:
            case R.id.iv_bar_back:
                finish();
                break;
            case R.id.rb_bar_quality:
            case R.id.rb_quality:
                onCheckedPage(0);
                break;
            case R.id.rb_bar_growth:
            case R.id.rb_growth:
                onCheckedPage(1);
                break;
            case R.id.rb_bar_study:
            case R.id.rb_study:
                onCheckedPage(2);
                break;
            case R.id.tv_bar_change_class:
            case R.id.tv_change_class:
                onChangeClass();
                break;
        }
        UserUtils.disableView(view);
    }

    private void onChangeClass(){
        WeighClassDialog dialog = new WeighClassDialog(mContext, mOrgName, classInfoList);
        // The listener walks the whole list, clears every entry not equal to the pick, and marks
        // the picked entry selected. It rebuilds only when that entry was not already selected, so
        // re-picking the current class changes nothing. Example: with [A selected, B], picking B
        // clears A, selects B, reloads the header, statistics and pages for B, and returns the
        // pager to the quality page.
        dialog.setOnClickListener(info -> {
            for(int i = 0; i < classInfoList.size(); i++){
                if(classInfoList.get(i).equals(info)){
                    if(!classInfoList.get(i).is_selected) {
                        classInfoList.get(i).is_selected = true;
                        initClassInfo(info);
                        reloadFragment(info.classid);
                        onCheckedPage(0);
                    }
                } else {
                    classInfoList.get(i).is_selected = false;
                }
            }
        });
        dialog.show();
    }

    /**
     * Empty teacher names are replaced inside the ClassInfo object itself, so later readers of the
     * same entry see the placeholder text rather than an empty value.
     */
    private void initClassInfo(ClassInfo info){
        teach_id = info.teachid;
        postidc = info.postidc;
        getTextView(R.id.tv_class).setText(info.classname);
        getTextView(R.id.tv_bar_class).setText(info.classname);
        if(TextUtils.isEmpty(info.mainteacher)) {
            info.mainteacher = getString(R.string.text_null);
        }
        getTextView(R.id.tv_zhuban).setText(info.mainteacher);
        if(TextUtils.isEmpty(info.subteacher)) {
            info.subteacher = getString(R.string.text_null);
        }
        getTextView(R.id.tv_fuban).setText(info.subteacher);
        if(TextUtils.isEmpty(info.nurseteacher)) {
            info.nurseteacher = getString(R.string.text_null);
        }
        getTextView(R.id.tv_baoyuyuan).setText(info.nurseteacher);
        // Passing personnum as a String avoids MessageFormat's number grouping; for example 1234
        // would otherwise format as "1,234".
        getTextView(R.id.tv_members).setText(MessageFormat.format(getString(R.string.class_member), String.valueOf(info.personnum)));
        Glide.with(mContext).load(info.photo_url)
                .apply(options)
                .into(getImageView(R.id.iv_header));

        // The statistics reply is handled in onGetClassStatisticsResp, which fills the seek bars.
        if(mvpPresenter != null) {
            mvpPresenter.onGetClassStatistics(info.classid);
        }
    }

    /**
     * Checks the matching button in both groups so the expanded and collapsed headers agree; any
     * position other than 0 or 1 selects the study buttons.
     */
    private void onCheckedPage(int position){
        if(position == 0) {
            rb_bar_quality.setChecked(true);
            rb_quality.setChecked(true);
        } else if(position == 1) {
            rb_bar_growth.setChecked(true);
            rb_growth.setChecked(true);
        } else {
            rb_bar_study.setChecked(true);
            rb_study.setChecked(true);
        }
        view_pager.setCurrentItem(position);
    }

    private void reloadFragment(String class_id){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With no pages yet there is nothing to remove, so the first load commits no transaction.
        if(fragmentManager != null && !fragmentList.isEmpty()) {
            // The removals run synchronously through executePendingTransactions, so the old pages
            // are gone before a new adapter for the next class is attached.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if(fragmentTransaction != null) {
                for (Fragment fragment : fragmentList) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            }
        }
        fragmentList.clear();
        initFragment(class_id);
    }

    /**
     * A fresh adapter replaces the previous one each time, and the order in which pages are added
     * fixes the positions that onCheckedPage uses.
     */
    private void initFragment(String class_id){
        WeighListFragment quality_fragment = WeighListFragment
                .newInstance(1, class_id);
        fragmentList.add(quality_fragment);
        WeighListFragment growth_fragment = WeighListFragment
                .newInstance(2, class_id);
        fragmentList.add(growth_fragment);
        WeighStudyFragment study_fragment = WeighStudyFragment
                .newInstance(class_id, teach_id, postidc);
        fragmentList.add(study_fragment);

        fragment_adapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragmentList);
        view_pager.setAdapter(fragment_adapter);
    }

    @Override
    public void onGetClassInfoResp(List<ClassInfo> list) {
        hideErrorPage();
        classInfoList = list;
        // The org name is set before the empty check, so it still shows when the organization has
        // no classes.
        getTextView(R.id.tv_garden).setText(mOrgName);
        getTextView(R.id.tv_bar_garden).setText(mOrgName);
        if(list == null || list.size() == 0) {
            return;
        }
        // The first class is selected by default. Its flag is set directly because no dialog pick
        // is involved.
        ClassInfo info = list.get(0);
        list.get(0).is_selected = true;
        initClassInfo(info);
        reloadFragment(info.classid);
    }

    @Override
    public void onGetClassStatisticsResp(ClassStatisticsList list) {
        // Entries map to rows by index: 0 to row a, 1 to row b, and every later index overwrites
        // row c, so with four entries row c shows the last one. setMax runs before setProgress so
        // progress is not clamped to the old maximum. Example: recnum 3 and totalnum 10 give a bar
        // with max 10, progress 3, and the label "3/10".
        List<ClassStatistics> quality_list = list.quality_list;
        for(int i = 0; i < quality_list.size(); i++) {
            if (i == 0) {
                getTextView(R.id.tv_quality_a).setText(quality_list.get(i).qstage);
                sb_quality_a.setMax(quality_list.get(i).totalnum);
                sb_quality_a.setProgress(quality_list.get(i).recnum);
                getTextView(R.id.tv_quality_num_a).setText(quality_list.get(i).recnum + "/" + quality_list.get(i).totalnum);
            } else if(i == 1){
                getTextView(R.id.tv_quality_b).setText(quality_list.get(i).qstage);
                sb_quality_b.setMax(quality_list.get(i).totalnum);
                sb_quality_b.setProgress(quality_list.get(i).recnum);
                getTextView(R.id.tv_quality_num_b).setText(quality_list.get(i).recnum + "/" + quality_list.get(i).totalnum);
            } else {
                getTextView(R.id.tv_quality_c).setText(quality_list.get(i).qstage);
                sb_quality_c.setMax(quality_list.get(i).totalnum);
                sb_quality_c.setProgress(quality_list.get(i).recnum);
                getTextView(R.id.tv_quality_num_c).setText(quality_list.get(i).recnum + "/" + quality_list.get(i).totalnum);
            }
        }

        // Development entries fill the growth rows using the same index-to-row mapping as the
        // quality list.
        List<ClassStatistics> development_list = list.development_list;
        for(int i = 0; i < development_list.size(); i++) {
            if (i == 0) {
                getTextView(R.id.tv_growth_a).setText(development_list.get(i).qstage);
                sb_growth_a.setMax(development_list.get(i).totalnum);
                sb_growth_a.setProgress(development_list.get(i).recnum);
                getTextView(R.id.tv_growth_num_a).setText(development_list.get(i).recnum + "/" + development_list.get(i).totalnum);
            } else if(i == 1){
                getTextView(R.id.tv_growth_b).setText(development_list.get(i).qstage);
                sb_growth_b.setMax(development_list.get(i).totalnum);
                sb_growth_b.setProgress(development_list.get(i).recnum);
                getTextView(R.id.tv_growth_num_b).setText(development_list.get(i).recnum + "/" + development_list.get(i).totalnum);
            } else {
                getTextView(R.id.tv_growth_c).setText(development_list.get(i).qstage);
                sb_growth_c.setMax(development_list.get(i).totalnum);
                sb_growth_c.setProgress(development_list.get(i).recnum);
                getTextView(R.id.tv_growth_num_c).setText(development_list.get(i).recnum + "/" + development_list.get(i).totalnum);
            }
        }
    }

    @Override
    protected boolean enableErrorPage() {
        return true;
    }

    @Override
    protected void onReStart() {
        if(mvpPresenter != null) {
            mvpPresenter.onGetClassInfo(mOrgID);
        }
    }

    @Override
    public void onError() {
        showErrorPage();
    }
}
