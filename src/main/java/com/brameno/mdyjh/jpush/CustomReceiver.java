/*
 * Receives JPush broadcasts, turns custom messages that carry a push_type key into system
 * notifications, and only logs every other action. Gson parses the message JSON into PushMessage.
 * If the push_open preference is off, nothing is shown. Otherwise any cover image is fetched with
 * Glide before the notification is posted. Tapping the notification sends a broadcast to
 * NotificationOpenReceiver carrying the message as JSON again, and the TYPE_ constants here are
 * the push_type values that receiver dispatches on.
 */
package com.brameno.mdyjh.jpush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.push.PushMessage;
import com.brameno.mdyjh.utils.LogUtils;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;

import java.util.Random;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    /**
     * Values of push_type that NotificationOpenReceiver compares against to choose a screen, so
     * each number must stay in step with that receiver's branches.
     */
    public static final int TYPE_SHARE_WEB = 1;//分享网址
    public static final int TYPE_WEB = 2;//网络网址
    public static final int TYPE_TRAIN = 3;//研修项目
    public static final int TYPE_EXPERT_LIST = 4;//专家列表
    public static final int TYPE_EXPERT_DES = 5;//专家课程详情
    public static final int TYPE_PUBLIC_LIST = 6;//公开课列表
    public static final int TYPE_PUBLIC = 7;//公开课详情
    public static final int TYPE_SHOP = 8;//商品详情
    public static final int TYPE_DOREMI_HOME = 9;//首页
    public static final int TYPE_DOREMI_LIST = 10;//资讯
    public static final int TYPE_DOREMI_DESC = 11;//订阅
    public static final int TYPE_NONE = 12;//无跳转
    public static final int TYPE_TEACH = 13;//教学大赛，视频回放
    public static final int TYPE_MEETING = 14;//云课堂，视频回放
    public static final int TYPE_LIVING = 15;//教学大赛，直播课
    public static final int TYPE_TOPIC = 16;//专题研修视频
    public static final int TYPE_LIVE_ACTIVITY = 17;//专题活动
    public static final int TYPE_LIVE_ACTIVITY_LIST = 18;//专题活动列表

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including malformed message JSON, is caught and logged here so a bad push
        // does not escape the receiver.
        try {
            Bundle bundle = intent.getExtras();
            // Broadcasts without extras are dropped, even for actions that would only be logged.
            if (bundle == null) return;
            Log.i("极光推送-", "处理接到的消息 CustomReceiver onReceive----" + intent.getAction());
            ////云端token注册成功
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                ////自定义消息
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                String jsonStr = bundle.getString("cn.jpush.android.MESSAGE");
                // Parsed only to test for push_type; messages without that key are silently
                // ignored, and invalid JSON throws into the catch below.
                JSONObject jsonObject = new JSONObject(jsonStr);
                if(jsonObject.has("push_type")){
                    // The raw string is passed on rather than the JSONObject, so Gson can map it
                    // straight onto the model.
                    handleCustomMessage(context, jsonStr);
                }
                ////通知
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.d(TAG + " [MyReceiver] 接收到通知，通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                //用户点击了通知
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.d(TAG + " [MyReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.d(TAG + " [MyReceiver] 用户收到富媒体 RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing extra reads as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.w(TAG + " [MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.d(TAG + " [MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtils.e(TAG + " [MyReceiver] onReceive - error", e);
        }
    }

    private void handleCustomMessage(Context context, String jsonStr){
        Gson gson = new Gson();
        // Gson fills fields whose names match JSON keys and ignores keys with no matching field.
        PushMessage model = gson.fromJson(jsonStr, PushMessage.class);
        // The preference defaults to true, so an unset preference still allows notifications.
        if(!SharedPreferencesMgr.getBoolean("push_open", true)) return;
        if(model == null) return;
        // A null or empty cover URL skips the image load, and a text-only notification is posted
        // at once.
        if(TextUtils.isEmpty(model.cover_img_url)){
            showNotification(context, model, null);
        }else{
            loadCoverImage(context, model);
        }
    }

    @SuppressLint("CheckResult")
    private void loadCoverImage(final Context context, final PushMessage model){
        // Glide loads asynchronously, so the notification is posted from a callback after
        // onReceive has returned; both success and failure end in showNotification, so an image
        // error still shows the text.
        Glide.with(context).asBitmap().load(model.cover_img_url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                showNotification(context, model, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                showNotification(context, model, null);
            }
        });
    }

    private void showNotification(final Context context, final PushMessage model, Bitmap resource){
        // An explicit broadcast rather than an activity intent, so the open receiver decides at
        // tap time where to navigate.
        Intent intent = new Intent(context, NotificationOpenReceiver.class);
        intent.setAction("com.brameno.mdyjh.notification.open");
        intent.putExtra("jpush", true);
        intent.putExtra("message", new Gson().toJson(model));
        // A random request code gives each notification its own PendingIntent; with a fixed code,
        // FLAG_UPDATE_CURRENT would overwrite the message extra of earlier notifications that are
        // still visible.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Casting the millisecond clock to int keeps its low 32 bits; messages posted in different
        // milliseconds therefore get separate ids and do not replace one another.
        int messageId = (int) System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context); // 设置相关参数
        builder.setContentTitle(model.title)
                .setContentText(model.content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.md_yjh)
                .setChannelId("yjh_push_channel")
                .setPriority(Notification.PRIORITY_MAX);
        // Set only when the cover loaded; otherwise only the small app icon appears.
        if(resource != null) builder.setLargeIcon(resource);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null) {
            // From Android O a notification needs its channel to exist, and the id must match
            // setChannelId above; re-creating an existing channel does not reset the user's
            // settings for it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                NotificationChannel channel = new NotificationChannel("yjh_push_channel", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(messageId, builder.build());
        }
    }
}
