/*
 * Displays a mixed feed of HomeRes items, where each item's type selects a layout: a title header,
 * a video player, an audio player or an image card. getDefItemViewType maps registered types to
 * themselves and everything else to the default view type. convert dispatches on that view type
 * and sends TYPE_IMAGE_CENTER, TYPE_IMAGE_LEFT, TYPE_IMAGE_MEETING and unknown types to the
 * image-card binder. After binding, convert hides the bottom divider on the last data row. Video
 * and audio rows hand their player to the ViewHoldVideo holder.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.JzvdStdAudio;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.JzvdStdVideo;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.ViewHoldVideo;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeResAdapter<T extends HomeRes> extends BaseMultiItemQuickAdapter<T, ViewHoldVideo> {
    /**
     * This is the library's default view type value. Items mapped to it use
     * layout_adapter_image_center, which is set below.
     */
    private static final int DEFAULT_VIEW_TYPE = -255;
    /**
     * Holds the types registered through addItemTypeList. getDefItemViewType treats any type not
     * in this list as unknown.
     */
    private ArrayList<Integer> type_list;

    public HomeResAdapter(Context context, List<T> data) {
        super(data);
        type_list = new ArrayList<>();
        mContext = context;
        // The default and the three image types share this layout, so each of them has the views
        // that showImageCenterView looks up.
        setDefaultViewTypeLayout(R.layout.layout_adapter_image_center);
        addItemTypeList(HomeRes.TYPE_TITLE, R.layout.layout_adapter_home_res_title);
        addItemTypeList(HomeRes.TYPE_VIDEO, R.layout.layout_adapter_home_video);
        addItemTypeList(HomeRes.TYPE_AUDIO, R.layout.layout_adapter_home_audio);
        addItemTypeList(HomeRes.TYPE_IMAGE_CENTER, R.layout.layout_adapter_image_center);
        addItemTypeList(HomeRes.TYPE_IMAGE_LEFT, R.layout.layout_adapter_image_center);
        addItemTypeList(HomeRes.TYPE_IMAGE_MEETING, R.layout.layout_adapter_image_center);
    }

    /**
     * Keeps the library registration and type_list in step. A type added only with addItemType
     * would be mapped to the default view type.
     */
    private void addItemTypeList(int type, int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public ViewHoldVideo onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // For example, an item with an unlisted type returns DEFAULT_VIEW_TYPE and then reaches
        // the default branch of convert.
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int itemType = ((MultiItemEntity) item).getItemType();
            if (type_list.contains(itemType)) {
                return itemType;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(ViewHoldVideo baseViewHolder, T item) {
        switch (baseViewHolder.getItemViewType()) {
            case HomeRes.TYPE_TITLE:
                showTitleView(baseViewHolder, item);
                break;

            case HomeRes.TYPE_VIDEO:
                showVideoView(baseViewHolder, item);
                break;

            case HomeRes.TYPE_AUDIO:
                showAudioView(baseViewHolder, item);
                break;

            // Reached by the three image types and by DEFAULT_VIEW_TYPE.
            default:
                showImageCenterView(baseViewHolder, item);
                break;
        }
        // getView returns null when the inflated layout has no bottomLine, so the null check lets
        // layouts without a divider through.
        View bottom = baseViewHolder.getView(R.id.bottomLine);
        if (bottom != null) {
            // Only the row at the last data index hides its divider. With 5 items, position 4
            // hides it and positions 0 to 3 show it. The else branch restores visibility on
            // recycled rows.
            if (baseViewHolder.getLayoutPosition() == mData.size() - 1) {
                bottom.setVisibility(View.GONE);
            } else {
                bottom.setVisibility(View.VISIBLE);
            }
        }
    }

    //标题头部
    private void showTitleView(BaseViewHolder baseViewHolder, HomeRes item) {
        baseViewHolder.setText(R.id.tv_title, item.title);
        baseViewHolder.setText(R.id.tv_desc, item.click_url);
    }

    private void showImageLeftView(BaseViewHolder baseViewHolder, HomeRes item) {
        baseViewHolder.setText(R.id.tv_title, item.title);

        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);

        baseViewHolder.setText(R.id.tv_desc, item.feed_desc);
        if (TextUtils.isEmpty(item.type_name)) {
            baseViewHolder.setGone(R.id.tv_tag, false);
        } else {
            baseViewHolder.setGone(R.id.tv_tag, true);
            baseViewHolder.setText(R.id.tv_tag, item.type_name);
        }
    }

    private void showImageCenterView(BaseViewHolder baseViewHolder, final HomeRes item) {
        FrameLayout frameLayout = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // The height follows a 337:180 ratio of the screen width minus a margin. With a 1080 px
        // screen and dip2px(40) returning 120, 960 × 180 / 337 = 172800 / 337 = 512 px.
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40)) * 180 / 337;
        frameLayout.setLayoutParams(layoutParams);

        baseViewHolder.setText(R.id.tv_title, item.title);
        // An empty or null description hides the text view. The boolean passed to setGone means
        // visible, so true shows the view again on a recycled row.
        if (TextUtils.isEmpty(item.feed_desc)) {
            baseViewHolder.setGone(R.id.tv_desc, false);
        } else {
            baseViewHolder.setGone(R.id.tv_desc, true);
            baseViewHolder.setText(R.id.tv_desc, item.feed_desc);
        }

        // A zero count leaves the field blank instead of showing a formatted zero. The text is
        // still set, so a recycled row drops any older count.
        if (item.browse_count != 0) {
            baseViewHolder.setText(R.id.tv_browse, NumberUtils.getBrowse(item.browse_count) + "浏览");
        } else {
            baseViewHolder.setText(R.id.tv_browse, "");
        }
        baseViewHolder.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy.MM.dd HH:mm"));

        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
    }

    private void showImageMeetingView(BaseViewHolder baseViewHolder, final HomeRes item) {
        FrameLayout frameLayout = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40)) * 157 / 310;
        frameLayout.setLayoutParams(layoutParams);

        baseViewHolder.setText(R.id.tv_title, item.title);
        baseViewHolder.setText(R.id.tv_desc, item.feed_desc);
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
        if (TextUtils.isEmpty(item.type_name)) {
            baseViewHolder.setGone(R.id.tv_tag, false);
        } else {
            baseViewHolder.setGone(R.id.tv_tag, true);
            baseViewHolder.setText(R.id.tv_tag, item.type_name);
        }
    }

    //视频
    private void showVideoView(ViewHoldVideo baseViewHolder, final HomeRes item) {
        FrameLayout frameLayout = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // Uses the same 337:180 ratio as the image card but with a 30 dp margin. On a 1080 px
        // screen where dip2px(30) returns 90, 990 × 180 / 337 = 528 px.
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 180 / 337;
        frameLayout.setLayoutParams(layoutParams);

        baseViewHolder.setText(R.id.tv_title, item.title);
        baseViewHolder.setText(R.id.tv_create, TimeUtils.milliTimeToShortString(item.created_at, "yyyy.MM.dd HH:mm"));
        JzvdStdVideo jzvdStdVideo = baseViewHolder.getView(R.id.video_player);
        // The player is handed to the holder, and this call is why the adapter uses ViewHoldVideo
        // instead of a plain BaseViewHolder.
        baseViewHolder.setVideoView(jzvdStdVideo);
        jzvdStdVideo.setMuteVisibility(true);
        // click_url is the media source for video rows. It is passed with an empty title in the
        // normal, non-fullscreen screen mode.
        jzvdStdVideo.setUp(item.click_url, "", Jzvd.SCREEN_NORMAL);
        // The cover goes into the player's poster view, which shows before playback starts.
        Glide.with(mContext).load(item.cover_image_url).into(jzvdStdVideo.posterImageView);
    }

    //音频
    private void showAudioView(ViewHoldVideo baseViewHolder, final HomeRes item) {
        FrameLayout frameLayout = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 180 / 337;
        frameLayout.setLayoutParams(layoutParams);

        baseViewHolder.setText(R.id.tv_title, item.title);
        JzvdStdAudio jzvdStdAudio = baseViewHolder.getView(R.id.video_player);
        baseViewHolder.setVideoView(jzvdStdAudio);
        // Audio rows follow the same setup with JzvdStdAudio and click_url as the source, but they
        // do not call setMuteVisibility.
        jzvdStdAudio.setUp(item.click_url, "", Jzvd.SCREEN_NORMAL);
        Glide.with(mContext).load(item.cover_image_url).into(jzvdStdAudio.posterImageView);
    }
}
