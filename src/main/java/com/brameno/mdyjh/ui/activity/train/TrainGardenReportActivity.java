/*
 * Builds an editable kindergarten training report. The screen loads any saved report for the
 * training id it is given and lets the user fill it through text fields, bottom menus, date and
 * time pickers, and child screens for courses, leaders and images. It then sends the report as a
 * draft or as a final submission. Every handler writes into the one TrainReport in mTrainReport,
 * which the two course adapters also display; the presenter fetches and saves that report and
 * answers through the ITrainReportView callbacks. Data comes in through processLogic and
 * onGetTrainDetailResp, is edited by onClick, the adapter item listeners and onActivityResult, and
 * leaves through onSave or onCommit, which disable both action buttons until a save callback
 * answers.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.model.train.TrainGardenAgent;
import com.brameno.mdyjh.model.train.TrainReport;
import com.brameno.mdyjh.model.train.TrainReportAllCourse;
import com.brameno.mdyjh.model.train.TrainReportCourse;
import com.brameno.mdyjh.model.train.TrainReportUseCourse;
import com.brameno.mdyjh.presenter.train.TrainReportPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;
import com.brameno.mdyjh.ui.adapter.train.TrainReportCourseAdapter;
import com.brameno.mdyjh.ui.adapter.train.TrainReportUseCourseAdapter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.DatePickerDialog;
import com.brameno.mdyjh.ui.view.dialog.TimePickerDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DateUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainReportView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity and view for the report form; it is also the click listener for every top-level control
 * registered in setListener, and onClick dispatches them by view id.
 */
public class TrainGardenReportActivity extends BaseMvpSlideActivity<TrainReportPresenter> implements ITrainReportView, View.OnClickListener {
    private RecyclerView rv_train_course, rv_train_course_use;
    private EditText ev_train_desc;
    private EditText ev_garden_contact, ev_garden_mobile,
            ev_garden_leader, ev_garden_leader_mobile,
            ev_garden_member, ev_garden_teacher, ev_garden_class;
    private EditText ev_dealer_name, ev_dealer_mobile;
    private EditText ev_train_reason_1, ev_train_reason_2, ev_train_reason_3;
    private EditText ev_arrange_reason_1, ev_arrange_reason_2, ev_arrange_reason_3;

    /**
     * mDateDialog is built once and then reused. mCourseDateDialog is rebuilt each time a
     * use-course date is picked, and is kept in a field only so its own date listener can dismiss
     * it.
     */
    private DatePickerDialog mDateDialog, mCourseDateDialog;
    private TrainReportCourseAdapter mCourseAdapter;
    /**
     * These bottom menus are rebuilt on every open; the fields exist so each menu item's listener
     * can dismiss the dialog holding it. mYesNoDialog is shared by the media question and all six
     * yes/no questions, so it always refers to the one opened most recently.
     */
    private BottomMenuDialog mSmallTypeDialog, mGardenTypeDialog, mYesNoDialog,
            mTrainCourseTypeDialog, mDealerTypeDialog;
    private TrainReportUseCourseAdapter mUseCourseAdapter;

    /**
     * The single report model being edited. It starts empty, is replaced as a whole by loaded data
     * in onGetTrainDetailResp, and is the object handed to the presenter on save or commit. Its
     * integer choice fields use 0 for not yet chosen, which onCommit rejects.
     */
    private TrainReport mTrainReport = new TrainReport();

    /**
     * Builds the launch intent; processLogic reads both extras back under the same keys, and uses
     * 1 as the main type when that extra is missing.
     */
    public static Intent newInstance(Context context, String train_id, int training_type_big_type) {
        Intent intent = new Intent(context, TrainGardenReportActivity.class);
        intent.putExtra("train_id", train_id);
        intent.putExtra("training_type_big_type", training_type_big_type);
        return intent;
    }

