/*
 * Lets the user browse lesson-prep resources on two ViewPager pages, public at index 0 and mine at
 * index 1, with two tab labels whose selected state is set when one is clicked. The add button
 * opens a bottom menu that launches either the EasyPhotos picker for images and videos or
 * ScanAudioActivity for audio. onActivityResult turns the returned picks into PreLessonRes items
 * and hands the list to PreLessonResPostActivity for upload. The item types are 1 for image, 2 for
 * video and 3 for audio, and each duration is divided by 1000.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.model.Song;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.ui.activity.ScanAudioActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.prelesson.PreLessonResPagerFragment;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览资源
 */
public class PreLessonResActivity extends BaseActivity implements View.OnClickListener {
    public static Intent newIntent(Context context){
        return new Intent(context, PreLessonResActivity.class);
    }

    /**
     * Request codes that tell the album picker result apart from the audio scanner result in
     * onActivityResult.
     */
    private static final int REQ_ALBUM = 2001;
    private static final int REQ_AUDIO = 2002;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private PagerFragmentAdapter mAdapter;
    private BottomMenuDialog mAddDialog;
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_pre_lesson_res);
    }

    @Override
    protected void bindViews() {
        mViewPager = get(R.id.view_pager);
        get(R.id.tv_public).setSelected(true);
        mFragments.add(PreLessonResPagerFragment.newInstance(0));
        mFragments.add(PreLessonResPagerFragment.newInstance(1));
        mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // An offscreen limit equal to the page count keeps both fragments alive, so switching tabs
        // does not recreate them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_add).setOnClickListener(this);
        get(R.id.tv_public).setOnClickListener(this);
        get(R.id.tv_mine).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                onAdd();
                break;
            case R.id.tv_public:
                setCurrentPager(0);
                break;
            case R.id.tv_mine:
                setCurrentPager(1);
                break;
        }
        UserUtils.disableView(v);
    }

    private void setCurrentPager(int pos){
        // Clicking the tab already shown does nothing; otherwise the two tabs' selected flags are
        // swapped before the page changes.
        if(pos == mViewPager.getCurrentItem()) return;
        if(pos == 0){
            get(R.id.tv_public).setSelected(true);
            get(R.id.tv_mine).setSelected(false);
        } else {
            get(R.id.tv_public).setSelected(false);
            get(R.id.tv_mine).setSelected(true);
        }
        mViewPager.setCurrentItem(pos);
    }

    private void onAdd() {
        // The dialog is built once and reused. Its menu lambdas read mAddDialog only when clicked,
        // and by then the field has been assigned.
        if (mAddDialog == null) {
            mAddDialog = new BottomMenuDialog.Builder(mContext)
                    .addMenu("上传图片/视频", view -> {
                        mAddDialog.dismiss();
                        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                                .setCount(9) //设置选择图片时最多可选9张
                                .setVideo(true)
                                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                                .start(REQ_ALBUM);
                    })
                    .addMenu("上传音频", view -> {
                        mAddDialog.dismiss();
                        startActivityForResult(ScanAudioActivity.newIntent(mContext), REQ_AUDIO);
                    }).create();
        }
        mAddDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ALBUM){
            // Only the presence of data and a non-empty pick list are checked before converting.
            if (data == null) return;
            ArrayList<Photo> photoList = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (photoList == null || photoList.size() <= 0) return;
            List<PreLessonRes> dataList = new ArrayList<>();
            for (int i = 0; i < photoList.size(); i++) {
                PreLessonRes medias = new PreLessonRes();
                // An item counts as video when its type string contains "video", as in
                // "video/mp4", which gives type 2; every other item is type 1.
                if(photoList.get(i).type.indexOf("video") != -1) {
                    medias.type = 2;
                    medias.duration = (int) photoList.get(i).duration / 1000;
                } else {
                    medias.type = 1;
                }
                medias.path = photoList.get(i).path;
                medias.title = photoList.get(i).name;
                // Integer division truncates, so a duration of 12500 becomes 12.
                medias.duration = (int)(photoList.get(i).duration/1000);
                dataList.add(medias);
            }
            startActivity(PreLessonResPostActivity.newIntent(this, dataList));
        } else if(requestCode == REQ_AUDIO){
            // Audio picks are used only on RESULT_OK. The list comes back under the "audio_list"
            // extra, and each entry becomes a type 3 resource.
            if(resultCode != RESULT_OK) return;
            ArrayList<Song> audioList = data.getParcelableArrayListExtra("audio_list");
            if (audioList == null || audioList.size() <= 0) return;
            List<PreLessonRes> dataList = new ArrayList<>();
            for (int i = 0; i < audioList.size(); i++) {
                PreLessonRes medias = new PreLessonRes();
                medias.title = audioList.get(i).name;
                medias.type = 3;
                medias.path = audioList.get(i).path;
                medias.duration = audioList.get(i).duration/1000;
                dataList.add(medias);
            }
            startActivity(PreLessonResPostActivity.newIntent(this, dataList));
        }
    }
}
