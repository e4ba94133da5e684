/*
 * Lists the children of a class fetched once from WeighListPresenter using the "classid" and
 * "bitype" arguments, and opens a web report when a child is tapped. processLogic sends the
 * request only when the class id is non-empty. The response numbers each ChildInfo from 1, then
 * either builds the adapter and its click handler or, on a later response, swaps the data into the
 * existing adapter. The click handler reads childInfoList and type when tapped, so it always acts
 * on the latest response.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.ChildInfo;
import com.brameno.mdyjh.presenter.emqa.WeighListPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebViewActivity;
import com.brameno.mdyjh.ui.adapter.ClassMemberAdapter;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.view.emqa.IWeighListView;

import java.util.List;

public class WeighListFragment extends BaseMvpFragment<WeighListPresenter> implements IWeighListView {

    private String class_id;
    private RecyclerView rv_member;
    private ClassMemberAdapter mAdapter;
    /**
     * Read from "bitype"; the click handler picks the quality URL builder for 1 and the growth URL
     * builder for any other value.
     */
    private int type;
    /**
     * Replaced on each response; the click listener looks up the tapped child here, not in the
     * adapter.
     */
    private List<ChildInfo> childInfoList;
    public static WeighListFragment newInstance(int bitype, String classId) {
        Bundle bundle = new Bundle();
        bundle.putString("classid", classId);
        bundle.putInt("bitype", bitype);
        WeighListFragment fragment = new WeighListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected WeighListPresenter createPresenter() {
        return new WeighListPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_weigh_list, null);
    }

    @Override
    protected void bindViews(View view) {
        rv_member = get(R.id.rv_member);
        rv_member.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void processLogic() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            class_id = bundle.getString("classid");
            type = bundle.getInt("bitype");
            // With no class id, no request is made and the list keeps no adapter at all.
            if (!TextUtils.isEmpty(class_id)) {
                if (mvpPresenter != null) {
                    mvpPresenter.onGetClassMembers(type, class_id);
                }
            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onGetClassMembersResp(List<ChildInfo> childInfos) {
        childInfoList = childInfos;
        // Sets a 1-based index on each child in list order, e.g. the third child gets 3.
        for (int i = 0; i < childInfoList.size(); i++) {
            childInfoList.get(i).index = i + 1;
        }
        // The adapter is created on the first response, so it starts with the response list
        // instead of an empty one and its listener is attached once.
        if (mAdapter == null) {
            mAdapter = new ClassMemberAdapter(mContext, childInfoList);
            rv_member.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Children with any other bistatus get a toast instead. type 1 opens the
                    // quality report, the growth list (type 2) the growth report.
                    if (childInfoList.get(position).bistatus == 1) {
                        if (type == 1) {
                            // The URL is built for the tapped child's id, with the same fixed
                            // arguments for both report kinds.
                            startActivity(WebViewActivity.newIntent(mContext, getString(R.string.weigh_quality),
                                    NetworkUtils.getQualityWeighURL(mContext, 2, childInfoList.get(position).id), true));
                        } else {
                            startActivity(WebViewActivity.newIntent(mContext, getString(R.string.weigh_growth),
                                    NetworkUtils.getGrowthWeighURL(mContext, 2, childInfoList.get(position).id), true));
                        }
                    } else {
                        showToast("评量后方可查看");
                    }
                }
            });
        } else {
            // The listener attached on the first response stays in place and reads the updated
            // childInfoList field.
            mAdapter.setNewData(childInfoList);
        }
    }
}
