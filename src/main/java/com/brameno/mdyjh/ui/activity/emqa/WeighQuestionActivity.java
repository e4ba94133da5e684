/*
 * Runs a questionnaire screen for one child. It requests the child's details first. When they
 * arrive it requests that term's questions and builds one QuestionFragment page per question. The
 * same questions are shown as a six-column grid inside a sliding-up panel. Answers picked on a
 * page are written back into the shared questionList, which both the pager and the grid read, and
 * topic_focus_position keeps the two on the same question. Committing turns every question's
 * answer into JSON for the presenter, and its response decides whether to return a result, open a
 * study page, or only show a toast.
 */
package com.brameno.mdyjh.ui.activity.emqa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.AnswerCommit;
import com.brameno.mdyjh.model.ChildDetailInfo;
import com.brameno.mdyjh.model.emqa.WeighQuestion;
import com.brameno.mdyjh.presenter.emqa.WeighQuestionPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebViewActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.adapter.QuestionTopicAdapter;
import com.brameno.mdyjh.ui.fragment.QuestionFragment;
import com.brameno.mdyjh.ui.view.QuestionViewPager;
import com.brameno.mdyjh.ui.view.dialog.ShowWeighAnswerDialog;
import com.brameno.mdyjh.ui.view.dialog.WeighSetDialog;
import com.brameno.mdyjh.ui.view.slidinguppanel.SlidingUpPanelLayout;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.emqa.IWeighQuestionView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class WeighQuestionActivity extends BaseMvpActivity<WeighQuestionPresenter> implements IWeighQuestionView, View.OnClickListener {

    private SlidingUpPanelLayout sliding_layout;
    private RecyclerView rv_question_list;
    private QuestionViewPager vp_question;
    /**
     * recflag is not entered by the user: each commit loop leaves it holding the recflag of the
     * last question in the list.
     */
    private String teach_id, child_id, recflag;
    /**
     * is_cache and is_all are recomputed on every commit and sent to the presenter; is_all ends as
     * 1 only when no question has answernum 0.
     */
    private int  term_id = 1, is_cache = 0, is_all = 1;
    /**
     * Set when an answer is picked and cleared by onCommitAnswersResp; onFinish asks about saving
     * only while it is true.
     */
    private boolean is_answer_changed = false;
    /**
     * Mirrors the "weigh_set" preference (default true): when true, picking an answer moves the
     * pager to the next question.
     */
    private boolean auto_next = true;

    private List<WeighQuestion> questionList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private PagerFragmentAdapter mAdapter;
    private QuestionTopicAdapter mTopicAdapter;
    private RequestOptions options;
    /**
     * Index of the question focused in both pager and grid; it stays -1 until a non-empty question
     * list arrives.
     */
    private int topic_focus_position = -1;
    /**
     * Finds the question whose qnum equals question_id, stores the answer and refreshes that grid
     * cell. If the answer was on index 2 and auto_next is on, the pager moves to index 3. If no
     * qnum matches, position stays -1 and the pager is asked for item 0.
     */
    private QuestionFragment.OnClickListener mQuestionFgListener = new QuestionFragment.OnClickListener() {
        @Override
        public void OnClick(int question_id, int answer_id) {
            int position = -1;
            for (int i = 0; i < questionList.size(); i++) {
                if (questionList.get(i).qnum == question_id) {
                    position = i;
                    questionList.get(i).answernum = answer_id;
                    questionList.get(i).is_selected = true;
                    mTopicAdapter.notifyItemChanged(i);
                    break;
                }
            }
            if (auto_next) {
                vp_question.setCurrentItem(position + 1);
            }
            is_answer_changed = true;
        }
    };

    /**
     * The three extra keys must match the ones processLogic reads back.
     */
    public static Intent newInstance(Context context, int term_id, String child_id, String teach_id) {
        Intent intent = new Intent(context, WeighQuestionActivity.class);
        intent.putExtra("term_id", term_id);
        intent.putExtra("child_id", child_id);
        intent.putExtra("teach_id", teach_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_weigh_question);
        // The same default avatar serves as placeholder and error image for the Glide load in
        // onGetChildInfoResp.
        options = new RequestOptions()
                .placeholder(R.mipmap.md_yjh_nan_mrtx)
                .error(R.mipmap.md_yjh_nan_mrtx)
                .centerCrop();
    }

    @Override
    protected WeighQuestionPresenter createPresenter() {
        return new WeighQuestionPresenter(this);
    }

    @Override
    protected void bindViews() {
        // Assigns sliding_layout, which setListener and hideDragView depend on.
        initSlidingUoPanel();
        vp_question = (QuestionViewPager) get(R.id.vp_question);
        rv_question_list = (RecyclerView) get(R.id.rv_question_list);
        // Six questions per grid row, so 20 questions fill 4 rows.
        rv_question_list.setLayoutManager(new GridLayoutManager(this, 6));
        // The adapter starts with the empty list; onGetQuestionListResp replaces the field's
        // reference, so the grid only sees the real questions through setNewData.
        mTopicAdapter = new QuestionTopicAdapter(this, questionList);
        rv_question_list.setAdapter(mTopicAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            // A term_id of 1 shows the first-term title; any other value shows the second-term
            // title.
            term_id = intent.getIntExtra("term_id", 1);
            if (term_id == 1) {
                ((TextView) get(R.id.tv_title)).setText("第一学期");
            } else {
                ((TextView) get(R.id.tv_title)).setText("第二学期");
            }
            teach_id = intent.getStringExtra("teach_id");
            child_id = intent.getStringExtra("child_id");
            if (mvpPresenter != null) {
                // Starts the request chain: the child-info response is what triggers the
                // question-list request.
                mvpPresenter.onGetChildDetailInfo(child_id);
            }
        }
        auto_next = SharedPreferencesMgr.getBoolean("weigh_set", true);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_set).setOnClickListener(this);
        get(R.id.ll_content).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        sliding_layout.setFadeOnClickListener(v -> hideDragView());
        vp_question.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A grid tap calls onPagerChange before setCurrentItem, so the page callback it
                // triggers finds the index already focused and returns instead of updating twice.
                if (topic_focus_position == position) {
                    return;
                }
                onPagerChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Focus is updated first and the page is switched without animation, then the panel is
        // closed so the chosen question is visible.
        mTopicAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(topic_focus_position == position)
                return;
            onPagerChange(position);
            vp_question.setCurrentItem(position, false);
            hideDragView();
        });
    }

    /**
     * Clears the focus flag on the old question, sets it on the new one and refreshes both grid
     * cells. The counter then shows, for example, "3/20" for position 2 of 20 questions.
     * topic_focus_position must already be a valid index here.
     */
    private void onPagerChange(int position) {
        questionList.get(topic_focus_position).is_focused = false;
        mTopicAdapter.notifyItemChanged(topic_focus_position);
        topic_focus_position = position;
        questionList.get(position).is_focused = true;
        mTopicAdapter.notifyItemChanged(topic_focus_position);
        getTextView(R.id.tv_list).setText((topic_focus_position + 1) + "/" + (questionList.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onFinish();
                break;
            case R.id.iv_set:
                onSet();
                break;
            case R.id.ll_content:
                hideDragView();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            default:
                break;
        }
        // Every click, including ids not matched above, is passed to UserUtils.disableView after
        // it is handled.
        UserUtils.disableView(v);
    }

    private void onSet() {
        WeighSetDialog dialog = WeighSetDialog.newInstance(this);
        // Re-reads the preference once the dialog reports a change, so the new auto-advance
        // setting applies at once.
        dialog.setOnClickListener(() -> auto_next = SharedPreferencesMgr.getBoolean("weigh_set", true));
        dialog.show();
    }

    /**
     * Collapses the panel only if it is expanded or anchored, and returns whether it did.
     * onBackPressed uses this so that Back closes the panel before it leaves the screen.
     */
    private boolean hideDragView() {
        if (sliding_layout != null && (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!hideDragView()) {
            onFinish();
        }
    }

    private void initSlidingUoPanel() {
        sliding_layout = (SlidingUpPanelLayout) get(R.id.sliding_layout);
        LinearLayout dragView = (LinearLayout) get(R.id.dragView);
        // The panel takes 80% of the screen height; a 2000-pixel screen gives 1600 pixels.
        ViewGroup.LayoutParams params = new SlidingUpPanelLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (DensityUtils.getsScreenHeight(mContext) * 0.8f)
        );
        dragView.setLayoutParams(params);
    }

    @Override
    public void onGetChildInfoResp(ChildDetailInfo childInfo) {
        getTextView(R.id.tv_name).setText(childInfo.childs_name);
        getTextView(R.id.tv_garden).setText(MessageFormat.format(getString(R.string.garden_is), childInfo.kindername));
        getTextView(R.id.tv_class).setText(MessageFormat.format(getString(R.string.class_is), childInfo.classname));
        getTextView(R.id.tv_age).setText(MessageFormat.format(getString(R.string.age_is), childInfo.age));
        // An empty blood type is shown as the unknown placeholder instead of a blank value.
        if(TextUtils.isEmpty(childInfo.childs_blood_type)) {
            getTextView(R.id.tv_blood).setText(MessageFormat.format(getString(R.string.blood_is), "未知"));
        } else {
            getTextView(R.id.tv_blood).setText(MessageFormat.format(getString(R.string.blood_is), childInfo.childs_blood_type));
        }
        String sex = "";
        // A childs_sex value of 1 shows male; any other value shows female.
        if(childInfo.childs_sex == 1) {
            sex = MessageFormat.format(getString(R.string.sex_is), "男");
        }else {
            sex = MessageFormat.format(getString(R.string.sex_is), "女");
        }
        getTextView(R.id.tv_sex).setText(sex);
        Glide.with(mContext).load(childInfo.childs_pictures).apply(options).into(getImageView(R.id.iv_header));
        if (mvpPresenter != null) {
            // Questions are requested only after the child info has arrived, so the two requests
            // never overlap.
            mvpPresenter.onGetQuestionList(term_id, child_id, teach_id);
        }
    }

    @Override
    public void onGetQuestionListResp(List<WeighQuestion> questionList) {
        // The adapter still points at the old list until setNewData runs at the end of this
        // method.
        this.questionList = questionList;
        int answer_num;
        for (int i = 0; i < this.questionList.size(); i++) {
            this.questionList.get(i).index = i;
            answer_num = this.questionList.get(i).answernum;
            // For an answered question, the option with the same answernum is checked so the page
            // opens showing it.
            if (answer_num != 0) {     //已答题
                for (int j = 0; j < this.questionList.get(i).answerlist.size(); j++) {
                    if (answer_num == this.questionList.get(i).answerlist.get(j).answernum) {
                        this.questionList.get(i).answerlist.get(j).is_checked = true;
                    }
                }
                this.questionList.get(i).is_selected = true;
            } else if(topic_focus_position == -1) {
                topic_focus_position = i;
            }
            // Each fragment gets its own copy of the answer list.
            ArrayList list = new ArrayList<>(this.questionList.get(i).answerlist);
            QuestionFragment fragment = QuestionFragment.newInstance(this.questionList.get(i).qnum, this.questionList.get(i).qdes, list);
            fragment.setOnClickListener(mQuestionFgListener);
            fragmentList.add(fragment);
        }
        mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp_question.setAdapter(mAdapter);
        // With no questions, the grid is emptied and topic_focus_position stays -1, so no page is
        // focused.
        if (this.questionList.isEmpty()) {
            mTopicAdapter.setNewData(this.questionList);
            return;
        }
        // When every question is already answered, focus falls back to the first one.
        if(topic_focus_position == -1) {
            topic_focus_position = 0;
        }
        vp_question.setCurrentItem(topic_focus_position);
        this.questionList.get(topic_focus_position).is_focused = true;
        getTextView(R.id.tv_list).setText((topic_focus_position + 1) + "/" + (this.questionList.size()));
        mTopicAdapter.setNewData(this.questionList);
    }

    //返回建，答完所有问题保存提示，没答完保存提示
    private void onFinish() {
        // The dialog appears only when at least one question is answered and something changed
        // since the last commit. OK saves with is_finish true, and Cancel closes without saving.
        boolean is_answer = false;
        boolean is_answer_all = true;
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).answernum != 0) {
                is_answer = true;
            } else {
                is_answer_all = false;
            }
        }
        if (is_answer && is_answer_changed) {
            ShowWeighAnswerDialog dialog = ShowWeighAnswerDialog.newInstance(
                    this, getString(is_answer_all ? R.string.answer_all : R.string.answer_finish),
                    is_answer_all ? getString(R.string.answer_tips_save) : "");
            dialog.setOnClickListener(new ShowWeighAnswerDialog.OnClickListener() {
                @Override
                public void onOK() {
                    onCommitNoTips();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    //答题完成一次性全部保存,不弹TIPS
    private void onCommitNoTips() {
        // Unlike onCommit, this sends even if some questions are unanswered, and then is_all is 0.
        // is_cache and recflag take the last question's values: if the last question's iscache is
        // 1, is_cache is sent as 1.
        is_cache = 0;
        is_all = 1;
        List<AnswerCommit> list = new ArrayList<>();
        AnswerCommit answerCommit;
        for (int i = 0; i < questionList.size(); i++) {
            is_cache = questionList.get(i).iscache;
            answerCommit = new AnswerCommit();
            answerCommit.qnum = questionList.get(i).qnum;
            answerCommit.answernum = questionList.get(i).answernum;
            list.add(answerCommit);
            if (questionList.get(i).answernum == 0) {
                is_all = 0;
            }
            recflag = questionList.get(i).recflag;
        }
        onCommitAnswers(true, new Gson().toJson(list));
    }

    //全部提交保存答案
    private void onCommit() {
        is_cache = 0;
        is_all = 1;
        // For a non-empty list the loop overwrites this with the last question's recflag.
        recflag = "";
        List<AnswerCommit> list = new ArrayList<>();
        AnswerCommit answerCommit;
        for (int i = 0; i < questionList.size(); i++) {
            is_cache = questionList.get(i).iscache;
            answerCommit = new AnswerCommit();
            answerCommit.qnum = questionList.get(i).qnum;
            answerCommit.answernum = questionList.get(i).answernum;
            list.add(answerCommit);
            if (questionList.get(i).answernum == 0) {
                is_all = 0;
            }
            recflag = questionList.get(i).recflag;
        }
        String ques = new Gson().toJson(list);
        // Submitting requires every question to be answered; otherwise a toast is shown and the
        // JSON built above goes unused.
        if (is_all == 0) {
            showToast(getString(R.string.answer_not_all));
            return;
        }
        ShowWeighAnswerDialog dialog = ShowWeighAnswerDialog.newInstance(this, getString(R.string.answer_all), getString(R.string.answer_tips));
        dialog.setOnClickListener(new ShowWeighAnswerDialog.OnClickListener() {
            @Override
            public void onOK() {
                // is_finish false marks this as a submit instead of a save-on-exit, which changes
                // how onCommitAnswersResp reacts.
                onCommitAnswers(false, ques);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void onCommitAnswers(boolean is_finish, String ques) {
        if(mvpPresenter != null) {
            // Sends recflag, is_cache and is_all exactly as the last commit loop left them.
            mvpPresenter.onCommitAnswers(is_finish, term_id, child_id, teach_id, ques, recflag, is_cache, is_all);
        }
    }

    @Override
    public void onCommitAnswersResp(boolean is_finish, int is_all) {
        // Cleared so that a later Back press closes the screen without asking about saving again.
        is_answer_changed = false;
        // When is_all is 1, the screen returns RESULT_OK with child_id. For a submit it also opens
        // the study page before closing.
        if (is_all == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("child_id", child_id);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);

            if (!is_finish) {
                String url = NetworkUtils.getStudyWeighURL(this, term_id, child_id);
                startActivity(WebViewActivity.newIntent(mContext, getString(R.string.weigh_study), url, true));
            }
            finish();
        } else {
            // A partial save-on-exit closes with a saved toast; a partial submit stays open with a
            // committed toast.
            if (is_finish) {
                showToast(getString(R.string.save_succeeded));
                finish();
            } else {
                showToast(getString(R.string.commit_succeeded));
            }
        }
    }
}
