/*
 * Shows a topic list split into three grades, with a tab for each, and keeps the selected tab and
 * the list position in step both ways. Tapping a tab restyles it and smooth-scrolls to row tab -
 * 1, then pins that row to the top once scrolling stops; while that scroll runs, the list does not
 * push its own grade back into the tabs. Otherwise every scroll-state change reads the grade of
 * the first visible row and selects its tab without scrolling. item_id holds the selected grade
 * and both paths share it.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.ChildParadiseList;
import com.brameno.mdyjh.presenter.ChildParadisePresenter;
import com.brameno.mdyjh.ui.adapter.ChildParadiseAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IChildParadiseView;

import java.util.ArrayList;
import java.util.List;

public class ChildParadiseActivity extends BaseMvpActivity<ChildParadisePresenter> implements IChildParadiseView, View.OnClickListener
{
    /**
     * Selected grade, 1 to 3 for the three tabs. It starts at 1 to match the tab styled in
     * processLogic.
     */
    private int item_id = 1;
    private TextView tv_small;
    private TextView tv_middle;
    private TextView tv_big;
    private RecyclerView rv_topic;
    private ChildParadiseAdapter mAdapter;
    private List<ChildParadiseList> mData = new ArrayList<>();
    /**
     * Set by a tab tap. When scrolling next goes idle, row item_id - 1 is jumped to offset 0 and
     * this flag is cleared.
     */
    private boolean is_smooth = false;
    /**
     * Set by a tab click, so scroll-state changes up to the next idle skip syncing the tab from the
     * list and the tapped tab is not overwritten mid-scroll.
     */
    private boolean is_check = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, ChildParadiseActivity.class);
    }

    @Override
    protected ChildParadisePresenter createPresenter()
    {
        return new ChildParadisePresenter(this);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // Must come before super.onCreate, because window features have to be requested before
        // content is added.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate(savedInstanceState);

        // 全屏显示，隐藏状态栏
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lets the layout draw under the status bar and asks for dark status bar icons, which are
        // available from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_child_paradise);
        TAG = "亲子派";
    }

    @Override
    protected void bindViews() {
        tv_small = (TextView) get(R.id.tv_small);
        tv_middle = (TextView) get(R.id.tv_middle);
        tv_big = (TextView) get(R.id.tv_big);
        rv_topic = (RecyclerView) get(R.id.rv_topic);
        rv_topic.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChildParadiseAdapter(mContext, rv_topic, mData);
        rv_topic.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic()
    {
        setTextViewStyle(tv_small, true);
        if (null != mvpPresenter) {
            mvpPresenter.onGetTopicList();
        }
    }

    /**
     * A selected tab is 18 sp bold and the others are 17 sp normal. A null view is ignored, which
     * covers grades that have no tab.
     */
    private void setTextViewStyle(TextView tv, boolean is_check) {
        if (null == tv) {
            return;
        }
        if (is_check) {
            tv.setSelected(true);
            tv.setTextSize(18);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv.setSelected(false);
            tv.setTextSize(17);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.tv_small).setOnClickListener(this);
        get(R.id.tv_middle).setOnClickListener(this);
        get(R.id.tv_big).setOnClickListener(this);
        rv_topic.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With no pending tab tap, each scroll-state change selects the tab for the first
                // visible row's grade; for example, row 1 with topic_grade 2 selects the middle
                // tab.
                if (!is_check) {
                    int current = linearLayoutManager.findFirstVisibleItemPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        int item_id = mData.get(current).topic_grade;
                        onCheckItem(item_id);
                    }
                } else if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    is_check = false;
                }
                // smoothScrollToPosition only brings the row into view, so at idle the target row
                // is moved to the very top. For example, the big tab pins row 2.
                if (is_smooth && RecyclerView.SCROLL_STATE_IDLE == newState){
                    int n = item_id - 1;
                    linearLayoutManager.scrollToPositionWithOffset(n, 0);
                    is_smooth = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_small:
                onCheckItem(v, 1);
                break;
            case R.id.tv_middle:
                onCheckItem(v, 2);
                break;
            case R.id.tv_big:
                onCheckItem(v, 3);
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * Tab-tap path. It ignores the current tab, unstyles the old tab by item_id, styles the tapped
     * view and scrolls row index - 1 into view. It then sets both flags for the scroll listener.
     */
    private void onCheckItem(View v, int index) {
        if (item_id == index) {
            return;
        }
        switch (item_id) {
            case 1:
                setTextViewStyle(tv_small, false);
                break;
            case 2:
                setTextViewStyle(tv_middle, false);
                break;
            case 3:
                setTextViewStyle(tv_big, false);
                break;
        }
        setTextViewStyle( (TextView) v, true);
        item_id = index;
        rv_topic.smoothScrollToPosition( (index - 1) );
        is_smooth = true;
        is_check = true;
    }

    /**
     * List-driven path: the same restyling, but without scrolling or flags. A grade other than 1
     * to 3 unstyles the old tab, styles none, and still becomes item_id.
     */
    private void onCheckItem(int index) {
        if (item_id == index) {
            return;
        }
        switch (item_id) {
            case 1:
                setTextViewStyle(tv_small, false);
                break;
            case 2:
                setTextViewStyle(tv_middle, false);
                break;
            case 3:
                setTextViewStyle(tv_big, false);
                break;
        }
        setTextViewStyle( onGetCheckView(index), true);
        item_id = index;
    }

    /**
     * Maps grades 1, 2 and 3 to the small, middle and big tabs, and returns null for anything
     * else.
     */
    private TextView onGetCheckView(int index) {
        if (index == 1) {
            return tv_small;
        } else if (index == 2) {
            return tv_middle;
        } else if (index == 3) {
            return tv_big;
        }
        return null;
    }

    @Override
    public void onGetTopicListResp(List<ChildParadiseList> listModel) {
        if (null == listModel) {
            return;
        }
        // mData is pointed at the new list so the scroll listener reads grades from the list given
        // to the adapter. Tab n relies on row n - 1 holding that grade. A null reply keeps the old
        // list.
        mData = listModel;
        mAdapter.setNewData(listModel);
    }
}
