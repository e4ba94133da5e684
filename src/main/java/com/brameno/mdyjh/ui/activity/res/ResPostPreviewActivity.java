/*
 * Shows a swipeable full-screen preview of ResPostBean items, starting at a chosen index, with a
 * counter such as "2/5" and a delete button. newIntent packs the list and start index into the
 * Intent, and processLogic reads them back, builds ResPagerAdapter over that same list object and
 * moves to the start page. Because the activity and adapter share mData, onDelete removes an item
 * from it, posts a PostDeleteEvent carrying the removed position, and then refreshes the pages and
 * counter. Type 2 items get a play icon that opens TeachMaterialVideoActivity with their
 * resource_url.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.model.ResPostBean;
import com.brameno.mdyjh.model.event.PostDeleteEvent;
import com.brameno.mdyjh.ui.view.HackyViewPager;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 资源图片视频大图列表预览
 */
public class ResPostPreviewActivity extends BaseActivity implements View.OnClickListener {
    private HackyViewPager viewPager;
    private int preview_index = 0;
    private ArrayList<ResPostBean> mData;
    private ResPagerAdapter mAdapter;

    /**
     * Copies the list into an ArrayList because putParcelableArrayListExtra accepts only that
     * type; begin is the zero-based page to open first.
     */
    public static Intent newIntent(Context context, List<ResPostBean> res_list, int begin) {
        Intent intent = new Intent(context, ResPostPreviewActivity.class);
        intent.putParcelableArrayListExtra("res_list", new ArrayList<>(res_list));
        intent.putExtra("begin", begin);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_res_post_preview);
    }

    @Override
    protected void bindViews() {
        viewPager = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (null != intent) {
            mData = intent.getParcelableArrayListExtra("res_list");
            preview_index = intent.getIntExtra("begin", 0);
            // Only a present list with begin below its size gets an adapter; otherwise the pager
            // stays empty and the counter is never set. Example: begin 4 with 3 items is skipped.
            if (null != mData && preview_index < mData.size()) {
                mAdapter = new ResPagerAdapter(this, mData);
                viewPager.setAdapter(mAdapter);
                // The counter is one-based: begin 0 of 3 items shows "1/3".
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
                viewPager.setCurrentItem(preview_index);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_delete).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Keeps preview_index in step with the swiped page so the counter follows it.
                preview_index = position;
                setViewText(R.id.tv_index, (preview_index + 1) + "/" + mData.size());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int res_id = v.getId();
        if (res_id == R.id.iv_back) {
            finish();
        } else if (res_id == R.id.iv_delete) {
            onDelete();
        }
        UserUtils.disableView(v);
    }


    private void onDelete() {
        // The removed position is the pager's current page, which both the event and the counter
        // refer to.
        int cur_index = viewPager.getCurrentItem();
        mData.remove(cur_index);

        EventBus.getDefault().post(new PostDeleteEvent(cur_index));

        // finish() does not return early, so the steps below still run: size 0 gives cur_index -1,
        // then 0, and the text "0/0".
        if (mData.size() == 0) {
            finish();
        }
        // This refresh drops the removed page only because getItemPosition returns POSITION_NONE,
        // which makes the pager rebuild every page instead of keeping old views.
        mAdapter.notifyDataSetChanged();
        // Turns the removed position into the one-based number of the page now shown. Example with
        // 3 items: deleting index 2 leaves size 2, clamps to 1, then shows "2/2"; deleting index 0
        // shows "1/2".
        if(cur_index >= mData.size()) {
            cur_index = mData.size()-1;
        }
        cur_index++;
        setViewText(R.id.tv_index, cur_index + "/" + mData.size());
    }

    /** 图片列表适配器 */
    static class ResPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<ResPostBean> resArrayList;

        public ResPagerAdapter(Context context, ArrayList<ResPostBean> list) {
            this.context = context;
            this.resArrayList = list;
        }

        @Override
        public int getCount() {
            return resArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a key to its view.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; the explicit MATCH_PARENT size is given when it is added
            // to the container below.
            View layout_photo = View.inflate(context, R.layout.layout_adapter_image_preview, null);
            if(resArrayList.get(position).type == 2) {
                layout_photo.findViewById(R.id.iv_video).setVisibility(View.VISIBLE);
                layout_photo.findViewById(R.id.iv_video).setOnClickListener((view) -> {
                    context.startActivity(TeachMaterialVideoActivity.newIntent(context, "",
                            "", resArrayList.get(position).resource_url));
                });
            }else{
                layout_photo.findViewById(R.id.iv_video).setVisibility(View.GONE);
            }
            PhotoView iv_preview = layout_photo.findViewById(R.id.iv_photo);
            // Every page shows cover_img_url in the zoomable PhotoView, whatever its type.
            Glide.with(context).load(resArrayList.get(position).cover_img_url).into(iv_preview);
            container.addView(layout_photo, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return layout_photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
