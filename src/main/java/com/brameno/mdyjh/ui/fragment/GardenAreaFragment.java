/*
 * Lists areas vertically and lets the user pick one: showArea swaps in the list, and a tap on a
 * clickable row reports its id and name to the listener, then marks the row selected and redraws
 * it.
 */
package com.brameno.mdyjh.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.model.Area;
import com.brameno.mdyjh.ui.adapter.GardenAreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class GardenAreaFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private GardenAreaAdapter mAdapter;
    private List<Area> mData = new ArrayList<>();

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_garden_area, null);
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = get(R.id.rv_area);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GardenAreaAdapter(mContext, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Taps past the end of the list or on a non-clickable area are ignored. selected is
            // only ever set here, so earlier picks stay marked until showArea brings a new list.
            if(i >= mData.size()){return;}
            if(!mData.get(i).clickable){return;}
            if(onGardenAreaChooseListener != null){
                onGardenAreaChooseListener.onChooseArea(mData.get(i).id, mData.get(i).name);
            }
            mData.get(i).selected = true;
            mAdapter.notifyItemChanged(i);
        });
    }

    public void showArea(List<Area> area_list){
        // Before bindViews has built the adapter the call does nothing and the list is dropped;
        // mData is reassigned so taps index the list the adapter shows.
        if(mAdapter != null) {
            mData = area_list;
            mAdapter.setNewData(area_list);
        }
    }

    private OnGardenAreaChooseListener onGardenAreaChooseListener;

    public interface OnGardenAreaChooseListener {
        void onChooseArea(String area_id, String area_name);
    }

    public void setOnGardenAreaChooseListener(OnGardenAreaChooseListener onGardenAreaChooseListener) {
        this.onGardenAreaChooseListener = onGardenAreaChooseListener;
    }
}
