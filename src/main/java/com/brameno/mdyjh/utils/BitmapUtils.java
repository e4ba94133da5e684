/*
 * Static bitmap helpers with no shared mutable state. They cover downloading and decoding an image
 * through the app's API client and compressing to JPEG under a byte cap. They also write bitmaps
 * to external storage and ask the media scanner to index them. Others append image-processing
 * steps to URLs, build Glide RequestOptions for rounded or placeholder images, and render Views or
 * a WebView into bitmaps. Each save method returns the written path, or an empty string on
 * IOException; that path can then go to updateAlbum.
 */
package com.brameno.mdyjh.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.network.AppClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BitmapUtils {
    /**
     * Shared placeholder options: the same image shows while loading and on error, scaled with
     * centerInside.
     */
    private static RequestOptions default_head = new RequestOptions()
            .placeholder(R.mipmap.mdyjh_mrtx0)
            .error(R.mipmap.mdyjh_mrtx0)
            .centerInside();
    private static RequestOptions default_cover = new RequestOptions()
            .placeholder(R.mipmap.default_cover_grey)
            .error(R.mipmap.default_cover_grey)
            .centerInside();

    /**
     * Byte cap for bmpToByteArray: 30720 = 30 × 1024.
     */
    private static final int THUMB_MAX_SIZE = 30720; //30k

    /**
     * Decoding runs inside map on the io scheduler, so both the network read and the decode stay
     * off the main thread, and the subscriber is called on the main thread. decodeStream returns
     * null for data it cannot decode, and onNext then receives that null.
     */
    public static void downloadImage(final String image_url, Subscriber<Bitmap> subscriber) {
        AppClient.getApiService().downloadFileFromNet(image_url)
                .map(responseBody -> BitmapFactory.decodeStream(responseBody.byteStream()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //压缩图片到30k以内
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        if (bmp == null) {
            // A null bitmap yields null rather than an empty array.
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        int size = output.size();
        // Quality starts at 100 and drops by a step sized to the last output: 30 above 307200
        // bytes (300 KB), 20 above 153600 (150 KB), else 10. For example, 400 KB at quality 100
        // moves to 70; if that gives 120 KB, it moves to 60, then 50, and so on until the output
        // is within the cap. Once quality reaches 0 the loop ends even if the output is still
        // above 30 KB.
        while (size > THUMB_MAX_SIZE && quality > 0) {
            if (size > 307200) {
                quality = quality - 30;
            } else if (size > 153600) {
                quality = quality - 20;
            } else {
                quality = quality - 10;
            }
            // 质量不能低于0
            if (quality < 0) {
                quality = 0;
            }
            // reset discards the previous attempt, so size measures only the new encoding.
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            size = output.size();
        }

        // Recycling happens after the last compress; when needRecycle is true the caller must not
        // use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        return output.toByteArray();
    }

    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        try {
            String str_name = SystemUtils.getTimestamp();
            // The leading slash does not make the child absolute: File joins it under the storage
            // directory, and the name comes from SystemUtils.getTimestamp.
            File file = new File(Environment.getExternalStorageDirectory(), "/" + str_name + ".jpg");
            // try-with-resources closes the stream even if compress or flush throws, and the
            // IOException still reaches the outer catch.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String saveCachePNGBitmap(String url, Bitmap b) {
        try {
            String file = url.substring(url.lastIndexOf("/") + 1);
            File dirFile = new File(Environment.getExternalStorageDirectory(), "/mdyjh/frame");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file1 = new File(Environment.getExternalStorageDirectory(), "/mdyjh/frame/" + file);
            try (FileOutputStream fos = new FileOutputStream(file1)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            return file1.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String saveCacheBitmap(Bitmap b) {
        try {
            String str_name = SystemUtils.getTimestamp();
            File dirFile = new File(Environment.getExternalStorageDirectory(), "/mdyjh/images");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Same as saveBitmap, but under mdyjh/images, creating that folder first.
            File file = new File(Environment.getExternalStorageDirectory(), "/mdyjh/images/" + str_name + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String savePNGBitmap(Bitmap b) {
        try {
            String str_name = SystemUtils.getTimestamp();
            File file = new File(Environment.getExternalStorageDirectory(), "/" + str_name + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100 here.
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so gallery apps list
     * it; the File overload below does the same from a File.
     */
    public static void updateAlbum(Context context, String fileName) {
        // 通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));
    }

    public static void updateAlbum(Context context, File file) {
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static String addZoomImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // indexOf greater than 0 means the url already has a query, so the fixed suffix is chained
        // with "/"; otherwise "?" starts the query. For example, "h/a.jpg" becomes
        // "h/a.jpg?imageMogr2/...", and "h/a.jpg?x" becomes "h/a.jpg?x/imageMogr2/...". An empty
        // or null url gives "".
        if (url.indexOf("?") > 0) {
            return url + "/imageMogr2/auto-orient/thumbnail/!50p/blur/1x0/quality/75";
        }
        return url + "?imageMogr2/auto-orient/thumbnail/!50p/blur/1x0/quality/75";
    }

    public static String rotateImage(String url, int deg) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.indexOf("?") > 0) {
            // Same joining rule with deg appended as given, e.g. rotateImage("h/a.jpg", 90) gives
            // "h/a.jpg?imageMogr2/rotate/90".
            return url + "/imageMogr2/rotate/" + deg;
        }
        return url + "?imageMogr2/rotate/" + deg;
    }


    public static RequestOptions getRoundOption(int radius) {
        // radius is in dp and converted to pixels by DensityUtils.dip2px. bitmapTransform makes
        // rounding the only transformation, whereas getCenterRoundOption center-crops first and
        // then rounds.
        return RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(radius)));
    }

    public static RequestOptions getRoundDefaultOption(int radius) {
        return RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(radius)));
    }

    public static RequestOptions getCenterRoundOption(int radius) {
        return new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dip2px(radius)));
    }

    public static RequestOptions getDefaultHead() {
        return default_head;
    }

    public static String compressBitmap(String bitmap_path, int w, int h) {
        // 压缩图片 通过Options设置
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds =true;// 只解码尺寸
        BitmapFactory.decodeFile(bitmap_path, options);
        // 拿到压缩倍数
        options.inSampleSize=2;
        options.inJustDecodeBounds =false;
        Bitmap b = BitmapFactory.decodeFile(bitmap_path, options);
        if (b == null) {
            return "";
        }

        int width = b.getWidth();
        int height = b.getHeight();
        Matrix m = new Matrix();
        // Scales to fit within w×h while keeping the aspect ratio: the width limit is applied
        // first, then the scale is reduced if the height would still overflow. For example,
        // 2000×1500 into 1080×1080 gives sWidth 0.54; 1500 × 0.54 = 810 ≤ 1080, so the result is
        // 1080×810. A bitmap already within both limits keeps the identity matrix and is saved
        // unscaled.
        if (width > w || height > h) {
            // 宽度未超出时从原尺寸开始，再按高度限制缩放
            float sWidth = 1;
            if (width > w){
                sWidth  = w / ((float)width);
            }

            if ((float)height  * sWidth  >  (float) h)
                sWidth  =  (float) h / (float) height;

            m.postScale(sWidth, sWidth);
        }
        // Saving through saveBitmap means the result is a JPEG path in the storage root, or an
        // empty string on failure.
        return saveBitmap(Bitmap.createBitmap(b, 0, 0, width, height, m, true));
    }

    // 截图
    public static Bitmap getViewBitmap(View v) {
        if (v != null) {
            Bitmap screenshot;
            // Uses the view's current laid-out size, so the view must already be measured and laid
            // out; a zero width or height makes createBitmap throw IllegalArgumentException.
            screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas();
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            c.setBitmap(screenshot);
            v.draw(c);
            return screenshot;
        }
        return null;
    }

    public static Bitmap getViewBitmap(View v, int height) {
        if (v != null) {
            Bitmap screenshot;
            screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas();
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            c.setBitmap(screenshot);
            v.draw(c);
            // Crops a band of the given height from the vertical middle. (v.getHeight() - height)
            // / 2 is integer division done before Math.ceil, so a 1001-tall view with height 400
            // starts at y = 300. height must not exceed the view's height, or createBitmap throws.
            return Bitmap.createBitmap(screenshot, 0, (int) Math.ceil((v.getHeight() - height) / 2), v.getWidth(), height);
        }

        return null;
    }

    public static Bitmap getBitmapWebView(WebView webView) {
        try {
            float scale = webView.getScale(); // 页面的缩放因子
            // Height is content height times the zoom scale, rounded to nearest by adding 0.5
            // before truncating, e.g. 2000 × 1.5 gives 3000. A tall page can exhaust memory, in
            // which case null is returned.
            Bitmap bmp = Bitmap.createBitmap(webView.getWidth(),
                    (int) (webView.getContentHeight() * scale + 0.5), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            webView.draw(canvas);// 将 WebView 内容画在 Canvas 中
            return bmp;
        } catch (OutOfMemoryError er) {
            return null;
        }
    }


    /**
     * 根据View获取Bitmap
     */
    public static Bitmap getView55Bitmap(Context context, View view) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Output is a fixed 384 px wide and keeps the view's aspect ratio. For a 768×1000 view,
        // rate is 1000/768, nw is 0.5 and nh is ceil(500.0) = 500. The bitmap is then 384×498, 2
        // px shorter than nh, and the matrix scales the view by 0.5 so it draws 384 wide.
        float rate = 1f * view.getHeight() / view.getWidth() * 1f;
        float nw = 1f * 384 / view.getWidth() * 1f;
        float nh = (float) Math.ceil(384 * rate);
        Bitmap returnedBitmap = Bitmap.createBitmap(384, (int) (nh - 2f), Bitmap.Config.ARGB_8888);
        //生成画布，画布作用于bitmap
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix matrix = new Matrix();
        matrix.postScale(nw, nw);
        canvas.setMatrix(matrix);
        canvas.drawRect(0, 0, 384f, nh, mPaint);
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * 获取九宫格drawable
     */
    public static Drawable getNinePatchDrawable(Bitmap bitmap, Context context) {
        // getNinePatchChunk is set only for bitmaps decoded from compiled nine-patch resources; a
        // bitmap without one fails the check and becomes a plain BitmapDrawable. The empty Rect
        // gives the nine-patch zero padding.
        byte[] chunk = bitmap.getNinePatchChunk();
        boolean result = NinePatch.isNinePatchChunk(chunk);
        if (result) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        } else {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }
}
