/*
 * Shows lesson plan steps as editable cards. Each card is numbered from its position and has title
 * and description fields with autocomplete, plus a nested list of the step's resources. Text edits
 * are copied into the matching PlanStep by watchers that are swapped on every bind. Taps inside
 * the nested list delete a resource, pass a replace request to onChangeListener, or open a preview
 * screen for an image, video, audio or animation. Clicks on fl_res and fl_question go to the base
 * adapter's child-click listener for the host to handle.
 */
package com.brameno.mdyjh.ui.adapter.prelesson;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PlanStep;
import com.brameno.mdyjh.model.prelesson.PlanStepRes;
import com.brameno.mdyjh.model.prelesson.TextSearch;
import com.brameno.mdyjh.presenter.prelesson.TextSearchAdapterPresenter;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.webview.WebLandViewActivity;
import com.brameno.mdyjh.ui.view.autocomplete.Autocomplete;
import com.brameno.mdyjh.ui.view.autocomplete.AutocompleteCallback;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;

import java.util.List;

public class PreLessonStepAdapter extends BaseQuickAdapter<PlanStep, BaseViewHolder> {

    /**
     * May be null. In that case taps on iv_change do nothing.
     */
    private onChangeListener mListener;

    /**
     * A single flag shared by every field in the adapter. Each setAutoComplete call sets it back
     * to true, and the first focus gain on any field after that clears it without showing a popup.
     */
    private boolean IsEditInit = true;

    /**
     * Picking a suggestion replaces the field's whole text with result_key rather than inserting
     * it at the cursor.
     */
    private AutocompleteCallback<TextSearch> autoCompleteCallback = new AutocompleteCallback<TextSearch>() {
        @Override public boolean onPopupItemClicked(Editable editable, TextSearch item) {
            editable.clear();
            editable.append(item.result_key);
            return true;
        }
        @Override public void onPopupVisibilityChanged(boolean shown) {}
    };

    public PreLessonStepAdapter(Context context, @Nullable List<PlanStep> data) {
        super(R.layout.layout_adapter_prelesson_step, data);
        mContext = context;
    }

    public void setListener(onChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, PlanStep data) {
        baseViewHolder.addOnClickListener(R.id.fl_res, R.id.fl_question);
        // The label is derived from the position, so position 0 shows 环节1. Labels renumber only
        // when rows are rebound.
        baseViewHolder.setText(R.id.tv_step, "环节"+(baseViewHolder.getLayoutPosition() + 1) );
        // The previous watcher is still attached at this point, so it writes this same text back
        // to this step. setTitleEdit then removes it before setting the text again.
        baseViewHolder.setText(R.id.ev_title, data.step_title);
        baseViewHolder.setText(R.id.ev_desc, data.step_desc);

        setTitleEdit(baseViewHolder,  data.step_title);
        setDescEdit(baseViewHolder, data.step_desc);
        setResList(baseViewHolder, data);
    }

