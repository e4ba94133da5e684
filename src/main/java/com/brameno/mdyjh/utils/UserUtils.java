/*
 * Static helpers that route a tapped item (home feed entry, search hit, banner or push message) to
 * the matching screen by its numeric type, and that call the backend for history, clicks, play
 * duration, share info, push data and user data. Each network request builds a signature source by
 * concatenating its parameters in a fixed order, hashes it with MD5Utils.md5, subscribes on an IO
 * thread and delivers on the main thread, toasting the server message when code is not 200. Shared
 * state lives in the MDApplication singleton: token, cached user, role and basic info, and the
 * is_set_push flag. onGetUserInfo caches the user and, while is_set_push is false, calls
 * onGetPushMode, whose success calls setPush to register alias and tags and then set that flag.
 */
package com.brameno.mdyjh.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.database.MDDatabase;
import com.brameno.mdyjh.jpush.CustomReceiver;
import com.brameno.mdyjh.jpush.TagAliasOperatorHelper;
import com.brameno.mdyjh.model.BasicUserInfo;
import com.brameno.mdyjh.model.HomeBanner;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.JPushMode;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.SearchRes;
import com.brameno.mdyjh.model.ShareInfo;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.push.PushCount;
import com.brameno.mdyjh.model.push.PushMessage;
import com.brameno.mdyjh.model.push.PushMsgExpert;
import com.brameno.mdyjh.model.push.PushMsgExpertList;
import com.brameno.mdyjh.model.push.PushMsgHomeRes;
import com.brameno.mdyjh.model.push.PushMsgTrain;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.PDFViewActivity;
import com.brameno.mdyjh.ui.activity.SFKVideoPlayerActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallCourseActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallLiveActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallVideoActivity;
import com.brameno.mdyjh.ui.activity.live.LiveActivityActivity;
import com.brameno.mdyjh.ui.activity.live.LiveActivityHomeActivity;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;
import com.brameno.mdyjh.ui.activity.mytrain.MyTrainDetailNewActivity;
import com.brameno.mdyjh.ui.activity.open.OpenCourseActivity;
import com.brameno.mdyjh.ui.activity.open.OpenCourseSeriesActivity;
import com.brameno.mdyjh.ui.activity.res.ResAudioActivity;
import com.brameno.mdyjh.ui.activity.res.ResH5Activity;
import com.brameno.mdyjh.ui.activity.res.ResHorH5Activity;
import com.brameno.mdyjh.ui.activity.res.ResVideoActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.set.FeedbackActivity;
import com.brameno.mdyjh.ui.activity.set.OneKeyLoginPreActivity;
import com.brameno.mdyjh.ui.activity.train.TrainDetailActivity;
import com.brameno.mdyjh.ui.activity.webview.WebHCCommitActivity;
import com.brameno.mdyjh.ui.activity.webview.WebHCHomeActivity;
import com.brameno.mdyjh.ui.activity.webview.WebHcIntroduceActivity;
import com.brameno.mdyjh.ui.activity.webview.WebLandViewActivity;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.activity.webview.WebTestActivity;
import com.brameno.mdyjh.view.IResult;
import com.brameno.mdyjh.view.IResultObject;
import com.brameno.mdyjh.view.IRoleResult;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state of its own; every member is static, and anything that must survive between calls
 * is read from or written to MDApplication.
 */
public class UserUtils {

    /**
     * Opens the screen for a home feed item chosen by biz_type, then records the view. Series
     * types 1 and 3 pass only resources_id, single-course types 2 and 4 also pass course_id, and
     * material types 5 and 6 pass id, title and click_url. Type 12 uses course_id alone, while 11,
     * 13 and 17 use resources_id. A null item returns before any navigation or reporting.
     */
    public static void gotoHomeDetails(Context mContext, int bury_id, HomeRes homeRes) {
        if(homeRes == null) {
            return;
        }
        switch (homeRes.biz_type) {//1:开放课程系列课，2:开放课程单课，3:专家大厅系列课，4:专家大厅单课，5:教学素材视频课，6:教学素材音频课
            case 1:
                mContext.startActivity(OpenCourseSeriesActivity.newIntent(mContext, homeRes.resources_id));
                break;
            case 2:
                mContext.startActivity(OpenCourseActivity.newIntent(mContext, homeRes.resources_id, homeRes.course_id, ""));
                break;
            case 3:
                mContext.startActivity(ExpertHallSeriesActivity.newIntent(mContext, homeRes.resources_id));
                break;
            case 4:
                mContext.startActivity(ExpertHallCourseActivity.newIntent(mContext, homeRes.resources_id, homeRes.course_id, ""));
                break;
            case 5:
                mContext.startActivity(TeachMaterialVideoActivity.newIntent(mContext, homeRes.id, homeRes.title, homeRes.click_url));
                break;
            case 6:
                mContext.startActivity(TeachMaterialAudioActivity.newIntent(mContext, homeRes.id, homeRes.title, homeRes.click_url));
                break;
            case 7://h5
                mContext.startActivity(WebLandViewActivity.newIntent(mContext, homeRes.click_url));
                break;
            case 8://商城
                mContext.startActivity(WebShopActivity.newIntent(mContext, homeRes.id, "", homeRes.click_url));
                break;
            case 9://pdf
                mContext.startActivity(PDFViewActivity.newIntent(mContext, homeRes.click_url));
                break;
            case 11:
                mContext.startActivity(MyTrainDetailNewActivity.newIntent(mContext, homeRes.resources_id, 1));
                break;
            case 12:
                mContext.startActivity(SFKVideoPlayerActivity.newIntent(mContext, homeRes.course_id, ""));
                break;
            case 13://直播
                mContext.startActivity(LivePlayerActivity.newIntent(mContext, homeRes.resources_id));
                break;
            case 14:
                mContext.startActivity(ImagePreviewActivity.newIntent(mContext, homeRes.click_url));
                break;
            case 16:
                // Passes title as the fallback web URL and click_url as the mini program path;
                // entry_id 0 means nothing is appended to the path.
                app2WXMiniOrWeb(mContext, homeRes.title, homeRes.click_url, 0);
                break;
            case 17:
                mContext.startActivity(LiveActivityActivity.newIntent(mContext, homeRes.resources_id, 47));
                break;
            case 18:
                mContext.startActivity(LiveActivityHomeActivity.newIntent(mContext));
                break;
            default:break;
        }
        // Runs for every non-null item whatever its type, so a biz_type with no case, such as 10
        // or 15, opens nothing but is still sent to history. The history call returns silently
        // when no user is logged in.
        onSaveResHistory(homeRes.id);
        // A bury_id of 0 means no click record is wanted; any other value is sent as the click
        // type, e.g. bury_id 5 for item id "42" posts type 5 for resource "42".
        if(bury_id != 0) {
            onSaveUserClick(bury_id, homeRes.id);
        }
    }

