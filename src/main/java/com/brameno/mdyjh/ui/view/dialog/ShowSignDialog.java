/*
 * Shows a centred, full-width sign-in result dialog whose message embeds the score given to the
 * constructor, with part of the message coloured. The constructor only stores the context and the
 * score. Inflation, window sizing and click wiring all happen in onCreate, which Android runs on
 * the first show(). The back icon closes the dialog. The more icon closes it and, when
 * UserUtils.checkLogin returns true, opens WebSignActivity on the url_sign string resource.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.activity.webview.WebSignActivity;
import com.brameno.mdyjh.utils.UserUtils;

import java.text.MessageFormat;

public class ShowSignDialog extends Dialog {
    private Context mContext;
    private View mView;
    private String score;

    public ShowSignDialog(Context context, String score) {
        super(context, R.style.dialogStyle);
        mContext = context;
        this.score = score;
    }

    public static ShowSignDialog newInstance(Context context, String score) {
        return new ShowSignDialog(context, score);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_sign, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        // A width of MATCH_PARENT plus zero decor padding lets the content span the window width.
        // The attributes only take effect once they are written back with setAttributes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);

        TextView tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
        // MessageFormat substitutes score as the first argument of the sign_tips pattern.
        String tipStr = MessageFormat.format(mContext.getString(R.string.sign_tips), score);
        SpannableString signTips = new SpannableString(tipStr);
        int mColor = Color.parseColor("#ff2e2e");
        // Colours the characters from index 5 up to, but not including, score.length() + 8. For
        // the score "20" that is indices 5 to 9. The formatted text must be at least that long, or
        // setSpan throws.
        signTips.setSpan(new ForegroundColorSpan(mColor), 5, score.length() + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setText(signTips);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before the login check, so it closes even when the check
                // returns false and no page opens.
                if (!UserUtils.checkLogin(mContext)) {
                    return;
                }
                mContext.startActivity(WebSignActivity.newIntent(mContext, mContext.getString(R.string.url_sign), "福利中心"));
            }
        });
    }
}
