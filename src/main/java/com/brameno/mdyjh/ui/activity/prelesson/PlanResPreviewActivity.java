/*
 * Lets the user view and edit the image, video, audio and animation slots of one plan-step
 * resource, then hand the edited object back to the caller. The resource and its step and resource
 * positions arrive as extras; processLogic reads them, and the four init methods switch each slot
 * between a "choose" prompt and a filled preview. Choosing or replacing a slot opens
 * PlanResChooseActivity with slot type 1–4 and request code 1001–1004. onActivityResult copies the
 * chosen fields into mPlanStepRes and redraws that slot, while deletion goes through a
 * confirmation dialog. Every handler edits the single mPlanStepRes in place, and onCommit returns
 * it under RESULT_OK.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.prelesson.PlanStepRes;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.webview.WebLandViewActivity;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;

public class PlanResPreviewActivity extends BaseSlideActivity implements View.OnClickListener{

    /**
     * Positions are never used on this screen; they are read in processLogic and returned
     * untouched in onCommit so the caller can tell which step and resource the result belongs to.
     */
    private int mPosStep, mPosRes;
    /**
     * The one piece of mutable state; clicks, dialog callbacks and chooser results all write into
     * this object, and onCommit returns it.
     */
    private PlanStepRes mPlanStepRes;

    /**
     * The extra keys set here must match the ones read in processLogic and written back in
     * onCommit.
     */
    public static Intent newIntent(Context context, PlanStepRes planStepRes, int posStep, int posRes) {
        Intent intent = new Intent(context, PlanResPreviewActivity.class);
        intent.putExtra("res_data", planStepRes);
        intent.putExtra("step_position", posStep);
        intent.putExtra("res_position", posRes);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_plan_res_preview);
    }

    @Override
    protected void bindViews() {
        FrameLayout fl_image = (FrameLayout) get(R.id.fl_image);
        ViewGroup.LayoutParams params = fl_image.getLayoutParams();
        // The frame's width is the screen width minus a 40dp margin. For example, on a 1080px
        // screen where dip2px(40) gives 120, the width is 960.
        params.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40.0F);
        // The height is 5/8 of the width, so the 960px example width gives 960 * 5 / 8 = 600px.
        params.height = params.width * 5 / 8;
        fl_image.setLayoutParams(params);
        FrameLayout fl_video = (FrameLayout) get(R.id.fl_video);
        // The video frame gets the same params object, so both previews share one size.
        fl_video.setLayoutParams(params);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.fl_image).setOnClickListener(this);
        get(R.id.ll_image_choose).setOnClickListener(this);
        get(R.id.iv_image_change).setOnClickListener(this);
        get(R.id.iv_image_delete).setOnClickListener(this);
        get(R.id.ll_video_choose).setOnClickListener(this);
        get(R.id.iv_video_change).setOnClickListener(this);
        get(R.id.iv_video_delete).setOnClickListener(this);
        get(R.id.ll_audio_choose).setOnClickListener(this);
        get(R.id.iv_audio_change).setOnClickListener(this);
        get(R.id.iv_audio_delete).setOnClickListener(this);
        get(R.id.ll_anim_choose).setOnClickListener(this);
        get(R.id.iv_anim_change).setOnClickListener(this);
        get(R.id.iv_anim_delete).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        get(R.id.fl_audio).setOnClickListener(this);
        get(R.id.fl_video).setOnClickListener(this);
        get(R.id.fl_anim).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Without the extra, a blank resource is used, so every slot starts on its choose prompt.
        mPlanStepRes = (PlanStepRes) getIntent().getParcelableExtra("res_data");
        if(mPlanStepRes == null)
            mPlanStepRes = new PlanStepRes();
        mPosStep = getIntent().getIntExtra("step_position", 0);
        // The resource position defaults to -1, but the step position defaults to 0; both are
        // passed back unchanged.
        mPosRes = getIntent().getIntExtra("res_position", -1);
        // Each init method touches only its own slot's views, so their order does not matter.
        initImageData();
        initVideoData();
        initAudioData();
        initAnimData();
    }

    private void initImageData() {
        // A null or empty URL shows the choose prompt and hides the preview; the other three slots
        // use the same test on their own URL.
        if(TextUtils.isEmpty(mPlanStepRes.image_url)) {
            get(R.id.ll_image_choose).setVisibility(View.VISIBLE);
            get(R.id.fl_image).setVisibility(View.GONE);
        } else {
            get(R.id.ll_image_choose).setVisibility(View.GONE);
            get(R.id.fl_image).setVisibility(View.VISIBLE);
            // The image is loaded asynchronously into the rounded preview using BitmapUtils'
            // option built with the argument 4.
            Glide.with(this)
                    .load(mPlanStepRes.image_url)
                    .apply(BitmapUtils.getRoundDefaultOption(4))
                    .into(getImageView(R.id.iv_image));
        }
    }

    private void initVideoData() {
        if(TextUtils.isEmpty(mPlanStepRes.video_url)) {
            get(R.id.ll_video_choose).setVisibility(View.VISIBLE);
            get(R.id.fl_video).setVisibility(View.GONE);
        } else {
            get(R.id.ll_video_choose).setVisibility(View.GONE);
            get(R.id.fl_video).setVisibility(View.VISIBLE);
            // The duration shown is formatted from video_duration by TimeUtils.
            setViewText(R.id.tv_during, TimeUtils.getDuringString(mPlanStepRes.video_duration));
            String cover_img = mPlanStepRes.video_cover_img_url;
            // When there is no cover image, the video URL itself is handed to Glide as the cover
            // source.
            if(TextUtils.isEmpty(cover_img)) cover_img = mPlanStepRes.video_url;
            Glide.with(this)
                    .load(cover_img)
                    .apply(BitmapUtils.getRoundDefaultOption(4))
                    .into(getImageView(R.id.iv_video_cover));
        }
    }

    private void initAudioData() {
        if(TextUtils.isEmpty(mPlanStepRes.audio_url)) {
            get(R.id.ll_audio_choose).setVisibility(View.VISIBLE);
            get(R.id.fl_audio).setVisibility(View.GONE);
        } else {
            get(R.id.ll_audio_choose).setVisibility(View.GONE);
            get(R.id.fl_audio).setVisibility(View.VISIBLE);
            // The audio slot shows only its title; it has no image preview.
            setViewText(R.id.tv_audio_title, mPlanStepRes.audio_title);
        }
    }

    private void initAnimData() {
        if(TextUtils.isEmpty(mPlanStepRes.animation_url)) {
            get(R.id.ll_anim_choose).setVisibility(View.VISIBLE);
            get(R.id.fl_anim).setVisibility(View.GONE);
        } else {
            get(R.id.ll_anim_choose).setVisibility(View.GONE);
            get(R.id.fl_anim).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_anim_title, mPlanStepRes.animation_title);
        }
    }

    @Override
    public void onClick(View v) {
        // For each slot, the choose prompt and the change icon share one case and open the chooser
        // with the current URL. Slot type n is paired with request code 1000 + n, which
        // onActivityResult relies on.
        switch(v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.fl_image:
                startActivity(ImagePreviewActivity.newIntent(this, mPlanStepRes.image_url));
                break;
            case R.id.ll_image_choose:
            case R.id.iv_image_change:
                startActivityForResult(PlanResChooseActivity.newIntent(this, mPlanStepRes.image_url, 1), 1001);
                break;
            case R.id.iv_image_delete:
                onClearRes(1);
                break;
            case R.id.ll_video_choose:
            case R.id.iv_video_change:
                startActivityForResult(PlanResChooseActivity.newIntent(this, mPlanStepRes.video_url, 2), 1002);
                break;
            case R.id.iv_video_delete:
                onClearRes(2);
                break;
            case R.id.ll_audio_choose:
            case R.id.iv_audio_change:
                startActivityForResult(PlanResChooseActivity.newIntent(this, mPlanStepRes.audio_url, 3), 1003);
                break;
            case R.id.iv_audio_delete:
                onClearRes(3);
                break;
            case R.id.ll_anim_choose:
            case R.id.iv_anim_change:
                startActivityForResult(PlanResChooseActivity.newIntent(this, mPlanStepRes.animation_url, 4), 1004);
                break;
            case R.id.iv_anim_delete:
                onClearRes(4);
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            case R.id.fl_audio:
                // The first argument is always an empty string here; the player gets only the
                // title and the URL.
                startActivity(TeachMaterialAudioActivity.newIntent(mContext, "", mPlanStepRes.audio_title, mPlanStepRes.audio_url));
                break;
            case R.id.fl_video:
                startActivity(TeachMaterialVideoActivity.newIntent(mContext, "", mPlanStepRes.video_title, mPlanStepRes.video_url));
                break;
            case R.id.fl_anim:
                startActivity(WebLandViewActivity.newIntent(this, mPlanStepRes.animation_url));
                break;
        }
        // Every click, including back and unmatched ids, ends by passing the view to
        // UserUtils.disableView.
        UserUtils.disableView(v);
    }

    /**
     * The result uses the same three extra keys as newIntent, so the caller can read it back the
     * way it built the request.
     */
    private void onCommit() {
        //确定显示
        Intent intent = new Intent();
        intent.putExtra("res_data", mPlanStepRes);
        intent.putExtra("step_position", mPosStep);
        intent.putExtra("res_position", mPosRes);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The type uses the same 1–4 numbering as the chooser; any other value makes the callback do
     * nothing.
     */
    private void onClearRes(final int type) {
        DeleteDialog mDeleteDialog = DeleteDialog.newInstance(this,"是否删除\n（删除将不可恢复）");
        // The slot is cleared only inside the dialog's listener, then its init method redraws it
        // from whatever the clear method left.
        mDeleteDialog.setListener(() -> {
            if(type == 1) {
                mPlanStepRes.clearImage();
                initImageData();
            } else if(type == 2) {
                mPlanStepRes.clearVideo();
                initVideoData();
            } else if(type == 3) {
                mPlanStepRes.clearAudio();
                initAudioData();
            } else if(type == 4) {
                mPlanStepRes.clearAnim();
                initAnimData();
            }
        });
        mDeleteDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser that returns without an intent, such as on cancel, changes nothing.
        if(data == null) return;
        if(resultCode == Activity.RESULT_OK) {
            // The chooser always returns a PreLessonRes, and each request code copies a different
            // subset of its fields.
            PreLessonRes planRes = (PreLessonRes) data.getParcelableExtra("res_data");
            if(requestCode == 1001) {
                mPlanStepRes.image_url = planRes.resources_url;
                initImageData();
            } else if(requestCode == 1002){
                // A video takes its cover, URL, title and duration, while an image takes only the
                // URL.
                mPlanStepRes.video_cover_img_url = planRes.cover_img_url;
                mPlanStepRes.video_url = planRes.resources_url;
                mPlanStepRes.video_title = planRes.title;
                mPlanStepRes.video_duration = planRes.duration;
                initVideoData();
            } else if(requestCode == 1003) {
                mPlanStepRes.audio_url = planRes.resources_url;
                mPlanStepRes.audio_title = planRes.title;
                initAudioData();
            } else if(requestCode == 1004) {
                // An animation stores its cover URL as well, though initAnimData shows only the
                // title.
                mPlanStepRes.animation_cover_img_url = planRes.cover_img_url;
                mPlanStepRes.animation_url = planRes.resources_url;
                mPlanStepRes.animation_title = planRes.title;
                initAnimData();
            }
        }
    }

}
