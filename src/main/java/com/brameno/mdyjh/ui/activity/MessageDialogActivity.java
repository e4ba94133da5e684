/*
 * Shows a full-screen message with the text from newIntent's "tips" extra and closes when the
 * content area is tapped. After setting the layout, onCreate calls bindViews, processLogic and
 * setListener in that order.
 */
package com.brameno.mdyjh.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.UserUtils;

public class MessageDialogActivity extends Activity implements View.OnClickListener {
    public static Intent newIntent(Context context, String content) {
        Intent intent = new Intent(context, MessageDialogActivity.class);
        intent.putExtra("tips", content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before content is added, which is why this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }        setContentView(R.layout.activity_message_dialog);
        bindViews();
        processLogic();
        setListener();
    }

    protected void bindViews() {
        // A missing extra yields null, and the text view then shows nothing.
        String tips = getIntent().getStringExtra("tips");
        ((TextView)findViewById(R.id.tv_tips)).setText(tips);
    }

    protected void processLogic() {
    }

    protected void setListener() {
        findViewById(R.id.fl_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_content) {
            finish();
        }
        UserUtils.disableView(v);
    }
}
