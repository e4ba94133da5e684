/*
 * Renders topic posts in one of several row layouts, chosen from each item's type. The constructor
 * registers types 1 to 4 and records them in type_list. getDefItemViewType returns an item's own
 * type only when it was registered, and otherwise falls back to the text layout. convert then
 * fills the media part by type (a single image for type 2, an image grid for types 3 and 4) and
 * always fills the shared text, count and comment parts.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.TopicHome;
import com.brameno.mdyjh.model.topic.TopicImage;
import com.brameno.mdyjh.ui.adapter.topic.TopicHomeFollowAdapter;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FeaturedTopicAdapter<T extends TopicHome> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * Returned for any item whose type is not in type_list, so such rows use the layout given to
     * setDefaultViewTypeLayout and get only the shared text binding.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    /**
     * Holds every type passed to addItemTypeList; getDefItemViewType checks membership here before
     * trusting an item's type.
     */
    private ArrayList<Integer> type_list = new ArrayList<>();

    public FeaturedTopicAdapter(Context context, List<T> data) {
        super(data);

        mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_featured_topic_text);
        addItemTypeList(1, R.layout.layout_adapter_featured_topic_text);
        addItemTypeList(2, R.layout.layout_adpater_featured_topic_image);
        addItemTypeList(3, R.layout.layout_adpater_featured_topic_images);
        // Types 3 and 4 share one layout and one binding path.
        addItemTypeList(4, R.layout.layout_adpater_featured_topic_images);
    }

    private void addItemTypeList(int type, int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = mData.get(position);
        // Items that do not implement MultiItemEntity also get DEFAULT_VIEW_TYPE.
        if (item instanceof MultiItemEntity) {
            int type = ((MultiItemEntity) item).getItemType();
            if (type_list.contains(type)) {
                return type;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T resData) {
        // Type 1 and the default type have no media to fill, so only showContent runs for them.
        switch (baseViewHolder.getItemViewType()) {
            case 2:
                showOneImage(baseViewHolder, resData);
                break;
            case 3:
            case 4:
                showImages(baseViewHolder, resData);
                break;
        }

        showContent(baseViewHolder, resData);
    }

    private void showContent(BaseViewHolder baseViewHolder, TopicHome data) {
        baseViewHolder.setText(R.id.tv_title, data.title);
        baseViewHolder.setText(R.id.tv_desc, data.talk_desc);
        baseViewHolder.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(data.created_at,
                "yyyy.MM.dd HH:mm"));
        baseViewHolder.setText(R.id.tv_people, NumberUtils.getBrowse(data.browse_count) + "人围观");

        // setGone with true shows the comment block and with false removes it from layout. When
        // the block is shown, a new layout manager and a new TopicHomeFollowAdapter are attached
        // on every bind.
        if (data.follow_list != null && data.follow_list.size() != 0) {
            baseViewHolder.setGone(R.id.ll_comment, true);

            RecyclerView recycler_view = baseViewHolder.getView(R.id.recycler_view);
            recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
            recycler_view.setAdapter(new TopicHomeFollowAdapter(mContext, data.follow_list));
        } else {
            baseViewHolder.setGone(R.id.ll_comment, false);
        }
    }

    private void showOneImage(BaseViewHolder baseViewHolder, TopicHome data) {
        if (data == null || data.resources_list == null || data.resources_list.size() <= 0) {
            return;
        }

        TopicImage topicImage = data.resources_list.get(0);

        String url;
        // Resource type 1 hides the video badge and loads resource_url directly. Any other type
        // shows the badge and loads cover_image_url instead.
        if (topicImage.type == 1) {
            baseViewHolder.setGone(R.id.iv_video, false);
            url = topicImage.resource_url;
        } else {
            baseViewHolder.setGone(R.id.iv_video, true);
            url = topicImage.cover_image_url;
        }

        Glide.with(mContext).load(url)
                .apply(BitmapUtils.getRoundOption(4))
                .into((ImageView) baseViewHolder.getView(R.id.iv_image));
    }

    private void showImages(BaseViewHolder baseViewHolder, TopicHome data) {
        if (data == null || data.resources_list == null || data.resources_list.size() <= 0) {
            return;
        }
        RecyclerView recycler_view = baseViewHolder.getView(R.id.rv_image);
        // The column count equals the image count, capped at 3: two images give two columns, and
        // five images give three columns over two rows.
        int spanCount = data.resources_list.size();
        if (spanCount > 3) {
            spanCount = 3;
        }
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        // 将图片区域的点击传递给整个条目
        recycler_view.setOnTouchListener((v, event) -> {
            // Only ACTION_UP triggers the row's click. Returning false lets the event continue to
            // the inner RecyclerView's own handling.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                baseViewHolder.itemView.performClick();
            }
            return false;
        });
        recycler_view.setAdapter(new FeaturedTopicImageAdapter(mContext, data.resources_list));
    }
}
