/*
 * Lets the user write an entry explanation and gather at least MAX_RES (three) entry images in a
 * grid where items can be dragged and swiped away, then opens a web preview of the entry. On start
 * it reads the basic info passed by the caller and asks the presenter for any saved entry;
 * onGetHCResResp fills the text and image list and builds the adapter. Picking photos stores local
 * paths and requests an upload token, and onGetUpdateTokenResp starts a chain that uploads the
 * paths one at a time and appends each uploaded image to mData. An "add" footer tile is shown
 * while fewer than three images exist, and a null mFooterView means it is not attached.
 */
package com.brameno.mdyjh.ui.activity.hc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.HCBasicInfo;
import com.brameno.mdyjh.model.HCCreationRes;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.presenter.HCEditPresenter;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.webview.WebHCPreviewActivity;
import com.brameno.mdyjh.ui.adapter.HCImageDragAdapter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.ShowHCSaveDialog;
import com.brameno.mdyjh.ui.view.dialog.UploadProcessDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHCEditView;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.List;

public class HCEditActivity extends BaseMvpActivity<HCEditPresenter> implements IHCEditView, View.OnClickListener{

    private EditText ev_content;
    private RecyclerView recyclerView;
    private HCImageDragAdapter mAdapter;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;
    private View mFooterView;
    /**
     * Number of images needed before preview; also limits how many the album may pick and decides
     * whether the add tile is shown.
     */
    private final int MAX_RES = 3;
    /**
     * A non-empty album pick replaces these paths, and the upload chain walks them by index.
     */
    private ArrayList<String> mPathList = new ArrayList<>();             //存储获得的图片路径
    /**
     * Grid images; replaced by the server list or the preview screen's result, and appended to by
     * showPreview after each upload.
     */
    private List<Image> mData = new ArrayList<>();
    private UploadManager uploadManager = new UploadManager();
    private HCBasicInfo mHCBasicInfo; //环创基础信息
    private HCCreationRes mHCCreationRes;
    /**
     * Created in onGetUpdateTokenResp and dismissed by onUploadEnd or onImageError.
     */
    private UploadProcessDialog mProcessDialog;

