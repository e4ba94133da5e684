/*
 * Shows a payment sheet with a title, an optional description and a formatted price, plus two pay
 * buttons and a close button. The two newInstance overloads differ only in the description; the
 * short form passes an empty one. onCreate fills the three text views and wires the buttons. Each
 * pay button calls its own method on the registered onClickListener and then dismisses, so the
 * caller starts the chosen payment.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brameno.mdyjh.R;

import java.text.MessageFormat;

public class HallPayDialog extends Dialog {

    private Context mContext;
    private View mView;
    private String title;
    /**
     * Set to "" by the three-argument newInstance, which leaves tv_desc blank while the view stays
     * in the layout.
     */
    private String desc;
    private String price;
    private onClickListener onClickListener;

    public HallPayDialog(Context context, String title, String desc, String price) {
        super(context, R.style.dialogStyle);
        mContext = context;
        this.desc = desc;
        this.title = title;
        this.price = price;
    }

    public static HallPayDialog newInstance(Context context, String title, String price) {
        return new HallPayDialog(context, title, "", price);
    }
    public static HallPayDialog newInstance(Context context, String title, String desc, String price) {
        return new HallPayDialog(context, title, desc, price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView = View.inflate(mContext, R.layout.layout_dialog_hall_pay, null));
        // An outside touch closes the sheet without calling any callback, the same as iv_close.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width   = WindowManager.LayoutParams.MATCH_PARENT;
        params.height  = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);

        TextView tv_title = mView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_desc = mView.findViewById(R.id.tv_desc);
        tv_desc.setText(desc);
        TextView tv_price = mView.findViewById(R.id.tv_price);
        // The price goes into the {0} slot of expert_hall_price through MessageFormat, so the
        // currency text and layout come from that string resource.
        tv_price.setText(MessageFormat.format(mContext.getString(R.string.expert_hall_price), price));
        setListener();
    }
    private void setListener() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // iv_zfb is tied to onPayZFB; the callback runs before dismiss, and with no listener the
        // tap only closes the sheet.
        findViewById(R.id.iv_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickListener) {
                    onClickListener.onPayZFB();
                }
                dismiss();
            }
        });
        // iv_weixin is tied to onPayWeiXin and follows the same call-then-dismiss order as iv_zfb.
        findViewById(R.id.iv_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickListener) {
                    onClickListener.onPayWeiXin();
                }
                dismiss();
            }
        });
    }
    public void setListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    /**
     * Both methods must be implemented, since either button may call its own one.
     */
    public interface onClickListener {
        void onPayZFB();
        void onPayWeiXin();
    }
}
