/*
 * Gathers a course, school year, term, set count, area, dealer and kindergarten for one training,
 * then submits them through the presenter. onClick routes every tap. The course, dealer and
 * kindergarten come back from child screens through onActivityResult, matched by request codes
 * 8001, 8002 and 8003. The area, year and term come from pickers opened in place. The area has to
 * be chosen first, because the dealer screen needs the province code and the kindergarten screen
 * needs both province and city. onCommit checks every field before calling onSaveGardCourse, and
 * the presenter's onSaveGardCourseResp callback then returns RESULT_OK and closes the screen.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.train.TrainReportAllCourse;
import com.brameno.mdyjh.presenter.train.TrainMeetingCourseAddPresenter;
import com.brameno.mdyjh.ui.view.addresspicker.AddressPicker;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainMeetingCourseAddView;

import java.util.Calendar;

public class TrainMeetingCourseAddActivity extends BaseMvpActivity<TrainMeetingCourseAddPresenter> implements ITrainMeetingCourseAddView, View.OnClickListener {
    private BottomMenuDialog mMenuDialog;
    /**
     * Read from the "train_id" extra in processLogic and passed unchanged to the save call.
     */
    public  String mTrainId;
    /**
     * Set only from the 8001 result and handed to the course screen each time it is opened.
     */
    private TrainReportAllCourse mCourseData;
    private TimePickerView pvTime;
    private String mYear;
    /**
     * 0 means no term is chosen yet, and onCommit rejects it. The term menu sets 1 for the first
     * entry and 2 for the second.
     */
    private int mTerm = 0;
    /**
     * The province and city codes are set together by the area picker. The dealer and kindergarten
     * ids come from the 8002 and 8003 results.
     */
    private String mProvinceCode, mCityCode, mDistributorId, mKinderId;

    /**
     * The "train_id" key must match the one processLogic reads.
     */
    public static Intent newIntent(Context context, String train_id){
        Intent intent=new Intent(context,TrainMeetingCourseAddActivity.class);
        intent.putExtra("train_id", train_id);
        return intent;
    }

    @Override
    protected TrainMeetingCourseAddPresenter createPresenter() {
        return new TrainMeetingCourseAddPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_meeting_course_add);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (null != intent) {
            mTrainId = intent.getStringExtra("train_id");
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        get(R.id.tv_course).setOnClickListener(this);
        get(R.id.tv_year).setOnClickListener(this);
        get(R.id.tv_term).setOnClickListener(this);
        get(R.id.tv_distributor).setOnClickListener(this);
        get(R.id.tv_area).setOnClickListener(this);
        get(R.id.tv_garden).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            case R.id.tv_course:
                // Request code 8001 is matched in onActivityResult, which stores the returned
                // course and shows its name.
                startActivityForResult(TrainCheckCourseActivity.newInstance(TrainMeetingCourseAddActivity.this, mCourseData), 8001);
                break;
            case R.id.tv_year:
                onShowYear();
                break;
            case R.id.tv_term:
                onShowTerm();
                break;
            case R.id.tv_distributor:
                // The dealer list is requested by province code, so the screen stays closed with a
                // prompt until an area has been picked.
                if(TextUtils.isEmpty(mProvinceCode)) {
                    showToast("请先选择地区");
                    break;
                }
                startActivityForResult(TrainDealerActivity.newInstance(TrainMeetingCourseAddActivity.this, mProvinceCode),8002);
                break;
            case R.id.tv_area:
                onCheckArea();
                break;
            case R.id.tv_garden:
                onCheckGarden();
                break;
            default:
                break;
        }
        UserUtils.disableView(view);
    }

    private void onCheckGarden() {
        // The kindergarten screen needs both the province code and the city code. Both are set
        // only by the area picker.
        if(TextUtils.isEmpty(mProvinceCode) || TextUtils.isEmpty(mCityCode)) {
            showToast("请先选择地区");
            return;
        }
        startActivityForResult(TrainGardenActivity.newInstance(TrainMeetingCourseAddActivity.this, mProvinceCode, mCityCode), 8003);
    }

    private void onCheckArea() {
        AddressPicker picker = new AddressPicker(this, false, false, 1);
        // Runs when the picker is confirmed. The district code is ignored, and only the province
        // and city codes are kept for the dealer and kindergarten lookups.
        picker.setOnAddressPickerSureListener((address, provinceCode, cityCode, districtCode) -> {
            picker.dismiss();
            setViewText(R.id.tv_area, address);
            mProvinceCode = provinceCode;
            mCityCode = cityCode;
        });

        picker.show();
    }

    private void onShowYear() {
        // The year picker is built lazily on the first tap and then reused.
        if(pvTime == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so (1980, 0, 23) is 23 January 1980. This is the
            // earliest date the picker allows, and the latest is the current date.
            startDate.set(1980, 0, 23);
            Calendar selectedDate = Calendar.getInstance();
            pvTime = new TimePickerBuilder(mContext, (date, v) ->{
                        // The assignment inside the call stores the chosen date formatted with
                        // pattern "yyyy", so a date in 2023 gives "2023". onCommit then checks
                        // that this is not empty.
                        setViewText(R.id.tv_year, (mYear = TimeUtils.getDate(date, "yyyy")));
                    })
                    //年月日时分秒
                    .setType(new boolean[]{true, false, false, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .setTitleBgColor(-1)
                    .setDividerColor(0xFF444444)
                    .setContentTextSize(18)
                    .setDate(selectedDate)
                    .setRangDate(startDate,selectedDate)
                    .setOutSideColor(0x00000000) //设置外部遮罩颜色
                    .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
                    .build();
            // Only the year wheel is enabled. The back key and taps outside the picker do not
            // dismiss it, so it closes only through its own buttons.
            pvTime.setKeyBackCancelable(false);
        }
        pvTime.show();
    }

    private void onShowTerm() {
        // A new menu is built on each tap. Each entry sets mTerm and the label together and then
        // dismisses the menu through the field.
        mMenuDialog =
                new BottomMenuDialog.Builder(mContext)
                        .addMenu("秋季(上学期)", ContextCompat.getColor(this,R.color.text_title), view -> {
                            mTerm = 1;
                            setViewText(R.id.tv_term, "秋季(上学期)");
                            mMenuDialog.dismiss();
                        })
                        .addMenu("春季（下学期）", ContextCompat.getColor(this,R.color.text_title), view -> {
                            mTerm = 2;
                            setViewText(R.id.tv_term, "春季（下学期）");
                            mMenuDialog.dismiss();
                        })
                        .create();
        if (!mMenuDialog.isShowing()) {
            mMenuDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so earlier choices and labels stay as they were.
        if(resultCode == RESULT_OK) {
            if(requestCode == 8001) { // 课程
                // The label changes only when a course was actually returned.
                mCourseData = data.getParcelableExtra("checked_data");
                if(mCourseData != null) {
                    setViewText(R.id.tv_course, mCourseData.name);
                }
            } else if(requestCode == 8002) { // 经销商
                mDistributorId = data.getStringExtra("id");
                setViewText(R.id.tv_distributor, data.getStringExtra("name"));
            } else if (requestCode == 8003 && resultCode == RESULT_OK) { // 园所
                mKinderId = data.getStringExtra("id");
                setViewText(R.id.tv_garden, data.getStringExtra("name"));
            }
        }
    }

    private void onCommit() {
        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // prompt at a time.
        if(mCourseData == null || TextUtils.isEmpty(mCourseData.id)) {
            showToast("请选择使用课程");
            return;
        }
        if(TextUtils.isEmpty(mYear)) {
            showToast("请选择使用学年");
            return;
        }
        if(mTerm == 0) {
            showToast("请选择使用学期");
            return;
        }
        String count = getViewText(R.id.ev_course_count);
        // An empty field counts as 0, which the next check rejects. For example, "3" gives 3 sets.
        int number = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
        if (number == 0) {
            showToast("请填写课程使用套数");
            return;
        }
        if(TextUtils.isEmpty(mDistributorId)) {
            showToast("请选择经销商");
            return;
        }
        if(TextUtils.isEmpty(mKinderId)) {
            showToast("请选择园所");
            return;
        }
        // The presenter can be null, in which case nothing is sent.
        if(mvpPresenter != null) {
            mvpPresenter.onSaveGardCourse(mTrainId, mKinderId, mCourseData.id, number, mYear, mTerm, mDistributorId);
        }
    }

    @Override
    public void onSaveGardCourseResp() {
        // RESULT_OK tells the caller that a record was saved.
        setResult(RESULT_OK);
        finish();
    }
}
