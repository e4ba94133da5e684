/*
 * Backs the print editing screen. It fetches frames, default or saved templates, sticker menus,
 * sticker lists and print content, and it uploads print images and custom sticker images to Qiniu
 * through QiNiuUploadTask. It also saves a new print record or updates an existing one. Most
 * requests sign an MD5 of their arguments joined in order, while the save request signs a
 * parameter map through UserUtils.getPostSign. onGetPhotoZoomIntent stores the crop target in
 * imageCropUri, and getImageCropUri reads it back afterwards. getSourceType is shared with
 * PrinterHistoryListPresenter.
 */
package com.brameno.mdyjh.presenter.print;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.StickerMenu;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;
import com.brameno.mdyjh.printer.SheetPrinter;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterLabelView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 打印编辑页（标签、图文、横幅、图片、文档）：模板、边框、贴纸，打印图上传七牛，保存打印记录
 */
public class PrinterLabelPresenter extends BasePresenter<IPrinterLabelView> {
    /**
     * App id that is sent as the appid argument and joined into every sign in this presenter.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Output location of the most recent crop intent. It is null until onGetPhotoZoomIntent runs
     * and is replaced on every call, so it only ever points at the latest crop target.
     */
    private Uri imageCropUri;

    public PrinterLabelPresenter(IPrinterLabelView mvpView) {
        super(mvpView);
    }

    /**
     * 教师 1，家长 2（与打印数量统计的 user_type 相同）
     */
    static int getSourceType() {
        // A missing role counts as teacher. A null role, or any user_choose_type other than 2 or
        // 3, yields 1; for example, user_choose_type 3 yields 2. The method is package-private so
        // the history presenter sends the same value.
        UserRole role = MDApplication.getInstance().getRoleInfo();
        if (role != null && (role.user_choose_type == 2 || role.user_choose_type == 3)) {
            return 2;
        }
        return 1;
    }

