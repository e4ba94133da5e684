/*
 * Builds a timeline post from up to nine photos or videos, a text and a date, shows the media in a
 * three-column grid, and publishes it through three presenter calls in a chain. The first list
 * comes in through the intent. Album picks, camera captures, swipes and deletions from the preview
 * screen all change that list through the adapter, and each change checks again whether the
 * trailing add tile should show. Publishing runs onPost, then onGetUpdateTokenResp, then
 * onUploadResTaskResp, then onUploadTimeLineResResp. The progress dialog stays open until that
 * last reply or until onError. Deletions arrive as PostDeleteEvent on EventBus, which is
 * registered in loadViewLayout and unregistered in onDestroy.
 */
package com.brameno.mdyjh.ui.activity.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.event.PostDeleteEvent;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.presenter.timeline.TimeLinePostPresenter;
import com.brameno.mdyjh.ui.activity.TakeCameraActivity;
import com.brameno.mdyjh.ui.adapter.timeline.TimeLinePostDragAdapter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ResPostDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.timeline.ITimeLinePostView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发布记录
 */

public class TimeLinePostActivity extends BaseMvpSlideActivity<TimeLinePostPresenter> implements ITimeLinePostView, View.OnClickListener {

    /**
     * Upper limit on media items. The add tile shows only below it, and the album picker is capped
     * at MAX_RES minus the current count, so with 4 items the album allows 5 more.
     */
    private static final int MAX_RES = 9;
    private static final int REQ_ALBUM = 1001;
    private static final int REQ_CAMERA = 1002;

    private EditText ev_content;
    private RecyclerView recyclerView;

    private TimeLinePostDragAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    /**
     * Add tile, inflated once and reused; getParent() returning null means it is not attached to
     * the adapter at the moment.
     */
    private View mFooterView;

    private TimePickerView pvTime;
    private ProcessDialog loadingDialog = null;

    /**
     * Date as a yyyy-MM-dd string. It starts as today and is turned into a timestamp with the same
     * pattern when the post is published.
     */
    private String mPostDate;
    private List<TimeLinePost> mData;

    public static Intent newIntent(Context mContext, List<TimeLinePost> data_list){
        Intent intent = new Intent(mContext, TimeLinePostActivity.class);
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes only that
        // type.
        intent.putParcelableArrayListExtra("data_list", new ArrayList<>(data_list));
        return intent;
    }

