package com.brameno.mdyjh.network;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.CourseWareList;
import com.brameno.mdyjh.model.Dynamics;
import com.brameno.mdyjh.model.FunTag;
import com.brameno.mdyjh.model.GardenMemberListResp;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.LastPosition;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.MDNewsList;
import com.brameno.mdyjh.model.MeetingData;
import com.brameno.mdyjh.model.MeetingDetail;
import com.brameno.mdyjh.model.MonthFeatured;
import com.brameno.mdyjh.model.MonthFeaturedShare;
import com.brameno.mdyjh.model.MyTrainDetails;
import com.brameno.mdyjh.model.NewsDetails;
import com.brameno.mdyjh.model.ParentHomeResList;
import com.brameno.mdyjh.model.PaymentInfo;
import com.brameno.mdyjh.model.PreLessonList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.UserInfoStep;
import com.brameno.mdyjh.model.live.LiveActivity;
import com.brameno.mdyjh.model.live.LiveCalendar;
import com.brameno.mdyjh.model.live.LiveCalendarDataList;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.live.LiveEndInfo;
import com.brameno.mdyjh.model.live.LiveFeedback;
import com.brameno.mdyjh.model.live.LiveInfo;
import com.brameno.mdyjh.model.live.LiveStatus;
import com.brameno.mdyjh.model.prelesson.PlanVideo;
import com.brameno.mdyjh.model.prelesson.PreLessonCover;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.model.prelesson.TextSearch;
import com.brameno.mdyjh.model.service.ServiceMyTrainData;
import com.brameno.mdyjh.model.topic.HomeWorkInfo;
import com.brameno.mdyjh.model.topic.HomeworkList;
import com.brameno.mdyjh.model.train.TrainChannel;
import com.brameno.mdyjh.model.train.TrainMedia;
import com.brameno.mdyjh.model.train.TrainResList;
import com.brameno.mdyjh.model.xjdh.XJDHLive;
import com.brameno.mdyjh.model.xjdh.XJNHMeeting;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoint definitions for the app's backend. Each method maps to one HTTP call, and its
 * payload is wrapped in ResultResponse. Paths have no leading slash, so they resolve against the
 * path of the base URL. A leading slash would replace that path instead of appending to it.
 */
public interface Services {
    /**
     * No user_id and no paging parameters are sent. Apart from timestamp, token and sign, every
     * caller sends an identical request.
     */
    @GET("meeting/listHallLive")//大厅直播列表
    Observable<ResultResponse<List<XJDHLive>>> onGetLiveList(@Query("appid") String sAppid,
                                                             @Query("timestamp") String sTimestamp,
                                                             @Query("device_type") String sDevice_type,
                                                             @Query("token") String sToken,
                                                             @Query("sign") String sSign);

    /**
     * training_id selects the record. If it is null, the parameter is dropped rather than sent
     * empty, so the request reaches the server with no id at all.
     */
    @GET("training/getTrainingDetail")//我的培训我的活动详情
    Observable<ResultResponse<MyTrainDetails>> onGetMyTrainDetails(@Query("training_id") String sTraining_id,
                                                                   @Query("appid") String sAppid,
                                                                   @Query("timestamp") String sTimestamp,
                                                                   @Query("device_type") String sDevice_type,
                                                                   @Query("token") String sToken,
                                                                   @Query("sign") String sSign);


    /**
     * Takes exactly the same parameters as onGetMyTrainDetails, so both requests can be built from
     * the same values. Only the path differs, and this call returns a list of TrainResList instead
     * of a single object.
     */
    @GET("training/listTrainingReportTopic")//我的培训获取资源列表
    Observable<ResultResponse<List<TrainResList>>> onGetMyTrainRes(@Query("training_id") String sTraining_id,
                                                                   @Query("appid") String sAppid,
                                                                   @Query("timestamp") String sTimestamp,
                                                                   @Query("device_type") String sDevice_type,
                                                                   @Query("token") String sToken,
                                                                   @Query("sign") String sSign);


