/*
 * Shows training images and videos in a three-column grid and runs in one of two modes. If a "res"
 * list is passed in, the screen is editable: a placeholder at position 0 opens an album picker. If
 * only a train_id is passed, the items are loaded through the presenter and can only be viewed.
 * Picked photo paths go into mPathList, and the presenter fetches an upload token. onUpdateImage
 * then uploads the files one after another with Qiniu's UploadManager, starting each upload from
 * the completion callback of the one before it. Each success appends a preview item, and any
 * failure ends the chain in onError; after the last file, onUploadEnd sets the full list as the
 * result under "res".
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainImage;
import com.brameno.mdyjh.presenter.train.TrainImagePresenter;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.adapter.train.TrainImageAdapter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.UploadProcessDialog;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainImageView;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.List;

public class TrainImageActivity extends BaseMvpSlideActivity<TrainImagePresenter>
        implements View.OnClickListener, ITrainImageView {

    private RecyclerView recyclerView;
    /**
     * When the item list is passed in, this stays null, and the click handler takes that as edit
     * mode.
     */
    private String train_id;  //查看已有数据时此ID不为空
    private ArrayList<String> mPathList = new ArrayList<>();            //图片的列表
    /**
     * In edit mode, index 0 is the placeholder TrainImage(0, "") and real items start at 1; in
     * view mode every index is a real item.
     */
    private List<TrainImage> mData = new ArrayList<>();
    private TrainImageAdapter mAdapter; //图片的适配器
    private UploadProcessDialog mProcessDialog;
    /**
     * One manager instance is reused for every file in a batch.
     */
    UploadManager uploadManager = new UploadManager();

    /**
     * The items are copied into an ArrayList because putParcelableArrayListExtra accepts only that
     * type.
     */
    public static Intent newIntent(Context context, List<TrainImage> res) {
        ArrayList<TrainImage> mResData = new ArrayList<>();
        mResData.addAll(res);
        Intent intent = new Intent(context, TrainImageActivity.class);
        intent.putParcelableArrayListExtra("res", mResData);
        return intent;
    }
    public static Intent newIntent(Context context, String train_id) {
        Intent intent = new Intent(context, TrainImageActivity.class);
        intent.putExtra("train_id", train_id);
        return intent;
    }

    @Override
    protected TrainImagePresenter createPresenter() {
        return new TrainImagePresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_image);
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            // Null when no "res" extra was sent; in that case the screen falls back to loading by
            // train_id.
            mData = intent.getParcelableArrayListExtra("res");
            //没有传入图片时按ID加载
            if (mData == null) {
                train_id = intent.getStringExtra("train_id");
                if (mvpPresenter != null && !TextUtils.isEmpty(train_id)) {
                    mvpPresenter.onGetTrainRes(train_id);
                }
            } else {
                // The placeholder shifts every passed item down one position, so a tap at 0 always
                // means add photos.
                TrainImage image = new TrainImage(0, "");
                mData.add(0, image);
                initAdapter();
            }
        }
    }

    private void initAdapter() {
        mAdapter = new TrainImageAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
            if (TextUtils.isEmpty(train_id)) {   //新建数据
                if (position == 0) {
                    // The album allows up to 20 photos, and onActivityResult matches its result
                    // under request code 101.
                    EasyPhotos.createAlbum(this, false, false, GlideEngine.getInstance())
                            .setCount(20)
                            .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                            .start(101);
                } else {
                    // Type 2 opens the video player with the item's id and URL, and type 1 opens
                    // the image preview; any other type does nothing.
                    int enclosure_type = mData.get(position).enclosure_type;
                    if (enclosure_type == 2) {
                        startActivity(TeachMaterialVideoActivity.newIntent(this, mData.get(position).id, "", mData.get(position).img_url));
                    } else if (enclosure_type == 1) {
                        startActivity(ImagePreviewActivity.newIntent(this, mData.get(position).img_url));
                    }
                }
            } else {
                //已有数据只能浏览
                int enclosure_type = mData.get(position).enclosure_type;
                if (enclosure_type == 2) {
                    startActivity(TeachMaterialVideoActivity.newIntent(this, mData.get(position).id, "", mData.get(position).img_url));
                } else if (enclosure_type == 1) {
                    startActivity(ImagePreviewActivity.newIntent(this, mData.get(position).img_url));
                }
            }
        });

    }
    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == 101) {
                // Each new pick replaces the previous batch; uploading waits for the token reply
                // in onGetUpdateTokenResp.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (resultPhotos != null) {
                    mPathList.clear();
                    for (int i = 0; i < resultPhotos.size(); i++) {
                        mPathList.add(resultPhotos.get(i).path);
                    }
                    if (mvpPresenter != null) {
                        mvpPresenter.onGetUpdateToken();
                    }
                }
            }
        }
    }

    public void onUpdateImage(int index, final String token) {
        // The recursion stops at index == size; with 3 paths, indexes 0, 1 and 2 are uploaded and
        // the call with 3 finishes.
        if (index >= mPathList.size()) {
            onUploadEnd();
            return;
        }
        // Each key joins the user id and a timestamp, and every file gets a .jpg suffix whatever
        // its source format.
        String key = String.format("mdyjh/train_res/%s_%s.jpg", MDApplication.getInstance().getUserInfo().user_id, SystemUtils.getTimestamp());
        uploadManager.put(mPathList.get(index), key, token,
                (key1, info, res) -> {
                    if (info.isOK()) {
                        showPreview(key1);
                        // The next file starts only after this one succeeds, so uploads run
                        // strictly in order; a failure stops the rest, and previews already added
                        // stay in the grid.
                        onUpdateImage(index + 1, token);
                    } else {
                        onError();
                    }
                }, new UploadOptions(null, null, false,
                        (key12, percent) -> {
                            // Progress is posted to the UI thread before it touches the dialog.
                            // index tells the dialog which file is in flight.
                            TrainImageActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // index is the zero-based position of the file in mPathList.
                                    mProcessDialog.setProcess(percent, index);
                                }
                            });
                        }, null));
    }

    @Override
    public void onGetUpdateTokenResp(String token) {
        // With no paths there is no dialog and no upload.
        if(mPathList.size() != 0) {
            mProcessDialog = UploadProcessDialog.newInstance(this, mPathList.size());
            mProcessDialog.show();
            onUpdateImage(0, token);
        }
    }

    @Override
    public void onError() {
        // The null check covers an error reported before any dialog was created.
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
        }
        showToast("上传失败");
    }

    //显示上传后的图片
    private void showPreview(String imgUrl ) {
        // The upload key is joined onto a fixed media base URL to form the address shown in the
        // grid.
        imgUrl = "https://cdn.media-host.example/" +  imgUrl;
        // The new item goes after all existing items, so the inserted position is the last index.
        mData.add(new TrainImage(imgUrl));
        mAdapter.notifyItemInserted(mData.size() - 1);
    }

    //处理完成后的图片返回列表页面
    private void onUploadEnd() {
        // The activity does not finish here; the result is delivered when the user leaves the
        // screen.
        mProcessDialog.dismiss();
        Intent intent = new Intent();
        ArrayList<TrainImage> mResData = new ArrayList<>();
        // In edit mode, the returned list still starts with the position-0 placeholder.
        mResData.addAll(mData);
        intent.putParcelableArrayListExtra("res", mResData);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onGetTrainResResp(List<TrainImage> trainImages) {
        // A null reply leaves the grid with no adapter.
        if (trainImages == null) {
            return;
        }
        // No placeholder is added on this path, so every position maps to a loaded item.
        mData = trainImages;
        initAdapter();
    }
}
