/*
 * Shows a class's people albums in a three-column grid, loaded by class id through the same
 * presenter used by the person detail screen. Tapping a cell opens that person's album, the search
 * button opens the search screen, and the action menu lets the user add a person by typing a name.
 * A successful add, or any return from the screens started with REQ_UPDATE, reloads the list and
 * sets RESULT_OK for the caller.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.model.album.ClassAlbumChildDetails;
import com.brameno.mdyjh.presenter.album.ClassAlbumChildPresenter;
import com.brameno.mdyjh.ui.adapter.album.ClassAlbumChildAdapter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.TitleDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumChildView;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumChildHomeActivity extends BaseMvpActivity<ClassAlbumChildPresenter>
        implements IClassAlbumChildView, View.OnClickListener {
    /**
     * Request code for the person detail screen and the search screen.
     */
    private static final int REQ_UPDATE         = 0x5001;
    private int mClassId;
    private RecyclerView recyclerView;
    private ClassAlbumChildAdapter mAdapter;
    /**
     * Matches the adapter's data because both are set together in onGetClassAlbumChildListResp;
     * the click handler indexes this list with the adapter position.
     */
    private List<ClassAlbumChild> mDataList;
    private BottomMenuDialog mDialog;

    public static Intent newIntent(Context context, int class_id) {
        Intent intent       = new Intent(context, ClassAlbumChildHomeActivity.class);
        intent.putExtra("class_id", class_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_album_child_home);
    }

    @Override
    protected ClassAlbumChildPresenter createPresenter() {
        return new ClassAlbumChildPresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView        = (RecyclerView) get(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter            = new ClassAlbumChildAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_action).setOnClickListener(this);
        get(R.id.iv_search).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The child id of the tapped cell identifies the person album to open, and is what
            // sends the detail screen into its "0" or normal mode.
            startActivityForResult(ClassAlbumChildActivity.newIntent(this, mClassId, mDataList.get(position).child_id), REQ_UPDATE);
        });
    }

    @Override
    protected void processLogic() {
        mClassId            = getIntent().getIntExtra("class_id", 0);
        onGetData();
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetClassAlbumChildList(mClassId);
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
            case R.id.iv_search:
                startActivityForResult(AlbumChildSearchActivity.newIntent(this, mClassId), REQ_UPDATE);
                break;
        }
        UserUtils.disableView(v);
    }

    private void onMoreMenu() {
        if (mDialog == null) {
            // Built once with a single item and reused on later taps.
            mDialog = new BottomMenuDialog.Builder(mContext)
                    .addMenu("添加人物", view -> {
                        onAddChild();
                        mDialog.dismiss();
                    }).create();
        }
        mDialog.show();
    }

    private void onAddChild() {
        // The dialog opens with empty text; the list shows the new person only after
        // onAddClassAlbumChildResp reloads it.
        TitleDialog dialog  = TitleDialog.newInstance(this, "添加人物", "");
        dialog.setListener(name -> {
            if (mvpPresenter != null) {
                mvpPresenter.onAddClassAlbumChild(mClassId, name);
            }
        });
        dialog.show();
    }

    @Override
    public void onGetClassAlbumChildListResp(List<ClassAlbumChild> dataList) {
        if (dataList == null) {
            return;
        }
        mDataList = dataList;
        mAdapter.setNewData(dataList);
    }

    @Override
    public void onAddClassAlbumChildResp() {
        setResult(Activity.RESULT_OK);
        onGetData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other album screens, the result code is not checked, so even a canceled
        // return reloads the list and marks the result OK.
        if (requestCode == REQ_UPDATE) {
            setResult(Activity.RESULT_OK);
            onGetData();
        }
    }

    /**
     * The remaining callbacks of the shared view interface have empty bodies on this screen, and
     * errors give no feedback.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onDeleteClassAlbumChildResp() {

    }

    @Override
    public void onRenameClassAlbumChildResp(String name) {

    }

    @Override
    public void onGetClassAlbumChildDetailsResp(ClassAlbumChildDetails data) {

    }
}
