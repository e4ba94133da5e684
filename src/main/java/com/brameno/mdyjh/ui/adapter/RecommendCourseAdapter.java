/*
 * Binds a mixed feed of HomeRes items, each drawn with one of six row layouts chosen by its item
 * type. getDefItemViewType maps each item to a registered type or to DEFAULT_VIEW_TYPE, the
 * library inflates the matching layout, and convert dispatches on the holder's view type to a show
 * method. Every card row first goes through setSpace; the show methods then size the content frame
 * from the screen width and load the cover with Glide.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.JzvdStdAudio;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.JzvdStdVideo;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendCourseAdapter<T extends HomeRes> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * Fallback view type for items whose type was never registered or that do not implement
     * MultiItemEntity.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    /**
     * Types registered through addItemTypeList; getDefItemViewType checks this list to tell known
     * types from unknown ones.
     */
    private ArrayList<Integer> type_list = new ArrayList<>();

    public RecommendCourseAdapter(Context context, List<T> data) {

        super(data);

        mContext = context;

        // The default type is bound by showImageCenterView in convert, like type 1.
        setDefaultViewTypeLayout(R.layout.layout_adapter_image_center_recommend);

        addItemTypeList(HomeRes.TYPE_TITLE, R.layout.layout_adapter_home_res_title);
        addItemTypeList(HomeRes.TYPE_IMAGE_CENTER, R.layout.layout_adapter_image_center_recommend);
        addItemTypeList(HomeRes.TYPE_VIDEO, R.layout.layout_adapter_home_video_recommend);
        addItemTypeList(HomeRes.TYPE_AUDIO, R.layout.layout_adapter_home_audio_recommend);
        addItemTypeList(HomeRes.TYPE_IMAGE_LEFT, R.layout.layout_adapter_image_left_recommend);
        addItemTypeList(HomeRes.TYPE_IMAGE_MEETING, R.layout.layout_adapter_image_meeting_recommend);

    }

    /**
     * Registers the layout with the library and records the type, keeping the library's mapping
     * and type_list in step. Adding a type with addItemType alone would send its items to the
     * default layout.
     */
    private void addItemTypeList(int type, int layoutResId){

        addItemType(type, layoutResId);

        type_list.add(type);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);

    }

    @Override
    protected int getDefItemViewType(int position) {

        // Reads the entry as an Object, so an item that is not a MultiItemEntity falls back
        // instead of failing. For example, an item of unregistered type 99 returns
        // DEFAULT_VIEW_TYPE and is drawn with the image-center layout.
        Object item = mData.get(position);

        if (item instanceof MultiItemEntity){

            int type = ((MultiItemEntity) item).getItemType();

            if (type_list.contains(type)){

                return ((MultiItemEntity) item).getItemType();

            }else {

                return DEFAULT_VIEW_TYPE;
            }

        }else {

            return DEFAULT_VIEW_TYPE;
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

        // Dispatches on the holder's view type, not the item's, so types already rewritten by
        // getDefItemViewType reach the right binding. The default branch binds a title for any
        // other view type.
        switch (helper.getItemViewType()){

            case HomeRes.TYPE_TITLE:   //   标题

                showTitleView(helper, item);

                break;

            case DEFAULT_VIEW_TYPE:
            case HomeRes.TYPE_IMAGE_CENTER:   //  图片

                showImageCenterView(helper, item);

                break;

            case HomeRes.TYPE_VIDEO:   //  视频

                showVideoView(helper, item);

                break;

            case HomeRes.TYPE_AUDIO:   //  音频

                showAudioView(helper, item);

                break;

            case HomeRes.TYPE_IMAGE_LEFT:

                showImageLeftView(helper, item);

                break;

            case HomeRes.TYPE_IMAGE_MEETING:   //  会议

                showImageMeetingView(helper, item);

                break;

            default:  //  标题

                showTitleView(helper, item);

                break;
        }

    }

    /**
     * Gives card rows 15dp side padding and 5dp side margins. The cast requires ll_content's
     * params to be LinearLayout.LayoutParams, or a ClassCastException is thrown.
     */
    private void setSpace(BaseViewHolder helper){

        LinearLayout ll_content = helper.getView(R.id.ll_content);
        ll_content.setPadding(DensityUtils.dip2px(15),0, DensityUtils.dip2px(15),0);

        ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
        linearLayoutParams.setMargins(DensityUtils.dip2px(5), 0, DensityUtils.dip2px(5), 0);
        ll_content.setLayoutParams(layoutParams);

    }

    /**
     * Title rows show click_url in the description slot.
     */
    private void showTitleView(BaseViewHolder helper, HomeRes item){

        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_desc, item.click_url);

    }

    private void showImageLeftView(BaseViewHolder helper, HomeRes item){

        setSpace(helper);

        helper.setText(R.id.tv_title, item.title);

        ImageView iv_image = helper.getView(R.id.iv_image);

        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);

        helper.setText(R.id.tv_desc, item.feed_desc);

        // The tag is hidden when type_name is null or empty, and is shown with that text
        // otherwise.
        if (TextUtils.isEmpty(item.type_name)){

            helper.setGone(R.id.tv_tag, false);

        }else {

            helper.setGone(R.id.tv_tag, true);
            helper.setText(R.id.tv_tag, item.type_name);
        }

    }

    private void showImageCenterView(BaseViewHolder helper, final HomeRes item){

        setSpace(helper);

        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        // Height is 180/337 of the screen width less 30dp, multiplied before dividing to keep
        // integer precision: 1080px at density 3 gives (1080 - 90) * 180 / 337 = 528px.
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 180 / 337;
        fl_content.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_title, item.title);

        ImageView iv_image = helper.getView(R.id.iv_image);

        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);

        // A zero count blanks the text but leaves the view in place.
        if (item.browse_count != 0){

            helper.setText(R.id.tv_browse, NumberUtils.getBrowse(item.browse_count) + "浏览");
        }else {

            helper.setText(R.id.tv_browse, "");
        }

        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy.MM.dd HH:mm"));

        // The description is hidden when feed_desc is null or empty, so it takes no space.
        if (!TextUtils.isEmpty(item.feed_desc)){

            helper.setGone(R.id.tv_desc, true);
            helper.setText(R.id.tv_desc, item.feed_desc);

        }else {

            helper.setGone(R.id.tv_desc, false);
        }

    }

    private void showImageMeetingView(BaseViewHolder helper, final HomeRes item){

        setSpace(helper);

        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        // Uses a 157/310 ratio with 40dp removed: (1080 - 120) * 157 / 310 = 486px at 1080px and
        // density 3.
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40)) * 157 / 310;
        fl_content.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_title, item.title);

        helper.setText(R.id.tv_desc, item.feed_desc);

        ImageView iv_image = helper.getView(R.id.iv_image);

        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);

        if (TextUtils.isEmpty(item.type_name)){

            helper.setGone(R.id.tv_tag, false);

        }else {

            helper.setGone(R.id.tv_tag, true);
            helper.setText(R.id.tv_tag, item.type_name);

        }

    }

    private void showVideoView(BaseViewHolder helper, final HomeRes item){

        setSpace(helper);

        FrameLayout fl_content = helper.getView(R.id.fl_content);

        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 180 / 337;
        fl_content.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_title, item.title);

        helper.setText(R.id.tv_create, TimeUtils.secondTimeToString(item.created_at, "yyyy-MM-dd"));

        JzvdStdVideo video_player = helper.getView(R.id.video_player);

        video_player.setMuteVisibility(true);
        // click_url is the media source, the title is empty and the mode is normal screen. The
        // poster is loaded afterwards, without rounding, into the player's own poster view.
        video_player.setUp(item.click_url, "", Jzvd.SCREEN_NORMAL);

        Glide.with(mContext).load(item.cover_image_url).into(video_player.posterImageView);

    }

    private void showAudioView(BaseViewHolder helper, final HomeRes item){

        setSpace(helper);

        FrameLayout fl_content = helper.getView(R.id.fl_content);

        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 180 / 337;
        fl_content.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_title, item.title);

        JzvdStdAudio video_player = helper.getView(R.id.video_player);

        // Unlike the video row, no mute setting is made; click_url is again the media source and
        // the cover becomes the poster.
        video_player.setUp(item.click_url, "", Jzvd.SCREEN_NORMAL);

        Glide.with(mContext).load(item.cover_image_url).into(video_player.posterImageView);

    }

}
