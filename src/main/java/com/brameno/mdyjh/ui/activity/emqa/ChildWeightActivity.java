/*
 * Shows a weight picker screen for one child. The id and name arrive as intent extras that
 * newIntent writes under the same keys processLogic reads back. The name is formatted into two tip
 * texts, and each ruler move writes the value, truncated to an int, into the weight label. The
 * back icon, or request 1001 returning RESULT_OK, finishes the screen.
 */
package com.brameno.mdyjh.ui.activity.emqa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.presenter.emqa.ChildWeightPresetner;
import com.brameno.mdyjh.ui.view.RulerView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.emqa.IChildWeightView;

import java.text.MessageFormat;

public class ChildWeightActivity extends BaseMvpSlideActivity<ChildWeightPresetner> implements IChildWeightView, View.OnClickListener {
    private String child_id;
    private String child_name;
    private RulerView ruler_weight;

    public static Intent newIntent(Context mContext, String child_id, String child_name) {
        Intent intent = new Intent(mContext, ChildWeightActivity.class);
        intent.putExtra("child_id", child_id);
        intent.putExtra("child_name", child_name);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_child_weight);
        this.TAG = "孩子体重";
    }

    @Override
    protected ChildWeightPresetner createPresenter() {
        return new ChildWeightPresetner(this);
    }

    @Override
    protected void bindViews() {
        ruler_weight = get(R.id.ruler_weight);
        ruler_weight.setValue(20, 0, 200, 1);
    }

    @Override
    protected void processLogic() {
        child_id = getIntent().getStringExtra("child_id");
        child_name = getIntent().getStringExtra("child_name");
        // MessageFormat puts the child's name in place of the numbered placeholder in the resource
        // text.
        String tipText = MessageFormat.format(getString(R.string.child_in_weight_is), child_name);
        SpannableString spannableString = new SpannableString(tipText);
        // The highlight starts at char offset 3 and is as long as the name, so the name has to sit
        // at offset 3 of the formatted text; with a 4-char name, chars 3 to 6 are colored. A null
        // name makes child_name.length() throw here.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9cca1d")), 3, 3 + child_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_in_weight_tips).setText(spannableString);
        setViewText(R.id.tv_weight_tips, MessageFormat.format(getString(R.string.child_weight_is), child_name));
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        ruler_weight.setOnValueChangeListener((currentValue) -> {
            // The cast drops the fraction, e.g. 20.7 is shown as 20.
            setViewText(R.id.tv_weight, String.valueOf((int) currentValue));
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1001 closes this screen; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            finish();
        }
    }
}
