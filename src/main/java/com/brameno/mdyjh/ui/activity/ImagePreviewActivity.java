/*
 * Shows a list of images in a swipeable pager with a "current/total" label. The screen works in
 * one of two modes, chosen by the "delete" extra. In delete mode, each deletion removes the
 * current image and returns the remaining list as the result. In save mode, the more button first
 * asks for storage permission, then shows a bottom menu that downloads the current image as a
 * bitmap, saves it and adds it to the album. The activity and its adapter share the same mData
 * list, so a removal changes the pager's count directly. preview_index follows the selected page
 * and decides which image gets saved.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.ui.view.HackyViewPager;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    private static final int RC_WRITER_PERM = 3001;

    private ProcessDialog loadingDialog = null;
    private HackyViewPager viewPager;
    private ImagePagerAdapter mAdapter;
    private ArrayList<Image> mData;
    /**
     * Zero-based position of the shown page: set from the "begin" extra, then updated in
     * onPageSelected. Only the save action reads it.
     */
    private int preview_index = 0;
    private BottomMenuDialog saveDialog;

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra needs one. No
     * "delete" extra is set, so the screen opens in save mode.
     */
    public static Intent newIntent(Context context, List<Image> mData, int begin) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("image_list", new ArrayList<>(mData));
        intent.putExtra("begin", begin);
        return intent;
    }

    public static Intent newIntent(Context context, List<Image> mData, int begin, boolean canDelete) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("image_list", new ArrayList<>(mData));
        intent.putExtra("begin", begin);
        intent.putExtra("delete", canDelete);
        return intent;
    }

    /**
     * Wraps a single URL in a one-item list starting at 0, so the label reads 1/1.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        ArrayList<Image> mImages = new ArrayList<>();
        mImages.add(new Image(url));
        intent.putParcelableArrayListExtra("image_list", mImages);
        intent.putExtra("begin", 0);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_image_preview);
        TAG = "图片查看";
    }

    @Override
    protected void bindViews() {
        viewPager = (HackyViewPager) get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            mData = intent.getParcelableArrayListExtra("image_list");
            preview_index = intent.getIntExtra("begin", 0);
            // The pager is only filled when the start index is inside the list. For example, begin
            // 2 with 3 images shows page 3 and the label 3/3, while begin 3 leaves both the pager
            // and the label empty.
            if (mData != null && preview_index < mData.size()) {
                mAdapter = new ImagePagerAdapter(this, mData);
                viewPager.setAdapter(mAdapter);
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
                viewPager.setCurrentItem(preview_index);
            }

            // Delete mode shows only the delete button and hides the more button; save mode does
            // the opposite.
            if (intent.getBooleanExtra("delete", false)) {
                get(R.id.tv_delete).setVisibility(View.VISIBLE);
                get(R.id.iv_more).setVisibility(View.GONE);
            } else {
                get(R.id.tv_delete).setVisibility(View.GONE);
                get(R.id.iv_more).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        get(R.id.tv_delete).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index in step with swipes, so the label and the save target follow the
                // visible page.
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
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_more) {
            onMore();
        } else if (id == R.id.tv_delete) {
            onDelete();
        }
        // Called for every click, after the action for that view has run.
        UserUtils.disableView(v);
    }

    private void onMore() {
        onSaveImageTask();
    }

    /**
     * Removes the image at the pager's current item from the list the adapter shares. The label is
     * recomputed with the index clamped to the new size: with 3 images, deleting index 2 leaves 2
     * images, the index is clamped to 1 and the label reads 2/2.
     */
    private void onDelete() {
        int index = viewPager.getCurrentItem();
        mData.remove(index);
        // The result is updated on every deletion, so the caller gets the latest list however the
        // screen is closed.
        setResult();
        if (mData.size() == 0) {
            finish();
        }
        mAdapter.notifyDataSetChanged();
        index = index >= mData.size() ? mData.size() - 1 : index;
        index ++;
        setViewText(R.id.tv_index, index + "/" + mData.size());
    }

    /**
     * Sends back a copy of the remaining images with RESULT_OK.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("image_list", new ArrayList<>(mData));
        setResult(RESULT_OK, intent);
    }

    /**
     * The menu is built once and cached in saveDialog, so the lambda can dismiss it through the
     * field.
     */
    private void onSaveImage() {
        if (saveDialog == null) {
            saveDialog = new BottomMenuDialog.Builder(mContext)
                    .addMenu("保存图片", v -> {
                        saveDialog.dismiss();
                        showProgressDialog();
                        // Saving and the album update happen in onNext, and the success toast in
                        // onCompleted. onError closes the progress dialog and shows a toast.
                        BitmapUtils.downloadImage(mData.get(preview_index).image_url, new Subscriber<Bitmap>() {
                            // Set only when saveBitmap returns a non-empty path. onCompleted reads
                            // it, so a download that succeeds but fails to save still reports
                            // failure.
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
                                if (!path.isEmpty()) {
                                    BitmapUtils.updateAlbum(ImagePreviewActivity.this, path);
                                    saved = true;
                                }
                            }
                        });
                    })
                    .create();
        }
        saveDialog.show();
    }

    private void showProgressDialog() {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        
        // 处理权限被拒绝的情况
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Unlike the file viewer, the settings dialog is shown only when a permission is
        // permanently denied. Any other denial is left to PermissionHelper's onDenied toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("请在系统设置中允许幼教汇访问您的存储空间")
                    .build()
                    .show();
        }
    }

    /**
     * Reached from the more button, and again by EasyPermissions once storage is granted. The save
     * menu opens only through onGranted.
     */
    @AfterPermissionGranted(RC_WRITER_PERM)
    public void onSaveImageTask() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(this,
                RC_WRITER_PERM,
                permissions,
                "保存图片",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 权限已授予，弹出保存菜单
                        onSaveImage();
                    }

                    @Override
                    public void onDenied() {
                        // 权限被拒绝
                        showToast("需要存储权限才能保存图片");
                    }
                });
    }

    /**
     * Each page is a fresh PhotoView inflated for its position, with the image loaded by Glide
     * from the image's URL.
     */
    static class ImagePagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<Image> imageArrayList;

        public ImagePagerAdapter(Context context, ArrayList<Image> imageArrayList) {
            this.context = context;
            this.imageArrayList = imageArrayList;
        }

        @Override
        public int getCount() {
            return imageArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing the two by
            // identity is enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.layout_adapter_image_preview, null);
            PhotoView ivPhoto = (PhotoView) view.findViewById(R.id.iv_photo);
            Image image = imageArrayList.get(position);
            Glide.with(context).load(image.image_url).into(ivPhoto);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager throw away and rebuild every page after
            // notifyDataSetChanged, so a deleted image does not stay on screen.
            return POSITION_NONE;
        }
    }
}