    /**
     * type and user_id are both Strings. A null in either one drops that parameter from the query
     * instead of sending an empty value.
     */
    @GET("meeting/listMeeting")//会议列表
    Observable<ResultResponse<List<XJNHMeeting>>> onGetMeetingList(@Query("type") String sType,
                                                                   @Query("user_id") String sUser_id,
                                                                   @Query("appid") String sAppid,
                                                                   @Query("timestamp") String sTimestamp,
                                                                   @Query("device_type") String sDevice_type,
                                                                   @Query("token") String sToken,
                                                                   @Query("sign") String sSign);

    /**
     * Takes neither token nor user_id. The query carries only appid, timestamp, device_type and
     * sign.
     */
    @GET("home/listPressContent")//媒体报道列表
    Observable<ResultResponse<List<MDNewsList>>> onGetMDNewsList(@Query("appid") String sAppid,
                                                                 @Query("timestamp") String sTimestamp,
                                                                 @Query("device_type") String sDevice_type,
                                                                 @Query("sign") String sSign);

    /**
     * pageNumber and pageSize are ints, so both are always sent, and nothing here checks their
     * range. The caller must use whatever page base and size limits the server expects. The result
     * type is the same List<HomeRes> as onGetLikeReload.
     */
    @GET("home/listUserFeedBrowse")//浏览记录
    Observable<ResultResponse<List<HomeRes>>> onGetNewsHistoryList(@Query("user_id") String sUser_id,
                                                                   @Query("pageNumber") int pageNumber,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("appid") String sAppid,
                                                                   @Query("timestamp") String sTimestamp,
                                                                   @Query("device_type") String sDevice_type,
                                                                   @Query("token") String sToken,
                                                                   @Query("sign") String sSign);

    //标签列表
    @GET("user/listLabel")
    Observable<ResultResponse<List<FunTag>>> onGetMineTagList(@Query("user_id") String sUser_id,
                                                              @Query("appid") String sAppid,
                                                              @Query("timestamp") String sTimestamp,
                                                              @Query("device_type") String sDevice_type,
                                                              @Query("token") String sToken,
                                                              @Query("sign") String sSign);


    /**
     * Returns the same List<HomeRes> type as the browsing history call but takes no paging
     * parameters. The request is shaped only by user_id and the common fields.
     */
    @GET("home/listUserLikeNew")//猜你喜欢
    Observable<ResultResponse<List<HomeRes>>> onGetLikeReload(@Query("user_id") String sUser_id,
                                                              @Query("appid") String sAppid,
                                                              @Query("timestamp") String sTimestamp,
                                                              @Query("device_type") String sDevice_type,
                                                              @Query("token") String sToken,
                                                              @Query("sign") String sSign);


    //用户标签列表
    @GET("user/listUserLabel")
    Observable<ResultResponse<List<FunTag>>> onGetMyTagList(@Query("user_id") String sUser_id,
                                                            @Query("appid") String sAppid,
                                                            @Query("timestamp") String sTimestamp,
                                                            @Query("device_type") String sDevice_type,
                                                            @Query("token") String sToken,
                                                            @Query("sign") String sSign);

    //资讯列表
    @GET("news/listNews")
    Observable<ResultResponse<List<Dynamics>>> onGetNewsList(@Query("user_id") String sUser_id,
                                                             @Query("pageNumber") int pageNumber,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("token") String sToken,
                                                             @Query("appid") String sAppid,
                                                             @Query("timestamp") String sTimestamp,
                                                             @Query("device_type") String sDevice_type,
                                                             @Query("sign") String sSign);

    //资源分类
    @GET("resources/listNewsType")
    Observable<ResultResponse<List<Channel>>> onGetNewsChannelList(@Query("appid") String sAppid,
                                                                   @Query("timestamp") String sTimestamp,
                                                                   @Query("device_type") String sDevice_type,
                                                                   @Query("token") String sToken,
                                                                   @Query("sign") String sSign);

    //分类资源列表
    @GET("resources/listNewsTypeContent")
    Observable<ResultResponse<List<Dynamics>>> onGetNewsResList(@Query("type_id") String type_id,
                                                                @Query("pageNumber") int pageNumber,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("token") String sToken,
                                                                @Query("appid") String sAppid,
                                                                @Query("timestamp") String sTimestamp,
                                                                @Query("device_type") String sDevice_type,
                                                                @Query("sign") String sSign);

