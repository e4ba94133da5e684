/*
 * Lists the class's photos in sections and lets the user tick photos, either one at a time or a
 * whole section at once. The ticked ids are then sent to the presenter. Without an id in the
 * intent, the commit asks for a title and creates a new album. With an id, it updates that album
 * or child depending on the type extra. A section's flag and its pictures' is_check values are
 * kept in step in both directions. After each change, setPhotoCount rewrites the title with the
 * number of selected photos.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;
import com.brameno.mdyjh.presenter.album.ClassAlbumCreatePresenter;
import com.brameno.mdyjh.ui.adapter.album.ClassAlbumCheckAdapter;
import com.brameno.mdyjh.ui.view.dialog.TitleDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumCreateView;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumCreateActivity extends BaseMvpSlideActivity<ClassAlbumCreatePresenter>
        implements IClassAlbumCreateView, View.OnClickListener {

    private int mClassId;
    private String mId;
    /**
     * Holds TYPE_ALBUM or TYPE_CHILD. processLogic falls back to 1 (TYPE_ALBUM) when the extra is
     * missing.
     */
    private int mType;
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_CHILD = 2;

    private RecyclerView recyclerView;
    private ClassAlbumCheckAdapter mAdapter;
    private List<ClassPhotoInfo> mDataList;

    private TitleDialog mTitleDialog;

    /**
     * Rebuilt on every commit. The title dialog's listener reads this field when the user
     * confirms, so it always uses the ids from the latest commit.
     */
    private String album_ids;

    /**
     * Always opens in album mode, with the category id as the target id.
     */
    public static Intent newIntent(Context context, int class_id, String category_id){
        Intent intent = new Intent(context, ClassAlbumCreateActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("type", TYPE_ALBUM);
        intent.putExtra("id", category_id);
        return intent;
    }

    public static Intent newIntent(Context context, int type, int class_id, String id){
        Intent intent = new Intent(context, ClassAlbumCreateActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_album_create);
    }

    @Override
    protected ClassAlbumCreatePresenter createPresenter() {
        return new ClassAlbumCreatePresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Called when a single picture changes. The section counts as checked only if none of its
        // pictures has is_check == 0, so an empty picture list also leaves it checked. For
        // example, pictures with is_check values 1, 0, 1 leave the section unchecked.
        mAdapter = new ClassAlbumCheckAdapter(this, new ArrayList<>(), (position) -> {
            if (mDataList.get(position).picture_list == null) return;
            boolean is_check = true;
            for (int i = 0; i < mDataList.get(position).picture_list.size(); i++) {
                if (mDataList.get(position).picture_list.get(i).is_check == 0){
                    is_check = false;
                    break;
                }
            }
            mDataList.get(position).is_check = is_check;
            // Passes a payload so the adapter can rebind only part of the row.
            mAdapter.notifyItemChanged(position, 0);
            setPhotoCount();
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int view_id = view.getId();
            if (view_id == R.id.tv_check){
                // Toggles the section, then copies its new state to every picture as 1 or 0.
                mDataList.get(position).is_check = ! mDataList.get(position).is_check;
                if (mDataList.get(position).picture_list != null){
                    for (int i = 0; i < mDataList.get(position).picture_list.size(); i++) {
                        if (mDataList.get(position).is_check){
                            mDataList.get(position).picture_list.get(i).is_check = 1;
                        }else {
                            mDataList.get(position).picture_list.get(i).is_check = 0;
                        }
                    }
                }
                // No payload here, so the whole row rebinds and shows the changed pictures.
                mAdapter.notifyItemChanged(position);
                setPhotoCount();
            }
        });
    }

    @Override
    protected void processLogic() {
        mClassId = getIntent().getIntExtra("class_id", 0);
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getIntExtra("type", 1);
        // When an id was passed, the button reads "确定" (confirm) for an update. Otherwise it reads
        // "创建" (create).
        if (! TextUtils.isEmpty(mId)){
            setViewText(R.id.tv_commit, "确定");
        }else {
            setViewText(R.id.tv_commit, "创建");
        }

        if (mvpPresenter != null){
            // The same photo list is loaded in every mode.
            mvpPresenter.onGetClassAlbumPhoto(mClassId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            finish();
        } else if (id == R.id.tv_commit){
            onCommit();
        }
        UserUtils.disableView(v);
    }

    private void onCommit(){
        // Joins the ids of ticked pictures across all sections with commas. For example, ticked
        // ids a in the first section and b in the second give "a,b".
        album_ids = "";
        // the photo list is not there before it has loaded
        for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
            if (mDataList.get(i).picture_list == null) continue;
            for (int j = 0; j < mDataList.get(i).picture_list.size(); j++) {
                if (mDataList.get(i).picture_list.get(j).is_check == 1){
                    if (TextUtils.isEmpty(album_ids)){
                        album_ids = mDataList.get(i).picture_list.get(j).id;
                    }else {
                        album_ids = album_ids + "," + mDataList.get(i).picture_list.get(j).id;
                    }
                }
            }
        }

        // With nothing ticked, no request is sent.
        if (TextUtils.isEmpty(album_ids)){
            showToast("请选择相片");
            return;
        }

        // An empty id means create mode. The dialog is built once and shown again on later
        // commits.
        if (TextUtils.isEmpty(mId)){
            if (mTitleDialog == null){
                mTitleDialog = TitleDialog.newInstance(this, "相簿名称", "");
                mTitleDialog.setListener((title) -> {
                    onSaveAlbum(album_ids, title);
                });
            }
            mTitleDialog.show();
        }else if (mvpPresenter != null){
            // TYPE_CHILD updates a child. Every other type, TYPE_ALBUM included, updates an
            // album's photos.
            if (mType == TYPE_CHILD){
                mvpPresenter.onUpdateClassAlbumChild(mClassId, album_ids, mId);
            }else {
                mvpPresenter.onUpdateClassAlbumPhoto(mClassId, album_ids, mId);
            }
        }
    }

    private void onSaveAlbum(String album_ids, String title){
        if (mvpPresenter != null){
            mvpPresenter.onCreateAlbum(mClassId, album_ids, title);
        }
    }

    private void setPhotoCount(){
        if (mDataList == null) return;
        int count = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).picture_list == null) continue;
            for (int j = 0; j < mDataList.get(i).picture_list.size(); j++) {
                if (mDataList.get(i).picture_list.get(j).is_check == 1){
                    count += 1;
                }
            }
        }
        // The title reads "已选定N个项目" (N items selected), where N is the number of pictures with
        // is_check == 1.
        setViewText(R.id.tv_title, "已选定" + count + "个项目");
    }

    @Override
    public void onGetClassAlbumPhotoResp(List<ClassPhotoInfo> dataList) {
        // A null reply keeps whatever list is already shown.
        if (dataList == null) return;
        mDataList = dataList;
        mAdapter.setNewData(mDataList);
    }

    @Override
    public void onCreateAlbumResp() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError() {
        showToast("创建失败，请检查网络");
    }
}
