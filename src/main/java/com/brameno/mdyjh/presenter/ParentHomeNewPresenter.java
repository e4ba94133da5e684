/*
 * Drives the parent home screen. It sends several independent signed requests to the server (the
 * garden-join check, the EMQA check, the agree check and the home resource list) and builds a
 * camera capture intent. Each request builds a timestamped MD5 signature from the current user's
 * id and fixed fields, and addSubscription runs it. Results go to IParentHomeNewView only while it
 * is attached. The camera flow keeps state between calls: onGetCameraIntent chooses and stores the
 * photo file, and a later updateAlbum call adds that stored file to the album.
 */
package com.brameno.mdyjh.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.AgreeUpdateResp;
import com.brameno.mdyjh.model.ParentHomeResList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.emqa.EMQAChecked;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.view.IParentHomeNewView;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.List;

public class ParentHomeNewPresenter extends BasePresenter<IParentHomeNewView> {

    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * Set by each onGetCameraIntent call and read by updateAlbum, so updateAlbum always refers to
     * the most recently requested photo.
     */
    private File imageFile;
    private UploadManager uploadManager = new UploadManager();
    private String uploadToken;

    public ParentHomeNewPresenter(IParentHomeNewView view) {
        super(view);
    }

    /**
     * url and garden_id go back to the view unchanged along with the result, so the view knows
     * which garden the answer is for. garden_id is sent but is not part of the signature string.
     */
    public void onCheckAddGarden(final String url, final String garden_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";

        String signStr = user_id + token + APP_ID + timestamp + device_type;
        addSubscription(AppClient.getApiService().onCheckAddGarden(user_id, garden_id,
                token, APP_ID, timestamp, device_type, MD5Utils.md5(signStr)),
                new SubscriberCallBack<AddGardenCheck>() {
                    @Override
                    protected void onSuccess(AddGardenCheck res) {
                        if (mvpView != null) {
                            mvpView.onCheckAddGardenResp(url, garden_id, res);
                        }
                    }

                    // On a server failure or network error the view gets no callback from this
                    // request, so the screen just stays as it was.
                    @Override
                    protected void onFailure(ResultResponse response) { }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Returns an intent that tells the camera app to write a full-size photo into DCIM/yjh under a
     * name made from the timestamp. The caller must launch the intent.
     */
    public Intent onGetCameraIntent(Context context) {
        // 调用系统照相机
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 生成存放图片的路径
        File dirDst = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/yjh");
        if (!dirDst.exists()) {
            dirDst.mkdirs();
        }
        // Stored in a field so updateAlbum can find the photo after the camera returns.
        imageFile = new File(dirDst, SystemUtils.getTimestamp() + ".jpg");
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.brameno.mdyjh.FileProvider", imageFile);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Before Android N a plain file URI can be shared directly.
            fileUri = Uri.fromFile(imageFile);
        }
        // With EXTRA_OUTPUT set, the camera writes the image to this URI instead of returning only
        // a thumbnail.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        return captureIntent;
    }

    /**
     * Precondition: onGetCameraIntent has already been called, since that call is the only place
     * imageFile is set. The toast is shown without checking whether the album update succeeded.
     */
    public void updateAlbum(Context context) {
        BitmapUtils.updateAlbum(context, imageFile);
        ToastUtils.showToast("照片已保存至系统相册");
    }

    public void onCheckEMQA() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The signature is user id, app id, timestamp and device type, in that order. Unlike the
        // garden check, no token is included.
        String signStr = user_id + APP_ID + timestamp + device_type;
        addSubscription(AppClient.getApiService().onCheckEMQA(user_id, APP_ID,
                timestamp, device_type, MD5Utils.md5(signStr)),
                new SubscriberCallBack<EMQAChecked>() {
                    @Override
                    protected void onSuccess(EMQAChecked res) {
                        if (mvpView != null) {
                            mvpView.onCheckEMQAResp(res);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) { }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * The type appears twice in two forms: as the string "1" in the signature and as the int 1 in
     * the request. The two must change together.
     */
    public void onCheckAgree(String child_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String type = "1";
        String device_type = "1";
        String signStr = user_id + child_id + type + APP_ID + timestamp + device_type;
        addSubscription(AppClient.getApiService().onCheckAgree(user_id, child_id, 1,
                APP_ID, timestamp, device_type, MD5Utils.md5(signStr)),
                new SubscriberCallBack<AgreeUpdateResp>() {
                    @Override
                    protected void onSuccess(AgreeUpdateResp res) {
                        if (mvpView != null) {
                            // The response body is not passed on. The view is only told that the
                            // agree check succeeded.
                            mvpView.onCheckAgreeResp();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) { }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Unlike the other requests here, this one reports both network errors and server failures to
     * the view through onError().
     */
    public void onGetParentHomeResList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String version = SystemUtils.getAppVersion();
        String sysname = SystemUtils.getSystemVersion();
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";

        // the role value "5" is part of the signature but is not sent as a parameter
        String signStr = user_id + "5" + timestamp + APP_ID + device_type + version + sysname;
        // version and sysname are both sent and signed, matching the order of the signature string
        // above.
        addSubscription(AppClient.getApiService().onGetParentHomeResList(user_id, timestamp,
                APP_ID, device_type, version, sysname, MD5Utils.md5(signStr)),
                new SubscriberCallBack<List<ParentHomeResList>>() {
                    @Override
                    protected void onSuccess(List<ParentHomeResList> list) {
                        if (mvpView != null) {
                            mvpView.onGetParentHomeResListResp(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