    //资源详情
    @GET("news/getNewsInfo")
    Observable<ResultResponse<NewsDetails>> onGetNewsDetail(@Query("news_id") String sNewsDetailID,
                                                            @Query("mp_id") String sMpId,
                                                            @Query("user_id") String sUser_id,
                                                            @Query("appid") String sAppid,
                                                            @Query("timestamp") String sTimestamp,
                                                            @Query("device_type") String sDevice_type,
                                                            @Query("token") String sToken,
                                                            @Query("sign") String sSign);

    //直播活动数据
    @GET("live/getFeedLiveInfoByAct")
    Observable<ResultResponse<LiveActivity>> onGetLiveActivityData(@Query("user_id") String sLiveActivityUserID,
                                                                   @Query("appid") String sAppid,
                                                                   @Query("timestamp") String sTimestamp,
                                                                   @Query("device_type") String sDevice_type,
                                                                   @Query("token") String sToken,
                                                                   @Query("reg_app_version") String appVersionName,
                                                                   @Query("reg_sys_version") String sSysVersion,
                                                                   @Query("sign") String sSign);

    //获取直播活动信息
    @GET("live/getNewLiveFeedInfo")
    Observable<ResultResponse<LiveInfo>> onGetLiveActivityInfo(@Query("feed_id") String sLiveActivityID,
                                                               @Query("user_id") String sLiveActivityUserID,
                                                               @Query("appid") String sAppid,
                                                               @Query("timestamp") String sTimestamp,
                                                               @Query("device_type") String sDevice_type,
                                                               @Query("reg_app_version") String appVersionName,
                                                               @Query("reg_sys_version") String sSysVersion,
                                                               @Query("version_code") int nVersion_code,
                                                               @Query("sign") String sSign);

    //按ID获取直播信息
    @GET("live/getFeedInfoById")
    Observable<ResultResponse<LiveInfo>> onGetLiveInfo(@Query("feed_id") String sLiveActivityID,
                                                       @Query("user_id") String sLiveActivityUserID,
                                                       @Query("appid") String sAppid,
                                                       @Query("timestamp") String sTimestamp,
                                                       @Query("device_type") String sDevice_type,
                                                       @Query("reg_app_version") String appVersionName,
                                                       @Query("reg_sys_version") String sSysVersion,
                                                       @Query("sign") String sSign);

    //直播活动日历
    @GET("home/listLiveCalendar")
    Observable<ResultResponse<List<LiveCalendar>>> onGetLiveCalendar(@Query("user_id") String sLiveActivityUserID,
                                                                     @Query("appid") String sAppid,
                                                                     @Query("timestamp") String sTimestamp,
                                                                     @Query("device_type") String sDevice_type,
                                                                     @Query("token") String sToken,
                                                                     @Query("reg_app_version") String appVersionName,
                                                                     @Query("reg_sys_version") String sSysVersion,
                                                                     @Query("sign") String sSign);

    //直播活动日历数据
    @GET("home/listLiveByDate")
    Observable<ResultResponse<List<LiveCalendarDataList>>> onGetLiveCalendarData(@Query("user_id") String sLiveActivityUserID,
                                                                                 @Query("live_year") String sLiveYear,
                                                                                 @Query("live_month") String sLiveMonth,
                                                                                 @Query("appid") String sAppid,
                                                                                 @Query("timestamp") String sTimestamp,
                                                                                 @Query("device_type") String sDevice_type,
                                                                                 @Query("token") String sToken,
                                                                                 @Query("reg_app_version") String appVersionName,
                                                                                 @Query("reg_sys_version") String sSysVersion,
                                                                                 @Query("sign") String sSign);

    //发送短信验证码
    @FormUrlEncoded
    @POST("user/sendSms")
    Observable<ResultResponse<LoginCode>> onGetLoginCode(@Field("appid") String sAppid,
                                                         @Field("cipherText") String sCipherText,
                                                         @Field("device_type") String sDevice_type,
                                                         @Field("timestamp") String sTimestamp,
                                                         @Field("sign") String sSign);

