/*
 * Edits a plan step's key question and an optional robot question-and-answer pair, then returns
 * the edited PlanStepRes with its step and resource positions. processLogic fills the inputs and
 * sets iv_check's selected state from whether robot_title is non-empty. That selected state then
 * decides both whether the robot section is visible and whether onSave keeps the robot fields.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.model.prelesson.PlanStepRes;
import com.brameno.mdyjh.utils.UserUtils;

public class PlanStepQuestionActivity extends BaseActivity implements View.OnClickListener{

    private PlanStepRes mPlanStepRes;
    private int mPosStep, mPosRes;

    public static Intent newIntent(Context context, PlanStepRes planStepRes, int posStep, int posRes) {
        Intent intent = new Intent(context, PlanStepQuestionActivity.class);
        intent.putExtra("res_data", planStepRes);
        intent.putExtra("step_position", posStep);
        intent.putExtra("res_position", posRes);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_plan_step_question);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);
        get(R.id.iv_check).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mPlanStepRes = (PlanStepRes) getIntent().getParcelableExtra("res_data");
        mPosStep = getIntent().getIntExtra("step_position", 0);
        // Unlike the preview screen, the resource position defaults to 0 here.
        mPosRes = getIntent().getIntExtra("res_position", 0);
        if(mPlanStepRes == null)
            mPlanStepRes = new PlanStepRes();
        setViewText(R.id.ev_question, mPlanStepRes.content);
        // Only robot_title decides the initial state, so a stored robot_content with an empty
        // title starts unchecked and hidden.
        if(!TextUtils.isEmpty(mPlanStepRes.robot_title)) {
            get(R.id.iv_check).setSelected(true);
            get(R.id.ll_robot_question).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_robot_question, mPlanStepRes.robot_title);
            setViewText(R.id.ev_robot_answer, mPlanStepRes.robot_content);
        } else {
            get(R.id.iv_check).setSelected(false);
            get(R.id.ll_robot_question).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_check:
                onCheckRobot();
                break;
            case R.id.tv_save:
                onSave();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onCheckRobot() {
        // iv_check's selected flag is the only record of whether the robot part is on; onSave
        // reads it again.
        boolean isSelect = get(R.id.iv_check).isSelected();
        get(R.id.iv_check).setSelected(!isSelect);
        // The check uses the state from before the toggle, so a box that was selected is now off
        // and its section is hidden.
        if(isSelect) {
            get(R.id.ll_robot_question).setVisibility(View.GONE);
        } else {
            get(R.id.ll_robot_question).setVisibility(View.VISIBLE);
        }
    }
    
    private void onSave() {
        mPlanStepRes.content = getViewText(R.id.ev_question);
        // If the question is empty, the screen stays open and no result is set, even though
        // content has already been written into mPlanStepRes.
        if(TextUtils.isEmpty(mPlanStepRes.content)){
            showToast("请输入关键提问");
            return;
        }
        // Robot fields are read from the inputs only while iv_check is on; off clears them.
        boolean robot = get(R.id.iv_check).isSelected();
        mPlanStepRes.robot_title = robot ? getViewText(R.id.ev_robot_question) : "";
        mPlanStepRes.robot_content = robot ? getViewText(R.id.ev_robot_answer) : "";
        // The result carries the same keys as newIntent, and the positions go back unchanged.
        Intent intent = new Intent();
        intent.putExtra("res_data", mPlanStepRes);
        intent.putExtra("step_position", mPosStep);
        intent.putExtra("res_position", mPosRes);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
