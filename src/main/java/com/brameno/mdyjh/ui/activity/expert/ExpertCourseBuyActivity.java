/*
 * Lets the user pick which courses of an expert series to buy before paying. processLogic reads
 * the series and course ids, checks login, and asks the presenter for the series.
 * onCheckBuyRespNew gives every course the single price, pre-checks the course the screen was
 * opened for, and shows the total. Item taps, the select-all box and onCheckPrice keep the
 * checkbox and the total in step with the is_check flags on the course list. onPay joins the
 * checked, unbought ids and opens CoursePaymentActivity, and a RESULT_OK from it closes this
 * screen with RESULT_OK too.
 */
package com.brameno.mdyjh.ui.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.presenter.expert.ExpertCourseBuyPresenter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertCourseBuyAdapter;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertCourseBuyView;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 专家讲堂购买预览
 */
public class ExpertCourseBuyActivity extends BaseMvpSlideActivity<ExpertCourseBuyPresenter>
        implements IExpertCourseBuyView, View.OnClickListener {
    private String course_id;
    private String series_id;
    private RecyclerView recyclerView;
    private ExpertCourseBuyAdapter mAdapter;
    /**
     * Server data for the series, and also the list the adapter shows; the is_check flags are
     * changed directly on its course_list.
     */
    private ExpertHallSeriesBuyNew mExpertHallSeriesBuyNew;

    public static Intent newIntent(Context context, String series_id, String course_id) {
        Intent intent = new Intent(context, ExpertCourseBuyActivity.class);
        intent.putExtra("series_id", series_id);
        intent.putExtra("course_id", course_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_expert_course_buy);
        TAG = "专家讲堂购买预览";
    }

    @Override
    protected ExpertCourseBuyPresenter createPresenter() {
        return new ExpertCourseBuyPresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExpertCourseBuyAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        series_id = intent.getStringExtra("series_id");
        course_id = intent.getStringExtra("course_id");
        // Code 1001 comes back in onActivityResult, which loads the data only on RESULT_OK.
        if (!UserUtils.checkLogin(this, 1001)) {
            return;
        }
        onGetData();
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onCheckBuyNew(series_id, course_id);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.cb_select).setOnClickListener(this);
        get(R.id.tv_pay).setOnClickListener(this);

        // Bought courses ignore taps; any other tap flips is_check, redraws that row and
        // recomputes the select-all state and the total.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mExpertHallSeriesBuyNew.course_list.get(position).is_buy == 1) {
                return;
            }
            boolean check = mExpertHallSeriesBuyNew.course_list.get(position).is_check;
            mExpertHallSeriesBuyNew.course_list.get(position).is_check = !check;
            mAdapter.notifyItemChanged(position);
            onCheckAll();
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_select:
                onCheck();
                break;
            case R.id.tv_pay:
                onPay();
                break;
            default:
                break;
        }

        UserUtils.disableView(v);
    }

    /**
     * The box ends up checked only when every unbought course is checked; bought ones are skipped,
     * so an all-bought or empty list also leaves it checked.
     */
    private void onCheckAll() {
        boolean is_all = true;
        for (int i = 0; i < mExpertHallSeriesBuyNew.course_list.size(); ++i) {
            if (mExpertHallSeriesBuyNew.course_list.get(i).is_buy != 1) {
                if (!mExpertHallSeriesBuyNew.course_list.get(i).is_check) {
                    is_all = false;
                }
            }
        }
        ((CheckBox) get(R.id.cb_select)).setChecked(is_all);
        onCheckPrice();
    }

    /**
     * Sums the price of the checked, unbought courses and caps it at real_price. For example, with
     * a price of 3000 each and real_price 8000, three checked courses give 9000, which is shown as
     * 8000.
     */
    private void onCheckPrice() {
        int price = 0;
        for (int i = 0; mExpertHallSeriesBuyNew.course_list != null && i < mExpertHallSeriesBuyNew.course_list.size(); ++i) {
            if (mExpertHallSeriesBuyNew.course_list.get(i).is_buy != 1) {
                if (mExpertHallSeriesBuyNew.course_list.get(i).is_check) {
                    price += mExpertHallSeriesBuyNew.course_list.get(i).price;
                }
            }
        }
        if (price > mExpertHallSeriesBuyNew.real_price) {
            price = mExpertHallSeriesBuyNew.real_price;
        }
        setViewText(R.id.tv_all_price, MessageFormat.format(mContext.getString(R.string.expert_hall_price), String.valueOf(NumberUtils.deciMal(price, 100))));
    }

    /**
     * Copies the box's new state to every course, bought ones included; those still add nothing to
     * the total or the id list.
     */
    private void onCheck() {
        if (mExpertHallSeriesBuyNew == null || mExpertHallSeriesBuyNew.course_list == null) {
            return;
        }
        boolean is_all = ((CheckBox) get(R.id.cb_select)).isChecked();
        for (int i = 0; i < mExpertHallSeriesBuyNew.course_list.size(); ++i) {
            mExpertHallSeriesBuyNew.course_list.get(i).is_check = is_all;
            mAdapter.notifyItemChanged(i);
        }
        onCheckPrice();
    }

    public void onPay() {
        if (mExpertHallSeriesBuyNew == null || mExpertHallSeriesBuyNew.course_list == null) {
            return;
        }
        // Ids of the checked, unbought courses joined with commas, such as "12,15"; an empty
        // string means nothing was picked.
        String course_ids = "";
        for (int i = 0; i < mExpertHallSeriesBuyNew.course_list.size(); ++i) {
            if (mExpertHallSeriesBuyNew.course_list.get(i).is_buy != 1) {
                if (mExpertHallSeriesBuyNew.course_list.get(i).is_check) {
                    if (TextUtils.isEmpty(course_ids)) {
                        course_ids = mExpertHallSeriesBuyNew.course_list.get(i).id;
                    } else {
                        course_ids = course_ids + "," + mExpertHallSeriesBuyNew.course_list.get(i).id;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(course_ids)) {
            showToast("请选择需要购买的课程");
            return;
        }
        // series_id fills the expert_id slot of CoursePaymentActivity; request 1002 comes back in
        // onActivityResult.
        startActivityForResult(CoursePaymentActivity.newIntent(this, series_id, course_ids), 1002);
    }

    @Override
    public void onCheckBuyRespNew(ExpertHallSeriesBuyNew data) {
        if (data == null) {
            return;
        }
        mExpertHallSeriesBuyNew = data;
        for (int i = 0; mExpertHallSeriesBuyNew.course_list != null && i < mExpertHallSeriesBuyNew.course_list.size(); ++i) {
            // Every course is priced at single_real_price, replacing the per-course price from the
            // server, so the total is that price times the checked count before the cap.
            mExpertHallSeriesBuyNew.course_list.get(i).price = mExpertHallSeriesBuyNew.single_real_price;
            // Pre-checks the course this screen was opened for, matched by id.
            if (course_id.equals(mExpertHallSeriesBuyNew.course_list.get(i).id)) {
                mExpertHallSeriesBuyNew.course_list.get(i).is_check = true;
            }
        }
        if (mExpertHallSeriesBuyNew.course_list != null) {
            mAdapter.setNewData(mExpertHallSeriesBuyNew.course_list);
        }
        setViewText(R.id.tv_title, mExpertHallSeriesBuyNew.title);
        setViewText(R.id.tv_desc, mExpertHallSeriesBuyNew.description);
        String price = String.valueOf(NumberUtils.deciMal(mExpertHallSeriesBuyNew.single_real_price, 100));
        String pay_price = String.valueOf(NumberUtils.deciMal(mExpertHallSeriesBuyNew.real_price, 100));
        setViewText(R.id.tv_price_desc, MessageFormat.format(getString(R.string.buy_price_is), price, pay_price));
        Glide.with(mContext)
                .load(mExpertHallSeriesBuyNew.cover_image_url)
                .apply(BitmapUtils.getRoundOption(4))
                .into(getImageView(R.id.iv_image));
        onCheckPrice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                onGetData();
            }
        } else if (requestCode == 1002) {
            // A completed payment closes this screen with RESULT_OK so the caller learns of it as
            // well.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
