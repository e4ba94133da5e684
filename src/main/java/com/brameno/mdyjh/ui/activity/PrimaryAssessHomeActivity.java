/*
 * Runs a child's staged assessment. The presenter loads the child's profile and the stage list.
 * The chosen stage's questions are then shown one per page in a pager, and each answer is saved
 * through the presenter before moving on. A stage whose evalstatus is 2 shows a web page built
 * from the question info's url instead of questions. The stage list, stage_position and each
 * stage's evalstatus and selected fields are shared state, read and changed by the click handler,
 * the presenter responses and the answer callbacks. Answering the last question reopens this
 * screen for the same child and closes the current one.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.QuestionTag;
import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.model.emqa.AssessAnswer;
import com.brameno.mdyjh.model.emqa.AssessQuestionInfo;
import com.brameno.mdyjh.model.emqa.AssessStage;
import com.brameno.mdyjh.presenter.PrimaryAssessHomePresenter;
import com.brameno.mdyjh.ui.adapter.AssessStageAdapter;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.adapter.QuestionTagAdapter;
import com.brameno.mdyjh.ui.fragment.AssessPrimaryQuestionFragment;
import com.brameno.mdyjh.ui.view.NoScrollViewPager;
import com.brameno.mdyjh.ui.view.dialog.AssessHavingDialog;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.IPrimaryAssessHomeView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PrimaryAssessHomeActivity extends BaseMvpSlideActivity<PrimaryAssessHomePresenter>
        implements IPrimaryAssessHomeView, View.OnClickListener {

    public static Intent newIntent(Context packageContext, String child_id) {
        Intent intent = new Intent(packageContext, PrimaryAssessHomeActivity.class);
        intent.putExtra("child_id", child_id);
        return intent;
    }

    private RecyclerView            rv_stage;
    private WebView                 web_view;
    private RecyclerView            rv_question_tag;
    private NoScrollViewPager       viewPager;
    private List<AssessStage>       mStageData = new ArrayList<>();
    private AssessStageAdapter      mStageAdapter;
    private QuestionTagAdapter      mTagAdapter;
    private List<QuestionTag>       mQuestionTagList = new ArrayList<>();
    private AssessQuestionInfo      mData;
    private List<Fragment>          mFragments = new ArrayList<>();
    private PagerFragmentAdapter    mPagerAdapter;
    /**
     * Index into mStageData of the selected stage. It is -1 until the stage list arrives and stays
     * -1 if that list is empty.
     */
    private int                     stage_position = -1;
    private String                  child_id;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_primary_assess_home);
        TAG = "评测服务";
    }

    @Override
    protected PrimaryAssessHomePresenter createPresenter() {
        return new PrimaryAssessHomePresenter(this);
    }

    protected void bindViews() {
        rv_stage = get(R.id.rv_stage);
        rv_stage.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter starts on the empty list; onGetAssessStageListResp later passes the server
        // list in with setNewData.
        mStageAdapter = new AssessStageAdapter<>(this, mStageData);
        rv_stage.setAdapter(mStageAdapter);
        initWebView();
        mTagAdapter = new QuestionTagAdapter(this, mQuestionTagList);
        rv_question_tag = get(R.id.rv_question_tag);
        rv_question_tag.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mTagAdapter.bindToRecyclerView(rv_question_tag);
        viewPager = get(R.id.view_pager);
    }

    @Override
    public void onGetChildInfoResp(UserChildInfoDetail data) {
        // A null profile leaves the header unchanged. child_sex 1 shows 男 and any other value
        // shows 女. Height and weight are written only when above zero; otherwise the layout's text
        // stays.
        if (data == null) {return;}
        Glide.with(this).load(data.child_portrait_img_url).into(getImageView(R.id.iv_header));
        setViewText(R.id.tv_name, data.child_name);
        setViewText(R.id.tv_age, MessageFormat.format(getString(R.string.assess_age_is), TimeUtils.getAge(data.child_birth)));
        if (data.child_sex == 1) {
            setViewText(R.id.tv_sex,  MessageFormat.format(getString(R.string.sex_is), "男"));
        }else {
            setViewText(R.id.tv_sex,  MessageFormat.format(getString(R.string.sex_is), "女"));
        }
        if (data.child_height > 0) {
            setViewText(R.id.tv_height, MessageFormat.format(getString(R.string.height_is), String.valueOf(data.child_height)));
        }
        if (data.child_weight > 0) {
            setViewText(R.id.tv_weight, MessageFormat.format(getString(R.string.weight_is), String.valueOf(data.child_weight)));
        }

    }

    private void initWebView() {
        web_view = get(R.id.web_view);
        WebViewUtils.initWebView(this, web_view);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(web_view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to about:blank and the error page. A failed
                // image or script inside the page leaves the page as it is.
                if (request.isForMainFrame()) {
                    web_view.loadUrl("about:blank");
                    showErrorPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Returning true stops the WebView from following links itself, and nothing else opens
            // them, so tapping a link keeps the current page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    protected void processLogic() {
        child_id = getIntent().getStringExtra("child_id");
        if (mvpPresenter != null) {
            // Profile and stage list are requested independently. Questions are requested later,
            // from the stage-list response.
            mvpPresenter.onGetChildInfo(child_id);
            mvpPresenter.onGetAssessStageList(child_id);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        mStageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the already selected stage does nothing. Otherwise the position goes to the
            // presenter and comes back as index in onGetAssessQuestionListResp.
            if (position == stage_position) { return;}
            if (!checkAssessHaving(position)) {
                if (mvpPresenter != null) {
                    mvpPresenter.onGetAssessQuestionList(child_id,
                            mStageData.get(position).stagenumber,
                            mStageData.get(position).evalstatus,
                            position);
                }
            }
        });
    }

    /**
     * Returning true blocks the request. Example: with statuses [2,1,0], tapping the third stage
     * finds status 0, the loop hits index 1 with status 1, shows that stage's alias and returns
     * true. Statuses 1, 2 and any other value, such as 3, pass.
     */
    private boolean checkAssessHaving(int position) {
        int status = mStageData.get(position).evalstatus;
        if (status == 2) {
            return false;
        }else if (status == 1) {
            return false;
        }else if (status == 0) {
            for (int i = 0; i < mStageData.size(); i++) {
                if (mStageData.get(i).evalstatus == 1) {
                    onShowTips(mStageData.get(i).alias);
                    return true;
                }
            }
        }
        return false;
    }

    private void onShowTips(String alias) {
        AssessHavingDialog.newInstance(this, alias).show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetAssessStageListResp(List<AssessStage> dataList) {
        if (dataList == null) { return; }
        mStageData = dataList;
        for (int i = 0; i < mStageData.size(); i++) {
            // If several items have selected == 1, the last one wins; for flags [0,1,1]
            // stage_position becomes 2. If none is selected, the first stage is used.
            if (mStageData.get(i).selected == 1) {
                stage_position = i;
            }
        }
        if (stage_position == -1 && mStageData.size() > 0) {
            stage_position = 0;
        }
        mStageAdapter.setNewData(mStageData);
        // The bounds check skips the request when the list is empty and stage_position is still
        // -1.
        if (mvpPresenter != null && stage_position >= 0 && stage_position < mStageData.size()) {
            mvpPresenter.onGetAssessQuestionList(child_id,
                    mStageData.get(stage_position).stagenumber,
                    mStageData.get(stage_position).evalstatus,
                    stage_position);
        }
    }

    /**
     * Needs a valid stage_position and loaded user info. Example: url "report", child 7, user 3
     * and stagenumber 2 give "report?isApp=1&child_id=7&user_id=3&stagenumber=2".
     */
    public String getAssessPrimaryUrl(String url) {
        return  url + "?isApp=1&child_id=" + child_id +
                "&user_id=" + MDApplication.getInstance().getUserInfo().user_id +
                "&stagenumber=" + mStageData.get(stage_position).stagenumber;
    }

    @Override
    public void onGetAssessQuestionListResp(AssessQuestionInfo data, int index) {
        if (data == null) { return; }
        mData = data;
        // The status is read before any change. Status 0 is changed to 3 as the stage is opened, 1
        // resumes the questions, and 2 switches to the web view.
        int status = mStageData.get(index).evalstatus;
        if (status == 0) {
            mStageData.get(index).evalstatus = 3;
            onShowQuestion(data);
        }else if (status == 1) {
            onShowQuestion(data);
        }else if (status == 2) {
            get(R.id.ll_question).setVisibility(View.GONE);
            get(R.id.web_view).setVisibility(View.VISIBLE);
        }
        // The previous stage is deselected. If it was left at 3 and a different stage was chosen,
        // it goes back to 0.
        mStageData.get(stage_position).selected = 0;
        if (stage_position != index && mStageData.get(stage_position).evalstatus == 3) {
            mStageData.get(stage_position).evalstatus = 0;
        }
        mStageAdapter.notifyItemChanged(stage_position);
        stage_position = index;
        mStageData.get(stage_position).selected = 1;
        mStageAdapter.notifyItemChanged(stage_position);
        // The page loads only after stage_position has moved to index, because getAssessPrimaryUrl
        // reads the stagenumber at stage_position.
        if (status == 2) {
            web_view.loadUrl(getAssessPrimaryUrl(mData.url));
        }
    }

    /**
     * Example: totalamount 5 and evalamount 2 give tags true, true, true, false, false (i <= 2),
     * the counter "3/5" and 5 − 2 = 3 question pages.
     */
    private void onShowQuestion(AssessQuestionInfo data) {
        mQuestionTagList.clear();
        for (int i = 0; i < data.totalamount; i++) {
            if (i <= data.evalamount) {
                mQuestionTagList.add(new QuestionTag(true));
            }else {
                mQuestionTagList.add(new QuestionTag(false));
            }
        }
        mTagAdapter.setNewData(mQuestionTagList);
        setViewText(R.id.tv_question_index, (data.evalamount + 1) + "/" + data.totalamount);
        mFragments.clear();
        viewPager.removeAllViews();
        // queslist is read from index 0 for the first page, so it needs at least totalamount −
        // evalamount entries. The last page's button reads "提交评测" and the others "下一题".
        int fragmentNumber = data.totalamount - data.evalamount;
        for (int i = 0; i < fragmentNumber; i++) {
            String button_text = i == (fragmentNumber - 1) ? "提交评测" : "下一题";
            AssessPrimaryQuestionFragment fragment =
                    AssessPrimaryQuestionFragment.newInstance(mData.evalamount, i,
                            mData.queslist.get(i).qdesp, button_text);
            fragment.setListener((position, value) -> {
                if (mvpPresenter != null) {
                    // isLast is 1 only for the final index of queslist; with 3 questions, position
                    // 2 gives 1.
                    int isLast = position + 1 == mData.queslist.size() ? 1 : 0;
                    AssessAnswer answer = new AssessAnswer(mData.queslist.get(position).recid,
                            mData.queslist.get(position).qnum, value);
                    mvpPresenter.onSaveAnswer(position, child_id, mStageData.get(stage_position).stagenumber,
                            mStageData.get(stage_position).evalrecid, isLast, answer);
                }
            });
            mFragments.add(fragment);
        }
        // The pager adapter is created once. Later calls refill the same mFragments list and
        // notify it.
        if (mPagerAdapter == null) {
            mPagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
            viewPager.setAdapter(mPagerAdapter);
        }else {
            mPagerAdapter.notifyDataSetChanged();
        }
        get(R.id.ll_question).setVisibility(View.VISIBLE);
        get(R.id.web_view).setVisibility(View.GONE);
    }

    @Override
    public void onSaveAnswerResp(int position, AssessStage data) {
        if (null == data) { return; }
        // Example: evalamount 2 and position 0 move to page 1, set index to 2, check tag 3 and
        // show "4/5". After the last page the screen restarts to reload the stage data.
        if ((position + 1) < mFragments.size()) {
            viewPager.setCurrentItem(position + 1);
            int index = mData.evalamount + position;
            mQuestionTagList.get(index + 1).is_checked = true;
            mTagAdapter.notifyItemChanged(index + 1);
            setViewText(R.id.tv_question_index, (index + 2) + "/" + mData.totalamount);
        }else {
            startActivity(PrimaryAssessHomeActivity.newIntent(this, child_id));
            finish();
        }
        // Runs in both branches. The returned evalrecid is kept so later onSaveAnswer calls pass
        // it.
        mStageData.get(stage_position).evalstatus = 1;
        mStageData.get(stage_position).evalrecid = data.evalrecid;
    }

}
