/*
 * Full-screen pager that previews the photos and videos of a post in progress, starting at a given
 * index, with a "current/total" counter. It works on the list it receives through the intent.
 * Deleting a page removes the item from that list and posts PostDeleteEvent with its index, and
 * the composing screen removes the same index from its own list. A video page shows its cover
 * image and a play button that opens the video player with the resource URL.
 */
package com.brameno.mdyjh.ui.activity.timeline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.model.event.PostDeleteEvent;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.view.HackyViewPager;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 预览录制的视频记录 和 选中的照片
 */

public class TimeLinePostPreviewActivity extends BaseActivity implements View.OnClickListener {

    private HackyViewPager viewPager;
    private ResPagerAdapter mAdapter;
    private List<TimeLinePost> mData;
    /**
     * Index of the current page counted from 0; the counter shows it plus 1.
     */
    private int preview_index = 0;
    public static Intent newIntent(Context mContext, List<TimeLinePost> res_list, int begin){
        Intent intent = new Intent(mContext, TimeLinePostPreviewActivity.class);
        intent.putParcelableArrayListExtra("res_list", new ArrayList<>(res_list));
        intent.putExtra("begin", begin);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_time_line_post_preview);
    }

    @Override
    protected void bindViews() {
        viewPager = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null){
            mData = intent.getParcelableArrayListExtra("res_list");
            preview_index = intent.getIntExtra("begin", 0);
            // If the list is missing or the start index is out of range, the method returns with
            // no adapter set, so the pager stays empty.
            if(mData == null || preview_index >= mData.size()){
                return;
            }
            mAdapter = new ResPagerAdapter(this, mData);
            viewPager.setAdapter(mAdapter);
            // For example, begin 2 with 5 items shows "3/5".
            setViewText(R.id.tv_index, String.valueOf(preview_index + 1) + "/" + mData.size());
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
                // Keeps the counter in step as the user swipes.
                preview_index = position;
                setViewText(R.id.tv_index, String.valueOf(preview_index + 1) + "/" + mData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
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
        int curPos = viewPager.getCurrentItem();
        mData.remove(curPos);
        // The index is taken before the list changes, so it matches the entry the composing screen
        // removes.
        EventBus.getDefault().post(new PostDeleteEvent(curPos));
        // finish() doesn't return, so the lines below still run; on an empty list, curPos becomes
        // −1 and then 0, and the counter reads "0/0".
        if(mData.size() == 0){
            finish();
        }
        /**重置指标*/
        mAdapter.notifyDataSetChanged();
        // Clamps after the last page is deleted. Deleting index 4 of 5 leaves 4 items and shows
        // "4/4"; deleting index 1 of 5 shows "2/4" on the page that moved into index 1.
        if(curPos >= mData.size()){
            curPos = mData.size() - 1;
        }
        curPos = curPos + 1;
        setViewText(R.id.tv_index, curPos + "/" + mData.size());
    }

    /**
     * Each page is inflated fresh from the shared list, and pages are never reused between
     * positions.
     */
    static class ResPagerAdapter extends PagerAdapter {

        private List<TimeLinePost> resArrayList;
        private Context context;

        public ResPagerAdapter(Context context, List<TimeLinePost> resList){
            this.context = context;
            this.resArrayList = resList;
        }

        @Override
        public int getCount() {
            return resArrayList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View itemView = View.inflate(context, R.layout.layout_adapter_image_preview, null);
            String url;
            // Type 2 is a video: the page shows the cover image with a play icon, and tapping the
            // icon opens the player for the resource URL.
            if(resArrayList.get(position).type == 2){
                itemView.findViewById(R.id.iv_video).setVisibility(View.VISIBLE);
                url = resArrayList.get(position).cover_img_url;
                itemView.findViewById(R.id.iv_video).setOnClickListener(view -> {
                    context.startActivity(TeachMaterialVideoActivity.newIntent(context, "", "", resArrayList.get(position).resource_url));
                });
            } else {
                itemView.findViewById(R.id.iv_video).setVisibility(View.GONE);
                url = resArrayList.get(position).resource_url;
            }
            PhotoView photoView = itemView.findViewById(R.id.iv_photo);
            Glide.with(context).load(url).into(photoView);
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a
            // deleted item's page disappears instead of staying cached.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The object returned by instantiateItem is the page view itself.
            return view == object;
        }
    }
}
