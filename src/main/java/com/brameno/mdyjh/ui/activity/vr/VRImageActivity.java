/*
 * Shows one panoramic image in a full-screen MonoscopicView, given an image id passed in through
 * the intent that newIntent builds. processLogic reads that id and asks the presenter for the
 * image details, which come back through onGetVRImageResp. That callback fills in the title and
 * description, keeps the details for the details button, and downloads the bitmap into the viewer
 * while a loading overlay is visible. The viewer follows the activity's pause, resume and destroy
 * callbacks, and a single tap on it toggles the control overlay.
 */
package com.brameno.mdyjh.ui.activity.vr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.vr.VrImageDetail;
import com.brameno.mdyjh.presenter.vr.VRImagePresenter;
import com.brameno.mdyjh.ui.activity.webview.WebCreationActivity;
import com.brameno.mdyjh.ui.view.gvr.MonoscopicView;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.vr.IVRImageView;

import rx.Subscriber;

public class VRImageActivity extends BaseMvpActivity<VRImagePresenter> implements IVRImageView, View.OnClickListener{

    private MonoscopicView vr_player;

    private String image_id;
    private VrImageDetail mVrImageDetail;

    /**
     * The id travels under the "image_id" extra, which is the same key processLogic reads back.
     */
    public static Intent newIntent(Context context, String image_id) {
        Intent intent = new Intent(context, VRImageActivity.class);
        intent.putExtra("image_id", image_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added to the window, so this call
        // comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The light status bar flag exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected VRImagePresenter createPresenter() {
        return new VRImagePresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_vr_image);
    }

    @Override
    protected void bindViews() {
        vr_player = (MonoscopicView) get(R.id.vr_player);
        vr_player.initialize(null);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives a null id, and that null id is still handed to the presenter.
            image_id = intent.getStringExtra("image_id");

            if (mvpPresenter != null) {
                mvpPresenter.onGetVRImage(image_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_details).setOnClickListener(this);

        // The listener is set through a static method of the view class, not on vr_player itself.
        // Each single tap flips fl_control between VISIBLE and GONE.
        MonoscopicView.setSingleClickListener(() -> {
            // 显示与隐藏
            if (get(R.id.fl_control).getVisibility() == View.VISIBLE) {
                get(R.id.fl_control).setVisibility(View.GONE);
            } else {
                get(R.id.fl_control).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_details:
                onShowDetail();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onShowDetail() {
        // mVrImageDetail stays null until a response with a non-empty image_url arrives, so taps
        // on the details button before then do nothing.
        if (mVrImageDetail == null) {
            return;
        }
        startActivity(WebCreationActivity.newIntent(this, mVrImageDetail.link_url));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vr_player != null) {
            vr_player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vr_player != null) {
            vr_player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (vr_player != null) {
            vr_player.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetVRImageResp(VrImageDetail data) {
        // A null response, or one without an image URL, is ignored entirely: the title,
        // description and stored details are all left untouched.
        if (data == null || TextUtils.isEmpty(data.image_url)) {
            return;
        }

        mVrImageDetail = data;
        setViewText(R.id.tv_title, data.title);
        setViewText(R.id.tv_desc, mVrImageDetail.introduce);

        get(R.id.ll_loading).setVisibility(View.VISIBLE);
        // The download reports back through an RxJava Subscriber. onNext gives the bitmap to
        // vr_player, while onError only hides the overlay and leaves the viewer empty.
        BitmapUtils.downloadImage(mVrImageDetail.image_url, new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                get(R.id.ll_loading).setVisibility(View.GONE);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // The loading view is hidden here and on error. Completion leaves it showing.
                vr_player.loadImageFromBitmap(bitmap);
                get(R.id.ll_loading).setVisibility(View.GONE);
            }
        });
    }
}
