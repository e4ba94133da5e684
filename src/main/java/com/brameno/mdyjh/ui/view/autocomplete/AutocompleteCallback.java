package com.brameno.mdyjh.ui.view.autocomplete;

import android.text.Editable;

/**
 * What Autocomplete reports: a suggestion picked (return true when the text was handled) and the
 * popup shown or hidden.
 */
public interface AutocompleteCallback<T> {

    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
