/*
 * Handles taps on the notifications built by CustomReceiver and rebuilds the PushMessage from the
 * message extra. While the app process is running, it maps push_type to a screen intent and starts
 * that screen. For some types resources_info is used directly as a URL, and for others it is
 * parsed as JSON holding ids. It then reports the message id through UserUtils.onGetPushDetails.
 * When the process is not running, it launches the package's launcher activity instead and passes
 * the raw JSON along.
 */
package com.brameno.mdyjh.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.brameno.mdyjh.model.push.PushMessage;
import com.brameno.mdyjh.model.push.PushMsgExpert;
import com.brameno.mdyjh.model.push.PushMsgExpertList;
import com.brameno.mdyjh.model.push.PushMsgHomeRes;
import com.brameno.mdyjh.model.push.PushMsgTrain;
import com.brameno.mdyjh.ui.activity.StartActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallCourseActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesActivity;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;
import com.brameno.mdyjh.ui.activity.open.OpenCourseActivity;
import com.brameno.mdyjh.ui.activity.open.OpenCourseSeriesActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.train.TrainDetailActivity;
import com.brameno.mdyjh.ui.activity.webview.WebTestActivity;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;

public class NotificationOpenReceiver extends BroadcastReceiver {
    
    private static final String TAG = "JPushReceiverOpen";
    
    @Override
    public void onReceive(final Context context, Intent intent) {
        // A null intent is ignored.
        if(intent == null) return;
        String jsonMsg = intent.getStringExtra("message");
        Gson gson = new Gson();
        PushMessage model = gson.fromJson(jsonMsg, PushMessage.class);
        // This checks whether the process is running, not whether it is in the foreground; that is
        // decided separately below.
        if (SystemUtils.isAppRunning(context, context.getPackageName())) {
            Intent display = null;
            // Share pushes use resources_info as the page URL, passing it twice along with cover,
            // title and content.
            if(model.push_type == CustomReceiver.TYPE_SHARE_WEB){//分享网页
                display = WebTestActivity.newIntent(context, model.resources_info, model.resources_info,
                        model.cover_img_url, model.title, model.content);
            }else if(model.push_type == CustomReceiver.TYPE_WEB){//浏览网页
                // A plain web push passes only the URL.
                display = WebTestActivity.newIntent(context, model.resources_info);
            }else if(model.push_type == CustomReceiver.TYPE_TRAIN){//研修项目
                // For structured types, resources_info holds nested JSON text that Gson parses
                // into a small id holder; a null result leaves display null and no screen opens.
                PushMsgTrain trainInfo = gson.fromJson(model.resources_info, PushMsgTrain.class);
                if(trainInfo != null){
                    display = TrainDetailActivity.newIntent(context, -1, String.valueOf(trainInfo.training_id));
                }
            }else if(model.push_type == CustomReceiver.TYPE_EXPERT_LIST){//专家列表
                PushMsgExpertList expertList = gson.fromJson(model.resources_info, PushMsgExpertList.class);
                if(expertList != null){
                    display = ExpertHallSeriesActivity.newIntent(context, String.valueOf(expertList.expert_id));
                }
            }else if(model.push_type == CustomReceiver.TYPE_EXPERT_DES){//专家课程详情
                PushMsgExpert expert = gson.fromJson(model.resources_info, PushMsgExpert.class);
                if(expert != null){
                    display = ExpertHallCourseActivity.newIntent(context, String.valueOf(expert.expert_id), String.valueOf(expert.course_id), "");
                }
            }else if(model.push_type == CustomReceiver.TYPE_PUBLIC_LIST){//公开课列表
                // Public course lists reuse the expert-list holder and read only expert_id.
                PushMsgExpertList expertList = gson.fromJson(model.resources_info, PushMsgExpertList.class);
                if(expertList != null){
                    display = OpenCourseSeriesActivity.newIntent(context, String.valueOf(expertList.expert_id));
                }
            }else if(model.push_type == CustomReceiver.TYPE_PUBLIC){//公开课详情
                PushMsgExpert expert = gson.fromJson(model.resources_info, PushMsgExpert.class);
                if(expert != null){
                    display = OpenCourseActivity.newIntent(context, String.valueOf(expert.expert_id), String.valueOf(expert.course_id), "");
                }
            }else if(model.push_type == CustomReceiver.TYPE_SHOP){//商品详情
                // Shop pushes open the same web screen with the same arguments as share pushes.
                display = WebTestActivity.newIntent(context, model.resources_info, model.resources_info,
                        model.cover_img_url, model.title, model.content);
            }else if(model.push_type == CustomReceiver.TYPE_DOREMI_HOME){//首页
            }else if(model.push_type == CustomReceiver.TYPE_DOREMI_LIST){//资讯
            }else if(model.push_type == CustomReceiver.TYPE_DOREMI_DESC){//订阅
            }else if(model.push_type == CustomReceiver.TYPE_NONE){//none
                // Returns before the report below, unlike the empty branches above.
                return;
            }else if (model.push_type == CustomReceiver.TYPE_TEACH) {//教学大赛，视频回放
                PushMsgHomeRes feed = gson.fromJson(model.resources_info, PushMsgHomeRes.class);
                if (feed != null){
                    display = TeachMaterialVideoActivity.newIntent(context, String.valueOf(feed.feed_id),"", feed.video_url);
                }
            }else if (model.push_type == CustomReceiver.TYPE_MEETING) {
                // Meeting replays open the same video screen as teaching replays, with an empty
                // second argument.
                PushMsgHomeRes feed = gson.fromJson(model.resources_info, PushMsgHomeRes.class);
                if (feed != null){
                    display = TeachMaterialVideoActivity.newIntent(context, String.valueOf(feed.feed_id),"", feed.video_url);
                }
            }else if(model.push_type == CustomReceiver.TYPE_LIVING){//教学大赛，直播课
                PushMsgHomeRes feed = gson.fromJson(model.resources_info, PushMsgHomeRes.class);
                if(feed != null){
                    display = LivePlayerActivity.newIntent(context, String.valueOf(feed.feed_id));
                }
            }
            // Unknown push_type values also arrive here with display null and open nothing.
            if(display != null){
                // From the background, the start screen is stacked beneath the target, so pressing
                // back from the target lands inside the app instead of leaving it.
                if(SystemUtils.isInBackground(context)){
                    Intent start = new Intent(context, StartActivity.class);
                    start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivities(new Intent[]{start, display});
                }else{
                    // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK.
                    display.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(display);
                }
            }
            UserUtils.onGetPushDetails(model.id, null);
        } else {
            // Null for a package without a launcher activity; in that case the tap does nothing.
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if(launcher != null){
                // RESET_TASK_IF_NEEDED brings an existing task forward as if it were launched from
                // the home screen.
                launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                // The unparsed JSON is forwarded, nested in a Bundle under push_open, and no
                // message id is reported on this path.
                bundle.putString("push_message", jsonMsg);
                launcher.putExtra("push_open", bundle);
                context.startActivity(launcher);
            }
        }
    }
}
