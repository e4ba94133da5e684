/*
 * Bottom sheet offering three choices, reported to a listener as the numbers 1, 2 and 3. onCreate
 * inflates the layout, stretches the window to full width at the bottom, then attaches one click
 * handler to all five views, and every one of those clicks closes the dialog. A listener set
 * through setListener at any time before a click is used, because the handler reads the field only
 * when a view is tapped.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brameno.mdyjh.R;

public class ResPostDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View rootView;
    private onClickListener onClickListener;

    public static ResPostDialog newInstance(Context context) {
        return new ResPostDialog(context);
    }

    public ResPostDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView = View.inflate(context, R.layout.layout_dialog_res_post, null));

        // Touch-outside cancel and a tap on other_view both close the dialog; neither reaches the
        // listener.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
        setListener();
    }

    private void setListener() {
        rootView.findViewById(R.id.other_view).setOnClickListener(this);
        rootView.findViewById(R.id.fl_photo).setOnClickListener(this);
        rootView.findViewById(R.id.fl_camera).setOnClickListener(this);
        rootView.findViewById(R.id.fl_album).setOnClickListener(this);
        rootView.findViewById(R.id.fl_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_view: {
                dismiss();
                break;
            }
            // The listener is called before dismiss, so the dialog is still showing while the
            // caller reacts. Codes: fl_photo is 1, fl_camera is 2, fl_album is 3.
            case R.id.fl_photo: {
                if (onClickListener != null) {
                    onClickListener.onClick(1);
                }
                dismiss();
                break;
            }
            case R.id.fl_camera: {
                if (onClickListener != null) {
                    onClickListener.onClick(2);
                }
                dismiss();
                break;
            }
            case R.id.fl_album: {
                if (onClickListener != null) {
                    onClickListener.onClick(3);
                }
                dismiss();
                break;
            }
            case R.id.fl_cancel: {
                dismiss();
                break;
            }
        }
    }


    public void setListener(ResPostDialog.onClickListener listener) {
        onClickListener = listener;
    }

    /**
     * position is the choice code 1, 2 or 3 set in onClick, not a list index.
     */
    public interface onClickListener {
        void onClick(int position);
    }
}
