/*
 * Text-entry screen that edits one address string and hands it back to the caller. newInstance
 * puts the starting text in the "text" extra, and processLogic copies it into the single-line
 * field. The commit button returns the trimmed text under the same "text" key with RESULT_OK. Back
 * finishes without setting any result.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;

public class TrainAddressActivity extends BaseSlideActivity implements View.OnClickListener{

    /**
     * The edited address only reaches the caller through onActivityResult, so callers should start
     * this intent for a result.
     */
    public static Intent newInstance(Context context , String text){
        Intent intent = new Intent(context , TrainAddressActivity.class);
        intent.putExtra("text" , text);
        return intent;
    }
    private EditText ev_address;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_address);
    }

    @Override
    protected void bindViews() {
        ev_address = get(R.id.ev_address);
        EditUtils.setEditTextSingleLine(ev_address);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null){
            String text = intent.getStringExtra("text");
            ev_address.setText(text);
            // Putting the selection at the text length places the cursor after the prefilled
            // address, so typing continues from the end instead of the start.
            ev_address.setSelection(ev_address.getText().toString().length());
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        get(R.id.iv_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            case R.id.iv_delete:
                onDelete();
                break;
            default:break;
        }
        UserUtils.disableView(v);
    }

    private void onCommit(){
        // Trimming drops surrounding spaces, so an entry made only of spaces comes back as an
        // empty string.
        String address = ev_address.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("text" , address);
        setResult(RESULT_OK , intent);
        finish();
    }

    private void onDelete(){
        // This only clears the field; nothing goes back to the caller until commit.
        ev_address.setText("");
    }
}