    /**
     * The caller's basic info travels under "hc_basic_info" and is read back in processLogic.
     */
    public static Intent newIntent(Context context, HCBasicInfo data){
        Intent intent = new Intent(context, HCEditActivity.class);
        intent.putExtra("hc_basic_info", data);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_hc_edit);
        TAG = "环创参赛提交";
    }

    @Override
    protected HCEditPresenter createPresenter() {
        return new HCEditPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_content = get(R.id.ev_content);
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_preview).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // onPreview later writes the explanation into this object before handing it to the web
        // preview.
        mHCBasicInfo = getIntent().getParcelableExtra("hc_basic_info");
        if(mvpPresenter != null){
            // The reply arrives in onGetHCResResp, which is the only place the adapter gets built.
            mvpPresenter.getHCRes();
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                onBack();
                break;
            case R.id.tv_preview:
                onPreview();
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    private void onBack(){
        // Confirming the save dialog closes the screen; dismissing it keeps the user here.
        ShowHCSaveDialog dialog = ShowHCSaveDialog.newInstance(this);
        dialog.setOnClickListener(() -> {
            finish();
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // System back shows the same dialog, but confirming goes through onBackPress so the
        // default back handling runs.
        ShowHCSaveDialog dialog = ShowHCSaveDialog.newInstance(this);
        dialog.setOnClickListener(() -> {
            onBackPress();
        });
        dialog.show();
    }

    private void onBackPress() {
        super.onBackPressed();
    }
    private void onPreview() {
        String content = ev_content.getText().toString();
        if(TextUtils.isEmpty(content)){
            showToast("请填写参赛说明");
            return;
        }
        mHCBasicInfo.setTheme_explain(content);

        // Fewer than MAX_RES images blocks preview, e.g. two uploaded images show the toast.
        if(mData.size() < MAX_RES){
            showToast("请上传3张参数作品图");
            return;
        }

        // Joins the image URLs in grid order with commas, e.g. a, b, c become "a,b,c".
        String urlStr = "";
        for(int i = 0; i < mData.size(); i++){
            if(TextUtils.isEmpty(urlStr)){
                urlStr = mData.get(i).image_url;
            }else{
                urlStr = urlStr + "," + mData.get(i).image_url;
            }
        }
        // Request 103; a RESULT_OK from the preview finishes this screen with RESULT_OK as well.
        startActivityForResult(WebHCPreviewActivity.newIntent(this, mHCBasicInfo, urlStr), 103);
    }

    @Override
    public void onGetHCResResp(HCCreationRes data) {
        mHCCreationRes = data;
        // With no saved entry the grid is built from the current, empty mData.
        if(data == null){
            initResData();
            return;
        }
        ev_content.setText(data.theme_explain);
        // Uses the server's image list; the saved explanation only goes into the text box and
        // reaches mHCBasicInfo at preview time.
        mData = mHCCreationRes.img_list;
        initResData();
    }

    private void initResData(){
        //建立适配器
        mAdapter = new HCImageDragAdapter(mData);
        mAdapter.setFooterViewAsFlow(true);
        //实现拖动和滑动删除的辅助类。
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        // 48 is ItemTouchHelper.START | END (16 + 32).
        mItemDragAndSwipeCallback.setSwipeMoveFlags(48);//只允许水平滑动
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
                // Posted so the size check runs after this swipe callback has returned; the add
                // tile returns once the grid drops below three.
                recyclerView.post(() -> {
                    // The mFooterView check keeps the tile from being added twice.
                    if (mAdapter.getData().size() < MAX_RES && mFooterView == null) {
                        mAdapter.addFooterView(getFooterView());
                    }
                });
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            }
        });
        mAdapter.enableDragItem(mItemTouchHelper);
        recyclerView.setAdapter(mAdapter);
        // With three or more images the add tile is left off.
        if(mData.size() < MAX_RES) {
            mAdapter.addFooterView(getFooterView());
        }
        mAdapter.setOnItemClickListener((adapter, view, position) ->{
            // Request 102: the preview screen receives the list and the tapped position, and its
            // returned "image_list" replaces mData.
            startActivityForResult(ImagePreviewActivity.newIntent(mContext, mData, position, true), 102);
        });
    }

    @Override
    public void onError() {
        showToast("网络连接异常");
        finish();
    }

    @Override
    public void onGetUpdateTokenResp(String token) {
        // With no picked paths there is no dialog and no upload.
        if(mPathList.size() == 0){
            return;
        }
        mProcessDialog = UploadProcessDialog.newInstance(this, mPathList.size());
        mProcessDialog.show();
        // The chain starts at the first path; each success moves to the next index.
        onUpdateImage(0, token);
    }

    /**
     * Uploads mPathList[index], then calls itself with index + 1. Once index passes the last path
     * the chain ends. A failed upload ends the chain and keeps the screen open.
     */
    public void onUpdateImage(int index, String token){
        if(index >= mPathList.size()) {
            onUploadEnd();
            return;
        }
        // The storage key is built from the user id and a timestamp under mdyjh/train_res/; the
        // callback's key is what showPreview turns into a URL.
        String mImageKey = String.format("mdyjh/train_res/%s_%s.jpg", MDApplication.getInstance().getUserInfo().user_id, SystemUtils.getTimestamp());
        uploadManager.put(mPathList.get(index), mImageKey, token, (key, info, res) -> {
            if(info.isOK()){
                showPreview(key);
                onUpdateImage(index + 1, token);
            }else {
                onUploadEnd();
                showToast("上传失败");
            }
        }, new UploadOptions(null, null, false, (key, percent)-> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessDialog.setProcess(percent, index);
            }
        }), null));
    }

    private void onUploadEnd(){
        mProcessDialog.dismiss();
        // Runs after a full or broken chain, so the tile follows how many images actually arrived.
        if(mData.size() >= MAX_RES){
            mAdapter.removeFooterView(mFooterView);
            mFooterView = null;
        } else {
            if(mFooterView == null){
                mAdapter.addFooterView(getFooterView());
            }
        }
        // Needed because showPreview appends to mData without notifying the adapter.
        mAdapter.notifyDataSetChanged();
    }
    /**
     * The album allows only the free slots, e.g. one image present lets the user pick two; the
     * result comes back as request 101.
     */
    private View.OnClickListener mAddListener = view -> {
        int selector_number = 0;
        if(mData != null) {
            selector_number = mData.size();
        }
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setCount(MAX_RES - selector_number)//参数说明：最多还可选的张数
                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                .start(101);//请求码
    };
    private View getFooterView() {
        if(mFooterView == null) {
            // Inflated once and reused; code that removes the tile nulls the field so the next
            // call inflates a new one.
            mFooterView = getLayoutInflater().inflate(R.layout.layout_adapter_hc_image_drag, (ViewGroup) recyclerView.getParent(), false);
            View mContentView = mFooterView.findViewById(R.id.fl_content);
            mContentView.setOnClickListener(mAddListener);
            //取得内容视图的布局参数
            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            // A square tile: screen width minus 50dp, over three columns, e.g. (1080 − 150) / 3 =
            // 310px at 3x density.
            layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(50)) / 3;
            layoutParams.height = layoutParams.width;
            mContentView.setLayoutParams(layoutParams);
        }
        return mFooterView;
    }

    private void showPreview(String image) {
        // Turns the storage key into a full CDN URL.
        image = "https://cdn.example/" + image;
        Image res_img = new Image(image);
        mData.add(res_img);
    }

    @Override
    public void onImageError() {
        mProcessDialog.dismiss();
        showToast("上传失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results of any request are ignored.
        if (RESULT_OK != resultCode) return;
        //选择结果回调
        if(requestCode == 101) {
            ArrayList<Photo> resultList = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            // Only a non-empty pick replaces the stored paths; the token is requested for every OK
            // result.
            if (resultList != null && resultList.size() > 0) {
                mPathList.clear();
                for (int i = 0; i < resultList.size(); i++) {
                    mPathList.add(resultList.get(i).path);
                }
            }
            if (mvpPresenter != null) {
                mvpPresenter.onGetUpdateToken();
            }
        }else if(requestCode == 102) {
            // The preview screen may have removed images, so the list and the add tile are reset
            // from its result.
            mData = data.getParcelableArrayListExtra("image_list");
            mAdapter.setNewData(mData);
            if (mData.size() >= MAX_RES) {
                mAdapter.removeFooterView(mFooterView);
                mFooterView = null;
            } else {
                if (mFooterView == null) {
                    mAdapter.addFooterView(getFooterView());
                }
            }
        }else if(requestCode == 103){
            // Passes the preview's success up to the screen that opened this one.
            setResult(RESULT_OK);
            finish();
        }
    }
}
