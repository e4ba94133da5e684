/*
 * Runs a search screen with two states: a tag panel of hot and history terms, and a two-page
 * result pager for one keyword. On start the presenter is asked for tags, and onGetSearchTagResp
 * stores them in mSearchData, which the tag click listeners read by position when tapped. Typing a
 * term or tapping a tag calls initViewPager, which hides the tag panels and builds a resource page
 * and a product page for that keyword. The radio buttons and the pager are kept in step both ways,
 * through onClick and onPageSelected.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.SearchList;
import com.brameno.mdyjh.model.SearchProductList;
import com.brameno.mdyjh.model.SearchRes;
import com.brameno.mdyjh.model.SearchResHeader;
import com.brameno.mdyjh.presenter.ResSearchPresenter;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.ProductSearchFragment;
import com.brameno.mdyjh.ui.fragment.ResSearchFragment;
import com.brameno.mdyjh.ui.view.LineChangeLayout;
import com.brameno.mdyjh.ui.view.dialog.DeleteSearchDialog;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResSearchView;

import java.util.ArrayList;
import java.util.List;

public class ResSearchActivity extends BaseMvpSlideActivity<ResSearchPresenter> implements View.OnClickListener, IResSearchView {
    /* 热门搜索、搜索历史 */
    private LineChangeLayout rv_hot, rv_history;
    private EditText ev_search;
    /**
     * Starts as an empty SearchList so setListener has lists to bind before the presenter answers;
     * onGetSearchTagResp replaces the whole object, and the click lambdas read the field at tap
     * time, so they index the newest lists.
     */
    private SearchList mSearchData = new SearchList();
    private ViewPager view_pager;
    private PagerFragmentAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Last searched term; it is set from the intent extra, the search box or a tapped tag, but
     * processLogic only requests tags with it present.
     */
    private String key_word;

    /**
     * The keyword travels under the extra key "value", the same key processLogic reads back.
     */
    public static Intent newIntent(Context packageContext, String key_word) {
        Intent intent = new Intent(packageContext, ResSearchActivity.class);
        intent.putExtra("value", key_word);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_res_search);
        TAG = "搜索";
    }

    @Override
    protected ResSearchPresenter createPresenter() {
        return new ResSearchPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_search = get(R.id.ev_search);
        EditUtils.setEditTextSingleLine(ev_search);
        rv_hot = get(R.id.rv_hot);
        rv_history = get(R.id.rv_history);
        view_pager = get(R.id.view_pager);
        // There are only two result pages, so a limit of 2 keeps both fragments alive while the
        // user switches between them.
        view_pager.setOffscreenPageLimit(2);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        key_word = intent.getStringExtra("value");
        if (mvpPresenter != null) {
            mvpPresenter.onGetSearchTag();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_cancel).setOnClickListener(this);
        get(R.id.iv_delete).setOnClickListener(this);
        get(R.id.rb_res).setOnClickListener(this);
        get(R.id.rb_product).setOnClickListener(this);
        // Only IME_ACTION_SEARCH is handled: a non-empty trimmed term rebuilds the pager, while an
        // empty one hides the results and re-requests tags so the hot and history panels come
        // back; returning false leaves the editor's default handling in place.
        ev_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                key_word = ev_search.getText().toString().trim();
                if(!TextUtils.isEmpty(key_word)) {
                    initViewPager(key_word);
                }else{
                    get(R.id.ll_result).setVisibility(View.GONE);
                    if (mvpPresenter != null) {
                        mvpPresenter.onGetSearchTag();
                    }
                }
            }
            return false;
        });
        // A tapped tag fills the box, puts the caret after its last character and searches at
        // once, the same as typing it.
        rv_hot.setList(this, mSearchData.hot_list, position -> {
            key_word = mSearchData.hot_list.get(position).key_word;
            ev_search.setText(key_word);
            ev_search.setSelection(key_word.length());
            initViewPager(key_word);
        });
        rv_history.setList(this, mSearchData.history_list, position -> {
            key_word = mSearchData.history_list.get(position).key_word;
            ev_search.setText(key_word);
            ev_search.setSelection(key_word.length());
            initViewPager(key_word);
        });
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is products and any other page is resources, matching the
                // setCurrentItem(0/1) mapping in onClick.
                if(position == 1){
                    ((RadioButton)get(R.id.rb_product)).setChecked(true);
                }else{
                    ((RadioButton)get(R.id.rb_res)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every search discards the old fragments and installs a new adapter rather than updating the
     * existing pages, so each keyword starts from fresh fragments.
     */
    private void initViewPager(String key_word) {
        ((RadioButton)get(R.id.rb_res)).setChecked(true);
        ev_search.clearFocus();
        mFragments.clear();
        //显示结果显示框
        get(R.id.ll_result).setVisibility(View.VISIBLE);
        //隐藏热门和历史模块
        get(R.id.ll_hot).setVisibility(View.GONE);
        get(R.id.ll_history).setVisibility(View.GONE);
        ResSearchFragment resSearchFragment = ResSearchFragment.newInstance(key_word);
        // Both fragments can show or hide the hot-tag panel through this callback, with the
        // visibility value chosen by the fragment.
        resSearchFragment.setListener(visibility -> get(R.id.ll_hot).setVisibility(visibility));
        mFragments.add(resSearchFragment);
        ProductSearchFragment productSearchFragment = ProductSearchFragment.newInstance(key_word);
        productSearchFragment.setListener(visibility -> get(R.id.ll_hot).setVisibility(visibility));
        mFragments.add(productSearchFragment);

        mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        view_pager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete:
                onDeleteHistory();
                break;
            case R.id.rb_res:
                view_pager.setCurrentItem(0);
                break;
            case R.id.rb_product:
                view_pager.setCurrentItem(1);
                break;
        }
        UserUtils.disableView(v);
    }

    //删除搜索历史
    private void onDeleteHistory() {
        // The history is not cleared here; the confirm only asks the presenter, and the lists
        // change in onDeleteHistoryResp.
        DeleteSearchDialog deleteSearchDialog = DeleteSearchDialog.newInstance(this);
        deleteSearchDialog.setListener(() -> {
            if (mvpPresenter != null) {
                mvpPresenter.onDeleteHistory();
            }
        });
        deleteSearchDialog.show();
    }

    /****************************************** 接口回调 start *********************************************/

    @Override
    public void onGetSearchTagResp(SearchList data) {
        // A null response keeps the previous tag data and panel state.
        if (data == null) return;
        mSearchData = data;
        get(R.id.ll_hot).setVisibility(View.VISIBLE);
        get(R.id.rv_hot).setVisibility(View.VISIBLE);
        // The hot panel is shown even when the list is empty, but it is refreshed only with a
        // non-empty list.
        if(data.hot_list != null && data.hot_list.size() != 0) {
            rv_hot.refresh(mSearchData.hot_list);
        }
        // The history panel is only made visible when there is history; otherwise its visibility
        // is left as it was.
        if(data.history_list != null && data.history_list.size() != 0) {
            get(R.id.ll_history).setVisibility(View.VISIBLE);
            rv_history.refresh(mSearchData.history_list);
        }
    }

    @Override
    public void onDeleteHistoryResp() {
        // Clears the list in place and refreshes the view with the now-empty list before hiding
        // its panel.
        mSearchData.history_list.clear();
        rv_history.refresh(mSearchData.history_list);
        get(R.id.ll_history).setVisibility(View.GONE);
    }

    /****************************************** 接口回调 end *********************************************/

    @Override
    public void onSearchResClassResp(List<SearchResHeader> dataList) {

    }

    /**
     * These result callbacks from IResSearchView have no body in this activity.
     */
    @Override
    public void onSearchResResp(List<SearchRes> dataList) {

    }

    @Override
    public void onSearchProductResp(SearchProductList data) {

    }

    /**
     * Errors cause no change in this screen.
     */
    @Override
    public void onError() {

    }
}
