/*
 * Shows article items in row layouts picked from each item's type. Type 1 uses the three-image row
 * and type 2 the layout_3 row. Type 3 and unregistered types use the layout_2 row.
 * getDefItemViewType turns each item into a view type through type_list, and the library inflates
 * the matching layout. convert then picks the three-image or single-image binder by that view type
 * before filling the shared title, view count and date. Holders are ViewHoldVideo instances.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HomeArticle;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.ViewHoldVideo;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeArticleAdapter<T extends HomeArticle> extends BaseMultiItemQuickAdapter<T, ViewHoldVideo> {

    /**
     * This is the same value the library uses for its default view type, so positions mapped to it
     * get the layout passed to setDefaultViewTypeLayout.
     */
    private static final int DEFAULT_VIEW_TYPE = -255;
    /**
     * Records every type registered through addItemTypeList, so getDefItemViewType can tell
     * registered types from unknown ones.
     */
    private ArrayList<Integer> type_list;

    public HomeArticleAdapter(Context context, List<T> data) {
        super(data);
        type_list = new ArrayList<>();
        mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_home_article_2);
        addItemTypeList(1, R.layout.layout_adapter_home_article_1);
        addItemTypeList(2, R.layout.layout_adapter_home_article_3);
        addItemTypeList(3, R.layout.layout_adapter_home_article_2);
    }

    /**
     * Registers the layout with the library and remembers the type. A type added with addItemType
     * alone would be missing from type_list, and its items would fall back to the default layout.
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
        // An item that is not a MultiItemEntity, or that carries an unregistered type such as 7,
        // returns the default type rather than a type with no layout.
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
        // Every view type other than 1, including 2, 3 and the default, has a single iv_image.
        if (baseViewHolder.getItemViewType() != 1) {
            showOneImage(baseViewHolder, item);
        } else {
            showThreeImages(baseViewHolder, item);
        }
        showContent(baseViewHolder, item);
    }

    //显示文本
    private void showContent(BaseViewHolder baseViewHolder, HomeArticle data) {
        baseViewHolder.setText(R.id.tv_title, data.title);
        baseViewHolder.setText(R.id.tv_browse, NumberUtils.getBrowse(data.browse_count) + "人浏览");
        baseViewHolder.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(data.created_at, "yyyy.MM.dd HH:mm"));
    }

    //单图展示
    private void showOneImage(BaseViewHolder baseViewHolder, HomeArticle item) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
    }

    //三图展示
    private void showThreeImages(BaseViewHolder baseViewHolder, HomeArticle item) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_image_1);
        // Each slot is cleared when its URL is empty, so a recycled row does not keep a picture
        // from a previous article.
        if (!TextUtils.isEmpty(item.cover_img_url)) {
            Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(2)).into(imageView);
        } else {
            Glide.with(mContext).clear(imageView);
        }
        ImageView imageView1 = baseViewHolder.getView(R.id.iv_image_2);
        if (!TextUtils.isEmpty(item.cover_img_url1)) {
            Glide.with(mContext).load(item.cover_img_url1).apply(BitmapUtils.getRoundOption(2)).into(imageView1);
        } else {
            Glide.with(mContext).clear(imageView1);
        }
        ImageView imageView2 = baseViewHolder.getView(R.id.iv_image_3);
        if (!TextUtils.isEmpty(item.cover_img_url2)) {
            Glide.with(mContext).load(item.cover_img_url2).apply(BitmapUtils.getRoundOption(2)).into(imageView2);
        } else {
            Glide.with(mContext).clear(imageView2);
        }
    }
}
