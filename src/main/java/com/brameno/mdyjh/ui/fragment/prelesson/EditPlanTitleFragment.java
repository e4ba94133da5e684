/*
 * Runs the first page of the lesson-plan editor: four text fields for title, target, preparation
 * and key point, each with a suggestion popup. Typed text reaches a per-field TextSearchPresenter,
 * whose results go through searchListener to the MVP presenter. They come back through
 * onGetPlanSearchResult, which routes them by type number to the matching field's presenter.
 * Picking a suggestion with a non-zero type records its course id and video URL and shows the
 * video button. Next requires a title, saves the plan, and only the save response advances the
 * listener with the plan id and title. Loading an existing plan fills all fields while
 * autocomplete is switched off.
 */
package com.brameno.mdyjh.ui.fragment.prelesson;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.PlanVideo;
import com.brameno.mdyjh.model.prelesson.TextSearch;
import com.brameno.mdyjh.presenter.prelesson.PreLessonEditPlanPresenter;
import com.brameno.mdyjh.presenter.prelesson.TextSearchPresenter;
import com.brameno.mdyjh.ui.activity.prelesson.PlanVideoPlayerActivity;
import com.brameno.mdyjh.ui.view.autocomplete.Autocomplete;
import com.brameno.mdyjh.ui.view.autocomplete.AutocompleteCallback;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonEditPlanView;

import java.util.List;

/**
 * Shares PreLessonEditPlanPresenter and its view interface with the step page; here the load, save
 * and search callbacks are all used.
 */
