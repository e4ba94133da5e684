/*
 * Binds plan-step resources to one row layout that switches between a cover block, a question
 * block and an audio title, depending on the item's resource type. Each branch sets the visibility
 * of all three blocks, so a recycled row cannot keep another type's content. Child click listeners
 * for the action and media icons are attached to every row.
 */
package com.brameno.mdyjh.ui.adapter.prelesson;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PlanStepRes;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class PlanStepResAdapter extends BaseItemDraggableAdapter<PlanStepRes, BaseViewHolder> {

    public PlanStepResAdapter(Context context, List<PlanStepRes> dataList) {
        super(R.layout.layout_adapter_plan_step_res, dataList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanStepRes item) {
        // Registered on every row even when a view ends up hidden; taps arrive through the
        // adapter's item child click listener.
        helper.addOnClickListener(R.id.iv_delete, R.id.iv_change, R.id.iv_image, R.id.iv_video, R.id.iv_audio,
                R.id.iv_animation);
        if (item.getResType() == PlanStepRes.TYPE_COVER) {
            helper.setGone(R.id.fl_cover, true);
            helper.setGone(R.id.ll_question, false);
            helper.setGone(R.id.tv_audio_title, false);
            FrameLayout layout = helper.getView(R.id.fl_cover);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // The cover keeps an 8:5 ratio over the screen width less 24dp; for example, 1080 - 72
            // = 1008 wide and 630 high.
            params.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(24);
            params.height = params.width * 5 / 8;
            layout.setLayoutParams(params);

            // All four media icons are reset first, then only those whose URL is non-empty are
            // shown, so icons from a previously bound item are cleared.
            helper.setGone(R.id.iv_image, false);
            helper.setGone(R.id.iv_video, false);
            helper.setGone(R.id.iv_audio, false);
            helper.setGone(R.id.iv_animation, false);
            if (!TextUtils.isEmpty(item.image_url)) {
                helper.setGone(R.id.iv_image, true);
            }
            if (!TextUtils.isEmpty(item.video_url)) {
                helper.setGone(R.id.iv_video, true);
            }
            if (!TextUtils.isEmpty(item.audio_url)) {
                helper.setGone(R.id.iv_audio, true);
            }
            if (!TextUtils.isEmpty(item.animation_url)) {
                helper.setGone(R.id.iv_animation, true);
            }

            // The cover source falls back in order: image URL, video cover, video URL, animation
            // cover; the last candidate is loaded even if it is empty too.
            String cover_url = item.image_url;
            if (TextUtils.isEmpty(cover_url)) {
                cover_url = item.video_cover_img_url;
            }
            if (TextUtils.isEmpty(cover_url)) {
                cover_url = item.video_url;
            }
            if (TextUtils.isEmpty(cover_url)) {
                cover_url = item.animation_cover_img_url;
            }
            ImageView cover = helper.getView(R.id.iv_cover);
            Glide.with(mContext).load(cover_url).apply(BitmapUtils.getRoundDefaultOption(4)).into(cover);
        } else if (item.getResType() == PlanStepRes.TYPE_QUESTION) {
            helper.setText(R.id.tv_answer, item.content);
            helper.setGone(R.id.fl_cover, false);
            helper.setGone(R.id.ll_question, true);
            helper.setGone(R.id.tv_audio_title, false);

            // The robot question is shown only when it has a title, and its answer row only when
            // content is also present.
            if (!TextUtils.isEmpty(item.robot_title)) {
                helper.setText(R.id.tv_robot_question, item.robot_title);
                helper.setGone(R.id.ll_robot_question, true);

                if (!TextUtils.isEmpty(item.robot_content)) {
                    helper.setText(R.id.tv_robot_answer, item.robot_content);
                    helper.setGone(R.id.ll_robot_answer, true);
                } else {
                    helper.setGone(R.id.ll_robot_answer, false);
                }
            } else {
                helper.setGone(R.id.ll_robot_question, false);
            }
        } else {
            helper.setText(R.id.tv_audio_title, item.audio_title);
            helper.setGone(R.id.fl_cover, false);
            helper.setGone(R.id.ll_question, false);
            helper.setGone(R.id.tv_audio_title, true);
        }
    }
}
