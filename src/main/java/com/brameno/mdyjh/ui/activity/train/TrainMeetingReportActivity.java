/*
 * Lets the user edit and submit a training meeting report. A single TrainReport model,
 * mTrainReport, holds all the data: its two course lists feed the two RecyclerView adapters, while
 * dialogs and child activities (request codes 100 to 104) write their picks back into rows by
 * position. processLogic reads the training id and main type from the intent and asks the
 * presenter for the saved detail; onGetTrainDetailResp then swaps in the returned model and
 * mirrors it into the views. onSave and onCommit copy the edit texts into the model, drop
 * incomplete rows, check what is required and pass the model to the presenter with type 1 or 2.
 * The presenter reports back through onSaveTrainGardenReportResp or onError.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.model.train.TrainGardenAgent;
import com.brameno.mdyjh.model.train.TrainReport;
import com.brameno.mdyjh.model.train.TrainReportBeforeCourse;
import com.brameno.mdyjh.model.train.TrainReportMeetingCourse;
import com.brameno.mdyjh.presenter.train.TrainReportPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;
import com.brameno.mdyjh.ui.adapter.train.TrainReportBeforeCourseAdapter;
import com.brameno.mdyjh.ui.adapter.train.TrainReportMeetingCourseAdapter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.DatePickerDialog;
import com.brameno.mdyjh.ui.view.dialog.TimePickerDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DateUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainReportView;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class TrainMeetingReportActivity
        extends BaseMvpSlideActivity<TrainReportPresenter>
        implements ITrainReportView, View.OnClickListener{
    /**
     * Lists the focus courses (training_course_focus); each row can open course, subtype, leader,
     * date and start/end time pickers.
     */
    private RecyclerView rv_train_course;
    /**
     * Lists the support courses (support_training_course); rows have leader, course and two date
     * pickers, with no subtype picker.
     */
    private RecyclerView rv_train_before;

    /**
     * Built in bindViews on the list object of the current mTrainReport; onGetTrainDetailResp and
     * the pruning in onSave/onCommit re-point it with setNewData so adapter positions keep
     * matching list indexes.
     */
    private TrainReportMeetingCourseAdapter mCourseAdapter;
    private TrainReportBeforeCourseAdapter mBeforeCourseAdapter;

    /**
     * Kept as a field so the menu click listener built in onGetTrainSmallTypeResp can dismiss the
     * dialog that was created after the listeners.
     */
    private BottomMenuDialog mSmallTypeDialog;
    /**
     * Shared by all six yes/no questions; each question method replaces it with a new dialog, and
     * its lambdas read the field when clicked, so they dismiss the latest dialog.
     */
    private BottomMenuDialog mYesNoDialog;
    /**
     * Shared by the three date pickers; each listener dismisses through this field, which is set
     * when create() returns and before any date can be picked.
     */
    private DatePickerDialog mDateDialog;


    /**
     * Its text is copied into training_content only when onSave or onCommit runs, not on each
     * keystroke.
     */
    private EditText ev_train_desc;
    /**
     * The three training reason fields are shown when their question is answered 1 (yes) and are
     * required in onCommit in that case.
     */
    private EditText ev_train_reason_1;
    private EditText ev_train_reason_2;
    private EditText ev_train_reason_3;
    /**
     * The three arrangement reason fields work the other way round: they are shown and required
     * when their question is answered 2 (no).
     */
    private EditText ev_arrange_reason_1;
    private EditText ev_arrange_reason_2;
    private EditText ev_arrange_reason_3;

    // 培训表
    private TrainReport mTrainReport = new TrainReport();

    /**
     * The extra keys "train_id" and "training_type_big_type" must match the ones read in
     * processLogic; plan_type ends up as training_main_type, which selects both the type label and
     * the subtype query.
     */
    public static Intent newInstance(Context context, String train_id, int plan_type) {
        Intent starter = new Intent(context, TrainMeetingReportActivity.class);
        starter.putExtra("train_id", train_id);
        starter.putExtra("training_type_big_type", plan_type);
        return starter;
    }

    @Override
    protected TrainReportPresenter createPresenter() {
        // The presenter gets this activity as its view, so its results come back through the
        // callbacks at the end of the class.
        return new TrainReportPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_meeting_report);
    }

    @Override
    protected void bindViews() {
        // Reason fields are cached here because onCommit and onSave read them directly; visibility
        // changes elsewhere go through get() with the same ids.
        ev_train_desc = (EditText) get(R.id.ev_train_desc);
        ev_train_reason_1 = (EditText) get(R.id.ev_train_reason_1);
        ev_train_reason_2 = (EditText) get(R.id.ev_train_reason_2);
        ev_train_reason_3 = (EditText) get(R.id.ev_train_reason_3);
        ev_arrange_reason_1 = (EditText) get(R.id.ev_arrange_reason_1);
        ev_arrange_reason_2 = (EditText) get(R.id.ev_arrange_reason_2);
        ev_arrange_reason_3 = (EditText) get(R.id.ev_arrange_reason_3);
        rv_train_course = (RecyclerView) get(R.id.rv_train_course);
        rv_train_course.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the list reference itself, so the add, remove and set operations on
        // mTrainReport.training_course_focus are what the rows display.
        mCourseAdapter = new TrainReportMeetingCourseAdapter(this, mTrainReport.training_course_focus);
        rv_train_course.setAdapter(mCourseAdapter);

        rv_train_before = (RecyclerView) get(R.id.rv_train_before);
        rv_train_before.setLayoutManager(new LinearLayoutManager(this));
        // Same sharing as the course adapter, on support_training_course.
        mBeforeCourseAdapter = new TrainReportBeforeCourseAdapter(this, mTrainReport.support_training_course);
        rv_train_before.setAdapter(mBeforeCourseAdapter);
    }

    @Override
    protected void processLogic() {
        Intent starter = getIntent();
        if (starter != null) {
            mTrainReport.training_id = starter.getStringExtra("train_id");
            // The default of 1 is used when the extra is missing, so the type label and subtype
            // query still have a main type.
            mTrainReport.training_main_type = starter.getIntExtra("training_type_big_type", 1);
            // Shows the main type label right away, before the detail request returns.
            setViewText(R.id.tv_train_type, UserUtils.getTrainType(mTrainReport.training_main_type));
            //获取培训报告详情
            if (mvpPresenter != null) {
                // The answer arrives in onGetTrainDetailResp; until then the form shows the empty
                // model created with the field.
                mvpPresenter.onGetTrainDetail(mTrainReport.training_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_add_course).setOnClickListener(this);
        get(R.id.tv_add_before_train).setOnClickListener(this);
        get(R.id.tv_train_res).setOnClickListener(this);
        get(R.id.tv_train_question_1).setOnClickListener(this);
        get(R.id.tv_train_question_2).setOnClickListener(this);
        get(R.id.tv_train_question_3).setOnClickListener(this);
        get(R.id.tv_arrange_question_1).setOnClickListener(this);
        get(R.id.tv_arrange_question_2).setOnClickListener(this);
        get(R.id.tv_arrange_question_3).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);
        get(R.id.ll_homework).setOnClickListener(this);

        // Registers row callbacks on mCourseAdapter, so bindViews must already have created it.
        // The position given is used directly as an index into training_course_focus.
        mCourseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_course:
                    onCheckCourse(position);
                    break;
                case R.id.tv_train_small_type:
                    onCheckType(position);
                    break;
                case R.id.tv_leader:
                    onCheckLeader(position);
                    break;
                case R.id.tv_time_end:
                    onCheckEndTime(position);
                    break;
                case R.id.tv_time_start:
                    onCheckStartTime(position);
                    break;
                case R.id.tv_train_date:
                    onCheckDate(position);
                    break;
            }
        });

        // In the support rows, start and end both open date pickers; there is no date or subtype
        // child here.
        mBeforeCourseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_leader:
                    onCheckBeforeLeader(position);
                    break;
                case R.id.tv_time_end:
                    onCheckBeforeEndTime(position);
                    break;
                case R.id.tv_time_start:
                    onCheckBeforeStartTime(position);
                    break;
                case R.id.tv_course:
                    onCheckBeforeCourse(position);
                    break;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case routes to a handler below; only back and homework act inline.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_course:
                onAddCourse();
                break;
            case R.id.tv_add_before_train:
                onAddBeforeCourse();
                break;
            case R.id.tv_train_res:
                onAddRes();
                break;
            case R.id.tv_train_question_1:
                onTrainQuestion1();
                break;
            case R.id.tv_train_question_2:
                onTrainQuestion2();
                break;
            case R.id.tv_train_question_3:
                onTrainQuestion3();
                break;
            case R.id.tv_arrange_question_1:
                onArrangeQuestion1();
                break;
            case R.id.tv_arrange_question_2:
                onArrangeQuestion2();
                break;
            case R.id.tv_arrange_question_3:
                onArrangeQuestion3();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            case R.id.tv_save:
                onSave();
                break;
            case R.id.ll_homework:
                // MessageFormat fills the url_train_homework pattern with training_id before the
                // URL gets a stamp and opens in the web activity.
                String url = MessageFormat.format(getString(R.string.url_train_homework), mTrainReport.training_id);
                startActivity(WebWithControlActivity.newIntent(mContext, SystemUtils.addUrlStamp( url)));
                break;

        }
        // Applied after every click in this switch, including back and the commit and save
        // buttons.
        UserUtils.disableView(v);
    }

    /**
     * Request code 101 sends the picked teacher's id and name back into this focus row's
     * account_id and realname in onActivityResult; the position travels through the intent and
     * back.
     */
    private void onCheckLeader(int position) {
        //组长（授课老师）里选择老师
        startActivityForResult(TrainCourseLeaderActivity.newInstance(TrainMeetingReportActivity.this, mTrainReport.training_id, position), 101);
    }

    /**
     * Same leader picker, but code 103 routes the result into the support row at this position.
     */
    private void onCheckBeforeLeader(int position) {
        //组长（授课老师）里选择老师
        startActivityForResult(TrainCourseLeaderActivity.newInstance(TrainMeetingReportActivity.this, mTrainReport.training_id, position), 103);
    }

    /**
     * An empty begin time opens the picker at the current time; a stored value is parsed with
     * "HH:mm", so it must use that pattern.
     */
    private void onCheckStartTime(final int position) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(mTrainReport.training_course_focus.get(position).training_begin_time)) {
            calendar = DateUtils.transferString2Calendar(mTrainReport.training_course_focus.get(position).training_begin_time, "HH:mm");
        }
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(mContext, calendar);
        // The picker returns a string that is stored as it is in training_begin_time, and only
        // this row is rebound.
        timePickerDialog.setOnDialogListener(hour -> {
            mTrainReport.training_course_focus.get(position).training_begin_time = hour;
            mCourseAdapter.notifyItemChanged(position);
        });
        timePickerDialog.show();
    }

    /**
     * Despite the time name, this support field holds a date: it is parsed with "yyyy-MM-dd" and
     * set through a date picker.
     */
    private void onCheckBeforeStartTime(final int position) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(mTrainReport.support_training_course.get(position).training_begin_time)) {
            calendar = DateUtils.transferString2Calendar(mTrainReport.support_training_course.get(position).training_begin_time, "yyyy-MM-dd");
        }

        mDateDialog = new DatePickerDialog.Builder(this).setDefaultDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .setOnDateSelectedListener((y, m, d) -> {
                    mDateDialog.dismiss();
                    // Month and day are zero-padded to two digits; for example, m=3 and d=9 become
                    // "03" and "09", giving the yyyy-MM-dd shape the parse above expects.
                    mTrainReport.support_training_course.get(position).training_begin_time = String.valueOf(y) + "-" + String.format("%02d", m)+ "-" + String.format("%02d", d);
                    mBeforeCourseAdapter.notifyItemChanged(rv_train_before, position);
                }).create();
        mDateDialog.show();
    }

    /**
     * Mirrors onCheckStartTime for training_end_time, with the same "HH:mm" parse and current-time
     * fallback.
     */
    private void onCheckEndTime(final int position) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(mTrainReport.training_course_focus.get(position).training_end_time)) {
            calendar = DateUtils.transferString2Calendar(mTrainReport.training_course_focus.get(position).training_end_time, "HH:mm");
        }
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(mContext, calendar);
        timePickerDialog.setOnDialogListener(hour -> {
            mTrainReport.training_course_focus.get(position).training_end_time = hour;
            mCourseAdapter.notifyItemChanged(position);
        });
        timePickerDialog.show();
    }

    /**
     * Mirrors onCheckBeforeStartTime, writing training_end_time of the support row as a padded
     * yyyy-MM-dd string.
     */
    private void onCheckBeforeEndTime(final int position) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(mTrainReport.support_training_course.get(position).training_end_time)) {
            calendar = DateUtils.transferString2Calendar(mTrainReport.support_training_course.get(position).training_end_time, "yyyy-MM-dd");
        }

        mDateDialog = new DatePickerDialog.Builder(this).setDefaultDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .setOnDateSelectedListener((y, m, d) -> {
                    mDateDialog.dismiss();
                    mTrainReport.support_training_course.get(position).training_end_time =
                            String.valueOf(y) + "-" + String.format("%02d", m)+ "-" + String.format("%02d", d);
                    mBeforeCourseAdapter.notifyItemChanged(rv_train_before, position);
                }).create();
        mDateDialog.show();
    }

    /**
     * Sets a focus row's training_date through the same date-picker flow; an empty date starts the
     * picker at today.
     */
    private void onCheckDate(final int position) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(mTrainReport.training_course_focus.get(position).training_date)) {
            calendar = DateUtils.transferString2Calendar(mTrainReport.training_course_focus.get(position).training_date, "yyyy-MM-dd");
        }
        mDateDialog = new DatePickerDialog.Builder(this).setDefaultDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .setOnDateSelectedListener((y, m, d) -> {
                    mDateDialog.dismiss();
                    mTrainReport.training_course_focus.get(position).training_date =
                            String.valueOf(y) + "-" + String.format("%02d", m)+ "-" + String.format("%02d", d);
                    mCourseAdapter.notifyItemChanged(position);
                }).create();
        mDateDialog.show();
    }

    /**
     * Subtypes depend on the main type, so the presenter fetches them, and the position is handed
     * back through onGetTrainSmallTypeResp to find the row.
     */
    private void onCheckType(final int position) {
        //获取小类
        if (mvpPresenter != null) {
            mvpPresenter.onGetTrainSmallType(mTrainReport.training_main_type, position);
        }
    }

    /**
     * Appends a blank row; the insert index is the new last index, for example 2 when the list
     * grows to three rows. A row left blank is removed later by the pruning in onSave/onCommit.
     */
    private void onAddCourse() {
        TrainReportMeetingCourse course = new TrainReportMeetingCourse();
        mTrainReport.training_course_focus.add(course);
        mCourseAdapter.notifyItemInserted(mTrainReport.training_course_focus.size() - 1);
    }

    /**
     * Request code 104 passes the row's current courses string and position; the result sets
     * courses and course_name on the same support row.
     */
    private void onCheckBeforeCourse(int position) {
        startActivityForResult(TrainReportBeforeCourseActivity.newInstance(TrainMeetingReportActivity.this,
                mTrainReport.support_training_course.get(position).courses,
                position), 104);
    }

    /**
     * Appends a blank support row the same way as onAddCourse.
     */
    private void onAddBeforeCourse() {
        TrainReportBeforeCourse course = new TrainReportBeforeCourse();
        mTrainReport.support_training_course.add(course);
        mBeforeCourseAdapter.notifyItemInserted(mTrainReport.support_training_course.size() - 1);
    }

    /**
     * Uses the same course picker activity as the support rows, but code 100 routes the result to
     * the focus list.
     */
    private void onCheckCourse(int position) {
        startActivityForResult(TrainReportBeforeCourseActivity.newInstance(TrainMeetingReportActivity.this,
                mTrainReport.training_course_focus.get(position).courses,
                position), 100);
    }
    // 添加照片
    private void onAddRes() {
        // Code 102 passes the current activity_info; the returned list replaces it whatever the
        // result code is.
        startActivityForResult(TrainImageActivity.newIntent(TrainMeetingReportActivity.this, mTrainReport.activity_info), 102);
    }

    //培训过程中问题
    private void onTrainQuestion1() {
        // Yes stores 1 and shows the reason field, no stores 2 and hides it; onCommit later
        // requires a reason only for 1.
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.is_training_no_intention_kindergarten = 1;
                    setViewText(R.id.tv_train_question_1, "是");
                    get(R.id.ev_train_reason_1).setVisibility(View.VISIBLE);
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.is_training_no_intention_kindergarten = 2;
                    setViewText(R.id.tv_train_question_1, "否");
                    get(R.id.ev_train_reason_1).setVisibility(View.GONE);
                }).create();
        // Each call builds a new dialog, so this check is on that new instance just before it is
        // first shown.
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Same yes/no flow for is_towards_use_competing_product_kindergarten_training and the second
     * reason field.
     */
    private void onTrainQuestion2() {
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.is_towards_use_competing_product_kindergarten_training = 1;
                    setViewText(R.id.tv_train_question_2, "是");
                    get(R.id.ev_train_reason_2).setVisibility(View.VISIBLE);
                })
                .addMenu("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mYesNoDialog.dismiss();
                        mTrainReport.is_towards_use_competing_product_kindergarten_training = 2;
                        setViewText(R.id.tv_train_question_2, "否");
                        get(R.id.ev_train_reason_2).setVisibility(View.GONE);
                    }
                }).create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Same yes/no flow for meeting_scene_is_show_not_mdedu_product and the third reason field.
     */
    private void onTrainQuestion3() {
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.meeting_scene_is_show_not_mdedu_product = 1;
                    setViewText(R.id.tv_train_question_3, "是");
                    get(R.id.ev_train_reason_3).setVisibility(View.VISIBLE);
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.meeting_scene_is_show_not_mdedu_product = 2;
                    setViewText(R.id.tv_train_question_3, "否");
                    get(R.id.ev_train_reason_3).setVisibility(View.GONE);
                }).create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }
