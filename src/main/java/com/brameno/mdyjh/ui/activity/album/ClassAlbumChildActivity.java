/*
 * Shows one person's album in a class: a header with portrait, name and photo count, then photos
 * grouped by date, loaded from the class id and child id in the intent. A child id of "0" hides
 * the more icon, disables merge and limits the action menu to the two upload items; any other id
 * also gets rename and delete. Changes made in screens started with REQ_UPDATE, and renames, set
 * RESULT_OK for the caller, and a successful delete sets it and closes the screen.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.model.album.ClassAlbumChildDetails;
import com.brameno.mdyjh.presenter.album.ClassAlbumChildPresenter;
import com.brameno.mdyjh.ui.adapter.album.ClassPhotoMonthAdapter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.TitleDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumChildView;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumChildActivity extends BaseMvpActivity<ClassAlbumChildPresenter>
        implements IClassAlbumChildView, View.OnClickListener {
    /**
     * Request code for the preview, merge, picker and upload screens; an OK result both reloads
     * the details and passes RESULT_OK up to the caller.
     */
    private static final int REQ_UPDATE         = 8201;

    private int mClassId;
    private String mChildId;

    private ClassPhotoMonthAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Latest details from the presenter, null until the first non-null response; rename, merge and
     * the preview click all do nothing until it is set.
     */
    private ClassAlbumChildDetails mData;
    private BottomMenuDialog mDialog;

    public static Intent newIntent(Context context, int class_id, String child_id) {
        Intent intent           = new Intent(context, ClassAlbumChildActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("child_id", child_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_album_child);
    }

    @Override
    protected ClassAlbumChildPresenter createPresenter() {
        return new ClassAlbumChildPresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView        = (RecyclerView) get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter            = new ClassPhotoMonthAdapter(this, new ArrayList<>(), (position, pictureIndex) -> {
            // Opens the preview with the pictures of the tapped date group, starting at the tapped
            // index; the guard covers taps made before details are loaded.
            if (mData != null && mData.date_list != null) {
                startActivityForResult(AlbumPreviewActivity.newIntent(mContext, 2,
                        mClassId, mChildId,
                        mData.date_list.get(position).picture_list, pictureIndex), REQ_UPDATE);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_action).setOnClickListener(this);
        get(R.id.ll_merge).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mClassId            = getIntent().getIntExtra("class_id", 0);
        mChildId            = getIntent().getStringExtra("child_id");
        // getStringExtra returns null when "child_id" is missing and equals would then throw, so
        // callers must always supply this extra.
        if (mChildId.equals("0")) {
            get(R.id.iv_more).setVisibility(View.GONE);
        } else {
            get(R.id.iv_more).setVisibility(View.VISIBLE);
        }
        onGetData();
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetClassAlbumChildDetails(mClassId, mChildId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_action:
                onMoreMenu();
                break;
            case R.id.ll_merge:
                onMergeChild();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onMergeChild() {
        // Merge needs a real child, not "0", and needs loaded details, because it passes the
        // current name and portrait on to the merge screen.
        if (mChildId.equals("0") == false && mData != null) {
            startActivityForResult(ClassAlbumChildMergeActivity.newIntent(this, mClassId, mChildId,
                    mData.name, mData.portrait_url), REQ_UPDATE);
        }
    }

    private void onMoreMenu() {
        // Built once and cached; the choice of items depends only on mChildId, which does not
        // change after processLogic.
        if (mDialog == null) {
            if (mChildId.equals("0")) {
                mDialog = new BottomMenuDialog.Builder(mContext)
                        .addMenu("选择已上传照片", view -> {
                            startActivityForResult(ClassAlbumCreateActivity.newIntent(this, 2, mClassId, mChildId), REQ_UPDATE);
                            mDialog.dismiss();
                        }).addMenu("上传本地照片", view -> {
                            startActivityForResult(ClassPhotoPostActivity.newIntent(this, 2, mClassId, mChildId), REQ_UPDATE);
                            mDialog.dismiss();
                        }).create();
            } else {
                mDialog = new BottomMenuDialog.Builder(mContext)
                        .addMenu("选择已上传照片", view -> {
                            startActivityForResult(ClassAlbumCreateActivity.newIntent(this, 2, mClassId, mChildId), REQ_UPDATE);
                            mDialog.dismiss();
                        }).addMenu("上传本地照片", view -> {
                            startActivityForResult(ClassPhotoPostActivity.newIntent(this, 2, mClassId, mChildId), REQ_UPDATE);
                            mDialog.dismiss();
                        }).addMenu("重命名", view -> {
                            onRename();
                            mDialog.dismiss();
                        }).addMenu("删除人物", view -> {
                            onDelete();
                            mDialog.dismiss();
                        }).create();
            }
        }
        mDialog.show();
    }

    private void onRename() {
        // Returns early before details arrive, because the dialog is prefilled with the current
        // name.
        if (mData == null) {
            return;
        }
        TitleDialog dialog  = TitleDialog.newInstance(this,"重命名",mData.name);
        dialog.setListener(name -> {
            if (mvpPresenter != null) {
                mvpPresenter.onRenameClassAlbumChild(mClassId, mChildId, name);
            }
        });
        dialog.show();
    }

    private void onDelete() {
        // The request is sent without a confirmation step; on success onDeleteClassAlbumChildResp
        // sets RESULT_OK and closes this screen.
        if (mvpPresenter != null) {
            mvpPresenter.onDeleteClassAlbumChild(mClassId, mChildId);
        }
    }

    @Override
    public void onGetClassAlbumChildDetailsResp(ClassAlbumChildDetails data) {
        if (data == null) {
            return;
        }
        mData       = data;
        // Loads the portrait into the header image, using the default head options from
        // BitmapUtils.
        Glide.with(this).load(data.portrait_url)
                .apply(BitmapUtils.getDefaultHead())
                .into(getImageView(R.id.iv_header));
        setViewText(R.id.tv_name, data.name);
        setViewText(R.id.tv_count, data.picture_count + "张照片");
        // A null date list leaves the adapter showing its previous data, while the header still
        // updates.
        if (mData.date_list != null) {
            mAdapter.setNewData(mData.date_list);
        }
        // The footer is added only on the first response, so reloads do not add it again.
        if (mAdapter.getFooterLayoutCount() == 0) {
            mAdapter.setFooterView(UserUtils.getFooterView(mContext, recyclerView, 1));
        }
    }

    /**
     * Failures give no feedback on this screen.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onAddClassAlbumChildResp() {

    }

    @Override
    public void onDeleteClassAlbumChildResp() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onRenameClassAlbumChildResp(String name) {
        setResult(Activity.RESULT_OK);
        // mData is non-null here, because onRename returns before opening the dialog when details
        // are missing, so updating it in place is enough for the next rename.
        mData.name  = name;
        setViewText(R.id.tv_name, name);
    }

    @Override
    public void onGetClassAlbumChildListResp(List<ClassAlbumChild> dataList) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_UPDATE) {
            // Passes the change up to the caller before reloading, so the list screen refreshes
            // too.
            setResult(Activity.RESULT_OK);
            onGetData();
        }
    }
}
