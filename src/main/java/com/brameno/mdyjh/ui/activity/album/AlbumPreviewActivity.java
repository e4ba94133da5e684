/*
 * Shows a swipeable full-screen pager over photos and videos passed in the intent, starting at a
 * given index, with back, delete and detail actions. processLogic reads the extras written by
 * either newIntent, binds AlbumPagerAdapter to mDataList and jumps to mBegin. The page listener
 * keeps mBegin and the "n/total" counter in step. Delete confirms through a dialog, picks a
 * presenter call from mId and mType, and shows a progress dialog until onError or a response
 * dismisses it. onDeleteClassPhotoResp removes the item from the list the adapter also holds and
 * sets RESULT_OK.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.album.ClassPhoto;
import com.brameno.mdyjh.presenter.album.AlbumPreviewPresenter;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.view.HackyViewPager;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IAlbumPreviewView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewActivity extends BaseMvpActivity<AlbumPreviewPresenter> implements IAlbumPreviewView, View.OnClickListener {
    /**
     * TYPE_ALBUM and TYPE_CHILD choose which delete request onDelete makes when an id is present.
     */
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_CHILD = 2;
    private HackyViewPager mViewPager;
    /**
     * Zero-based index of the shown page, taken from the intent and then updated on each page
     * change.
     */
    private int mBegin;
    private int mType;
    private AlbumPagerAdapter mAdapter;
    /**
     * The same list object is given to mAdapter, so removals here change what the pager shows
     * after notifyDataSetChanged.
     */
    private ArrayList<ClassPhoto> mDataList;
    private ProcessDialog loadingDialog = null;
    private int mClassId;
    private String mId;

    /**
     * Fixes the type to TYPE_ALBUM; the list is wrapped in an ArrayList because
     * putParcelableArrayListExtra only accepts that type.
     */
    public static Intent newIntent(Context context, int class_id, String category_id, List<ClassPhoto> dataList, int begin){
        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("type", TYPE_ALBUM);
        intent.putExtra("id", category_id);
        intent.putParcelableArrayListExtra("res_list", new ArrayList<>(dataList));
        intent.putExtra("begin", begin);
        return intent;
    }

    public static Intent newIntent(Context context, int type, int class_id, String id, List<ClassPhoto> dataList, int begin){
        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putParcelableArrayListExtra("res_list", new ArrayList<>(dataList));
        intent.putExtra("begin", begin);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_album_preview);
    }

    @Override
    protected AlbumPreviewPresenter createPresenter() {
        return new AlbumPreviewPresenter(this);
    }

    @Override
    protected void bindViews() {
        mViewPager = (HackyViewPager) get(R.id.view_pager);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_delete).setOnClickListener(this);
        get(R.id.iv_detail).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mBegin = position;
                // The expression is evaluated left to right, so the numbers are added before the
                // string is joined: position 2 of 5 shows "3/5".
                setViewText(R.id.tv_index,mBegin + 1 + "/" + mDataList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (null == intent)  return;
        mClassId = getIntent().getIntExtra("class_id", 0);
        mType = getIntent().getIntExtra("type", TYPE_ALBUM);
        mId = getIntent().getStringExtra("id");
        mDataList = intent.getParcelableArrayListExtra("res_list");
        mBegin = intent.getIntExtra("begin", 0);
        // With no list, or a start index at or past its end (begin 5 with 5 items), the pager gets
        // no adapter and no counter.
        if(mDataList == null || mBegin >= mDataList.size()) return;

        mAdapter = new AlbumPagerAdapter(this, mDataList);
        mViewPager.setAdapter(mAdapter);
        setViewText(R.id.tv_index,mBegin + 1 + "/" + mDataList.size());
        // Called after setAdapter, since the pager has no pages before that.
        mViewPager.setCurrentItem(mBegin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                onDelete();
                break;
            case R.id.iv_detail:
                // The detail URL is built by putting the current photo's id into a string resource
                // with MessageFormat; the index comes from the pager, not mBegin.
                startActivity(WebViewNoRefreshActivity.newIntent(this,
                        "照片详情", MessageFormat.format(getString(R.string.url_photo_details), mDataList.get(mViewPager.getCurrentItem()).id)));
                break;
        }
        UserUtils.disableView(v);
    }

    private void onDelete(){
        final DeleteDialog dialog = new DeleteDialog(this, "是否删除\r\n（删除将不可恢复）");
        dialog.setListener(() -> {
            if(mvpPresenter != null) {
                showProgressDialog();
                // The index is read at confirmation time and sent with the request;
                // onDeleteClassPhotoResp later receives a position to remove.
                int currentItem = mViewPager.getCurrentItem();
                // With an album or child id, the delete goes through that container, chosen by
                // mType; with no id, the photo is deleted by its own id.
                if(!TextUtils.isEmpty(mId)) {
                    if (mType == TYPE_CHILD) {
                        mvpPresenter.onDeleteChildPhoto(currentItem, mClassId, mId,
                                mDataList.get(currentItem).id);
                    } else {
                        mvpPresenter.onDeleteAlbumPhoto(currentItem, mClassId, mId,
                                    mDataList.get(currentItem).id);
                    }
                }else{
                    mvpPresenter.onDeleteClassPhoto(mDataList.get(currentItem).id, currentItem);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onError() {
        // The list stays as it was; only the progress dialog is closed.
        dismissProgressDialog();
        showToast("删除失败，请检查网络");
    }

    @Override
    public void onDeleteClassPhotoResp(int position) {
        mDataList.remove(position);
        // Removing the last item ends the screen with RESULT_OK.
        if(mDataList.size() == 0){
            setResult(RESULT_OK);
            finish();
        }
        // Because getItemPosition returns POSITION_NONE, every page is rebuilt here, so the
        // removed photo disappears.
        mAdapter.notifyDataSetChanged();
        // Clamps the counter when the last index was removed: deleting index 4 of 5 shows "4/4",
        // while deleting index 1 of 5 shows "2/4".
        if(position >= mDataList.size()){
            position = mDataList.size() - 1;
        }
        setViewText(R.id.tv_index, position + 1 + "/" + mDataList.size());
        dismissProgressDialog();
        // RESULT_OK tells the caller that at least one item was deleted.
        setResult(RESULT_OK);
    }

    private void showProgressDialog() {
        // The dialog is created once on first use and reused by later deletes.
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

    /**
     * Builds a fresh page view for each position from the shared photo list.
     */
    static class AlbumPagerAdapter extends PagerAdapter {
        private ArrayList<ClassPhoto> resArrayList;
        private Context context;

        public AlbumPagerAdapter(Context context, ArrayList<ClassPhoto> resArrayList) {
            this.context = context;
            this.resArrayList = resArrayList;
        }

        @Override
        public int getCount() {
            return resArrayList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(context, R.layout.layout_adapter_album_preview, null);
            // Type 2 items show a play icon that opens the video player with resource_url; for
            // other types the icon is hidden.
            if(resArrayList.get(position).type == 2) {
                view.findViewById(R.id.iv_video).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_video).setOnClickListener(v -> {
                    context.startActivity(TeachMaterialVideoActivity.newIntent(context, "",
                            "", resArrayList.get(position).resource_url));
                });
            }else{
                view.findViewById(R.id.iv_video).setVisibility(View.GONE);
            }
            PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);
            String picture_url;
            // Type 1 items always use picture_url, even when it is empty.
            if(resArrayList.get(position).type == 1){
                picture_url = resArrayList.get(position).picture_url;
            }else{
                // fall back to the resource itself when no cover picture is set
                picture_url = resArrayList.get(position).picture_url;
                if(TextUtils.isEmpty(picture_url)){
                    picture_url = resArrayList.get(position).resource_url;
                }
            }
            Glide.with(context).load(picture_url).into(photoView);
            // -1 for both sizes is MATCH_PARENT, so each page fills the pager.
            container.addView(view, -1, -1);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_desc.setText(resArrayList.get(position).desc);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages that the pager no longer keeps.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be recreated on notifyDataSetChanged, which the delete path
            // relies on.
            return POSITION_NONE;
        }
    }
}
