/*
 * Binds a mixed list of HomeRes items to recommendation rows, choosing one of six registered
 * layouts per item and falling back to the image-center layout for any type it does not know. The
 * constructor registers each type with both the base adapter and type_list. getDefItemViewType
 * checks every item's type against that list, and convert dispatches on the resulting view type to
 * one binder per layout. Every binder except the title one first calls setSpace to widen the row
 * content. The image-center, meeting, video and audio binders then size their media frame from the
 * screen width before filling texts and loading the cover through Glide.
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

public class RecommendMainAdapter<T extends HomeRes> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    // 默认的布局类型
    private static final int  DEFAULT_VIEW_TYPE           = -0xff;
    // 已注册的条目类型
    private ArrayList<Integer> type_list = new ArrayList<>();

    /**
     * Stores the context in the base-class field mContext because every binder uses it for Glide
     * and screen-width lookups. A type must be registered here, or its items fall back to the
     * default layout.
     */
    public RecommendMainAdapter(Context mContext, List<T> data) {
        super(data);
        this.mContext = mContext;
        // 设置默认布局
        setDefaultViewTypeLayout(R.layout.layout_adapter_image_center_recommend);
        // TYPE_TITLE has no case of its own in convert, so its rows reach the switch's default
        // branch and are bound by showTitleView.
        addItemTypeList(HomeRes.TYPE_TITLE, R.layout.layout_adapter_home_res_title);
        addItemTypeList(HomeRes.TYPE_IMAGE_CENTER, R.layout.layout_adapter_image_center_recommend);
        addItemTypeList(HomeRes.TYPE_VIDEO, R.layout.layout_adapter_home_video_recommend);
        addItemTypeList(HomeRes.TYPE_AUDIO, R.layout.layout_adapter_home_audio_recommend);
        addItemTypeList(HomeRes.TYPE_IMAGE_LEFT, R.layout.layout_adapter_image_left_recommend);
        addItemTypeList(HomeRes.TYPE_IMAGE_MEETING, R.layout.layout_adapter_image_meeting_recommend);
    }

    /**
     * Registers the layout with the base adapter and records the type in type_list, keeping the
     * two in step. A repeated type is added to the list twice, which contains still handles.
     */
    private void addItemTypeList(int type, int layoutResId){
        addItemType(type,layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent,viewType);
    }

    /**
     * A null item fails the instanceof test and, like any item whose type is missing from
     * type_list, gets DEFAULT_VIEW_TYPE. For example, an item reporting an unregistered type 99
     * becomes -255 and is shown with the image-center layout. The lookup is a linear scan over the
     * six registered types.
     */
    @Override
    protected int getDefItemViewType(int position) {
        T data = mData.get(position);
        //添加动态的ViewType
        if (data instanceof MultiItemEntity) {
            int itemType = ((MultiItemEntity) data).getItemType();
            if(type_list.contains(itemType))
                return itemType;
        }
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * Dispatches on the holder's view type rather than re-reading the item, so the binder matches
     * the layout the holder was inflated with.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, T resData) {
        // The default branch serves type 0; DEFAULT_VIEW_TYPE shares the image-center case.
        switch (baseViewHolder.getItemViewType()) {//判断ItemType，根据ItemType分别处理
            case DEFAULT_VIEW_TYPE:
            case HomeRes.TYPE_IMAGE_CENTER: // 图片上下布局
                showImageCenterView(baseViewHolder, resData);
                break;
            case HomeRes.TYPE_VIDEO: // 视频播放
                showVideoView(baseViewHolder, resData);
                break;
            case HomeRes.TYPE_AUDIO: // 语音播放
                showAudioView(baseViewHolder, resData);
                break;
            case HomeRes.TYPE_IMAGE_LEFT: // 图片左右布局
                showImageLeftView(baseViewHolder, resData);
                break;
            case HomeRes.TYPE_IMAGE_MEETING: // 会议活动布局
                showImageMeetingView(baseViewHolder, resData);
                break;
            default: // 标题布局
                showTitleView(baseViewHolder, resData);
                break;
        }
    }

    /**
     * 主页推荐资源设置左右间隔
     * @param baseViewHolder 数据项
     */
    private void setSpace(BaseViewHolder baseViewHolder){
        // Runs on every bind because holders are recycled; the values are fixed, so applying them
        // again changes nothing. Adds 15dp of side padding inside ll_content.
        LinearLayout llContent = baseViewHolder.getView(R.id.ll_content);
        llContent.setPadding(DensityUtils.dip2px(15), 0, DensityUtils.dip2px(15), 0);

        // The cast requires ll_content's parent to be a LinearLayout; any other parent would throw
        // ClassCastException here. Adds 5dp side margins outside the content.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dip2px(5), 0, DensityUtils.dip2px(5), 0);
        llContent.setLayoutParams(layoutParams);
    }

    /**
     * 标题布局
     * @param baseViewHolder 数据项
     * @param data 资源信息
     */
    private void showTitleView(BaseViewHolder baseViewHolder, HomeRes data) {
        baseViewHolder.setText(R.id.tv_title, data.title);
        // The title row's second line shows click_url, not a description.
        baseViewHolder.setText(R.id.tv_desc, data.click_url);
    }

    /**
     * 图片左右布局
     * @param baseViewHolder 数据项
     * @param data 资源信息
     */
    private void showImageLeftView(BaseViewHolder baseViewHolder, HomeRes data) {
        setSpace(baseViewHolder);
        baseViewHolder.setText(R.id.tv_title, data.title);
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
        baseViewHolder.setText(R.id.tv_desc, data.feed_desc);
        // Both branches set the tag's visibility so a recycled holder never keeps the previous
        // item's state; setGone(id, false) hides the view and true shows it.
        if (TextUtils.isEmpty(data.type_name)) {
            baseViewHolder.setGone(R.id.tv_tag, false);
        } else {
            baseViewHolder.setGone(R.id.tv_tag, true);
            baseViewHolder.setText(R.id.tv_tag, data.type_name);
        }
    }

    /**
     * 图片上下布局
     * @param baseViewHolder 数据项
     * @param data 资源信息
     */
    private void showImageCenterView(BaseViewHolder baseViewHolder, final HomeRes data) {
        setSpace(baseViewHolder);
        FrameLayout flContent = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = flContent.getLayoutParams();
        // Height follows a 337:180 ratio of the usable width, multiplying before dividing to keep
        // integer precision. Example: with a 1080px screen and dip2px(30) at 90, (1080 - 90) * 180
        // / 337 = 528px after integer division. The 30dp subtracted equals the two 15dp paddings
        // setSpace adds.
        params.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 180 / 337;
        flContent.setLayoutParams(params);

        baseViewHolder.setText(R.id.tv_title, data.title);
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
        // 浏览数（xxx浏览）
        if (data.browse_count != 0) {
            baseViewHolder.setText(R.id.tv_browse, NumberUtils.getBrowse(data.browse_count) + "浏览");
        } else {
            baseViewHolder.setText(R.id.tv_browse, "");
        }
        // 日期信息
        baseViewHolder.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(data.created_at, "yyyy.MM.dd HH:mm"));
        // A null or empty description hides the view, so the row collapses instead of showing a
        // blank line.
        if (!TextUtils.isEmpty(data.feed_desc)) {
            baseViewHolder.setGone(R.id.tv_desc, true);
            baseViewHolder.setText(R.id.tv_desc, data.feed_desc);
        } else {
            baseViewHolder.setGone(R.id.tv_desc, false);
        }
    }

    /**
     * 图片会议活动布局
     * @param baseViewHolder 数据项
     * @param data 资源信息
     */
    private void showImageMeetingView(BaseViewHolder baseViewHolder, final HomeRes data) {
        setSpace(baseViewHolder);
        FrameLayout flContent = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = flContent.getLayoutParams();
        // Meeting rows use a 310:157 ratio and subtract 40dp. Example: with a 1080px screen and
        // dip2px(40) at 120, (1080 - 120) * 157 / 310 = 486px.
        params.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40)) * 157 / 310;
        flContent.setLayoutParams(params);

        baseViewHolder.setText(R.id.tv_title, data.title);
        baseViewHolder.setText(R.id.tv_desc, data.feed_desc);
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
        // Same tag rule as the image-left row: hidden for a null or empty type_name.
        if (TextUtils.isEmpty(data.type_name)) {
            baseViewHolder.setGone(R.id.tv_tag, false);
        } else {
            baseViewHolder.setGone(R.id.tv_tag, true);
            baseViewHolder.setText(R.id.tv_tag, data.type_name);
        }
    }

    /**
     * 展示视频数据
     */
    private void showVideoView(BaseViewHolder baseViewHolder, final HomeRes data) {
        setSpace(baseViewHolder);
        FrameLayout flContent = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = flContent.getLayoutParams();
        // Video rows reuse the image-center frame height.
        params.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 180 / 337;
        flContent.setLayoutParams(params);

        baseViewHolder.setText(R.id.tv_title, data.title);
        baseViewHolder.setText(R.id.tv_create, TimeUtils.secondTimeToString(data.created_at, "yyyy-MM-dd"));
        JzvdStdVideo videoPlayer = baseViewHolder.getView(R.id.video_player);
        // Only the video binder shows the mute control; the audio binder leaves it untouched.
        videoPlayer.setMuteVisibility(true);
        // click_url is the media source, with an empty title and the player in normal
        // (non-fullscreen) mode.
        videoPlayer.setUp(data.click_url, "", Jzvd.SCREEN_NORMAL);
        // The poster gets no rounding option, unlike the image rows.
        Glide.with(mContext).load(data.cover_image_url).into(videoPlayer.posterImageView);
    }

    /**
     * 展示语音数据
     */
    private void showAudioView(BaseViewHolder baseViewHolder, final HomeRes data) {
        setSpace(baseViewHolder);
        FrameLayout flContent = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = flContent.getLayoutParams();
        params.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 180 / 337;
        flContent.setLayoutParams(params);

        baseViewHolder.setText(R.id.tv_title, data.title);
        // The audio layout must hold a JzvdStdAudio under the video_player id; the generic getView
        // cast fails otherwise.
        JzvdStdAudio audioPlayer = baseViewHolder.getView(R.id.video_player);
        audioPlayer.setUp(data.click_url, "", Jzvd.SCREEN_NORMAL);
        Glide.with(mContext).load(data.cover_image_url).into(audioPlayer.posterImageView);
    }
}
