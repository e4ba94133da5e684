/*
 * Shows a swipeable full-screen preview of timeline resources handed over in an Intent, opening at
 * a given index and keeping an "n/total" counter in step with the visible page. The more button
 * first asks for storage permission, then opens a bottom menu that can save the current image to
 * the album and, when the delete flag is 1, delete the current post on the server. Image pages
 * show the resource itself, and video pages show a cover with a play icon that opens a video
 * activity. A successful delete removes the item from the list the adapter also reads, posts a
 * PostDeleteEvent and rebuilds the pages.
 */
package com.brameno.mdyjh.ui.activity.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.event.PostDeleteEvent;
import com.brameno.mdyjh.model.timeline.TimeLineRes;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.view.HackyViewPager;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimeLineResPreviewActivity extends BaseActivity implements View.OnClickListener {
    private HackyViewPager viewPager;
    private ProcessDialog loadingDialog = null;
    private ResPagerAdapter mAdapter;
    private BottomMenuDialog saveDialog;
    /**
     * The same list object is handed to ResPagerAdapter, so removing an entry here is what removes
     * its page.
     */
    private ArrayList<TimeLineRes> mData;
    /**
     * Zero-based position of the page on screen, which the save and delete actions use to pick
     * their item.
     */
    private int preview_index = 0;
    /**
     * A value of 1 adds a delete entry to the menu; any other value gives a save-only menu.
     */
    private int is_delete = 0;
    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra needs one; begin is
     * zero-based, so begin 2 with five items opens on "3/5".
     */
    public static Intent newIntent(Context context, List<TimeLineRes> res_list, int begin, int is_delete) {
        Intent intent = new Intent(context, TimeLineResPreviewActivity.class);
        intent.putParcelableArrayListExtra("res_list", new ArrayList<>(res_list));
        intent.putExtra("begin", begin);
        intent.putExtra("delete", is_delete);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_time_line_res_preview);
    }

    @Override
    protected void bindViews() {
        viewPager = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null) {
            mData = intent.getParcelableArrayListExtra("res_list");
            preview_index = intent.getIntExtra("begin", 0);
            is_delete = intent.getIntExtra("delete", 0);
            // Only when the list arrived and begin is below its size is the pager set up;
            // otherwise the screen stays empty and the counter is not set.
            if(mData != null && preview_index < mData.size()) {
                mAdapter = new ResPagerAdapter(this, mData);
                viewPager.setAdapter(mAdapter);
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
                // Called after setAdapter, since the pager can only jump to a page once it has an
                // adapter.
                viewPager.setCurrentItem(preview_index);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps preview_index on the visible page so later menu actions target it.
                preview_index = position;
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                onMore();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onMore() {
        saveImage();
    }

    private void saveImage() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        // Storage permission is requested with request code 9, and the menu only opens from
        // onGranted.
        PermissionHelper.requestPermissions(this, 9,
                permissions, "保存图片",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onSaveImage();
                    }

                    @Override
                    public void onDenied() {
                        showToast("需要存储权限才能保存图片");
                    }
                });
    }

    private void onSaveImage() {
        // The menu is built once and reused: its click handlers read preview_index when tapped, so
        // they follow the current page, but is_delete is only checked here at build time.
        if(saveDialog == null) {
            if(is_delete == 1) {
                saveDialog =  new BottomMenuDialog.Builder(mContext).addMenu("保存图片", view -> {
                    saveDialog.dismiss();
                    // Only type 1 items are downloaded; any other type, such as the type 2 videos
                    // the adapter shows, gets a toast instead.
                    if (mData.get(preview_index).type == 1) {
                        onSavePic();
                    } else {
                        showToast("此文件暂不支持下载");
                    }
                }).addMenu("删除", view -> {
                    saveDialog.dismiss();
                    onDelete(preview_index);
                }).create();
            } else {
                saveDialog =  new BottomMenuDialog.Builder(mContext).addMenu("保存图片", view -> {
                    saveDialog.dismiss();
                    if (mData.get(preview_index).type == 1) {
                        onSavePic();
                    } else {
                        showToast("此文件暂不支持下载");
                    }
                }).create();
            }
        }
        saveDialog.show();
    }

    private void onSavePic() {
        showProgressDialog();
        // onNext writes and registers the file, and onCompleted reports success. A failure hides
        // the progress dialog and shows a toast.
        BitmapUtils.downloadImage(mData.get(preview_index).resource_url, new Subscriber<Bitmap>() {
            // Set only when a file was actually written, so onCompleted can tell success from an
            // empty or failed save.
            private boolean saved;

            @Override
            public void onCompleted() {
                dismissProgressDialog();
                showToast(saved ? "保存成功" : "保存失败");
            }
            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("保存失败");
            }
            @Override
            public void onNext(Bitmap bitmap) {
                String path = BitmapUtils.saveBitmap(bitmap);
                // saveBitmap signals failure with an empty path, in which case the album is not
                // updated.
                if (!path.isEmpty()) {
                    BitmapUtils.updateAlbum(TimeLineResPreviewActivity.this, path);
                    saved = true;
                }
            }
        });
    }

    private void onDelete(int index) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The current item's content_id names the post to delete.
        String post_id = mData.get(index).content_id;
        String version_code = SystemUtils.getAppVersion();
        String ver = SystemUtils.getSystemVersion();
        String timestamp = SystemUtils.getTimestamp();
        String tag = "YOUR_APP_KEY";
        // request signature: MD5 over all parameters in order
        String sign = MD5Utils.md5(user_id + post_id + tag + timestamp + "1" + version_code + ver);

        // The parameters go out in the same order they were joined for the signature, with the
        // literal "1" in both; the request runs on the io scheduler and its result arrives on the
        // main thread so views can be updated.
        AppClient.getApiService().onDeleteTimeLineDesc(user_id, post_id, tag, timestamp, "1", version_code, ver, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultResponse response) {
                        // Only code 200 counts as deleted; any other code shows the server's
                        // message and leaves the list unchanged.
                        if(response.code == 200) {
                            onDeleteResp(index);
                        } else {
                            showToast(response.msg);
                        }
                    }
                });
    }

    /**
     * Deleting index 2 of three items leaves two, clamps the index to 1 and shows "2/2"; when the
     * last item goes, finish() is called but the rest of the method still runs.
     */
    private void onDeleteResp(int index) {
        mData.remove(index);
        // The event carries the removed position so listeners can drop the matching entry from
        // their own lists.
        EventBus.getDefault().post(new PostDeleteEvent(index));
        if(mData.size() == 0) {
            finish();
        }
        mAdapter.notifyDataSetChanged();
        if (index >= mData.size()) {
            index = mData.size() - 1;
        }
        setViewText(R.id.tv_index, (index + 1) + "/" + mData.size());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets its callbacks fire, and then each requested
        // permission is passed to handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    private void showProgressDialog() {
        // Created on first use and reused for later saves.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }
    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Holds the activity's list by reference rather than a copy, so removals there show up after
     * notifyDataSetChanged.
     */
    static class ResPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<TimeLineRes> resArrayList;

        public ResPagerAdapter(Context context, ArrayList<TimeLineRes> arrayList) {
            this.context = context;
            resArrayList = arrayList;
        }

        @Override
        public int getCount() {
            return resArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated page view itself is the key returned by instantiateItem.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(context, R.layout.layout_adapter_image_preview, null);
            String url;
            // Videos show the play icon and load the cover image, while other items load
            // resource_url straight into the zoomable PhotoView.
            if(resArrayList.get(position).type == 2) {
                view.findViewById(R.id.iv_video).setVisibility(View.VISIBLE);
                url = resArrayList.get(position).cover_img_url;
                view.findViewById(R.id.iv_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The play handler looks the item up by position when tapped and passes
                        // its resource_url to the video screen.
                        context.startActivity(TeachMaterialVideoActivity.newIntent(context, "", "", resArrayList.get(position).resource_url));
                    }
                });
            } else {
                view.findViewById(R.id.iv_video).setVisibility(View.GONE);
                url = resArrayList.get(position).resource_url;
            }
            PhotoView imageView = view.findViewById(R.id.iv_photo);
            Glide.with(context).load(url).into(imageView);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, which is what lets a deleted item's page disappear.
            return POSITION_NONE;
        }
    }
}
