package com.brameno.mdyjh.ui.view.autocomplete;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Presenter whose suggestions are a RecyclerView list; subclasses give the adapter, fill it in
 * onQuery and call dispatchClick on a picked row.
 */
public abstract class RecyclerViewPresenter<T> extends AutocompletePresenter<T> {

    public RecyclerViewPresenter(Context context) {
        super(context);
    }

    @Override
    protected ViewGroup getView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(instantiateAdapter());
        return recyclerView;
    }

    protected abstract RecyclerView.Adapter<?> instantiateAdapter();
}
