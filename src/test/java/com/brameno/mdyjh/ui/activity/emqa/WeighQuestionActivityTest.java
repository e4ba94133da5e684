/*
 * Drives the class weighing screens under Robolectric against the test API server, and checks both
 * what the screens show and the requests they send. Each test starts from a cleared server and a
 * signed-in class session. The two study tests share openFirstChildsQuestions. It walks from the
 * class weigh screen through the study tab's first desk to one child's question screen, and waits
 * until two questions are loaded. Those tests then read and change the screen's private question
 * list through questionsOf. The height/weight test and the growth-tab test build their screens
 * directly from intents.
 */
package com.brameno.mdyjh.ui.activity.emqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.emqa.WeighQuestion;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.ui.fragment.QuestionFragment;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import apiserver.ApiServer;

/**
 * The class weighing as the service menu opens it: the study tab's desks, a child's study
 * weighing with the term's questions, then the commit; and a child's height and weight steps.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighQuestionActivityTest {

    /**
     * Holds the requests the screens send; the tests look them up with TestApi.requestTo and read
     * their parameters with TestApi.param.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        // Emptied before each test, so request lookups and server answers do not carry over from
        // an earlier test.
        api.clear();
        ClassSession.signIn(3);
    }

    /**
     * Reads the activity's questionList field by reflection, because the tests need the loaded
     * question objects to count them and to set an answer. The field can still be null before
     * loading ends, which is why the wait below checks for null first. Renaming the field in
     * WeighQuestionActivity makes getDeclaredField throw NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    private static List<WeighQuestion> questionsOf(WeighQuestionActivity activity) throws Exception {
        Field f = WeighQuestionActivity.class.getDeclaredField("questionList");
        // Without this, get throws IllegalAccessException when the field is private.
        f.setAccessible(true);
        // The cast is unchecked, hence the annotation; a list of another element type would only
        // fail later, when an element is used as a WeighQuestion.
        return (List<WeighQuestion>) f.get(activity);
    }

    /** From the class weigh's study tab, opens the first child's questions once both are loaded. */
    private static WeighQuestionActivity openFirstChildsQuestions() {
        // Opens the class weigh screen with the teach-test menu type, as the service menu does.
        WeighClassActivity weigh = Robolectric.buildActivity(WeighClassActivity.class,
                ClassSession.serviceMenu(ServiceMenu.TYPE_TEACH_TEST)).setup().get();
        TextView members = weigh.findViewById(R.id.tv_members);
        // A member count containing 30 is the sign that the class info has loaded, before the test
        // switches to the study tab.
        TestApi.await(() -> members.getText().toString().contains("30"));
        weigh.findViewById(R.id.rb_study).performClick();
        // Index 2 is taken as the study tab's fragment; if the screen adds its fragments in
        // another order, the view lookups below fail.
        Fragment study = weigh.getSupportFragmentManager().getFragments().get(2);
        RecyclerView desks = study.getView().findViewById(R.id.rv_group);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) desks.getAdapter()).getData().size() == 1);
        // Under Robolectric a RecyclerView has no view holders until it is measured and laid out,
        // so findViewHolderForAdapterPosition would return null without this pass.
        desks.measure(0, 0);
        desks.layout(0, 0, 1080, 1920);
        RecyclerView desk = desks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_member);
        // The nested member list inside the first desk needs its own layout pass for the same
        // reason.
        desk.measure(0, 0);
        desk.layout(0, 0, 1080, 400);
        // Clicking the first member starts the question screen; its intent is taken from the weigh
        // screen's shadow and built into a real activity.
        desk.findViewHolderForAdapterPosition(0).itemView.performClick();
        WeighQuestionActivity activity = Robolectric.buildActivity(WeighQuestionActivity.class,
                shadowOf(weigh).getNextStartedActivity()).setup().get();
        // Loading counts as done once the list exists and holds two questions. A reflection
        // failure is rethrown as an AssertionError so that it fails the test.
        TestApi.await(() -> {
            try {
                return questionsOf(activity) != null && questionsOf(activity).size() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return activity;
    }

    /** Every question needs an answer before the commit; the commit then opens the study report. */
    @Test
    public void commitNeedsEveryAnswerThenOpensTheReport() throws Exception {
        WeighQuestionActivity activity = openFirstChildsQuestions();
        // Checks which ids reached the server: the organisation for the class info, and the
        // clicked child and the evaluator for the questions.
        assertEquals("O8", TestApi.param(TestApi.requestTo(api, "GET /weigh/getClassInfo"), "org_id"));
        String request = TestApi.requestTo(api, "GET /weigh/getLearnQues");
        assertEquals("C1", TestApi.param(request, "childid"));
        assertEquals("T1", TestApi.param(request, "evaluator"));

        // the second question is still open: nothing is sent
        activity.findViewById(R.id.tv_commit).performClick();
        // The answer_not_all toast and the absent save request show that the check runs before
        // anything is sent.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.answer_not_all)));
        assertNull(TestApi.requestTo(api, "POST /weigh/saveLearnQuesAnswerRec"));

        // answered: confirmed in the dialog, sent as a full set, then the report
        questionsOf(activity).get(1).answernum = 3;
        activity.findViewById(R.id.tv_commit).performClick();
        // The commit first asks for confirmation, and only the dialog's ok button goes on to send.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        TestApi.await(() -> activity.isFinishing());
        String commit = TestApi.requestTo(api, "POST /weigh/saveLearnQuesAnswerRec");
        assertNotNull(commit);
        assertEquals("1", TestApi.param(commit, "isall"));
        // The ques parameter is URL-encoded JSON, so it is decoded before searching for the second
        // question's qnum 102 and its answernum 3.
        String ques = URLDecoder.decode(TestApi.param(commit, "ques"), StandardCharsets.UTF_8.name());
        assertTrue(ques, ques.contains("\"qnum\":102") && ques.contains("\"answernum\":3"));
        // After finishing, the screen's next started activity is the web view that carries the
        // study report.
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.brameno.mdyjh.ui.activity.webview.WebViewActivity", report.getComponent().getClassName());
    }

    /** An answer given and then the system back key: the screen asks about saving, as its back button does. */
    @Test
    public void backKeyAfterAnAnswerAsksToSave() throws Exception {
        WeighQuestionActivity activity = openFirstChildsQuestions();

        // the open second question answered "很少"
        Fragment question = null;
        // Several QuestionFragment instances can exist. The loop keeps the last one with a view
        // whose question text contains the phrase, and skips fragments that have no view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment && f.getView() != null
                    && ((TextView) f.getView().findViewById(R.id.tv_question)).getText().toString().contains("完整的句子")) {
                question = f;
            }
        }
        assertNotNull(question);
        RecyclerView answers = question.getView().findViewById(R.id.rv_answer);
        answers.measure(0, 0);
        answers.layout(0, 0, 1080, 600);
        // Position 2, the third answer, must set answernum to 3 on the second question, so a tap
        // updates the same object the commit reads.
        answers.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(3, questionsOf(activity).get(1).answernum);

        // onBackPressed is how the system back key arrives; the screen must stay open and show a
        // dialog instead of finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The height step opens the weight step, and the weight step's success closes it as well. */
    @Test
    public void theHeightStepClosesWhenTheWeightStepSucceeds() {
        ChildHeightActivity height = Robolectric.buildActivity(ChildHeightActivity.class,
                ChildHeightActivity.newIntent(RuntimeEnvironment.getApplication(), "C1", "小明")).setup().get();
        // Confirming starts the weight step, which the height screen's shadow records.
        height.findViewById(R.id.tv_confirm).performClick();
        Intent weight = shadowOf(height).getNextStartedActivity();
        assertEquals(ChildWeightActivity.class.getName(), weight.getComponent().getClassName());
        // receiveResult delivers RESULT_OK from the weight step back to the height step, which
        // must then finish itself too.
        shadowOf(height).receiveResult(weight, Activity.RESULT_OK, new Intent());
        assertTrue(height.isFinishing());
    }

    /** A weighed child on the growth tab opens its growth report, not the quality one. */
    @Test
    public void growthTabOpensTheGrowthReport() {
        WeighClassActivity weigh = Robolectric.buildActivity(WeighClassActivity.class,
                ClassSession.serviceMenu(ServiceMenu.TYPE_TEACH_TEST)).setup().get();
        weigh.findViewById(R.id.rb_growth).performClick();
        // Index 1 is taken as the growth tab's fragment, in the order the screen adds its
        // fragments.
        Fragment growth = weigh.getSupportFragmentManager().getFragments().get(1);
        RecyclerView members = growth.getView().findViewById(R.id.rv_member);
        // The adapter can be null until data arrives, hence the null check before counting the one
        // member.
        TestApi.await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 1);
        members.measure(0, 0);
        members.layout(0, 0, 1080, 1920);
        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The report screen reads its address from the url extra; child C1 and school year 2 must
        // be in its query.
        String url = shadowOf(weigh).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("/weigh/growth.html?child_id=C1&school_year=2"));
    }
}
