/*
 * Lists follow-up posts under a topic, picking a text, single-image or image-grid layout from each
 * item's getItemType, with unregistered types falling back to the text layout. convert fills the
 * media part first, then the shared author, text, date, counters and badges. A like change goes
 * through notifyItem, which sends a payload so onBindViewHolder refreshes only the like and reply
 * counters instead of rebinding the row. Taps on the nested image grid are forwarded to the row.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.TopicDetailsFollow;
import com.brameno.mdyjh.model.topic.TopicImage;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicFollowAdapter<T extends TopicDetailsFollow> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * Returned for items whose type was never registered, so they use the layout set by
     * setDefaultViewTypeLayout.
     */
    private final static int DEFAULT_VIEW_TYPE = -0xff;

    private onItemClick mListener;
    /**
     * Holds the types registered through addItemTypeList, so getDefItemViewType can reject any
     * other type.
     */
    private ArrayList<Integer> type_list;

    public TopicFollowAdapter(Context context, List<T> data) {
        super(data);
        type_list = new ArrayList<>();
        mContext = context;
        // Type 1 and the default share the text layout, while types 3 and 4 share the multi-image
        // layout.
        setDefaultViewTypeLayout(R.layout.layout_adapter_topic_follow_text);
        addItemTypeList(1, R.layout.layout_adapter_topic_follow_text);
        addItemTypeList(2, R.layout.layout_adpater_topic_follow_image);
        addItemTypeList(3, R.layout.layout_adpater_topic_follow_images);
        addItemTypeList(4, R.layout.layout_adpater_topic_follow_images);
    }

    /**
     * Registers the layout with the base adapter and records the type for later lookups.
     */
    private void addItemTypeList(int type, int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Returns the item's own type only when it is one of the registered 1 to 4. Anything else,
     * including an item that is not a MultiItemEntity, gets DEFAULT_VIEW_TYPE, so for example type
     * 7 renders as text.
     */
    @Override
    protected int getDefItemViewType(int position) {
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int type = ((MultiItemEntity) item).getItemType();
            if (type_list.contains(type))
                return type;
        }
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * Callback carrying a position and a view tag. setListener stores it in mListener.
     */
    public interface onItemClick {
        void onClick(int position, String view_tag);
    }

    public void setListener(onItemClick  listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Switches on the holder's view type rather than the item, so type 1 and unregistered
        // types skip the media step and bind only the shared content.
        switch (helper.getItemViewType()) {
            case 2:
                showOneImage(helper, item);
                break;
            case 3:
            case 4:
                showImages(helper, item);
                break;
        }
        showContent(helper, item);
    }

    private void showContent(BaseViewHolder helper, TopicDetailsFollow item) {
        // Registers iv_more and tv_approve as child clicks for the host to handle.
        helper.addOnClickListener(R.id.iv_more);
        helper.addOnClickListener(R.id.tv_approve);
        Glide.with(mContext).load(item.portrait_url).apply(BitmapUtils.getDefaultHead()).into((ImageView) helper.getView(R.id.iv_header));
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_title, item.content);
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy.MM.dd HH:mm"));
        helper.setText(R.id.tv_replay, String.valueOf(item.follow_comment_count));

        // The selected state of tv_approve reflects is_like == 1.
        if (item.is_like == 1) {
            helper.getView(R.id.tv_approve).setSelected(true);
        } else {
            helper.getView(R.id.tv_approve).setSelected(false);
        }
        helper.setText(R.id.tv_approve, String.valueOf(item.follow_like_count));

        // Both activity badges appear only when is_beautiful_teacher is 1. setVisible keeps their
        // space when they are hidden.
        if (item.is_beautiful_teacher == 1) {
            helper.setVisible(R.id.iv_head_activity, true);
            helper.setVisible(R.id.iv_activity, true);
        } else {
            helper.setVisible(R.id.iv_head_activity, false);
            helper.setVisible(R.id.iv_activity, false);
        }
    }

    private void showOneImage(BaseViewHolder helper, TopicDetailsFollow item) {
        // Does nothing when the resource list is null or empty.
        if(item != null && item.resources_list != null && item.resources_list.size() > 0) {
            TopicImage image = item.resources_list.get(0);
            String url;
            // Only the first resource is shown. Type 1 hides iv_video and uses resource_url, other
            // types show the badge and use cover_image_url, and either URL then passes through
            // addZoomImage.
            if (image.type == 1) {
                helper.setGone(R.id.iv_video,false);
                url = image.resource_url;
            } else {
                helper.setGone(R.id.iv_video,true);
                url = image.cover_image_url;
            }
            url =  BitmapUtils.addZoomImage(url);
            Glide.with(mContext).load(url).apply(BitmapUtils.getRoundOption(4)).into((ImageView) helper.getView(R.id.iv_image));
        }
    }

    private void showImages(BaseViewHolder helper, TopicDetailsFollow item) {
        if(item != null && item.resources_list != null && item.resources_list.size() > 0) {
            RecyclerView mImageRV = helper.getView(R.id.rv_image);
            // The column count is the resource count capped at 3. For example, 2 images give two
            // columns, and 5 images give three columns over two rows.
            int num = item.resources_list.size();
            if (num > 3) {
                num = 3;
            }
            mImageRV.setLayoutManager(new GridLayoutManager(mContext, num));
            // forward taps on the image grid to the item itself
            mImageRV.setOnTouchListener((v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    helper.itemView.performClick();
                }
                return false;
            });
            // A new TopicImageAdapter is built over the same resource list on every bind.
            TopicImageAdapter mImageAdapter = new TopicImageAdapter(mContext, item.resources_list);
            mImageRV.setAdapter(mImageAdapter);
        }
    }

    /**
     * Adds the header count because adapter positions include headers. It passes payload 0 so
     * onBindViewHolder takes the partial path.
     */
    public void notifyItem(int position) {
        notifyItemChanged(position + getHeaderLayoutCount(), 0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind through convert. Any payload updates only the
        // like state and the two counters.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Converts the adapter position back to a data index. Header rows give a negative
            // index and are left untouched.
            int index = position - getHeaderLayoutCount();
            if(index >= 0) {
                // 设置值
                if (mData.get(index).is_like == 1) {
                    holder.getView(R.id.tv_approve).setSelected(true);
                } else {
                    holder.getView(R.id.tv_approve).setSelected(false);
                }
                holder.setText(R.id.tv_approve, String.valueOf(mData.get(index).follow_like_count));
                holder.setText(R.id.tv_replay, String.valueOf(mData.get(index).follow_comment_count));
            }
        }
    }

}
