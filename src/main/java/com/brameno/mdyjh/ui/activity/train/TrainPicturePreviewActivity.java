/*
 * Shows the training pictures passed in the intent in a swipeable pager, starting at the "begin"
 * index, with a counter such as "3/5". A page listener keeps preview_index on the visible page.
 * The download button uses that index: it asks for storage permission through PermissionHelper,
 * then downloads the image with BitmapUtils through an Rx Subscriber, saves it, refreshes the
 * album and shows a progress dialog until the download finishes. ImagePagerAdapter builds each
 * page with the photo and an optional description.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.model.train.TrainPicture;
import com.brameno.mdyjh.ui.view.HackyViewPager;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

public class TrainPicturePreviewActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<TrainPicture> mData;
    private HackyViewPager viewPager;
    private ImagePagerAdapter mAdapter;
    private ProcessDialog loadingDialog = null;
    /**
     * Zero-based index of the visible picture. The counter shows it plus one.
     */
    private int preview_index = 0;

    public static Intent newIntent(Context context, List<TrainPicture> imageList, int begin) {
        Intent intent = new Intent(context, TrainPicturePreviewActivity.class);
        // The list is copied into an ArrayList because parcelable list extras require that type.
        intent.putParcelableArrayListExtra("image_list", new ArrayList<>(imageList));
        intent.putExtra("begin", begin);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_train_picture_preview);
        TAG = "培训图片查看";
    }

    @Override
    protected void bindViews() {
        viewPager = (HackyViewPager) get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null) {
            mData = intent.getParcelableArrayListExtra("image_list");
            preview_index = intent.getIntExtra("begin", 0);
            // The adapter is attached only when the start index lies inside the list. For example,
            // with 5 pictures and begin 2, the pager opens on the third and shows "3/5".
            if(mData != null && preview_index < mData.size()) {
                mAdapter = new ImagePagerAdapter(this, mData);
                viewPager.setAdapter(mAdapter);
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
                viewPager.setCurrentItem(preview_index);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_download).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Keeps the index in step with swipes so that the download saves the picture on
                // screen.
                preview_index = position;
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_download:
                onDownload();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
        UserUtils.disableView(view);
    }

    private void onDownload() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        // 9 is the permission request code. onGranted starts the save, and onDenied only shows a
        // prompt.
        PermissionHelper.requestPermissions(this, 9, permissions, "保存培训图片", new PermissionHelper.PermissionCallback() {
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
        showProgressDialog();
        // The URL is taken from the page visible at the moment of the tap.
        BitmapUtils.downloadImage(mData.get(preview_index).picture_url, new Subscriber<Bitmap>() {
            // Becomes true only when onNext wrote a file, and onCompleted reports success from it.
            private boolean saved;

            @Override
            public void onCompleted() {
                // Reports whether onNext saved the file. onError closes the dialog and reports the failure.
                dismissProgressDialog();
                showToast(saved ? "已保存至本地相册" : "图片保存失败");
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast("图片保存失败");
            }

            @Override
            public void onNext(Bitmap bitmap) {
                String path = BitmapUtils.saveBitmap(bitmap);
                // An empty path means the bitmap was not written. The album is then not refreshed,
                // and saved stays false.
                if (!path.isEmpty()) {
                    BitmapUtils.updateAlbum(TrainPicturePreviewActivity.this, path);
                    saved = true;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to EasyPermissions, and then each requested permission is passed
        // to PermissionHelper.handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for(String perm : permissions) {
            PermissionHelper.handlePermissionDenied(this, perm);
        }
    }

    private void showProgressDialog() {
        // One dialog is created on first use and reused for later saves.
        if(loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        // The dialog is still null if no save was ever started.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each page is inflated fresh in instantiateItem and removed again in destroyItem.
     */
    static class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<TrainPicture> imageArrayList;
        private Context context;

        public ImagePagerAdapter(Context context, ArrayList<TrainPicture> list) {
            this.context = context;
            this.imageArrayList = list;
        }

        @Override
        public int getCount() {
            return imageArrayList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.layout_adapter_train_picture_preview, null);
            PhotoView photoView = view.findViewById(R.id.iv_photo);
            // Glide loads the image asynchronously into the zoomable PhotoView.
            Glide.with(context).load(imageArrayList.get(position).picture_url).into(photoView);
            // The description panel is shown only for a non-empty description. Both branches set
            // its visibility explicitly.
            if(!TextUtils.isEmpty(imageArrayList.get(position).picture_desc)) {
                view.findViewById(R.id.fl_desc).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.tv_desc)).setText(imageArrayList.get(position).picture_desc);
            } else {
                view.findViewById(R.id.fl_desc).setVisibility(View.GONE);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the data set changes.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough.
            return view == object;
        }
    }
}
