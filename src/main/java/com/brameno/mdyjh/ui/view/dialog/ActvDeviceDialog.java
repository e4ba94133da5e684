/*
 * Shows a full-width dialog docked to the bottom of the screen that displays three strings given
 * at construction: device_id, device_belong and version. The static factory applies the shared
 * dialogStyle theme. The strings are only stored by the constructor and are written into the
 * layout's text views once onCreate inflates it. Tapping the v_other view, the close icon or the
 * area outside the dialog dismisses it without reporting anything back.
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

public class ActvDeviceDialog extends Dialog {


    private View mView;
    private Context context;
    private String device_id, device_belong, version;


    public static ActvDeviceDialog newInstance(Context context, String device_id, String device_belong, String version) {
        return new ActvDeviceDialog(context, R.style.dialogStyle, device_id, device_belong, version);
    }


    public ActvDeviceDialog(Context context, int theme, String device_id, String device_belong, String verison) {
        super(context, theme);
        this.context = context;
        this.device_id = device_id;
        this.device_belong = device_belong;
        this.version = verison;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here rather than in the constructor, so mView stays null until
        // onCreate runs; setListener relies on it being set first.
        mView = View.inflate(context, R.layout.layout_dialog_device, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        /* 设置Dialog在窗口底部 */
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen edges
        // instead of keeping any padding from the theme.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wlp);

        TextView tv_device = mView.findViewById(R.id.tv_device);
        tv_device.setText(device_id);
        TextView tv_belong = mView.findViewById(R.id.tv_belong);
        tv_belong.setText(device_belong);
        TextView tv_version = mView.findViewById(R.id.tv_version);
        tv_version.setText(version);

        setListener();
    }


    private void setListener() {
        // Both click targets only dismiss; no callback exists, so a caller cannot tell how the
        // dialog was closed.
        mView.findViewById(R.id.v_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