//安排情况
    private void onArrangeQuestion1() {
        // For the arrangement questions the rule is reversed: no (2) shows the reason field and
        // yes (1) hides it, matching the checks for 2 in onCommit.
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.is_greet_packoff = 1;
                    setViewText(R.id.tv_arrange_question_1, "是");
                    get(R.id.ev_arrange_reason_1).setVisibility(View.GONE);
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.is_greet_packoff = 2;
                    setViewText(R.id.tv_arrange_question_1, "否");
                    get(R.id.ev_arrange_reason_1).setVisibility(View.VISIBLE);
                }).create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Same reversed flow for is_bear_traffic_cost and its reason field.
     */
    private void onArrangeQuestion2() {
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.is_bear_traffic_cost = 1;
                    setViewText(R.id.tv_arrange_question_2, "是");
                    get(R.id.ev_arrange_reason_2).setVisibility(View.GONE);
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.is_bear_traffic_cost = 2;
                    setViewText(R.id.tv_arrange_question_2, "否");
                    get(R.id.ev_arrange_reason_2).setVisibility(View.VISIBLE);
                }).create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Same reversed flow for accommodations_is_standard; no (2) asks for the reason the
     * accommodation was not standard.
     */
    private void onArrangeQuestion3() {
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.accommodations_is_standard = 1;
                    setViewText(R.id.tv_arrange_question_3, "是");
                    get(R.id.ev_arrange_reason_3).setVisibility(View.GONE);
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.accommodations_is_standard = 2;
                    setViewText(R.id.tv_arrange_question_3, "否");
                    get(R.id.ev_arrange_reason_3).setVisibility(View.VISIBLE);
                }).create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Checks run in a fixed order and return at the first failure with a toast. Rows removed
     * before a later failure stay removed, since the pruning edits the shared lists.
     */
    private void onCommit() {
        mTrainReport.training_content = ev_train_desc.getText().toString().trim();
        if (TextUtils.isEmpty(mTrainReport.training_content)) {
            showToast("请填写培训内容");
            return;
        }

        // A focus row lacking either a teacher (account_id, set by code 101) or a course (courses,
        // set by code 100) is dropped. Iterator.remove is used because removing through the list
        // inside a for-each would throw ConcurrentModificationException.
        Iterator<TrainReportMeetingCourse> courseIterator1 = mTrainReport.training_course_focus.iterator();
        while (courseIterator1.hasNext()) {
            TrainReportMeetingCourse companyData = courseIterator1.next();
            if (TextUtils.isEmpty(companyData.account_id) || TextUtils.isEmpty(companyData.courses)) {
                courseIterator1.remove();
            }
        }
        // Rebinds the adapter after the removals so positions match the shortened list again.
        mCourseAdapter.setNewData(mTrainReport.training_course_focus);

        // At least one complete focus row is required; the list becomes empty, for example, when
        // every added row was left without a teacher.
        if (mTrainReport.training_course_focus.size() == 0) {
            showToast("请选择培训课程");
            return;
        }
        for (int i = 0 ; i < mTrainReport.training_course_focus.size(); i++) {
            // Rows that survive pruning must still pass the model's own isEmpty check, which
            // covers fields beyond teacher and course.
            if (mTrainReport.training_course_focus.get(i).isEmpty()) {
                showToast("请将培训课程信息填写完整");
                return;
            }
        }

        // Runs over every support row before those rows are pruned and checked.
        for (int i = 0; i < mTrainReport.support_training_course.size(); i++) {
            mBeforeCourseAdapter.notifyItemData(rv_train_before, i);
        }

        // Support rows are optional: incomplete ones are dropped, so an empty support list still
        // passes.
        Iterator<TrainReportBeforeCourse> courseIterator = mTrainReport.support_training_course.iterator();
        while (courseIterator.hasNext()) {
            TrainReportBeforeCourse companyData = courseIterator.next();
            if (TextUtils.isEmpty(companyData.account_id) || TextUtils.isEmpty(companyData.courses)) {
                courseIterator.remove();
            }
        }
        mBeforeCourseAdapter.setNewData(mTrainReport.support_training_course);
        for (int i = 0 ; i < mTrainReport.support_training_course.size(); i++) {
            if (mTrainReport.support_training_course.get(i).isEmpty()) {
                showToast("请补充会前入园培训信息");
                return;
            }
        }
        // Each reason is read whatever the answer, but it is required only when the matching
        // question was answered 1.
        mTrainReport.training_no_intention_kindergarten_reason = ev_train_reason_1.getText().toString().trim();
        if (mTrainReport.is_training_no_intention_kindergarten == 1 && TextUtils.isEmpty(mTrainReport.training_no_intention_kindergarten_reason)) {
            showToast("请补充原因");
            return;
        }

        mTrainReport.towards_use_competing_product_kindergarten_training_reason = ev_train_reason_2.getText().toString().trim();
        if (mTrainReport.is_towards_use_competing_product_kindergarten_training == 1 && TextUtils.isEmpty(mTrainReport.towards_use_competing_product_kindergarten_training_reason)) {
            showToast("请补充原因");
            return;
        }

        mTrainReport.show_not_mdedu_product_reason = ev_train_reason_3.getText().toString().trim();
        if (mTrainReport.meeting_scene_is_show_not_mdedu_product == 1 && TextUtils.isEmpty(mTrainReport.show_not_mdedu_product_reason)) {
            showToast("请补充原因");
            return;
        }

        // For the arrangement answers, a reason is required only when the answer is 2; any other
        // value skips the check.
        mTrainReport.greet_packoff_reason = ev_arrange_reason_1.getText().toString().trim();
        if (mTrainReport.is_greet_packoff == 2 && TextUtils.isEmpty(mTrainReport.greet_packoff_reason)) {
            showToast("请补充原因");
            return;
        }

        mTrainReport.bear_traffic_cost_reason = ev_arrange_reason_2.getText().toString().trim();
        if (mTrainReport.is_bear_traffic_cost == 2 && TextUtils.isEmpty(mTrainReport.bear_traffic_cost_reason)) {
            showToast("请补充原因");
            return;
        }

        mTrainReport.accommodations_not_standard_reason = ev_arrange_reason_3.getText().toString().trim();
        if (mTrainReport.accommodations_is_standard == 2 && TextUtils.isEmpty(mTrainReport.accommodations_not_standard_reason)) {
            showToast("请补充原因");
            return;
        }

        get(R.id.tv_commit).setEnabled(false);
        get(R.id.tv_save).setEnabled(false);
        // Commit uses save type 2. The buttons disabled just above are turned back on only by
        // onError; success finishes the activity.
        if (mvpPresenter != null) {
            mvpPresenter.onSaveTrainMeetingReport(2, mTrainReport);
        }
    }

    /**
     * A draft save with lighter checks. A focus row is dropped only when it has no course, so rows
     * without a teacher are kept. No reason is required, and the content may be empty.
     */
    private void onSave() {
        Iterator<TrainReportMeetingCourse> courseIterator1 = mTrainReport.training_course_focus.iterator();
        while (courseIterator1.hasNext()) {
            TrainReportMeetingCourse companyData = courseIterator1.next();
            if (TextUtils.isEmpty(companyData.courses)) {
                courseIterator1.remove();
            }
        }
        mCourseAdapter.setNewData(mTrainReport.training_course_focus);

        if (mTrainReport.training_course_focus.size() == 0) {
            showToast("请选择培训课程");
            return;
        }
        for (int i = 0 ; i < mTrainReport.training_course_focus.size(); i++) {
            // isSaveEmpty is the draft check; its toast names the training date and start time as
            // required.
            if (mTrainReport.training_course_focus.get(i).isSaveEmpty()) {
                showToast("培训日期和开始时间为必填");
                return;
            }
        }

        for (int i = 0; i < mTrainReport.support_training_course.size(); i++) {
            mBeforeCourseAdapter.notifyItemData(rv_train_before, i);
        }
        // Support rows still need both a course and a teacher, or they are dropped, just as in
        // onCommit.
        Iterator<TrainReportBeforeCourse> courseIterator = mTrainReport.support_training_course.iterator();
        while (courseIterator.hasNext()) {
            TrainReportBeforeCourse companyData = courseIterator.next();
            if (TextUtils.isEmpty(companyData.courses) || TextUtils.isEmpty(companyData.account_id)) {
                courseIterator.remove();
            }
        }
        mBeforeCourseAdapter.setNewData(mTrainReport.support_training_course);

        // All text fields are copied into the model without validation, so a draft keeps whatever
        // was typed.
        mTrainReport.training_content = ev_train_desc.getText().toString().trim();
        mTrainReport.training_no_intention_kindergarten_reason = ev_train_reason_1.getText().toString().trim();
        mTrainReport.towards_use_competing_product_kindergarten_training_reason = ev_train_reason_2.getText().toString().trim();
        mTrainReport.show_not_mdedu_product_reason = ev_train_reason_3.getText().toString().trim();
        mTrainReport.greet_packoff_reason = ev_arrange_reason_1.getText().toString().trim();
        mTrainReport.bear_traffic_cost_reason = ev_arrange_reason_2.getText().toString().trim();
        mTrainReport.accommodations_not_standard_reason = ev_arrange_reason_3.getText().toString().trim();

        get(R.id.tv_commit).setEnabled(false);
        get(R.id.tv_save).setEnabled(false);
        if (mvpPresenter != null) {
            // Save type 1 marks a draft; onSaveTrainGardenReportResp opens the detail screen only
            // for type 2.
            mvpPresenter.onSaveTrainMeetingReport(1, mTrainReport);
        }
    }

    /**
     * Codes 100 and 104 carry a course pick, 101 and 103 a teacher pick, and 102 the photo list.
     * Each writes into the row given by the returned "position" extra, which defaults to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // The index must still be valid in the list; pruning in a failed onSave/onCommit
                // can shrink the list between opening a picker and getting its result.
                int position = data.getIntExtra("position", 0);
                mTrainReport.training_course_focus.get(position).courses = data.getStringExtra("checked_id");
                mTrainReport.training_course_focus.get(position).course_name = data.getStringExtra("checked_name");
                mCourseAdapter.notifyItemChanged(position);
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("position", 0);
                String leader = data.getStringExtra("id");
                String realname = data.getStringExtra("name");
                mTrainReport.training_course_focus.get(position).account_id = leader;
                mTrainReport.training_course_focus.get(position).realname = realname;
                mCourseAdapter.notifyItemChanged(position);
            }
        } else if (requestCode == 102) {
            // This branch does not check resultCode; any non-null data replaces activity_info.
            if (data != null) {
                mTrainReport.activity_info = data.getParcelableArrayListExtra("res");
                // TrainImageActivity's list carries its add placeholder at 0.
                // 先移除第一项，再显示前三张图片
                if (mTrainReport.activity_info.size() > 0) {
                    mTrainReport.activity_info.remove(0);
                }
                // Called after the first entry is removed, so the images shown start from the
                // first real entry.
                onRefreshRes();
            }
        } else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("position", 0);
                String leader = data.getStringExtra("id");
                String realname = data.getStringExtra("name");
                mTrainReport.support_training_course.get(position).account_id = leader;
                mTrainReport.support_training_course.get(position).realname = realname;
                mBeforeCourseAdapter.notifyItemChanged(rv_train_before, position);
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("position", 0);
                mTrainReport.support_training_course.get(position).courses = data.getStringExtra("checked_id");
                mTrainReport.support_training_course.get(position).course_name = data.getStringExtra("checked_name");
                mBeforeCourseAdapter.notifyItemChanged(rv_train_before, position);
            }
        }
    }

    /**
     * Up to three entries of activity_info fill iv_res_1..3. An unused slot is set INVISIBLE so it
     * keeps its space, while an empty list hides the whole strip. With three or more entries, all
     * three slots show.
     */
    private void onRefreshRes() {
        if (mTrainReport.activity_info.size() == 0) {
            get(R.id.ll_train_image).setVisibility(View.GONE);
            return;
        }
        get(R.id.ll_train_image).setVisibility(View.VISIBLE);
        // Slots are filled from the highest index down; for example, with two entries iv_res_3
        // turns INVISIBLE, while iv_res_2 and iv_res_1 load index 1 and index 0.
        if (mTrainReport.activity_info.size() > 2) {
            get(R.id.iv_res_3).setVisibility(View.VISIBLE);
            // Every slot loads through Glide with the same rounded-corner option from BitmapUtils.
            Glide.with(this).load(mTrainReport.activity_info.get(2).img_url)
                    .apply(BitmapUtils.getRoundOption(3)).into(getImageView(R.id.iv_res_3));
        } else {
            get(R.id.iv_res_3).setVisibility(View.INVISIBLE);
        }

        if (mTrainReport.activity_info.size() > 1) {
            get(R.id.iv_res_2).setVisibility(View.VISIBLE);
            Glide.with(this).load(mTrainReport.activity_info.get(1).img_url)
                    .apply(BitmapUtils.getRoundOption(3)).into(getImageView(R.id.iv_res_2));
        } else {
            get(R.id.iv_res_2).setVisibility(View.INVISIBLE);
        }

        if (mTrainReport.activity_info.size() > 0) {
            get(R.id.iv_res_1).setVisibility(View.VISIBLE);
            Glide.with(this).load(mTrainReport.activity_info.get(0).img_url)
                    .apply(BitmapUtils.getRoundOption(3)).into(getImageView(R.id.iv_res_1));
        } else {
            get(R.id.iv_res_1).setVisibility(View.INVISIBLE);
        }
    }

    /// callback
    @Override
    public void onGetTrainSmallTypeResp(final List<TrainGarden> dataList, final int position) {
        // With no subtypes returned, no dialog opens and the row stays unchanged.
        if (dataList == null || dataList.size() == 0) {
            return ;
        }

        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(mContext);
        for (int i = 0 ; i < dataList.size() ; i++) {
            // Each menu entry uses the subtype name as its text and the id as its tag. The click
            // handler reads both back from the view, so the tag must parse with Integer.valueOf
            // and the menu view must be a TextView.
            builder = builder.addMenu(dataList.get(i).name, dataList.get(i).id, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSmallTypeDialog.dismiss();
                    // A tag that is not numeric makes Integer.valueOf throw NumberFormatException
                    // here.
                    mTrainReport.training_course_focus.get(position).training_type = Integer.valueOf(v.getTag().toString());
                    mTrainReport.training_course_focus.get(position).training_name = ((TextView) v).getText().toString();
                    mCourseAdapter.notifyItemChanged(position);
                }
            });

        }
        // Assigned before show(), so the click handlers above always find it set.
        mSmallTypeDialog = builder.create();
        if (!mSmallTypeDialog.isShowing()) {
            mSmallTypeDialog.show();
        }
    }

    @Override
    public void onGetTrainDetailResp(TrainReport data) {
        // A null or empty response leaves the blank form from processLogic in place.
        if (data == null || data.isEmpty()) {
            return ;
        }
        // The returned model replaces mTrainReport, but the id from the intent is written back
        // onto it so later requests and the homework URL keep using it.
        String trainId = mTrainReport.training_id;
        mTrainReport = data;
        mTrainReport.training_id = trainId;
        // The null check through formatStringToEmpty keeps a missing content value from reaching
        // the edit text.
        setViewText(R.id.ev_train_desc, UserUtils.formatStringToEmpty(data.training_content));

        // setNewData re-points the adapter at the new model's list; if the list is null, the
        // adapter keeps the list of the replaced model.
        if (mTrainReport.training_course_focus != null) {
            mCourseAdapter.setNewData(mTrainReport.training_course_focus);
        }

        if (mTrainReport.support_training_course != null) {
            mBeforeCourseAdapter.setNewData(mTrainReport.support_training_course);
        }

        // A null photo list skips the strip refresh, leaving its layout default in place.
        if (mTrainReport.activity_info != null) {
            onRefreshRes();
        }

        // Any value other than 1, including an unanswered one, shows "否" (no) and hides the
        // reason, the same as choosing no in the dialog.
        if (mTrainReport.is_training_no_intention_kindergarten == 1) {
            setViewText(R.id.tv_train_question_1, "是");
            get(R.id.ev_train_reason_1).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_train_reason_1, UserUtils.formatStringToEmpty(mTrainReport.training_no_intention_kindergarten_reason));
        } else {
            setViewText(R.id.tv_train_question_1, "否");
            get(R.id.ev_train_reason_1).setVisibility(View.GONE);
        }

        if (mTrainReport.is_towards_use_competing_product_kindergarten_training == 1) {
            setViewText(R.id.tv_train_question_2, "是");
            get(R.id.ev_train_reason_2).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_train_reason_2, UserUtils.formatStringToEmpty(mTrainReport.towards_use_competing_product_kindergarten_training_reason));
        } else {
            setViewText(R.id.tv_train_question_2, "否");
            get(R.id.ev_train_reason_2).setVisibility(View.GONE);
        }

        if (mTrainReport.meeting_scene_is_show_not_mdedu_product == 1) {
            setViewText(R.id.tv_train_question_3, "是");
            get(R.id.ev_train_reason_3).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_train_reason_3, UserUtils.formatStringToEmpty(mTrainReport.show_not_mdedu_product_reason));
        } else {
            setViewText(R.id.tv_train_question_3, "否");
            get(R.id.ev_train_reason_3).setVisibility(View.GONE);
        }

        // For the arrangement answers, any value other than 1 shows "否" (no) and the reason field,
        // so an unanswered question also shows it empty.
        if (mTrainReport.is_greet_packoff == 1) {
            setViewText(R.id.tv_arrange_question_1, "是");
            get(R.id.ev_arrange_reason_1).setVisibility(View.GONE);
        } else {
            setViewText(R.id.tv_arrange_question_1, "否");
            get(R.id.ev_arrange_reason_1).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_arrange_reason_1, UserUtils.formatStringToEmpty(mTrainReport.greet_packoff_reason));
        }

        if (mTrainReport.is_bear_traffic_cost == 1) {
            setViewText(R.id.tv_arrange_question_2, "是");
            get(R.id.ev_arrange_reason_2).setVisibility(View.GONE);
        } else {
            setViewText(R.id.tv_arrange_question_2, "否");
            get(R.id.ev_arrange_reason_2).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_arrange_reason_2, UserUtils.formatStringToEmpty(mTrainReport.bear_traffic_cost_reason));
        }

        if (mTrainReport.accommodations_is_standard == 1) {
            setViewText(R.id.tv_arrange_question_3, "是");
            get(R.id.ev_arrange_reason_3).setVisibility(View.GONE);
        } else {
            setViewText(R.id.tv_arrange_question_3, "否");
            get(R.id.ev_arrange_reason_3).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_arrange_reason_3, UserUtils.formatStringToEmpty(mTrainReport.accommodations_not_standard_reason));
        }
    }

    @Override
    public void onSaveTrainGardenReportResp(int save_type) {
        // Only a commit (type 2) opens the detail screen, with -1 as its first argument; both
        // types then report RESULT_OK to the caller and close this screen.
        if (save_type == 2) {
            startActivity(TrainDetailActivity.newIntent(this, -1, mTrainReport.training_id));
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onGetGardenDealerAgentResp(TrainGardenAgent data) {

    }

    /**
     * Turns the commit and save buttons back on, since onSave and onCommit disable them before
     * calling the presenter.
     */
    @Override
    public void onError() {
        get(R.id.tv_commit).setEnabled(true);
        get(R.id.tv_save).setEnabled(true);
    }
}
