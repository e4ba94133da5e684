package com.brameno.mdyjh.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brameno.mdyjh.network.AppClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Files on the device: downloads, the app's folders, and media facts.
 */
public class FileUtils {

    /**
     * Downloads a file. The body is read on an IO thread, and handed to the subscriber on the main
     * thread as an in-memory stream.
     */
    public static void downloadFile(String url, Subscriber<InputStream> subscriber) {
        AppClient.getApiService().downloadFileFromNet(url)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    try {
                        return (InputStream) new ByteArrayInputStream(body.bytes());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Saves the stream under the external storage root, at relPath (e.g. "/mdyjh/file/a.pdf");
     * null when it could not be written.
     */
    public static File saveFile(String relPath, InputStream inputStream) {
        return writeFile(new File(Environment.getExternalStorageDirectory(), relPath), inputStream);
    }

    /**
     * Saves the stream in the public Download folder; null when it could not be written.
     */
    public static File saveDownloadFile(String fileName, InputStream inputStream) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return writeFile(new File(dir, fileName), inputStream);
    }

    private static File writeFile(File file, InputStream inputStream) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            file.delete();
            return null;
        }
    }

    /**
     * Deletes the folder and all it holds.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * The folder of the images made for the printers.
     */
    public static String getImageDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "mdyjh/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The folder of the voice recordings.
     */
    public static File getAppRecordDir(Context context) {
        File dir = context.getExternalFilesDir("record");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "record");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A local video's or recording's length in seconds; 0 when unknown.
     */
    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
    }

    /**
     * The file path a file or media content URI stands for; null when it has none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                LogUtils.e(e.getMessage());
            }
        }
        return null;
    }
}
