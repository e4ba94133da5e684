/*
 * Searches areas by keyword as the user types and returns the tapped area to the caller. Each
 * change that leaves non-empty text calls onSearch, which sends at most one request at a time
 * through the presenter and records its keyword in mRequestKey; emptied text clears the results.
 * When a district reply or an error arrives, isCurrentReply clears mRequestKey and compares that
 * keyword with the current text. A stale reply is dropped and a search for the current text is
 * sent instead. Tapping a result returns it as the "area" extra with RESULT_OK.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.presenter.SearchPresenter;
import com.brameno.mdyjh.ui.adapter.SearchAreaAdapter;
import com.brameno.mdyjh.view.ISearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchAreaActivity extends BaseMvpActivity<SearchPresenter> implements ISearchView {

    private EditText et_seach;

    private RecyclerView rv_area;
    private SearchAreaAdapter mAdapter;

    private List<GardenDistrict> mData = new ArrayList<>();
    /** Keyword of the request still awaiting a response, or null when none is pending. */
    private String mRequestKey;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SearchAreaActivity.class);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_search_area);
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected void bindViews() {
        et_seach = get(R.id.et_seach);
        rv_area = get(R.id.rv_area);
        rv_area.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchAreaAdapter(this, mData);
        rv_area.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_cancel).setOnClickListener(v -> finish());
        et_seach.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Consumes editor actions with IME_ACTION_UNSPECIFIED; every other action is left to
            // the default handling.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                return true;
            }
            return false;
        });

        et_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String tv_seach = et_seach.getText().toString().trim();
                if (!TextUtils.isEmpty(tv_seach)) {
                    // A request is sent on a change of non-empty text, one at a time. A reply
                    // whose keyword no longer matches the text is dropped and the search repeated.
                    onSearch();
                } else {
                    // Emptied text clears the list at once. A reply still in flight will not match
                    // the empty text, so it is dropped, and onSearch ignores the empty keyword, so
                    // nothing is resent.
                    mData.clear();
                    mAdapter.setNewData(mData);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads mData, which after a reply is the same list the adapter shows, so the clicked
            // position matches the row.
            GardenDistrict area = mData.get(position);
            Intent intent = new Intent();
            intent.putExtra("area", area);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onGetGardenResp(List<Garden> data) {

    }

    @Override
    public void onGetGardenRespError() {
        // An error frees the pending slot. If the text changed meanwhile a new search is sent;
        // otherwise nothing more happens.
        isCurrentReply();
    }

    private void onSearch() {
        String key_word = et_seach.getText().toString().trim();
        // Returns while a request is pending; that request's reply starts the next search through
        // isCurrentReply.
        if (mvpPresenter == null || mRequestKey != null || TextUtils.isEmpty(key_word)) {
            return;
        }
        mRequestKey = key_word;
        mvpPresenter.onSearchGardenArea(key_word);
    }

    /** True when the reply is for the current text; otherwise the search is repeated. */
    private boolean isCurrentReply() {
        String requested = mRequestKey;
        // Cleared before onSearch, which would refuse while a keyword is pending. For example,
        // typing "ab" while the "a" request is out: the "a" reply finds "ab", is dropped, and a
        // request for "ab" is sent.
        mRequestKey = null;
        if (TextUtils.equals(requested, et_seach.getText().toString().trim())) {
            return true;
        }
        onSearch();
        return false;
    }

    @Override
    public void onGetGardenDistrictResp(List<GardenDistrict> data) {
        if (!isCurrentReply()) {
            return;
        }
        // The reply list replaces mData so later clicks read the results shown. The empty view
        // shows only when the reply has no items.
        mData = data;
        mAdapter.setNewData(mData);
        if (mData.size() == 0) {
            get(R.id.tv_empty).setVisibility(View.VISIBLE);
        } else {
            get(R.id.tv_empty).setVisibility(View.GONE);
        }
    }
}
