/*
 * Lets the user pick photos, uploads them, then posts them with a title and description either to
 * a class album category or to a personal space (TYPE_CHILD), chosen by the "type" extra. The
 * photo grid always ends with an empty GrowImage that acts as the add button, so the real photos
 * are every entry before it. Commit hands those photos to the presenter, which reports back
 * through onUploadResTaskResp; that callback posts the uploaded images, and onUploadResResp closes
 * the screen with RESULT_OK. A progress dialog stays up from commit until success or onError.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.grow.GrowImage;
import com.brameno.mdyjh.presenter.album.ClassPhotoPostPresenter;
import com.brameno.mdyjh.ui.adapter.album.PhotoPostAdapter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassPhotoPostView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表班级文件夹照片 或 个人的空间照片
 */
public class ClassPhotoPostActivity extends BaseMvpSlideActivity<ClassPhotoPostPresenter> implements IClassPhotoPostView, View.OnClickListener {
    public static final int TYPE_ALBUM = 1; // 发布到班级相册
    public static final int TYPE_CHILD = 2; // 发布到个人的空间

    /**
     * Shared request code for both the runtime permission request and the photo picker, so each
     * callback filters on the same value.
     */
    private static final int REQ_ALBUM = 2001;
    private RecyclerView recyclerView;
    private EditText et_title;
    private EditText et_desc;
    private PhotoPostAdapter mAdapter;
    /**
     * Backing list shared with mAdapter, so adapter add and remove calls change it directly; the
     * last entry is the path-less add placeholder.
     */
    private List<GrowImage> mData = new ArrayList<>();
    private int mClassId;
    /**
     * Category id when posting to a class album, or the id passed by the caller for TYPE_CHILD; it
     * is forwarded unchanged to the presenter.
     */
    private String mId;
    private int mType;
    /**
     * Created lazily on first commit and reused afterwards.
     */
    private ProcessDialog loadingDialog = null;

    /**
     * Shortcut that always posts to a class album category.
     */
    public static Intent newIntent(Context context, int class_id, String category_id) {
        Intent intent = new Intent(context, ClassPhotoPostActivity.class);
        intent.putExtra("type", TYPE_ALBUM);
        intent.putExtra("id", category_id);
        intent.putExtra("class_id", class_id);
        return intent;
    }

    public static Intent newIntent(Context context, int type, int class_id, String id) {
        Intent intent = new Intent(context, ClassPhotoPostActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("class_id", class_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_photo_post);
    }

    @Override
    protected ClassPhotoPostPresenter createPresenter() {
        return new ClassPhotoPostPresenter(this);
    }

    @Override
    protected void bindViews() {
        et_title = get(R.id.et_title);
        et_desc = get(R.id.et_desc);

        recyclerView = get(R.id.recyclerView);
        // Three photo thumbnails per row.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // 末尾的空白项用于添加照片
        GrowImage growImage = new GrowImage();
        // The empty item has no path, which is how the click handler tells the add button apart
        // from a chosen photo.
        mData.add(growImage);
        mAdapter = new PhotoPostAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);

        // Depends on mAdapter, which is created in bindViews.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_image) {
                // Only the placeholder opens the picker; tapping a chosen photo does nothing.
                if (TextUtils.isEmpty(mData.get(position).path)) {
                    onAddImages();
                }
            } else if (view.getId() == R.id.iv_delete) {
                mAdapter.remove(position);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Missing extras fall back to class id 0 and TYPE_ALBUM.
        mClassId = getIntent().getIntExtra("class_id", 0);
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getIntExtra("type", TYPE_ALBUM);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_commit) {
            onCommit();
        }
        UserUtils.disableView(v);
    }

    /**
     * A size below 2 means only the placeholder is present, i.e. no photo was picked.
     */
    private void onCommit() {
        if (mData.size() < 2) {
            showToast("请先选择上传的照片");
        } else {
            List<GrowImage> images = new ArrayList<>();
            // Stops before the last index to leave out the placeholder; with 4 entries, indexes 0
            // to 2 are sent.
            for (int i = 0; i < mData.size() - 1; i++) {
                images.add(mData.get(i));
            }
            showProgressDialog();
            // The dialog is shown even if no presenter exists, in which case no callback will
            // dismiss it.
            if (mvpPresenter != null) {
                mvpPresenter.onGetUpdateToken(images);
            }
        }
    }

    private void onAddImages() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.IMAGES);
        // Asks for image access first; on grant the picker opens, otherwise a toast explains why
        // it cannot.
        PermissionHelper.requestPermissions(this, REQ_ALBUM, permissions, "选择照片", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Opens the EasyPhotos album with the Glide loader and a limit of 9 photos per
                // pick, returning under REQ_ALBUM.
                EasyPhotos.createAlbum(ClassPhotoPostActivity.this, false, false, GlideEngine.getInstance())
                        .setCount(9).setFileProviderAuthority("com.brameno.mdyjh.FileProvider").start(REQ_ALBUM);
            }

            @Override
            public void onDenied() {
                showToast("需要图片访问权限才能选择照片");
            }
        });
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
    protected void onDestroy() {
        // Dismisses the dialog before teardown so it is not left attached to a finishing activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onError() {
        dismissProgressDialog();
        showToast("上传失败，请检查网络");
    }

    @Override
    public void onUploadResTaskResp(List<GrowImage> images) {
        // A null list means the file upload failed, handled like any other error.
        if (images == null) {
            onError();
        } else if (mvpPresenter != null) {
            // TYPE_CHILD posts to the personal space; any other type value posts to the class
            // album.
            if (mType == TYPE_CHILD) {
                mvpPresenter.onUploadChild(mClassId, mId, et_title.getText().toString().trim(), et_desc.getText().toString().trim(), images);
            } else {
                mvpPresenter.onUploadPhoto(mClassId, mId, et_title.getText().toString().trim(), et_desc.getText().toString().trim(), images);
            }
        }
    }

    @Override
    public void onUploadResResp() {
        dismissProgressDialog();
        // Lets the calling screen know it should refresh.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data and changes nothing.
        if (requestCode == REQ_ALBUM && data != null) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (resultPhotos != null && resultPhotos.size() > 0) {
                for (int i = 0; i < resultPhotos.size(); i++) {
                    // Each photo is inserted at index 0, so the placeholder stays last; picking A,
                    // B, C shows them as C, B, A.
                    mAdapter.addData(0, new GrowImage(resultPhotos.get(i).path, ""));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_ALBUM) {
            // Handles the system result for the permission request started in onAddImages, opening
            // the picker the same way when granted.
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    EasyPhotos.createAlbum(ClassPhotoPostActivity.this, false, false, GlideEngine.getInstance())
                            .setCount(9).setFileProviderAuthority("com.brameno.mdyjh.FileProvider").start(REQ_ALBUM);
                }

                @Override
                public void onDenied() {
                    showToast("需要图片访问权限才能选择照片");
                }
            });
        }
    }

}
