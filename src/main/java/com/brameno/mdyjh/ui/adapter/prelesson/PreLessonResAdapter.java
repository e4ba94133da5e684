/*
 * Shows lesson resources in a list with four item layouts (image, video, audio and animation), and
 * each cell can show a check mark. The constructor registers each type with the base adapter and
 * also records it in type_list. getDefItemViewType uses that list to send unknown types to a
 * default type, which convert draws with the image style. setChoose stores a URL, and while
 * binding, any item whose resources_url equals it is flagged as checked. So it only affects rows
 * bound after the call.
 */
package com.brameno.mdyjh.ui.adapter.prelesson;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.ViewHoldVideo;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PreLessonResAdapter<T extends PreLessonRes> extends BaseMultiItemQuickAdapter<T, ViewHoldVideo> {
    /**
     * Returned for any item type not in type_list. It maps to the layout given to
     * setDefaultViewTypeLayout, which is the image layout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    /**
     * Holds every type passed to addItemTypeList. getDefItemViewType checks membership here.
     */
    private ArrayList<Integer> type_list;

    private boolean mIsChoose;  //是否可以点击选择

    /**
     * The resource URL to mark as chosen. Null or empty means no item is flagged by URL.
     */
    private String mResUrl;

    public PreLessonResAdapter(Context context, List<T> data, boolean is_choose) {
        super(data);
        type_list = new ArrayList<>();
        mContext = context;
        mIsChoose = is_choose;
        setDefaultViewTypeLayout(R.layout.layout_adapter_prelesson_res_image);
        addItemTypeList(1, R.layout.layout_adapter_prelesson_res_image);
        addItemTypeList(2, R.layout.layout_adapter_prelesson_res_video);
        addItemTypeList(3, R.layout.layout_adapter_prelesson_res_audio);
        addItemTypeList(4, R.layout.layout_adapter_prelesson_res_anim);
    }

    public void setChoose(String res_url){
        mResUrl = res_url;
    }
    /**
     * Keeps the base adapter's type-to-layout map and type_list in step. A type registered only
     * through addItemType would be missing from type_list and would still fall back to
     * DEFAULT_VIEW_TYPE.
     */
    private void addItemTypeList(int type, @LayoutRes int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public ViewHoldVideo onCreateViewHolder(ViewGroup parent, int viewType) {
        return  super.onCreateViewHolder(parent, viewType);
    }

    //    已注册的item type原样返回，否则返回默认类型
    @Override
    protected int getDefItemViewType(int position) {
        // An item that is not a MultiItemEntity, or whose type was never registered (for example
        // 7), gets DEFAULT_VIEW_TYPE instead of a type with no layout.
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int _type = ((MultiItemEntity)item).getItemType();
            if( type_list.contains(_type)){
                return _type;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(ViewHoldVideo baseViewHolder, T videoRes) {
        // The flag is only ever set here, never cleared. An item checked on an earlier bind stays
        // checked after mResUrl changes.
        if(!TextUtils.isEmpty(mResUrl) && mResUrl.equals(videoRes.resources_url)){
            videoRes.is_checked = true;
        }
        // Case 1 shares the default branch, so DEFAULT_VIEW_TYPE (-0xff, which is -255) also
        // renders in the image style.
        switch (baseViewHolder.getItemViewType()){
            case 1:
            default:
                showImageStyle(baseViewHolder, videoRes);
                break;
            case 2:
                showVideoStyle(baseViewHolder, videoRes);
                break;
            case 3:
                showAudioStyle(baseViewHolder, videoRes);
                break;
            case 4:
                showAnimStyle(baseViewHolder, videoRes);
                break;
        }
    }

    private void showImageStyle(ViewHoldVideo baseViewHolder, PreLessonRes videoRes) {
        FrameLayout fl_content = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        // The tile is square, with a side of one third of the screen width after 60dp are taken
        // off. For example, on a 1080px screen where dip2px(60) gives 180, the side is (1080 -
        // 180) / 3 = 300px.
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(60)) / 3;
        layoutParams.height = layoutParams.width;
        fl_content.setLayoutParams(layoutParams);

        Glide.with(mContext)
                .load(BitmapUtils.addZoomImage(videoRes.resources_url))
                .apply(BitmapUtils.getRoundDefaultOption(4))
                .into((ImageView)baseViewHolder.getView(R.id.iv_image));

        // The check mark is visible only when the adapter was built with is_choose true. Its
        // selected state follows is_checked.
        baseViewHolder.setGone(R.id.iv_check, mIsChoose);
        baseViewHolder.getView(R.id.iv_check).setSelected(videoRes.is_checked);
    }

    private void showVideoStyle(ViewHoldVideo baseViewHolder, PreLessonRes videoRes) {
        FrameLayout fl_content = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(60)) / 3;
        layoutParams.height = layoutParams.width;
        fl_content.setLayoutParams(layoutParams);

        // If a video has no cover image, the thumbnail is loaded from the resource URL itself.
        String cover_url = videoRes.cover_img_url;
        if(TextUtils.isEmpty(cover_url)) {
            cover_url = videoRes.resources_url;
        }
        Glide.with(mContext)
                .load(cover_url)
                .apply(BitmapUtils.getRoundDefaultOption(4))
                .into((ImageView)baseViewHolder.getView(R.id.iv_image));
        // The duration is formatted by TimeUtils.getDuringString before it is shown.
        baseViewHolder.setText(R.id.tv_duration, TimeUtils.getDuringString(videoRes.duration));
        baseViewHolder.setGone(R.id.iv_check, mIsChoose);
        baseViewHolder.getView(R.id.iv_check).setSelected(videoRes.is_checked);
    }

    private void showAudioStyle(ViewHoldVideo baseViewHolder, PreLessonRes videoRes) {
        baseViewHolder.setText(R.id.tv_title, videoRes.title);
        baseViewHolder.setText(R.id.tv_desc, videoRes.resources_desc);

        baseViewHolder.setGone(R.id.iv_check, mIsChoose);
        baseViewHolder.getView(R.id.iv_check).setSelected(videoRes.is_checked);
    }

    private void showAnimStyle(ViewHoldVideo baseViewHolder, PreLessonRes videoRes) {
        // Unlike the video style, this loads cover_img_url with no fallback to resources_url.
        Glide.with(mContext)
                .load(videoRes.cover_img_url)
                .apply(BitmapUtils.getRoundDefaultOption(4))
                .into((ImageView)baseViewHolder.getView(R.id.iv_image));

        baseViewHolder.setText(R.id.tv_title, videoRes.title);
        baseViewHolder.setText(R.id.tv_desc, videoRes.resources_desc);
        baseViewHolder.setGone(R.id.iv_check, mIsChoose);
        baseViewHolder.getView(R.id.iv_check).setSelected(videoRes.is_checked);
    }

}
