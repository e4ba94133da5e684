/*
 * Handles voice-print records: paged history, saving a new recording, deleting a record and
 * editing its text. Saving is a chain. onUpdateAudio uploads the local file through
 * QiNiuUploadTask, and its onNext calls onSaveAudio with the stored address. onSaveAudio posts it
 * with a map-based sign and returns the server's record together with the list position. All
 * failures in that chain go through onIdentifyError, while deleting and editing report nothing to
 * the view.
 */
package com.brameno.mdyjh.presenter.print;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.print.PrinterAudio;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterAudioView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * 语音打印：语音记录（每页 10 条），录音上传七牛后交服务器识别保存，删除，修改识别文字
 */
public class PrinterAudioPresenter extends BasePresenter<IPrinterAudioView> {
    /**
     * The app id used in every sign and request of this presenter.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * 语音记录的类别：打印
     */
    private static final int VOICE_TYPE = 1;

    public PrinterAudioPresenter(IPrinterAudioView mvpView) {
        super(mvpView);
    }

    /**
     * Requests one page of voice-print history.
     */
    public void onGetHistoryMsg(int page) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // The page size 10 is a literal both here and in the request below, so a change must be
        // made in both. The sign order is user id, page size, page, voice type, app id, timestamp,
        // "1" and both versions.
        String sign = MD5Utils.md5(user_id + 10 + page + VOICE_TYPE + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterAudioHistory(user_id, 10, page, VOICE_TYPE, APP_ID, timestamp, "1",
                version, sysVersion, sign),
                new SubscriberCallBack<List<PrinterAudio>>() {
                    @Override
                    protected void onSuccess(List<PrinterAudio> data) {
                        if (mvpView != null) {
                            mvpView.onGetHistoryMsgResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

    /**
     * 录音文件（audio.voice_url 为本地路径）上传后提交识别结果，回调 onUpdateAudioResultResp(位置, 服务器记录)
     */
    public void onUpdateAudio(final int position, final PrinterAudio audio) {
        // The recording's local path in voice_url is uploaded alone under "yjh/android/voice".
        addSubscription(QiNiuUploadTask.upload(Collections.singletonList(audio.voice_url), "yjh/android/voice", null),
                new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An upload failure is reported the same way as a failed recognition save.
                        onIdentifyError();
                    }

                    @Override
                    public void onNext(List<String> urls) {
                        // The position is carried through so the view can update the row that
                        // started the upload.
                        onSaveAudio(position, urls.get(0), audio);
                    }
                });
    }

    /**
     * Saves the uploaded recording with its duration and recognised text, signing the same values
     * through getPostSign.
     */
    private void onSaveAudio(final int position, String voice_url, PrinterAudio audio) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("voice_url", voice_url);
        params.put("voice_duration", audio.voice_duration);
        params.put("voice_content", audio.voice_content);
        params.put("type", VOICE_TYPE);
        params.put("appid", APP_ID);
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        params.put("reg_app_version", version);
        params.put("reg_sys_version", sysVersion);
        params.put("token", token);
        // The map's values match the arguments of the call below, so the sign covers what is sent.
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        addSubscription(AppClient.getApiService().onUpdateAudioResult(user_id, voice_url, audio.voice_duration, audio.voice_content,
                VOICE_TYPE, APP_ID, timestamp, "1", version, sysVersion, token, sign),
                new SubscriberCallBack<PrinterAudio>() {
                    @Override
                    protected void onSuccess(PrinterAudio data) {
                        // A success with no record counts as a failed save.
                        if (data == null) {
                            onIdentifyError();
                            return;
                        }
                        if (mvpView != null) {
                            mvpView.onUpdateAudioResultResp(position, data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        onIdentifyError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onIdentifyError();
                    }
                });
    }

    /**
     * The one failure path for the upload-and-save chain: upload error, empty result, server
     * failure and transport error all end here.
     */
    private void onIdentifyError() {
        if (mvpView != null) {
            mvpView.onIdentifyError();
        }
    }

    /**
     * Deletes a record by id. Both callbacks are empty, so the view is never told the result.
     */
    public void onDeleteAudioPrinter(String id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // The sign is built from the user id, the record id, the app id, timestamp, "1" and both
        // versions.
        String sign = MD5Utils.md5(user_id + id + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onDeleteAudioPrinter(user_id, id, APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    /**
     * Replaces a record's recognised text. As with delete, the result is not reported to the view.
     */
    public void onEditAudioResult(String id, String text) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("id", id);
        params.put("voice_content", text);
        params.put("appid", APP_ID);
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        params.put("reg_app_version", version);
        params.put("reg_sys_version", sysVersion);
        params.put("token", token);
        // The sign covers the record id and the new text along with the usual fields.
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        addSubscription(AppClient.getApiService().onEditAudioResult(user_id, id, text, APP_ID, timestamp, "1", version, sysVersion,
                token, sign),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }
}
