/*
 * Shows a paged timeline of child posts with pull-to-refresh and load-more, and lets the user
 * start a new post from the album, the camera or a video recording. onGetData asks the presenter
 * for page_number, and the presenter answers through onGetChildHomeTimeLineResp or onError; those
 * update mData, the paging state and the adapter, then stop the refresh view's spinners.
 * page_number is shared state: 1 means a refresh, -1 means no more pages, and page_number_front
 * keeps the previous value so a failed load can roll back. Picked media goes to the post screen. A
 * successful post sends RefreshEvent(1) over EventBus, which this activity (registered in
 * loadViewLayout, unregistered in onDestroy) handles by reloading from page 1.
 */
package com.brameno.mdyjh.ui.activity.timeline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.model.timeline.HomeTimeLine;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.presenter.timeline.TimeLinePresenter;
import com.brameno.mdyjh.ui.activity.TakeCameraActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterFamilyHomeActivity;
import com.brameno.mdyjh.ui.activity.webview.WebTestActivity;
import com.brameno.mdyjh.ui.adapter.timeline.ChildTimeLineAdapter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.CameraPopupDialog;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.timeline.ITimeLineView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the view of TimeLinePresenter and handles clicks on the back and camera buttons itself.
 */
public class TimeLineActivity extends BaseMvpActivity<TimeLinePresenter> implements ITimeLineView, View.OnClickListener {

    /**
     * Request codes for startActivityForResult and for the permission requests. REQ_CAMERA serves
     * both photo and video, and the result code tells them apart.
     */
    private final int REQ_ALBUM = 8601;         // 相册
    private final int REQ_CAMERA = 8602;        // 拍照、录像
    private final int REQ_DESC = 8603;
    private final int REQ_POST = 8604;

    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private ChildTimeLineAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;

    /**
     * Holds the loaded timeline groups. On a refresh with data it is replaced by the list the
     * presenter returned, so other code must not keep its own reference.
     */
    private List<HomeTimeLine> mData = new ArrayList<>();
    private int page_number = 1;                // 当前页码，-1表示已加载完
    /**
     * Saved just before each load-more increment, so onError can put page_number back and the same
     * page is retried next time.
     */
    private int page_number_front = 1;          // 失败时候修正page_number

    public static Intent newIntent(Context context) {
        return new Intent(context, TimeLineActivity.class);
    }

    @Override
    public void loadViewLayout() {
        // Registering here rather than in onCreate of this class means onDestroy must unregister
        // it, or EventBus would keep the destroyed activity.
        setContentView(R.layout.activity_time_line);

        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected TimeLinePresenter createPresenter() {
        return new TimeLinePresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        recycler_view = get(R.id.recycler_view);

        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

        // 自定义加载更多
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Hooks the custom footer to the RecyclerView so that scrolling to the end triggers
        // onLoadMore.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);

        // adapter
        mAdapter = new ChildTimeLineAdapter(mContext, mData);
        // The empty layout is attached to the RecyclerView's parent, so it can replace the list
        // when there are no items.
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recycler_view.getParent());
        // The same footer instance is given to both the refresh view and the adapter; its
        // completed view is toggled later to mark the end of the list.
        mAdapter.setFooterView(mAdapterViewFooter);

        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        // The first load uses the initial page_number of 1, so the response is handled as a
        // refresh.
        onGetData();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_camera).setOnClickListener(this);

