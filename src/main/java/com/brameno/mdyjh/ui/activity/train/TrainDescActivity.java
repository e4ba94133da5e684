/*
 * Opens an editing screen filled from the "text" extra, with an optional custom title and hint.
 * When the user commits, it returns the trimmed text as a RESULT_OK result under the same "text"
 * key. Back finishes without setting any result.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.UserUtils;

public class TrainDescActivity extends BaseSlideActivity implements View.OnClickListener {

    private EditText ev_desc;

    /**
     * Without title or hint extras, processLogic leaves the layout's own title and hint in place.
     */
    public static Intent newInstance(Context context, String text) {
        Intent intent = new Intent(context, TrainDescActivity.class);
        intent.putExtra("text", text);
        return intent;
    }

    public static Intent newInstance(Context context, String title, String text, String hint) {
        Intent intent = new Intent(context, TrainDescActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("title", title);
        intent.putExtra("hint", hint);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_desc);
    }

    @Override
    protected void bindViews() {
        ev_desc = (EditText) get(R.id.ev_desc);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                setViewText(R.id.tv_title, title);
            }

            String hint = intent.getStringExtra("hint");
            if (!TextUtils.isEmpty(hint)) {
                ev_desc.setHint(hint);
            }
            String text = intent.getStringExtra("text");
            ev_desc.setText(text);
            // Moves the cursor to the end of the prefilled text. If the "text" extra is absent,
            // setText(null) leaves the field empty and the cursor lands at 0.
            ev_desc.setSelection(ev_desc.getText().toString().length());
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onCommit() {
        // Trim strips only leading and trailing whitespace, so "  two words " comes back as "two
        // words". Input made only of spaces returns an empty string rather than no result.
        String strText = ev_desc.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("text", strText);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