    //验证码校验
    @POST("user/captcha/verify")
    Observable<ResultResponse<LoginCode>> onGetLoginCodeVerify(@Body RequestBody body);

    //一键登录
    @FormUrlEncoded
    @POST("user/loginByNoSecret")
    Observable<ResultResponse<Token>> onGetOneKeyLogin(@Field("accessCode") String sAccessCode,
                                                       @Field("appid") String sAppid,
                                                       @Field("timestamp") String sTimestamp,
                                                       @Field("device_type") String sDevice_type,
                                                       @Field("reg_app_version") String appVersionName,
                                                       @Field("reg_sys_version") String sSysVersion,
                                                       @Field("sign") String sSign);

    //获取课件列表
    @GET("courseware/getUserOtherCourseware")
    Observable<ResultResponse<List<CourseWareList>>> onGetOtherCourseWare(@Query("user_id") String sUser_id,
                                                                          @Query("type") int nType,
                                                                          @Query("kindergarten_id") String sKindergartenID,
                                                                          @Query("appid") String sAppid,
                                                                          @Query("timestamp") String sTimestamp,
                                                                          @Query("device_type") String sDevice_type,
                                                                          @Query("token") String sToken,
                                                                          @Query("sign") String sSign);

    //获取内容列表
    @GET("space/ListSpaceLiveInfo")
    Observable<ResultResponse<List<ParentHomeResList>>> onGetParentHomeResList(@Query("user_id") String sUser_id,
                                                                               @Query("timestamp") String sTimestamp,
                                                                               @Query("appid") String sAppid,
                                                                               @Query("device_type") String sDevice_type,
                                                                               @Query("reg_app_version") String appVersionName,
                                                                               @Query("reg_sys_version") String sSysVersion,
                                                                               @Query("sign") String sSign);

    //获取课程视频列表
    @GET("lesson/listLessonModelCourse")
    Observable<ResultResponse<List<PlanVideo>>> onGetPlanVideoList(@Query("user_id") String sUser_id,
                                                                   @Query("key_word") String sKeyWord,
                                                                   @Query("pageSize") int nPageSize,
                                                                   @Query("pageNumber") int nPageNumber,
                                                                   @Query("appid") String sAppid,
                                                                   @Query("timestamp") String sTimestamp,
                                                                   @Query("device_type") String sDevice_type,
                                                                   @Query("reg_app_version") String appVersionName,
                                                                   @Query("reg_sys_version") String sSysVersion,
                                                                   @Query("sign") String sSign);

    //获取推荐视频
    @GET("lesson/listRecommendModelCourse")
    Observable<ResultResponse<List<PlanVideo>>> onGetPlanVideoRandomList(@Query("user_id") String sUser_id,
                                                                         @Query("id") String sId,
                                                                         @Query("appid") String sAppid,
                                                                         @Query("timestamp") String sTimestamp,
                                                                         @Query("device_type") String sDevice_type,
                                                                         @Query("reg_app_version") String appVersionName,
                                                                         @Query("reg_sys_version") String sSysVersion,
                                                                         @Query("sign") String sSign);

    //获取课件封面列表
    @GET("lesson/listLessonPlanCover")
    Observable<ResultResponse<List<PreLessonCover>>> onGetPreLessonCover(@Query("user_id") String sUser_id,
                                                                         @Query("appid") String sAppid,
                                                                         @Query("timestamp") String sTimestamp,
                                                                         @Query("device_type") String sDevice_type,
                                                                         @Query("reg_app_version") String appVersionName,
                                                                         @Query("reg_sys_version") String sSysVersion,
                                                                         @Query("sign") String sSign);

    //获取课件列表
    @GET("home/listLessonData")
    Observable<ResultResponse<List<PreLessonList>>> onGetPreLessonList(@Query("user_id") String sUser_id,
                                                                       @Query("appid") String sAppid,
                                                                       @Query("timestamp") String sTimestamp,
                                                                       @Query("device_type") String sDevice_type,
                                                                       @Query("token") String sToken,
                                                                       @Query("reg_app_version") String appVersionName,
                                                                       @Query("reg_sys_version") String sSysVersion,
                                                                       @Query("sign") String sSign);

