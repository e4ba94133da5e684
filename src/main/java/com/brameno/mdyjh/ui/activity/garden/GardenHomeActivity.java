/*
 * Shows the home screen of one kindergarten. It reads the kindergarten id and the caller's list
 * position from the launch intent and asks GardenHomePresenter for the details. When
 * onGetGardenInfoResp answers, it fills the header, address, counts and training card. Taps open
 * the detail, member, add-member, training or web training-list screens, each keyed by the id held
 * in mGardenHomeInfo. Detail and member screens use request 1001; when either returns RESULT_OK,
 * this screen sends its own position back with RESULT_OK and closes.
 */
package com.brameno.mdyjh.ui.activity.garden;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.GardenHomeInfo;
import com.brameno.mdyjh.model.GardenHomeTrain;
import com.brameno.mdyjh.presenter.GardenHomePresenter;
import com.brameno.mdyjh.ui.activity.mytrain.MyTrainDetailNewActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.GardenSFKAdapter;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenHomeView;

import java.text.MessageFormat;
import java.util.ArrayList;

// 园所首页
public class GardenHomeActivity extends BaseMvpSlideActivity<GardenHomePresenter> implements
        IGardenHomeView, View.OnClickListener {
    private RecyclerView recycler_view;
    private GardenSFKAdapter mAdapter;
    /**
     * The caller's row index, echoed back in onActivityResult. It is -1 when the intent lacks the
     * extra, and callers may also pass -1 on purpose.
     */
    private int mPosition = 0;
    /**
     * Starts as an empty object so the id from the intent can be stored before the presenter
     * answers. The response replaces it wholesale, so later clicks use the id from the server
     * object.
     */
    private GardenHomeInfo mGardenHomeInfo = new GardenHomeInfo();

    /**
     * The extra keys written here must match the ones processLogic reads.
     */
    public static Intent newIntent(Context context, String id, int position) {
        Intent intent = new Intent(context, GardenHomeActivity.class);
        intent.putExtra("kindergarten_id", id);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_garden_home);
        TAG = "园所首页";
    }

    @Override
    protected GardenHomePresenter createPresenter() {
        return new GardenHomePresenter(this);
    }

    @Override
    protected void bindViews() {
        recycler_view = get(R.id.recycler_view);
        // Two-column grid for the adapter's items.
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new GardenSFKAdapter(mContext, new ArrayList<>());
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_detail).setOnClickListener(this);
        get(R.id.iv_add).setOnClickListener(this);
        get(R.id.ll_detail).setOnClickListener(this);
        get(R.id.tv_train_more).setOnClickListener(this);
        get(R.id.tv_sfk_more).setOnClickListener(this);

        get(R.id.ll_member).setOnClickListener(this);
        get(R.id.ll_train).setOnClickListener(this);
        get(R.id.ll_train_count).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // Defaults to -1 when no position was passed. onActivityResult then hands -1 back, which
        // GardenListNormalActivity ignores.
        mPosition = intent.getIntExtra("position", -1);
        mGardenHomeInfo.id = intent.getStringExtra("kindergarten_id");

        // Without a presenter no request is made and the screen keeps its layout defaults.
        if (mvpPresenter != null) {
            mvpPresenter.onGetGardenInfo(mGardenHomeInfo.id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add: {
                startActivity(AddMemberActivity.newIntent(this, mGardenHomeInfo.id));
            } break;
            case R.id.iv_back: {
                finish();
            } break;
            case R.id.iv_detail:
            case R.id.ll_detail: {
                // The icon and the row open the same screen. Request code 1001 is what lets
                // onActivityResult react to its result.
                startActivityForResult(GardenDetailActivity.newIntent(this, mGardenHomeInfo.id), 1001);
            } break;
            case R.id.ll_member: {
                // Shares request code 1001 with the detail screen, so a RESULT_OK from either one
                // closes this screen the same way.
                startActivityForResult(MemberListActivity.newIntent(this, mGardenHomeInfo.id), 1001);
            } break;
            case R.id.ll_train: {
                // Uses the training id from the last response, so this only works after
                // onGetGardenInfoResp has stored a training_info.
                startActivity(MyTrainDetailNewActivity.newIntent(this,
                        mGardenHomeInfo.training_info.id, 0));
            } break;
            case R.id.ll_train_count:
            case R.id.tv_train_more: {
                // 培训 全部
                String strUrl;
                // The string resource is used as a MessageFormat pattern with two arguments: the
                // current user id first, then the kindergarten id.
                strUrl = MessageFormat.format(getString(R.string.url_train_list_garden),
                        MDApplication.getInstance().getUserInfo().user_id, mGardenHomeInfo.id);
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "培训列表", strUrl));
            } break;
        }

        // Runs after every click, including back and ids that match no case.
        UserUtils.disableView(v);
    }

    @Override
    public void onGetGardenInfoResp(GardenHomeInfo info) {
        // A null response leaves the earlier state and views untouched.
        if (info == null) {
            return;
        }

        mGardenHomeInfo = info;
        setViewText(R.id.tv_train_num, UserUtils.formatIntToString(info.training_count));
        setViewText(R.id.tv_member, UserUtils.formatIntToString(mGardenHomeInfo.member_count));
        setViewText(R.id.tv_title, mGardenHomeInfo.name);
        get(R.id.tv_flag).setVisibility(View.VISIBLE);
        // Joins province and city with a dash. For example, province "A" and city "B" give "A-B".
        // City alone gives "B" with no leading dash, and with neither the text is empty.
        String address = "";
        if (!TextUtils.isEmpty(mGardenHomeInfo.province_name)) {
            address = mGardenHomeInfo.province_name;
        }
        if (!TextUtils.isEmpty(mGardenHomeInfo.city_name)) {
            if (!TextUtils.isEmpty(address)) {
                address += "-";
            }
            address += mGardenHomeInfo.city_name;
        }

        setViewText(R.id.tv_area, address);
        setViewText(R.id.tv_address, mGardenHomeInfo.address);

        Glide.with(this).load(mGardenHomeInfo.logo_url)
                .into(getImageView(R.id.iv_image));

        // 显示培训
        GardenHomeTrain trainInfo = mGardenHomeInfo.training_info;
        // The card is made visible only when training data exists; otherwise it keeps whatever
        // visibility the layout gives it.
        if (trainInfo != null) {
            get(R.id.cv_train).setVisibility(View.VISIBLE);

            Glide.with(this).load(trainInfo.bg_cover_url)
                    .apply(BitmapUtils.getRoundOption(3))
                    .into(getImageView(R.id.iv_train_image));
            get(R.id.tv_train_title);
            setViewText(R.id.tv_train_title, trainInfo.title);
            setViewText(R.id.tv_train_name, trainInfo.realname);
            setViewText(R.id.tv_train_date,
                    TimeUtils.secondTimeToString(trainInfo.training_begin_date, "yyyy-MM-dd"));

            // Type 1 shows the ended label and 2 the starting-soon label. Any other value,
            // including 0, shows the in-progress label.
            if (trainInfo.training_type == 1) {
                setViewText(R.id.tv_prepare, "已结束");
            } else if (trainInfo.training_type == 2) {
                setViewText(R.id.tv_prepare, "即将开始");
            } else {
                setViewText(R.id.tv_prepare, "正在进行");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail and member screens use 1001. Returning the position lets the list screen
        // drop that row before this screen finishes.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("position", mPosition);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
