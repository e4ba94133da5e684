/*
 * Shows one class album's photos grouped by month in a vertical list, loaded through the presenter
 * using the class id and album id from the launching intent. The action button opens a bottom menu
 * with two upload items, plus rename and delete items unless the "delete" extra equals 1. Screens
 * started with REQ_UPDATE cause a reload when they come back with RESULT_OK. Rename and delete
 * report the album id to the caller through setResult, and a successful delete also closes the
 * screen.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;
import com.brameno.mdyjh.presenter.album.ClassAlbumCategoryPresenter;
import com.brameno.mdyjh.ui.adapter.album.ClassPhotoMonthAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.TitleDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumCategoryView;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumCategoryActivity extends BaseMvpActivity<ClassAlbumCategoryPresenter>
        implements IClassAlbumCategoryView, View.OnClickListener {
    /**
     * Request code shared by the preview, picker and upload screens; onActivityResult reloads only
     * when this code comes back with RESULT_OK.
     */
    private static final int REQ_UPDATE         = 0x4001;
    private String mTitle;
    private int mClassId;
    private String mId;
    /**
     * Value of the "delete" extra: 1 limits the action menu to the two upload items, while any
     * other value (0 when absent) adds rename and delete.
     */
    private int mDelete;
    private XRefreshView xv_fresh;
    private RecyclerView recyclerView;
    private ClassPhotoMonthAdapter mAdapter;
    /**
     * Holds the last non-null list from the presenter and stays null until then; the adapter
     * starts empty, so the item click handler can only run after this is set.
     */
    private List<ClassPhotoInfo> mDataList;
    private XAdapterViewFooter mAdapterViewFooter;
    private ProcessDialog loadingDialog;
    private BottomMenuDialog mDialog;

    /**
     * The extra keys written here must match the ones read back in processLogic.
     */
    public static Intent newIntent(Context context, String title, int class_id, String id, int delete) {
        Intent intent       = new Intent(context, ClassAlbumCategoryActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("delete", delete);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_album_category);
    }

    @Override
    protected ClassAlbumCategoryPresenter createPresenter() {
        return new ClassAlbumCategoryPresenter(this);
    }

    @Override
    protected void bindViews() {
        xv_fresh            = (XRefreshView) get(R.id.xv_fresh);
        xv_fresh.setPullRefreshEnable(false);
        xv_fresh.setPullLoadEnable(false);
        recyclerView        = (RecyclerView) get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The callback receives the month row position and a picture index within that row; the
        // preview opens only if that month has pictures, and gets that month's list and the index.
        mAdapter = new ClassPhotoMonthAdapter(mContext, new ArrayList<>(), (position, pictureIndex) -> {
            if (mDataList.get(position).picture_list != null
                    && mDataList.get(position).picture_list.size() > 0) {
                startActivityForResult(
                        AlbumPreviewActivity.newIntent(mContext, mClassId, mId, mDataList.get(position).picture_list, pictureIndex),
                        REQ_UPDATE);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Attaches the footer view to the list for the load gesture that was switched off just
        // above.
        xv_fresh.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_action).setOnClickListener(this);
        xv_fresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {}

            @Override
            public void onLoadMore(boolean isSilence) {
                // No further page is requested here; load-more only shows the completed footer,
                // because onGetClassAlbumPhotoResp delivers the whole album in one response.
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Missing int extras fall back to 0 and missing strings to null; the id is passed as is to
        // every presenter call.
        mDelete         = getIntent().getIntExtra("delete", 0);
        mTitle          = getIntent().getStringExtra("title");
        setViewText(R.id.tv_title, mTitle);
        mClassId        = getIntent().getIntExtra("class_id", 0);
        mId             = getIntent().getStringExtra("id");
        onGetData();
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetClassAlbumPhoto(mClassId, mId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back always reports RESULT_OK with no data, so the caller is told something may
                // have changed even when nothing did.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.iv_action:
                onMoreMenu();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onMoreMenu() {
        // The menu is built once and reused; mDelete is set in processLogic and never changed, so
        // the cached item set stays correct.
        if (mDialog == null) {
            if (mDelete == 1) {
                mDialog = new BottomMenuDialog.Builder(mContext)
                        .addMenu("选择已上传照片", view -> {
                            startActivityForResult(ClassAlbumCreateActivity.newIntent(this, mClassId, mId), REQ_UPDATE);
                            mDialog.dismiss();
                        }).addMenu("上传本地照片", view -> {
                            startActivityForResult(ClassPhotoPostActivity.newIntent(this, mClassId, mId), REQ_UPDATE);
                            mDialog.dismiss();
                        }).create();
            } else {
                mDialog = new BottomMenuDialog.Builder(mContext)
                        .addMenu("选择已上传照片", view -> {
                            startActivityForResult(ClassAlbumCreateActivity.newIntent(this, mClassId, mId), REQ_UPDATE);
                            mDialog.dismiss();
                        }).addMenu("上传本地照片", view -> {
                            startActivityForResult(ClassPhotoPostActivity.newIntent(this, mClassId, mId), REQ_UPDATE);
                            mDialog.dismiss();
                        }).addMenu("重命名", view -> {
                            onRename();
                            mDialog.dismiss();
                        }).addMenu("删除相簿", view -> {
                            onDelete();
                            mDialog.dismiss();
                        }).create();
            }
        }
        // Skips show when the menu is already on screen, such as after a quick second tap.
        if (mDialog.isShowing() == false) {
            mDialog.show();
        }
    }

    private void onRename() {
        TitleDialog dialog  = TitleDialog.newInstance(this,"重命名",mTitle);
        // Receives the name typed in the dialog; the title on screen changes only when
        // onUpdateAlbumNameResp runs, not here.
        dialog.setListener(name -> {
            if (mvpPresenter != null) {
                mvpPresenter.onUpdateAlbumName(mId,name);
            }
        });
        dialog.show();
    }

    private void onDelete() {
        // Asks for confirmation first; the progress dialog opens only after the user confirms and
        // is closed by either onError or onDeleteClassAlbumResp.
        DeleteDialog dialog = new DeleteDialog(this,"是否删除\r\n（删除将不可恢复）");
        dialog.setListener(() -> {
            if (mvpPresenter != null) {
                showProgressDialog();
                mvpPresenter.onDeleteClassAlbum(mId);
            }
        });
        dialog.show();
    }

    private void showProgressDialog() {
        // Created lazily and reused, so repeated delete attempts share one dialog.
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
    public void onGetClassAlbumPhotoResp(List<ClassPhotoInfo> dataList) {
        // A null response is ignored, which leaves the list and mDataList as they were.
        if (dataList == null) {
            return;
        }
        mDataList = dataList;
        mAdapter.setNewData(dataList);
        // Removes the old footer before adding it again, so repeated reloads after REQ_UPDATE
        // results do not stack footers.
        mAdapter.removeAllFooterView();
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
    }

    @Override
    public void onUpdateAlbumNameResp(String title) {
        mTitle          = title;
        setViewText(R.id.tv_title, title);
        // The caller receives the album id and the new name; mTitle is updated as well, so a later
        // rename dialog starts from the new title.
        Intent intent   = new Intent();
        intent.putExtra("id", mId);
        intent.putExtra("name", title);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onError() {
        // This one error callback serves every presenter request here; dismissing is harmless when
        // no progress dialog was opened, as with rename.
        showToast("网络异常，修改失败");
        dismissProgressDialog();
    }

    @Override
    public void onDeleteClassAlbumResp() {
        Intent intent   = new Intent();
        intent.putExtra("id", mId);
        // The boolean "delete" flag lets the caller tell a deletion apart from a rename result,
        // which carries "name" instead.
        intent.putExtra("delete", true);
        setResult(Activity.RESULT_OK, intent);
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled returns and other request codes do not trigger a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_UPDATE) {
            onGetData();
        }
    }
}