public class EditPlanTitleFragment extends BaseMvpFragment<PreLessonEditPlanPresenter>
implements IPreLessonEditPlanView, View.OnClickListener {
    private PlanData mPlanData;
    private Autocomplete titleAutocomplete;
    private Autocomplete targetAutocomplete;
    private Autocomplete prepareAutocomplete;
    private Autocomplete pointAutocomplete;
    /**
     * Null-checked before each use, so navigation silently does nothing without a listener.
     */
    private onTitleListener mListener;

    public interface onTitleListener {
        void onNext(String plan_id, String title);
        void onUp(PlanData data);
    }

    /**
     * Only the plan id goes into the arguments; the listener lives on the instance and is not
     * restored with the bundle.
     */
    public static EditPlanTitleFragment newInstance(String plan_id, onTitleListener listener) {
        EditPlanTitleFragment fragment = new EditPlanTitleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("plan_id", plan_id);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(onTitleListener listener) {
        this.mListener = listener;
    }

    @Override
    protected PreLessonEditPlanPresenter createPresenter() {
        return new PreLessonEditPlanPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_edit_plan_title, null);
    }

    @Override
    protected void bindViews(View root) {
        // The type numbers 1 to 4 match the cases in onGetPlanSearchResult, so each field only
        // receives its own search results.
        titleAutocomplete   = setupAutocomplete((EditText) get(R.id.ev_title), 1);
        targetAutocomplete  = setupAutocomplete((EditText) get(R.id.ev_target), 2);
        prepareAutocomplete = setupAutocomplete((EditText) get(R.id.ev_prepare), 3);
        pointAutocomplete   = setupAutocomplete((EditText) get(R.id.ev_point), 4);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_next).setOnClickListener(this);
        get(R.id.tv_up).setOnClickListener(this);
        get(R.id.tv_plan_video).setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        if (mPlanData == null) {
            mPlanData = new PlanData();
        }
        mPlanData.plan_id = getArguments().getString("plan_id");
        // With no id the fields stay empty and the plan is treated as new until onSavePlanResp
        // supplies an id.
        if (!TextUtils.isEmpty(mPlanData.plan_id) && mvpPresenter != null) {
            mvpPresenter.onGetPreLessonPlanData(2, mPlanData.plan_id);
        }
    }

    // autoComplete 回调监听
    private AutocompleteCallback<TextSearch> autoCompleteCallback = new AutocompleteCallback<TextSearch>() {
        @Override
        public void onPopupVisibilityChanged(boolean shown) {

        }

        @Override
        public boolean onPopupItemClicked(Editable editable, TextSearch item) {
            // Replaces the whole field with result_key rather than completing the typed text.
            editable.clear();
            editable.append(item.result_key);
            // Type 0 clears both course values to empty strings, so the video button handler then
            // finds no URL and does nothing.
            if (item.type == 0) {// 自定义方案
                get(R.id.tv_plan_video).setVisibility(View.GONE);
                mPlanData.model_course_id = "";
                mPlanData.model_course_url = "";
            } else {// 模版方案
                get(R.id.tv_plan_video).setVisibility(View.VISIBLE);
                mPlanData.model_course_id = item.id;
                mPlanData.model_course_url = item.video_url;
            }
            // Returning true reports the click as handled to the autocomplete view.
            return true;
        }
    };

    /**
     * Builds one autocomplete bound to editText with its own TextSearchPresenter of the given
     * type, the shared click callback and searchListener, then attaches the focus behaviour.
     */
    private Autocomplete setupAutocomplete(final EditText editText, int type) {
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        TextSearchPresenter presenter = new TextSearchPresenter(mContext, type, searchListener);
        Autocomplete autocomplete = Autocomplete.<TextSearch>on(editText)
                .with(6.0f)
                .with(dw)
                .with(presenter)
                .with(autoCompleteCallback)
                .build();
        setRandomAutocomplete(autocomplete, editText);
        return autocomplete;
    }

    /**
     * Forwards raw search results to the MVP presenter; nothing happens if it has not been created
     * yet.
     */
    private TextSearchPresenter.OnSearchListener searchListener = (type, dataList) -> {
        if (mvpPresenter != null) {
            mvpPresenter.onGetPlanSearchResult(type, dataList);
        }
    };

    /**
     * On focus gain only: an empty field shows the empty-keyword popup unless the "auto_complete"
     * preference is false (default true), while a non-empty field shows suggestions for its
     * current text. The preference is read on each focus change, so changes apply without
     * rebuilding the views.
     */
    private void setRandomAutocomplete(final Autocomplete autoCompleteTextView, final EditText editText) {
        editText.setOnFocusChangeListener((view, b) -> {
            boolean showEmptyPopup = SharedPreferencesMgr.getBoolean("auto_complete", true);
            if (b) {
                String keyword = editText.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    if (showEmptyPopup) {
                        autoCompleteTextView.showEmptyPopup();
                    }
                } else {
                    autoCompleteTextView.showPopup(keyword);
                }
            }
        });
    }

    /**
     * Skips any autocomplete not yet built, so it is safe before bindViews has run.
     */
    private void enableAutocomplete(boolean enable) {
        if (titleAutocomplete != null) titleAutocomplete.setEnabled(enable);
        if (targetAutocomplete != null) targetAutocomplete.setEnabled(enable);
        if (prepareAutocomplete != null) prepareAutocomplete.setEnabled(enable);
        if (pointAutocomplete != null) pointAutocomplete.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next: // 下一步
                onNext();
                break;
            case R.id.tv_up: // 上一步
                if (mListener != null) {
                    mListener.onUp(mPlanData);
                }
                break;
            case R.id.tv_plan_video: // 查看教案视频
                if (mPlanData != null && !TextUtils.isEmpty(mPlanData.model_course_url)) {
                    startActivity(PlanVideoPlayerActivity.newIntent(mContext,
                            new PlanVideo(mPlanData.model_course_id, mPlanData.model_course_url)));
                }
                break;
            default:
                break;
        }
        // Runs after every click, whichever branch was taken.
        UserUtils.disableView(v);
    }

    /**
     * Only the title is required; the other three fields may be saved empty. Nothing advances
     * here, since the listener is called from onSavePlanResp.
     */
    private void onNext() {
        mPlanData.activity_title = getEditText(R.id.ev_title);
        if (TextUtils.isEmpty(mPlanData.activity_title)) {
            showToast("请填写活动名称");
            return;
        }
        mPlanData.activity_target = getEditText(R.id.ev_target);
        mPlanData.activity_prepare = getEditText(R.id.ev_prepare);
        mPlanData.activity_key_point = getEditText(R.id.ev_point);
        if (mvpPresenter != null) {
            mvpPresenter.onSavePlan(mPlanData, false, 1);
        }
    }

    //==================================================================================
    // IPreLessonEditPlanView 接口实现
    //==================================================================================
    @Override
    public void onGetPreLessonPlanDataResp(PlanData data) {
        // A null response leaves the fields as they were.
        if (data == null) return;
        mPlanData = data;
        // Suggestions stay off while the text is set below and are turned back on only after all
        // four fields are filled.
        enableAutocomplete(false);
        setViewText(R.id.ev_title, data.activity_title);
        if (!TextUtils.isEmpty(mPlanData.model_course_url)) {
            get(R.id.tv_plan_video).setVisibility(View.VISIBLE);
        } else {
            get(R.id.tv_plan_video).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.activity_title)) {
            ((EditText) get(R.id.ev_title)).setSelection(data.activity_title.length());
        }
        setViewText(R.id.ev_target, data.activity_target);
        setViewText(R.id.ev_prepare, data.activity_prepare);
        setViewText(R.id.ev_point, data.activity_key_point);
        enableAutocomplete(true);
    }

    @Override
    public void onSavePlanResp(boolean isPreview, PlanData data, int saveSuccIndex) {
        // A null save result keeps the page where it is.
        if (data == null) return;
        // Keeps the server-assigned id in mPlanData, so Up afterwards passes a plan that carries
        // it.
        mPlanData.plan_id = data.plan_id;
        if (mListener != null) {
            mListener.onNext(data.plan_id, mPlanData.activity_title);
        }
    }

    @Override
    public void onGetPlanSearchResult(int type, List<TextSearch> dataList) {
        // Null or empty results are dropped, so the field's presenter keeps its previous
        // suggestions; unknown type numbers are also ignored.
        if (dataList != null && dataList.size() != 0) {
            switch (type) {
                case 1:
                    ((TextSearchPresenter) titleAutocomplete.getPresenter()).setSearchResult(dataList);
                    break;
                case 2:
                    ((TextSearchPresenter) targetAutocomplete.getPresenter()).setSearchResult(dataList);
                    break;
                case 3:
                    ((TextSearchPresenter) prepareAutocomplete.getPresenter()).setSearchResult(dataList);
                    break;
                case 4:
                    ((TextSearchPresenter) pointAutocomplete.getPresenter()).setSearchResult(dataList);
                    break;
            }
        }
    }

    @Override
    protected void processLogic() {

    }
}
