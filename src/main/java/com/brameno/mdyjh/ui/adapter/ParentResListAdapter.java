/*
 * Binds each ParentHomeResList as a day section. Each section has a date label, a month label
 * shown only where the month changes, and a nested vertical list built with ParentResAdapter.
 * Tapping a row in that list opens LivePlayerActivity with the tapped item's id.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ParentHomeResList;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;

import java.util.List;

public class ParentResListAdapter extends BaseQuickAdapter<ParentHomeResList,BaseViewHolder> {

    public ParentResListAdapter(Context context, List<ParentHomeResList> data){

        super(R.layout.layout_adapter_parent_res_list, data);

        this.mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, ParentHomeResList item) {

        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        // A new inner adapter is built on every bind. With no live_list the adapter is cleared, so
        // a recycled row does not keep the previous day's items.
        if (item.live_list != null) {
            ParentResAdapter adapter = new ParentResAdapter(mContext, item.live_list);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                mContext.startActivity(LivePlayerActivity.newIntent(mContext, item.live_list.get(position).id));
            });
            recycler_view.setAdapter(adapter);
        } else {
            recycler_view.setAdapter(null);
        }

        int position = helper.getLayoutPosition();

        // The first row hides topLayout and always shows its month. Later rows show topLayout and
        // show the month only when it differs from the item above. For example, months 3, 3, 4
        // show the label on rows 0 and 2.
        if (position == 0){

            helper.setGone(R.id.topLayout, false);
            helper.setVisible(R.id.tv_month, true);

        }else {

            helper.setGone(R.id.topLayout, true);

            if (mData.get(position - 1).month != item.month){

                helper.setVisible(R.id.tv_month, true);

            }else {

                helper.setVisible(R.id.tv_month, false);

            }

        }

        helper.setText(R.id.tv_date, item.day + "日");
        helper.setText(R.id.tv_month, item.month + "月");
    }
}
