/*
 * Searches a class's photos and photo categories by keyword and shows the results in three lists.
 * The screen loads once with an empty keyword on start, and again whenever the keyboard's search
 * action fires; every presenter reply lands in onGetClassPhotoSearchResp, which fills the lists
 * and toggles their sections. Matching photos go to a three-column grid, while categories appear
 * in a grid when the reply's keyword is empty and in a vertical list otherwise. Tapping a category
 * opens either the child album home or a category page, and the photo grid and "more" button both
 * open the full result list for the current keyword.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.album.ClassPhoto;
import com.brameno.mdyjh.model.album.ClassPhotoSearch;
import com.brameno.mdyjh.presenter.album.ClassPhotoSearchPresenter;
import com.brameno.mdyjh.ui.adapter.album.ClassAlbumSearchGridAdapter;
import com.brameno.mdyjh.ui.adapter.album.ClassAlbumSearchVerAdapter;
import com.brameno.mdyjh.ui.adapter.album.ClassPhotoAdapter;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassPhotoSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索照片
 */
public class ClassPhotoSearchActivity extends BaseMvpSlideActivity<ClassPhotoSearchPresenter> implements IClassPhotoSearchView, View.OnClickListener {

    /**
     * Category grid, used when the search has no keyword.
     */
    private ClassAlbumSearchGridAdapter mGridAdapter;
    private ClassPhotoAdapter mSearchAdapter;
    /**
     * Category list, used when a keyword was searched.
     */
    private ClassAlbumSearchVerAdapter mVerAdapter;
    private int mClassId;
    /**
     * Latest reply; the category click handlers index into its category_list, so it must match
     * what the adapters show.
     */
    private ClassPhotoSearch mData;
    private RecyclerView rv_search;
    private RecyclerView rv_random;
    private RecyclerView rv_sort;
    private EditText ev_search;
    /**
     * Last keyword sent through the keyboard search action; stays null until the first such
     * search, and is what the "more" page receives.
     */
    private String mKeyWord;

    public static Intent newIntent(Context context, int class_id) {
        Intent intent = new Intent(context, ClassPhotoSearchActivity.class);
        // The class id travels under the "id" key, which processLogic reads back.
        intent.putExtra("id", class_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_photo_search);
    }

    @Override
    protected ClassPhotoSearchPresenter createPresenter() {
        return new ClassPhotoSearchPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_search = get(R.id.ev_search);
        rv_search = get(R.id.rv_search);
        LinearLayoutManager searchManager = new GridLayoutManager(mContext, 3);
        rv_search.setLayoutManager(searchManager);
        // The 3 passed here matches the three-column grid layout.
        mSearchAdapter = new ClassPhotoAdapter(this, 3, new ArrayList<>());
        rv_search.setAdapter(mSearchAdapter);

        rv_random = get(R.id.rv_random);
        LinearLayoutManager randomManager = new GridLayoutManager(mContext, 3);
        rv_random.setLayoutManager(randomManager);
        mGridAdapter = new ClassAlbumSearchGridAdapter(this, new ArrayList<>());
        rv_random.setAdapter(mGridAdapter);

        rv_sort = get(R.id.rv_sort);
        LinearLayoutManager sortManager = new LinearLayoutManager(mContext);
        rv_sort.setLayoutManager(sortManager);
        mVerAdapter = new ClassAlbumSearchVerAdapter(this, new ArrayList<>());
        rv_sort.setAdapter(mVerAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.tv_more).setOnClickListener(this);

        // Only the IME search action triggers a query; the typed text is trimmed, stored in
        // mKeyWord and sent.
        ev_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                EditUtils.hintKbTwo(this);
                onGetData(mKeyWord = ev_search.getText().toString().trim());
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            return false;
        });

        // Any photo tap opens the full result page for the keyword, not the tapped photo itself.
        mSearchAdapter.setOnItemClickListener(((adapter, view, position) -> {
            startActivity(ClassPhotoMoreActivity.newIntent(this, mClassId, mKeyWord));
        }));
        mGridAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mData != null && mData.category_list != null) {
                // A show_type of 1 marks a category that opens the class's child album home; any
                // other value opens the category page with its name, id and type.
                if (mData.category_list.get(position).show_type == 1) {
                    startActivity(ClassAlbumChildHomeActivity.newIntent(mContext, mClassId));
                } else {
                    startActivity(ClassAlbumCategoryActivity.newIntent(mContext, mData.category_list.get(position).category_name,
                            mClassId, mData.category_list.get(position).id, mData.category_list.get(position).type));
                }
            }
        });
        // Same routing as the grid, since both adapters are filled from the same category_list.
        mVerAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mData != null && mData.category_list != null) {
                if (mData.category_list.get(position).show_type == 1) {
                    startActivity(ClassAlbumChildHomeActivity.newIntent(mContext, mClassId));
                } else {
                    startActivity(ClassAlbumCategoryActivity.newIntent(mContext, mData.category_list.get(position).category_name,
                            mClassId, mData.category_list.get(position).id, mData.category_list.get(position).type));
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Defaults to 0 if the caller passed no id.
        mClassId = getIntent().getIntExtra("id", 0);
        // Initial load with an empty keyword, so categories show as a grid.
        onGetData("");
    }

    private void onGetData(String keyword) {
        if (mvpPresenter != null) {
            mvpPresenter.onGetClassPhotoSearch(mClassId, keyword);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_back) {
            finish();
        } else if (i == R.id.tv_more) {
            startActivity(ClassPhotoMoreActivity.newIntent(this, mClassId, mKeyWord));
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetClassPhotoSearchResp(String keyword, ClassPhotoSearch data) {
        // A null reply keeps whatever was shown before.
        if (data == null) {
            return;
        }
        mData = data;
        // The photo section is hidden when there are no matches, otherwise it shows the total
        // count and the returned photos.
        if (mData.picture_list == null || mData.picture_list.size() == 0) {
            get(R.id.search_layout).setVisibility(View.GONE);
        } else {
            setViewText(R.id.tv_count, data.picture_count + " 张照片");
            mSearchAdapter.setNewData(data.picture_list);
            get(R.id.search_layout).setVisibility(View.VISIBLE);
        }

        get(R.id.random_layout).setVisibility(View.GONE);
        get(R.id.sort_layout).setVisibility(View.GONE);
        // Both category sections stay hidden when there are no categories.
        if (mData.category_list == null || mData.category_list.size() == 0) {
            return;
        }
        // 无关键字时以网格展示分类，否则以列表展示
        if (TextUtils.isEmpty(keyword)) {
            get(R.id.random_layout).setVisibility(View.VISIBLE);
            mGridAdapter.setNewData(data.category_list);
        } else {
            get(R.id.sort_layout).setVisibility(View.VISIBLE);
            mVerAdapter.setNewData(data.category_list);
        }
    }

    @Override
    public void onGetPhotoSearchMoreResp(List<ClassPhoto> dataList) {

    }

}