    //获取资源列表
    @GET("lesson/listUserDatabase")
    Observable<ResultResponse<List<PreLessonRes>>> onGetPreLessonResMine(@Query("user_id") String sUser_id,
                                                                         @Query("key_word") String sKeyWord,
                                                                         @Query("pageSize") int nPageSize,
                                                                         @Query("pageNumber") int nPageNumber,
                                                                         @Query("type") int nType,
                                                                         @Query("appid") String sAppid,
                                                                         @Query("timestamp") String sTimestamp,
                                                                         @Query("device_type") String sDevice_type,
                                                                         @Query("reg_app_version") String appVersionName,
                                                                         @Query("reg_sys_version") String sSysVersion,
                                                                         @Query("sign") String sSign);

    //获取我的课件
    @GET("lesson/listUserLesson")
    Observable<ResultResponse<List<PreLessonPlan>>> onGetMyPreLessonPlan(@Query("user_id") String sUser_id,
                                                                         @Query("key_word") String sKeyWord,
                                                                         @Query("pageSize") int nPageSize,
                                                                         @Query("pageNumber") int nPageNumber,
                                                                         @Query("appid") String sAppid,
                                                                         @Query("timestamp") String sTimestamp,
                                                                         @Query("device_type") String sDevice_type,
                                                                         @Query("reg_app_version") String appVersionName,
                                                                         @Query("reg_sys_version") String sSysVersion,
                                                                         @Query("sign") String sSign);

    //检索教案
    @GET("lesson/listLessonPlanBySeacher")
    Observable<ResultResponse<List<TextSearch>>> onGetPlanSearchResult(@Query("user_id") String sUser_id,
                                                                       @Query("search_type") int nSearchType,
                                                                       @Query("search_key") String sSearchKey,
                                                                       @Query("appid") String sAppid,
                                                                       @Query("timestamp") String sTimestamp,
                                                                       @Query("device_type") String sDevice_type,
                                                                       @Query("reg_app_version") String appVersionName,
                                                                       @Query("reg_sys_version") String sSysVersion,
                                                                       @Query("sign") String sSign);

    //获取作业列表
    @GET("task/listTaskFolder")
    Observable<ResultResponse<List<HomeworkList>>> onGetHomeworkList(@Query("training_id") String sTraining_id,
                                                                     @Query("user_id") String sUser_id,
                                                                     @Query("appid") String sAppid,
                                                                     @Query("timestamp") String sTimestamp,
                                                                     @Query("device_type") String sDevice_type,
                                                                     @Query("reg_app_version") String appVersionName,
                                                                     @Query("reg_sys_version") String sSysVersion,
                                                                     @Query("sign") String sSign);


    //获取作业题目及回答
    @GET("live/listUserFeedTaskAndAnswer")
    Observable<ResultResponse<List<HomeWorkInfo>>> onGetHomeworkQuestion(@Query("training_id") String sTraining_id,
                                                                         @Query("user_id") String sUser_id,
                                                                         @Query("sys_task_id") String sSysTaskId,
                                                                         @Query("appid") String sAppid,
                                                                         @Query("timestamp") String sTimestamp,
                                                                         @Query("device_type") String sDevice_type,
                                                                         @Query("reg_app_version") String appVersionName,
                                                                         @Query("reg_sys_version") String sSysVersion,
                                                                         @Query("sign") String sSign);

    //获取用户补充信息进度
    @GET("user/getUserCompletionUpdateInfo")
    Observable<ResultResponse<UserInfoStep>> onGetInfoStep(@Query("user_id") String sUser_id,
                                                           @Query("user_choose_type") int nUser_choose_type,
                                                           @Query("appid") String sAppid,
                                                           @Query("timestamp") String sTimestamp,
                                                           @Query("device_type") String sDevice_type,
                                                           @Query("reg_app_version") String appVersionName,
                                                           @Query("reg_sys_version") String sSysVersion,
                                                           @Query("sign") String sSign);

