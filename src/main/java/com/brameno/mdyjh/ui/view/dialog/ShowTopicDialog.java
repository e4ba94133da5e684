/*
 * Shows a centred, full-width dialog holding a single image loaded from an image URL, and the
 * image acts as a link. onCreate inflates the layout, sizes the window and starts an asynchronous
 * Glide load of mImageUrl into the image view. Tapping the image starts WebViewNoRefreshActivity
 * with an empty string and mSkipUrl, then dismisses. The close icon or an outside touch only
 * dismisses.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.utils.BitmapUtils;

public class ShowTopicDialog extends Dialog {
    private Context mContext;
    private View mView;
    /**
     * This is the target passed to WebViewNoRefreshActivity when the image is tapped. It is stored
     * as given and not checked.
     */
    private String mSkipUrl;
    private String mImageUrl;

    public ShowTopicDialog(Context context, String skip_url, String image_url) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mSkipUrl = skip_url;
        mImageUrl = image_url;
    }

    public static ShowTopicDialog newInstance(Context context, String skip_url, String image_url) {
        return new ShowTopicDialog(context, skip_url, image_url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_expert_hall, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);

        final ImageView iv_expert_hall = (ImageView) mView.findViewById(R.id.iv_expert_hall);
        // Glide ties the request to mContext and applies the rounding option from
        // BitmapUtils.getRoundOption(3) before the image is shown.
        Glide.with(mContext).load(mImageUrl).apply(BitmapUtils.getRoundOption(3)).into(iv_expert_hall);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        // The listener sits on the image view itself, so the whole image is the tap target.
        findViewById(R.id.iv_expert_hall).setOnClickListener(view -> {
            mContext.startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", mSkipUrl));
            dismiss();
        });

    }
}
