/*
 * Searches the children of one class as the user types, listing matches and showing an empty hint
 * when nothing is found. Each text change stores the trimmed text in key_word. Non-empty text asks
 * the presenter for matches, and empty text clears the rows at once. mRequestKey keeps at most one
 * request in flight: onGetData sends nothing while it is set. onGetChildListResp clears it, then
 * either applies the rows or, if the text changed meanwhile, sends the newer keyword. A pull
 * refresh goes through the same request path.
 */
package com.brameno.mdyjh.ui.activity.grow;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.grow.GrowClassChild;
import com.brameno.mdyjh.presenter.grow.GrowClassChildListPresenter;
import com.brameno.mdyjh.ui.adapter.grow.GrowClassChildSearchAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.grow.IGrowClassChildListView;

import java.util.ArrayList;
import java.util.List;

public class GrowClassChildSearchActivity extends BaseMvpSlideActivity<GrowClassChildListPresenter>
        implements IGrowClassChildListView, View.OnClickListener {

    /**
     * Trimmed text of the search box as of its last change. It is compared with mRequestKey to
     * spot responses to older text.
     */
    private String key_word = "";
    /** Keyword of the request still awaiting a response, or null when none is pending. */
    private String mRequestKey;
    /**
     * Class id from the "class_id" extra, 0 if missing, sent with every search.
     */
    private int mClassId;
    private RecyclerView recycler_view;
    private GrowClassChildSearchAdapter mAdapter;
    private List<GrowClassChild> mData = new ArrayList<>();
    private XRefreshView refresh_view;
    private EditText ev_search;

    public static Intent newIntent(Context context, int class_id) {
        Intent intent = new Intent(context, GrowClassChildSearchActivity.class);
        intent.putExtra("class_id", class_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_grow_class_child_search);
    }

    @Override
    protected GrowClassChildListPresenter createPresenter() {
        return new GrowClassChildListPresenter(this);
    }

    @Override
    protected void bindViews() {
        this.ev_search = (EditText) get(R.id.ev_search);
        EditUtils.setEditTextSingleLine(ev_search);
        refresh_view = (XRefreshView) get(R.id.refresh_view);
        refresh_view.setAutoLoadMore(false);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GrowClassChildSearchAdapter(this, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_cancel).setOnClickListener(this);
        ev_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                key_word = ev_search.getText().toString().trim();
                // A request goes out on every change to non-empty text, one at a time. A response
                // whose keyword no longer matches the text is dropped and the search repeated.
                if (!TextUtils.isEmpty(key_word)) {
                    onGetData();
                } else {
                    // Empty text clears the rows without a request. A response still in flight is
                    // then dropped by the keyword check in onGetChildListResp, because its keyword
                    // no longer matches.
                    mData.clear();
                    mAdapter.setNewData(mData);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isSilence) {
                // A refresh while a request is pending sends nothing. The pending response's
                // handler stops the indicator instead.
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
    }

    @Override
    protected void processLogic() {
        // No request is sent here, so the list stays empty until the user types or refreshes.
        mClassId = getIntent().getIntExtra("class_id", 0);
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            // Example: typing "a" then "ab" sends "a" and sets mRequestKey. The change to "ab"
            // returns here, and the later "a" response triggers the "ab" request.
            if (mRequestKey != null) {
                return;
            }
            // Set before the call, so a response delivered inside the call still finds the request
            // pending and clears it. Setting it afterwards would leave it stuck and block later
            // searches.
            mRequestKey = key_word;
            mvpPresenter.onGetChildList(mClassId, key_word);
        }
    }

    protected void onStartRefresh() {
        onGetData();
    }

    protected void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
        UserUtils.disableView(v);
    }

    private void showEmpty(int visible) {
        get(R.id.tv_empty).setVisibility(visible);
    }

    @Override
    public void onGetChildListResp(List<GrowClassChild> dataList) {
        // Cleared first so the re-request below, which goes through onGetData, is not blocked by
        // the old key.
        String requested = mRequestKey;
        mRequestKey = null;
        // A null requested key means no request was being tracked, so the check is skipped and the
        // rows are applied as they are.
        if (requested != null && !requested.equals(key_word)) {
            if (!TextUtils.isEmpty(key_word)) {
                onGetData();
            } else {
                // The text was cleared meanwhile and the rows are already empty, so only the
                // refresh indicator is stopped.
                stopRefresh();
            }
            return;
        }
        // A null response shows the empty hint, keeps the old rows, and stops the refresh
        // indicator.
        if (dataList == null) {
            showEmpty(View.VISIBLE);
            stopRefresh();
            return;
        }
        mData = dataList;
        mAdapter.setNewData(mData);
        stopRefresh();
        // An empty list shows the hint and a non-empty one hides it; this is the only place that
        // hides it.
        if (mData.size() == 0) {
            showEmpty(View.VISIBLE);
        } else {
            showEmpty(View.GONE);
        }
    }
}