    /**
     * A new layout manager and a new nested adapter are created on every bind, built over the
     * step's own resources_array list.
     */
    private void setResList(final BaseViewHolder baseViewHolder, PlanStep data) {
        RecyclerView rv_res = baseViewHolder.getView(R.id.rv_res);
        rv_res.setLayoutManager(new LinearLayoutManager(mContext));
        if(data.resources_array != null) {
            final PlanStepResAdapter adapter = new PlanStepResAdapter(mContext, data.resources_array);
            rv_res.setAdapter(adapter);
            // step_position is read at click time, and position indexes into that step's
            // resources_array.
            adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                int step_position = baseViewHolder.getLayoutPosition();
                if(view.getId() == R.id.iv_delete) {
                    // This removes the resource from the same list the nested adapter shows, then
                    // refreshes only the nested list.
                    mData.get(step_position).resources_array.remove(position);
                    adapter.notifyDataSetChanged();
                } else if(view.getId() == R.id.iv_change) {
                    if(mListener != null) {
                        int res_position = position;
                        // Question-type resources are sent to onChangeQuestion and all other types
                        // to onChangeRes. Both receive the step index and the resource index.
                        if (mData.get(step_position).resources_array.get(res_position).type == PlanStepRes.TYPE_QUESTION) {
                            mListener.onChangeQuestion(step_position, res_position);
                        } else {
                            mListener.onChangeRes(step_position, res_position);
                        }
                    }
                } else if(view.getId() == R.id.iv_image) {
                    mContext.startActivity(ImagePreviewActivity.newIntent(mContext, mData.get(step_position).
                            resources_array.get(position).image_url));
                } else if(view.getId() == R.id.iv_video) {
                    mContext.startActivity(TeachMaterialVideoActivity.newIntent(mContext, "",
                            mData.get(step_position).resources_array.get(position).video_title,
                            mData.get(step_position).resources_array.get(position).video_url));
                } else if(view.getId() == R.id.iv_audio) {
                    mContext.startActivity(TeachMaterialAudioActivity.newIntent(mContext, "",
                            mData.get(step_position).resources_array.get(position).audio_title,
                            mData.get(step_position).resources_array.get(position).audio_url));
                } else if(view.getId() == R.id.iv_animation) {
                    mContext.startActivity(WebLandViewActivity.newIntent(mContext, mData.get(step_position).resources_array.get(position).animation_url));
                }
            });

        } else {
            // A step with no resources clears any nested adapter left over from a previous row
            // bound to this holder.
            rv_res.setAdapter(null);
        }
    }

    private void setTitleEdit(final BaseViewHolder baseViewHolder, String str_input) {
        final EditText ev_title = baseViewHolder.getView(R.id.ev_title);
        // The watcher is kept in a tag keyed by the field's own id, so the next bind can remove
        // it. Without the removal, a reused holder would collect one more watcher on every bind.
        Object oldTitleWatcher = ev_title.getTag(R.id.ev_title);
        if (oldTitleWatcher instanceof TextWatcher) ev_title.removeTextChangedListener((TextWatcher) oldTitleWatcher);
        // This runs before the new watcher is added, so the text it sets is not written to mData.
        setAutoComplete(ev_title, 6, str_input);
        TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The position comes from the holder when typing happens, so the edit lands on the
                // step currently shown.
                int position = baseViewHolder.getLayoutPosition();
                mData.get(position).step_title = ev_title.getText().toString();
            }
            @Override
            public void afterTextChanged(Editable s) {}
        };
        ev_title.addTextChangedListener(titleWatcher);
        ev_title.setTag(R.id.ev_title, titleWatcher);

    }

    private void setDescEdit(final BaseViewHolder baseViewHolder, String str_input) {
        final EditText ev_desc = baseViewHolder.getView(R.id.ev_desc);
        // This follows the same remove-then-replace order as setTitleEdit, using the ev_desc tag.
        Object oldDescWatcher = ev_desc.getTag(R.id.ev_desc);
        if (oldDescWatcher instanceof TextWatcher) ev_desc.removeTextChangedListener((TextWatcher) oldDescWatcher);
        setAutoComplete(ev_desc, 6, str_input);
        TextWatcher descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int position = baseViewHolder.getLayoutPosition();
                mData.get(position).step_desc = ev_desc.getText().toString();
            }
            @Override
            public void afterTextChanged(Editable s) { }
        };
        ev_desc.addTextChangedListener(descWatcher);
        ev_desc.setTag(R.id.ev_desc, descWatcher);
    }

    /**
     * 开启自动提示
     */
    private void setAutoComplete(EditText editText, int type, String input) {
        ColorDrawable backColor = new ColorDrawable(Color.WHITE);

        // type is passed on to the presenter unchanged. Both callers pass 6.
        TextSearchAdapterPresenter autoCompletePresenter = new TextSearchAdapterPresenter(mContext, type);
        Autocomplete<TextSearch> autocomplete = Autocomplete.<TextSearch>on(editText)
                .with(6.0F)
                .with(backColor)
                .with(autoCompletePresenter)
                .with(autoCompleteCallback)
                .build();
        IsEditInit = true;
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // The auto_complete preference (default true) only controls the popup for an empty
            // field. Non-empty text always opens a popup with that text.
            final boolean autoCompleteOn = SharedPreferencesMgr.getBoolean("auto_complete", true);
            if (hasFocus) {
                // Because the flag is shared, binding three steps resets it six times. Only the
                // very first focus gain after the last reset is skipped.
                if (IsEditInit) {
                    IsEditInit = false;
                    return;
                }
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    if (autoCompleteOn) autocomplete.showEmptyPopup();
                } else {
                    autocomplete.showPopup(text);
                }
            }
        });

        autocomplete.setEnabled(false);
        editText.setText(input);
        autocomplete.setEnabled(true);
    }
    /**
     * Implemented by the host to replace a step's resource. Question-type resources and other
     * resources arrive through separate methods.
     */
    public interface onChangeListener {
        void onChangeQuestion(int step_position, int res_position);
        void onChangeRes(int step_position, int res_position);
    }
}
