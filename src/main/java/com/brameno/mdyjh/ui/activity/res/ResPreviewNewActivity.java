/*
 * Shows a swipeable full-screen preview of ResPostBean items with an "n/total" counter and a save
 * button (iv_more), using the activity_res_preview layout. newIntent carries the list and start
 * index; processLogic builds ResPagerAdapter over the list and opens the start page, and the page
 * listener keeps preview_index, the counter and the save button in step with the shown page. The
 * save button first asks for storage permission, then, for type 1 items only, shows a cached
 * bottom menu whose entry downloads the item's resource_url as a Bitmap and saves it behind a
 * progress dialog. Type 2 items show a play icon that opens TeachMaterialVideoActivity with their
 * resource_url.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.model.ResPostBean;
import com.brameno.mdyjh.ui.view.HackyViewPager;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

/**
 * 资源图片大图列表预览
 */
public class ResPreviewNewActivity extends BaseActivity implements View.OnClickListener {
    private HackyViewPager viewPager;
    private int preview_index = 0;
    /**
     * The same list object is held by ResPagerAdapter, so both see identical contents.
     */
    private ArrayList<ResPostBean> mData;
    /**
     * Created on the first allowed save and then reused for every later one.
     */
    private BottomMenuDialog saveDialog;
    /**
     * Created lazily by showProgressDialog, so it stays null until the first download starts.
     */
    private ProcessDialog loadingDialog = null;
    private ResPagerAdapter mAdapter;

    /**
     * Copies the list into the ArrayList type that putParcelableArrayListExtra takes; begin is the
     * zero-based page to open first.
     */
    public static Intent newIntent(Context context, List<ResPostBean> res_list, int begin) {
        Intent intent = new Intent(context, ResPreviewNewActivity.class);
        intent.putParcelableArrayListExtra("res_list", new ArrayList<>(res_list));
        intent.putExtra("begin", begin);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_res_preview);
    }

    @Override
    protected void bindViews() {
        viewPager = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (null != intent) {
            mData = intent.getParcelableArrayListExtra("res_list");
            preview_index = intent.getIntExtra("begin", 0);
            // Skips all setup when the list is missing or begin is not below its size, e.g. begin
            // 3 with 3 items.
            if (null != mData && preview_index < mData.size()) {
                mAdapter = new ResPagerAdapter(this, mData);
                viewPager.setAdapter(mAdapter);
                // One-based counter: begin 0 of 4 items shows "1/4".
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
                viewPager.setCurrentItem(preview_index);
                if(mData.size() > 0) {
                    // The first visibility comes from the begin item; later pages set it in
                    // onPageSelected.
                    if(NetworkUtils.isNetworkUrl(mData.get(preview_index).resource_url)){
                        get(R.id.iv_more).setVisibility(View.VISIBLE);
                    }else{
                        get(R.id.iv_more).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                preview_index = position;
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
                // Only resource_url decides here; cover_img_url plays no part in showing the save
                // button.
                if(NetworkUtils.isNetworkUrl(mData.get(position).resource_url)){
                    get(R.id.iv_more).setVisibility(View.VISIBLE);
                }else{
                    get(R.id.iv_more).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int res_id = v.getId();
        if (res_id == R.id.iv_back) {
            finish();
        } else if (res_id == R.id.iv_more) {
            onMore();
        }
        UserUtils.disableView(v);
    }

    private void onMore() {
        saveImage();
    }

    private void saveImage() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        // Request code 9; saving continues in onSaveImage only through the grant callback, and a
        // denial only shows a toast.
        PermissionHelper.requestPermissions(this, 9, permissions,
                "保存图片", new PermissionHelper.PermissionCallback() {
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
        // Type 1 items are the only ones that can be saved; others get a toast.
        if (mData.get(preview_index).type == 1) {
            if (null == saveDialog) {
                saveDialog = new BottomMenuDialog.Builder(mContext)
                        .addMenu("保存图片", v -> {
                            saveDialog.dismiss();
                            showProgressDialog();
                            Subscriber<Bitmap> subscriber = new Subscriber<Bitmap>() {
                                // A fresh subscriber per tap, so a previous download's result
                                // never carries over.
                                private boolean saved;

                                @Override
                                public void onCompleted() {
                                    dismissProgressDialog();
                                    // RxJava calls onCompleted only after a download without
                                    // error; saved reports whether onNext stored a bitmap.
                                    showToast(saved ? "保存成功" : "保存失败");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed download closes the progress dialog and shows a
                                    // toast.
                                    dismissProgressDialog();
                                    showToast("保存失败");
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    // An empty returned file name means the bitmap was not stored,
                                    // so saved stays false and completion reports failure.
                                    String file_name = BitmapUtils.saveBitmap(bitmap);
                                    if (!file_name.isEmpty()) {
                                        BitmapUtils.updateAlbum(mContext, file_name);
                                        saved = true;
                                    }
                                }
                            };
                            // The resource_url of the page shown at tap time is downloaded, since
                            // preview_index is read when the menu item is tapped and not when the
                            // cached dialog is built.
                            BitmapUtils.downloadImage(mData.get(preview_index).resource_url, subscriber);
                        }).create();
            }
            saveDialog.show();
        } else {
            showToast("此文件暂不支持下载");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, then calls PermissionHelper.handlePermissionDenied
        // for every requested permission name, granted or not.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String s: permissions) {
            PermissionHelper.handlePermissionDenied(this, s);
        }
    }

    /**
     * 显示加载对话框
     */
    private void showProgressDialog() {
        // Creates the ProcessDialog once on first use; later saves show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext);
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    private void dismissProgressDialog() {
        // Does nothing if no progress dialog was ever created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** 图片列表适配器 */
    static class ResPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<ResPostBean> resArrayList;

        public ResPagerAdapter(Context context, ArrayList<ResPostBean> list) {
            this.context = context;
            this.resArrayList = list;
        }

        @Override
        public int getCount() {
            return resArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own view, which instantiateItem returns, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild all pages on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent; its full-size layout params come from container.addView
            // below.
            View layout_photo = View.inflate(context, R.layout.layout_adapter_image_preview, null);
            if(resArrayList.get(position).type == 2) {
                layout_photo.findViewById(R.id.iv_video).setVisibility((View.VISIBLE));
                layout_photo.findViewById(R.id.iv_video).setOnClickListener((view) -> {
                    context.startActivity(TeachMaterialVideoActivity.newIntent(context, "",
                            "", resArrayList.get(position).resource_url));
                });
            }else{
                layout_photo.findViewById(R.id.iv_video).setVisibility(View.GONE);
            }
            PhotoView iv_preview = layout_photo.findViewById(R.id.iv_photo);
            // Type 1 loads resource_url; other types load cover_img_url, falling back to
            // resource_url when the cover is null or empty. Example: a type 2 item with an empty
            // cover shows its resource_url.
            String img_src = resArrayList.get(position).type == 1 ?
                    resArrayList.get(position).resource_url :
                    TextUtils.isEmpty(resArrayList.get(position).cover_img_url) ?
                            resArrayList.get(position).resource_url : resArrayList.get(position).cover_img_url;
            Glide.with(context).load(img_src).into(iv_preview);
            container.addView(layout_photo, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return layout_photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
