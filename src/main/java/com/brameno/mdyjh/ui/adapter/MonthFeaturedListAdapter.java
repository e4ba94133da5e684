/*
 * Renders the items of one monthly featured section in two layouts chosen per item.
 * getDefItemViewType maps each item's reported type to a registered layout, falling back to a
 * default type that uses the type 1 layout. convert then sends type 2 items to a text-and-image
 * row with a separator and everything else to a large cover card sized from the screen width.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MonthFeaturedList;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.ViewHoldVideo;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MonthFeaturedListAdapter<T extends MonthFeaturedList> extends BaseMultiItemQuickAdapter<T, ViewHoldVideo> {
    /**
     * Returned for items whose type is not registered; it uses the layout passed to
     * setDefaultViewTypeLayout, the same one as type 1.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    /**
     * Types registered with a layout, kept alongside the library's own mapping so
     * getDefItemViewType can test membership.
     */
    private ArrayList<Integer> type_list = new ArrayList<>();

    public MonthFeaturedListAdapter(Context context, List<T> data) {
        super(data);
        this.mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_month_featured_1);
        addItemTypeList(1, R.layout.layout_adapter_month_featured_1);
        addItemTypeList(2, R.layout.layout_adapter_month_featured_2);
    }

    /**
     * Registers a layout for a type and records that type, so each registered type is recognized
     * when view types are resolved.
     */
    private void addItemTypeList(int type, @LayoutRes int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public ViewHoldVideo onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = mData.get(position);
        // Items that are not MultiItemEntity, or that report an unregistered type such as 3, get
        // the default type and the type 1 layout instead of a missing-layout lookup.
        if (item instanceof MultiItemEntity) {
            int type = ((MultiItemEntity) item).getItemType();
            if (type_list.contains(type)) {
                return type;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(ViewHoldVideo helper, T item) {
        // Any type other than 2, including the default type, is bound as a cover card.
        if (helper.getItemViewType() != 2) {
            showType1(helper, item);
        } else {
            showType2(helper, item);
        }
    }

    private void showType1(BaseViewHolder helper, MonthFeaturedList mdData) {
        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = fl_content.getLayoutParams();
        // Card width is the screen width minus 46dp; height keeps a 314:352 ratio, e.g. a 1080px
        // screen at density 3 gives width 1080-138=942 and height 942*352/314=1056.
        params.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(46);
        params.height = params.width * 352 / 314;
        fl_content.setLayoutParams(params);

        ImageView iv_cover = helper.getView(R.id.iv_cover);
        Glide.with(mContext).load(mdData.cover_img_url).apply(BitmapUtils.getRoundOption(10)).into(iv_cover);
    }

    private void showType2(BaseViewHolder helper, MonthFeaturedList mdData) {
        helper.setText(R.id.tv_title, mdData.title);
        helper.setText(R.id.tv_desc, mdData.see_content_desc);
        helper.setText(R.id.tv_type, mdData.label_name);
        helper.setText(R.id.tv_go, mdData.button_name);
        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(mdData.cover_img_url).apply(BitmapUtils.getRoundOption(10)).into(iv_image);
        View bottomLine = helper.getView(R.id.bottomLine);
        // The null check lets layouts without a bottomLine view pass through; the separator is
        // hidden only on the last item of the list.
        if (null != bottomLine) {
            if (helper.getLayoutPosition() == (mData.size() - 1)) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
