/*
 * Hosts the photo tab and the album tab of one class in a ViewPager, with tab labels kept in step
 * and an add button. processLogic builds both fragments with the class id from the intent. Tab
 * clicks go through setPager and swipes through the page listener, and both set the selected state
 * of tv_photo and tv_album. The add button opens ClassPhotoPostActivity with request code 1051; an
 * OK result posts a RefreshEvent on the default EventBus. The presenter callbacks do nothing.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.album.ClassAlbum;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.presenter.album.ClassAlbumPresenter;
import com.brameno.mdyjh.ui.adapter.album.AlbumPagerAdapter;
import com.brameno.mdyjh.ui.fragment.album.ClassAlbumFragment;
import com.brameno.mdyjh.ui.fragment.album.ClassPhotoFragment;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassAlbumActivity extends BaseMvpSlideActivity<ClassAlbumPresenter> implements IClassAlbumView, View.OnClickListener {
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments;
    /**
     * Class id from the intent, defaulting to 0, passed to both fragments and to the post screen.
     */
    private int mId;

    public static Intent newIntent(Context context, int id){
        Intent intent = new Intent(context, ClassAlbumActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_album);
    }

    @Override
    protected ClassAlbumPresenter createPresenter() {
        return new ClassAlbumPresenter(this);
    }

    @Override
    protected void bindViews() {
        get(R.id.tv_photo).setSelected(true);
        mViewPager = (ViewPager) get(R.id.view_pager);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_photo).setOnClickListener(this);
        get(R.id.iv_add).setOnClickListener(this);
        get(R.id.tv_album).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mId = getIntent().getIntExtra("id", 0);
        mFragments = new ArrayList<>();
        mFragments.add(ClassPhotoFragment.newInstance(mId));
        mFragments.add(ClassAlbumFragment.newInstance(mId));
        // With only two pages, a limit of 2 keeps both fragments' views alive while switching.
        mViewPager.setOffscreenPageLimit(2);
        // The order of mFragments fixes page indexes: 0 is photos and 1 is albums, which both tab
        // handlers rely on.
        mViewPager.setAdapter(new AlbumPagerAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                get(R.id.tv_photo).setSelected(position == 0);
                get(R.id.tv_album).setSelected(position != 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_album:
                setPager(1);
                break;
            case R.id.tv_photo:
                setPager(0);
                break;
            case R.id.iv_add:
                // Request code 1051 must match the check in onActivityResult.
                startActivityForResult(ClassPhotoPostActivity.newIntent(this, mId, ""), 1051);
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * Index 0 selects the photo tab and page; any other value selects the album tab and page 1.
     */
    private void setPager(int index){
        if(index == 0){
            get(R.id.tv_photo).setSelected(true);
            get(R.id.tv_album).setSelected(false);
            mViewPager.setCurrentItem(0);
        }else{
            get(R.id.tv_photo).setSelected(false);
            get(R.id.tv_album).setSelected(true);
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets FragmentActivity pass results on to fragments that started
        // requests.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 1051){
            // Posts only for an OK result of request 1051, so a cancelled post screen triggers no
            // refresh.
            EventBus.getDefault().post(new RefreshEvent(0));
        }
    }

    /**
     * Required by IClassAlbumView; this screen ignores the reply.
     */
    @Override
    public void onGetClassAlbumYearResp(List<ClassPhotoInfo> dataList) {

    }

    @Override
    public void onGetClassAlbumMonthResp(List<ClassPhotoInfo> dataList) {

    }

    @Override
    public void onGetClassAlbumCategoryResp(List<ClassAlbum> dataList) {

    }
}
