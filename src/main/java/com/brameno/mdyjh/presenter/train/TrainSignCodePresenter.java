/*
 * Serves the training sign-code screen. One method fetches a sign code for a training over the
 * network. The other draws a View into a JPEG, writes it to external storage and adds it to the
 * media store. The capture path casts mvpView to Activity, so it only succeeds when the view is an
 * Activity; any exception makes it return false instead of throwing.
 */
package com.brameno.mdyjh.presenter.train;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainSignCode;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainSignCodeView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;

public class TrainSignCodePresenter extends BasePresenter<ITrainSignCodeView> {
    public TrainSignCodePresenter(ITrainSignCodeView mvpView) {
        super(mvpView);
    }

    // VIEW截屏图片并保存到本地
    public boolean saveScreenImage(View view) {
        try {
            // The file name is the current timestamp plus ".jpg" at the root of external storage,
            // so two captures with the same timestamp write to one path.
            String filePath = Environment.getExternalStorageDirectory() + "/" + SystemUtils.getTimestamp() + ".jpg";
            // The bitmap takes the view's current size; a view with width or height 0 makes
            // createBitmap throw, and the outer catch turns that into false.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            view.draw(canvas);
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                // Turns a path that cannot be opened into an unchecked exception, which the outer
                // catch reports.
                throw new InvalidParameterException();
            }
            // insertImage adds the bitmap itself to the media store; the path it returns is then
            // broadcast for media scanning.
            String path = MediaStore.Images.Media.insertImage(((Activity) mvpView).getContentResolver(), bitmap, filePath, "");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path));
            ((Activity) mvpView).sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            // Every failure is printed and reported to the caller as false.
            e.printStackTrace();
            return false;
        }
    }

    public void onGetTrainCode(String training_id) {
        // The user's mobile number is sent as openId and leads the signature string, followed by
        // training id, app id, timestamp and "1".
        String openId = MDApplication.getInstance().getUserInfo().mobile;
        String str_time = SystemUtils.getTimestamp();
        String sign = openId + training_id +  "YOUR_APP_ID" + str_time + "1";
        addSubscription(AppClient.getApiService().onGetTrainCode(openId, training_id,  "YOUR_APP_ID", str_time, "1", MD5Utils.md5(sign)), new SubscriberCallBack<TrainSignCode>() {
            @Override
            protected void onSuccess(TrainSignCode code) {
                if (mvpView != null) {
                    mvpView.onGetTrainCodeResp(code);
                }
            }

            // Errors and failed results are not passed on, so the view gets a callback only on
            // success.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse resp) {
            }
        });
    }
}