    /**
     * Same routing and reporting as the HomeRes overload, except that there is no case 16, so a
     * search hit of type 16 falls to default and opens nothing while still being recorded in
     * history.
     */
    public static void gotoHomeDetails(Context mContext, int bury_id, SearchRes searchRes) {
        if(searchRes == null) {
            return;
        }
        switch (searchRes.biz_type) {//1:开放课程系列课，2:开放课程单课，3:专家大厅系列课，4:专家大厅单课，5:教学素材视频课，6:教学素材音频课
            case 1:
                mContext.startActivity(OpenCourseSeriesActivity.newIntent(mContext, searchRes.resources_id));
                break;
            case 2:
                mContext.startActivity(OpenCourseActivity.newIntent(mContext, searchRes.resources_id, searchRes.course_id, ""));
                break;
            case 3:
                mContext.startActivity(ExpertHallSeriesActivity.newIntent(mContext, searchRes.resources_id));
                break;
            case 4:
                mContext.startActivity(ExpertHallCourseActivity.newIntent(mContext, searchRes.resources_id, searchRes.course_id, ""));
                break;
            case 5:
                mContext.startActivity(TeachMaterialVideoActivity.newIntent(mContext, searchRes.id, searchRes.title, searchRes.click_url));
                break;
            case 6:
                mContext.startActivity(TeachMaterialAudioActivity.newIntent(mContext, searchRes.id, searchRes.title, searchRes.click_url));
                break;
            case 7://h5
                mContext.startActivity(WebLandViewActivity.newIntent(mContext, searchRes.click_url));
                break;
            case 8://商城
                mContext.startActivity(WebShopActivity.newIntent(mContext, searchRes.id, "", searchRes.click_url));
                break;
            case 9://pdf
                mContext.startActivity(PDFViewActivity.newIntent(mContext, searchRes.click_url));
                break;
            case 11:
                mContext.startActivity(MyTrainDetailNewActivity.newIntent(mContext, searchRes.resources_id, 1));
                break;
            case 12:
                mContext.startActivity(SFKVideoPlayerActivity.newIntent(mContext, searchRes.course_id, ""));
                break;
            case 13://直播
                mContext.startActivity(LivePlayerActivity.newIntent(mContext, searchRes.resources_id));
                break;
            case 14:
                mContext.startActivity(ImagePreviewActivity.newIntent(mContext, searchRes.click_url));
                break;
            case 17:
                mContext.startActivity(LiveActivityActivity.newIntent(mContext, searchRes.resources_id, 47));
                break;
            case 18:
                mContext.startActivity(LiveActivityHomeActivity.newIntent(mContext));
                break;
            default:break;
        }
        onSaveResHistory(searchRes.id);
        if(bury_id != 0) {
            onSaveUserClick(bury_id, searchRes.id);
        }
    }


    // 1：素材视频课，2：素材音频课，3：H5，4：商城, 5: 专家大厅-直播， 6：专家大厅-录播课， 8：专家大厅系列课，9：开放课程系列课
    public static void gotoHomeBannerRes(Context context, HomeBanner homeBanner, int entry_id) {
        // Routes a banner by its own type numbering, which differs from biz_type. Types 5 to 8
        // require login: checkLogin opens the login screen and the method returns without
        // navigating. Type 13 sends link_url as the mini program path with the caller's entry_id,
        // so a non-zero entry_id is appended unless already present. Unlike gotoHomeDetails,
        // nothing is written to history or click reporting here.
        switch (homeBanner.type) {
            case 1:
                context.startActivity(TeachMaterialVideoActivity.newIntent(context, homeBanner.id, "", homeBanner.link_url));
                break;
            case 2:
                context.startActivity(TeachMaterialAudioActivity.newIntent(context, homeBanner.id, "", homeBanner.link_url));
                break;
            case 3:
                context.startActivity(WebLandViewActivity.newIntent(context, homeBanner.link_url));
                break;
            case 4:
                context.startActivity(WebShopActivity.newIntent(context, homeBanner.id, "", homeBanner.link_url));
                break;
            case 5:
                // Returning instead of breaking skips the navigation; the login screen was already
                // started inside checkLogin.
                if(!checkLogin(context)) {
                    return;
                }
                context.startActivity(ExpertHallLiveActivity.newIntent(context));
                break;
            case 6:
                if(!checkLogin(context)) {
                    return;
                }
                context.startActivity(ExpertHallVideoActivity.newIntent(context));
                break;
            case 7:
                if(!checkLogin(context)) {
                    return;
                }
                onHCActivity(context);
                break;
            case 8:
                if(!checkLogin(context)) {
                    return;
                }
                context.startActivity(ExpertHallSeriesActivity.newIntent(context, homeBanner.resources_id));
                break;
            case 9:
                context.startActivity(OpenCourseSeriesActivity.newIntent(context, homeBanner.resources_id));
                break;
            case 11:
                context.startActivity(LivePlayerActivity.newIntent(context, homeBanner.resources_id));
                break;
            case 13:
                // An empty string is passed as the fallback URL, so if WeChat is missing or
                // link_url is empty the shop URL from MDApplication is opened instead.
                app2WXMiniOrWeb(context, "", homeBanner.link_url, entry_id);
                break;
            case 14:
                context.startActivity(LiveActivityActivity.newIntent(context, homeBanner.resources_id, 47));
                break;
            case 15:
                context.startActivity(LiveActivityHomeActivity.newIntent(context));
                break;
            default:break;
        }
    }

