/*
 * Handles sheet printing: the sheet list, one sheet's details, a saved record's content, printing
 * or uploading the sheet image, and saving the print record. The three fetches share
 * onRequestError for every failure. onGetUpdateToken either prints and then uploads, or only
 * uploads, and reports the address. onSavePrinter picks a create or update endpoint by whether
 * historyId is set. For updates it builds the returned record itself, so the view receives a
 * PrinterSave either way.
 */
package com.brameno.mdyjh.presenter.print;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.print.PrinterExcelInfo;
import com.brameno.mdyjh.model.print.PrinterExcelList;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;
import com.brameno.mdyjh.printer.SheetPrinter;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterExcelView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 表格打印：表格列表、表格详情、历史内容，表格图上传七牛，保存打印记录
 */
public class PrinterExcelPresenter extends BasePresenter<IPrinterExcelView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public PrinterExcelPresenter(IPrinterExcelView mvpView) {
        super(mvpView);
    }

    public void onGetPrinterExcelList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // This sign uses only the user id and the fixed request fields.
        String sign = MD5Utils.md5(user_id + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterExcelList(user_id, APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<List<PrinterExcelList>>() {
                    @Override
                    protected void onSuccess(List<PrinterExcelList> data) {
                        if (mvpView != null) {
                            mvpView.onGetPrinterExcelListResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        onRequestError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onRequestError();
                    }
                });
    }

    public void onGetPrinterExcelInfo(String table_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // Here table_id comes before the user id, both in the sign and in the request.
        String sign = MD5Utils.md5(table_id + user_id + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterExcelInfo(table_id, user_id, APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<PrinterExcelInfo>() {
                    @Override
                    protected void onSuccess(PrinterExcelInfo data) {
                        if (mvpView != null) {
                            mvpView.onGetPrinterExcelInfoResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        onRequestError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onRequestError();
                    }
                });
    }

    /**
     * Loads a saved record's content by its history id. No user id is sent or signed.
     */
    public void onGetPrinterHistoryTemplate(String historyId) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        String sign = MD5Utils.md5(historyId + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterHistoryTemplate(historyId, APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<List<PrinterTemplate>>() {
                    @Override
                    protected void onSuccess(List<PrinterTemplate> data) {
                        if (mvpView != null) {
                            // The saved content goes to the same onGetPrinterTemplateResp the view
                            // uses for templates.
                            mvpView.onGetPrinterTemplateResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        onRequestError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onRequestError();
                    }
                });
    }

    /**
     * The shared failure path for the fetches and the save. The view gets no detail.
     */
    private void onRequestError() {
        if (mvpView != null) {
            mvpView.onError();
        }
    }

    /**
     * 打印（isSave 为 false）先由已连接的打印机打出表格图，打印完成后上传七牛；保存只上传。
     * 回调 onPrinterImageResp(isSave, 本地路径, 图片地址)；未连接打印机、打印或上传失败回调 onPrinterError
     */
    public void onGetUpdateToken(final boolean isSave, final String path) {
        // In save mode the path is emitted as it is. In print mode SheetPrinter.print emits it
        // only after printing, so the upload waits for the printer.
        Observable<String> sheet = isSave ? Observable.just(path) : SheetPrinter.print(path);
        // flatMap uploads whichever path is emitted, so printing and uploading run as one
        // subscription.
        addSubscription(sheet.flatMap(printed -> QiNiuUploadTask.upload(Collections.singletonList(printed), "yjh/android/print", null)),
                new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpView != null) {
                            // A printing error and an upload error both land here with the
                            // original mode and path, and the view cannot tell them apart.
                            mvpView.onPrinterError(isSave, path);
                        }
                    }

                    @Override
                    public void onNext(List<String> urls) {
                        if (mvpView != null) {
                            // The view gets the local path it passed in, along with the first and
                            // only uploaded address.
                            mvpView.onPrinterImageResp(isSave, path, urls.get(0));
                        }
                    }
                });
    }

    /**
     * 新记录（historyId 为空）保存并回调服务器返回的记录；已有记录更新后回调同一记录
     *
     * @param print_type 7 键值表，8 网格表
     * @param type       1 打印，2 保存
     */
    public void onSavePrinter(final String historyId, final int print_type, int type, final int width, final String cover,
                              final int row_num, final int col_num, final String title, final String image_url, String json) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // source_type is read from PrinterLabelPresenter and used only when creating a record.
        int source_type = PrinterLabelPresenter.getSourceType();

        HashMap<String, Object> params = new HashMap<>();
        // history_id goes into the map only for an update and source_type only for a new record.
        // This matches which of the two endpoints is called, so the sign covers exactly the sent
        // fields.
        if (!TextUtils.isEmpty(historyId)) {
            params.put("history_id", historyId);
        }
        params.put("user_id", user_id);
        params.put("print_type", print_type);
        params.put("cover_img_url", cover);
        params.put("type", type);
        params.put("row_num", row_num);
        params.put("col_num", col_num);
        params.put("print_width", width);
        params.put("title", title);
        params.put("image_url", image_url);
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
        // One sign serves both endpoints because the map was built with the matching optional key.
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));

        // One callback serves both branches. The update branch first swaps in a locally built
        // PrinterSave, so onSuccess gets the same type from either endpoint.
        SubscriberCallBack<PrinterSave> callBack = new SubscriberCallBack<PrinterSave>() {
            @Override
            protected void onSuccess(PrinterSave data) {
                if (mvpView != null) {
                    mvpView.onSavePrinterResp(data);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                onRequestError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onRequestError();
            }
        };
        // An empty or null historyId creates a new record; otherwise the existing one is updated.
        if (TextUtils.isEmpty(historyId)) {
            addSubscription(AppClient.getApiService().onSaveExcelPrinter(user_id, print_type, cover, type, row_num, col_num, width,
                    title, image_url, json, source_type, APP_ID, timestamp, "1", version, sysVersion, token, sign), callBack);
        } else {
            addSubscription(AppClient.getApiService().onUpdateExcelPrinter(historyId, user_id, print_type, cover, type, row_num,
                    col_num, width, title, image_url, json, APP_ID, timestamp, "1", version, sysVersion, token, sign).map(response -> {
                PrinterSave save = new PrinterSave();
                save.history_id = historyId;
                save.print_type = print_type;
                save.cover_img_url = cover;
                save.print_width = width;
                save.row_num = row_num;
                save.col_num = col_num;
                save.title = title;
                save.image_url = image_url;
                save.create_at = System.currentTimeMillis();
                // Whatever data the update endpoint returned is replaced before the callback sees
                // it.
                response.data = save;
                return response;
            }), callBack);
        }
    }
}
