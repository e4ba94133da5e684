/*
 * Lists TrainGarden entries for a province and city code, lets the user narrow them by keyword,
 * and returns the tapped entry's id and name. processLogic reads the two codes from the intent and
 * loads the list. The keyboard's search action stores the trimmed text in key_word and reloads
 * with the same codes. Each response replaces both mData and the adapter's list, and the adapter
 * has an empty layout set for when the list is empty.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.presenter.train.TrainGardenPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainGardenAdapter;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainGardenView;

import java.util.ArrayList;
import java.util.List;

public class TrainGardenActivity extends BaseMvpSlideActivity<TrainGardenPresenter> implements ITrainGardenView, View.OnClickListener {
    public static Intent newInstance(Context context, String province_code, String city_code) {
        Intent intent = new Intent(context, TrainGardenActivity.class);
        intent.putExtra("province_code", province_code);
        intent.putExtra("city_code", city_code);
        return intent;
    }

    private RecyclerView recyclerView;
    private TrainGardenAdapter mAdapter;
    private List<TrainGarden> mData  = new ArrayList<>();
    private EditText ev_search;

    private String province_code;
    private String city_code;
    /**
     * Search text sent with each load. It starts empty and is changed only by the search action.
     */
    private String key_word  = "";

    @Override
    protected TrainGardenPresenter createPresenter() {
        return new TrainGardenPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_garden);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null){
            province_code   = intent.getStringExtra("province_code");
            city_code        = intent.getStringExtra("city_code");
            // The first load runs only when an intent is present, since the codes come from it.
            this.getData();
        }
    }

    private void getData(){
        if(mvpPresenter != null){
            mvpPresenter.onGetTrainGarden(province_code, city_code, key_word);
        }
    }

    @Override
    protected void bindViews() {
        recyclerView = (RecyclerView) get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainGardenAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
        // The empty layout is inflated against the list's parent.
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recyclerView.getParent());

        ev_search = (EditText) get(R.id.ev_search);
        EditUtils.setEditTextSingleLine(ev_search);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent();
            // Reads mData, which each response points at the adapter's list, so the tapped index
            // matches the row shown, even after a search.
            intent.putExtra("id", mData.get(i).id);
            intent.putExtra("name", mData.get(i).name);
            setResult(RESULT_OK, intent);
            finish();
        });

        ev_search.setOnEditorActionListener((view, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed so that surrounding spaces do not change the query.
                key_word = ev_search.getText().toString().trim();
                EditUtils.hintKbTwo(this);
                this.getData();
            }
            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs.
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetGardenListResp(List<TrainGarden> trainGardens) {
        // A null response keeps the previous list on screen.
        if(trainGardens == null) return;
        mData = trainGardens;
        mAdapter.setNewData(trainGardens);
    }
}
