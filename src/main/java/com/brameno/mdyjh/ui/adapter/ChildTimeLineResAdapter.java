/*
 * Timeline adapter with two row kinds: image posts and evaluation records. getDefItemViewType
 * keeps an item's type when registered and otherwise falls back to DEFAULT_VIEW_TYPE, whose layout
 * is the image layout. convert dispatches on the holder's view type, so a fallback row gets the
 * image layout but no data. Image rows are sized from the screen width at a fixed ratio and show a
 * label, a description, a photo count and the uploader. Evaluation rows show stage, term and
 * status, plus age, height and weight formatted through string resources, and the evaluator.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.timeline.HomeTimeLineDetail;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ChildTimeLineResAdapter<T extends HomeTimeLineDetail> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Fallback type for items whose type was not registered through addItemTypeList.
     */
    private static final int DEFAULT_VIEW_TYPE = -255;
    private ArrayList<Integer> type_list = new ArrayList<>();

    public ChildTimeLineResAdapter(Context context, List<T> data) {
        super(data);
        mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_time_line_image);
        addItemTypeList(HomeTimeLineDetail.TYPE_IMAGE, R.layout.layout_adapter_time_line_image);
        addItemTypeList(HomeTimeLineDetail.TYPE_EVALUATION, R.layout.layout_adapter_time_line_evaluation);
    }

    /**
     * Records the type in type_list as well as the library map; getDefItemViewType only honours
     * types found in type_list.
     */
    private void addItemTypeList(int viewType, int layoutResId) {
        addItemType(viewType, layoutResId);
        type_list.add(viewType);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Items that are not MultiItemEntity, or whose type is neither TYPE_IMAGE nor
        // TYPE_EVALUATION, resolve to DEFAULT_VIEW_TYPE.
        Object obj = mData.get(position);
        if (obj instanceof MultiItemEntity) {
            int itemType = ((MultiItemEntity) obj).getItemType();
            if (type_list.contains(itemType)) {
                return itemType;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder helper, T resData) {
        // DEFAULT_VIEW_TYPE reaches the default branch, so such rows bind nothing.
        switch (helper.getItemViewType()) {
            case HomeTimeLineDetail.TYPE_IMAGE:
                showImageView(helper, resData);
                break;
            case HomeTimeLineDetail.TYPE_EVALUATION:
                showTestView(helper, resData);
                break;
            default:
                break;
        }
    }

    private void showImageView(BaseViewHolder helper, HomeTimeLineDetail data) {
        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        // Height is (screen width - 40dp) × 286 / 321 in integer pixels, multiplying before
        // dividing to keep precision. For example, with a 1080px screen and dip2px(40) giving 120:
        // 960 × 286 = 274560, and 274560 / 321 = 855 after truncation.
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40)) * 286 / 321;
        fl_content.setLayoutParams(layoutParams);
        // A fixed suffix is appended to cover_img_url before loading; the evaluation view loads
        // the URL without it.
        Glide.with(mContext).load(data.cover_img_url + "/m414a").into((ImageView) helper.getView(R.id.iv_image));
        // An empty or null label hides the flag. Otherwise the flag is shown with the text, so
        // recycled rows are reset either way.
        if (TextUtils.isEmpty(data.label_name)) {
            helper.setGone(R.id.tv_flag, false);
        } else {
            helper.setGone(R.id.tv_flag, true);
            helper.setText(R.id.tv_flag, data.label_name);
        }
        // The description view follows the same rule: hidden when empty or null, shown with the
        // text otherwise.
        if (TextUtils.isEmpty(data.description)) {
            helper.setGone(R.id.tv_title, false);
        } else {
            helper.setGone(R.id.tv_title, true);
            helper.setText(R.id.tv_title, data.description);
        }
        // The count is shown followed by the unit character for pictures.
        helper.setText(R.id.tv_num, data.resouce_count + "张");
        // The uploader's role comes from UserUtils.onGetParentRole(child_relation), followed by
        // the release time.
        helper.setText(R.id.tv_from, "来自" + UserUtils.onGetParentRole(data.child_relation) + "的上传 " + data.release_time);
    }

    private void showTestView(BaseViewHolder helper, HomeTimeLineDetail data) {
        helper.setText(R.id.tv_eval_stage, data.eval_rank);
        helper.setText(R.id.tv_eval_term, data.eval_term);
        helper.setText(R.id.tv_eval_status, data.eval_status);
        // Age, height and weight are each substituted into their own string pattern by
        // MessageFormat.
        helper.setText(R.id.tv_eval_age, MessageFormat.format(mContext.getString(R.string.age_is), data.child_age));
        helper.setText(R.id.tv_eval_height, MessageFormat.format(mContext.getString(R.string.height_is), data.child_height));
        helper.setText(R.id.tv_eval_weight, MessageFormat.format(mContext.getString(R.string.weight_is), data.child_weight));
        helper.setText(R.id.tv_eval_from, UserUtils.onGetParentRole(data.child_relation) + "于" + data.release_time + "进行评测");
        // tv_eval_image must be an ImageView in the evaluation layout for this cast to succeed.
        Glide.with(mContext).load(data.cover_img_url).into((ImageView) helper.getView(R.id.tv_eval_image));
    }
}
