/*
 * Renders plan-step questions in three media layouts (image, video and audio) plus a text-only
 * fallback binding. Types 1 to 3 are registered with their layouts and also recorded in type_list.
 * getDefItemViewType asks each item for its type and maps anything unregistered to a default type
 * whose layout is the image layout. convert then switches on the holder's view type, and every
 * style method first calls showQuestion, so the question text, answer and child click targets are
 * always bound.
 */
package com.brameno.mdyjh.ui.adapter.prelesson;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PlanQuestion;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.ViewHoldVideo;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanStepQuestionAdapter<T extends PlanQuestion> extends BaseMultiItemQuickAdapter<T, ViewHoldVideo> {

    /**
     * Equals -255; returned for items whose type is not in type_list, so they reach the default
     * case of convert.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    /**
     * Mirrors the types passed to addItemType, so lookups here match the registered layouts.
     */
    private ArrayList<Integer> type_list;

    public PlanStepQuestionAdapter(Context context, List<T> data) {
        super(data);
        type_list = new ArrayList<>();
        this.mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_plan_step_question_image);
        addItemTypeList(1, R.layout.layout_adapter_plan_step_question_image);
        addItemTypeList(2, R.layout.layout_adapter_plan_step_question_video);
        addItemTypeList(3, R.layout.layout_adapter_plan_step_question_audio);
    }

    /**
     * Keeps registration and type_list in step; a type added through addItemType alone would still
     * resolve to the default type.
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
        // Items that are not a MultiItemEntity, or that report an unknown type such as 4, resolve
        // to DEFAULT_VIEW_TYPE.
        Object item = mData.get(position);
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
        // 1: image, 2: video, 3: audio
        switch (helper.getItemViewType()) {
            case 1:
                showImageStyle(helper, item);
                break;
            case 2:
                showVideoStyle(helper, item);
                break;
            case 3:
                showAudioStyle(helper, item);
                break;
            default:
                // Default-type rows are inflated from the default layout set in the constructor,
                // but only the question text is bound.
                showQuestion(helper, item);
                break;
        }
    }

    private void showQuestion(ViewHoldVideo helper, PlanQuestion item) {
        // Delete and change taps are reported through the adapter's item child click listener.
        helper.addOnClickListener(R.id.iv_delete, R.id.iv_change);
        helper.setText(R.id.tv_question, item.question);
        helper.setText(R.id.tv_answer, "答：" + item.answer);
    }

    private void showImageStyle(ViewHoldVideo helper, PlanQuestion item) {
        showQuestion(helper, item);
        FrameLayout layout = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Content spans the screen less 48dp at an 8:5 ratio; with 1080px and 144px of margin the
        // box is 936 by 585px.
        params.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(48);
        params.height = params.width * 5 / 8;
        layout.setLayoutParams(params);
        layout.setVisibility(View.VISIBLE);

        ImageView image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.resources_url).apply(BitmapUtils.getRoundDefaultOption(4)).into(image);
    }

    private void showVideoStyle(ViewHoldVideo helper, PlanQuestion item) {
        showQuestion(helper, item);

        FrameLayout layout = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(48);
        params.height = params.width * 5 / 8;
        layout.setLayoutParams(params);
        layout.setVisibility(View.VISIBLE);

        String cover_url = item.cover_img_url;
        // Without a cover image, the resource URL itself is handed to Glide.
        if (TextUtils.isEmpty(cover_url)) {
            cover_url = item.resources_url;
        }
        ImageView image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(cover_url).apply(BitmapUtils.getRoundDefaultOption(4)).into(image);
        helper.setText(R.id.tv_duration, TimeUtils.getDuringString(item.duration));
    }

    private void showAudioStyle(ViewHoldVideo helper, PlanQuestion item) {
        showQuestion(helper, item);
        helper.setText(R.id.tv_title, item.title);
    }
}