    @Override
    protected TrainReportPresenter createPresenter() {
        return new TrainReportPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_garden_report);
    }

    @Override
    protected void bindViews() {
        ev_train_desc = (EditText) get(R.id.ev_train_desc);

        ev_garden_contact = (EditText) get(R.id.ev_garden_contact);
        ev_garden_mobile = (EditText) get(R.id.ev_garden_mobile);
        ev_garden_leader = (EditText) get(R.id.ev_garden_leader);
        ev_garden_leader_mobile = (EditText) get(R.id.ev_garden_leader_mobile);
        ev_garden_member = (EditText) get(R.id.ev_garden_member);
        ev_garden_teacher = (EditText) get(R.id.ev_garden_teacher);
        ev_garden_class = (EditText) get(R.id.ev_garden_class);

        ev_dealer_name = (EditText) get(R.id.ev_dealer_name);
        ev_dealer_mobile = (EditText) get(R.id.ev_dealer_mobile);

        ev_train_reason_1 = (EditText) get(R.id.ev_train_reason_1);
        ev_train_reason_2 = (EditText) get(R.id.ev_train_reason_2);
        ev_train_reason_3 = (EditText) get(R.id.ev_train_reason_3);

        ev_arrange_reason_1 = (EditText) get(R.id.ev_arrange_reason_1);
        ev_arrange_reason_2 = (EditText) get(R.id.ev_arrange_reason_2);
        ev_arrange_reason_3 = (EditText) get(R.id.ev_arrange_reason_3);

        rv_train_course = (RecyclerView) get(R.id.rv_train_course);
        rv_train_course.setLayoutManager(new LinearLayoutManager(this));
        // Each adapter starts on the list held by the initial empty report. It only moves to
        // another list through setNewData in onCheckCourse, onCheckUserCourse or
        // onGetTrainDetailResp.
        mCourseAdapter = new TrainReportCourseAdapter(this, mTrainReport.training_course);
        rv_train_course.setAdapter(mCourseAdapter);

        rv_train_course_use = (RecyclerView) get(R.id.rv_train_course_use);
        rv_train_course_use.setLayoutManager(new LinearLayoutManager(this));
        mUseCourseAdapter = new TrainReportUseCourseAdapter(this, mTrainReport.use_course);
        rv_train_course_use.setAdapter(mUseCourseAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            // The id and main type are stored before the detail request, so the request and every
            // later handler can read them from the report; the presenter answers in
            // onGetTrainDetailResp.
            mTrainReport.training_id = intent.getStringExtra("train_id");
            mTrainReport.training_main_type = intent.getIntExtra("training_type_big_type", 1);
            setViewText(R.id.tv_train_type, UserUtils.getTrainType(mTrainReport.training_main_type));
            if (mvpPresenter != null) {
                mvpPresenter.onGetTrainDetail(mTrainReport.training_id);
            }
        }
    }

    /**
     * Registers listeners on both adapters, so it relies on bindViews having created them first.
     */
    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_main_train_date).setOnClickListener(this);

        get(R.id.tv_add_course).setOnClickListener(this);
        get(R.id.tv_train_res).setOnClickListener(this);
        get(R.id.tv_train_garden).setOnClickListener(this);
        get(R.id.tv_add_course_use).setOnClickListener(this);
        get(R.id.tv_train_course_type).setOnClickListener(this);
        get(R.id.tv_train_media).setOnClickListener(this);
        get(R.id.tv_dealer_type).setOnClickListener(this);

        get(R.id.tv_train_question_1).setOnClickListener(this);
        get(R.id.tv_train_question_2).setOnClickListener(this);
        get(R.id.tv_train_question_3).setOnClickListener(this);
        get(R.id.tv_arrange_question_1).setOnClickListener(this);
        get(R.id.tv_arrange_question_2).setOnClickListener(this);
        get(R.id.tv_arrange_question_3).setOnClickListener(this);

        get(R.id.tv_commit).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);

        get(R.id.ll_homework).setOnClickListener(this);

        // Clicks inside a training-course row are routed by child view id. position is the row
        // index into mTrainReport.training_course, the list the adapter shows.
        mCourseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_train_small_type:
                    onCheckType(position);
                    break;
                case R.id.tv_time_start:
                    onCheckStartTime(position);
                    break;
                case R.id.tv_time_end:
                    onCheckEndTime(position);
                    break;
                case R.id.tv_leader:
                    onCheckLeader(position);
                    break;
                case R.id.ll_train_res:
                    // The format string's placeholders are filled in order with the row's course
                    // id, the training id and the signed-in user's id; addUrlStamp then changes
                    // the URL before it is opened in the web screen.
                    String url = MessageFormat.format(getString(R.string.url_train_res), mTrainReport.training_course.get(position).course_id,
                            mTrainReport.training_id, MDApplication.getInstance().getUserInfo().user_id);
                    startActivity(WebWithControlActivity.newIntent(mContext, SystemUtils.addUrlStamp(url)));
                    break;
                default:
                    break;
            }
        });

        // Use-course rows react only to their date field; other child clicks fall through and are
        // ignored.
        mUseCourseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_user_time:
                    onCheckUserCourseTime(position);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_main_train_date:
                onCheckDate();
                break;
            case R.id.tv_train_course_type:
                onCheckTrainCourseType();
                break;
            case R.id.tv_add_course:
                onAddCourse();
                break;
            case R.id.tv_add_course_use:
                onAddUserCourse();
                break;
            case R.id.tv_train_res:
                onAddRes();
                break;
            case R.id.tv_train_garden:
                onCheckGardenType();
                break;
            case R.id.tv_train_media:
                onCheckMedia();
                break;
            case R.id.tv_dealer_type:
                onDealerType();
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
                // The homework page URL takes the training id as its only format argument.
                String url = MessageFormat.format(getString(R.string.url_train_homework), mTrainReport.training_id);
                startActivity(WebWithControlActivity.newIntent(mContext, SystemUtils.addUrlStamp(url)));
                break;
            default:
                break;
        }
        // Runs after every click that reaches this method, including back, whichever branch
        // handled it.
        UserUtils.disableView(v);
    }

    /**
     * Uses request code 101. onActivityResult finds the row to update from the position the leader
     * screen returns, so that screen must send back the position it was given.
     */
    private void onCheckLeader(int position) {
        startActivityForResult(TrainCourseLeaderActivity.newInstance(this, mTrainReport.training_id, position), 101);
    }

    /**
     * Opens the picker on the row's saved start time, parsed as HH:mm, or on the current time when
     * none is set. The picked value goes straight into the row, and only that row is redrawn.
     */
    private void onCheckStartTime(final int position) {
        Calendar mDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(mTrainReport.training_course.get(position).training_begin_time)) {
            mDate = DateUtils.transferString2Calendar(mTrainReport.training_course.get(position).training_begin_time, "HH:mm");
        }
        TimePickerDialog dateDialog = TimePickerDialog.newInstance(mContext, mDate);
        dateDialog.setOnDialogListener(training_begin_time -> {
            mTrainReport.training_course.get(position).training_begin_time = training_begin_time;
            mCourseAdapter.notifyItemChanged(rv_train_course, position);
        });
        dateDialog.show();
    }

    /**
     * Same flow as onCheckStartTime, for the row's end time.
     */
    private void onCheckEndTime(final int position) {
        Calendar mDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(mTrainReport.training_course.get(position).training_end_time)) {
            mDate = DateUtils.transferString2Calendar(mTrainReport.training_course.get(position).training_end_time, "HH:mm");
        }
        TimePickerDialog dateDialog = TimePickerDialog.newInstance(mContext, mDate);
        dateDialog.setOnDialogListener(training_end_time -> {
            mTrainReport.training_course.get(position).training_end_time = training_end_time;
            mCourseAdapter.notifyItemChanged(rv_train_course, position);
        });
        dateDialog.show();
    }

    /**
     * The dialog is created on the first open only, so its default date comes from training_date
     * at that moment; later opens show the same dialog again.
     */
    private void onCheckDate() {
        if (mDateDialog == null) {
            Calendar calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(mTrainReport.training_date)) {
                calendar = DateUtils.transferString2Calendar(mTrainReport.training_date, "yyyy-MM-dd");
            }
            mDateDialog = new DatePickerDialog.Builder(this)
                    .setDefaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                    .setOnDateSelectedListener((year, month, dayOfMonth) -> {
                        mDateDialog.dismiss();
                        // Month and day are padded to two digits, so month 3 and day 7 give
                        // "-03-07" after the year. The month is written exactly as the listener
                        // delivers it.
                        mTrainReport.training_date = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", dayOfMonth);
                        setViewText(R.id.tv_main_train_date, mTrainReport.training_date);
                    })
                    .create();
        }
        mDateDialog.show();
    }

    /**
     * Asks the presenter for the sub-types of the report's main type. position goes out with the
     * request and comes back in onGetTrainSmallTypeResp to name the row to fill.
     */
    private void onCheckType(final int position) {
        if (mvpPresenter != null) {
            mvpPresenter.onGetTrainSmallType(mTrainReport.training_main_type, position);
        }
    }

    /**
     * Unlike onCheckDate, a new dialog is built on every open, so it always starts on this row's
     * use_time (parsed as yyyy-MM-dd) or on today.
     */
    private void onCheckUserCourseTime(final int position) {
        Calendar mDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(mTrainReport.use_course.get(position).use_time)) {
            mDate = DateUtils.transferString2Calendar(mTrainReport.use_course.get(position).use_time, "yyyy-MM-dd");
        }
        mCourseDateDialog = new DatePickerDialog.Builder(this)
                .setDefaultDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH))
                .setOnDateSelectedListener((year, month, dayOfMonth) -> {
                    mCourseDateDialog.dismiss();
                    mTrainReport.use_course.get(position).use_time = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", dayOfMonth);
                    mUseCourseAdapter.notifyItemChanged(rv_train_course_use, position);
                })
                .create();
        mCourseDateDialog.show();
    }

    /**
     * Sends the chosen training courses to the course picker, each marked as checked, under
     * request code 100, so the picker opens with the current choice ticked.
     */
    private void onAddCourse() {
        List<TrainReportAllCourse> arrayList = new ArrayList<>();
        for (int i = 0; i < mTrainReport.training_course.size(); i++) {
            TrainReportAllCourse mData = new TrainReportAllCourse();
            mData.setIs_checked(1);
            mData.setId(mTrainReport.training_course.get(i).course_id);
            mData.setName(mTrainReport.training_course.get(i).course_name);
            arrayList.add(mData);
        }
        startActivityForResult(TrainReportCourseActivity.newInstance(this, arrayList), 100);
    }

    /**
     * Merges the picker's result into training_course without losing rows the user has already
     * filled. The first pass removes rows whose course id is not in the result; the second appends
     * a row holding only id and name for each returned id not yet present. Example: rows [A, B]
     * and result [B, C] give [B, C], where B keeps its times and leader and C is blank. A result
     * listing C twice adds it once, because the second pass finds the row it has just added.
     */
    private void onCheckCourse(List<TrainReportAllCourse> arrayList) {
        for (int i = 0; i < mTrainReport.training_course.size(); i++) {
            boolean needDel = true;
            for (int j = 0; j < arrayList.size(); j++) {
                if (mTrainReport.training_course.get(i).course_id.equals(arrayList.get(j).id)) {
                    needDel = false;
                }
            }
            if (needDel) {
                mTrainReport.training_course.remove(i);
                // Steps back after a removal so the row that has shifted into index i is checked
                // as well.
                i--;
            }
        }

        for (int j = 0; j < arrayList.size(); j++) {
            boolean needAdd = true;
            for (int i = 0; i < mTrainReport.training_course.size(); i++) {
                if (arrayList.get(j).id.equals(mTrainReport.training_course.get(i).course_id)) {
                    needAdd = false;
                }
            }
            if (needAdd) {
                TrainReportCourse trainCourse = new TrainReportCourse();
                trainCourse.course_id = arrayList.get(j).id;
                trainCourse.course_name = arrayList.get(j).name;
                mTrainReport.training_course.add(trainCourse);
            }
        }
        // Rebinds the adapter to the edited list so added and removed rows are shown.
        mCourseAdapter.setNewData(mTrainReport.training_course);
    }

    /**
     * Uses request code 102. The image screen gets the current image list, and its result replaces
     * activity_info in onActivityResult.
     */
    private void onAddRes() {
        startActivityForResult(TrainImageActivity.newIntent(this, mTrainReport.activity_info), 102);
    }

    /**
     * Same as onAddCourse but for use_course, under request code 103.
     */
    private void onAddUserCourse() {
        List<TrainReportAllCourse> arrayList = new ArrayList<>();
        for (int i = 0; i < mTrainReport.use_course.size(); i++) {
            TrainReportAllCourse mData = new TrainReportAllCourse();
            mData.setIs_checked(1);
            mData.setId(mTrainReport.use_course.get(i).course_id);
            mData.setName(mTrainReport.use_course.get(i).course_name);
            arrayList.add(mData);
        }
        startActivityForResult(TrainReportCourseActivity.newInstance(this, arrayList), 103);
    }

    /**
     * The same two-pass merge as onCheckCourse, applied to use_course and creating
     * TrainReportUseCourse rows.
     */
    private void onCheckUserCourse(List<TrainReportAllCourse> arrayList) {
        for (int i = 0; i < mTrainReport.use_course.size(); i++) {
            boolean needDel = true;
            for (int j = 0; j < arrayList.size(); j++) {
                if (mTrainReport.use_course.get(i).course_id.equals(arrayList.get(j).id)) {
                    needDel = false;
                }
            }
            if (needDel) {
                mTrainReport.use_course.remove(i);
                i--;
            }
        }

        for (int j = 0; j < arrayList.size(); j++) {
            boolean needAdd = true;
            for (int i = 0; i < mTrainReport.use_course.size(); i++) {
                if (arrayList.get(j).id.equals(mTrainReport.use_course.get(i).course_id)) {
                    needAdd = false;
                }
            }
            if (needAdd) {
                TrainReportUseCourse trainCourse = new TrainReportUseCourse();
                trainCourse.course_id = arrayList.get(j).id;
                trainCourse.course_name = arrayList.get(j).name;
                mTrainReport.use_course.add(trainCourse);
            }
        }
        mUseCourseAdapter.setNewData(mTrainReport.use_course);
    }

    /**
     * Garden types 1 and 2 show the use-course section and type 3 hides it; onCommit skips all
     * use-course checks for type 3.
     */
    private void onCheckGardenType() {
        mGardenTypeDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu(UserUtils.getTrainGardenType(1), view -> {
                    mGardenTypeDialog.dismiss();
                    mTrainReport.kindergarten_type = 1;
                    setViewText(R.id.tv_train_garden, UserUtils.getTrainGardenType(1));
                    get(R.id.ll_train_course_use).setVisibility(View.VISIBLE);
                })
                .addMenu(UserUtils.getTrainGardenType(2), view -> {
                    mGardenTypeDialog.dismiss();
                    mTrainReport.kindergarten_type = 2;
                    setViewText(R.id.tv_train_garden, UserUtils.getTrainGardenType(2));
                    get(R.id.ll_train_course_use).setVisibility(View.VISIBLE);
                })
                .addMenu(UserUtils.getTrainGardenType(3), view -> {
                    mGardenTypeDialog.dismiss();
                    mTrainReport.kindergarten_type = 3;
                    setViewText(R.id.tv_train_garden, UserUtils.getTrainGardenType(3));
                    get(R.id.ll_train_course_use).setVisibility(View.GONE);
                })
                .create();
        // The dialog has just been built, so this check only keeps the new instance from being
        // shown twice.
        if (!mGardenTypeDialog.isShowing()) {
            mGardenTypeDialog.show();
        }
    }

    /**
     * Stores cooperation_type 1, 2 or 3 and shows the matching label from
     * UserUtils.getTrainCourseType.
     */
    private void onCheckTrainCourseType() {
        mTrainCourseTypeDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu(UserUtils.getTrainCourseType(1), view -> {
                    mTrainCourseTypeDialog.dismiss();
                    mTrainReport.cooperation_type = 1;
                    setViewText(R.id.tv_train_course_type, UserUtils.getTrainCourseType(1));
                })
                .addMenu(UserUtils.getTrainCourseType(2), view -> {
                    mTrainCourseTypeDialog.dismiss();
                    mTrainReport.cooperation_type = 2;
                    setViewText(R.id.tv_train_course_type, UserUtils.getTrainCourseType(2));
                })
                .addMenu(UserUtils.getTrainCourseType(3), view -> {
                    mTrainCourseTypeDialog.dismiss();
                    mTrainReport.cooperation_type = 3;
                    setViewText(R.id.tv_train_course_type, UserUtils.getTrainCourseType(3));
                })
                .create();
        if (!mTrainCourseTypeDialog.isShowing()) {
            mTrainCourseTypeDialog.show();
        }
    }

    /**
     * Stores 1 for the first entry (yes) and 2 for the second (no). The value stays 0 until a
     * choice is made, and onCommit refuses to submit while it is 0.
     */
    private void onCheckMedia() {
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.bind_machine = 1;
                    setViewText(R.id.tv_train_media, "是");
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.bind_machine = 2;
                    setViewText(R.id.tv_train_media, "否");
                })
                .create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Proxy type 1 hides the dealer fields. Type 2 shows them and asks the presenter for this
     * training's dealer; the reply fills the name and mobile fields in onGetGardenDealerAgentResp.
     */
    private void onDealerType() {
        mDealerTypeDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("直销园", view -> {
                    mDealerTypeDialog.dismiss();
                    mTrainReport.training_proxy_type = 1;
                    setViewText(R.id.tv_dealer_type, "直销园");
                    get(R.id.ll_dealer).setVisibility(View.GONE);
                })
                .addMenu("代理园", view -> {
                    mDealerTypeDialog.dismiss();
                    mTrainReport.training_proxy_type = 2;
                    setViewText(R.id.tv_dealer_type, "代理园");
                    get(R.id.ll_dealer).setVisibility(View.VISIBLE);
                    if (mvpPresenter != null) {
                        mvpPresenter.getGardenDealerAgent(mTrainReport.training_id);
                    }
                })
                .create();
        if (!mDealerTypeDialog.isShowing()) {
            mDealerTypeDialog.show();
        }
    }

    private void getGardenDealer() {
        if (mvpPresenter != null) {
            mvpPresenter.getGardenDealerAgent(mTrainReport.training_id);
        }
    }

    /**
     * For the three training questions, answer 1 (yes) shows the reason field and answer 2 (no)
     * hides it; onCommit requires a reason only for answer 1.
     */
    private void onTrainQuestion1() {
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
                })
                .create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Same pattern as onTrainQuestion1, stored in
     * is_towards_use_competing_product_kindergarten_training with ev_train_reason_2.
     */
    private void onTrainQuestion2() {
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.is_towards_use_competing_product_kindergarten_training = 1;
                    setViewText(R.id.tv_train_question_2, "是");
                    get(R.id.ev_train_reason_2).setVisibility(View.VISIBLE);
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainReport.is_towards_use_competing_product_kindergarten_training = 2;
                    setViewText(R.id.tv_train_question_2, "否");
                    get(R.id.ev_train_reason_2).setVisibility(View.GONE);
                })
                .create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Same pattern as onTrainQuestion1, stored in meeting_scene_is_show_not_mdedu_product with
     * ev_train_reason_3.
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
                })
                .create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * The arrangement questions work the other way round from the training ones: answer 2 (no)
     * shows the reason field, and onCommit requires a reason only for answer 2.
     */
    private void onArrangeQuestion1() {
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
                })
                .create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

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
                })
                .create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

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
                })
                .create();
        if (!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Full validation before a final submission. Checks run in a fixed order, and the first
     * failure shows its toast and returns, leaving in the report whatever text fields were read
     * before it. Only when every check passes are both buttons disabled and the report sent with
     * type 2.
     */
    private void onCommit() {
        if (mTrainReport.training_course.size() == 0) {
            showToast("请选择培训课程");
            return;
        }

        boolean needReturn = false;
        // Each row gets notifyItemData before its isEmpty check. The loop stops at the first row
        // that fails, so rows after it are not visited.
        for (int i = 0; i < mTrainReport.training_course.size(); i++) {
            mCourseAdapter.notifyItemData(rv_train_course, i);
            needReturn = mTrainReport.training_course.get(i).isEmpty();
            if (needReturn) {
                break;
            }
        }
        if (needReturn) {
            showToast("请将培训课程信息填写完整");
            return;
        }

        if (TextUtils.isEmpty(mTrainReport.training_date)) {
            showToast("请选择培训日期");
            return;
        }

        mTrainReport.training_content = ev_train_desc.getText().toString().trim();
        if (TextUtils.isEmpty(mTrainReport.training_content)) {
            showToast("请填写培训内容");
            return;
        }

        // A 0 here means the garden type menu was never used and no saved report set a type.
        if (mTrainReport.kindergarten_type == 0) {
            showToast("请选择园所类型");
            return;
        }

        if (mTrainReport.cooperation_type == 0) {
            showToast("请选择课程使用情况");
            return;
        }

        if (mTrainReport.bind_machine == 0) {
            showToast("是否绑定一体机");
            return;
        }

        // The use-course list is checked only while its section is shown, that is for garden types
        // 1 and 2.
        if (mTrainReport.kindergarten_type != 3) {
            if (mTrainReport.use_course.size() == 0) {
                showToast("请选择使用课程");
                return;
            }

            needReturn = false;
            for (int i = 0; i < mTrainReport.use_course.size(); i++) {
                mUseCourseAdapter.notifyItemData(rv_train_course_use, i);
                needReturn = mTrainReport.use_course.get(i).isEmpty();
                if (needReturn) {
                    break;
                }
            }

            if (needReturn) {
                showToast("请将使用培训课程信息填写完整");
                return;
            }
        }

        mTrainReport.contacts_name = ev_garden_contact.getText().toString().trim();
        if (TextUtils.isEmpty(mTrainReport.contacts_name)) {
            showToast("请填写联系人");
            return;
        }
        mTrainReport.contacts_mobile = ev_garden_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mTrainReport.contacts_mobile)) {
            showToast("请填写联系人手机号");
            return;
        }
        mTrainReport.kindergarten_name = ev_garden_leader.getText().toString().trim();
        if (TextUtils.isEmpty(mTrainReport.kindergarten_name)) {
            showToast("请填写园长姓名");
            return;
        }
        mTrainReport.kindergarten_mobile = ev_garden_leader_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mTrainReport.kindergarten_mobile)) {
            showToast("请填写园长手机号");
            return;
        }
        // The three counts are optional. Their text goes through formatStringToInt whatever it
        // holds, including an empty string.
        mTrainReport.child_number = UserUtils.formatStringToInt(ev_garden_member.getText().toString().trim());
        mTrainReport.teacher_number = UserUtils.formatStringToInt(ev_garden_teacher.getText().toString().trim());
        mTrainReport.class_number = UserUtils.formatStringToInt(ev_garden_class.getText().toString().trim());

        if (mTrainReport.training_proxy_type == 0) {
            showToast("请选择园所代理类型");
            return;
        }

        // The dealer fields are read and required only for proxy type 2; for type 1 the agent
        // fields in the report keep their previous values.
        if (mTrainReport.training_proxy_type == 2) {
            mTrainReport.agent_realname = ev_dealer_name.getText().toString().trim();
            mTrainReport.agent_mobile = ev_dealer_mobile.getText().toString().trim();
            if (TextUtils.isEmpty(mTrainReport.agent_realname) || TextUtils.isEmpty(mTrainReport.agent_mobile)) {
                showToast("请补充经销商信息");
                return;
            }
        }

        // Each reason is copied into the report even when its question does not require one; a
        // reason is only enforced for the answer that shows its field.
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

        // For arrangement questions the reason is enforced on answer 2, matching the menus that
        // show the field for that answer.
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

        // The buttons stay disabled until the presenter answers. Success finishes the screen and
        // onError turns them back on; without a presenter they stay disabled.
        if (mvpPresenter != null) {
            mvpPresenter.onSaveTrainGardenReport(2, mTrainReport);
        }
    }

    /**
     * Draft save with lighter checks: a date, at least one training course, and every course row
     * passing isSaveEmpty. All other text fields are then copied into the report without checks,
     * and the report is sent with type 1.
     */
    private void onSave() {
        if (TextUtils.isEmpty(mTrainReport.training_date)) {
            showToast("请选择培训日期");
            return;
        }

        if (mTrainReport.training_course.size() == 0) {
            showToast("请选择培训课程");
            return;
        }

        // Same row loop as onCommit, but using isSaveEmpty, whose failure the toast reports as a
        // missing start time.
        boolean needReturn = false;
        for (int i = 0; i < mTrainReport.training_course.size(); i++) {
            mCourseAdapter.notifyItemData(rv_train_course, i);
            needReturn = mTrainReport.training_course.get(i).isSaveEmpty();
            if (needReturn) {
                break;
            }
        }
        if (needReturn) {
            showToast("培训开始时间为必填");
            return;
        }

        mTrainReport.training_content = ev_train_desc.getText().toString().trim();

        // For garden types other than 3 each use-course row gets notifyItemData, but no row is
        // checked for completeness.
        if (mTrainReport.kindergarten_type != 3) {
            for (int i = 0; i < mTrainReport.use_course.size(); i++) {
                mUseCourseAdapter.notifyItemData(rv_train_course_use, i);
            }
        }

        mTrainReport.contacts_name = ev_garden_contact.getText().toString().trim();
        mTrainReport.contacts_mobile = ev_garden_mobile.getText().toString().trim();
        mTrainReport.kindergarten_name = ev_garden_leader.getText().toString().trim();
        mTrainReport.kindergarten_mobile = ev_garden_leader_mobile.getText().toString().trim();

        String strMember = ev_garden_member.getText().toString().trim();
        if (!TextUtils.isEmpty(strMember)) {
            // Empty text keeps the count already in the report, such as one loaded earlier. Any
            // other text is converted with UserUtils.formatStringToInt, as in onCommit.
            mTrainReport.child_number = UserUtils.formatStringToInt(strMember);
        }

        String strTeacher = ev_garden_teacher.getText().toString().trim();
        if (!TextUtils.isEmpty(strTeacher)) {
            mTrainReport.teacher_number = UserUtils.formatStringToInt(strTeacher);
        }

        String strClass = ev_garden_class.getText().toString().trim();
        if (!TextUtils.isEmpty(strClass)) {
            mTrainReport.class_number = UserUtils.formatStringToInt(strClass);
        }

        // Dealer fields are copied only for proxy type 2, as in onCommit.
        if (mTrainReport.training_proxy_type == 2) {
            mTrainReport.agent_realname = ev_dealer_name.getText().toString().trim();
            mTrainReport.agent_mobile = ev_dealer_mobile.getText().toString().trim();
        }

        mTrainReport.training_no_intention_kindergarten_reason = ev_train_reason_1.getText().toString().trim();
        mTrainReport.towards_use_competing_product_kindergarten_training_reason = ev_train_reason_2.getText().toString().trim();
        mTrainReport.show_not_mdedu_product_reason = ev_train_reason_3.getText().toString().trim();

        mTrainReport.greet_packoff_reason = ev_arrange_reason_1.getText().toString().trim();
        mTrainReport.bear_traffic_cost_reason = ev_arrange_reason_2.getText().toString().trim();
        mTrainReport.accommodations_not_standard_reason = ev_arrange_reason_3.getText().toString().trim();

        get(R.id.tv_commit).setEnabled(false);
        get(R.id.tv_save).setEnabled(false);

        if (mvpPresenter != null) {
            mvpPresenter.onSaveTrainGardenReport(1, mTrainReport);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests 100 and 103 return the picker's checked list under "checked_data". Only
        // RESULT_OK results are applied, so backing out of the picker keeps the current rows.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                List<TrainReportAllCourse> arrayList = data.getParcelableArrayListExtra("checked_data");
                onCheckCourse(arrayList);
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // position defaults to 0 when the extra is missing, which would update the first
                // row.
                int position = data.getIntExtra("position", 0);
                String account_id = data.getStringExtra("id");
                String realname = data.getStringExtra("name");
                mTrainReport.training_course.get(position).account_id = account_id;
                mTrainReport.training_course.get(position).realname = realname;
                mCourseAdapter.notifyItemChanged(rv_train_course, position);
            }
        } else if (requestCode == 102) {
            // Request 102 is applied whenever data is present, whatever the result code.
            if (data != null) {
                mTrainReport.activity_info = data.getParcelableArrayListExtra("res");
                // TrainImageActivity's list carries its add placeholder at 0.
                if (mTrainReport.activity_info.size() > 0) {
                    mTrainReport.activity_info.remove(0);
                }
                onRefreshRes();
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                List<TrainReportAllCourse> arrayList = data.getParcelableArrayListExtra("checked_data");
                onCheckUserCourse(arrayList);
            }
        }
    }

    /**
     * Shows up to three thumbnails, one slot per image in list order, and hides the whole block
     * when the list is empty. Unused slots become INVISIBLE rather than GONE, so the row keeps its
     * layout. Example: two images fill iv_res_1 and iv_res_2 and leave iv_res_3 invisible; a
     * fourth or later image is not shown.
     */
    private void onRefreshRes() {
        if (mTrainReport.activity_info.size() == 0) {
            get(R.id.ll_train_image).setVisibility(View.GONE);
        } else {
            get(R.id.ll_train_image).setVisibility(View.VISIBLE);

            if (mTrainReport.activity_info.size() > 2) {
                get(R.id.iv_res_3).setVisibility(View.VISIBLE);
                Glide.with(this).load(mTrainReport.activity_info.get(2).img_url).apply(BitmapUtils.getRoundOption(3)).into(getImageView(R.id.iv_res_3));
            } else {
                get(R.id.iv_res_3).setVisibility(View.INVISIBLE);
            }

            if (mTrainReport.activity_info.size() > 1) {
                get(R.id.iv_res_2).setVisibility(View.VISIBLE);
                Glide.with(this).load(mTrainReport.activity_info.get(1).img_url).apply(BitmapUtils.getRoundOption(3)).into(getImageView(R.id.iv_res_2));
            } else {
                get(R.id.iv_res_2).setVisibility(View.INVISIBLE);
            }

            if (mTrainReport.activity_info.size() > 0) {
                get(R.id.iv_res_1).setVisibility(View.VISIBLE);
                Glide.with(this).load(mTrainReport.activity_info.get(0).img_url).apply(BitmapUtils.getRoundOption(3)).into(getImageView(R.id.iv_res_1));
            } else {
                get(R.id.iv_res_1).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds a menu from the sub-types returned for the row at position; a null or empty list
     * opens nothing. Each menu item carries its sub-type id as the view tag.
     */
    @Override
    public void onGetTrainSmallTypeResp(final List<TrainGarden> dataList, final int position) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(mContext);
        for (int i = 0; i < dataList.size(); i++) {
            builder = builder.addMenu(dataList.get(i).name, dataList.get(i).id, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSmallTypeDialog.dismiss();
                    // The tag is parsed back into an integer for training_type and the item's text
                    // becomes training_name, so both values come from the tapped view and not from
                    // dataList.
                    mTrainReport.training_course.get(position).training_type = Integer.valueOf(view.getTag().toString());
                    mTrainReport.training_course.get(position).training_name = ((TextView) view).getText().toString();
                    mCourseAdapter.notifyItemChanged(rv_train_course, position);
                }
            });
        }
        mSmallTypeDialog = builder.create();
        if (!mSmallTypeDialog.isShowing()) {
            mSmallTypeDialog.show();
        }
    }

    /**
     * Type 2 (commit) also opens the training detail screen before this one closes; both types
     * finish with RESULT_OK.
     */
    @Override
    public void onSaveTrainGardenReportResp(int type) {
        if (type == 2) {
            startActivity(TrainDetailActivity.newIntent(this, -1, mTrainReport.training_id));
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Re-enables the two buttons that onSave and onCommit disabled, so the user can retry.
     */
    @Override
    public void onError() {
        get(R.id.tv_commit).setEnabled(true);
        get(R.id.tv_save).setEnabled(true);
    }

    /**
     * Fills the form from a saved report. A null or empty report is ignored, which leaves the
     * blank form and the initial report in place.
     */
    @Override
    public void onGetTrainDetailResp(TrainReport data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        // The loaded object replaces mTrainReport as a whole, so the id taken from the intent is
        // kept and written back into it.
        String training_id = mTrainReport.training_id;
        mTrainReport = data;
        mTrainReport.training_id = training_id;

        setViewText(R.id.tv_main_train_date, UserUtils.formatStringToEmpty(data.training_date));
        setViewText(R.id.ev_train_desc, UserUtils.formatStringToEmpty(data.training_content));

        // A null list leaves the adapter on the list it had before.
        if (mTrainReport.training_course != null) {
            mCourseAdapter.setNewData(mTrainReport.training_course);
        }

        if (mTrainReport.use_course != null) {
            mUseCourseAdapter.setNewData(mTrainReport.use_course);
        }

        if (mTrainReport.activity_info != null) {
            onRefreshRes();
        }

        setViewText(R.id.tv_train_garden, UserUtils.getTrainGardenType(mTrainReport.kindergarten_type));
        // Mirrors the garden type menu: types 1 and 2 show the use-course section, and any other
        // value, including 0, hides it.
        if (mTrainReport.kindergarten_type == 1
                || mTrainReport.kindergarten_type == 2) {
            get(R.id.ll_train_course_use).setVisibility(View.VISIBLE);
        } else {
            get(R.id.ll_train_course_use).setVisibility(View.GONE);
        }

        setViewText(R.id.tv_train_course_type, UserUtils.getTrainCourseType(mTrainReport.cooperation_type));

        // A bind_machine of 0 leaves the label as it is.
        if (mTrainReport.bind_machine == 1) {
            setViewText(R.id.tv_train_media, "是");
        } else if (mTrainReport.bind_machine == 2) {
            setViewText(R.id.tv_train_media, "否");
        }

        setViewText(R.id.ev_garden_contact, UserUtils.formatStringToEmpty(mTrainReport.contacts_name));
        setViewText(R.id.ev_garden_mobile, UserUtils.formatStringToEmpty(mTrainReport.contacts_mobile));
        setViewText(R.id.ev_garden_leader, UserUtils.formatStringToEmpty(mTrainReport.kindergarten_name));
        setViewText(R.id.ev_garden_leader_mobile, UserUtils.formatStringToEmpty(mTrainReport.kindergarten_mobile));

        // A count of 0 leaves its field blank rather than showing 0.
        if (mTrainReport.child_number != 0) setViewText(R.id.ev_garden_member, String.valueOf(mTrainReport.child_number));
        if (mTrainReport.teacher_number != 0) setViewText(R.id.ev_garden_teacher, String.valueOf(mTrainReport.teacher_number));
        if (mTrainReport.class_number != 0) setViewText(R.id.ev_garden_class, String.valueOf(mTrainReport.class_number));

        // A proxy type of 0 runs neither branch, so the dealer label and fields keep their layout
        // defaults.
        if(mTrainReport.training_proxy_type == 1) {
            setViewText(R.id.tv_dealer_type, "直销园");
            get(R.id.ll_dealer).setVisibility(View.GONE);
        } else if(mTrainReport.training_proxy_type == 2) {
            setViewText(R.id.tv_dealer_type, "代理园");
            get(R.id.ll_dealer).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_dealer_name, UserUtils.formatStringToEmpty(mTrainReport.agent_realname));
            setViewText(R.id.ev_dealer_mobile, UserUtils.formatStringToEmpty(mTrainReport.agent_mobile));
            // When the saved report lacks the dealer name or mobile, the dealer is fetched again,
            // and the reply overwrites both fields.
            if (TextUtils.isEmpty(mTrainReport.agent_realname) || TextUtils.isEmpty(mTrainReport.agent_mobile)) {
                if (mvpPresenter != null) {
                    mvpPresenter.getGardenDealerAgent(mTrainReport.training_id);
                }
            }
        }

        // Any value other than 1, including 0 for unanswered, is shown as no with the reason field
        // hidden. The stored value is not changed.
        if(mTrainReport.is_training_no_intention_kindergarten == 1) {
            setViewText(R.id.tv_train_question_1, "是");
            get(R.id.ev_train_reason_1).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_train_reason_1, UserUtils.formatStringToEmpty(mTrainReport.training_no_intention_kindergarten_reason));
        } else {
            setViewText(R.id.tv_train_question_1, "否");
            get(R.id.ev_train_reason_1).setVisibility(View.GONE);
        }

        if(mTrainReport.is_towards_use_competing_product_kindergarten_training == 1) {
            setViewText(R.id.tv_train_question_2, "是");
            get(R.id.ev_train_reason_2).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_train_reason_2, UserUtils.formatStringToEmpty(mTrainReport.towards_use_competing_product_kindergarten_training_reason));
        } else {
            setViewText(R.id.tv_train_question_2, "否");
            get(R.id.ev_train_reason_2).setVisibility(View.GONE);
        }

        if(mTrainReport.meeting_scene_is_show_not_mdedu_product == 1) {
            setViewText(R.id.tv_train_question_3, "是");
            get(R.id.ev_train_reason_3).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_train_reason_3, UserUtils.formatStringToEmpty(mTrainReport.show_not_mdedu_product_reason));
        } else {
            setViewText(R.id.tv_train_question_3, "否");
            get(R.id.ev_train_reason_3).setVisibility(View.GONE);
        }

        // For arrangement questions any value other than 1, including 0, is shown as no with the
        // reason field visible and filled. The stored value stays as loaded, so onCommit asks for
        // a reason only when it is 2.
        if(mTrainReport.is_greet_packoff == 1) {
            setViewText(R.id.tv_arrange_question_1, "是");
            get(R.id.ev_arrange_reason_1).setVisibility(View.GONE);
        } else {
            setViewText(R.id.tv_arrange_question_1, "否");
            get(R.id.ev_arrange_reason_1).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_arrange_reason_1, UserUtils.formatStringToEmpty(mTrainReport.greet_packoff_reason));
        }

        if(mTrainReport.is_bear_traffic_cost == 1) {
            setViewText(R.id.tv_arrange_question_2, "是");
            get(R.id.ev_arrange_reason_2).setVisibility(View.GONE);
        } else {
            setViewText(R.id.tv_arrange_question_2, "否");
            get(R.id.ev_arrange_reason_2).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_arrange_reason_2, UserUtils.formatStringToEmpty(mTrainReport.bear_traffic_cost_reason));
        }

        if(mTrainReport.accommodations_is_standard == 1) {
            setViewText(R.id.tv_arrange_question_3, "是");
            get(R.id.ev_arrange_reason_3).setVisibility(View.GONE);
        } else {
            setViewText(R.id.tv_arrange_question_3, "否");
            get(R.id.ev_arrange_reason_3).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_arrange_reason_3, UserUtils.formatStringToEmpty(mTrainReport.accommodations_not_standard_reason));
        }
    }

    /**
     * Writes only into the two text fields; the report's agent fields take these values when
     * onSave or onCommit reads the fields. A null reply changes nothing.
     */
    @Override
    public void onGetGardenDealerAgentResp(TrainGardenAgent data) {
        if (data == null) {
            return;
        }
        setViewText(R.id.ev_dealer_name, UserUtils.formatStringToEmpty(data.agent_realname));
        setViewText(R.id.ev_dealer_mobile, UserUtils.formatStringToEmpty(data.agent_mobile));
    }
}
