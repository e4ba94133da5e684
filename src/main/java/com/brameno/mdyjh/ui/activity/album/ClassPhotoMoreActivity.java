/*
 * Shows every photo that matches a class photo search keyword in a three-column grid, with the
 * keyword as the title. Tapping a photo opens AlbumPreviewActivity with the whole result list and
 * the tapped position, using request code 1001. When that activity returns RESULT_OK, the same
 * search is run again so the grid reflects any changes.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.album.ClassPhoto;
import com.brameno.mdyjh.model.album.ClassPhotoSearch;
import com.brameno.mdyjh.presenter.album.ClassPhotoSearchPresenter;
import com.brameno.mdyjh.ui.adapter.album.ClassPhotoAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassPhotoSearchView;

import java.util.ArrayList;
import java.util.List;

public class ClassPhotoMoreActivity extends BaseMvpSlideActivity<ClassPhotoSearchPresenter> implements IClassPhotoSearchView, View.OnClickListener {
    private int mClassId;
    private String mKeyWord;

    private RecyclerView recyclerView;

    private ClassPhotoAdapter mAdapter;
    private List<ClassPhoto> mDataList;

    /**
     * The class id is stored under the key "id", which processLogic reads back.
     */
    public static Intent newIntent(Context context, int class_id, String keyword){
        Intent intent = new Intent(context, ClassPhotoMoreActivity.class);
        intent.putExtra("id", class_id);
        intent.putExtra("keyword", keyword);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_photo_more);
    }

    @Override
    protected ClassPhotoSearchPresenter createPresenter() {
        return new ClassPhotoSearchPresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The adapter gets the same column count as the grid layout manager.
        mAdapter = new ClassPhotoAdapter(this, 3, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Sends the full list and the tapped index. The 1001 request code must match the check
            // in onActivityResult.
            startActivityForResult(AlbumPreviewActivity.newIntent(mContext, mClassId, "", mDataList, i), 1001);
        });
    }

    @Override
    protected void processLogic() {
        mClassId = getIntent().getIntExtra("id", 0);
        mKeyWord = getIntent().getStringExtra("keyword");
        setViewText(R.id.tv_title, mKeyWord);

        if (mvpPresenter != null){
            mvpPresenter.onGetPhotoSearchMore(mClassId, mKeyWord);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back){
            finish();
        }
        UserUtils.disableView(v);
    }

    /**
     * Left empty because this screen only calls onGetPhotoSearchMore.
     */
    @Override
    public void onGetClassPhotoSearchResp(String keyword, ClassPhotoSearch data) {

    }

    @Override
    public void onGetPhotoSearchMoreResp(List<ClassPhoto> dataList) {
        // A null reply keeps the current grid.
        if (dataList == null) return;
        mDataList = dataList;
        mAdapter.setNewData(mDataList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result that is not OK, leaves the grid as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
            if (mvpPresenter != null){
                mvpPresenter.onGetPhotoSearchMore(mClassId, mKeyWord);
            }
        }
    }
}