    //详情
    public static void gotoResDetails(Context context, int type, String resources_id) {
        // Shares the banner numbering for types 5 to 9, 11, 14 and 15, but types 1 to 4 open the
        // resource video, audio, horizontal H5 and H5 detail screens keyed only by resources_id.
        // Login-gated types behave as in gotoHomeBannerRes, and unknown types do nothing.
        switch (type) {
            case 1:
                context.startActivity(ResVideoActivity.newIntent(context, resources_id));
                break;
            case 2:
                context.startActivity(ResAudioActivity.newIntent(context, resources_id));
                break;
            case 3:
                context.startActivity(ResHorH5Activity.newIntent(context, resources_id));
                break;
            case 4:
                context.startActivity(ResH5Activity.newIntent(context, resources_id));
                break;
            case 5:
                if(!checkLogin(context)) {
                    return;
                }
                context.startActivity(ExpertHallLiveActivity.newIntent(context));
                break;
            case 6:
                if(!checkLogin(context)) {
                    return;
                }
                context.startActivity(ExpertHallVideoActivity.newIntent(context));
                break;
            case 7:
                if(!checkLogin(context)) {
                    return;
                }
                onHCActivity(context);
                break;
            case 8:
                if(!checkLogin(context)) {
                    return;
                }
                context.startActivity(ExpertHallSeriesActivity.newIntent(context, resources_id));
                break;
            case 9:
                context.startActivity(OpenCourseSeriesActivity.newIntent(context, resources_id));
                break;
            case 14:
                context.startActivity(LiveActivityActivity.newIntent(context, resources_id, 47));
                break;
            case 11:
                context.startActivity(LivePlayerActivity.newIntent(context, resources_id));
                break;
            case 15:
                context.startActivity(LiveActivityHomeActivity.newIntent(context));
                break;
            default:break;
        }
    }

    /**
     * Opens the screen for a push message by push_type. Web and shop types use resources_info
     * directly as a URL; every other handled type parses resources_info as JSON with Gson into the
     * matching payload class and converts its numeric ids to strings for the target screen. Gson
     * returns null for null or empty JSON text, which the null checks turn into no navigation,
     * while malformed JSON throws JsonSyntaxException out to the caller. A null message returns at
     * once.
     */
    public static void gotoPushDeal(Context context, PushMessage pushMessage) {
        if(pushMessage == null) {
            return;
        }
        Gson gson = new Gson();
        switch (pushMessage.push_type) {
            // Share-web and shop pushes fall through to the same launch, passing resources_info as
            // both URL arguments together with cover image, title and content.
            case CustomReceiver.TYPE_SHARE_WEB:
            case CustomReceiver.TYPE_SHOP:
                context.startActivity(WebTestActivity.newIntent(context, pushMessage.resources_info, pushMessage.resources_info,
                        pushMessage.cover_img_url, pushMessage.title, pushMessage.content));
                break;
            case CustomReceiver.TYPE_WEB:
                context.startActivity(WebTestActivity.newIntent(context, pushMessage.resources_info));
                break;
            case CustomReceiver.TYPE_TRAIN:
                // Only training_id is read from the payload; -1 is passed as the first argument of
                // the training detail intent.
                PushMsgTrain msgTrain = gson.fromJson(pushMessage.resources_info, PushMsgTrain.class);
                if(msgTrain != null) {
                    context.startActivity(TrainDetailActivity.newIntent(context, -1, String.valueOf(msgTrain.training_id)));
                }
                break;
            case CustomReceiver.TYPE_EXPERT_LIST:
                PushMsgExpertList msgExpertList = gson.fromJson(pushMessage.resources_info, PushMsgExpertList.class);
                if(msgExpertList != null) {
                    context.startActivity(ExpertHallSeriesActivity.newIntent(context, String.valueOf(msgExpertList.expert_id)));
                }
                break;
            case CustomReceiver.TYPE_EXPERT_DES:
                PushMsgExpert msgExpert = gson.fromJson(pushMessage.resources_info, PushMsgExpert.class);
                if(msgExpert != null) {
                    context.startActivity(ExpertHallCourseActivity.newIntent(context, String.valueOf(msgExpert.expert_id),
                            String.valueOf(msgExpert.course_id), ""));
                }
                break;
            // Open-course series pushes reuse the expert list payload class, and its expert_id is
            // passed as the series resources id, mirroring the expert series case above.
            case CustomReceiver.TYPE_PUBLIC_LIST:
                PushMsgExpertList msgOpenExpertList = gson.fromJson(pushMessage.resources_info, PushMsgExpertList.class);
                if(msgOpenExpertList != null) {
                    context.startActivity(OpenCourseSeriesActivity.newIntent(context, String.valueOf(msgOpenExpertList.expert_id)));
                }
                break;
            // Same payload as the expert course case, but the ids open the open-course single
            // screen instead.
            case CustomReceiver.TYPE_PUBLIC:
                PushMsgExpert msgOpenExpert = gson.fromJson(pushMessage.resources_info, PushMsgExpert.class);
                if(msgOpenExpert != null) {
                    context.startActivity(OpenCourseActivity.newIntent(context, String.valueOf(msgOpenExpert.expert_id),
                            String.valueOf(msgOpenExpert.course_id), ""));
                }
                break;
            // Teaching and meeting pushes both open the material video screen, using feed_id as
            // the id, an empty title and video_url as the media address.
            case CustomReceiver.TYPE_TEACH:
            case CustomReceiver.TYPE_MEETING:
                PushMsgHomeRes msgHomeRes = gson.fromJson(pushMessage.resources_info, PushMsgHomeRes.class);
                if(msgHomeRes != null) {
                    context.startActivity(TeachMaterialVideoActivity.newIntent(context, String.valueOf(msgHomeRes.feed_id),
                            "", msgHomeRes.video_url));
                }
                break;
            case CustomReceiver.TYPE_LIVING:
                PushMsgHomeRes msgMessage = gson.fromJson(pushMessage.resources_info, PushMsgHomeRes.class);
                if(msgMessage != null) {
                    context.startActivity(LivePlayerActivity.newIntent(context, String.valueOf(msgMessage.feed_id)));
                }
                break;
            case CustomReceiver.TYPE_LIVE_ACTIVITY:
                PushMsgHomeRes msgLive = gson.fromJson(pushMessage.resources_info, PushMsgHomeRes.class);
                if(msgLive != null) {
                    // 47 is passed as the second argument here, as in every other
                    // LiveActivityActivity launch in this class.
                    context.startActivity(LiveActivityActivity.newIntent(context, String.valueOf(msgLive.feed_id), 47));
                }
                break;
            case CustomReceiver.TYPE_LIVE_ACTIVITY_LIST:
                context.startActivity(LiveActivityHomeActivity.newIntent(context));
                break;
            default:break;
        }
    }

