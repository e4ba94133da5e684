/*
 * Full-screen pager preview of GrowImage items, with deletion of the image on screen. newIntent
 * copies the list into a parcelable extra. processLogic drops the first element, so the begin
 * index counts from the second item of the list passed in, and binds the rest to ResPagerAdapter.
 * Delete asks for confirmation, then the presenter deletes by image id and reports back the pager
 * position. That position is removed from the list and posted on EventBus as pos+1, the index in
 * the list passed in. The tv_index label shows the 1-based position over the current count.
 */
package com.brameno.mdyjh.ui.activity.grow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.event.PostDeleteEvent;
import com.brameno.mdyjh.model.grow.GrowImage;
import com.brameno.mdyjh.presenter.grow.GrowImagePreviewPresenter;
import com.brameno.mdyjh.ui.view.HackyViewPager;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.grow.IGrowImagePreviewView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GrowImagePreviewActivity extends BaseMvpActivity<GrowImagePreviewPresenter> implements IGrowImagePreviewView, View.OnClickListener {
    private HackyViewPager viewPager;
    private ResPagerAdapter mAdapter;
    /**
     * Position of the visible page; starts at the begin extra and follows page changes.
     */
    private int preview_index = 0;
    private List<GrowImage> mData;
    private ProcessDialog loadingDialog = null;

    public static Intent newIntent(Context context, List<GrowImage> res_list, int begin) {
        Intent intent = new Intent(context, GrowImagePreviewActivity.class);
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type.
        intent.putParcelableArrayListExtra("res_list", new ArrayList<>(res_list));
        intent.putExtra("begin", begin);
        return intent;
    }

    @Override
    protected GrowImagePreviewPresenter createPresenter() {
        return new GrowImagePreviewPresenter(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_grow_image_preview);
    }

    @Override
    protected void bindViews() {
        viewPager = get(R.id.view_pager);

    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            mData = intent.getParcelableArrayListExtra("res_list");
            if(mData.size() > 0) {
                // The first element is never shown. For example, a list of four with begin 0 opens
                // on the second item, labelled 1/3.
                mData.remove(0);
            }
            preview_index = intent.getIntExtra("begin", 0);
            // A begin index past the end leaves the pager without an adapter, and the delete guard
            // then does nothing.
            if (mData == null || preview_index >= mData.size()) {
                return;
            }
            mAdapter = new ResPagerAdapter(this, mData);
            viewPager.setAdapter(mAdapter);
            setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
            viewPager.setCurrentItem(preview_index);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_delete).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                preview_index = position;
                // The label is 1-based: position 0 of 3 shows 1/3.
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_delete) {
            onDelete();
        }
        UserUtils.disableView(v);
    }

    private void onDelete() {
        DeleteDialog deleteDialog = new DeleteDialog(this, "是否删除（删除将不可恢复）");
        deleteDialog.setListener(() -> {
            if (mvpPresenter != null) {
                // Takes the pager's item at the moment of confirming and passes it along, so the
                // response names the same position.
                int index = viewPager.getCurrentItem();
                if (mAdapter == null || index >= mData.size()) {
                    return;
                }
                showProgressDialog();
                // The dialog stays up until onDeleteGrowEvaluateImageResp or onError dismisses it.
                mvpPresenter.onDeleteGrowEvaluateImage(index, mData.get(index).id);
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onError() {
        dismissProgressDialog();
        showToast("删除失败，请检查网络");
    }

    @Override
    public void onDeleteGrowEvaluateImageResp(int pos) {
        mData.remove(pos);
        // pos+1 maps back to the list given to newIntent, since processLogic removed its first
        // element.
        EventBus.getDefault().post(new PostDeleteEvent(pos+1));
        if(mData.size() == 0) {
            finish();
        }

        // Because getItemPosition reports POSITION_NONE, this rebuilds every page, so the deleted
        // image disappears.
        mAdapter.notifyDataSetChanged();
        // Clamps to the last item when the deleted one was at the end. For example, deleting
        // position 2 of 3 leaves 2 items; pos becomes 1, then 2, and the label reads 2/2.
        if (pos >= mData.size()) {
            pos = mData.size() - 1;
        }
        pos++;
        setViewText(R.id.tv_index, pos + "/" + mData.size());

        dismissProgressDialog();
    }

    private void showProgressDialog() {
        // Created once and reused for later deletes.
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
     * Holds the activity's own list, not a copy made here, so removals made in the activity appear
     * after notifyDataSetChanged.
     */
    static class ResPagerAdapter extends PagerAdapter {
        private Context context;
        private List<GrowImage> resArrayList;

        public ResPagerAdapter(Context context, List<GrowImage> resArrayList) {
            this.context = context;
            this.resArrayList = resArrayList;
        }

        @Override
        public int getCount() {
            return resArrayList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(context, R.layout.layout_adapter_image_preview, null);
            final String image_url = resArrayList.get(position).image_url;
            // Uses the remote image_url and falls back to the local path when the URL is null or
            // empty.
            final String imageSource = TextUtils.isEmpty(image_url) ? resArrayList.get(position).path : image_url;

            PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);

            Glide.with(context).load(imageSource).into(photoView);

            // Each page fills the pager; destroyItem removes this same view.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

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

        @Override
        public int getItemPosition(Object object) {
            // Always POSITION_NONE, so notifyDataSetChanged drops every page and none keeps
            // showing a deleted image.
            return POSITION_NONE;
        }
    }

}
