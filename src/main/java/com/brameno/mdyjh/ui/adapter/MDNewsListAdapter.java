/*
 * Shows news groups, each row with a title and a nested vertical list of its news entries. Every
 * bind builds a fresh MDNewsAdapter over the group's press_list. Tapping a child opens the entry
 * in a web view screen with its link, title, description and cover, then records the click through
 * UserUtils.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MDNewsList;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.List;

public class MDNewsListAdapter extends BaseQuickAdapter<MDNewsList, BaseViewHolder> {
    public MDNewsListAdapter(Context context, List<MDNewsList> data) {
        super(R.layout.layout_adapter_md_news_list, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MDNewsList item) {
        helper.setText(R.id.tv_title, item.title);

        RecyclerView recycle_view = helper.getView(R.id.recycler_view);
        // A new layout manager is set on every bind, replacing the one left on a recycled row.
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));

        // A recycled row could still show the previous group's children, so its nested adapter is
        // cleared when this group has no list.
        if (item.press_list == null) {
            recycle_view.setAdapter(null);
            return;
        }
        MDNewsAdapter childListAdapter = new MDNewsAdapter(mContext, item.press_list);
        childListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes straight into press_list, the same list the child
                // adapter was built on.
                mContext.startActivity(WebViewNoRefreshActivity.newIntent(mContext, item.press_list.get(position).link_url, item.press_list.get(position).title,
                        item.press_list.get(position).press_desc, item.press_list.get(position).cover_img_url));
                // The click is recorded after the activity start is requested, using code 5 and
                // the entry's id.
                UserUtils.onSaveUserClick(5, item.press_list.get(position).id);
            }
        });
        recycle_view.setAdapter(childListAdapter);
    }
}
