/*
 * Lists topics on a home feed, picking a text, single-image or image-grid layout from each item's
 * type, with unregistered types falling back to text. convert binds the media by view type, then
 * the shared content: author, a tag whose icon and label follow talk_type, title, description, PK
 * badge, date, browse count and a nested list of replies. Only iv_more is registered as a child
 * click. Taps on the image grid are passed to the row's own click.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicHomeAdapter<T extends TopicHome> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * Marks items whose type was not registered, so they use the default text layout.
     */
    private final static int DEFAULT_VIEW_TYPE = -0xff;

    private ArrayList<Integer> type_list;

    public TopicHomeAdapter(Context context, List<T> resDataList) {
        super(resDataList);
        type_list = new ArrayList<>();
        mContext = context;
        // Types 3 and 4 share the multi-image layout.
        setDefaultViewTypeLayout(R.layout.layout_adapter_topic_home_text);
        addItemTypeList(1, R.layout.layout_adapter_topic_home_text);
        addItemTypeList(2, R.layout.layout_adpater_topic_home_image);
        addItemTypeList(3, R.layout.layout_adpater_topic_home_images);
        addItemTypeList(4, R.layout.layout_adpater_topic_home_images);
    }

    private void addItemTypeList(int type, int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Returns the item's type only if it was registered through addItemTypeList. For example, type
     * 0, or an item that is not a MultiItemEntity, gets DEFAULT_VIEW_TYPE.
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

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Switches on the holder's view type, so type 1 and the default bind only the shared
        // content.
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

    private void showContent(BaseViewHolder helper, TopicHome item) {
        helper.addOnClickListener(R.id.iv_more);
        Glide.with(mContext).load(item.portrait_url).apply(BitmapUtils.getDefaultHead()).into((ImageView) helper.getView(R.id.iv_header));
        helper.setText(R.id.tv_name, item.nickname);
        TextView tv_tag = helper.getView(R.id.tv_tag);
        Drawable drawable;
        // A talk_type of 2 gets the teacher icon and label. Every other value gets the
        // official-topic icon and label.
        if (item.talk_type == 2) {
            drawable = mContext.getResources().getDrawable(R.mipmap.md_yjh_ht_v);
            tv_tag.setText("认证教师");
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.md_yjh_ht_gfht);
            tv_tag.setText("官方话题");
        }

        // setCompoundDrawables draws nothing useful without bounds, so the drawable is first sized
        // to its minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_tag.setCompoundDrawables(drawable, null, null, null);

        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_desc, item.talk_desc);

        // The PK icon shows only when is_pk is 1.
        if (item.is_pk == 1) {
            helper.setGone(R.id.iv_pk,true);
        } else {
            helper.setGone(R.id.iv_pk,false);
        }

        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy.MM.dd HH:mm"));
        // NumberUtils.getBrowse formats the count before the fixed suffix is appended.
        helper.setText(R.id.tv_people, NumberUtils.getBrowse(item.browse_count) + "人围观");

        // With no follow-ups the comment block is hidden. Otherwise a new vertical list backed by
        // TopicHomeFollowAdapter over follow_list is attached on every bind.
        if (item.follow_list == null || item.follow_list.size() == 0) {
            helper.setGone(R.id.ll_comment, false);
        } else {
            helper.setGone(R.id.ll_comment, true);
            RecyclerView mFollowRV = helper.getView(R.id.recycler_view);
            mFollowRV.setLayoutManager(new LinearLayoutManager(mContext));
            TopicHomeFollowAdapter mFollowAdapter = new TopicHomeFollowAdapter(mContext, item.follow_list);
            mFollowRV.setAdapter(mFollowAdapter);
        }
    }

    private void showOneImage(BaseViewHolder helper, TopicHome item) {
        // Skips binding when there are no resources.
        if(item != null && item.resources_list != null && item.resources_list.size() > 0) {
            TopicImage image = item.resources_list.get(0);
            String url;
            // Uses only the first resource. Type 1 hides the video badge and loads resource_url,
            // other types show it and load cover_image_url, and the URL is passed as is with
            // getCenterRoundOption(4).
            if (image.type == 1) {
                helper.setGone(R.id.iv_video, false);
                url = image.resource_url;
            } else {
                helper.setGone(R.id.iv_video, true);
                url = image.cover_image_url;
            }
            Glide.with(mContext).load(url).apply(BitmapUtils.getCenterRoundOption(4)).into((ImageView) helper.getView(R.id.iv_image));
        }
    }

    private void showImages(BaseViewHolder helper, TopicHome item) {
        if(item != null && item.resources_list != null && item.resources_list.size() > 0) {
            RecyclerView mImageRV = helper.getView(R.id.rv_image);
            // The column count is the resource count capped at 3. For example, 4 images give three
            // columns and a second row.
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
            TopicImageAdapter mImageAdapter = new TopicImageAdapter(mContext, item.resources_list);
            mImageRV.setAdapter(mImageAdapter);
        }
    }
}
