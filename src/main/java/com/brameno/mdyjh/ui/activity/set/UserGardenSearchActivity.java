/*
 * Searches a list of gardens as the user types and shows the results in a list inside a
 * pull-to-refresh view. Each text change stores the trimmed keyword and asks the presenter for
 * either the training list or the normal list, chosen by the type read from the launching intent.
 * An empty keyword clears the list without sending a request. The presenter answers through
 * onGetGardenListResp, which replaces the backing list, stops the refresh and shows or hides the
 * empty view. Tapping a result opens the garden home screen, and a successful result from it is
 * passed back to this activity's caller before this activity closes.
 */
package com.brameno.mdyjh.ui.activity.set;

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
import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.GardenListInfo;
import com.brameno.mdyjh.presenter.GardenListPresenter;
import com.brameno.mdyjh.ui.activity.garden.GardenHomeActivity;
import com.brameno.mdyjh.ui.adapter.GardenListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenListView;

import java.util.ArrayList;
import java.util.List;

public class UserGardenSearchActivity
        extends BaseMvpSlideActivity<GardenListPresenter>
        implements IGardenListView, View.OnClickListener{
    private EditText ev_search;
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private GardenListAdapter mAdapter;
    private int mType = 0;  // 0: 培训 1:普通
    private String key_word = "";
    private List<GardenListInfo> mData = new ArrayList<>();

    /**
     * Builds the launch intent; the value stored under "type" picks the request, 0 for the
     * training list and 1 for the normal list, and any other value sends no request at all.
     */
    public static Intent newIntent(Context context, int type){
        Intent intent = new Intent(context, UserGardenSearchActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_user_garden_search);
    }

    @Override
    protected GardenListPresenter createPresenter() {
        return new GardenListPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_search = get(R.id.ev_search);
        EditUtils.setEditTextSingleLine(ev_search);

        refresh_view = get(R.id.refresh_view);
        refresh_view.setAutoLoadMore(false);

        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GardenListAdapter(this, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_cancel).setOnClickListener(this);
        ev_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is read back from the field and trimmed, so input made only of
                // spaces counts as empty and clears the results instead of querying.
                key_word = ev_search.getText().toString().trim();
                if(!TextUtils.isEmpty(key_word)){
                    onGetData();
                } else {
                    mData.clear();
                    mAdapter.setNewData(mData);
                }
            }
        });

        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) { }
        });

        // The position indexes mData, which onGetGardenListResp replaces with each response, so it
        // points into the list now shown; request code 1001 is matched in onActivityResult.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivityForResult(GardenHomeActivity.newIntent(this,
                    mData.get(position).id, position), 1001);
        });
    }

    private void onGetData(){
        // Returns without a request while the presenter has not been created.
        if(mvpPresenter == null){
            return;
        }

        if(mType == 0){
            mvpPresenter.onGetGardenTrainList(key_word);
        } else if(mType == 1){
            mvpPresenter.onGetGardenNormalList(key_word);
        }
    }

    @Override
    protected void processLogic() {
        // A missing extra falls back to 1, the normal list, not the field's initial 0.
        mType = getIntent().getIntExtra("type", 1);
    }

    protected void onStartRefresh() { onGetData(); }

    protected void stopRefresh() {
        // Posting to the view's message queue makes the refresh stop on the UI thread after the
        // current work finishes.
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_cancel){
            finish();
        }
        UserUtils.disableView(v);
    }

    private void showEmpty(int visible){
        get(R.id.tv_empty).setVisibility(visible);
    }

    @Override
    public void onGetGardenListResp(List<GardenListInfo> dataList) {
        // A null result clears the previous list, stops the refresh and shows the empty view.
        if(dataList == null){
            mData = new ArrayList<>();
            mAdapter.setNewData(mData);
            stopRefresh();
            showEmpty(View.VISIBLE);
        } else {
            // The response list itself becomes mData so that item positions match what the adapter
            // shows; for example, a response of 3 items hides the empty view, and one of 0 items
            // shows it.
            mData = dataList;
            mAdapter.setNewData(dataList);
            stopRefresh();
            if(mData.size() == 0) {
                showEmpty(View.VISIBLE);
            } else {
                showEmpty(View.GONE);
            }
        }
    }

    @Override
    public void onCheckAddGardenResp(String url, String kindergarten_id, AddGardenCheck data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the garden screen opened with code 1001 closes this search
        // and reports RESULT_OK to whatever opened it.
        if(resultCode == RESULT_OK && requestCode == 1001){
            setResult(RESULT_OK);
            finish();
        }
    }
}