    //获取视频上次播放进度
    @GET("expertForum/getUserLastWatchTimes")
    Observable<ResultResponse<LastPosition>> onGetLasePosition(@Query("user_id") String sUser_id,
                                                               @Query("video_id") String sVideoId,
                                                               @Query("appid") String sAppid,
                                                               @Query("timestamp") String sTimestamp,
                                                               @Query("device_type") String sDevice_type,
                                                               @Query("token") String sToken,
                                                               @Query("sign") String sSign);


    //获取直播评论数量
    @GET("live/getFeedCommentCount")
    Observable<ResultResponse<CommentCount>> onGetLiveCommentCount(@Query("feed_id") String sFeedId,
                                                                   @Query("appid") String sAppid,
                                                                   @Query("timestamp") String sTimestamp,
                                                                   @Query("device_type") String sDevice_type,
                                                                   @Query("reg_app_version") String appVersionName,
                                                                   @Query("reg_sys_version") String sSysVersion,
                                                                   @Query("sign") String sSign);


    //直播获取评论列表
    @GET("live/listFeedComment")
    Observable<ResultResponse<List<LiveComment>>> onGetLiveComment(@Query("feed_id") String sFeedId,
                                                                   @Query("user_id") String sUser_id,
                                                                   @Query("pageNumber") int pageNumber,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("appid") String sAppid,
                                                                   @Query("timestamp") String sTimestamp,
                                                                   @Query("device_type") String sDevice_type,
                                                                   @Query("reg_app_version") String appVersionName,
                                                                   @Query("reg_sys_version") String sSysVersion,
                                                                   @Query("sign") String sSign);

    //获取用户提问列表
    @GET("live/listUserFeedQuestion")
    Observable<ResultResponse<List<LiveFeedback>>> onGetLiveFeedback(@Query("appid") String sAppid,
                                                                     @Query("timestamp") String sTimestamp,
                                                                     @Query("device_type") String sDevice_type,
                                                                     @Query("reg_app_version") String appVersionName,
                                                                     @Query("reg_sys_version") String sSysVersion,
                                                                     @Query("sign") String sSign);

    //直播结束数据
    @GET("live/getLiveFeedCloseInfo")
    Observable<ResultResponse<LiveEndInfo>> onGetLiveEndInfo(@Query("feed_id") String sFeedId,
                                                             @Query("appid") String sAppid,
                                                             @Query("timestamp") String sTimestamp,
                                                             @Query("device_type") String sDevice_type,
                                                             @Query("reg_app_version") String appVersionName,
                                                             @Query("reg_sys_version") String sSysVersion,
                                                             @Query("sign") String sSign);

    //获取直播状态
    @GET("live/getChannelstats")
    Observable<ResultResponse<LiveStatus>> onGetLiveStatus(@Query("netease_cid") String sNetease_cid,
                                                           @Query("appid") String sAppid,
                                                           @Query("timestamp") String sTimestamp,
                                                           @Query("device_type") String sDevice_type,
                                                           @Query("reg_app_version") String appVersionName,
                                                           @Query("reg_sys_version") String sSysVersion,
                                                           @Query("sign") String sSign);

    //获取媒体列表
    @GET("training/listKindergartenHardware")
    Observable<ResultResponse<List<TrainMedia>>> onGetMediaList(@Query("kindergarten_id") String sKindergartenId,
                                                                @Query("appid") String sAppid,
                                                                @Query("timestamp") String sTimestamp,
                                                                @Query("device_type") String sDevice_type,
                                                                @Query("sign") String sSign);

    //会议详情
    @GET("meeting/getMeeting")
    Observable<ResultResponse<MeetingDetail>> onGetMeetingDetail(@Query("meeting_id") String meeting_id,
                                                                 @Query("appid") String sAppid,
                                                                 @Query("timestamp") String sTimestamp,
                                                                 @Query("device_type") String sDevice_type,
                                                                 @Query("token") String sToken,
                                                                 @Query("sign") String sSign);

