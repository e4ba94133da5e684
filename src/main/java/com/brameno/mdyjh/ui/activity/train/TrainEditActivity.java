/*
 * Lets the user create a new training record or edit one loaded by id, and sends it to the
 * presenter. Input comes from text fields, bottom menus, date pickers, an address picker and child
 * screens. Every choice collects in one TrainDetail, mTrainData. Child screens start with request
 * codes 100–107, and onActivityResult writes their results back into mTrainData and its three list
 * adapters. The type decides which sections show and which presenter call is used: types 1 and 3
 * take the garden call, others the meeting call. Save sends unchecked with flag 1 and commit
 * validates then sends flag 2; the presenter answers through onError, which re-enables both
 * buttons, or through onCommitResp, which closes the screen.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainCommitResp;
import com.brameno.mdyjh.model.train.TrainContacts;
import com.brameno.mdyjh.model.train.TrainDetail;
import com.brameno.mdyjh.model.train.TrainHistoryNum;
import com.brameno.mdyjh.model.train.TrainOrganizer;
import com.brameno.mdyjh.presenter.train.TrainEditPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainBusinessContactAdapter;
import com.brameno.mdyjh.ui.adapter.train.TrainCourseAdapter;
import com.brameno.mdyjh.ui.adapter.train.TrainDealerContactAdapter;
import com.brameno.mdyjh.ui.view.addresspicker.AddressPicker;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.DatePickerDialog;
import com.brameno.mdyjh.utils.DateUtils;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainEditView;

import java.util.ArrayList;
import java.util.Calendar;

public class TrainEditActivity extends BaseMvpSlideActivity<TrainEditPresenter> implements ITrainEditView, View.OnClickListener {
    private TrainDealerContactAdapter mDealerContactAdapter;
    private TrainBusinessContactAdapter mBusinessContactAdapter;
    private TrainCourseAdapter mTrainCourseAdapter;
    /**
     * Single form state shared by every handler; starts as a fresh object and is replaced
     * wholesale when an existing record loads, so adapters must be handed the new lists after such
     * a swap.
     */
    private TrainDetail mTrainData = new TrainDetail();
    /**
     * Id of the record being edited, set in processLogic only when the launching intent carries a
     * non-empty one; stays null for a new record.
     */
    private String train_id;
    /**
     * Both date dialogs are built on first open and then reused, so their default date reflects
     * the stored value only at the moment each is first created.
     */
    private DatePickerDialog startDateDialog;
    private DatePickerDialog endDateDialog;
    private BottomMenuDialog mTypeDialog;
    /**
     * Shared by the three yes/no questions and reassigned each time one opens; the menu lambdas
     * read this field when clicked, so they dismiss whichever dialog is current.
     */
    private BottomMenuDialog mYesNoDialog;

    private RecyclerView rv_dealer;
    private RecyclerView rv_business;
    private RecyclerView rv_train_course;
    private EditText ev_title;
    private EditText ev_live_reason;

    /**
     * Intent for editing an existing record; the "train_id" extra key must match the one read in
     * processLogic.
     */
    public static Intent newInstance(Context context, String train_id) {
        Intent intent = new Intent(context, TrainEditActivity.class);
        intent.putExtra("train_id", train_id);
        return intent;
    }

    /**
     * Intent for a new record: with no id processLogic requests nothing, and the form starts blank
     * with type 1.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, TrainEditActivity.class);
    }

    @Override
    protected TrainEditPresenter createPresenter() {
        return new TrainEditPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_edit);
    }

    /**
     * Each adapter is handed the list currently inside mTrainData; when those lists are later
     * replaced by child-screen results or a loaded record, setNewData must be called on the
     * matching adapter or the RecyclerView keeps showing the old list.
     */
    @Override
    protected void bindViews() {
        ev_title = (EditText) get(R.id.ev_title);
        // Applies the project's input restriction helper to the title, with 20 passed as its limit
        // argument.
        EditUtils.setEditTextInhibitInputMaxSpeChat(ev_title, 20);
        ev_live_reason = (EditText) get(R.id.ev_live_reason);
        rv_dealer = (RecyclerView) get(R.id.rv_dealer);
        rv_dealer.setLayoutManager(new LinearLayoutManager(this));
        mDealerContactAdapter = new TrainDealerContactAdapter(this, mTrainData.organizer_list);
        rv_dealer.setAdapter(mDealerContactAdapter);
        rv_business = (RecyclerView) get(R.id.rv_business);
        rv_business.setLayoutManager(new LinearLayoutManager(this));
        mBusinessContactAdapter = new TrainBusinessContactAdapter(this, mTrainData.cooperation_list);
        rv_business.setAdapter(mBusinessContactAdapter);
        rv_train_course = (RecyclerView) get(R.id.rv_train_course);
        rv_train_course.setLayoutManager(new LinearLayoutManager(this));
        mTrainCourseAdapter = new TrainCourseAdapter(this, mTrainData.course_list);
        rv_train_course.setAdapter(mTrainCourseAdapter);
    }

    @Override
    protected void processLogic() {
        // The default type is set before any load, so a new record starts on the garden path; a
        // loaded record later overwrites the whole object, type included.
        mTrainData.training_type_big_type = 1;
        Intent intent = getIntent();
        // The assignment inside the condition stores the id in train_id as a side effect; the
        // detail request goes out only for a non-empty id, and its answer arrives in
        // onGetTrainDetailResp.
        if(intent != null && !TextUtils.isEmpty(train_id = intent.getStringExtra("train_id"))) {
            if(mvpPresenter != null) {
                mvpPresenter.onGetTrainDetail(train_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);
        get(R.id.tv_train_type).setOnClickListener(this);
        get(R.id.tv_train_area).setOnClickListener(this);
        get(R.id.tv_train_address).setOnClickListener(this);
        get(R.id.tv_train_garden).setOnClickListener(this);
        get(R.id.tv_train_time_start).setOnClickListener(this);
        get(R.id.tv_train_time_end).setOnClickListener(this);
        get(R.id.tv_train_desc_edit).setOnClickListener(this);
        get(R.id.tv_train_course_edit).setOnClickListener(this);
        get(R.id.tv_train_dealer).setOnClickListener(this);
        get(R.id.tv_add_dealer).setOnClickListener(this);
        get(R.id.tv_add_business).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        get(R.id.tv_train_media).setOnClickListener(this);
        get(R.id.tv_train_course).setOnClickListener(this);
        get(R.id.tv_train_history).setOnClickListener(this);
        get(R.id.tv_train_is_expert).setOnClickListener(this);
        get(R.id.tv_train_is_live).setOnClickListener(this);
        get(R.id.tv_train_need_teach).setOnClickListener(this);
        get(R.id.tv_train_expert).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_business:
                onAddBusiness();
                break;
            case R.id.tv_add_dealer:
                onAddDealer();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            case R.id.tv_save:
                onSave();
                break;
            case R.id.tv_train_address:
                onEditAddress();
                break;
            case R.id.tv_train_area:
                onCheckArea();
                break;
            case R.id.tv_train_course:
                onShowGardenCourse();
                break;
            case R.id.tv_train_course_edit:
                onCheckCourse();
                break;
            case R.id.tv_train_dealer:
                onCheckDealer();
                break;
            case R.id.tv_train_desc_edit:
                onEditDesc();
                break;
            case R.id.tv_train_expert:
                onAddExpert();
                break;
            case R.id.tv_train_garden:
                onCheckGarden();
                break;
            case R.id.tv_train_history:
                onShowHistory();
                break;
            case R.id.tv_train_is_expert:
                onCheckExpert();
                break;
            case R.id.tv_train_is_live:
                onCheckLive();
                break;
            case R.id.tv_train_media:
                onShowMedia();
                break;
            case R.id.tv_train_need_teach:
                onCheckNeedTeach();
                break;
            case R.id.tv_train_time_end:
                onCheckDateEnd();
                break;
            case R.id.tv_train_time_start:
                onCheckDateStart();
                break;
            case R.id.tv_train_type:
                onCheckType();
                break;
            default:
                break;
        }
        // Runs after dispatch for every click, whatever its target; the effect on the view is
        // defined in UserUtils.disableView.
        UserUtils.disableView(v);
    }

    /**
     * Request 107: passes the current expert list; onActivityResult reads the new choice from the
     * "checked_data" extra and shows the names.
     */
    private void onAddExpert() {
        startActivityForResult(TrainExpertActivity.newInstance(this, mTrainData.expert_list),
                107);
    }

    /**
     * Stores teacher attendance as 1 for yes or 2 for no; onCommitMeet treats 0 as unanswered and
     * rejects it when experts are wanted.
     */
    private void onCheckNeedTeach() {
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainData.is_need_tr = 1;
                    setViewText(R.id.tv_train_need_teach, "是");
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainData.is_need_tr = 2;
                    setViewText(R.id.tv_train_need_teach, "否");
                })
                .create();
        if(!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Live choice: 1 hides the reason row, 2 shows it, because with 2 onCommitMeet requires a
     * non-empty reason.
     */
    private void onCheckLive() {
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainData.isLive = 1;
                    setViewText(R.id.tv_train_is_live, "是");
                    get(R.id.ll_live_reason).setVisibility(View.GONE);
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainData.isLive = 2;
                    setViewText(R.id.tv_train_is_live, "否");
                    get(R.id.ll_live_reason).setVisibility(View.VISIBLE);
                })
                .create();
        if(!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * Expert choice: 1 reveals the expert-selection row, 2 hides it; with 1 the meeting commit
     * also demands at least one expert and an answer for is_need_tr.
     */
    private void onCheckExpert() {
        mYesNoDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("是", view -> {
                    mYesNoDialog.dismiss();
                    mTrainData.is_expert = 1;
                    setViewText(R.id.tv_train_is_expert, "是");
                    get(R.id.ll_need_expert).setVisibility(View.VISIBLE);
                })
                .addMenu("否", view -> {
                    mYesNoDialog.dismiss();
                    mTrainData.is_expert = 2;
                    setViewText(R.id.tv_train_is_expert, "否");
                    get(R.id.ll_need_expert).setVisibility(View.GONE);
                }).create();
        if(!mYesNoDialog.isShowing()) {
            mYesNoDialog.show();
        }
    }

    /**
     * History, media and garden-course screens are keyed by the chosen kindergarten, so each
     * refuses with a toast until a garden has been picked through request 101.
     */
    private void onShowHistory() {
        if(TextUtils.isEmpty(mTrainData.kindergarten_id)) {
            showToast("请先选择园所");
            return;
        }
        startActivity(TrainHistoryActivity.newInstance(this, mTrainData.kindergarten_id));
    }

    private void onShowMedia() {
        if(TextUtils.isEmpty(mTrainData.kindergarten_id)) {
            showToast("请先选择园所");
            return;
        }
        startActivity(TrainMediaActivity.newInstance(this, mTrainData.kindergarten_id));
    }

    private void onShowGardenCourse() {
        if(TextUtils.isEmpty(mTrainData.kindergarten_id)) {
            showToast("请先选择园所");
            return;
        }
        startActivity(TrainGardenCourseActivity.newInstance(this,
                mTrainData.kindergarten_id, mTrainData.province_code));
    }

    /**
     * Refreshes the type label and toggles the garden, course and expert sections; called after
     * every type pick and after a record loads, because the visibility is not kept anywhere else.
     */
    private void onTrainTypeChange() {
        setViewText(R.id.tv_train_type, UserUtils.getTrainType(mTrainData.training_type_big_type));
        // Types 1 and 3 are held at a kindergarten
        if(mTrainData.training_type_big_type == 1 ||
                mTrainData.training_type_big_type == 3) {
            get(R.id.ll_garden_info).setVisibility(View.VISIBLE);
            get(R.id.ll_train_course).setVisibility(View.VISIBLE);
            get(R.id.ll_expert_info).setVisibility(View.GONE);
        }  else {
            get(R.id.ll_garden_info).setVisibility(View.GONE);
            get(R.id.ll_train_course).setVisibility(View.GONE);
            get(R.id.ll_expert_info).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights the menu entry matching the current type; with type 3 stored, entry 3 gets
     * text_checked and entries 1, 2 and 4 get text_title.
     */
    private int getTypeCheckColor(int type) {
        if(mTrainData.training_type_big_type == type) {
            return ContextCompat.getColor(this, R.color.text_checked);
        } else {
            return ContextCompat.getColor(this, R.color.text_title);
        }
    }

    /**
     * Four fixed type entries; each stores its number and calls onTrainTypeChange. Data already
     * entered for sections that become hidden stays in mTrainData.
     */
    private void onCheckType() {
        mTypeDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu(UserUtils.getTrainType(1), getTypeCheckColor(1), view -> {
                    mTypeDialog.dismiss();
                    mTrainData.training_type_big_type = 1;
                    onTrainTypeChange();
                })
                .addMenu(UserUtils.getTrainType(2), getTypeCheckColor(2), view -> {
                    mTypeDialog.dismiss();
                    mTrainData.training_type_big_type = 2;
                    onTrainTypeChange();
                })
                .addMenu(UserUtils.getTrainType(3), getTypeCheckColor(3), view -> {
                    mTypeDialog.dismiss();
                    mTrainData.training_type_big_type = 3;
                    onTrainTypeChange();
                })
                .addMenu(UserUtils.getTrainType(4), getTypeCheckColor(4), view -> {
                    mTypeDialog.dismiss();
                    mTrainData.training_type_big_type = 4;
                    onTrainTypeChange();
                })
                .create();
        if(!mTypeDialog.isShowing()) {
            mTypeDialog.show();
        }
    }

    /**
     * The picker returns display text plus three codes; only the text is shown, while the codes
     * are what later checks use: the dealer picker needs province_code and the garden picker needs
     * province_code and city_code.
     */
    private void onCheckArea() {
        AddressPicker picker = new AddressPicker(this, false, false, 1);
        picker.setOnAddressPickerSureListener((address, province_code, city_code, district_code) -> {
            picker.dismiss();
            setViewText(R.id.tv_train_area, address);
            mTrainData.province_code = province_code;
            mTrainData.city_code = city_code;
            mTrainData.district_code = district_code;
        });
        picker.show();
    }

    /**
     * Request 100: the current address is passed for editing, and the result's "text" extra
     * replaces it.
     */
    private void onEditAddress() {
        startActivityForResult(TrainAddressActivity.newInstance(this, mTrainData.address),
                100);
    }

    /**
     * Garden choices are looked up by province and city, so both codes must be set first; the
     * result, request 101, also triggers a fresh history-count query.
     */
    private void onCheckGarden() {
        if(TextUtils.isEmpty(mTrainData.province_code) || TextUtils.isEmpty(mTrainData.city_code)) {
            showToast("请先选择培训地区");
            return;
        }
        startActivityForResult(TrainGardenActivity.newInstance(this, mTrainData.province_code,
                mTrainData.city_code), 101);
    }

    /**
     * The minimum date is the current time, so past days cannot be picked; the default is the
     * stored begin date parsed as yyyy-MM-dd, or today when none is stored.
     */
    private void onCheckDateStart() {
        if(startDateDialog == null) {
            Calendar calendar = Calendar.getInstance();
            if(!TextUtils.isEmpty(mTrainData.training_begin_date)) {
                calendar = DateUtils.transferString2Calendar(mTrainData.training_begin_date, "yyyy-MM-dd");
            }
            startDateDialog = new DatePickerDialog.Builder(this)
                    .setMinDate(System.currentTimeMillis())
                    .setDefaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                    .setOnDateSelectedListener((year, month, dayOfMonth) -> {
                        startDateDialog.dismiss();
                        // Builds a yyyy-MM-dd string by zero-padding month and day to two digits,
                        // so month 3 and day 7 give "-03-07"; the month is used exactly as the
                        // listener supplies it.
                        mTrainData.training_begin_date = new StringBuilder().append(year).append("-")
                                .append(String.format("%02d", month)).append("-")
                                .append(String.format("%02d", dayOfMonth)).toString();
                        setViewText(R.id.tv_train_time_start, mTrainData.training_begin_date);
                    })
                    .create();
        }
        startDateDialog.show();
    }

    /**
     * Mirrors onCheckDateStart for training_end_date, with its own dialog that is likewise built
     * once and reused.
     */
    private void onCheckDateEnd() {
        if(endDateDialog == null) {
            Calendar calendar = Calendar.getInstance();
            if(!TextUtils.isEmpty(mTrainData.training_end_date)) {
                calendar = DateUtils.transferString2Calendar(mTrainData.training_end_date, "yyyy-MM-dd");
            }
            endDateDialog = new DatePickerDialog.Builder(this)
                    .setMinDate(System.currentTimeMillis())
                    .setDefaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                    .setOnDateSelectedListener((year, month, dayOfMonth) -> {
                        endDateDialog.dismiss();
                        mTrainData.training_end_date = new StringBuilder().append(year).append("-")
                                .append(String.format("%02d", month)).append("-")
                                .append(String.format("%02d", dayOfMonth)).toString();
                        setViewText(R.id.tv_train_time_end, mTrainData.training_end_date);
                    })
                    .create();
        }
        endDateDialog.show();
    }

    /**
     * Request 106: course choice depends on the kindergarten and starts from the current course
     * list.
     */
    private void onCheckCourse() {
        if(TextUtils.isEmpty(mTrainData.kindergarten_id)) {
            showToast("请先选择园所");
            return;
        }
        startActivityForResult(TrainCourseActivity.newInstance(this, mTrainData.kindergarten_id,
                mTrainData.course_list), 106);
    }

    /**
     * Request 102: the training content text is edited on its own screen and comes back in the
     * "text" extra.
     */
    private void onEditDesc() {
        startActivityForResult(TrainDescActivity.newInstance(this, mTrainData.training_target),
                102);
    }

    /**
     * Dealers are looked up by province only; the result, request 103, sets dealer_id and
     * dealer_name, which onAddDealer requires.
     */
    private void onCheckDealer() {
        if(TextUtils.isEmpty(mTrainData.province_code)) {
            showToast("请先选择培训地区");
            return;
        }
        startActivityForResult(TrainDealerActivity.newInstance(this, mTrainData.province_code),
                103);
    }

    private void onAddDealer() {
        if(TextUtils.isEmpty(mTrainData.dealer_id) || TextUtils.isEmpty(mTrainData.dealer_name)) {
            showToast("请先选择经销商");
            return;
        }
        // The organizers are copied into a fresh ArrayList before being passed, and the result
        // later replaces organizer_list outright rather than editing it in place.
        ArrayList<TrainOrganizer> organizers = new ArrayList<>();
        organizers.addAll(mTrainData.organizer_list);
        startActivityForResult(TrainDealerContactActivity.newInstance(this, mTrainData.dealer_id,
                mTrainData.dealer_name, organizers), 104);
    }

    /**
     * Request 105: passes a copy of the cooperation contacts like onAddDealer, but needs no prior
     * selection.
     */
    private void onAddBusiness() {
        ArrayList<TrainContacts> contacts = new ArrayList<>();
        contacts.addAll(mTrainData.cooperation_list);
        startActivityForResult(TrainBusinessActivity.newInstance(this, contacts),
                105);
    }

    /**
     * Reads a field's trimmed text; blank or all-space input gives an empty string.
     */
    private String getEditString(int resID) {
        EditText editText = (EditText) get(resID);
        return editText.getText().toString().trim();
    }

    /**
     * Blank input maps to 0, which onCommit treats as missing; " 12 " trims to 12, while text that
     * is not an integer, such as "12a", makes Integer.valueOf throw NumberFormatException.
     */
    private int getEditNumber(int resID) {
        EditText editText = (EditText) get(resID);
        String number = editText.getText().toString().trim();
        if(TextUtils.isEmpty(number)) {
            return 0;
        }
        return Integer.valueOf(number);
    }

    /**
     * Saves without any validation: both buttons are disabled first to block repeat sends, the
     * form is copied into mTrainData, and the presenter gets flag 1. onError re-enables the
     * buttons; onCommitResp with flag 1 just returns RESULT_OK and closes.
     */
    private void onSave() {
        get(R.id.tv_save).setEnabled(false);
        get(R.id.tv_commit).setEnabled(false);
        mTrainData.title = ev_title.getText().toString().trim();
        mTrainData.forecast_use_people_number = getEditNumber(R.id.ev_train_use_member);
        mTrainData.forecast_use_kindergarten_number = getEditNumber(R.id.ev_train_use_garden);
        mTrainData.forecast_market_people_number = getEditNumber(R.id.ev_train_extend_member);
        mTrainData.forecast_market_kindergarten_number = getEditNumber(R.id.ev_train_extend_garden);
        mTrainData.forecast_people_number = getEditNumber(R.id.ev_train_party_member);
        mTrainData.forecast_kindergarten_number = getEditNumber(R.id.ev_train_party_garden);
        mTrainData.live_reason = ev_live_reason.getText().toString().trim();
        mTrainData.forecast_use_kindergarten_name = getEditString(R.id.ev_train_use_garden_name);
        mTrainData.forecast_market_kindergarten_name = getEditString(R.id.ev_train_extend_garden_name);
        // Types 1 and 3 go through the garden call and every other type through the meeting call,
        // the same split onCommit uses.
        if(mTrainData.training_type_big_type == 1 ||
                mTrainData.training_type_big_type == 3) {
            if(mvpPresenter != null) {
                mvpPresenter.onCommitGardenTrain(mTrainData, 1);
            }
        } else {
            if(mvpPresenter != null) {
                mvpPresenter.onCommitMeetingTrain(mTrainData, 1);
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast; the buttons are
     * still enabled during these common checks, so these early returns need no onError.
     */
    private void onCommit() {
        mTrainData.title = ev_title.getText().toString().trim();
        if(TextUtils.isEmpty(mTrainData.title)) {
            showToast("请填写标题");
            return;
        }
        mTrainData.forecast_use_people_number = getEditNumber(R.id.ev_train_use_member);
        mTrainData.forecast_use_kindergarten_number = getEditNumber(R.id.ev_train_use_garden);
        mTrainData.forecast_market_people_number = getEditNumber(R.id.ev_train_extend_member);
        mTrainData.forecast_market_kindergarten_number = getEditNumber(R.id.ev_train_extend_garden);
        mTrainData.forecast_people_number = getEditNumber(R.id.ev_train_party_member);
        mTrainData.forecast_kindergarten_number = getEditNumber(R.id.ev_train_party_garden);

        mTrainData.forecast_use_kindergarten_name = getEditString(R.id.ev_train_use_garden_name);
        mTrainData.forecast_market_kindergarten_name = getEditString(R.id.ev_train_extend_garden_name);
        if(TextUtils.isEmpty(mTrainData.forecast_use_kindergarten_name)) {
            showToast("请填写预计使用园名称");
            return;
        }
        if(TextUtils.isEmpty(mTrainData.forecast_market_kindergarten_name)) {
            showToast("请填写预计推广园名称");
            return;
        }

        if(TextUtils.isEmpty(mTrainData.training_end_date) || TextUtils.isEmpty(mTrainData.training_begin_date)) {
            showToast("请选择培训日期");
            return;
        }
        if(TextUtils.isEmpty(mTrainData.province_code) || TextUtils.isEmpty(mTrainData.city_code)) {
            showToast("请选择培训地区");
            return;
        }
        if(TextUtils.isEmpty(mTrainData.address)) {
            showToast("请填写培训地址");
            return;
        }
        if(TextUtils.isEmpty(mTrainData.training_target)) {
            showToast("请填写培训内容");
            return;
        }
        if(mTrainData.organizer_list.size() == 0) {
            showToast("请补全经销商信息");
            return;
        }
        if(mTrainData.cooperation_list.size() == 0) {
            showToast("请补全商务合作信息");
            return;
        }
        // A count left blank reads as 0 and fails here, so zero is never accepted; five counts
        // filled and the party garden count empty gives this toast.
        if(mTrainData.forecast_use_people_number == 0 || mTrainData.forecast_use_kindergarten_number == 0 ||
                mTrainData.forecast_market_people_number == 0 || mTrainData.forecast_market_kindergarten_number == 0 ||
                mTrainData.forecast_people_number == 0 || mTrainData.forecast_kindergarten_number == 0) {
            showToast("请补全培训信息");
            return;
        }
        get(R.id.tv_save).setEnabled(false);
        get(R.id.tv_commit).setEnabled(false);
        // The buttons are disabled just before this, so every later failure in onCommitGarden or
        // onCommitMeet calls onError to enable them again before returning.
        if(mTrainData.training_type_big_type == 1 ||
                mTrainData.training_type_big_type == 3) {
            onCommitGarden();
        } else {
            onCommitMeet();
        }
    }

    /**
     * Garden path: needs a kindergarten and at least one course, then sends flag 2.
     */
    private void onCommitGarden() {
        if(TextUtils.isEmpty(mTrainData.kindergarten_id)) {
            showToast("请指定园所");
            onError();
            return;
        }
        if(mTrainData.course_list.size() == 0) {
            showToast("请选择课程列表");
            onError();
            return;
        }
        if(mvpPresenter != null) {
            mvpPresenter.onCommitGardenTrain(mTrainData, 2);
        }
    }

    /**
     * Meeting path: the yes/no fields use 0 for unanswered, 1 for yes and 2 for no. The expert
     * list and teacher attendance are checked only when experts are wanted, and the live reason is
     * read from its field again before the isLive checks.
     */
    private void onCommitMeet() {
        if(mTrainData.is_expert == 0) {
            showToast("是否需要培训专家");
            onError();
            return;
        }
        if(mTrainData.is_expert == 1) {
            if(mTrainData.expert_list.size() == 0) {
                showToast("请选择培训专家");
                onError();
                return;
            }
            if(mTrainData.is_need_tr == 0) {
                showToast("是否需要教研老师参加");
                onError();
                return;
            }
        }
        mTrainData.live_reason = ev_live_reason.getText().toString().trim();
        if(mTrainData.isLive == 0) {
            showToast("是否需要直播");
            onError();
            return;
        }
        if(mTrainData.isLive == 2 && TextUtils.isEmpty(mTrainData.live_reason)) {
            showToast("请说明不需要直播的原因");
            onError();
            return;
        }
        if(mvpPresenter != null) {
            mvpPresenter.onCommitMeetingTrain(mTrainData, 2);
        }
    }

    /**
     * Results apply only on RESULT_OK, so a cancelled child screen leaves mTrainData unchanged.
     * Each request code maps to one part of the form: 100 address, 101 kindergarten, 102 training
     * content, 103 dealer, 104 organizers, 105 cooperation contacts, 106 courses, 107 experts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100) {
            if(resultCode == RESULT_OK) {
                mTrainData.address = data.getStringExtra("text");
                setViewText(R.id.tv_train_address, mTrainData.address);
            }
        } else if(requestCode == 101) {
            if(resultCode == RESULT_OK) {
                mTrainData.kindergarten_id = data.getStringExtra("id");
                mTrainData.kindergarten_name = data.getStringExtra("name");
                setViewText(R.id.tv_train_garden, mTrainData.kindergarten_name);
                if(mvpPresenter != null) {
                    // A new garden changes the history count shown, so it is fetched again; the
                    // answer arrives in onGetTrainHistoryNumResp.
                    mvpPresenter.onGetTrainHistoryNum(mTrainData.kindergarten_id);
                }
            }
        } else if(requestCode == 102) {
            if(resultCode == RESULT_OK) {
                mTrainData.training_target = data.getStringExtra("text");
                setViewText(R.id.tv_train_desc, mTrainData.training_target);
            }
        } else if(requestCode == 103) {
            if(resultCode == RESULT_OK) {
                mTrainData.dealer_id = data.getStringExtra("id");
                mTrainData.dealer_name = data.getStringExtra("name");
                setViewText(R.id.tv_train_dealer, mTrainData.dealer_name);
            }
        } else if(requestCode == 104) {
            if(resultCode == RESULT_OK) {
                // The list object is swapped rather than edited, so the adapter is handed the new
                // one.
                mTrainData.organizer_list = data.getParcelableArrayListExtra("data");
                mDealerContactAdapter.setNewData(mTrainData.organizer_list);
            }
        } else if(requestCode == 105) {
            if(resultCode == RESULT_OK) {
                mTrainData.cooperation_list = data.getParcelableArrayListExtra("data");
                mBusinessContactAdapter.setNewData(mTrainData.cooperation_list);
            }
        } else if(requestCode == 106) {
            if(resultCode == RESULT_OK) {
                mTrainData.course_list = data.getParcelableArrayListExtra("data");
                mTrainCourseAdapter.setNewData(mTrainData.course_list);
            }
        } else if(requestCode == 107) {
            if(resultCode == RESULT_OK) {
                mTrainData.expert_list = data.getParcelableArrayListExtra("checked_data");
                // Joins expert names with single spaces and no leading space: experts A, B and C
                // give "A B C", and an empty list gives an empty label.
                String names = "";
                for(int i = 0; i < mTrainData.expert_list.size(); ++i) {
                    if(TextUtils.isEmpty(names)) {
                        names = mTrainData.expert_list.get(i).name;
                    } else {
                        names = names + " " + mTrainData.expert_list.get(i).name;
                    }
                }
                setViewText(R.id.tv_train_expert, names);
            }
        }
    }

    /**
     * Called by the presenter on failure and by the commit checks; re-enables both buttons that
     * onSave and onCommit disabled.
     */
    @Override
    public void onError() {
        get(R.id.tv_save).setEnabled(true);
        get(R.id.tv_commit).setEnabled(true);
    }

    /**
     * Flag 2 opens a follow-up screen for the returned training_id: the meeting course screen for
     * types 2 and 4, the detail screen otherwise. Both flags then report RESULT_OK to the caller
     * and close this screen.
     */
    @Override
    public void onCommitResp(TrainCommitResp resp, int type) {
        if(type == 2) {
            if(mTrainData.training_type_big_type == 4 ||
                    mTrainData.training_type_big_type == 2) {
                startActivity(TrainMeetingCourseActivity.newIntent(mContext, resp.training_id, true));
            } else {
                startActivity(TrainDetailActivity.newIntent(mContext, -1, resp.training_id));
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGetTrainHistoryNumResp(TrainHistoryNum historyNum) {
        // A null answer leaves the previous count on screen.
        if(historyNum == null) return;
        setViewText(R.id.tv_train_history, String.valueOf(historyNum.training_count));
    }

    @Override
    public void onGetTrainDetailResp(TrainDetail data) {
        // A null or empty record is ignored and the blank form stays; otherwise the loaded record
        // replaces the whole form state and every control is repainted from it.
        if(data == null || data.isEmpty()) return;
        mTrainData = data;
        get(R.id.iv_type_more).setVisibility(View.GONE);
        onTrainTypeChange();
        setViewText(R.id.ev_title, UserUtils.formatStringToEmpty(mTrainData.title));
        setViewText(R.id.tv_train_address, UserUtils.formatStringToEmpty(mTrainData.address));
        setViewText(R.id.tv_train_garden, UserUtils.formatStringToEmpty(mTrainData.kindergarten_name));
        setViewText(R.id.tv_train_desc, UserUtils.formatStringToEmpty(mTrainData.training_target));
        setViewText(R.id.tv_train_time_start, UserUtils.formatStringToEmpty(mTrainData.training_begin_date));
        setViewText(R.id.tv_train_time_end, UserUtils.formatStringToEmpty(mTrainData.training_end_date));
        setViewText(R.id.tv_train_history, String.valueOf(mTrainData.training_count));
        // Each list is checked for null before use; the dealer label comes from the first
        // organizer's name, so organizers P and Q show P.
        if(mTrainData.organizer_list != null) {
            mDealerContactAdapter.setNewData(mTrainData.organizer_list);
            if(mTrainData.organizer_list.size() > 0) {
                mTrainData.dealer_name = mTrainData.organizer_list.get(0).name;
                setViewText(R.id.tv_train_dealer, mTrainData.dealer_name);
            }
        }
        if(mTrainData.cooperation_list != null) {
            mBusinessContactAdapter.setNewData(mTrainData.cooperation_list);
        }
        if(mTrainData.course_list != null) {
            mTrainCourseAdapter.setNewData(mTrainData.course_list);
        }
        setViewText(R.id.ev_train_use_member, UserUtils.formatIntToString(mTrainData.forecast_use_people_number));
        setViewText(R.id.ev_train_use_garden, UserUtils.formatIntToString(mTrainData.forecast_use_kindergarten_number));
        setViewText(R.id.ev_train_extend_member, UserUtils.formatIntToString(mTrainData.forecast_market_people_number));
        setViewText(R.id.ev_train_extend_garden, UserUtils.formatIntToString(mTrainData.forecast_market_kindergarten_number));
        setViewText(R.id.ev_train_party_member, UserUtils.formatIntToString(mTrainData.forecast_people_number));
        setViewText(R.id.ev_train_party_garden, UserUtils.formatIntToString(mTrainData.forecast_kindergarten_number));
        setViewText(R.id.ev_train_use_garden_name, mTrainData.forecast_use_kindergarten_name);
        setViewText(R.id.ev_train_extend_garden_name, mTrainData.forecast_market_kindergarten_name);

        // Joins province, city and district names with "-", skipping an empty city or district:
        // province A and city B with no district give "A-B".
        String area = UserUtils.formatStringToEmpty(mTrainData.province_name);
        if(!TextUtils.isEmpty(mTrainData.city_name)) {
            area = area + "-" + mTrainData.city_name;
        }
        if(!TextUtils.isEmpty(mTrainData.district_name)) {
            area = area + "-" + mTrainData.district_name;
        }
        setViewText(R.id.tv_train_area, area);
        // For each of the three yes/no fields, 0 (unanswered) leaves the label and row visibility
        // as they were.
        if(mTrainData.is_need_tr == 1) {
            setViewText(R.id.tv_train_need_teach, "是");
        } else if(mTrainData.is_need_tr == 2) {
            setViewText(R.id.tv_train_need_teach, "否");
        }
        if(mTrainData.isLive == 1) {
            setViewText(R.id.tv_train_is_live, "是");
            get(R.id.ll_live_reason).setVisibility(View.GONE);
        } else if(mTrainData.isLive == 2) {
            setViewText(R.id.tv_train_is_live, "否");
            get(R.id.ll_live_reason).setVisibility(View.VISIBLE);
            setViewText(R.id.ev_live_reason, mTrainData.live_reason);
        }
        if(mTrainData.is_expert == 1) {
            setViewText(R.id.tv_train_is_expert, "是");
            get(R.id.ll_need_expert).setVisibility(View.VISIBLE);
        } else if(mTrainData.is_expert == 2) {
            setViewText(R.id.tv_train_is_expert, "否");
            get(R.id.ll_need_expert).setVisibility(View.GONE);
        }
        // Expert names are shown only for types 2 and 4, joined the same way as after request 107.
        if(mTrainData.expert_list != null &&
                (mTrainData.training_type_big_type == 2 ||
                        mTrainData.training_type_big_type == 4)) {
            String names = "";
            for(int i = 0; i < mTrainData.expert_list.size(); ++i) {
                if(TextUtils.isEmpty(names)) {
                    names = mTrainData.expert_list.get(i).name;
                } else {
                    names = names + " " + mTrainData.expert_list.get(i).name;
                }
            }
            setViewText(R.id.tv_train_expert, names);
        }
    }
}