    public void onGetPrinterFrame(int id) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // id is an int, but int + String concatenates, so id 5 gives a sign string that starts
        // with "5" followed by the app id.
        String sign = MD5Utils.md5(id + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterFrame(id, APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<PrinterFrame>() {
                    @Override
                    protected void onSuccess(PrinterFrame data) {
                        if (mvpView != null) {
                            mvpView.onGetPrinterFrameResp(data);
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

    /**
     * 默认模板；type 为纸张（1：28mm，2：53mm），随结果带回
     */
    public void onGetPrinterTemplate(String id, final int type) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // type is part of the sign and is also handed to TemplateCallBack, so the view learns
        // which paper width the templates belong to.
        String sign = MD5Utils.md5(id + type + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterTemplate(id, type, APP_ID, timestamp, "1", version, sysVersion, sign),
                new TemplateCallBack(type));
    }

    /**
     * 历史记录或草稿的内容；纸张不变（0）
     */
    public void onGetPrinterHistoryTemplate(String historyId) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        String sign = MD5Utils.md5(historyId + APP_ID + timestamp + "1" + version + sysVersion);
        // Reuses TemplateCallBack with type 0, which the view receives alongside the saved
        // record's templates.
        addSubscription(AppClient.getApiService().onGetPrinterHistoryTemplate(historyId, APP_ID, timestamp, "1", version, sysVersion, sign),
                new TemplateCallBack(0));
    }

    /**
     * Carries the paper type from the request to the response, because the server's template list
     * is passed to the view unchanged and does not carry it.
     */
    private class TemplateCallBack extends SubscriberCallBack<List<PrinterTemplate>> {
        private final int type;

        TemplateCallBack(int type) {
            this.type = type;
        }

        @Override
        protected void onSuccess(List<PrinterTemplate> data) {
            if (mvpView != null) {
                mvpView.onGetPrinterTemplateResp(data, type);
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
    }

    public void onGetStickerMenu() {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // The sticker menu request has no per-call argument, so its sign covers only the app id,
        // timestamp, device type "1" and the two versions.
        String sign = MD5Utils.md5(APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetStickerMenu(APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<List<StickerMenu>>() {
                    @Override
                    protected void onSuccess(List<StickerMenu> data) {
                        if (mvpView != null) {
                            mvpView.onGetStickerMenuResp(data);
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

    public void onGetStickerList(String stickerId) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // The sign starts with stickerId, so the same ordering rule as the other GET-style
        // requests applies.
        String sign = MD5Utils.md5(stickerId + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetStickerList(stickerId, APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<List<PrinterSticker>>() {
                    @Override
                    protected void onSuccess(List<PrinterSticker> data) {
                        if (mvpView != null) {
                            mvpView.onGetStickerListResp(data);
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

    public void onGetPrinterContent(String id) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        String sign = MD5Utils.md5(id + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterContent(id, APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<PrinterContent>() {
                    @Override
                    protected void onSuccess(PrinterContent data) {
                        if (mvpView != null) {
                            mvpView.onGetPrinterContentResp(data);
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
     * 打印（isSave 为 false）先由已连接的打印机打出打印图，打印完成后上传七牛；保存只上传。
     * 回调 onPrinterImageResp(isSave, 本地路径, 图片地址)；未连接打印机、打印或上传失败回调 onPrinterError
     */
    public void onGetUpdateToken(final boolean isSave, final String path) {
        // Saving skips the printer: Observable.just emits the given path at once. Printing waits
        // for SheetPrinter.print, so the upload only starts after that stage emits a path.
        Observable<String> sheet = isSave ? Observable.just(path) : SheetPrinter.print(path);
        // flatMap uploads whatever path the first stage emits, as a one-element list under the
        // "yjh/android/print" prefix. An error in either stage skips onNext and goes straight to
        // onError.
        addSubscription(sheet.flatMap(printed -> QiNiuUploadTask.upload(Collections.singletonList(printed), "yjh/android/print", null)),
                new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpView != null) {
                            mvpView.onPrinterError(isSave, path);
                        }
                    }

                    @Override
                    public void onNext(List<String> urls) {
                        if (mvpView != null) {
                            // Only the first URL is read, because a single path was uploaded. The
                            // view gets the caller's original path, not the one emitted by the
                            // print stage.
                            mvpView.onPrinterImageResp(isSave, path, urls.get(0));
                        }
                    }
                });
    }

    /**
     * 自定义贴纸图片上传，回调 onEditStickerImageResp(位置, 图片地址)
     */
    public void onUpdateStickerImage(final int position, final String path) {
        // Sticker images are uploaded directly under the "yjh/android/sticker" prefix, with no
        // print step.
        addSubscription(QiNiuUploadTask.upload(Collections.singletonList(path), "yjh/android/sticker", null),
                new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpView != null) {
                            // An upload failure uses the general onError, not onPrinterError, and
                            // the position is not reported.
                            mvpView.onError();
                        }
                    }

                    @Override
                    public void onNext(List<String> urls) {
                        if (mvpView != null) {
                            // position is echoed back so the view can attach the URL to the
                            // sticker the image came from.
                            mvpView.onEditStickerImageResp(position, urls.get(0));
                        }
                    }
                });
    }

    /**
     * 新记录（historyId 为空）保存并回调服务器返回的记录；已有记录更新后回调同一记录
     *
     * @param print_type 内容类别（2 标签，3 图文，4 图片，5 文档，6 横幅，9 图文件）
     * @param type       1 打印，2 保存
     */
    public void onSavePrinter(final String historyId, final int print_type, int type, final int width, final String imageUrl,
                              final int frame, final int format, String json) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        int source_type = getSourceType();

        // The map exists only to compute the sign; the request itself takes the same values as
        // separate arguments. Any field added to or removed from either API call has to be
        // mirrored here to keep the sign covering what is sent.
        HashMap<String, Object> params = new HashMap<>();
        // history_id enters the sign only for an update, and source_type only for a new record.
        // This matches which of the two API calls below is made.
        if (!TextUtils.isEmpty(historyId)) {
            params.put("history_id", historyId);
        }
        params.put("user_id", user_id);
        params.put("print_type", print_type);
        params.put("cover_img_url", imageUrl);
        params.put("type", type);
        params.put("resources_format", format);
        params.put("resources_frame", frame);
        params.put("print_width", width);
        params.put("temp_json", json);
        if (TextUtils.isEmpty(historyId)) {
            params.put("source_type", source_type);
        }
        params.put("appid", APP_ID);
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        params.put("reg_app_version", version);
        params.put("reg_sys_version", sysVersion);
        params.put("token", token);
        // Unlike the concatenated signs of the other methods, this sign also covers the token.
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));

        // One callback serves both branches; the update branch fills in the response data before
        // it reaches onSuccess.
        SubscriberCallBack<PrinterSave> callBack = new SubscriberCallBack<PrinterSave>() {
            @Override
            protected void onSuccess(PrinterSave data) {
                if (mvpView != null) {
                    mvpView.onSavePrinterResp(data);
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
        };
        // A null or empty historyId creates a new record, and the server's PrinterSave is passed
        // on. Otherwise the existing record is updated.
        if (TextUtils.isEmpty(historyId)) {
            addSubscription(AppClient.getApiService().onSavePrinter(user_id, print_type, imageUrl, type, format, frame, width,
                    json, source_type, APP_ID, timestamp, "1", version, sysVersion, token, sign), callBack);
        } else {
            addSubscription(AppClient.getApiService().onUpdatePrinter(historyId, user_id, print_type, imageUrl, type, format, frame,
                    width, json, APP_ID, timestamp, "1", version, sysVersion, token, sign).map(response -> {
                PrinterSave save = new PrinterSave();
                save.history_id = historyId;
                save.print_type = print_type;
                save.cover_img_url = imageUrl;
                save.print_width = width;
                save.resources_format = format;
                save.resources_frame = frame;
                save.create_at = System.currentTimeMillis();
                response.data = save;
                return response;
            }), callBack);
        }
    }

    /**
     * Returns null if onGetPhotoZoomIntent has not been called yet.
     */
    public Uri getImageCropUri() {
        return imageCropUri;
    }

    /**
     * 系统裁剪，结果写到 getImageCropUri()
     */
    public Intent onGetPhotoZoomIntent(Uri uri, int width, int height) {
        // The timestamp in the file name gives each crop its own file in the external cache
        // directory.
        File file = new File(MDApplication.getInstance().getExternalCacheDir(), "crop_" + SystemUtils.getTimestamp() + ".jpg");
        imageCropUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop activity read the source uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Aspect and output both use width and height. For example, 300 by 200 asks for a 3:2 crop
        // delivered at 300 by 200 pixels.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT file instead of
        // being returned inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }
}
