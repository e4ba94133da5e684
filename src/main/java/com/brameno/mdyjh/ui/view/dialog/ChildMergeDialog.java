/*
 * Asks the user to confirm an action on one list item, showing a name and two images, and hands
 * the item's position back on confirm. The constructor stores the position, name and two image
 * URLs. onCreate formats the message, loads both images with Glide, then wires the buttons. The
 * caller registers an onClickListener to receive the position, since the dialog itself keeps no
 * link to the list.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.text.MessageFormat;

public class ChildMergeDialog extends Dialog {

    private Context mContext;
    private View mView;
    private onClickListener onClickListener;
    /**
     * Echoed back unchanged through onClickOk so the caller can tell which item was confirmed.
     */
    private int mPosition;
    private String mName;
    private String mImage1;
    private String mImage2;

    public ChildMergeDialog(Context context, int pos, String name, String image1, String image2) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mPosition = pos;
        mName = name;
        mImage1 = image1;
        mImage2 = image2;
    }

    public static ChildMergeDialog newInstance(Context context, int pos, String name, String image1, String image2) {
        return new ChildMergeDialog(context, pos, name, image1, image2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView = View.inflate(mContext, R.layout.layout_dialog_child_merge, null));
        // Touching outside cancels the dialog without calling the listener, the same as tv_cancel.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width   = WindowManager.LayoutParams.MATCH_PARENT;
        params.height  = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);

        TextView tv_msg = mView.findViewById(R.id.tv_msg);
        // MessageFormat puts mName into the {0} slot of the child_merge string; single quotes in
        // that string act as escapes, so a literal apostrophe there must be written twice.
        tv_msg.setText(MessageFormat.format(mContext.getString(R.string.child_merge), mName));

        ImageView iv_image_1 = (ImageView) mView.findViewById(R.id.iv_image_1);
        // Both loads apply the same BitmapUtils.getDefaultHead() request options, so a null or
        // failing URL is handled by those options rather than here.
        Glide.with(mContext).load(mImage1)
                .apply(BitmapUtils.getDefaultHead())
                .into(iv_image_1);
        ImageView iv_image_2 = (ImageView) mView.findViewById(R.id.iv_image_2);
        Glide.with(mContext).load(mImage2)
                .apply(BitmapUtils.getDefaultHead())
                .into(iv_image_2);

        setListener();
    }
    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            if (null != onClickListener) {
                // The callback runs before dismiss; with no listener the confirm button only
                // closes the dialog.
                onClickListener.onClickOk(mPosition);
            }
            dismiss();
        });
    }
    public void setListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public interface onClickListener {
        void onClickOk(int position);
    }
}