    @Override
    protected TimeLinePostPresenter createPresenter() {
        return new TimeLinePostPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_time_line_post);
        /*  register EventBus  */
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindViews() {
        ev_content = get(R.id.ev_content);
        recyclerView = get(R.id.recycler_view);
        /** 显示3列 */
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        Calendar startDate = Calendar.getInstance();
        // Months in Calendar start at 0, so this sets the earliest date the picker allows; endDate
        // is now, so future dates can't be picked and today is selected at first.
        startDate.set(1980, 0, 23);
        Calendar endDate = Calendar.getInstance();
        mPostDate = TimeUtils.getCurrentTime("yyyy-MM-dd");
        setViewText(R.id.tv_date, mPostDate);
        // Stores the picked date in the same yyyy-MM-dd format and refreshes its label.
        pvTime = new TimePickerBuilder(mContext, (date, v) -> {
            mPostDate = TimeUtils.getDate(date, "yyyy-MM-dd");
            setViewText(R.id.tv_date, mPostDate);
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0x00000000)
                .setOutSideCancelable(false)
                .build();
        pvTime.setKeyBackCancelable(false);
    }

    @Override
    protected void processLogic() {
        // mData is the list handed to the adapter; the later size checks read mData right after
        // adapter add and remove calls.
        mData = getIntent().getParcelableArrayListExtra("data_list");
        mAdapter = new TimeLinePostDragAdapter(mData);
        /**设置adapter为尾布局效果*/
        mAdapter.setFooterViewAsFlow(true);
        /** 拖动效果 */
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        // Swiping left or right removes an item.
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        mAdapter.enableSwipeItem();
        mAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // Runs after the item is removed; the add tile returns once there is room again.
                recyclerView.post(() -> {
                    // Posted so the check runs after the adapter has finished removing the item;
                    // the parent check keeps the tile from being added twice.
                    if(mData.size() < MAX_RES && getFooterView().getParent() == null){
                        mAdapter.addFooterView(getFooterView());
                    }
                });
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            }
        });
        // Drag uses the same ItemTouchHelper as swipe, so items can also be reordered.
        mAdapter.enableDragItem(mItemTouchHelper);
        recyclerView.setAdapter(mAdapter);
        // With nine items at the start there is no add tile.
        if(mData.size() < MAX_RES){
            mAdapter.addFooterView(getFooterView());
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.tv_post).setOnClickListener(this);
        get(R.id.ll_date).setOnClickListener(this);
        // Opens the preview at the tapped position with a copy of the list; deletions made there
        // come back through onDeleteCallBack.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(TimeLinePostPreviewActivity.newIntent(mContext, mData, position));
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_post:
                onPost();
                break;
            case R.id.ll_date:
                pvTime.show();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onPost(){
        // Publishing needs at least one media item and a date; otherwise only a toast is shown.
        if(mData == null || mData.size() == 0){
            showToast("请添加照片或视频");
            return;
        }
        if(TextUtils.isEmpty(mPostDate)){
            showToast("请选择日期");
            return;
        }
        // The dialog opens before the first request, so every failure reply has to reach onError
        // to close it.
        showProgressDialog();
        /* 获取 UpdateToken */
        if(null != mvpPresenter){
            // First step; the presenter answers through onGetUpdateTokenResp.
            mvpPresenter.onGetUpdateToken();
        }
    }

    @Override
    public void onGetUpdateTokenResp() {
        /* 上传资源 */
        if(null != mvpPresenter){
            // Second step uploads the current items; the reply reaches onUploadResTaskResp with
            // the uploaded list, or with null on failure.
            mvpPresenter.onUploadResTask(mData);
        }
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    @Override
    public void onUploadResTaskResp(List<TimeLinePost> data) {
        // Null means the upload failed, so the chain stops and the dialog closes.
        if(data == null){
            onError();
            return;
        }
        /* 发布 */
        String content = ev_content.getText().toString().trim();
        if(null != mvpPresenter){
            // Last step. The content is trimmed and may be empty; the date string is parsed with
            // the same pattern it was formatted with.
            mvpPresenter.onUploadTimeLineRes(content, TimeUtils.getTimestamp(mPostDate, "yyyy-MM-dd"), data);
        }
    }

    @Override
    public void onUploadTimeLineResResp() {
        dismissProgressDialog();
        // RESULT_OK tells the caller that the post was published.
        setResult(Activity.RESULT_OK);
        finish();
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

    private View getFooterView() {
        if(mFooterView == null){
            // The parent supplies layout params, but attachToRoot is false because the adapter
            // attaches the tile itself.
            mFooterView = getLayoutInflater().inflate(R.layout.layout_time_line_post_add, (ViewGroup) recyclerView.getParent(), false);
            View view = mFooterView.findViewById(R.id.fl_content);
            view.setOnClickListener((v) -> {
                if(mData == null){
                    return;
                }
                // The count is taken when the tile is tapped and passed to the album, so the album
                // can't take the total past MAX_RES.
                int res_count = mData.size();
                if(res_count >= MAX_RES){
                    return;
                }
                ResPostDialog dialog = ResPostDialog.newInstance(mContext);
                dialog.setListener((type) -> {
                    // 1 takes a photo, 2 records a video and 3 opens the album; photo and video
                    // both check permissions before starting TakeCameraActivity.
                    switch (type){
                        case 1:
                            onPhoto();
                            break;
                        case 2:
                            onCamera();
                            break;
                        case 3:
                            onAlbum(res_count);
                            break;
                    }
                });
                dialog.show();
            });
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int screen_width = DensityUtils.getScreenWidth(mContext);
            // Square cell a third of the screen width minus 40dp; on a 1080px screen where 40dp is
            // 120px, each side is (1080 − 120) / 3 = 320px.
            params.width = (screen_width - DensityUtils.dip2px(40)) /3;
            params.height = params.width;
            view.setLayoutParams(params);
        }
        return mFooterView;
    }

    private void onAlbum(int select_size){
        EasyPhotos.createAlbum(this,false,false, GlideEngine.getInstance())
                .setCount(MAX_RES - select_size)
                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                .start(REQ_ALBUM);
    }

    // 拍照-权限检查
    private void onPhoto(){
        requestCameraPermissions();
    }

    private void requestCameraPermissions() {
        // A photo needs storage and camera; the video path uses the same request code 9 and also
        // asks for audio.
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        PermissionHelper.requestPermissions(this,
                9,
                permissions,
                "拍照",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Mode 1 is expected to return RESULT_PHOTO in onActivityResult.
                        startActivityForResult(TakeCameraActivity.newIntent(TimeLinePostActivity.this, 1), REQ_CAMERA);
                    }
                    @Override
                    public void onDenied() {
                        showToast("需要相机和存储权限才能拍照");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also passed to EasyPermissions. After that, every permission name in the
        // request goes to handlePermissionDenied without checking grantResults.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        // 处理已拒绝的权限
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    // 录制视频
    private void onCamera(){
        requestVideoPermissions();
    }

    private void requestVideoPermissions() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.AUDIO);
        PermissionHelper.requestPermissions(this,
                9,
                permissions,
                "录制视频",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Mode 2 is expected to return RESULT_VIDEO together with a cover image
                        // path.
                        startActivityForResult(TakeCameraActivity.newIntent(TimeLinePostActivity.this, 2), REQ_CAMERA);
                    }
                    @Override
                    public void onDenied() {
                        showToast("需要相机、存储和录音权限才能录制视频");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_ALBUM){
            // A cancelled album returns no data, and nothing is added.
            if(data == null) {
                return;
            }
            ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if(photos != null && photos.size() > 0) {
                List<TimeLinePost> addData = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    // Each picked photo becomes type 1 with its local path, no cover and duration
                    // 0.
                    addData.add(new TimeLinePost(1, photos.get(i).path, "", 0));
                }
                mAdapter.addData(addData);
                // The tile is removed only when the count has reached the limit; below it the tile
                // stays attached.
                if(mData.size() >= MAX_RES){
                    mAdapter.removeFooterView(getFooterView());
                }
            }
        } else if (requestCode == REQ_CAMERA){
            if(resultCode == TakeCameraActivity.RESULT_PHOTO){
                /**拍照*/
                String img_path = data.getStringExtra("path");
                List<TimeLinePost> addData = new ArrayList<>();
                addData.add(new TimeLinePost(1, img_path, "", 0));
                mAdapter.addData(addData);
                if(mData.size() >= MAX_RES){
                    mAdapter.removeFooterView(getFooterView());
                }
            } else if(resultCode == TakeCameraActivity.RESULT_VIDEO){
                /**拍摄*/
                String video_path = data.getStringExtra("path");
                String cover_image = data.getStringExtra("cover_image");
                List<TimeLinePost> addData = new ArrayList<>();
                // A video is type 2 and keeps its cover path and the duration read from the local
                // file.
                addData.add(new TimeLinePost(2, video_path, cover_image, FileUtils.getLocalVideoDuration(video_path)));
                mAdapter.addData(addData);
                if(mData.size() >= MAX_RES){
                    mAdapter.removeFooterView(getFooterView());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        /*  unregister EventBus  */
        EventBus.getDefault().unregister(this);
        // Closes a dialog that may still be open so it is not left on a destroyed window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCallBack(PostDeleteEvent msg){
        if(null == mAdapter || null == msg){
            return;
        }
        // An index past the end, such as from an event for a list that has since shrunk, is
        // ignored.
        if(msg.position >= mData.size()){
            return;
        }
        mAdapter.remove(msg.position);
        // After a removal, the tile comes back only when the count is below the limit and the tile
        // is not already attached.
        if(mData.size() >= MAX_RES){
            mAdapter.removeFooterView(getFooterView());
        } else if(getFooterView().getParent() == null) {
            mAdapter.addFooterView(getFooterView());
        }
    }
}
