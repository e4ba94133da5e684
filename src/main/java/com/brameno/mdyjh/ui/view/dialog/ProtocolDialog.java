/*
 * Shows a consent dialog that cannot be cancelled, whose text embeds the agreement and privacy
 * names as clickable spans that open web pages. Agreeing saves isFirstProtocol as false, dismisses
 * and reports success; disagreeing dismisses and reports failure. The listener is a static field
 * shared by all instances and is cleared after one answer, so it must be set again for each
 * dialog.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;

/**
 * First-launch dialog asking the user to accept the service agreement and the privacy policy,
 * each readable through its link. Agreeing stores "isFirstProtocol" false so it is not asked
 * again; both answers go to the listener set with setOnDialogListener.
 */
public class ProtocolDialog extends Dialog {

    public interface OnDialogListener {
        void onSuccess();

        void onFail();
    }

    /**
     * Static, so the listener belongs to whichever dialog is answered next, not to a particular
     * instance.
     */
    private static OnDialogListener sListener;

    private final Context mContext;

    public ProtocolDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
    }

    /**
     * The listener is taken when the user answers, so it may be set after show().
     */
    public static void setOnDialogListener(OnDialogListener listener) {
        sListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.layout_dialog_protocol, null);
        setContentView(view);
        // Back press cannot close it; the user must choose agree or disagree.
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        String agreement = mContext.getString(R.string.protocol_agreement_widgets);
        String privacy = mContext.getString(R.string.protocol_privacy_widgets);
        // The two names are formatted into the content, then found again by text to place their
        // spans.
        String text = mContext.getString(R.string.protocol_content_widgets, agreement, privacy);
        SpannableString content = new SpannableString(text);
        link(content, text, agreement, R.string.url_agreement);
        link(content, text, privacy, R.string.url_protocol);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The flag is stored before the listener is looked up, so it is saved even when no
            // listener is set.
            SharedPreferencesMgr.setBoolean("isFirstProtocol", false);
            dismiss();
            answer(true);
        });
        view.findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            dismiss();
            answer(false);
        });
    }

    private void link(SpannableString content, String text, String name, final int urlRes) {
        // Only the first occurrence of name gets the span. name must occur in text, or setSpan
        // receives a start of -1.
        int start = text.indexOf(name);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the page titled with the link's name, at the URL held in urlRes.
                mContext.startActivity(WebViewNoRefreshActivity.newIntent(mContext, name, mContext.getString(urlRes)));
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void answer(boolean agreed) {
        // Reads the listener and then clears it; with none set, the answer is simply dropped.
        OnDialogListener listener = sListener;
        // Used once, so a later dialog does not report to an earlier screen.
        sListener = null;
        if (listener != null) {
            if (agreed) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
    }
}
