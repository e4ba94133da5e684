/*
 * Asks the user to confirm a purchase, showing a message that contains the price with part of it
 * coloured. onCreate puts the price into the expert_hall_buy string, colours a fixed range of the
 * result, and wires the buttons. Confirm calls the registered onClickListener and then dismisses;
 * cancel or an outside touch only dismisses.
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

public class HallBuyDialog extends Dialog {

    private Context mContext;
    private View mView;
    private String price;
    private onClickListener onClickListener;

    public HallBuyDialog(Context context, String price) {
        super(context, R.style.dialogStyle);
        this.price = price;
        mContext = context;
    }

    public static HallBuyDialog newInstance(Context context, String price) {
        return new HallBuyDialog(context, price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView = View.inflate(mContext, R.layout.layout_dialog_hall_buy, null));
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width   = WindowManager.LayoutParams.MATCH_PARENT;
        params.height  = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);

        TextView tv_msg = mView.findViewById(R.id.tv_msg);
        // MessageFormat puts price into the {0} slot of the template, so the price digits land
        // wherever that slot sits in the string.
        String msg= MessageFormat.format(mContext.getString(R.string.expert_hall_buy), price);
        SpannableString spannableString = new SpannableString(msg);
        // highlight the price inside the message
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f96282"));
        // The range starts at index 12 and ends, exclusive, at 13 plus the price length; for price
        // "99" it covers indices 12 to 14. The formatted message must be at least that long or
        // setSpan throws IndexOutOfBoundsException, and a null price fails here on length().
        spannableString.setSpan(foregroundColorSpan, 12, 13 + price.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setText(spannableString);
        setListener();
    }
    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickListener) {
                    // The callback runs before dismiss; with no listener, tv_ok only closes the
                    // dialog.
                    onClickListener.onClickOk();
                }
                dismiss();
            }
        });
    }
    public void setListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public interface onClickListener {
        void onClickOk();
    }
}
