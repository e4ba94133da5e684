/*
 * Binds one group of resources with a title, a document count and a nested list of checkable rows
 * backed by TrainResCheckAdapter. The nested adapter wraps the group's own resources_list.
 * Toggling a row therefore changes the shared TrainRes objects, and the checks survive later
 * rebinds of the group.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainResList;

import java.text.MessageFormat;
import java.util.List;

public class TrainResCheckListAdapter extends BaseQuickAdapter<TrainResList, BaseViewHolder> {

    public TrainResCheckListAdapter(Context mContext, List<TrainResList> data) {
        super(R.layout.layout_adapter_train_res_check, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainResList item) {
        holder.setText(R.id.tv_title, item.name);
        RecyclerView view_list = holder.getView(R.id.recycler_view);
        view_list.setLayoutManager(new LinearLayoutManager(mContext));
        // With a null list only the title is bound. The count text and nested adapter are cleared
        // so a recycled row shows nothing from its earlier group.
        if(item.resources_list == null) {
            holder.setText(R.id.tv_number, "");
            view_list.setAdapter(null);
            return;
        }
        // The count is the list size inserted into the document_is format string; a list of 3
        // fills its placeholder with "3".
        holder.setText(R.id.tv_number, MessageFormat.format(mContext.getString(R.string.document_is),
                String.valueOf(item.resources_list.size())));
        TrainResCheckAdapter adapter = new TrainResCheckAdapter(mContext, item.resources_list);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Only rows with is_download equal to 1 can be toggled, matching the enabled state set
            // by TrainResCheckAdapter. Taps on other rows do nothing.
            if (item.resources_list.get(position).is_download == 1) {
                item.resources_list.get(position).is_checked = !item.resources_list.get(position).is_checked;
                adapter.notifyItemChanged(position);
            }
        });

        view_list.setAdapter(adapter);
    }
}
