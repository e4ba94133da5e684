/*
 * Shows one child's evaluation: the child's header, a status label, the text, an image grid, and
 * the edit-history and share lists. processLogic reads the "id" and "month" extras and asks
 * GrowEvaluatePresenter for details. Those land in onGetGrowEvaluateDetailsResp, which fills every
 * section and replaces mData and mId. Picked photos go through a permission check, the EasyPhotos
 * album, onActivityResult and the presenter's upload calls behind a progress dialog. A saved edit
 * in GrowEvaluateEditActivity reloads the details, and PostDeleteEvent messages on EventBus remove
 * grid items while the screen is registered.
 */
package com.brameno.mdyjh.ui.activity.grow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.event.PostDeleteEvent;
import com.brameno.mdyjh.model.grow.GrowEvaluateDetails;
import com.brameno.mdyjh.model.grow.GrowEvaluateList;
import com.brameno.mdyjh.model.grow.GrowImage;
import com.brameno.mdyjh.presenter.grow.GrowEvaluatePresenter;
import com.brameno.mdyjh.ui.adapter.grow.GrowEvaluateHistoryAdapter;
import com.brameno.mdyjh.ui.adapter.grow.GrowEvaluateShareAdapter;
import com.brameno.mdyjh.ui.adapter.grow.GrowSmallImageAdapter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.TitleTipsOkDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.grow.IGrowEvaluateView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrowEvaluateDetailsActivity extends BaseMvpSlideActivity<GrowEvaluatePresenter>
        implements IGrowEvaluateView, View.OnClickListener {

    /**
     * Used both as the permission request code and as the album's activity request code, so
     * onRequestPermissionsResult and onActivityResult each match on it.
     */
    private static final int REQ_ALBUM = 1001;

    /**
     * Request code for GrowEvaluateEditActivity; only a RESULT_OK answer triggers a reload.
     */
    private static final int REQ_EDIT = 1002;

    /**
     * Starts as the "id" extra, then each details response overwrites it with eval_map.eval_id, so
     * later reloads use that id.
     */
    private String mId;

    private RecyclerView rv_images, rv_history, rv_share;

    /**
     * Latest details response, null until the first one arrives. Handlers that read it check for
     * null first.
     */
    private GrowEvaluateDetails mData;

    private GrowEvaluateHistoryAdapter mHistoryAdapter;

    private GrowEvaluateShareAdapter mShareAdapter;

    private GrowSmallImageAdapter mAdapter;

    /**
     * Created on the first upload and reused after that; onDestroy dismisses it.
     */
    private ProcessDialog loadingDialog = null;

    public static Intent newIntent(Context context, String id, int month) {
        Intent intent = new Intent(context, GrowEvaluateDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("month", month);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_grow_evaluate_details);
        // Registered here and unregistered in onDestroy; onDeleteCallBack receives events only in
        // between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected GrowEvaluatePresenter createPresenter() {
        return new GrowEvaluatePresenter(this);
    }

    @Override
    protected void bindViews() {
        rv_images = (RecyclerView) get(R.id.rv_images);
        // Three-column image grid whose first cell is the blank item the details handler inserts.
        rv_images.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new GrowSmallImageAdapter(this, new ArrayList<>(), 0, 70);
        rv_images.setAdapter(mAdapter);

        rv_history = (RecyclerView) get(R.id.rv_history);
        rv_history.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new GrowEvaluateHistoryAdapter(this, new ArrayList<>());
        rv_history.setAdapter(mHistoryAdapter);

        rv_share = (RecyclerView) get(R.id.rv_share);
        rv_share.setLayoutManager(new LinearLayoutManager(this));
        mShareAdapter = new GrowEvaluateShareAdapter(this, new ArrayList<>());
        rv_share.setAdapter(mShareAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_share).setOnClickListener(this);
        get(R.id.tv_edit).setOnClickListener(this);
        // Positions match image_list indexes, and index 0 is the blank item inserted on each
        // details response. A blank item opens the album; any other item opens the preview.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Before the first response there is no list, so taps are ignored.
            if (mData == null || mData.eval_map == null || mData.eval_map.image_list == null || mData.eval_map.image_list.size() == 0) {
                return;
            }

            GrowImage item = mData.eval_map.image_list.get(position);
            if (item.IsEmpty()) {
                onAddImages();
            } else {
                // Tapping grid cell 1 passes index 0 together with the full list, which still
                // starts with the blank item.
                startActivity(GrowImagePreviewActivity.newIntent(
                        mContext,
                        mData.eval_map.image_list,
                        position - 1
                ));
            }
        });
    }

    @Override
    protected void processLogic() {
        mId = getIntent().getStringExtra("id");
        int month = getIntent().getIntExtra("month", 0);
        // A missing or zero month leaves the layout's own title unchanged.
        if (month > 0) {
            setViewText(R.id.tv_title, month + "月评价详情");
        }
        if (mvpPresenter != null) {
            mvpPresenter.onGetGrowEvaluateDetails(mId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                onEditEvaluate();
                break;
            case R.id.tv_share:
                onShowTips();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onEditEvaluate() {
        if (mData != null && mData.eval_map != null) {
            String eval_content = "";
            // When eval_type is 0, the editor opens with empty text instead of the stored content.
            if (mData.eval_map.eval_type != 0) {
                eval_content = mData.eval_map.eval_content;
            }
            // The result arrives in onActivityResult under REQ_EDIT, where a saved edit reloads
            // the details.
            startActivityForResult(
                    GrowEvaluateEditActivity.newIntent(this, mData.eval_map.eval_id, eval_content),
                    REQ_EDIT);
        }
    }

    private void onShowTips() {
        if (mData != null && mData.eval_map != null && mData.child_map != null) {
            if (mvpPresenter != null) {
                // The share request is sent and the tip dialog shown in the same step, without
                // waiting for a share result. The dialog text is the grow_share_tips string
                // formatted with the child's name.
                mvpPresenter.onShareGrowEvaluate(mData.eval_map.eval_id);
            }
            TitleTipsOkDialog.newInstance(this, "分享提示",
                    MessageFormat.format(getString(R.string.grow_share_tips), mData.child_map.name),
                    "知道了").show();
        }
    }

    private void onAddImages() {
        List<PermissionHelper.PermissionType> list = new ArrayList<>();
        list.add(PermissionHelper.PermissionType.IMAGES);
        // Asks for image access under REQ_ALBUM. onRequestPermissionsResult routes the answer for
        // that code back through PermissionHelper with the same two actions.
        PermissionHelper.requestPermissions(this, REQ_ALBUM, list,
                "评量中选择照片",
                new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        // Opens the album for up to 8 photos; the picked photos come back to
                        // onActivityResult under REQ_ALBUM.
                        EasyPhotos.createAlbum(GrowEvaluateDetailsActivity.this, false, false, GlideEngine.getInstance())
                                .setCount(8)
                                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                                .start(REQ_ALBUM);
                    }

                    @Override
                    public void onDenied() {
                        showToast("需要图片访问权限才能选择照片");
                    }
                });
    }

    private void onShowEdit(boolean isShow) {
        if (isShow) {
            get(R.id.ll_bottom).setVisibility(View.VISIBLE);
        } else {
            get(R.id.ll_bottom).setVisibility(View.GONE);
        }
    }

    //显示进度条
    private void showProgressDialog() {
        // Built on first use and reused by later uploads.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    //取消进度条
    private void dismissProgressDialog() {
        // Does nothing when no upload has created the dialog yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The album result is read without checking resultCode. Only a non-null intent with at
        // least one photo starts an upload.
        if (requestCode == REQ_ALBUM) {
            if (data != null) {
                ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (photos != null && photos.size() > 0) {
                    List<GrowImage> images = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        Photo photo = photos.get(i);
                        // Each picked file path becomes a GrowImage whose second field is empty.
                        images.add(new GrowImage(photo.path, ""));
                    }
                    // The dialog stays up until onError, a details response or onDestroy dismisses
                    // it.
                    showProgressDialog();
                    if (mvpPresenter != null) {
                        mvpPresenter.onGetUpdateToken(images);
                    }
                }
            }
        } else if (requestCode == REQ_EDIT && resultCode == RESULT_OK) {
            if (mvpPresenter != null) {
                mvpPresenter.onGetGrowEvaluateDetails(mId);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_ALBUM) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults,
                    new PermissionHelper.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            EasyPhotos.createAlbum(GrowEvaluateDetailsActivity.this, false, false, GlideEngine.getInstance())
                                    .setCount(8)
                                    .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                                    .start(REQ_ALBUM);
                        }

                        @Override
                        public void onDenied() {
                            showToast("需要图片访问权限才能选择照片");
                        }
                    });
        }
    }

    /**
     * This screen does not use list responses.
     */
    @Override
    public void onGetGrowEvaluateListResp(List<GrowEvaluateList> dataList) {

    }

    @Override
    public void onGetGrowEvaluateDetailsResp(GrowEvaluateDetails data) {
        // Dismissed before the null check, so a failed load still clears the dialog.
        dismissProgressDialog();
        if (data == null) {
            return;
        }
        this.mData = data;
        if (data.child_map != null) {
            Glide.with(this)
                    .load(data.child_map.portrait_url)
                    .apply(BitmapUtils.getDefaultHead())
                    .into(getImageView(R.id.iv_header));
            setViewText(R.id.tv_name, data.child_map.name);
            setViewText(R.id.tv_class, data.child_map.kindergarten_name + " " + data.child_map.current_class_name);
        }

        if (mData.eval_map != null) {
            mId = mData.eval_map.eval_id;
            TextView tv_status = (TextView) get(R.id.tv_status);
            // eval_type 1, 2 and 3 each get their own label and color and show the bottom edit
            // bar. Any other value, 0 included, gets a fourth label and hides the bar.
            if (data.eval_map.eval_type == 1) {
                tv_status.setText("已分享");
                tv_status.setTextColor(Color.parseColor("#aeaeae"));
                onShowEdit(true);
            } else if (data.eval_map.eval_type == 2) {
                tv_status.setText("待分享");
                tv_status.setTextColor(Color.parseColor("#ffac40"));
                onShowEdit(true);
            } else if (data.eval_map.eval_type == 3) {
                tv_status.setText("实时分析中");
                tv_status.setTextColor(Color.parseColor("#2bc029"));
                onShowEdit(true);
            } else {
                tv_status.setText("待评价");
                tv_status.setTextColor(Color.parseColor("#fb5a5a"));
                onShowEdit(false);
            }
            // A missing list becomes empty so the blank add item can still be inserted.
            if (mData.eval_map.image_list == null) {
                mData.eval_map.image_list = new ArrayList<>();
            }
            // The blank item moves every server image one position right, and the click handler
            // and delete handler index with that shift.
            mData.eval_map.image_list.add(0, new GrowImage());
            mAdapter.setNewData(mData.eval_map.image_list);

            setViewText(R.id.tv_content, mData.eval_map.eval_content);

            // Each of the history and share sections shows only when its list is non-empty. A
            // section hidden this way keeps its adapter's previous rows.
            if (mData.modify_list != null && mData.modify_list.size() > 0) {
                mHistoryAdapter.setNewData(mData.modify_list);
                get(R.id.ll_history).setVisibility(View.VISIBLE);
            } else {
                get(R.id.ll_history).setVisibility(View.GONE);
            }
            if (mData.share_list != null && mData.share_list.size() > 0) {
                mShareAdapter.setNewData(mData.share_list);
                get(R.id.ll_share).setVisibility(View.VISIBLE);
            } else {
                get(R.id.ll_share).setVisibility(View.GONE);
            }

            // The container is hidden only when both sections are GONE, so an empty block is not
            // shown.
            if (get(R.id.ll_history).getVisibility() == View.GONE
                    && get(R.id.ll_share).getVisibility() == View.GONE) {
                get(R.id.ll_info).setVisibility(View.GONE);
            } else {
                get(R.id.ll_info).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * onUploadResTaskResp also calls this for a null list, so that failure ends with the dialog
     * dismissed and the network toast.
     */
    @Override
    public void onError() {
        dismissProgressDialog();
        showToast("上传失败，请检查网络");
    }

    @Override
    public void onUploadResTaskResp(List<GrowImage> dataList) {
        if (dataList == null) {
            onError();
            return;
        }
        // Attaches the uploaded list to the loaded evaluation using its eval_id and child_id.
        if (mvpPresenter != null && mData != null && mData.eval_map != null) {
            mvpPresenter.onUploadRes(mData.eval_map.eval_id, mData.eval_map.child_id, dataList);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed screen. The dialog
        // is dismissed so it does not outlive the activity.
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCallBack(PostDeleteEvent msg) {
        if (this.mAdapter == null || msg == null) {
            return;
        }
        if (mData != null && mData.eval_map != null && mData.eval_map.image_list != null) {
            // Positions at or beyond the list size are ignored. The position is used as an adapter
            // index, so it counts the blank item at index 0.
            if (msg.position < mData.eval_map.image_list.size()) {
                mAdapter.remove(msg.position);
            }
        }
    }
}
