/*
 * Shows the detail screen for one timeline entry. It reads the space id and two list positions
 * from its launch intent, asks the presenter for the entry, then fills the header views and a
 * three-column grid of the entry's resources. When the entry allows deletion, a footer cell lets
 * the user add photos or video from the album or the camera. Each result becomes TimeLinePost
 * items sent through onEditRes while a progress dialog shows, and onEditResResp reloads the
 * detail. Deletions arrive as PostDeleteEvent on the main thread; when the grid empties, the whole
 * entry is deleted and the positions are returned as the activity result.
 */
package com.brameno.mdyjh.ui.activity.timeline;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.event.PostDeleteEvent;
import com.brameno.mdyjh.model.timeline.TimeLineDesc;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.presenter.timeline.ChildTimeLineDesPresenter;
import com.brameno.mdyjh.ui.activity.TakeCameraActivity;
import com.brameno.mdyjh.ui.adapter.timeline.TimeLineResAdapter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ResPostDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.timeline.IChildTimeLineDesView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class ChildTimeLineDesActivity extends BaseMvpSlideActivity<ChildTimeLineDesPresenter> implements IChildTimeLineDesView, View.OnClickListener {
    /**
     * Request codes for onActivityResult. Both camera flows share REQ_CAMERA and are told apart by
     * result code instead.
     */
    private static final int REQ_ALBUM = 2001;//相册
    private static final int REQ_CAMERA = 2002;//相机

    private RecyclerView recyclerView;
    private TimeLineResAdapter mAdapter;

    /**
     * Id of the entry, used to fetch its detail, to attach uploaded resources and to delete the
     * entry.
     */
    private String space_id;
    /**
     * Last detail received. It stays null until the first response and is replaced on every
     * reload.
     */
    private TimeLineDesc mData;
    /**
     * Inflated once by getFooterView and reused across reloads.
     */
    private View mFooterView;
    private ProcessDialog loadingDialog = null;
    /**
     * Read from the launch intent with a default of 0, and only echoed back in the result once the
     * entry is deleted.
     */
    private int mParentPosition;
    private int mChildPosition;

    /**
     * The extra keys here must match the ones processLogic reads. The two positions say where the
     * entry sits in the caller's list.
     */
    public static Intent newIntent(Context context, String space_id, int parent_position, int child_position) {
        Intent intent = new Intent(context, ChildTimeLineDesActivity.class);
        intent.putExtra("space_id", space_id);
        intent.putExtra("parent_position", parent_position);
        intent.putExtra("child_position", child_position);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_child_time_line_des);
        // Registered here and unregistered in onDestroy, so PostDeleteEvent can only reach this
        // screen between those two calls.
        EventBus.getDefault().register(this);
        TAG = "时光轴详情";
    }

    @Override
    protected ChildTimeLineDesPresenter createPresenter() {
        return new ChildTimeLineDesPresenter(this);
    }

    @Override
    protected void bindViews() {
        FrameLayout flContent = (FrameLayout) get(R.id.fl_content);
        ViewGroup.LayoutParams params = flContent.getLayoutParams();
        // The header keeps a 360:332 width-to-height ratio. For a 1080px-wide screen that is 1080
        // * 332 / 360 = 996px; multiplying before dividing keeps integer precision.
        params.height = DensityUtils.getScreenWidth(mContext) * 332 / 360;
        flContent.setLayoutParams(params);
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        // Three columns, matching the footer cell width computed in getFooterView.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new TimeLineResAdapter(ChildTimeLineDesActivity.this, new ArrayList<>());
        mAdapter.setFooterViewAsFlow(true);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        space_id = getIntent().getStringExtra("space_id");
        mParentPosition = getIntent().getIntExtra("parent_position", 0);
        mChildPosition = getIntent().getIntExtra("child_position", 0);
        if ( mvpPresenter != null ) mvpPresenter.onGetTimeLineDetail(space_id);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        // The preview gets the full content list, the tapped index and the delete flag. Deletions
        // made there come back as PostDeleteEvent.
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(TimeLineResPreviewActivity.newIntent(mContext, mData.content_list, position, mData.is_have_delete)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetTimeLineDetailResp(TimeLineDesc data) {
        // A null response leaves the previous content on screen.
        if ( data == null ) return;
        this.mData = data;
        Glide.with(this).load(mData.cover_img_url).into(getImageView(R.id.iv_image));
        setViewText(R.id.tv_date, mData.shot_date);
        setViewText(R.id.tv_age, mData.child_age_str);

        if (!TextUtils.isEmpty(mData.description)) {
            setViewText(R.id.tv_desc, mData.description);
            get(R.id.tv_desc).setVisibility(View.VISIBLE);
        } else {
            get(R.id.tv_desc).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mData.label_name)) {
            get(R.id.tv_tag).setVisibility(View.GONE);
        } else {
            get(R.id.tv_tag).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_tag, mData.label_name);
        }
        // The count shown is the server's resouce_count, not the size of content_list.
        setViewText(R.id.tv_num, mData.resouce_count + "张");
        setViewText(R.id.tv_name, UserUtils.onGetParentRole(mData.child_relation) + "上传");

        // A null content list keeps whatever the adapter showed before.
        if ( mData.content_list != null ) mAdapter.setNewData(mData.content_list);
        // The footer count check stops a second add-cell from being appended when the detail is
        // reloaded after an upload.
        if (mData.is_have_delete == 1 && mAdapter.getFooterLayoutCount() == 0) {
            mAdapter.addFooterView(getFooterView());
        }
    }

    private View getFooterView() {
        if (mFooterView == null) {
            mFooterView = getLayoutInflater().inflate(R.layout.layout_time_line_post_add, (ViewGroup) recyclerView.getParent(), false);
            View mView = mFooterView.findViewById(R.id.fl_content);
            mView.setOnClickListener(v -> {
                if ( mData == null ) return;
                ResPostDialog dialog = ResPostDialog.newInstance(mContext);
                // Dialog op codes map 1 to the photo flow, 2 to the video flow and 3 to the album
                // picker; any other value does nothing.
                dialog.setListener((op) -> {
                    switch (op) {
                        case 1:
                            onPhoto();
                            break;
                        case 2:
                            onCamera();
                            break;
                        case 3:
                            onAlbum();
                            break;
                    }
                });
                dialog.show();
            });

            ViewGroup.LayoutParams params = mView.getLayoutParams();
            // The cell side is one third of the screen width less 30dp. On a 1080px screen where
            // dip2px(30) gives 90, that is (1080 - 90) / 3 = 330px, used for both width and
            // height.
            params.width =  (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) / 3;
            params.height = params.width;
            mView.setLayoutParams(params);
        }
        return mFooterView;
    }

    private void onAlbum() {
        // The album picker is limited to nine items, and its result comes back under REQ_ALBUM.
        EasyPhotos.createAlbum(this, false, false, GlideEngine.getInstance())
                .setCount(9)
                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                .start(REQ_ALBUM);
    }

    private void onPhoto() {
        requestCameraPermissions();
    }
    
    private void requestCameraPermissions() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.AUDIO);
        
        // Request code 9 is shared with the video flow. On grant, the camera screen starts in mode
        // 1, and its RESULT_PHOTO is handled in onActivityResult.
        PermissionHelper.requestPermissions(this, 9, permissions, "拍照", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivityForResult(TakeCameraActivity.newIntent(ChildTimeLineDesActivity.this, 1), REQ_CAMERA);
            }
            
            @Override
            public void onDenied() {
                showToast("需要相机、存储和录音权限才能拍照");
            }
        });
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // 使用EasyPermissions处理权限结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        
        // 手动处理权限被拒绝的情况
        for (String permission : permissions) {
            // Called for every requested permission, regardless of that permission's entry in
            // grantResults.
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    private void onCamera() {
        requestVideoPermissions();
    }
    
    private void requestVideoPermissions() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.AUDIO);
        
        PermissionHelper.requestPermissions(this, 9, permissions, "录制视频", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Mode 2 on this path. The matching RESULT_VIDEO carries a cover image as well as
                // the path.
                startActivityForResult(TakeCameraActivity.newIntent(ChildTimeLineDesActivity.this, 2), REQ_CAMERA);
            }
            
            @Override
            public void onDenied() {
                showToast("需要相机、存储和录音权限才能录制视频");
            }
        });
    }

    @Override
    public void onDeleteTimeLineResp() {
        // Only sets the result and leaves the screen open. The caller gets back the two positions
        // it passed in.
        Intent data = new Intent();
        data.putExtra("parent_position", mParentPosition);
        data.putExtra("child_position", mChildPosition);
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album branch ignores resultCode and acts only when the intent carries a non-empty
        // photo list, so a cancelled pick posts nothing.
        if (requestCode == REQ_ALBUM) {
            if (data != null) {
                ArrayList<Photo> resultList = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (resultList != null && resultList.size() > 0) {
                    List<TimeLinePost> list = new ArrayList<>();
                    for (int i = 0; i < resultList.size(); i++) {
                        // Images are posted as type 1 with no cover and zero duration; videos use
                        // type 2.
                        list.add(new TimeLinePost(1, resultList.get(i).path, "", 0));
                    }
                    if (mvpPresenter != null) {
                        showProgressDialog();
                        mvpPresenter.onEditRes(list);
                    }
                }
            }
        } else if (requestCode == REQ_CAMERA) {
            // Camera results are told apart by result code. Any other code, such as a cancel,
            // posts nothing.
            if (resultCode == TakeCameraActivity.RESULT_PHOTO) {
                String path = data.getStringExtra("path");
                List<TimeLinePost> list = new ArrayList<>();
                list.add(new TimeLinePost(1, path, "", 0));
                if (mvpPresenter != null) {
                    showProgressDialog();
                    mvpPresenter.onEditRes(list);
                }
            } else if (resultCode == TakeCameraActivity.RESULT_VIDEO) {
                String path = data.getStringExtra("path");
                String cover_image = data.getStringExtra("cover_image");
                List<TimeLinePost> list = new ArrayList<>();
                // The video duration is read from the local file before the post is built.
                list.add(new TimeLinePost(2, path, cover_image, FileUtils.getLocalVideoDuration(path)));
                if (mvpPresenter != null) {
                    showProgressDialog();
                    mvpPresenter.onEditRes(list);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity, and closes
        // the progress dialog if it is still showing.
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCallBack(PostDeleteEvent msg) {
        // Positions past the end of the detail's list are ignored. After removal, the detail's own
        // list is checked; when it is empty the whole entry is deleted, which leads to
        // onDeleteTimeLineResp.
        if (mAdapter != null && msg != null && msg.position < mData.content_list.size()) {
            mAdapter.remove(msg.position);
            if ( mData.content_list.size() == 0 && mvpPresenter != null) {
                mvpPresenter.onDeleteTimeLine(space_id);
            }
        }
    }

    private void showProgressDialog() {
        // One dialog is created lazily and reused for every upload.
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
    public void onError() {
        // Any presenter error just closes the progress dialog; no message is shown here.
        dismissProgressDialog();
    }

    @Override
    public void onUploadResTaskResp(List<TimeLinePost> data) {
        // Uploaded posts are attached to this entry. The progress dialog stays up until
        // onEditResResp or onError closes it.
        if ( mvpPresenter != null ) mvpPresenter.onAddTimeLineRes(space_id, data);
    }

    @Override
    public void onEditResResp() {
        dismissProgressDialog();
        // Reloading the detail refreshes the grid and the header, including the count.
        if ( mvpPresenter != null ) mvpPresenter.onGetTimeLineDetail(space_id);
    }
}
