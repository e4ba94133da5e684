/*
 * Shows a class's child groups for one of two terms, loaded through WeighStudyPresenter, and lets
 * the user either start WeighQuestionActivity for a child or open that child's study report in a
 * web view. term_id starts at 1, and processLogic loads it when the "classid" argument is
 * non-empty; the two radio buttons reload only when the term actually changes.
 * WeighQuestionActivity is started for result with request code 1 and only when postidc is 6, 7 or
 * 8. onActivityResult then marks the returned child in the cached groups and refreshes that
 * group's row.
 */
package com.brameno.mdyjh.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.emqa.WeighStudyGroup;
import com.brameno.mdyjh.presenter.emqa.WeighStudyPresenter;
import com.brameno.mdyjh.ui.activity.emqa.WeighQuestionActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewActivity;
import com.brameno.mdyjh.ui.adapter.emqa.WeighStudyGroupAdapter;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.view.emqa.IWeighStudyView;

import java.util.ArrayList;
import java.util.List;

public class WeighStudyFragment extends BaseMvpFragment<WeighStudyPresenter> implements IWeighStudyView, View.OnClickListener {

    private RadioButton rb_first_term, rb_second_term;
    private RecyclerView rv_group;
    private WeighStudyGroupAdapter mAdapter;
    /**
     * Current term, 1 or 2, shared by the group request, WeighQuestionActivity and the report URL,
     * so all of them use whichever term is selected.
     */
    private int term_id = 1;
    private String class_id, teach_id;
    /**
     * From the "postidc" argument; only gates whether WeighQuestionActivity may be started.
     */
    private int postidc;
    /**
     * Replaced by each response; onActivityResult searches this list, so it must be the one the
     * adapter was last given.
     */
    private List<WeighStudyGroup> weighStudyGroupList = new ArrayList<>();

    public static WeighStudyFragment newInstance(String classId, String teachId, int postidc) {
        Bundle bundle = new Bundle();
        bundle.putString("classid", classId);
        bundle.putString("teach_id", teachId);
        bundle.putInt("postidc", postidc);
        WeighStudyFragment fragment = new WeighStudyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected WeighStudyPresenter createPresenter() {
        return new WeighStudyPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_weigh_study, null);
    }

    @Override
    protected void bindViews(View view) {
        rb_first_term = get(R.id.rb_first_term);
        rb_second_term = get(R.id.rb_second_term);
        rv_group = get(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts on the empty list and is filled by onGetChildGroupResp.
        mAdapter = new WeighStudyGroupAdapter(mContext, weighStudyGroupList);
        rv_group.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            class_id = bundle.getString("classid");
            teach_id = bundle.getString("teach_id");
            postidc = bundle.getInt("postidc");
            if (!TextUtils.isEmpty(class_id)) {
                if (mvpPresenter != null) {
                    // Loads the default term 1 once; the term buttons trigger later loads.
                    mvpPresenter.onGetChildGroup(term_id, class_id);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        rb_first_term.setOnClickListener(this);
        rb_second_term.setOnClickListener(this);
        mAdapter.setOnClickListener((type, child_id) -> {
            if (type == 0) {//去评量
                if (postidc == 6 || postidc == 7 || postidc == 8) {
                    // Request code 1 is the one onActivityResult checks before updating the list.
                    startActivityForResult(WeighQuestionActivity.newInstance(mContext, term_id, child_id, teach_id), 1);
                } else {
                    showToast("您没有权限进行评量");
                }
            } else {
                // Any callback type other than 0 opens the report for the current term and the
                // given child.
                String url = NetworkUtils.getStudyWeighURL(mContext, term_id, child_id);
                startActivity(WebViewActivity.newIntent(mContext, getString(R.string.weigh_study), url, true));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rb_first_term) {
            onGetChildGroup(1);
        } else if (view.getId() == R.id.rb_second_term) {
            onGetChildGroup(2);
        }
    }

    private void onGetChildGroup(int term_id) {
        // Tapping the term already selected does nothing, e.g. the first-term button at start,
        // while term_id is still 1.
        if (this.term_id != term_id) {
            this.term_id = term_id;
            if (mvpPresenter != null) {
                // If the presenter is missing, term_id is still switched, but the list keeps
                // showing the old term's groups.
                mvpPresenter.onGetChildGroup(this.term_id, class_id);
            }
        }
    }

    @Override
    public void onGetChildGroupResp(List<WeighStudyGroup> groups) {
        weighStudyGroupList = groups;
        mAdapter.setNewData(weighStudyGroupList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent, nothing changes; the result code is not checked.
        if (requestCode == 1 && data != null) {
            String child_id = data.getStringExtra("child_id");
            for (int i = 0; i < weighStudyGroupList.size(); i++) {
                // break leaves only the inner loop, so the outer loop keeps scanning and a child
                // id found in several groups is updated in each.
                for (int j = 0; j < weighStudyGroupList.get(i).deskchild.size(); j++) {
                    if (child_id.equals(weighStudyGroupList.get(i).deskchild.get(j).id)) {
                        weighStudyGroupList.get(i).deskchild.get(j).bistatus = 1;
                        weighStudyGroupList.get(i).deskchild.get(j).bistatusdesc = getString(R.string.has_commented);
                        // Refreshes the whole group row at index i, which redraws the child with
                        // its new status and description.
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }
}
