/*
 * Shows monthly growth evaluations as a multi-type list. Types 1 and 2 share one layout and
 * binder, and type 3 has its own. Any other type, or an item that is not a MultiItemEntity, uses
 * the default layout and initData0. getDefItemViewType maps unregistered types to
 * DEFAULT_VIEW_TYPE so every row has a layout, and convert dispatches on the holder's view type.
 * Rows of type 1 or 2 show a thumbnail grid, and a tap on it opens GrowEvaluateDetailsActivity for
 * that row's evaluation.
 */
package com.brameno.mdyjh.ui.adapter.grow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.grow.GrowEvaluateList;
import com.brameno.mdyjh.ui.activity.grow.GrowEvaluateDetailsActivity;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GrowEvaluateListAdapter<T extends GrowEvaluateList> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Holds the types registered through addItemTypeList. getDefItemViewType only returns a type
     * that is found here.
     */
    private ArrayList<Integer> type_list = new ArrayList<>();
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    public GrowEvaluateListAdapter(Context context, List<T> list) {
        super(list);
        mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_grow_evaluate_0);
        // Types 1 and 2 map to the same layout, so initData1 serves both. That layout must hold
        // every view initData0 sets, as well as tv_share and recyclerView.
        addItemTypeList(1, R.layout.layout_adapter_grow_evaluate_1);
        addItemTypeList(2, R.layout.layout_adapter_grow_evaluate_1);
        addItemTypeList(3, R.layout.layout_adapter_grow_evaluate_3);
    }

    private void addItemTypeList(int type, @LayoutRes int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // For example, an item of type 5 is not in type_list and becomes DEFAULT_VIEW_TYPE. It is
        // then inflated from layout_adapter_grow_evaluate_0 and bound by initData0.
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int type = ((MultiItemEntity) item).getItemType();
            if (type_list.contains(type)) {
                return type;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The holder's view type picks the binder, not item.getItemType(), so the binder always
        // matches the layout that was inflated.
        int type = helper.getItemViewType();
        if (type == 1 || type == 2) {
            initData1(helper, item);
        } else if (type == 3) {
            initData3(helper, item);
        } else {
            initData0(helper, item);
        }
    }

    /**
     * Fills the fields shared by the default layout and the type 1 and 2 layout: the month number,
     * the evaluation date as yyyy年MM月dd日 through TimeUtils, the content and the author name.
     */
    private void initData0(BaseViewHolder helper, GrowEvaluateList item) {
        helper.setText(R.id.tv_month, String.valueOf(item.eval_month));
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.eval_date, "yyyy年MM月dd日"));
        helper.setText(R.id.tv_desc, item.eval_content);
        helper.setText(R.id.tv_author, item.eval_name);
    }

    private void initData1(BaseViewHolder helper, GrowEvaluateList item) {
        initData0(helper, item);
        TextView tvShare = helper.getView(R.id.tv_share);
        // The share label is chosen by eval_type, not by the row's view type. A value of 2 gives
        // the pending label in orange #ffac40, and any other value gives the already-shared label
        // in grey #aeaeae.
        if (item.eval_type == 2) {
            tvShare.setText("待分享");
            tvShare.setTextColor(Color.parseColor("#ffac40"));
        } else {
            tvShare.setText("本月已分享");
            tvShare.setTextColor(Color.parseColor("#aeaeae"));
        }

        // A null or empty image_list hides the grid. Otherwise a new three-column grid and
        // GrowSmallImageAdapter are built on every bind, with image_count passed along with the
        // list.
        if (item.image_list == null || item.image_list.size() == 0) {
            helper.setGone(R.id.recyclerView, false);
        } else {
            helper.setGone(R.id.recyclerView, true);
            RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            GrowSmallImageAdapter mGrowSmallImageAdapter = new GrowSmallImageAdapter(mContext, item.image_list, item.image_count);
            mRecyclerView.setAdapter(mGrowSmallImageAdapter);
            // The position is captured at bind time. On a tap, eval_id and eval_month are read
            // from mData at that index, so every thumbnail in one grid opens the same evaluation.
            final int layoutPosition = helper.getLayoutPosition();
            mGrowSmallImageAdapter.setOnItemClickListener((adapter, view, position) -> {
                mContext.startActivity(GrowEvaluateDetailsActivity.newIntent(mContext, mData.get(layoutPosition).eval_id, mData.get(layoutPosition).eval_month));
            });
        }
    }

    private void initData3(BaseViewHolder helper, GrowEvaluateList item) {
        // The title joins eval_month with a fixed suffix, so month 3 gives "3月成长评价".
        helper.setText(R.id.tv_title, item.eval_month + "月成长评价");
        // TextUtils.isEmpty is true for null as well as for an empty string, so either one hides
        // the description view.
        if (TextUtils.isEmpty(item.eval_content)) {
            helper.setGone(R.id.tv_desc, false);
        } else {
            helper.setGone(R.id.tv_desc, true);
            helper.setText(R.id.tv_desc, item.eval_content);
        }
    }
}
