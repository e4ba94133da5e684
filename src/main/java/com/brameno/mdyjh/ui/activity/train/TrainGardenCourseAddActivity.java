/*
 * Collects one course-usage record for a kindergarten and passes it to the presenter to save; the
 * record holds a course, a school year, a term, a set count and a distributor. The kindergarten id
 * and province code come in as intent extras. The course and the distributor are chosen in child
 * screens whose results come back through onActivityResult under request codes 8001 and 8002. The
 * year comes from a year-only time picker and the term from a bottom menu. onCommit checks each
 * field and calls the presenter only when all are present, and the save callback returns RESULT_OK
 * and closes the screen.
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
import com.brameno.mdyjh.presenter.train.TrainGardenCourseAddPresenter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainGardenCourseAddView;

import java.util.Calendar;

public class TrainGardenCourseAddActivity extends BaseMvpActivity<TrainGardenCourseAddPresenter>
        implements ITrainGardenCourseAddView, View.OnClickListener {
    /**
     * Read from the "kindergarten_id" extra in processLogic and sent unchanged as the first
     * argument of the save call.
     */
    public String mKinderId;
    private TimePickerView pvTime;
    /**
     * Passed to TrainDealerActivity each time the distributor picker opens.
     */
    private String mProvinceId;
    /**
     * The course returned by TrainCheckCourseActivity; its id is what onCommit sends, and the
     * current value is handed back to that screen on every later open.
     */
    private TrainReportAllCourse mCourseData;
    private BottomMenuDialog mMenuDialog;
    /**
     * 0 means no term has been chosen yet and blocks onCommit; the autumn (first term) item sets 1
     * and the spring (second term) item sets 2.
     */
    private int mTerm = 0;
    /**
     * Four-character text from the picker's "yyyy" format; stays null until a year is picked,
     * which blocks onCommit.
     */
    private String mYear;                           //年份
    /**
     * Only the returned "id" is kept for saving; the returned "name" is just shown in
     * tv_distributor.
     */
    private String mDistributorId;

    /**
     * processLogic reads back these same two keys, so the strings must match in both places.
     */
    public static Intent newInstance(Context context, String kindergarten_id, String province_code) {
        Intent intent = new Intent(context, TrainGardenCourseAddActivity.class);
        intent.putExtra("kindergarten_id", kindergarten_id);
        intent.putExtra("province_code", province_code);
        return intent;
    }
    @Override
    protected TrainGardenCourseAddPresenter createPresenter() {
        return new TrainGardenCourseAddPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_garden_course_add);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            mKinderId = intent.getStringExtra("kindergarten_id");
            mProvinceId = intent.getStringExtra("province_code");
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_commit: {   //提交
               onCommit();
                break;
            }
            case R.id.tv_course: { //课程
                // onActivityResult matches request code 8001; mCourseData is null on the first
                // open.
                startActivityForResult(TrainCheckCourseActivity.newInstance(this, mCourseData), 8001);
                break;
            }
            case R.id.tv_distributor: { //经销商
                startActivityForResult(TrainDealerActivity.newInstance(this, mProvinceId), 8002);
                break;
            }
            case R.id.tv_term:{//学期
                onShowTerm();
                break;
            }
            case R.id.tv_year:{  //年份选择
                onShowYear();
                break;
            }
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    private void onShowYear() {
        // The picker is built on the first tap and cached, so its range and initial date stay
        // fixed at the values computed during that first open; later taps reuse it.
        if (pvTime == null) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(1980,0,23);
            Calendar endDate = Calendar.getInstance();
            //时间选择器
            pvTime = new TimePickerBuilder(mContext, (date, v) -> {
                // Only the year survives; for example, a date picked in 2023 stores and shows
                // "2023".
                mYear = TimeUtils.getDate(date, "yyyy");
                setViewText(R.id.tv_year, mYear);
            }).setType(new boolean[]{true, false, false, false, false, false}).setLabel("", "", "", "", "", "")
                    .setTitleBgColor(0xffffffff).setDividerColor(0xff444444)
                    .setContentTextSize(18).setDate(endDate).setRangDate(startDate, endDate)
                    .setOutSideColor(0).setOutSideCancelable(false).build();
            // Together with setOutSideCancelable(false), this means neither the back key nor an
            // outside touch closes the picker.
            pvTime.setKeyBackCancelable(false);
        }
        pvTime.show();
    }
    private void onShowTerm() {
        // A new dialog is built on every tap and replaces mMenuDialog; the item callbacks dismiss
        // through that field, which refers to this dialog by the time an item is clicked.
        mMenuDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("秋季(上学期)", ContextCompat.getColor(this, R.color.text_title), view -> {
                    mTerm = 1;
                    setViewText(R.id.tv_term, "秋季(上学期)");
                    mMenuDialog.dismiss();
                })
                .addMenu("春季（下学期）", ContextCompat.getColor(this, R.color.text_title), view -> {
                    mTerm = 2;
                    setViewText(R.id.tv_term, "春季（下学期）");
                    mMenuDialog.dismiss();
                })
                .create();
        if(!mMenuDialog.isShowing())
            mMenuDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the earlier choices as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 8001) {
                // A missing "checked_data" extra sets mCourseData to null, so onCommit will ask
                // for a course again.
                mCourseData = data.getParcelableExtra("checked_data");
                if (mCourseData != null) {
                    setViewText(R.id.tv_course, mCourseData.name);
                }
            } else if (requestCode == 8002) {
                mDistributorId = data.getStringExtra("id");
                setViewText(R.id.tv_distributor, data.getStringExtra("name"));
            }
        }
    }

    private void onCommit() {
        // Checks run in a fixed order (course, year, term, count, distributor), and each failure
        // returns early, so only the first missing field gets a toast.
        if (   mCourseData== null || TextUtils.isEmpty(mCourseData.id)) {
            showToast("请选择使用课程");
            return;
        }
        if (TextUtils.isEmpty(mYear)) {
            showToast("请选择使用学年");
            return;
        }
        if (mTerm == 0) {
            showToast("请选择使用学期");
            return;
        }
        int count;
        try {
            // For example, "3" gives 3, while blank or "abc" lands in the catch.
            count = Integer.parseInt(getViewText(R.id.ev_course_count));
        } catch (NumberFormatException e) {
            // 未填写或格式不对时按0处理
            count = 0;
        }
        // A typed 0 and a parse failure both stop here.
        if (count == 0) {
            showToast("请填写课程使用套数");
            return;
        }
        if (TextUtils.isEmpty(mDistributorId)) {
            showToast("请选择经销商");
            return;
        }
        // If there is no presenter, nothing is sent; onSaveGardCourseResp is the view callback for
        // a finished save.
        if (mvpPresenter != null) {
            mvpPresenter.onSaveGardCourse(mKinderId, mCourseData.id,   count,mYear, mTerm,mDistributorId);
        }
    }

    @Override
    public void onSaveGardCourseResp() {
        // No result data is attached, so the caller learns only that a save finished.
        setResult(RESULT_OK);
        finish();
    }
}
