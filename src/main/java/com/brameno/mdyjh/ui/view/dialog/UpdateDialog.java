/*
 * Builds a full-screen confirmation dialog for a version update, with a scrollable message and two
 * buttons whose clicks go to DialogInterface listeners. The setters only store the message and
 * listeners, and onCreate applies them. onCreate runs on the first show, so everything must be set
 * before showing, and later changes do not reach the views.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brameno.mdyjh.R;

public class UpdateDialog extends Dialog {
    private String message;
    private DialogInterface.OnClickListener positiveBtnClickListener;
    private DialogInterface.OnClickListener negativeBtnClickListener;

    public UpdateDialog(Context context) {
        super(context, R.style.DefaultConfirmDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with a null parent and then added with explicit MATCH_PARENT
        // params, because inflating without a parent drops the root's own layout params.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_version_update, null);
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView messageText = (TextView)contentView.findViewById(R.id.message);
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView positiveBtn = (TextView) contentView.findViewById(R.id.btn_positive);
        TextView negativeBtn = (TextView) contentView.findViewById(R.id.btn_negative);
        // Blank text hides the message view: null, empty or whitespace-only text such as "  " all
        // end in GONE.
        if (!TextUtils.isEmpty(message) && message.trim().length() != 0) {
            messageText.setText(message);
        } else {
            messageText.setVisibility(View.GONE);
        }

        // A button with no listener gets no click handler. A listener that is set must dismiss the
        // dialog itself, because nothing here closes it.
        if (positiveBtnClickListener != null) {
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveBtnClickListener.onClick(UpdateDialog.this, Dialog.BUTTON_POSITIVE);
                }
            });
        }
        if (negativeBtnClickListener != null) {
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeBtnClickListener.onClick(UpdateDialog.this, Dialog.BUTTON_NEGATIVE);
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        // Setting the layout after super.show() makes the window fill the screen instead of
        // keeping the size chosen by the theme.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    public void setMessageText(int message) {
        setMessageText(getContext().getString(message));
    }

    public void onPositiveButtonClicked(DialogInterface.OnClickListener listener) {
        positiveBtnClickListener = listener;
    }

    public void onNegativeButtonClicked(DialogInterface.OnClickListener listener) {
        negativeBtnClickListener = listener;
    }
}
