/*
 * A text editor screen opened for a result. It shows a title and starting text taken from the
 * Intent extras, and on save returns the trimmed text as the "text" extra with RESULT_OK. The
 * "limit" extra (default true) turns on a 2 to 10 character rule, and "number" (default false)
 * switches to a phone-style keyboard. A clear button is visible only while the field holds text.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.UserUtils;

public class UserInfoTextActivity extends BaseSlideActivity implements View.OnClickListener {
    private String title;
    private String text;
    /**
     * These are read in processLogic. With the short newIntent they keep their defaults: limit on,
     * number off.
     */
    private boolean is_limit;
    private boolean is_number;
    private EditText et_text;

    public static Intent newIntent(Context context, String title, String text, boolean is_limit, boolean is_number) {
        Intent intent = new Intent(context, UserInfoTextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("limit", is_limit);
        intent.putExtra("number", is_number);
        return intent;
    }

    /**
     * Leaves out the "limit" and "number" extras, so processLogic falls back to limit on and
     * number off.
     */
    public static Intent newIntent(Context context, String title, String text) {
        Intent intent = new Intent(context, UserInfoTextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_user_info_text);
    }

    @Override
    protected void bindViews() {
        et_text = (EditText) get(R.id.et_text);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            text = intent.getStringExtra("text");
            is_limit = intent.getBooleanExtra("limit", true);
            is_number = intent.getBooleanExtra("number", false);
            getTextView(R.id.tv_title).setText(title);
            et_text.setHint("请输入" + title);
            et_text.setText(text);
            if (is_number) {
                et_text.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // setMaxLines only caps how many lines are shown. The 2 to 10 character rule is
            // applied in onSave.
            if (is_limit) {
                et_text.setMaxLines(10);
            }
        }
        // Sets the clear button for the starting text. The watcher added in setListener keeps it
        // in step with later edits.
        if (TextUtils.isEmpty(et_text.getText().toString())) {
            get(R.id.iv_clear).setVisibility(View.GONE);
        } else {
            get(R.id.iv_clear).setVisibility(View.VISIBLE);
        }
        if (is_limit) {
            get(R.id.tv_limit).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);
        get(R.id.iv_clear).setOnClickListener(this);
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(et_text.getText().toString())) {
                    get(R.id.iv_clear).setVisibility(View.GONE);
                } else {
                    get(R.id.iv_clear).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_save) {
            onSave();
        } else if (viewId == R.id.iv_clear) {
            // Emptying the field makes the watcher hide the clear button.
            et_text.setText("");
        }
        UserUtils.disableView(v);
    }

    private void onSave() {
        // The text is trimmed before any check, so "  ab  " passes the limit as "ab" and is
        // returned as "ab". With the limit on, an empty entry fails the length check first and
        // gets the length toast. The empty check is only reached with the limit off.
        text = et_text.getText().toString().trim();
        if (is_limit) {
            if (text.length() < 2 || text.length() > 10) {
                showToast(getString(R.string.edit_length));
                return;
            }
        }
        if (TextUtils.isEmpty(text)) {
            showToast("不能为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("text", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