        // XRefreshView
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Once the end has been reached, no request is sent. The end marker appears only
                // when there are items, so an empty list does not show it.
                if (page_number == -1) {        // 已加载完
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {   // 数据不是空
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Example: after page 2 has loaded, front becomes 2 and page becomes 3. If
                    // page 3 fails, onError sets page back to 2, and the next scroll asks for page
                    // 3 again.
                    page_number_front = page_number;
                    page_number ++;
                    onGetData();
                }
            }
        });

        mAdapter.setOnClickChildItemListener((parentPosition, childPosition, detail) -> {
            // Type 2 entries open a web page with their share data. All other entries open the
            // detail screen, which gets both positions so its result can find and delete the item.
            if(detail.type == 2){
                startActivity(WebTestActivity.newIntent(mContext, detail.click_url,
                        detail.share_click_url, detail.share_cover_img_url, detail.share_title, detail.share_desc));
            }else{
                startActivityForResult(ChildTimeLineDesActivity.newIntent(mContext, detail.space_id, parentPosition, childPosition), REQ_DESC);
            }
        });
    }

    private void onGetData(){
        // Guards against a load attempted before createPresenter has supplied the presenter.
        if(mvpPresenter != null) {
            mvpPresenter.onGetChildHomeTimeLine(page_number);
        }
    }

    // 开始刷新
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        // Clears the end-of-list state left by an earlier last page, so load-more works again
        // after a refresh.
        refresh_view.setLoadComplete(false);        // 重置加载标志位
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    // 触发刷新
    protected void startRefresh() {
        // Posting queues the call on the view's message queue, so it runs on the UI thread after
        // any pending layout, whichever thread called.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    // 停止刷新
    protected void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    // 停止加载更多
    protected void stopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    private void stopListAction() {
        stopRefresh();
        stopLoadMore();
        // Show the end footer once the last page has arrived, whether by a short page, an empty
        // page or a failure, if the list has items.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_back) {
            finish();
        } else if(id == R.id.iv_camera){
            onCamera();
        }

        // Runs for every click, after the action has been started.
        UserUtils.disableView(v);
    }

    /*******************************回调实现********************************/

    @Override
    public void onGetChildHomeTimeLineResp(List<HomeTimeLine> dataList) {
        // A null list counts as a failed load. A failure on page 1 empties the list, and a failure
        // on any page ends paging by setting -1.
        if (dataList == null) {            /** 加载失败 */
            if (page_number == 1) {        /** 刷新状态 */
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {                            /** 加载成功 */
            if (dataList.size() != 0) {  /** 加载到数据 */
                if (page_number == 1) {    /** 刷新状态 */
                    // The returned list becomes the backing data itself, so later addData calls
                    // and position lookups in onActivityResult work on it.
                    mData = dataList;
                    mAdapter.setNewData(mData);
                } else {
                    mAdapter.addData(dataList);
                }
                // A page of fewer than 5 groups is taken as the last one. Example: page 3 returns
                // 3 groups, page_number becomes -1, and stopListAction shows the end marker.
                if (dataList.size() < 5)
                    page_number = -1;
            } else {                    /** 数据为空 */
                // An empty page on refresh replaces the list with the empty result. An empty later
                // page keeps what is shown and only stops paging.
                if (page_number == 1) {    /** 刷新状态 */
                    mData = dataList;
                    mAdapter.setNewData(mData);
                }
                page_number = -1;         /** 停止加载 */
            }
        }
        // Runs on every path above, so both spinners stop whatever the outcome.
        stopListAction();
    }

    @Override
    public void onError() {
        stopRefresh();
        stopLoadMore();
        // On a refresh front is 1, so page stays 1. After a failed load-more, the page that failed
        // is requested again on the next scroll.
        page_number = page_number_front;
    }

    private void onCamera(){
        CameraPopupDialog dialog = CameraPopupDialog.newInstance(this);
        dialog.setOnClickListener(option -> {
            // Options: 1 album, 2 photo, 3 video, 4 printing. The first three are gated by
            // PermissionHelper with their own request codes, and option 4 opens the printer screen
            // directly.
            if (option == 1) {
                // 选择照片 - 直接进入相册
                List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
                permissions.add(PermissionHelper.PermissionType.IMAGES);
                PermissionHelper.requestPermissions(this, REQ_ALBUM, permissions, "选择照片",
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Opens the album for at most 9 photos. Its result comes back in
                                // onActivityResult under REQ_ALBUM.
                                EasyPhotos.createAlbum(TimeLineActivity.this, false, false, GlideEngine.getInstance())
                                        .setCount(9)
                                        .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                                        .start(REQ_ALBUM);
                            }
                            @Override
                            public void onDenied() {
                                Toast.makeText(TimeLineActivity.this, "需要图片访问权限才能选择照片", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else if (option == 2) {
                // 拍照
                List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
                permissions.add(PermissionHelper.PermissionType.CAMERA);
                permissions.add(PermissionHelper.PermissionType.IMAGES);
                PermissionHelper.requestPermissions(this, REQ_CAMERA, permissions, "拍照",
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The mode argument is 1 for photo here and 2 for video below, and
                                // the result code tells onActivityResult which one came back.
                                startActivityForResult(TakeCameraActivity.newIntent(TimeLineActivity.this, 1), REQ_CAMERA);
                            }
                            @Override
                            public void onDenied() {
                                Toast.makeText(TimeLineActivity.this, "需要相机和图片访问权限才能拍照", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else if (option == 3) {
                // 录制视频
                List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
                permissions.add(PermissionHelper.PermissionType.CAMERA);
                permissions.add(PermissionHelper.PermissionType.VIDEO);
                permissions.add(PermissionHelper.PermissionType.AUDIO);
                PermissionHelper.requestPermissions(this, REQ_CAMERA, permissions, "录制视频",
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                startActivityForResult(TakeCameraActivity.newIntent(TimeLineActivity.this, 2), REQ_CAMERA);
                            }
                            @Override
                            public void onDenied() {
                                Toast.makeText(TimeLineActivity.this, "需要相机、视频和音频权限才能录制视频", Toast.LENGTH_SHORT).show();
                            }
                        });
            }else if(option == 4){
                // 照片打印
                startActivity(PrinterFamilyHomeActivity.newIntent(this));
            }
        });

        dialog.showPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_ALBUM) {     // 相册
            // Returns if the album was closed without a result intent.
            if(data == null)    return;
            ArrayList<Photo> photoList = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (photoList != null && photoList.size() > 0) {
                List<TimeLinePost> imageList = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    // Each selected photo becomes an image post, type 1, with its local path, no
                    // cover and duration 0.
                    imageList.add(new TimeLinePost(1, photoList.get(i).path, "", 0));
                }
                startActivityForResult(TimeLinePostActivity.newIntent(mContext, imageList), REQ_POST);
            }
        } else if (requestCode == REQ_CAMERA) {
            if(resultCode == TakeCameraActivity.RESULT_PHOTO){
                String image_url = data.getStringExtra("path");
                List<TimeLinePost> imageList = new ArrayList<>();
                imageList.add(new TimeLinePost(1, image_url, "", 0));
                startActivityForResult(TimeLinePostActivity.newIntent(mContext, imageList), REQ_POST);
            }
            else if(resultCode == TakeCameraActivity.RESULT_VIDEO) {
                String video_url = data.getStringExtra("path");
                String cover_img = data.getStringExtra("cover_image");
                List<TimeLinePost> videoList = new ArrayList<>();
                // A video post is type 2, with the cover image returned by the camera screen and
                // its length read from the local file.
                videoList.add(new TimeLinePost(2, video_url, cover_img, FileUtils.getLocalVideoDuration(video_url)));
                startActivityForResult(TimeLinePostActivity.newIntent(mContext, videoList), REQ_POST);
            }
        } else if(requestCode == REQ_POST){
            if(resultCode == RESULT_OK){
                // This activity also subscribes to RefreshEvent, so a successful post reloads the
                // timeline from page 1 through onRefreshCallBack.
                EventBus.getDefault().post(new RefreshEvent(1));
            }
        } else if(requestCode == REQ_DESC){
            if(resultCode != RESULT_OK)
                return;
            if(data == null)
                return;
            // A default of -1 fails the bounds check below, so a result missing either position
            // changes nothing.
            int parent_position = data.getIntExtra("parent_position", -1);
            int child_position = data.getIntExtra("child_position", -1);
            if(parent_position >= 0 && child_position >= 0 && parent_position < mData.size() && child_position < mData.get(parent_position).space_list.size()){
                // Removes the deleted child from its group in mData. An emptied group is removed
                // as a whole row, and any other group is only redrawn.
                mData.get(parent_position).space_list.remove(child_position);
                if(mData.get(parent_position).space_list.size() == 0){
                    mAdapter.remove(parent_position);
                }else{
                    mAdapter.notifyItemChanged(parent_position);
                }
            }
        }
    }

    // 事件处理回调方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCallBack(RefreshEvent msg) {
        // Only code 1 triggers a reload; other codes are ignored here.
        if(msg.getCode() == 1){
            onStartRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // 取消注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which dispatches it to its callbacks on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        
        // 处理被拒绝的权限
        for (String permission : permissions) {
            // Every permission named in the request is passed to the helper, whatever its entry in
            // grantResults.
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }
    
}
