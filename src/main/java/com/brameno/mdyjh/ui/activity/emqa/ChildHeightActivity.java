/*
 * Second step of a child-details flow. It shows a ruler for picking the child's height and echoes
 * the picked value as a whole number. It also personalises two tips with the child's name from the
 * launching intent. Confirm opens the weight screen for a result, and a success result from there
 * finishes this screen too.
 */
package com.brameno.mdyjh.ui.activity.emqa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.presenter.emqa.ChildHeightPresenter;
import com.brameno.mdyjh.ui.view.RulerView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.emqa.IChildHeightView;

import java.text.MessageFormat;

public class ChildHeightActivity extends BaseMvpSlideActivity<ChildHeightPresenter>
        implements IChildHeightView, View.OnClickListener{

    private RulerView ruler_height;

    private String child_id;
    private String child_name;

    /**
     * Builds the launch intent. processLogic reads these same two extra keys, so the key strings
     * on both sides must match.
     */
    public static Intent newIntent(Context context, String child_id, String child_name){
        Intent intent = new Intent(context, ChildHeightActivity.class);
        intent.putExtra("child_id", child_id);
        intent.putExtra("child_name", child_name);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_child_height);
        TAG = "孩子身高";
    }

    @Override
    protected ChildHeightPresenter createPresenter() {
        return new ChildHeightPresenter(this);
    }

    @Override
    protected void bindViews() {
        ruler_height = get(R.id.ruler_height);
        ruler_height.setValue(80, 0, 250, 1);
    }

    @Override
    protected void processLogic() {
        child_id = getIntent().getStringExtra("child_id");
        child_name = getIntent().getStringExtra("child_name");
        String name_tips = MessageFormat.format(getString(R.string.child_in_height_is), child_name);
        SpannableString spannableString = new SpannableString(name_tips);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#9cca1d"));
        // The highlight starts at character 3 and runs for the name's length, so the formatted
        // string must put the name at offset 3. For example, a 4-character name colours characters
        // 3 to 6, since the end index 7 is exclusive.
        spannableString.setSpan(colorSpan, 3, 3 + child_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_in_height_tips).setText(spannableString);
        setViewText(R.id.tv_height_tips, MessageFormat.format(getString(R.string.child_height_is), child_name));
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_confirm).setOnClickListener(this);
        // The ruler value is cast to int, so 80.9 shows as 80.
        ruler_height.setOnValueChangeListener(val -> setViewText(R.id.tv_height, String.valueOf((int)val)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Request code 1001 is matched in onActivityResult.
                startActivityForResult(ChildWeightActivity.newIntent(this, child_id, child_name), 1001);
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the weight screen closes this one. Backing out of the weight
        // screen returns here, and this screen stays open.
        if (resultCode == RESULT_OK && requestCode == 1001){
            finish();
        }
    }
}