    /**
     * Records that the current user opened resource id. Returns silently when no user_id is
     * cached, so views by logged-out users are never sent. The signature source is built by hand
     * rather than through getPostSign: user_id, id, app id, timestamp, device type "1" and token
     * joined with no separator in exactly this order, so adding or reordering a field changes the
     * hash.
     */
    public static void onSaveResHistory(String id) {
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        if(TextUtils.isEmpty(user_id)) {
            return;
        }
        String timestamp = SystemUtils.getTimestamp();
        String sign_src = user_id + id + "YOUR_APP_ID" + timestamp + "1" + token;
        AppClient.getApiService().onSaveResHistory(
                user_id, id, "YOUR_APP_ID", timestamp, "1", token, MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse>() {
                    // A non-200 code only shows the server message; network errors are swallowed
                    // by the empty onError, so a failed history write never reaches the caller.
                    @Override
                    public void onNext(ResultResponse resultResponse) {
                        if (resultResponse.code != 200) {
                            ToastUtils.showToast(resultResponse.msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {}
                });
    }

    /**
     * Reports a click of the given type on resource id. Unlike the history call it does not check
     * for a logged-in user, so it is sent whatever user_id holds. The signature comes from
     * getPostSign, which orders values by key: appid, device_name, device_type, resources_id,
     * timestamp, type, user_id. No token is part of either the map or the request.
     */
    public static void onSaveUserClick(int type, String id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String device_name = SystemUtils.getSystemModel();
        String timestamp = SystemUtils.getTimestamp();

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("resources_id", id);
        params.put("type", type);
        params.put("device_name", device_name);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        // The map exists only to produce the signature; the request itself takes the same values
        // as separate arguments, so a key added to the map must also be passed to onSaveUserClick
        // or the hash will cover a value the request lacks.
        String sign_src = getPostSign(params);
        AppClient.getApiService().onSaveUserClick(
                user_id, id, type, device_name, "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse>() {
                    @Override
                    public void onNext(ResultResponse resultResponse) {
                        if (resultResponse.code != 200) {
                            ToastUtils.showToast(resultResponse.msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {}
                });
    }

    /**
     * Records a viewed product for the logged-in user, returning early when user_id is empty. The
     * concatenation order differs from onSaveResHistory: token comes right after product_id and
     * before the app id, timestamp and device type.
     */
    public static void onSaveProductHistory(String product_id) {
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        if(TextUtils.isEmpty(user_id)) {
            return;
        }
        String timestamp = SystemUtils.getTimestamp();
        String sign_src = user_id + product_id + token + "YOUR_APP_ID" + timestamp + "1" ;
        AppClient.getApiService().onSaveProductHistory(
                user_id, product_id, "YOUR_APP_ID", timestamp, "1", token, MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse>() {
                    @Override
                    public void onNext(ResultResponse resultResponse) {
                        if (resultResponse.code != 200) {
                            ToastUtils.showToast(resultResponse.msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {}
                });
    }

    /**
     * Guards against double taps by disabling the view and re-enabling it 500 ms later on the
     * view's message queue. Calling it again inside the window posts another re-enable, but the
     * first one still fires, so the view returns 500 ms after the first call.
     */
    public static void disableView(final View v) {
        v.setEnabled(false);
        v.postDelayed(() -> v.setEnabled(true), 500L);
    }

    /**
     * Chooses the screen from activity_type in the cached basic user info, which
     * onGetBasicUserInfo stores through setBasicUserInfo. Value 1 only shows a toast and opens
     * nothing, value 2 opens the commit page when is_match is 1 and the introduction page
     * otherwise, and every other value, including 0, opens the home page.
     */
    private static void onHCActivity(Context context) {
        int activity_type = MDApplication.getInstance().getBasicUserInfo().activity_type;
        if(activity_type == 1) {
            ToastUtils.showToast("活动将于2019年3月11日开始报名，敬请关注！");
            return;
        } else if(activity_type == 2) {
            int is_match = MDApplication.getInstance().getBasicUserInfo().is_match;
            //is_match     是否报名过
            if(is_match == 1) {
                context.startActivity(WebHCCommitActivity.newIntent(context));
            } else {
                context.startActivity(WebHcIntroduceActivity.newIntent(context));
            }
        } else {
            context.startActivity(WebHCHomeActivity.newIntent(context));
        }
    }


    //获取分享信息
    public static void onGetShareInfo(String feed_id, final IResultObject iResult) {
        // Fetches share data for a feed item. An empty feed_id returns at once without calling
        // either callback, so a caller waiting on iResult gets no answer in that case. The
        // signature source is feed_id, app id, timestamp, "1" and token in that order.
        if( TextUtils.isEmpty(feed_id)) {
            return;
        }
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String sign_src = feed_id + "YOUR_APP_ID" + timestamp + "1" + token;
        AppClient.getApiService().onGetShareInfo(
                feed_id, "YOUR_APP_ID", timestamp, "1", token, MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<ShareInfo>>() {
                    @Override
                    public void onNext(ResultResponse<ShareInfo> resultResponse) {
                        // On code 200 data is handed over as received, even if null; iResult may
                        // be null, so every callback is guarded.
                        if(resultResponse.code == 200) {
                            if(iResult != null) {
                                iResult.onSuccess(resultResponse.data);
                            }
                        } else {
                            ToastUtils.showToast(resultResponse.msg);
                            if(iResult != null) {
                                iResult.onFailed();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if(iResult != null) {
                            iResult.onFailed();
                        }
                    }
                });
    }

    //返回true代表登录
    public static boolean checkLogin(Context context) {
        // Treats the user as logged in only when both user_id and mobile are non-empty, so an
        // account with an id but no mobile is sent to the login screen. On false the login screen
        // has already been started, so callers simply return.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        if(TextUtils.isEmpty(user_id) || TextUtils.isEmpty(mobile)) {
            context.startActivity(OneKeyLoginPreActivity.newIntent(context));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same test as the single-argument overload, but starts login for a result with REQUEST_CODE
     * so the calling Activity receives the outcome in onActivityResult. context must be an
     * Activity; any other Context fails the cast with ClassCastException.
     */
    public static boolean checkLogin(Context context, int REQUEST_CODE) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        if(TextUtils.isEmpty(user_id) || TextUtils.isEmpty(mobile)) {
            ((Activity)context).startActivityForResult(OneKeyLoginPreActivity.newIntent(context), REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Marks message id in the local database through the message DAO. The work runs on a new
     * thread so the update does not block the caller's thread; the single null emission carries no
     * data, and only errors are acted on, by printing the stack trace.
     */
    public static void onUpdateDBNotices(final Context context, final String id) {
        Observable.unsafeCreate((Observable.OnSubscribe<Object>) subscriber -> {
            MDDatabase.getInstance(context).getMessageDao().updateMessage(id);
            subscriber.onNext(null);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onNext(Object arrayList) {}
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Fetches one push message by id. When no user_id is cached it first calls onGetUserInfo and
     * retries itself on success; if that fetch fails, or onGetUserInfo returns false because no
     * token is stored, iResult is never called. The value sent as device_token comes from
     * SystemUtils.getSystemVersion.
     */
    public static void onGetPushDetails(final int id, final IResultObject iResult) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        if(TextUtils.isEmpty(user_id)) {
            onGetUserInfo(new IResult() {

                @Override
                public void onSuccess() {
                    onGetPushDetails(id, iResult);
                }

                @Override
                public void onFailed() {

                }
            });
            return;
        }
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String device_token = SystemUtils.getSystemVersion();
        // Signature order: user_id, id, app id, timestamp, "1", app_version, then the device_token
        // value; the int id is appended as decimal text.
        String sign_src = user_id + id + "YOUR_APP_ID" + timestamp + "1" + app_version + device_token;
        AppClient.getApiService().onGetPushDetails(
                user_id, id, "YOUR_APP_ID", timestamp, "1", app_version, device_token, MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<PushMessage>>() {
                    @Override
                    public void onNext(ResultResponse<PushMessage> resultResponse) {
                        if(resultResponse.code == 200) {
                            // Unlike onGetShareInfo, a 200 response with null data calls neither
                            // onSuccess nor onFailed.
                            if(iResult != null && resultResponse.data != null) {
                                iResult.onSuccess(resultResponse.data);
                            }
                        } else {
                            ToastUtils.showToast(resultResponse.msg);
                            if(iResult != null) {
                                iResult.onFailed();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if(iResult != null) {
                            iResult.onFailed();
                        }
                    }
                });
    }

    /**
     * Reports how long a resource was played. Returns early without a logged-in user. getPostSign
     * orders the map by key: appid, device_type, duration, point_type, resources_id, timestamp,
     * token, type, user_id, so duration 120 and type 2 appear as the text "120" and "2" in those
     * positions.
     */
    public static void onSendDuring(String res_id, int res_type, int point_type, long duration) {
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        if(TextUtils.isEmpty(user_id)) {
            return;
        }
        String timestamp = SystemUtils.getTimestamp();

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("resources_id", res_id);
        params.put("type", res_type);
        params.put("point_type", point_type);
        params.put("duration", duration);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        String sign_src = getPostSign(params);
        AppClient.getApiService()
                .onSendResDuring(user_id, res_id, res_type, point_type, duration, timestamp, "YOUR_APP_ID", "1", token, MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse>() {
                    @Override
                    public void onNext(ResultResponse resultResponse) {
                        if (resultResponse.code != 200) {
                            ToastUtils.showToast(resultResponse.msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {}
                });
    }

    /**
     * Returns false without any request when no token is stored, and true as soon as the request
     * is started, so the boolean tells only whether a call was made, not its outcome. The
     * signature source is token, app id, timestamp and "1".
     */
    public static boolean onGetUserRoles(final IRoleResult iRoleResult) {
        String token = MDApplication.getInstance().getToken();
        if(TextUtils.isEmpty(token)) {
            return false;
        }
        String timestamp = SystemUtils.getTimestamp();
        String sign_src = token + "YOUR_APP_ID" + timestamp + "1";
        AppClient.getApiService().onGetUserRole(
                token, "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<UserRole>>() {
                    @Override
                    public void onNext(ResultResponse<UserRole> resultResponse) {
                        if (resultResponse.code == 200) {
                            // The role is cached in MDApplication only when a callback was
                            // supplied; with a null iRoleResult a successful response is
                            // discarded, which leaves set_id for onGetBasicUserInfo unchanged.
                            if ( iRoleResult != null ) {
                                MDApplication.getInstance().setRoleInfo(resultResponse.data);
                                iRoleResult.onSuccess(resultResponse.data);
                            }
                        } else {
                            ToastUtils.showToast(resultResponse.msg);
                            if(iRoleResult != null) {
                                iRoleResult.onFailed();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if(iRoleResult != null) {
                            iRoleResult.onFailed();
                        }
                    }
                });
        return true;
    }

    //获取用户信息
    public static boolean onGetUserInfo(final IResult iResult) {
        String token = MDApplication.getInstance().getToken();
        if(TextUtils.isEmpty(token)) {
            return false;
        }
        final String timestamp = SystemUtils.getTimestamp();
        String sign_src = token + "YOUR_APP_ID" + timestamp + "1";
        AppClient.getApiService().onGetUserInfo(
                token, "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<UserInfo>>() {
                    @Override
                    public void onNext(ResultResponse<UserInfo> resultResponse) {
                        if (resultResponse.code == 200) {
                            // resultResponse.data is dereferenced for openid right after storing
                            // it, so a 200 response is expected to carry a user object.
                            MDApplication.getInstance().setUserInfo(resultResponse.data);
                            MDApplication.getInstance().setOpenid(resultResponse.data.openid);
                            MDApplication.getInstance().isAgreedProvicy = true;
                            MDApplication.getInstance().initUniSDK();
                            MDApplication.getInstance().initJPushSDK();
                            // After setPush has run, is_set_push is true and repeat user fetches
                            // skip this request; if the push mode request fails the flag stays
                            // false, so the next successful fetch tries again.
                            if(!MDApplication.getInstance().is_set_push) {
                                onGetPushMode(resultResponse.data.user_id, resultResponse.data.mobile);
                            }
                            if(iResult != null) {
                                iResult.onSuccess();
                            }
                        } else {
                            ToastUtils.showToast(resultResponse.msg);
                            if(iResult != null) {
                                iResult.onFailed();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if(iResult != null) {
                            iResult.onFailed();
                        }
                    }
                });
        return true;
    }

    /**
     * Registers the alias with the tag and alias helper unless push is already marked as set. Set
     * actions take the shared sequence counter and advance it, so each set request gets its own
     * sequence number.
     */
    public static void setJPushAlias(String alias) {
        if(TextUtils.isEmpty(alias))
            return;

        if(!MDApplication.getInstance().is_set_push) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.alias = alias;
            tagAliasBean.isAliasAction = true;
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            TagAliasOperatorHelper.getInstance().handleAction(MDApplication.getInstance(), TagAliasOperatorHelper.sequence++, tagAliasBean);
        }
    }

    /**
     * Delete actions pass the current sequence without advancing it, and run whether or not
     * is_set_push is true. An empty value returns before any request.
     */
    public static void deleteJPushAlias(String user_id) {
        if(TextUtils.isEmpty(user_id))
            return;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.alias = user_id;
        tagAliasBean.isAliasAction = true;
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        TagAliasOperatorHelper.getInstance().handleAction(MDApplication.getInstance(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * Splits tags on commas into an insertion-ordered set, which drops duplicates: "a,b,a" becomes
     * {a, b}. String.split drops trailing empty pieces, so "a,b," also gives {a, b}, but "a,,b"
     * keeps an empty tag between them. Nothing is sent once is_set_push is true.
     */
    public static void setJPushTags(String tags) {
        if(TextUtils.isEmpty(tags))
            return;
        if(!MDApplication.getInstance().is_set_push) {
            String[] tmpTags = tags.split(",");
            Set<String> mTagSet = new LinkedHashSet<>();
            for(int i = 0; i < tmpTags.length; i++) {
                mTagSet.add(tmpTags[i]);
            }
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.tags = mTagSet;
            tagAliasBean.isAliasAction = false;
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            TagAliasOperatorHelper.getInstance().handleAction(MDApplication.getInstance(), TagAliasOperatorHelper.sequence++, tagAliasBean);
        }
    }

    /**
     * Builds the tag set exactly as setJPushTags does, but always sends a delete action and does
     * not advance the sequence counter.
     */
    public static void deleteJPushTags(String tags) {
        if(TextUtils.isEmpty(tags))
            return;
        Set<String> mTagSet = new LinkedHashSet<>();
        String[] tmpTags = tags.split(",");
        for(int i = 0; i < tmpTags.length; i++) {
            mTagSet.add(tmpTags[i]);
        }
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.tags = mTagSet;
        tagAliasBean.isAliasAction = false;
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        TagAliasOperatorHelper.getInstance().handleAction(MDApplication.getInstance(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * Order matters: alias and tags are sent while is_set_push is still false, and the flag is set
     * only afterwards; setting it first would make both helpers skip their requests. The flag is
     * set even when alias or tags are empty and nothing was sent.
     */
    public static void setPush() {
        setJPushAlias(MDApplication.getInstance().getAlias());
        setJPushTags(MDApplication.getInstance().getTags());
        MDApplication.getInstance().is_set_push = true;
    }

    /**
     * Sends delete actions for the stored alias and tags; is_set_push is left unchanged.
     */
    public static void deletePush() {
        deleteJPushAlias(MDApplication.getInstance().getAlias());
        deleteJPushTags(MDApplication.getInstance().getTags());
    }

    /**
     * Returns false without a token and true once a request is started. set_id is read from the
     * role info cached by onGetUserRoles through setRoleInfo, and the signature source is token,
     * set_id, app id, timestamp and "1". On success the basic info is cached for onHCActivity to
     * read.
     */
    public static boolean onGetBasicUserInfo(final IResult iResult) {
        String token = MDApplication.getInstance().getToken();
        if(TextUtils.isEmpty(token)) {
            return false;
        }
        String set_id = MDApplication.getInstance().getRoleInfo().set_id;
        if (!TextUtils.isEmpty(token)) {
            String timestamp = SystemUtils.getTimestamp();
            String sign_src = token + set_id + "YOUR_APP_ID" + timestamp + "1";
            AppClient.getApiService().onGetBasicUserInfo(
                    token, set_id, "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(sign_src))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseCallBack<ResultResponse<BasicUserInfo>>() {
                        @Override
                        public void onNext(ResultResponse<BasicUserInfo> resultResponse) {
                            if (resultResponse.code == 200) {
                                MDApplication.getInstance().setBasicUserInfo(resultResponse.data);
                                if(iResult != null) {
                                    iResult.onSuccess();
                                }
                            } else {
                                ToastUtils.showToast(resultResponse.msg);
                                if(iResult != null) {
                                    iResult.onFailed();
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            if(iResult != null) {
                                iResult.onFailed();
                            }
                        }
                    });
        }
        return true;
    }

    //获得培训类型
    public static String getTrainType(int train_type) {
        String strType = "";
        if (train_type == 1) {
            strType = "入园培训";
        } else if (train_type == 2) {
            strType = "大会培训";
        } else if (train_type == 3) {
            strType = "远程培训";
        } else {
            strType = "集中培训";
        }
        return strType;
    }

    /**
     * Unlike getTrainType, any value outside 1 to 3 returns an empty string instead of a default
     * label.
     */
    public static String getTrainGardenType(int train_type) {
        String strType = "";
        if (train_type == 1) {
            strType = "民办园";
        } else if (train_type == 2) {
            strType = "公办园";
        } else if (train_type == 3) {
            strType = "意向园";
        }
        return strType;
    }

    /**
     * Same shape as getTrainGardenType: 1 to 3 give labels and anything else gives an empty
     * string.
     */
    public static String getTrainCourseType(int train_type) {
        String strType = "";
        if (train_type == 1) {
            strType = "兴趣班";
        } else if (train_type == 2) {
            strType = "年级";
        } else if (train_type == 3) {
            strType = "全园";
        }
        return strType;
    }


    /**
     * Turns null or "" into null and returns any other text unchanged, including text that is only
     * spaces.
     */
    public static String formatString(String src) {
        return TextUtils.isEmpty(src) ? null : src;
    }

    /**
     * Same mapping as formatString: null or "" gives null, anything else is returned as is.
     */
    public static String formatStringNull(String src) {
        return TextUtils.isEmpty(src) ? null : src;
    }

    /**
     * Turns null into "" so callers can concatenate or display without a null check; non-empty
     * text is returned unchanged.
     */
    public static String formatStringToEmpty(String src) {
        return TextUtils.isEmpty(src) ? "" : src;
    }


    /**
     * Returns the decimal text of src, e.g. 0 gives "0" and -5 gives "-5".
     */
    public static String formatIntToString(int src){
        return src == 0 ? "0" : String.valueOf(src);
    }

    /**
     * null or "" gives 0, and so do non-numeric text and values beyond int range.
     */
    public static int formatStringToInt(String des) {
        // Integer.valueOf accepts a leading sign, so "+7" gives 7 and "-3" gives -3, but it does
        // not trim spaces, so " 7" falls into the catch and gives 0.
        try {
            return TextUtils.isEmpty(des) ? 0 : Integer.valueOf(des);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds a signature source by sorting entries by key in String natural order, which is case
     * sensitive with uppercase before lowercase, then concatenating only the values with no
     * separators; keys never appear. Values go through string concatenation, so numbers become
     * decimal text and null becomes "null". Example: {type=3, appid=x, user_id=u} gives "x3u". The
     * local named md5 holds plain text; callers hash it with MD5Utils.md5.
     */
    public static String getPostSign(final Map<String, Object> params) {
        List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(params.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            public int compare(final Map.Entry<String, Object> o1, final Map.Entry<String, Object> o2) {
                return (o1.getKey()).toString().compareTo(o2.getKey());
            }
        });
        String md5 = "";
        for (int i = 0; i < infoIds.size(); i++) {
            md5 = md5 + infoIds.get(i).getValue();
        }
        return md5;
    }


    /**
     * Joins province, city and district with "-", stopping at the first empty level after the
     * province. ("A","B","C") gives "A-B-C", ("A","B","") gives "A-B", ("A","","C") gives "A"
     * because an empty city ends the walk and drops the district, ("","B","C") gives "B-C", and
     * all empty gives "". A null province is first replaced by "".
     */
    public static String getArea(String state_name, String city_name, String area_name) {
        String area_town = "";
        if (TextUtils.isEmpty(state_name)) {
            state_name = "";
        }
        if (TextUtils.isEmpty(city_name)) {
            area_town = state_name;
            return area_town;
        }
        if (!TextUtils.isEmpty(state_name)) {
            city_name = state_name + "-" + city_name;
        }
        if (TextUtils.isEmpty(area_name)) {
            area_town = city_name;
            return area_town;
        }
        if (!TextUtils.isEmpty(city_name)) {
            area_name = city_name + "-" + area_name;
        }
        return area_name;
    }

    /**
     * Returns the ANDROID_ID from secure settings, and Build.SERIAL when that value is null or
     * empty.
     */
    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(MDApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(androidId)) {
            return Build.SERIAL;
        } else {
            if(TextUtils.isEmpty(androidId)) {
                androidId = "unKnown";
            }
            return androidId;
        }
    }

    /**
     * Codes 1 to 8 map to family member labels; every other code, including 0 and negatives, maps
     * to the default teacher label.
     */
    public static String onGetParentRole(int role) {
        String role_name;
        switch (role) {
            case 1: role_name = "爸爸"; break;
            case 2: role_name = "妈妈"; break;
            case 3: role_name = "爷爷"; break;
            case 4: role_name = "奶奶"; break;
            case 5: role_name = "保姆"; break;
            case 6: role_name = "外公"; break;
            case 7: role_name = "外婆"; break;
            case 8: role_name = "家人"; break;
            default: role_name = "老师"; break;
        }
        return role_name;
    }

    /**
     * Fetches the push settings for the user and, on code 200, caches them with
     * MDApplication.setPush and then calls this class's setPush, which reads alias and tags back
     * from MDApplication and marks push as set. Returns early for an empty user_id. The signature
     * source is user_id, mobile, app id, timestamp, "1", app_version and the device_token value in
     * that order.
     */
    public static void onGetPushMode(String user_id, String mobile) {
        if(TextUtils.isEmpty(user_id)) {
            return;
        }
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String device_token = SystemUtils.getSystemVersion();
        String sign_src = user_id + mobile + "YOUR_APP_ID" + timestamp + "1" + app_version + device_token;
        AppClient.getApiService()
                .onGetPushMode(user_id, mobile, "YOUR_APP_ID", timestamp, "1", app_version, device_token, MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<JPushMode>>() {
                    @Override
                    public void onNext(ResultResponse<JPushMode> resultResponse) {
                        if (resultResponse.code == 200) {
                            MDApplication.getInstance().setPush(resultResponse.data);
                            setPush();
                        } else {
                            ToastUtils.showToast(resultResponse.msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {}
                });
    }

    /**
     * Fetches the unread push count for the logged-in user; with no user_id it returns without
     * calling either callback. The signature matches onGetPushDetails without the message id.
     */
    public static void onGetPushCount(final IResultObject iResult) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        if(TextUtils.isEmpty(user_id)) {
            return;
        }
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String device_token = SystemUtils.getSystemVersion();
        String sign_src = user_id + "YOUR_APP_ID" + timestamp + "1" + app_version + device_token;
        AppClient.getApiService().onGetPushCount(
                user_id, "YOUR_APP_ID", timestamp, "1", app_version, device_token, MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<PushCount>>() {
                    @Override
                    public void onNext(ResultResponse<PushCount> resultResponse) {
                        if(resultResponse.code == 200) {
                            if(iResult != null) {
                                iResult.onSuccess(resultResponse.data);
                            }
                        } else {
                            ToastUtils.showToast(resultResponse.msg);
                            if(iResult != null) {
                                iResult.onFailed();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if(iResult != null) {
                            iResult.onFailed();
                        }
                    }
                });
    }

    /**
     * Inflates one of four footer layouts chosen by type, using the RecyclerView's parent for
     * layout params without attaching to it. Types 2 to 4 resize the fl_content child to two
     * thirds of screen height, multiplying before dividing so a 1920 px screen gives 1280 and 1000
     * px gives 666. Any other type returns null. context must be an Activity and the
     * RecyclerView's parent a ViewGroup.
     */
    public static View getFooterView(Context context, RecyclerView recyclerView, int type) {
        View view = null;
        if(type == 1) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_footer, (ViewGroup) recyclerView.getParent(), false);
        } else if(type == 2) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_footer_empty, (ViewGroup) recyclerView.getParent(), false);
            ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.fl_content).getLayoutParams();
            layoutParams.height = DensityUtils.getsScreenHeight(context) * 2 / 3;
            view.findViewById(R.id.fl_content).setLayoutParams(layoutParams);
        } else if(type == 3) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_error_page, (ViewGroup) recyclerView.getParent(), false);
            ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.fl_content).getLayoutParams();
            layoutParams.height = DensityUtils.getsScreenHeight(context) * 2 / 3;
            view.findViewById(R.id.fl_content).setLayoutParams(layoutParams);
        } else if(type == 4) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
            ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.fl_content).getLayoutParams();
            layoutParams.height = DensityUtils.getsScreenHeight(context) * 2 / 3;
            view.findViewById(R.id.fl_content).setLayoutParams(layoutParams);
        }
        return view;
    }

    public static void app2WXMiniHome(Context context) {
        // Without WeChat installed, the shop URL from MDApplication is opened in the web shop
        // screen instead of the mini program.
        if(!MDApplication.getInstance().getWXAPI().isWXAppInstalled()) {
            context.startActivity(WebShopActivity.newIntent(context, "", "", MDApplication.getInstance().getShopUrl()));
        } else {
            // An empty path opens the mini program at its default page, in the release build.
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = "";
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            MDApplication.getInstance().getWXAPI().sendReq(req);
        }
    }

    /**
     * Falls back to the web shop screen when WeChat is absent or path is empty, loading url or, if
     * url is empty, the shop URL from MDApplication. Otherwise it launches the release mini
     * program at path.
     */
    public static void app2WXMiniOrWeb(Context context, String url, String path, int entry_id) {
        if(!MDApplication.getInstance().getWXAPI().isWXAppInstalled() || TextUtils.isEmpty(path)) {
            context.startActivity(WebShopActivity.newIntent(context, "", "", TextUtils.isEmpty(url) ? MDApplication.getInstance().getShopUrl() : url));
        } else {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            // A non-zero entry_id is appended unless path already contains the text entry_id
            // anywhere: "pages/a?x=1" with 9 gives "pages/a?x=1&entry_id=9", while a path with
            // entry_id or an entry_id of 0 is sent as is.
            req.path = !path.contains("entry_id") && entry_id != 0 ? path + "&entry_id=" + entry_id : path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            MDApplication.getInstance().getWXAPI().sendReq(req);
        }
    }

    /**
     * Opens the feedback screen, then reports user point 34 through
     * BuryReportUtils.onSaveUserPoint with null for the other two arguments.
     */
    public static void goServiceOrder(Context context, int bury_id) {
        context.startActivity(FeedbackActivity.newInstance(context));
        BuryReportUtils.onSaveUserPoint(null, 34, null);
    }
}
