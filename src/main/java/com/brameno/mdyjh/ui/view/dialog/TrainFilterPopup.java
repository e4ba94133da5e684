/*
 * Filter popup where the user ticks people in two four-column grids, may pick one status from a
 * row of six buttons, and may pick a day on a swipeable month calendar. Both person lists are
 * copied on construction and whenever they are replaced, so ticking changes only this popup's
 * copies. Confirm sends the lists, the date and the status to OnTrainFilterListener and closes.
 * Reset clears every choice and reports onReset at once, and is_reset keeps a following confirm
 * from reporting again.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Person;
import com.brameno.mdyjh.ui.adapter.PersonAdapter;
import com.brameno.mdyjh.ui.view.calendar.CustomDayView;
import com.brameno.mdyjh.ui.view.calendar.component.CalendarAttr;
import com.brameno.mdyjh.ui.view.calendar.component.CalendarViewAdapter;
import com.brameno.mdyjh.ui.view.calendar.interf.OnSelectDateListener;
import com.brameno.mdyjh.ui.view.calendar.model.CalendarDate;
import com.brameno.mdyjh.ui.view.calendar.view.Calendar;
import com.brameno.mdyjh.ui.view.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TrainFilterPopup extends BasePopupWindow implements View.OnClickListener {

    public interface OnTrainFilterListener {
        void onReset();
        void onCheckedListener(List<Person> checkedT, List<Person> checkedM, String date, int show_status);
    }

    private RecyclerView      rv_teacher, rv_marketer;
    /**
     * Items keep only id, realname and is_checked, and the grid clicks toggle their is_checked
     * flags in place.
     */
    private List<Person>      mTeacherData, mMarketerData;
    private OnTrainFilterListener         mOnTrainFilterListener;
    private PersonAdapter     mTeacherAdapter, mMarketerAdapter;
    /**
     * -2 hides the status row, and no button ever produces it. -1 means the row is shown with
     * nothing selected. Other values highlight the button mapped in initStatus.
     */
    private int               show_status = -2;
    /**
     * Set by reset so the next confirm closes without reporting. It is cleared on every confirm
     * and by any choice made after the reset.
     */
    private boolean           is_reset = false;

    private TextView          mTvMonth, mTvYear;
    private MonthPager        monthPager;
    private CalendarDate      currentDate;
    private CalendarViewAdapter calendarAdapter;
    private List<Calendar>    currentCalendars = new ArrayList<>(); //当前显示的日历页
    /**
     * Null until a day is tapped and again after a reset; in that case confirm leaves the date
     * string empty.
     */
    private CalendarDate      checkedDate = null;

    public static TrainFilterPopup newInstance(Context context, List<Person> teachList, List<Person> marketerList, int show_status) {
        return new TrainFilterPopup(context, teachList, marketerList, show_status);
    }

    public TrainFilterPopup(Context context, List<Person> teachList, List<Person> marketerList, int show_status) {
        super(context);
        this.show_status = show_status;
        this.mTeacherData = deepCopy(teachList);
        this.mMarketerData = deepCopy(marketerList);
        setOutSideDismiss(true);
        setAlignBackground(true);
        initView();
        bindView();
        setListener();
    }

    public static List<Person> deepCopy(List<Person> src) {
        List<Person> list = new ArrayList<>();
        // A null src throws here. Each item is a new Person, so later ticks never touch the
        // caller's objects.
        for (int i = 0; i < src.size(); i++) {
            Person item = new Person(src.get(i).id, src.get(i).realname, src.get(i).is_checked);
            list.add(item);
        }
        return list;
    }

    public void setOnClickListener(OnTrainFilterListener listener) {
        mOnTrainFilterListener = listener;
    }

    private OnSelectDateListener onSelectDateListener = new OnSelectDateListener() {
        @Override
        public void onSelectDate(CalendarDate date) {
            checkedDate = date;
            is_reset = false;
        }

        @Override
        public void onSelectOtherMonth(int offset) {
            //偏移量 -1表示上个月，1表示下个月
            monthPager.selectOtherMonth(offset);
        }
    };

    private void initView() {
        // -2 hides the status row; any other starting value shows it and highlights the matching
        // button.
        if (show_status == -2) {
            findViewById(R.id.ll_status).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_status).setVisibility(View.VISIBLE);
            initStatus();
        }
    }

    private void bindView() {
        rv_teacher = findViewById(R.id.rv_teacher);
        rv_teacher.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mTeacherAdapter = new PersonAdapter(getContext(), mTeacherData);
        rv_teacher.setAdapter(mTeacherAdapter);

        rv_marketer = findViewById(R.id.rv_marketer);
        rv_marketer.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mMarketerAdapter = new PersonAdapter(getContext(), mMarketerData);
        rv_marketer.setAdapter(mMarketerAdapter);

        // When both lists are empty the date row is made invisible, not gone, so it still takes
        // its space. setMarketerData shows it again.
        if (mTeacherData.size() == 0 && mMarketerData.size() == 0) {
            findViewById(R.id.ll_date).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
        }

        initCalendar();
    }

    private void checkStatus(int status) {
        findViewById(R.id.tv_examine_market).setSelected(false);
        findViewById(R.id.tv_examine_teach).setSelected(false);
        findViewById(R.id.tv_examine_admin).setSelected(false);
        findViewById(R.id.tv_deal_teach).setSelected(false);
        findViewById(R.id.tv_upload).setSelected(false);
        findViewById(R.id.tv_delete).setSelected(false);
        // Tapping the highlighted button again clears it. With show_status 3, the status-3 button
        // gives -1 and no highlight, while the status-0 button gives 0. All six are unselected
        // first, so at most one stays highlighted.
        if (show_status == status) {
            show_status = -1;
        } else {
            show_status = status;
        }
        // A status change counts as a choice made after a reset, so the next confirm reports it.
        is_reset = false;
        initStatus();
    }

    private void initStatus() {
        // Codes 1 and 5, -1 and any other unmapped value leave every button unselected.
        switch (show_status) {
            case 0:
                findViewById(R.id.tv_delete).setSelected(true);
                break;
            case 2:
                findViewById(R.id.tv_examine_teach).setSelected(true);
                break;
            case 3:
                findViewById(R.id.tv_deal_teach).setSelected(true);
                break;
            case 4:
                findViewById(R.id.tv_upload).setSelected(true);
                break;
            case 6:
                findViewById(R.id.tv_examine_admin).setSelected(true);
                break;
            case 7:
                findViewById(R.id.tv_examine_market).setSelected(true);
                break;
            default:
                break;
        }
    }

    private void initCalendar() {
        mTvMonth = findViewById(R.id.tv_month);
        mTvYear = findViewById(R.id.tv_year);
        monthPager = findViewById(R.id.calendar_view);
        calendarAdapter = new CalendarViewAdapter(
                getContext(),
                onSelectDateListener,
                CalendarAttr.CalendayType.MONTH,
                new CustomDayView(getContext(), R.layout.custom_day));
        initMonthPager();
        initMonthTrain();
    }

    private void initMonthPager() {
        currentDate = new CalendarDate();
        // The header shows the current year and month; onPageSelected keeps it in step as pages
        // change.
        mTvYear.setText(currentDate.getYear() + "年");
        mTvMonth.setText(currentDate.getMonth() + "月");
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setViewheight(270);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages fade with distance from the centre: offset 0 gives alpha 1, offset 0.75
                // gives sqrt(0.25) = 0.5, and offsets of 1 or more give 0.
                page.setAlpha((float) Math.sqrt(Math.max(0, 1 - Math.abs(position))));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentCalendars = calendarAdapter.getPagers();
                // The pager position is mapped onto the adapter's page list modulo its size; for
                // example, position 7 with 3 pages reads page 1. The instanceof test skips null
                // entries.
                if (currentCalendars.get(position % currentCalendars.size()) instanceof Calendar) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    mTvYear.setText(date.getYear() + "年");
                    mTvMonth.setText(date.getMonth() + "月");
                    initMonthTrain();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initMonthTrain() {
    }

    private void setListener() {
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_year_up).setOnClickListener(this);
        findViewById(R.id.iv_year_down).setOnClickListener(this);
        findViewById(R.id.iv_month_up).setOnClickListener(this);
        findViewById(R.id.iv_month_down).setOnClickListener(this);

        findViewById(R.id.tv_examine_market).setOnClickListener(this);
        findViewById(R.id.tv_examine_teach).setOnClickListener(this);
        findViewById(R.id.tv_examine_admin).setOnClickListener(this);
        findViewById(R.id.tv_deal_teach).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);

        // Each tap flips one person's tick and redraws only that grid cell.
        mTeacherAdapter.setOnItemClickListener((adapter, view, position) -> {
            mTeacherData.get(position).is_checked = (!mTeacherData.get(position).is_checked);
            is_reset = false;
            mTeacherAdapter.notifyItemChanged(position);
        });
        mMarketerAdapter.setOnItemClickListener((adapter, view, position) -> {
            mMarketerData.get(position).is_checked = (!mMarketerData.get(position).is_checked);
            is_reset = false;
            mMarketerAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_train_filter);
    }

    public void setTeacherData(List<Person> teacherData) {
        this.mTeacherData = deepCopy(teacherData);
        // Replaces the grid data with a fresh copy, so ticks made on the old copy are dropped.
        mTeacherAdapter.setNewData(this.mTeacherData);
    }

    public void setMarketerData(List<Person> marketerData) {
        this.mMarketerData = deepCopy(marketerData);
        mMarketerAdapter.setNewData(this.mMarketerData);
        // Unlike bindView, this always shows the date row, even when both lists are empty.
        findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_month_down:
                // The month buttons step one pager page and the year buttons step twelve.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
                break;
            case R.id.iv_month_up:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
                break;
            case R.id.iv_year_down:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 12);
                break;
            case R.id.iv_year_up:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 12);
                break;
            case R.id.tv_reset:
                onReset();
                break;
            case R.id.tv_confirm:
                onConfirm();
                break;
            case R.id.tv_deal_teach:
                checkStatus(3);
                break;
            case R.id.tv_delete:
                checkStatus(0);
                break;
            case R.id.tv_examine_admin:
                checkStatus(6);
                break;
            case R.id.tv_examine_teach:
                checkStatus(2);
                break;
            case R.id.tv_examine_market:
                checkStatus(7);
                break;
            case R.id.tv_upload:
                checkStatus(4);
                break;
            default:
                break;
        }
    }

    private void onConfirm() {
        // After a reset with no choice since, confirm skips the callback, because onReset already
        // reported the cleared filter. A choice made after the reset clears is_reset and is sent.
        if (mOnTrainFilterListener != null && !is_reset) {
            String date = "";
            if (checkedDate != null) {
                // Month and day are joined without padding, so single-digit values have no leading
                // zero.
                date = checkedDate.getYear() + "-" + checkedDate.getMonth() + "-" +checkedDate.getDay();
            }
            // The popup's own copies are sent with their is_checked flags, so the receiver gets
            // every listed person, ticked or not.
            mOnTrainFilterListener.onCheckedListener(mTeacherData, mMarketerData, date, show_status);
        }
        // Cleared on every confirm, including a skipped one, so the next confirm reports normally.
        is_reset = false;
        dismiss();
    }

    private void onReset() {
        // The status is cleared only when the row exists, which keeps -2 and so keeps the row
        // hidden. checkStatus sets is_reset to false, so is_reset must be set after this call.
        if (show_status != -2) {
            checkStatus(-1);
        }

        is_reset = true;
        checkedDate = null;
        for (int i = 0; i < mTeacherData.size(); i++) {
            mTeacherData.get(i).is_checked = false;
        }
        mTeacherAdapter.notifyDataSetChanged();
        for (int i = 0; i < mMarketerData.size(); i++) {
            mMarketerData.get(i).is_checked = false;
        }
        mMarketerAdapter.notifyDataSetChanged();
        // The reset is reported even when nothing had been chosen before it.
        if (mOnTrainFilterListener != null) {
            mOnTrainFilterListener.onReset();
        }
    }
}
