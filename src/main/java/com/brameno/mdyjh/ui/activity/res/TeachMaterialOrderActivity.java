/*
 * Booking screen for one textbook's downloads. The is_make_download extra decides the label and
 * whether the button is enabled. Tapping the button asks the presenter to book, and the success
 * callback flips the flag, redraws and sets the activity result. No request is made until the
 * button is tapped.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.TeachMaterialDetail;
import com.brameno.mdyjh.presenter.TeachMaterialDetailPresenter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITeachMaterialDetailView;

/**
 * 教材资源预约下载; returns RESULT_OK with "status" 1 once booked.
 */
public class TeachMaterialOrderActivity extends BaseMvpSlideActivity<TeachMaterialDetailPresenter>
        implements ITeachMaterialDetailView, View.OnClickListener {
    private String course_id;
    /**
     * 1 means already booked; any other value, including the default 0 when the extra is missing,
     * shows the book button.
     */
    private int is_make_download;

    public static Intent newIntent(Context context, String course_id, int is_make_download) {
        Intent intent = new Intent(context, TeachMaterialOrderActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("is_make_download", is_make_download);
        return intent;
    }

    @Override
    protected TeachMaterialDetailPresenter createPresenter() {
        return new TeachMaterialDetailPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_teach_material_order);
        TAG = "预约下载";
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void processLogic() {
        course_id = getIntent().getStringExtra("course_id");
        is_make_download = getIntent().getIntExtra("is_make_download", 0);
        showStatus();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_order).setOnClickListener(this);
    }

    private void showStatus() {
        // This flag alone decides the text and the enabled state, so every change to it must be
        // followed by a call here.
        if (is_make_download == 1) {
            setViewText(R.id.tv_status, "已预约下载，资源准备好后将通知您");
            setViewText(R.id.tv_order, "已预约");
            get(R.id.tv_order).setEnabled(false);
        } else {
            setViewText(R.id.tv_status, "预约后可下载本教材的全部资源");
            setViewText(R.id.tv_order, "预约下载");
            get(R.id.tv_order).setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_order:
                if (mvpPresenter != null) {
                    // The button stays enabled while the request runs; only the disable guard
                    // below spaces out repeated taps.
                    mvpPresenter.onOrderTeachMaterial(course_id);
                }
                break;
        }
        UserUtils.disableView(v);
        v.postDelayed(this::showStatus, 500L); // after the guard's re-enable, so a booked tv_order stays off
    }

    @Override
    public void onOrderTeachMaterialResp() {
        // Set before the redraw so the button switches to the disabled, booked state.
        is_make_download = 1;
        showStatus();
        showToast("预约成功");
        Intent intent = new Intent();
        intent.putExtra("status", 1);
        // The result stays set until the screen finishes, so leaving by back still reports the
        // booking.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void getTeachMaterialDetailResp(TeachMaterialDetail teachMaterialDetail) {
    }
}
