package com.brameno.mdyjh.presenter;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Uptoken;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * The upload step of the class, child and print screens: a Qiniu upload token, then the local files
 * put one after another under dir/<user_id>_<timestamp>_<n>.<ext>. The result holds the CDN address
 * of each path, in the same order; an empty path or one that is already a web address comes back as
 * it is. A missing token or a failed put ends the stream with an error.
 */
public final class QiNiuUploadTask {
    public static final String CDN_URL = "https://cdn.mdedutech.com/";

    public interface OnProgress {
        /** percent 0-1 of the file at order */
        void onProgress(int order, double percent);
    }

    private QiNiuUploadTask() {
    }

    public static Observable<String> getToken() {
        String appid = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        return AppClient.getApiService().onGetQiNiuToken(appid, timestamp, device_type, MD5Utils.md5(appid + timestamp + device_type))
                .flatMap((ResultResponse<Uptoken> response) -> {
                    if (response == null || response.code != 200 || response.data == null
                            || TextUtils.isEmpty(response.data.uptoken)) {
                        return Observable.<String>error(new IllegalStateException("no upload token"));
                    }
                    return Observable.just(response.data.uptoken);
                });
    }

    public static Observable<List<String>> upload(List<String> paths, String dir, OnProgress progress) {
        return getToken().flatMap(token -> upload(token, paths, dir, progress));
    }

    /**
     * Uploads the file at each post's resource_url, and puts its CDN address there.
     */
    public static Observable<List<TimeLinePost>> uploadPosts(List<TimeLinePost> posts, String dir) {
        List<String> paths = new ArrayList<>();
        for (TimeLinePost post : posts) {
            paths.add(post.resource_url);
        }
        return upload(paths, dir, null).map(urls -> {
            for (int i = 0; i < posts.size(); i++) {
                posts.get(i).resource_url = urls.get(i);
            }
            return posts;
        });
    }

    public static Observable<List<String>> upload(String token, List<String> paths, String dir, OnProgress progress) {
        return Observable.unsafeCreate(subscriber ->
                put(new UploadManager(), token, paths, new ArrayList<>(), dir, progress, subscriber));
    }

    private static void put(UploadManager manager, String token, List<String> paths, List<String> urls, String dir,
                            OnProgress progress, Subscriber<? super List<String>> subscriber) {
        final int order = urls.size();
        if (paths == null || order >= paths.size()) {
            subscriber.onNext(urls);
            subscriber.onCompleted();
            return;
        }
        final String path = paths.get(order);
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            urls.add(path);
            put(manager, token, paths, urls, dir, progress, subscriber);
            return;
        }
        String extname = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
        String key = String.format("%s/%s_%s_%d.%s", dir, MDApplication.getInstance().getUserInfo().user_id,
                SystemUtils.getTimestamp(), order, extname);
        manager.put(path, key, token, (resKey, info, res) -> {
            if (info == null || !info.isOK()) {
                subscriber.onError(new IllegalStateException("upload failed: " + path));
                return;
            }
            urls.add(CDN_URL + resKey);
            put(manager, token, paths, urls, dir, progress, subscriber);
        }, new UploadOptions(null, null, false, (k, percent) -> {
            if (progress != null) progress.onProgress(order, percent);
        }, null));
    }
}
