package com.brameno.mdyjh.presenter.timeline;

import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Uploads the files of timeline posts: the picture (type 1), or the video and its cover (type 2);
 * each post then holds CDN addresses.
 */
final class TimeLineUpload {
    private static final String DIR = "yjh/android/space";

    private TimeLineUpload() {
    }

    static Observable<List<TimeLinePost>> upload(String token, final List<TimeLinePost> list) {
        List<String> paths = new ArrayList<>();
        for (TimeLinePost post : list) {
            paths.add(post.resource_url);
            paths.add(post.type == 2 ? post.cover_img_url : "");
        }
        Observable<List<String>> urls = token == null ? QiNiuUploadTask.upload(paths, DIR, null)
                : QiNiuUploadTask.upload(token, paths, DIR, null);
        return urls.map(result -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).resource_url = result.get(2 * i);
                if (list.get(i).type == 2) {
                    list.get(i).cover_img_url = result.get(2 * i + 1);
                }
            }
            return list;
        });
    }

    /**
     * The cover of a post: its first picture, or the cover of its first video.
     */
    static String getCover(List<TimeLinePost> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        TimeLinePost first = list.get(0);
        return first.type == 2 ? first.cover_img_url : first.resource_url;
    }
}
