/*
 * Edits one text entry and returns it to the caller. The caller passes "text" and "position". The
 * field is pre-filled, and on save the trimmed text is returned with the same position under
 * RESULT_OK, so the caller knows which entry changed.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.UserUtils;

public class EditActivity extends BaseSlideActivity implements View.OnClickListener{

    private EditText et_text;
    /**
     * Not editable here. It is passed back unchanged so the caller can match the result to its
     * entry.
     */
    private int position;
    private String text;

    public static Intent newIntent(Context context, int position, String text){
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_edit);
        TAG = "语音打印编辑";
    }

    @Override
    protected void bindViews() {
        et_text = (EditText) get(R.id.et_text);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            text = intent.getStringExtra("text");
            // Defaults to 0 when the caller gave no position.
            position = intent.getIntExtra("position", 0);
        }
        et_text.setText(text);
        // Places the cursor after the last character of the pre-filled text.
        et_text.setSelection(et_text.getText().toString().length());
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);
        get(R.id.iv_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_back){
            finish();
        }else if (v.getId() == R.id.tv_save){
            onSave();
        }else if (v.getId() == R.id.iv_clear){
            // Clearing only empties the field and returns nothing. An immediate save is then
            // rejected as empty.
            et_text.setText("");
        }
        UserUtils.disableView(v);
    }

    private void onSave() {
        text = et_text.getText().toString().trim();
        // Text that is empty after trimming is rejected with a toast, and the screen stays open
        // without a result.
        if (TextUtils.isEmpty(text)){
            showToast("不能为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("text", text);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
