/*
 * Lets a user answer the homework questions of one training task, attach photos or videos to each
 * answer, and submit everything. The train and task ids from the intent drive a presenter query,
 * and its result fills mData and the list adapter. Tapping a row's resource area records that row,
 * asks for media permissions and opens an album picker; the picked items are appended to that
 * row's resources. Submitting first uploads each local file through the presenter behind a
 * progress dialog. Only when the presenter reports the upload complete are all answers turned into
 * JSON and saved. The back arrow and system back both go through a save dialog that either submits
 * or leaves.
 */
package com.brameno.mdyjh.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.topic.HomeWorkInfo;
import com.brameno.mdyjh.model.topic.HomeworkChoiceAnswer;
import com.brameno.mdyjh.model.topic.HomeworkEdit;
import com.brameno.mdyjh.model.train.TrainView;
import com.brameno.mdyjh.presenter.topic.HomeWorkEditPresenter;
import com.brameno.mdyjh.ui.adapter.topic.HomeWorkAdapter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.SaveDialog;
import com.brameno.mdyjh.ui.view.dialog.TopicChoicePopup;
import com.brameno.mdyjh.ui.view.dialog.showProcessDialog;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.IHomeWorkEditView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeWorkEditActivity extends BaseMvpSlideActivity<HomeWorkEditPresenter> implements IHomeWorkEditView,
        View.OnClickListener {

    public static Intent newInstance(Context context, String id, String task_id) {
        Intent intent = new Intent(context, HomeWorkEditActivity.class);
        intent.putExtra("train_id", id);
        intent.putExtra("task_id", task_id);
        return intent;
    }

    /**
     * Request code for the album picker; onActivityResult acts only on results that carry it.
     */
    private static final int REQ_ADD_RES = 3030;

    private RecyclerView recycler_view;
    /**
     * Questions as loaded. onGetQuestionResp replaces this reference, and the picker, submit and
     * save steps all read rows from it by position.
     */
    private List<HomeWorkInfo> mData = new ArrayList<>();
    private HomeWorkAdapter mAdapter;
    private String mTrainId, mTaskId;

    private TopicChoicePopup mTopicDialog;    /* 选择题弹出窗 */
    /**
     * Row whose resource area was last tapped. It is -1 until the first tap, and the picker result
     * is dropped unless it is a valid index into mData.
     */
    private int res_add_position = -1;              /* 点击的添加资源 */
    /**
     * Created on the first submit and reused after that, with its max reset each time; dismissed
     * on save success, save failure or token error.
     */
    private showProcessDialog uploadDialog = null;/* 上传进度 */

    /**
     * Shown for both the back arrow and system back; its OK submits and its cancel leaves without
     * saving.
     */
    private SaveDialog mExitDialog = null;

    @Override
    protected HomeWorkEditPresenter createPresenter() {
        return new HomeWorkEditPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        is_hide_keyboard = false;
        setContentView(R.layout.activity_home_work_edit);
    }

    @Override
    protected void bindViews() {
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeWorkAdapter(this, mData);
        recycler_view.setAdapter(mAdapter);

        mExitDialog = SaveDialog.newInstance(this);
    }

    @Override
    protected void processLogic() {
        mTrainId = getIntent().getStringExtra("train_id");
        mTaskId = getIntent().getStringExtra("task_id");
        // The query runs only when a presenter exists; its answer arrives in onGetQuestionResp.
        if (null != mvpPresenter) {
            mvpPresenter.onGetQuestion(mTrainId, mTaskId);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        mExitDialog.setListener(new SaveDialog.onOK() {
            @Override
            public void onOK() {
                onCommit();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        // Only taps on a row's ll_res child start the add-media flow, and they pass along the
        // row's adapter position.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_res) {
                onAddRes(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }
        // Runs after every click, whichever case matched, so both buttons pass the clicked view to
        // disableView.
        UserUtils.disableView(v);
    }

    /// 点击添加资源
    private void onAddRes(int position) {
        res_add_position = position;
        // 使用PermissionHelper请求权限
        requestStoragePermissions();
    }

    /// 请求图片和视频权限
    private void requestStoragePermissions() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.IMAGES);
        permissions.add(PermissionHelper.PermissionType.VIDEO);
        
        // Request code 9 and the rationale text go to the helper; the album is opened only from
        // onGranted.
        PermissionHelper.requestPermissions(this, 9, permissions, "选择图片和视频完成作业", new PermissionHelper.PermissionCallback() {
            // Opens the album with video allowed and at most 16 picks. Its result returns to
            // onActivityResult under REQ_ADD_RES, with res_add_position still holding the tapped
            // row.
            @Override
            public void onGranted() {
                // 权限已授予，执行文件选择
                EasyPhotos.createAlbum(HomeWorkEditActivity.this, true, false, GlideEngine.getInstance())
                        .setVideo(true)
                        .setCount(16)
                        .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                        .start(REQ_ADD_RES);
            }

            @Override
            public void onDenied() {
                // 权限被拒绝
                showToast("需要相关权限才能选择图片和视频");
            }
        });
    }

    /**
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, then hands every requested permission to
        // handlePermissionDenied whatever its grant result; working out which ones were denied is
        // left to that helper.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        
        // 处理权限被拒绝的情况
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    @Override
    public void onGetTokenError() {
        // A token failure ends the upload attempt, so only the progress dialog is closed; the
        // entered answers stay in mData for another submit.
        if (null != uploadDialog) {
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
        }
    }

    /// 提交
    private void onCommit() {
        // Collects only the resources that still need uploading. The path checked is video_url for
        // type 1 and cover_img_url otherwise; network URLs are skipped as already remote, and a
        // local path is kept only if its file exists. For example, a row holding one http image
        // and one existing local video yields one file.
        List<TrainView> files = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (null != mData.get(i).answer_map) {
                if (null != mData.get(i).answer_map.resources_list) {
                    for (int j = 0; j < mData.get(i).answer_map.resources_list.size(); j++) {
                        String url;
                        if (mData.get(i).answer_map.resources_list.get(j).type == 1) {
                            url = mData.get(i).answer_map.resources_list.get(j).video_url;
                        } else {
                            url = mData.get(i).answer_map.resources_list.get(j).cover_img_url;
                        }
                        if (NetworkUtils.isNetworkUrl(url)) {
                            continue;
                        }

                        File file = new File(url);
                        if (file.exists()) {
                            files.add(mData.get(i).answer_map.resources_list.get(j));
                        }
                    }
                }
            }
        }

        if (null != mvpPresenter) {
            // The dialog's max is the file count, so with three files progress is measured against
            // 3. With zero files the dialog still shows and the upload is still requested.
            if (null == uploadDialog) {
                uploadDialog = showProcessDialog.newInstance(this, files.size());
            } else {
                uploadDialog.setMax(files.size());
            }
            uploadDialog.show();

            // The presenter reports back through onUpdateProcess, onUploadComplete or
            // onGetTokenError; saving the answers waits for onUploadComplete.
            mvpPresenter.onUpdateFiles(files);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADD_RES) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (null != resultPhotos && resultPhotos.size() > 0) {
                    if (res_add_position > -1 && res_add_position < mData.size()) {
                        /// 选择结果回调
                        for (int i = 0; i < resultPhotos.size(); i++) {
                            TrainView view = new TrainView();
                            String path = resultPhotos.get(i).path;
                            // The extension is taken after the last dot and lowercased. A path
                            // with no dot yields the whole path, which then counts as video. Only
                            // jpg, png, bmp, jpeg, heic, heif, webp and gif become type 2 images.
                            String name = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
                            if (name.equals("jpg") || name.equals("png") || name.equals("bmp") || name.equals("jpeg")
                                    || name.equals("heic") || name.equals("heif") || name.equals("webp") || name.equals("gif")) {
                                view.type = 2;
                                view.cover_img_url = path;
                            } else {
                                view.type = 1;
                                view.video_url = path;
                            }
                            // Picked items go after any resources the row already has, and only
                            // that row is redrawn.
                            mData.get(res_add_position).answer_map.resources_list.add(view);
                        }
                        mAdapter.notifyItemChanged(res_add_position);
                    }
                }
            }
        }
    }

    @Override
    public void onGetQuestionResp(List<HomeWorkInfo> dataList) {
        // A missing or empty question list closes the screen, since there is nothing to answer.
        if (dataList == null || dataList.size() == 0) {
            showToast("未查询到作业信息");
            finish();
            return;
        }

        // Reassigned along with the adapter data, so later reads of mData by position see the
        // loaded questions rather than the empty list the adapter was built with.
        mData = dataList;
        mAdapter.setNewData(dataList);
    }

    /// 上传进度
    @Override
    public void onUpdateProcess(int process) {
        if (null != uploadDialog) {
            uploadDialog.setProcess(process);
        }
    }

    @Override
    public void onUploadComplete() {
        // Builds one HomeworkEdit per question, in mData order. task_id is the question id,
        // is_sync is set to 1 only for rows with is_talk 1, and content and all resources come
        // from answer_map. Each option with is_check 1 becomes a choice answer holding its option
        // id, so a row with option A checked and B unchecked sends one option_array entry.
        List<HomeworkEdit> params = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            HomeworkEdit edit = new HomeworkEdit();
            edit.task_id = mData.get(i).id;
            if (mData.get(i).is_talk == 1) {
                edit.is_sync = 1;
            }
            if (null != mData.get(i).answer_map) {
                edit.content = mData.get(i).answer_map.answer_content;
                if (null != mData.get(i).answer_map.resources_list) {
                    edit.resources_array.addAll(mData.get(i).answer_map.resources_list);
                }

                if (null != mData.get(i).answer_map.option_list) {
                    for (int j = 0; j < mData.get(i).answer_map.option_list.size(); j++) {
                        if (mData.get(i).answer_map.option_list.get(j).is_check == 1) {
                            HomeworkChoiceAnswer answer = new HomeworkChoiceAnswer();
                            answer.option_id = mData.get(i).answer_map.option_list.get(j).id;
                            edit.option_array.add(answer);
                        }
                    }
                }
            }
            params.add(edit);
        }

        if (null != mvpPresenter) {
            // The edits are sent as one Gson JSON string together with the train and task ids, and
            // the presenter's file list is cleared right after the save is requested.
            String datas = new Gson().toJson(params);
            mvpPresenter.onSaveHomeworkAnswer(mTrainId, mTaskId, datas);

            mvpPresenter.clearFileList();
        }
    }

    @Override
    public void onSaveHomeworkAnswerResp() {
        if (null != uploadDialog) {
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
        }
        showToast("提交成功");
        // The screen closes only after the save succeeds; onSaveError keeps it open with the
        // answers intact.
        finish();
    }

    @Override
    public void onSaveError() {
        if (null != uploadDialog) {
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
        }
        showToast("提交失败，请检查网络后重试");
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Never finishes directly: leaving goes through the save dialog's cancel, or through a
     * successful submit started from its OK.
     */
    private void finishActivity() {
        if (null != mExitDialog) {
            mExitDialog.show();
        }
    }
}
