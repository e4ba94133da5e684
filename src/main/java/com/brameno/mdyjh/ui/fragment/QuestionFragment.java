/*
 * Shows one question and its answers as a three-column, single-choice grid. The question id, text
 * and answer list arrive as arguments, and processLogic fills the text and gives the answers to
 * the adapter. Tapping an answer unchecks the others, checks the tapped one and reports the
 * question id and the answer's answernum to the listener set through setOnClickListener.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.model.emqa.WeighAnswer;
import com.brameno.mdyjh.ui.adapter.emqa.AnswerAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {
    /**
     * Called on each answer tap with the question id and the tapped answer's answernum, not its
     * position.
     */
    public interface OnClickListener{
        void OnClick(int question_id, int answer_num);
    }

    private RecyclerView rv_answer;
    private AnswerAdapter mAdapter;
    /**
     * An empty list for the adapter to start on. processLogic replaces both this field and the
     * adapter's data with the list from the bundle, so taps index into the list that is shown.
     */
    private List<WeighAnswer> weighAnswerList = new ArrayList<>();
    private int question_id;
    private String question;
    private OnClickListener onClickListener;
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_question, null);
    }

    public static QuestionFragment newInstance(int question_id, String question, ArrayList<WeighAnswer> answers){
        Bundle bundle = new Bundle();
        bundle.putInt("question_id", question_id);
        bundle.putString("question", question);
        bundle.putParcelableArrayList("answers", answers);
        QuestionFragment questionFragment = new QuestionFragment();
        questionFragment.setArguments(bundle);
        return questionFragment;
    }

    @Override
    protected void bindViews(View v) {
        rv_answer = get(R.id.rv_answer);
        rv_answer.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new AnswerAdapter(mContext, weighAnswerList);
        rv_answer.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // single choice: clear any previously checked answer
                for (int i = 0; i < weighAnswerList.size(); i ++){
                    if (weighAnswerList.get(i).is_checked){
                        weighAnswerList.get(i).is_checked = false;
                        mAdapter.getViewByPosition(rv_answer, i, R.id.iv_checked).setSelected(false);
                    }
                }
                // The tapped answer is marked in the model and on screen before the listener is
                // told.
                weighAnswerList.get(position).is_checked = true;
                mAdapter.getViewByPosition(rv_answer, position, R.id.iv_checked).setSelected(true);
                if (onClickListener != null){
                    onClickListener.OnClick(question_id, weighAnswerList.get(position).answernum);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        Bundle bundle = getArguments();
        if (bundle != null){
            question_id = bundle.getInt("question_id");
            question = bundle.getString("question");
            // The question text is put into the question_is format string before it is shown.
            getTextView(R.id.tv_question).setText(MessageFormat.format(getString(R.string.question_is), question));
            weighAnswerList = bundle.getParcelableArrayList("answers");
            // The adapter is built in bindViews; when it exists, it is switched to the bundle's
            // answer list here.
            if (mAdapter != null){
                mAdapter.setNewData(weighAnswerList);
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
