/*
 * Shows search suggestions for one lesson-plan field. Each query is passed with the field's type
 * to a listener, and the results come back through setSearchResult into the presenter's own list.
 * The adapter is refreshed from that list, and a click on a row hands its item to dispatchClick.
 */
package com.brameno.mdyjh.presenter.prelesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.TextSearch;
import com.brameno.mdyjh.ui.view.autocomplete.RecyclerViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion popup of a lesson plan field. Each query goes to the listener with the field's
 * type; the answer comes back through setSearchResult and is listed by its result_key.
 */
public class TextSearchPresenter extends RecyclerViewPresenter<TextSearch> {
    /**
     * The field type, sent with every query so the search knows which field it serves.
     */
    private final int mType;
    private final OnSearchListener mListener;
    /**
     * The adapter's rows. It is cleared and refilled by setSearchResult and never replaced.
     */
    private final List<TextSearch> mDataList = new ArrayList<>();
    /**
     * This is set only when instantiateAdapter runs. Results that arrive earlier are stored but
     * trigger no refresh.
     */
    private RecyclerView.Adapter<?> mAdapter;

    public interface OnSearchListener {
        void onSearch(int type, String text);
    }

    public TextSearchPresenter(Context context, int type, OnSearchListener listener) {
        super(context);
        mType = type;
        mListener = listener;
    }

    public int getType() {
        return mType;
    }

    /**
     * Copies the results into this presenter's list, so the caller's list is not kept. Null clears
     * the suggestions.
     */
    public void setSearchResult(List<TextSearch> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        mAdapter = new Adapter();
        return mAdapter;
    }

    @Override
    protected void onQuery(@Nullable CharSequence query) {
        // With no listener the query is dropped. Null is sent as empty text.
        if (mListener != null) {
            mListener.onSearch(mType, query == null ? "" : query.toString());
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_adapter_text_search, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind reads the current list, so rows follow the latest setSearchResult after a
            // refresh.
            final TextSearch item = mDataList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.result_key);
            // The click hands the bound item to dispatchClick from RecyclerViewPresenter.
            holder.itemView.setOnClickListener(v -> dispatchClick(item));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
