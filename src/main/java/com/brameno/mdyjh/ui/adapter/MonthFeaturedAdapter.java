/*
 * Shows monthly featured sections: each row binds a title and description and builds a nested
 * vertical MonthFeaturedListAdapter over the section's content_list. Tapping a nested item opens
 * its click_url in a web view screen with controls.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MonthFeatured;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;

import java.util.List;

public class MonthFeaturedAdapter extends BaseQuickAdapter<MonthFeatured, BaseViewHolder> {
    public MonthFeaturedAdapter(Context context, List<MonthFeatured> data) {
        super(R.layout.layout_adapter_month_featured, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MonthFeatured item) {
        helper.setText(R.id.tv_title, item.title);

        helper.setText(R.id.tv_desc, item.see_desc);

        RecyclerView recycle_view = helper.getView(R.id.recyclerView);
        // A new layout manager and adapter are set on every bind, replacing those left on a
        // recycled row.
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));

        MonthFeaturedListAdapter adapter = new MonthFeaturedListAdapter<>(mContext, item.content_list);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The outer row's position is read when the click happens, so the URL comes from the
            // section now at that position even after items have shifted.
            int layoutPosition = helper.getLayoutPosition();
            mContext.startActivity(WebWithControlActivity.newIntent(mContext,
                    mData.get(layoutPosition).content_list.get(position).click_url, 46));
        });
        recycle_view.setAdapter(adapter);
        // Makes sure the nested list is shown for every section that gets bound.
        recycle_view.setVisibility(View.VISIBLE);
    }
}
