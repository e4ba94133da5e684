/*
 * Lays out a feed of articles using a different layout per item type. getDefItemViewType maps each
 * item to its registered type, or to a fallback key whose layout is the article one, and convert
 * then dispatches on that resolved type rather than on the item. The three-image and right-image
 * binders both start with initBasicView, which fills the title, label flag, author, view count and
 * avatar. Types must be registered through addItemTypeList so that the type list and the library's
 * layout map stay in step.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Dynamics;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicsAdapter<T extends Dynamics> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * This is the same value the base multi-item adapter uses as its key for
     * setDefaultViewTypeLayout, so returning it selects the layout registered there.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    /**
     * Holds each type registered in the constructor; getDefItemViewType checks it to decide
     * whether an item's type has its own layout.
     */
    private ArrayList<Integer> type_list = new ArrayList<>();
    /**
     * Shared avatar options, so the same default image shows while loading and on failure.
     */
    private RequestOptions header_options = new RequestOptions()
            .placeholder(R.mipmap.md_yjh_sy_wd0)
            .error(R.mipmap.md_yjh_sy_wd0);

    public DynamicsAdapter(Context context,List<T> data) {
        super(data);
        mContext = context;

        // The article layout also serves as the fallback for items whose type is not registered
        // below.
        setDefaultViewTypeLayout(R.layout.layout_adapter_article);
        addItemTypeList(Dynamics.TYPE_IMAGE_THREE,R.layout.layout_adapter_atlas);
        addItemTypeList(Dynamics.TYPE_IMAGE_RIGHT,R.layout.layout_adapter_article);
        addItemTypeList(Dynamics.TYPE_VIDEO,R.layout.layout_adapter_media);
        addItemTypeList(Dynamics.TYPE_AUDIO,R.layout.layout_adapter_media);
        addItemTypeList(Dynamics.TYPE_LIVE,R.layout.layout_adapter_media);
    }

    /**
     * Registers the layout with the library and records the type, so that getDefItemViewType
     * returns this type instead of the fallback.
     */
    private void addItemTypeList(int type, @LayoutRes int layoutResId) {
        addItemType(type,layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Example: an item of type 99 is not in type_list, so this returns -0xff (-255), the row
        // inflates the article layout and initImageRight binds it; items that are not
        // MultiItemEntity take the same path.
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int itemType = ((MultiItemEntity)item).getItemType();
            if (type_list.contains(itemType)) {
                return itemType;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The switch uses the resolved view type, not the item's own type, so unknown items arrive
        // as the default value and are bound like the article layout they inflate.
        switch (helper.getItemViewType()) {
            case Dynamics.TYPE_IMAGE_THREE:
                initImageThree(helper,item);
                break;
            case DEFAULT_VIEW_TYPE:
            case Dynamics.TYPE_IMAGE_RIGHT:
                initImageRight(helper, item);
                break;
        }
    }

    private void initImageThree(BaseViewHolder helper, Dynamics item) {
        initBasicView(helper,item);

        helper.setText(R.id.tv_desc,item.news_desc);

        ImageView iv_image_1 = helper.getView(R.id.iv_image_1);
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(iv_image_1);

        ImageView iv_image_2 = helper.getView(R.id.iv_image_2);
        Glide.with(mContext).load(item.cover_image_url1).apply(BitmapUtils.getRoundOption(3)).into(iv_image_2);

        ImageView iv_image_3 = helper.getView(R.id.iv_image_3);
        Glide.with(mContext).load(item.cover_image_url2).apply(BitmapUtils.getRoundOption(3)).into(iv_image_3);
    }

    private void initImageRight(BaseViewHolder helper, Dynamics item){
        initBasicView(helper,item);

        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);
    }

    /**
     * Both outcomes of the label check set the flag's visibility because rows are recycled. A
     * label_type of 0 shows a bare title and hides the flag, while 1, 2 and 3 format the title
     * through text_space and show choice, hot or recommend text; 3 reuses the choice background.
     */
    private void initBasicView(BaseViewHolder helper, Dynamics item) {
        TextView tv_flag = helper.getView(R.id.tv_flag);
        if (item.label_type == 0) {
            helper.setText(R.id.tv_title,item.title);
            tv_flag.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_title, MessageFormat.format(mContext.getString(R.string.text_space),item.title));
            tv_flag.setVisibility(View.VISIBLE);
            if (item.label_type == 1) {
                tv_flag.setText(mContext.getString(R.string.text_choice));
                tv_flag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dynamics_choice));
            } else if (item.label_type == 2) {
                tv_flag.setText(mContext.getString(R.string.text_hot));
                tv_flag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dynamics_hot));
            } else if (item.label_type == 3) {
                tv_flag.setText(mContext.getString(R.string.text_recommend));
                tv_flag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dynamics_choice));
            }
        }

        helper.setText(R.id.tv_name,item.author);
        helper.setText(R.id.tv_browse, NumberUtils.getBrowse(item.browse_count));

        ImageView iv_header = helper.getView(R.id.iv_header);
        Glide.with(mContext).load(item.author_logo).apply(header_options).into(iv_header);

    }
}
