/*
 * Centered confirmation dialog for deleting a member. The constructor stores a string resource id,
 * a name and a tip line. onCreate fills the resource template with the name through MessageFormat,
 * tints the name in the result and shows the tip below it. Cancel only closes the dialog, while OK
 * closes it and then notifies the listener set through setListener(OnClickListener).
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brameno.mdyjh.R;

import java.text.MessageFormat;

/**
 * dialog : 用于显示成员删除提示
 */
public class MemberDeleteDialog extends Dialog {

    private String mName;
    private String mTips;
    /**
     * Resource id of a MessageFormat pattern whose {0} is replaced by mName.
     */
    private int mStringId;
    private Context mContext;
    private View mView;
    private MemberDeleteDialog.OnClickListener mListener;

    public interface OnClickListener {
        void onOKClick();
    }

    public static MemberDeleteDialog newInstance(Context context, int stringId, String name, String tips) {
        return new MemberDeleteDialog(context, stringId, name, tips);
    }
    public MemberDeleteDialog(Context context, int stringId, String name, String tips) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mStringId = stringId;
        mName = name;
        mTips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_member_delete, null);
        setContentView(mView);

        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        String message = MessageFormat.format(mContext.getString(mStringId), mName);
        SpannableString spanStr = new SpannableString(message);
        ForegroundColorSpan fc = new ForegroundColorSpan(Color.parseColor("#ff4a69"));
        // colour the name together with the character on each side of it
        int nameStart = message.indexOf(mName);
        // Skipped when the name is empty or not found in the message, which leaves the text
        // uncoloured; only the first occurrence is tinted.
        if (nameStart >= 0 && mName.length() > 0) {
            spanStr.setSpan(fc, Math.max(nameStart - 1, 0),
                    Math.min(nameStart + mName.length() + 1, message.length()),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView tv_msg = mView.findViewById(R.id.tv_msg);
        tv_msg.setText(spanStr);
        TextView tv_tips = mView.findViewById(R.id.tv_tips);
        tv_tips.setText(mTips);

        setListener();
    }

    public void setListener(MemberDeleteDialog.OnClickListener listener) {
        this.mListener = listener;
    }

    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberDeleteDialog.this.dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss happens before the callback, so the listener runs with the dialog
                // already closing.
                MemberDeleteDialog.this.dismiss();
                if (mListener != null) {
                    mListener.onOKClick();
                }
            }
        });
    }
}
