/*
 * Shows one special, chosen by the special_id extra. A cover header shows its title, play count
 * and episode count, and a four-page ViewPager shows a web description followed by three
 * DoReMiSpecialMenuFragment lists for values 1 to 3. processLogic reads the extra and asks
 * DoReMiSpecialPresenter for the info; onGetDoReMiSpecialInfoResp fills the header and builds the
 * pages. The radio buttons and the pager are kept in step in both directions: a click sets the
 * pager item, and a page change checks the matching button.
 */
package com.brameno.mdyjh.ui.activity.doremi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;
import com.brameno.mdyjh.model.doremi.DoReMiSpecialInfo;
import com.brameno.mdyjh.presenter.doremi.DoReMiSpecialPresenter;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.DoReMiSpecialMenuFragment;
import com.brameno.mdyjh.ui.fragment.WebViewFragment;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.view.doremi.IDoReMiSpecialView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DoReMiSpecialActivity extends BaseMvpSlideActivity<DoReMiSpecialPresenter>
        implements IDoReMiSpecialView, View.OnClickListener{

    private String special_id;
    private ViewPager view_pager;
    private List<Fragment> mFragments = new ArrayList<>();
    private DoReMiSpecialInfo mDoReMiSpecialInfo;
    private PagerFragmentAdapter mAdapter;

    public static Intent newIntent(Context context, String id){
        Intent intent = new Intent(context, DoReMiSpecialActivity.class);
        // The key must match the one read back in processLogic.
        intent.putExtra("special_id", id);
        return intent;
    }

    protected void loadViewLayout() {
        setContentView(R.layout.activity_do_re_mi_special);
        TAG = "故事电台系列";
    }

    @Override
    protected DoReMiSpecialPresenter createPresenter() {
        return new DoReMiSpecialPresenter(this);
    }

    protected void bindViews() {
        ViewGroup.LayoutParams params = get(R.id.fl_top).getLayoutParams();
        // Header height follows screen width at 224:360, for example 1080*224/360 = 672 px.
        params.height = DensityUtils.getScreenWidth(mContext) * 224 / 360;
        get(R.id.fl_top).setLayoutParams(params);
        view_pager = (ViewPager)get(R.id.view_pager);
        // With only four pages, a limit of 4 keeps every page's fragment alive while switching, so
        // the web page and lists are not torn down and rebuilt.
        view_pager.setOffscreenPageLimit(4);
    }

    @Override
    protected void processLogic() {
        // Read once here. It is used both for the info request and for every page built from the
        // response.
        special_id = getIntent().getStringExtra("special_id");
        getData();
    }

    private void getData(){
        if(mvpPresenter != null){
            mvpPresenter.getDoReMiSpecialInfo(special_id);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_share).setOnClickListener(this);
        get(R.id.rb_desc).setOnClickListener(this);
        get(R.id.rb_age_1).setOnClickListener(this);
        get(R.id.rb_age_2).setOnClickListener(this);
        get(R.id.rb_age_3).setOnClickListener(this);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the mapping in onClick. Positions outside 0 to 3 change no button.
                if(position == 0){
                    ((RadioButton)get(R.id.rb_desc)).setChecked(true);
                }else if(position == 1) {
                    ((RadioButton)get(R.id.rb_age_1)).setChecked(true);
                }else if(position == 2) {
                    ((RadioButton)get(R.id.rb_age_2)).setChecked(true);
                }else if(position == 3) {
                    ((RadioButton)get(R.id.rb_age_3)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                onShare();
                break;
            case R.id.rb_age_1:
                view_pager.setCurrentItem(1);
                break;
            case R.id.rb_age_2:
                view_pager.setCurrentItem(2);
                break;
            case R.id.rb_age_3:
                view_pager.setCurrentItem(3);
                break;
            case R.id.rb_desc:
                view_pager.setCurrentItem(0);
                break;
        }
    }

    private void onShare(){
        // share info is only available once the special info has loaded
        if(mDoReMiSpecialInfo == null) return;
        ShareBottomDialog.newInstance(this, mDoReMiSpecialInfo.share_url, mDoReMiSpecialInfo.share_title,
                mDoReMiSpecialInfo.share_image, mDoReMiSpecialInfo.share_desc, "",
                true, true, true, true, true, false)
                .show();
    }

    @Override
    public void onGetDoReMiSpecialInfoResp(DoReMiSpecialInfo response) {
        if(response == null) return;
        mDoReMiSpecialInfo = response;
        // Loaded without a placeholder, so the image view stays as it is until the cover arrives.
        Glide.with(this).load(mDoReMiSpecialInfo.cover_img_url).into(getImageView(R.id.iv_image));
        setViewText(R.id.tv_title, mDoReMiSpecialInfo.title);
        // MessageFormat fills the resource's {0} with the formatted play count; the next line does
        // the same with the audio count.
        setViewText(R.id.tv_browse, MessageFormat.format(getString(R.string.play_number_is),
                NumberUtils.getBrowse(mDoReMiSpecialInfo.browse_count)));
        setViewText(R.id.tv_course_num, MessageFormat.format(getString(R.string.term_number_is),
                mDoReMiSpecialInfo.audio_count));
        // Rebuilt on each response in a fixed order: index 0 is the description, and indexes 1 to
        // 3 are the menus that match rb_age_1 to rb_age_3.
        mFragments.clear();
        mFragments.add(WebViewFragment.newInstance(MessageFormat.format(
                getString(R.string.url_doremi_special_desc), special_id)));
        mFragments.add(DoReMiSpecialMenuFragment.newInstance(special_id, 1));
        mFragments.add(DoReMiSpecialMenuFragment.newInstance(special_id, 2));
        mFragments.add(DoReMiSpecialMenuFragment.newInstance(special_id, 3));
        // The adapter is created only on the first response. Later responses refill mFragments but
        // do not replace or notify the pager's adapter here.
        if(mAdapter == null){
            mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
            view_pager.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetMenuResp(List<DoReMiAudioList> dataList) {
    }

    @Override
    public void onError() {

    }
}
