package com.brameno.mdyjh.ui.view.autocomplete;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Supplies the suggestion view of an Autocomplete popup and fills it for each query.
 */
public abstract class AutocompletePresenter<T> {

    interface ClickProvider<T> {
        void click(T item);
    }

    private final Context mContext;
    private ClickProvider<T> mClickProvider;

    public AutocompletePresenter(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }

    void registerClickProvider(ClickProvider<T> provider) {
        mClickProvider = provider;
    }

    /**
     * The view shown in the popup; called once.
     */
    protected abstract ViewGroup getView();

    /**
     * Show the suggestions for query (empty when the popup is opened on an empty field).
     */
    protected abstract void onQuery(CharSequence query);

    /**
     * Call when the user picks item: the popup closes and the callback gets the item.
     */
    protected final void dispatchClick(T item) {
        if (mClickProvider != null) {
            mClickProvider.click(item);
        }
    }
}
