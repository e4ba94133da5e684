/*
 * Binds expandable resource groups, each row showing a title, a document count, an open indicator
 * and a nested TrainResAdapter list. The group's is_open flag decides both the indicator's
 * selected state and whether the nested list is visible. This adapter only reads that flag, and
 * taps on rl_open go to the child-click listener. Taps on a nested resource are passed, with the
 * TrainRes itself, to the listener set through setOnClickChildItemListener.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainRes;
import com.brameno.mdyjh.model.train.TrainResList;

import java.text.MessageFormat;
import java.util.List;

public class TrainResListAdapter extends BaseQuickAdapter<TrainResList, BaseViewHolder> {

    public interface onClickChildItemListener{
        void onItemClick(TrainRes item);
    }

    /**
     * This listener is optional; while it is null, taps on nested resources are ignored.
     */
    private onClickChildItemListener mOnClickChildItemListener;

    public void setOnClickChildItemListener(onClickChildItemListener l){
        this.mOnClickChildItemListener = l;
    }

    public TrainResListAdapter(Context mContext, List<TrainResList> data) {
        super(R.layout.layout_adapter_experthall_document_item, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainResList item) {
        holder.addOnClickListener(R.id.rl_open);
        holder.getView(R.id.iv_open).setSelected(item.is_open);
        holder.setText(R.id.tv_title, item.name);
        RecyclerView view_list = holder.getView(R.id.recycler_view);
        view_list.setLayoutManager(new LinearLayoutManager(mContext));
        // Reset to visible first. A group with a null list is cleared and hidden below.
        view_list.setVisibility(View.VISIBLE);
        if(item.resources_list == null){
            // A missing list counts as zero documents, so the row still shows a count.
            holder.setText(R.id.tv_number, MessageFormat.format(mContext.getString(R.string.document_is), "0"));
            view_list.setAdapter(null);
            view_list.setVisibility(View.GONE);
            return;
        }
        holder.setText(R.id.tv_number, MessageFormat.format(mContext.getString(R.string.document_is),
                String.valueOf(item.resources_list.size())));
        // A new nested adapter is made on every bind. It wraps the group's list directly, so its
        // positions index resources_list.
        TrainResAdapter adapter = new TrainResAdapter(mContext, item.resources_list);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if(mOnClickChildItemListener != null){
                mOnClickChildItemListener.onItemClick(item.resources_list.get(position));
            }
        });

        view_list.setAdapter(adapter);
        if(item.is_open){
            view_list.setVisibility(View.VISIBLE);
        }else{
            view_list.setVisibility(View.GONE);
        }
    }
}
