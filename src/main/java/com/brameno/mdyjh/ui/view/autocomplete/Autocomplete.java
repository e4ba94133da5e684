/*
 * Autocomplete is a TextWatcher on its EditText and drives a PopupWindow whose content is the
 * presenter's view. afterTextChanged sends each non-empty text to showPopup, which opens the popup
 * at the field's width if needed and passes the query to the presenter. The presenter's
 * dispatchClick reaches the click provider registered in the constructor, which hands the item to
 * the callback and closes the popup. mEnabled is shared by these paths so that text changes made
 * during a pick are not treated as typing.
 */
package com.brameno.mdyjh.ui.view.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * Suggestion popup under an EditText: typing shows the presenter's suggestions for the whole text,
 * clearing the text hides them, and a picked suggestion goes to the callback. Built with
 * Autocomplete.&lt;T&gt;on(editText).with(elevation).with(background).with(presenter)
 * .with(callback).build().
 */
public class Autocomplete<T> implements TextWatcher {

    public static <T> Builder<T> on(EditText source) {
        return new Builder<>(source);
    }

    public static class Builder<T> {
        private final EditText mSource;
        private float mElevation;
        private Drawable mBackground;
        private AutocompletePresenter<T> mPresenter;
        private AutocompleteCallback<T> mCallback;

        private Builder(EditText source) {
            mSource = source;
        }

        public Builder<T> with(float elevation) {
            mElevation = elevation;
            return this;
        }

        public Builder<T> with(Drawable background) {
            mBackground = background;
            return this;
        }

        public Builder<T> with(AutocompletePresenter<T> presenter) {
            mPresenter = presenter;
            return this;
        }

        public Builder<T> with(AutocompleteCallback<T> callback) {
            mCallback = callback;
            return this;
        }

        public Autocomplete<T> build() {
            return new Autocomplete<>(this);
        }
    }

    private final EditText mSource;
    private final AutocompletePresenter<T> mPresenter;
    private final AutocompleteCallback<T> mCallback;
    private final PopupWindow mPopup;
    private boolean mEnabled = true;

    /**
     * Presenter and callback must both be set on the builder, because they are used here at once.
     * An unset elevation is 0 and an unset background is null.
     */
    private Autocomplete(Builder<T> builder) {
        mSource = builder.mSource;
        mPresenter = builder.mPresenter;
        mCallback = builder.mCallback;

        mPopup = new PopupWindow(mSource.getContext());
        mPopup.setContentView(mPresenter.getView());
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(builder.mBackground);
        mPopup.setElevation(builder.mElevation);
        mPopup.setOutsideTouchable(true);
        // Fires on every dismissal, including a touch outside the popup, so the callback always
        // hears when the popup is hidden.
        mPopup.setOnDismissListener(() -> mCallback.onPopupVisibilityChanged(false));

        mPresenter.registerClickProvider(item -> {
            // The callback edits the text; that is no typing to suggest for.
            mEnabled = false;
            mCallback.onPopupItemClicked(mSource.getText(), item);
            // The flag is restored before the popup closes; the dismiss then reports the popup as
            // hidden through the dismiss listener.
            mEnabled = true;
            dismissPopup();
        });
        mSource.addTextChangedListener(this);
    }

    public AutocompletePresenter<T> getPresenter() {
        return mPresenter;
    }

    /**
     * When false, text changes show no suggestions (for text set by the program).
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void showPopup(CharSequence query) {
        if (!mPopup.isShowing()) {
            // The width is taken again each time the popup opens, since the field may have been
            // resized after build.
            mPopup.setWidth(mSource.getWidth());
            mPopup.showAsDropDown(mSource);
            mCallback.onPopupVisibilityChanged(true);
        }
        // Runs even when the popup is already showing, so each text change refreshes the
        // suggestions.
        mPresenter.onQuery(query);
    }

    /**
     * Opens the popup for an empty field, with the suggestions for an empty query.
     */
    public void showEmptyPopup() {
        showPopup("");
    }

    private void dismissPopup() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Requires focus as well, so text set while the field is unfocused opens nothing.
        if (!mEnabled || !mSource.hasFocus()) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            dismissPopup();
        } else {
            showPopup(s.toString());
        }
    }
}
