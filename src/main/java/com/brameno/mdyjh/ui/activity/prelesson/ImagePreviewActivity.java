/*
 * Shows a swipeable pager of image resources passed in the launch intent, starting at a chosen
 * page, with a one-based "current/total" counter. newIntent packs the list, the start index and an
 * is_public flag. processLogic unpacks them, shows or hides the more button from the flag, and
 * attaches the adapter only when the start index fits the list. The page listener keeps mBegin and
 * the counter in step with the shown page. Delete confirmation shows a progress dialog, and the
 * presenter's onError closes it with a failure toast.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.presenter.prelesson.ImagePreviewPresenter;
import com.brameno.mdyjh.ui.view.HackyViewPager;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IImagePreviewView;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseMvpActivity<ImagePreviewPresenter> implements
        IImagePreviewView, View.OnClickListener {

    private HackyViewPager mViewPager;
    private ArrayList<PreLessonRes> mDataList;
    /**
     * Index of the page being shown: first the requested start page, then each selected page.
     */
    private int mBegin;
    private AlbumPagerAdapter mAdapter;
    private ProcessDialog loadingDialog = null;

    public static Intent newIntent(Context context, boolean is_public, List<PreLessonRes> dataList, int begin){
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("is_public", is_public);
        intent.putExtra("begin", begin);
        // The list is copied because the extra must be an ArrayList. The ArrayList constructor
        // throws if dataList is null.
        intent.putParcelableArrayListExtra("res_list", new ArrayList<>(dataList));
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_res_preview);
    }

    @Override
    protected ImagePreviewPresenter createPresenter() {
        return new ImagePreviewPresenter(this);
    }

    @Override
    protected void bindViews() {
        mViewPager = get(R.id.view_pager);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mBegin = position;
                // Positions are zero-based, so page 0 of 5 items reads "1/5".
                setViewText(R.id.tv_index, (mBegin + 1) + "/" + mDataList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra counts as public and hides the more button.
            boolean is_public = getIntent().getBooleanExtra("is_public", true);
            if(is_public){
                get(R.id.iv_more).setVisibility(View.GONE);
            }else{
                get(R.id.iv_more).setVisibility(View.VISIBLE);
            }
            mDataList = intent.getParcelableArrayListExtra("res_list");
            mBegin = intent.getIntExtra("begin", 0);
            // If begin is equal to or past the list size, no adapter is set and the counter stays
            // unset.
            if(mDataList != null && mBegin < mDataList.size()){
                mAdapter = new AlbumPagerAdapter(this, mDataList);
                mViewPager.setAdapter(mAdapter);
                // The counter is set directly because setCurrentItem reports no page selection
                // when the page does not change, as with begin 0.
                setViewText(R.id.tv_index, (mBegin + 1) + "/" + mDataList.size());
                mViewPager.setCurrentItem(mBegin);
            }
        }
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
        }
        UserUtils.disableView(v);
    }

    private void onDelete(){
        DeleteDialog dialog = new DeleteDialog(this,
                "是否删除\r\n（删除将不可恢复）");
        // The listener runs when deletion is confirmed, and only does anything while a presenter
        // exists.
        dialog.setListener(() -> {
            if(mvpPresenter != null){
                showProgressDialog();
                mViewPager.getCurrentItem();
            }
        });
        dialog.show();
    }

    private void showProgressDialog() {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        // onError can arrive before any dialog was shown, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError() {
        dismissProgressDialog();
        showToast("删除失败，请检查网络");
    }

    /**
     * Each page inflates its own PhotoView and loads the item's resources_url with Glide. The list
     * is held by reference, so it is the same list the activity uses.
     */
    static class AlbumPagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<PreLessonRes> resArrayList;

        public AlbumPagerAdapter(Context context, ArrayList<PreLessonRes> resArrayList) {
            this.context = context;
            this.resArrayList = resArrayList;
        }

        @Override
        public int getCount() {
            return resArrayList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
            // existing views.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.layout_adapter_image_preview, null);
            PhotoView ivPhoto = (PhotoView) view.findViewById(R.id.iv_photo);
            Glide.with(context).load(resArrayList.get(position).resources_url).into(ivPhoto);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view itself is the page key, which is why destroyItem casts it back and
            // isViewFromObject compares by identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