    //获取会议资讯列表
    @GET("news/listMeetingNews")
    Observable<ResultResponse<MeetingData>> onGetMeetingNewsList(@Query("user_id") String sUser_id,
                                                                 @Query("appid") String sAppid,
                                                                 @Query("timestamp") String sTimestamp,
                                                                 @Query("device_type") String sDevice_type,
                                                                 @Query("reg_app_version") String appVersionName,
                                                                 @Query("reg_sys_version") String sSysVersion,
                                                                 @Query("version_code") int nVersion_code,
                                                                 @Query("sign") String sSign);

    //获取订单结算信息
    @GET("order/orderSettlement")
    Observable<ResultResponse<PaymentInfo>> onGetOrder(@Query("user_id") String sUser_id,
                                                       @Query("expert_id") String sExpertid,
                                                       @Query("type") int nType,
                                                       @Query("coupon_id") String sCoupon_id,
                                                       @Query("appid") String sAppid,
                                                       @Query("timestamp") String sTimestamp,
                                                       @Query("device_type") String sDevice_type,
                                                       @Query("sign") String sSign);

    //获取我的培训列表
    @GET("training/listMySignInTraining")
    Observable<ResultResponse<List<ServiceMyTrainData>>> onGetMyTrainList(@Query("user_id") String sUser_id,
                                                                          @Query("pageNumber") int pageNumber,
                                                                          @Query("pageSize") int pageSize,
                                                                          @Query("appid") String sAppid,
                                                                          @Query("timestamp") String sTimestamp,
                                                                          @Query("device_type") String sDevice_type,
                                                                          @Query("reg_app_version") String appVersionName,
                                                                          @Query("reg_sys_version") String sSysVersion,
                                                                          @Query("sign") String sSign);


    //获取我的培训分组信息
    @GET("training/getTrainingTab")
    Observable<ResultResponse<List<TrainChannel>>> onGetMyTrainChannel(@Query("user_id") String sUser_id,
                                                                       @Query("training_id") String sTraining_id,
                                                                       @Query("version_code") int nVersion_code,
                                                                       @Query("appid") String sAppid,
                                                                       @Query("timestamp") String sTimestamp,
                                                                       @Query("device_type") String sDevice_type,
                                                                       @Query("token") String sToken,
                                                                       @Query("sign") String sSign);


    /**
     * Unlike the neighbouring list calls, this returns a single GardenMemberListResp wrapper
     * rather than a List, and it takes no token argument. user_id and kindergarten_id come first
     * in the query, ahead of appid, timestamp, device_type and sign.
     */
    @GET("kindergarten/listKindergartenMember")
    Observable<ResultResponse<GardenMemberListResp>> onGetMemberList(@Query("user_id") String sUserId,
                                                                     @Query("kindergarten_id") String sKindergartenId,
                                                                     @Query("appid") String sAppid,
                                                                     @Query("timestamp") String sTimestamp,
                                                                     @Query("device_type") String sDevice_type,
                                                                     @Query("sign") String sSign
    );

    /**
     * user_id is the only caller-specific value. reg_app_version and reg_sys_version are sent
     * alongside it, and no token is passed.
     */
    @GET("server/listMonthSee")
    Observable<ResultResponse<List<MonthFeatured>>> onGetMonthFeatured(@Query("user_id") String user_id,
                                                                       @Query("appid") String sAppid,
                                                                       @Query("timestamp") String sTimestamp,
                                                                       @Query("device_type") String sDevice_type,
                                                                       @Query("reg_app_version") String appVersionName,
                                                                       @Query("reg_sys_version") String sSysVersion,
                                                                       @Query("sign") String sSign
    );

    /**
     * Takes exactly the same parameters as onGetMonthFeatured, so both requests can be built from
     * the same values. Only the path differs, and this call yields a single MonthFeaturedShare
     * instead of a list.
     */
    @GET("server/getMonthSeeShareInfo")
    Observable<ResultResponse<MonthFeaturedShare>> onGetMonthFeaturedShare(@Query("user_id") String user_id,
                                                                           @Query("appid") String sAppid,
                                                                           @Query("timestamp") String sTimestamp,
                                                                           @Query("device_type") String sDevice_type,
                                                                           @Query("reg_app_version") String appVersionName,
                                                                           @Query("reg_sys_version") String sSysVersion,
                                                                           @Query("sign") String sSign
    );

}
