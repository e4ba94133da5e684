/*
 * Shows one teaching material's detail and its resource list, and links to players and a
 * reservation page. processLogic reads course_id and bury_type, calls onBuryStart when bury_type
 * is non-zero, and asks the presenter for the detail. getTeachMaterialDetailResp fills the cover,
 * title, info lines, usage flag and order label, then replaces the adapter's list. Tapping a
 * resource opens a video, audio or web page according to its type. The order button opens
 * TeachMaterialOrderActivity for request 100, and a returned status of 1 marks the material
 * reserved on this page.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.TeachMaterialDetail;
import com.brameno.mdyjh.model.TeachMaterialRes;
import com.brameno.mdyjh.presenter.TeachMaterialDetailPresenter;
import com.brameno.mdyjh.ui.activity.xjdh.WebZTYJActivity;
import com.brameno.mdyjh.ui.adapter.TeachMaterialCourseAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITeachMaterialDetailView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class TeachMaterialDetailActivity extends BaseMvpSlideActivity<TeachMaterialDetailPresenter> implements ITeachMaterialDetailView, View.OnClickListener {

    /**
     * Defaults bury_type to 0, so processLogic skips onBuryStart.
     */
    public static Intent newIntent(Context context, String course_id) {
        Intent intent = new Intent(context, TeachMaterialDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("bury_type", 0);
        return intent;
    }

    public static Intent newIntent(Context context, String course_id, int bury_type) {
        Intent intent = new Intent(context, TeachMaterialDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("bury_type", bury_type);
        return intent;
    }

    private RecyclerView recycler_view;
    private TeachMaterialCourseAdapter mAdapter;
    /**
     * Starts as the list given to the adapter and is replaced by resources_list on response. This
     * way the click listener indexes the same list the adapter shows.
     */
    private List<TeachMaterialRes> mData = new ArrayList<>();
    private TeachMaterialDetail mTeachMaterialDetail;

    @Override
    protected TeachMaterialDetailPresenter createPresenter() {
        return new TeachMaterialDetailPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_teach_material_detail);
    }

    @Override
    protected void bindViews() {
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager( new LinearLayoutManager(this));

        mAdapter = new TeachMaterialCourseAdapter(this, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            mResId = intent.getStringExtra("course_id");
            mBuryType = intent.getIntExtra("bury_type", 0);
            if (mBuryType != 0) {
                onBuryStart();
            }
            if (mvpPresenter != null) {
                mvpPresenter.getTeachMaterialDetail(mResId);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_order).setOnClickListener(this);
        // Type 1 opens video, 2 audio and 3 a web page, and other types do nothing. An empty id is
        // passed, so the audio page skips its share lookup and keeps its more button in its layout
        // state.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mData.get(position).type == 1) {
                startActivity(TeachMaterialVideoActivity.newIntent(mContext, "", mData.get(position).name, mData.get(position).resources_url));
            }else if (mData.get(position).type == 2) {
                startActivity(TeachMaterialAudioActivity.newIntent(mContext, "", mData.get(position).name, mData.get(position).resources_url));
            }else if (mData.get(position).type == 3) {
                startActivity(WebZTYJActivity.newIntent(mContext, mData.get(position).resources_url));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_order:
                onOrder();
                break;
        }
        UserUtils.disableView(view);
    }

    @Override
    public void getTeachMaterialDetailResp(TeachMaterialDetail data) {
        if (data == null) return;
        mTeachMaterialDetail = data;

        Glide.with(this).load(data.cover_image_url).into(getImageView(R.id.iv_image));
        setViewText(R.id.tv_title, data.name);

        // resources_count is turned into a String first, because MessageFormat would otherwise
        // format the number with locale grouping, for example 1,234.
        setViewText(R.id.tv_course, MessageFormat.format(getString(R.string.course_is), UserUtils.formatStringToEmpty(mTeachMaterialDetail.course_name)));
        setViewText(R.id.tv_class, MessageFormat.format(getString(R.string.teach_class_is), UserUtils.formatStringToEmpty(mTeachMaterialDetail.grade_name)));
        setViewText(R.id.tv_term, MessageFormat.format(getString(R.string.teach_term_is), UserUtils.formatStringToEmpty(mTeachMaterialDetail.semester)));
        setViewText(R.id.tv_count, MessageFormat.format(getString(R.string.res_count_is), String.valueOf(mTeachMaterialDetail.resources_count)));
        get(R.id.tv_flag).setVisibility(View.VISIBLE);
        // The flag is shown first and hidden again only for an unknown type. Type 1 also hides the
        // order button. Types 2 and 3 keep it.
        if (mTeachMaterialDetail.type == 1) {
            setViewText(R.id.tv_flag, "幼儿用");
            get(R.id.tv_order).setVisibility(View.GONE);
        }else if (mTeachMaterialDetail.type == 2) {
            setViewText(R.id.tv_flag, "教师用");
        }else if (mTeachMaterialDetail.type == 3) {
            setViewText(R.id.tv_flag, "公用");
        }else {
            get(R.id.tv_flag).setVisibility(View.GONE);
        }
        // The label changes only when the material is already reserved. Otherwise the layout's own
        // text stays.
        if (mTeachMaterialDetail.is_make_download == 1) {
            setViewText(R.id.tv_order, "已预约 >");
        }
        // A null list keeps whatever the adapter showed before, while the header fields are
        // already updated.
        if (mTeachMaterialDetail.resources_list == null) return;

        mData = mTeachMaterialDetail.resources_list;
        mAdapter.setNewData(mData);
    }

    @Override
    public void onOrderTeachMaterialResp() {

    }

    private void onOrder() {
        // the detail has not been loaded yet
        if (mTeachMaterialDetail == null) return;
        // The current reservation flag is passed along, so the order page opens with the known
        // state.
        Intent intent = TeachMaterialOrderActivity.newIntent(this, mResId, mTeachMaterialDetail.is_make_download);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with status 1 changes anything. The local flag is set so that a later
        // onOrder passes 1 without reloading the detail.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int status = data.getIntExtra("status", 0);
                if (status == 1) {
                    if (mTeachMaterialDetail != null) {
                        mTeachMaterialDetail.is_make_download = 1;
                    }
                    setViewText(R.id.tv_order, "已预约 >");
                }
            }
        }
    }
}
