/*
 * Lets the user pick a lesson resource of the type given in the intent, or upload new media. Two
 * PlanChooseResFragment pages sit in a ViewPager: the first, under tv_public, is created with
 * true, and the second, under tv_mine, with false. Both share one listener that returns the chosen
 * resource as res_data and closes. The add menu opens the EasyPhotos album or ScanAudioActivity.
 * Items picked there are converted into PreLessonRes entries, typed 1 for image, 2 for video and 3
 * for audio, and handed to PreLessonResPostActivity.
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
import com.brameno.mdyjh.ui.fragment.prelesson.PlanChooseResFragment;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义活动添加资源选择
 */
public class PlanResChooseActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQ_ALBUM = 2001;//相册
    private static final int REQ_AUDIO = 2002;//音频
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private PagerFragmentAdapter mAdapter;
    private BottomMenuDialog mAddDialog;
    /**
     * The resource URL from the intent, passed to both fragments.
     */
    private String mResUrl;
    private int mType; //资源类型

    public static Intent newIntent(Context context, String resUrl, int type) {
        Intent intent = new Intent(context, PlanResChooseActivity.class);
        intent.putExtra("url", resUrl);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_plan_res_choose);
    }

    @Override
    protected void bindViews() {
        // The public tab starts selected to match page 0.
        mViewPager = get(R.id.view_pager);
        get(R.id.tv_public).setSelected(true);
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
        mResUrl = getIntent().getStringExtra("url");
        mType = getIntent().getIntExtra("type",1);
        // Type 4 hides the add button, so uploads are not offered for it.
        if (mType == 4) {
            //类型4时不提供添加功能
            get(R.id.iv_add).setVisibility(View.GONE);
        }
        // One listener is shared by both pages. Any chosen resource ends this activity with an OK
        // result.
        PlanChooseResFragment.onChooseListener listener = res->{
            Intent intent = new Intent();
            intent.putExtra("res_data", res);
            setResult(RESULT_OK, intent);
            finish();
        };
        mFragments.add(PlanChooseResFragment.newInstance(mType, true, mResUrl, listener));
        mFragments.add(PlanChooseResFragment.newInstance(mType, false, mResUrl, listener));
        mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // The limit equals the fragment count, 2, so both pages are kept alive while the other one
        // is shown.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                //添加
                onAdd();
                break;
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.tv_mine:
                setCurrentPager(1);
                break;
            case R.id.tv_public:
                setCurrentPager(0);
                break;
        }
        UserUtils.disableView(v);
    }

    private void setCurrentPager(int position) {
        // Tapping the tab that is already shown does nothing.
        if (position == mViewPager.getCurrentItem()) {
            return;
        }
        if (position == 0) {
            get(R.id.tv_public).setSelected(true);
            get(R.id.tv_mine).setSelected(false);
        } else {
            get(R.id.tv_public).setSelected(false);
            get(R.id.tv_mine).setSelected(true);
        }
        mViewPager.setCurrentItem(position);
    }

    private void onAdd() {
        // The menu dialog is built on first use and reused for later taps.
        if (mAddDialog == null) {
            mAddDialog = new BottomMenuDialog.Builder(mContext)
                    .addMenu("上传图片/视频", view -> {
                        mAddDialog.dismiss();
                        // Opens the album allowing up to 9 items with videos included. The
                        // FileProvider authority is given for file sharing.
                        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                                .setCount(9).setVideo(true)
                                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                                .start(REQ_ALBUM);
                    })
                    .addMenu("上传音频",view -> {
                        mAddDialog.dismiss();
                        startActivityForResult(ScanAudioActivity.newIntent(mContext), REQ_AUDIO);
                    })
                    .create();
        }
        mAddDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ALBUM && data != null) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (photos != null && photos.size() > 0) {
                List<PreLessonRes> resList = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    PreLessonRes resItem = new PreLessonRes();
                    // A media type string containing "video" becomes type 2, and anything else
                    // becomes type 1.
                    if (photos.get(i).type.indexOf("video") != -1) {
                        resItem.type = 2;
                        resItem.duration = (int) photos.get(i).duration / 1000;
                    } else {
                        resItem.type = 1;
                    }
                    resItem.path = photos.get(i).path;
                    resItem.title = photos.get(i).name;
                    // Durations are stored in seconds. For example, 12500 ms becomes 12.
                    resItem.duration = (int) (photos.get(i).duration / 1000);
                    resList.add(resItem);
                }
                startActivity(PreLessonResPostActivity.newIntent(this, resList));
            }
        } else if (requestCode == REQ_AUDIO && resultCode == RESULT_OK) {
            // Picked songs come back under "audio_list". Each one becomes a type 3 resource whose
            // duration is converted from milliseconds to seconds.
            ArrayList<Song> songList = data.getParcelableArrayListExtra("audio_list");
            if (songList != null && songList.size() > 0) {
                List<PreLessonRes> resList = new ArrayList<>();
                for (int i = 0; i < songList.size(); i++) {
                    PreLessonRes res = new PreLessonRes();
                    res.title = songList.get(i).name;
                    res.type = 3;
                    res.path = songList.get(i).path;
                    res.duration = songList.get(i).duration / 1000;
                    resList.add(res);
                }
                startActivity(PreLessonResPostActivity.newIntent(this, resList));
            }
        }

    }
}
