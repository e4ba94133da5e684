/*
 * Binds one document group per row: a title, a document count and a nested vertical list of the
 * group's resources, built with ExpertHallSeriesDocumentAdapter. A tap in the nested list passes
 * the tapped ExpertDocumentRes to the listener set through setOnClickChildItemListener. A group
 * whose data_list is null shows an empty count and no nested list.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertDocumentRes;
import com.brameno.mdyjh.model.expert.ExpertHallDocument;

import java.text.MessageFormat;
import java.util.List;

public class ExpertHallSeriesDocumentItemAdapter extends BaseQuickAdapter<ExpertHallDocument, BaseViewHolder> {

    public interface onClickChildItemListener {
        void onItemClick(ExpertDocumentRes item);
    }

    private onClickChildItemListener mOnClickChildItemListener;

    public ExpertHallSeriesDocumentItemAdapter(Context context, List<ExpertHallDocument> list) {
        super(R.layout.layout_adapter_experthall_document_item, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExpertHallDocument item) {
        helper.setText(R.id.tv_title, item.title);
        RecyclerView cRecyclerView = helper.getView(R.id.recycler_view);
        cRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // With a null data_list the count, nested adapter, visibility and iv_open are reset here so
        // the reused view keeps nothing from the group it last showed.
        if (item.data_list == null) {
            helper.setText(R.id.tv_number, "");
            cRecyclerView.setAdapter(null);
            cRecyclerView.setVisibility(View.GONE);
            helper.setGone(R.id.iv_open, false);
            return;
        }
        // MessageFormat puts the list size, as text, into the first argument slot of the
        // document_is string, so a group of 3 documents passes "3". An empty but non-null list
        // shows 0 and a visible, empty nested list.
        helper.setText(R.id.tv_number, MessageFormat.format(mContext.getString(R.string.document_is), String.valueOf(item.data_list.size())));
        // A new nested adapter is built on every bind from this group's own list.
        ExpertHallSeriesDocumentAdapter adapter = new ExpertHallSeriesDocumentAdapter(mContext, item.data_list);
        // The click reads item.data_list at tap time using the nested position. The null check
        // means a tap before any listener is set does nothing.
        adapter.setOnItemClickListener((_adapter, _view, position) -> {
            if (mOnClickChildItemListener != null) {
                mOnClickChildItemListener.onItemClick(item.data_list.get(position));
            }
        });
        cRecyclerView.setAdapter(adapter);
        cRecyclerView.setVisibility(View.VISIBLE);

        // iv_open is hidden in both branches, so groups always appear expanded.
        helper.setGone(R.id.iv_open, false);
    }

    public void setOnClickChildItemListener(onClickChildItemListener listener) {
        mOnClickChildItemListener = listener;
    }
}
