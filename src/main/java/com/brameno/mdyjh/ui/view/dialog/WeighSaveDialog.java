/*
 * Shows a bottom sheet that previews the image at image_path, loaded by Glide, with save and
 * cancel actions. Save only closes the dialog and keeps the file. Cancel and the back key both
 * delete the file at image_path.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.FileUtils;

public class WeighSaveDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View rootView;
    private String image_path;
    private ImageView iv_weigh;

    public static WeighSaveDialog newInstance(Context context, String image_path) {
        return new WeighSaveDialog(context, image_path);
    }

    public WeighSaveDialog(Context context, String image_path) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.image_path = image_path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.layout_weigh_save, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        // Gravity BOTTOM with full width and content height docks the window to the bottom of the
        // screen as a sheet.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);

        iv_weigh = rootView.findViewById(R.id.iv_weigh);
        // Glide loads the image asynchronously, so the preview may appear after the dialog is
        // already visible.
        Glide.with(context).load(image_path).into(iv_weigh);
        setListener();
    }

    private void setListener() {
        rootView.findViewById(R.id.tv_save).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_save:
                onSaveImage();
                break;
            case R.id.tv_cancel:
                onCancel();
                break;
        }
    }

    /**
     * Saving does no work of its own: it closes the dialog and leaves the file at image_path in
     * place.
     */
    private void onSaveImage() {
        dismiss();
    }

    private void onCancel() {
        FileUtils.deleteFile(image_path);
        dismiss();
    }

    /**
     * Deleting after super.onBackPressed means the dialog closes first, and the file is removed
     * even though no button was pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FileUtils.deleteFile(image_path);
    }
}
