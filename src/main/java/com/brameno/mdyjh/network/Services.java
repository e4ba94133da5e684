package com.brameno.mdyjh.network;
import com.brameno.mdyjh.model.chatbot.ChatbotWelcome;
import com.brameno.mdyjh.model.chatbot.ChatbotMsg;
import com.brameno.mdyjh.model.chatbot.ChatbotMenu;
import com.brameno.mdyjh.model.UsefulRes;
import com.brameno.mdyjh.model.TeachMaterial;
import com.brameno.mdyjh.model.vip.VipCardHistory;
import com.brameno.mdyjh.model.vip.VipCard;
import com.brameno.mdyjh.model.AdRes;
import com.brameno.mdyjh.model.AddCode;
import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.AudioRes;
import com.brameno.mdyjh.model.BankInfo;
import com.brameno.mdyjh.model.BasicUserInfo;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.model.CheckBind;
import com.brameno.mdyjh.model.ChildDetailInfo;
import com.brameno.mdyjh.model.ChildInfo;
import com.brameno.mdyjh.model.ChildInfoList;
import com.brameno.mdyjh.model.ChildMarkUpload;
import com.brameno.mdyjh.model.ChildParadiseList;
import com.brameno.mdyjh.model.ClassInfo;
import com.brameno.mdyjh.model.ClassStatisticsList;
import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.CommentStamp;
import com.brameno.mdyjh.model.Coupon;
import com.brameno.mdyjh.model.CouponInfo;
import com.brameno.mdyjh.model.Course;
import com.brameno.mdyjh.model.CourseBought;
import com.brameno.mdyjh.model.CourseBoughtList;
import com.brameno.mdyjh.model.CourseOnline;
import com.brameno.mdyjh.model.CourseWareList;
import com.brameno.mdyjh.model.Dynamics;
import com.brameno.mdyjh.model.AgreeUpdateResp;
import com.brameno.mdyjh.model.FunTag;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.GardenCity;
import com.brameno.mdyjh.model.GardenDetails;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.model.GardenHomeInfo;
import com.brameno.mdyjh.model.GardenList;
import com.brameno.mdyjh.model.GardenListInfo;
import com.brameno.mdyjh.model.GardenMemberDetails;
import com.brameno.mdyjh.model.GardenMemberListResp;
import com.brameno.mdyjh.model.GardenProvince;
import com.brameno.mdyjh.model.HCCommitResp;
import com.brameno.mdyjh.model.HCCreationRes;
import com.brameno.mdyjh.model.HomeActivity;
import com.brameno.mdyjh.model.HomeActivityDetails;
import com.brameno.mdyjh.model.HomeArticle;
import com.brameno.mdyjh.model.HomeFeatured;
import com.brameno.mdyjh.model.HomeInfo;
import com.brameno.mdyjh.model.HomeMenu;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.IDBean;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.model.JPushMode;
import com.brameno.mdyjh.model.LastPosition;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.LuckDraw;
import com.brameno.mdyjh.model.MDNewsList;
import com.brameno.mdyjh.model.MDRes;
import com.brameno.mdyjh.model.MeetingData;
import com.brameno.mdyjh.model.MeetingDetail;
import com.brameno.mdyjh.model.MineData;
import com.brameno.mdyjh.model.MonthFeatured;
import com.brameno.mdyjh.model.MonthFeaturedShare;
import com.brameno.mdyjh.model.MyTrainDetails;
import com.brameno.mdyjh.model.NewsDetails;
import com.brameno.mdyjh.model.Order;
import com.brameno.mdyjh.model.OrderInfo;
import com.brameno.mdyjh.model.ParentHomeResList;
import com.brameno.mdyjh.model.ParentageTopic;
import com.brameno.mdyjh.model.PaymentInfo;
import com.brameno.mdyjh.model.Person;
import com.brameno.mdyjh.model.PostUrl;
import com.brameno.mdyjh.model.PreLessonList;
import com.brameno.mdyjh.model.PreschoolLive;
import com.brameno.mdyjh.model.RealUserInfo;
import com.brameno.mdyjh.model.Reason;
import com.brameno.mdyjh.model.ResData;
import com.brameno.mdyjh.model.ResDownloadResp;
import com.brameno.mdyjh.model.ResH5Details;
import com.brameno.mdyjh.model.ResVideo;
import com.brameno.mdyjh.model.ResVideoDetails;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.SFKDetails;
import com.brameno.mdyjh.model.SFKList;
import com.brameno.mdyjh.model.ScanResult;
import com.brameno.mdyjh.model.SearchList;
import com.brameno.mdyjh.model.SearchProductList;
import com.brameno.mdyjh.model.SearchRes;
import com.brameno.mdyjh.model.SearchResHeader;
import com.brameno.mdyjh.model.ShareInfo;
import com.brameno.mdyjh.model.SharePost;
import com.brameno.mdyjh.model.ShopHistory;
import com.brameno.mdyjh.model.StartInfo;
import com.brameno.mdyjh.model.StickerMenu;
import com.brameno.mdyjh.model.Talk;
import com.brameno.mdyjh.model.TaxesInfo;
import com.brameno.mdyjh.model.TeachChannel;
import com.brameno.mdyjh.model.TeachMaterialChannel;
import com.brameno.mdyjh.model.TeachMaterialDetail;
import com.brameno.mdyjh.model.TeachSortInfo;
import com.brameno.mdyjh.model.TicketInfo;
import com.brameno.mdyjh.model.TikTokComment;
import com.brameno.mdyjh.model.TikTokData;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.Uptoken;
import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserInfoStep;
import com.brameno.mdyjh.model.UserMessage;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.UserSign;
import com.brameno.mdyjh.model.VerifyCode;
import com.brameno.mdyjh.model.VerifyResult;
import com.brameno.mdyjh.model.VersionInfo;
import com.brameno.mdyjh.model.Video;
import com.brameno.mdyjh.model.VideoWaterfalls;
import com.brameno.mdyjh.model.WXToken;
import com.brameno.mdyjh.model.WXUserInfo;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.WithdrawCardDetail;
import com.brameno.mdyjh.model.WithdrawInfo;
import com.brameno.mdyjh.model.WithdrawResp;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.actv.ActvHistoryList;
import com.brameno.mdyjh.model.actv.ActvWareResp;
import com.brameno.mdyjh.model.album.ChildNew;
import com.brameno.mdyjh.model.album.ClassAlbum;
import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.model.album.ClassAlbumChildDetails;
import com.brameno.mdyjh.model.album.ClassPhoto;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;
import com.brameno.mdyjh.model.album.ClassPhotoSearch;
import com.brameno.mdyjh.model.coursewareMaster.CMUserInfo;
import com.brameno.mdyjh.model.doremi.DoReMiAudioData;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;
import com.brameno.mdyjh.model.doremi.DoReMiCard;
import com.brameno.mdyjh.model.doremi.DoReMiHomeData;
import com.brameno.mdyjh.model.doremi.DoReMiSpecialInfo;
import com.brameno.mdyjh.model.emqa.AssessQuestionInfo;
import com.brameno.mdyjh.model.emqa.AssessStage;
import com.brameno.mdyjh.model.emqa.EMQAChecked;
import com.brameno.mdyjh.model.emqa.EMQAGarden;
import com.brameno.mdyjh.model.emqa.WeighQuestion;
import com.brameno.mdyjh.model.emqa.WeighStudyGroup;
import com.brameno.mdyjh.model.expert.ExpertHall;
import com.brameno.mdyjh.model.expert.ExpertHallComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourse;
import com.brameno.mdyjh.model.expert.ExpertHallCourseComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourseInfo;
import com.brameno.mdyjh.model.expert.ExpertHallDocument;
import com.brameno.mdyjh.model.expert.ExpertHallSeries;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;
import com.brameno.mdyjh.model.expert.ExpertPayment;
import com.brameno.mdyjh.model.grow.GrowClass;
import com.brameno.mdyjh.model.grow.GrowClassChild;
import com.brameno.mdyjh.model.grow.GrowEvaluateDetails;
import com.brameno.mdyjh.model.grow.GrowEvaluateList;
import com.brameno.mdyjh.model.live.LiveActivity;
import com.brameno.mdyjh.model.live.LiveCalendar;
import com.brameno.mdyjh.model.live.LiveCalendarDataList;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.live.LiveEndInfo;
import com.brameno.mdyjh.model.live.LiveFeedback;
import com.brameno.mdyjh.model.live.LiveInfo;
import com.brameno.mdyjh.model.live.LiveLike;
import com.brameno.mdyjh.model.live.LiveStatus;
import com.brameno.mdyjh.model.observe.OBKinderInfo;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.PlanVideo;
import com.brameno.mdyjh.model.prelesson.PreLessonCover;
import com.brameno.mdyjh.model.prelesson.PreLessonData;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.model.prelesson.PreLessonSubject;
import com.brameno.mdyjh.model.prelesson.TextSearch;
import com.brameno.mdyjh.model.prelesson.UserPlanData;
import com.brameno.mdyjh.model.print.PrinterAudio;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterDeviceCheck;
import com.brameno.mdyjh.model.print.PrinterExcelInfo;
import com.brameno.mdyjh.model.print.PrinterExcelList;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterHistoryCount;
import com.brameno.mdyjh.model.print.PrinterHistoryList;
import com.brameno.mdyjh.model.print.PrinterInfo;
import com.brameno.mdyjh.model.print.PrinterReport;
import com.brameno.mdyjh.model.print.PrinterReportResp;
import com.brameno.mdyjh.model.print.PrinterRes;
import com.brameno.mdyjh.model.print.PrinterResMenu;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.model.push.PushCount;
import com.brameno.mdyjh.model.push.PushMessage;
import com.brameno.mdyjh.model.service.ServiceData;
import com.brameno.mdyjh.model.service.ServiceInfo;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.model.service.ServiceMyTrainData;
import com.brameno.mdyjh.model.service.ServiceNoticeData;
import com.brameno.mdyjh.model.service.ServiceRandomData;
import com.brameno.mdyjh.model.timeline.HomeTimeLine;
import com.brameno.mdyjh.model.timeline.TimeLineDesc;
import com.brameno.mdyjh.model.topic.HomeWorkInfo;
import com.brameno.mdyjh.model.topic.HomeworkComment;
import com.brameno.mdyjh.model.topic.HomeworkDetails;
import com.brameno.mdyjh.model.topic.HomeworkList;
import com.brameno.mdyjh.model.topic.TopicDetails;
import com.brameno.mdyjh.model.topic.TopicDetailsFollow;
import com.brameno.mdyjh.model.topic.TopicDialogBean;
import com.brameno.mdyjh.model.topic.TopicFollowComment;
import com.brameno.mdyjh.model.topic.TopicFollowDetails;
import com.brameno.mdyjh.model.topic.TopicHome;
import com.brameno.mdyjh.model.vr.VRImage;
import com.brameno.mdyjh.model.vr.VrImageDetail;
import com.brameno.mdyjh.model.HomeBanner;
import com.brameno.mdyjh.model.train.Train;
import com.brameno.mdyjh.model.train.TrainArea;
import com.brameno.mdyjh.model.train.TrainChannel;
import com.brameno.mdyjh.model.train.TrainCommitResp;
import com.brameno.mdyjh.model.train.TrainContactsList;
import com.brameno.mdyjh.model.train.TrainCourse;
import com.brameno.mdyjh.model.train.TrainCourseLeader;
import com.brameno.mdyjh.model.train.TrainDealerContact;
import com.brameno.mdyjh.model.train.TrainDetail;
import com.brameno.mdyjh.model.train.TrainExpert;
import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.model.train.TrainGardenAgent;
import com.brameno.mdyjh.model.train.TrainGardenCourse;
import com.brameno.mdyjh.model.train.TrainHistory;
import com.brameno.mdyjh.model.train.TrainHistoryNum;
import com.brameno.mdyjh.model.train.TrainImage;
import com.brameno.mdyjh.model.train.TrainLive;
import com.brameno.mdyjh.model.train.TrainMedia;
import com.brameno.mdyjh.model.train.TrainPictureData;
import com.brameno.mdyjh.model.train.TrainReplayVideo;
import com.brameno.mdyjh.model.train.TrainReport;
import com.brameno.mdyjh.model.train.TrainReportAllCourse;
import com.brameno.mdyjh.model.train.TrainResList;
import com.brameno.mdyjh.model.train.TrainSignCode;
import com.brameno.mdyjh.model.train.TrainVideo;
import com.brameno.mdyjh.model.train.TrainVideoData;
import com.brameno.mdyjh.model.train.TrainVideoPlayerData;
import com.brameno.mdyjh.model.train.TrainView;
import com.brameno.mdyjh.model.xjdh.XJDHLive;
import com.brameno.mdyjh.model.xjdh.XJDHLiveDetails;
import com.brameno.mdyjh.model.xjdh.XJDHVideo;
import com.brameno.mdyjh.model.xjdh.XJNHMeeting;

import java.util.List;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
/**
 * Endpoints of the app's HTTP API, bound by Retrofit and returned as RxJava 1 Observables, so the
 * Retrofit instance needs an RxJava 1 call adapter. Each Observable is cold: nothing is sent until
 * subscription, and every new subscription, retries included, sends the request again. Paths have
 * no leading slash, so they resolve under the base URL's path; a leading slash would resolve them
 * from the host root. A null String argument drops that query or form parameter entirely rather
 * than sending it empty, while int and long arguments are always sent.
 */
public interface Services {
    @GET("version/getAppVersion")
    Observable<ResultResponse<VersionInfo>> getAppVersion(@Query("version_code") String versionCode, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("sign") String sign);

    /**
     * version_code is an int here, while getAppVersion takes it as a String; both end up as the
     * same decimal text in the query.
     */
    @GET("cm/user/getUserInfoById")
    Observable<ResultResponse<CMUserInfo>> getCMAuthority(@Query("user_id") String userId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion, @Query("version_code") int versionCode, @Query("sign") String sign);

    @GET("cm/user/getUserApplicationAuth")
    Observable<ResultResponse<OBKinderInfo>> getKinderAuthority(@Query("user_id") String userId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion, @Query("version_code") int versionCode, @Query("sign") String sign);

    @GET("resources/listResources")
    Observable<ResultResponse<MDRes>> getListResources(@Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);

    @GET("user/getUserPostUrl")
    Observable<ResultResponse<PostUrl>> getUserPostUrl(@Query("user_id") String userId,@Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);


    @GET
    Observable<ResponseBody> downloadFileFromNet(@Url String url);

    @FormUrlEncoded
    @POST("courseware/saveCousewareActive")
    Observable<ResultResponse<ActvWareResp>> onActvWares(@Field("active_type") String activeType, @Field("appid") String appid, @Field("app_kinder_id") String appKinderId, @Field("app_ver") String appVer, @Field("courseware_ids") String courseware_ids, @Field("device_type") String deviceType, @Field("pc_hardcode") String pcHardcode, @Field("pc_kinder_id") String pcKinderId, @Field("pc_requesttag") String pcRequesttag, @Field("pc_ver") String pcVer, @Field("endDate") int endDate, @Field("timestamp") String timestamp, @Field("token") String token, @Field("type") int type, @Field("user_id") String userId, @Field("sign") String sign);

    /**
     * Twenty positional parameters, most of them Strings, so a call that passes two of them in the
     * wrong order still compiles. child_sex, child_relation, child_height and child_weight are
     * ints and are sent even when zero.
     */
    @FormUrlEncoded
    @POST("user/saveUserChild")
    Observable<ResultResponse<UserInfoStep>> onAddChildInfo(@Field("user_id") String userId, @Field("child_name") String childName, @Field("child_portrait_img_url") String childPortraitImgUrl, @Field("child_birth") String childBirth, @Field("child_sex") int childSex, @Field("child_relation") int childRelation, @Field("child_province_code") String childProvinceCode, @Field("child_city_code") String childCityCode, @Field("child_county_code") String childCountyCode, @Field("child_kindergaten_name") String childKindergatenName, @Field("child_class_name") String childClassName, @Field("child_height") int childHeight, @Field("child_weight") int childWeight, @Field("child_card_no") String childCardNo, @Field("child_blood_type") String childBloodType, @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType, @Field("token") String token, @Field("sign") String sign);

    /**
     * class_id is an int here and in the other classAlbum calls, while user_id stays a String.
     */
    @FormUrlEncoded
    @POST("classAlbum/saveChild")
    Observable<ResultResponse<ChildNew>> onAddClassAlbumChild(@Field("user_id") String userId, @Field("class_id") int classId, @Field("name") String name, @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    /**
     * ResultResponse has no type argument here, so any payload is not mapped to a model class;
     * only the outer response is typed.
     */
    @FormUrlEncoded
    @POST("space/saveSpaceContentInfo")
    Observable<ResultResponse> onAddTimeLineRes(@Field("user_id") String userId, @Field("space_id") String spaceId, @Field("resources_info") String resourcesInfo, @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/appUserSign")
    Observable<ResultResponse<UserSign>> onAppUserSign(@Field("user_id") String userId, @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("token") String token,@Field("sign") String sign);

    /**
     * The path saves a like but the call is a GET, so every value travels in the URL query and a
     * resubscription sends the like again.
     */
    @GET("news/saveUserLike")
    Observable<ResultResponse<Approve>> onApprove(@Query("news_id") String newsId, @Query("user_id") String userId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);

    @GET("resources/saveUserLikeVideo")
    Observable<ResultResponse<Approve>> onApproveResVideo(@Query("video_id") String videoId, @Query("user_id") String userId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);


    @GET("meeting/saveUserLike")
    Observable<ResultResponse<Approve>> onApproveVideo(@Query("video_id") String videoId, @Query("user_id") String userId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);

    /**
     * content is free text carried in the query string; Retrofit percent-encodes it, and its
     * length adds directly to the URL length.
     */
    @GET("meeting/saveUserConsultation")
    Observable<ResultResponse<Talk>> onAskMsg(@Query("user_id") String userId, @Query("content") String content, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);

    /**
     * type is an int and is always sent; code, mobile and openid are dropped when null.
     */
    @FormUrlEncoded
    @POST("user/updateWcUserBindMobile")
    Observable<ResultResponse> onBindPhone(@Field("appid") String appid, @Field("code") String code, @Field("device_type") String deviceType, @Field("mobile") String mobile, @Field("openid")String openid, @Field("timestamp") String timestamp, @Field("token") String token, @Field("type") int type, @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/updateMobileByOpenid")
    Observable<ResultResponse> onBindWeiXin(@Field("appid") String appid, @Field("device_type") String deviceType, @Field("openid") String openid, @Field("timestamp") String timestamp, @Field("token") String token, @Field("user_id") String userId, @Field("sign") String sign);


    @GET("meeting/updateLiveVideoBrowseCount")
    Observable<ResultResponse> onBrowseVideo(@Query("video_id") String videoId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);


    /**
     * type is an int and is always sent; device_id and device_name are dropped when null.
     */
    @GET("home/calcData")
    Observable<ResultResponse> onBuryReport(@Query("user_id") String userId, @Query("type") int type, @Query("page") String page, @Query("value") String value, @Query("device_id") String deviceId, @Query("device_name") String deviceName, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("kindergarten/cancelUserKindergartenAdmin")
    Observable<ResultResponse> onCancelGardenAdmin(@Field("user_id") String userId, @Field("kindergarten_id") String kindergartenId, @Field("updated_by") String updatedBy, @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("sign") String sign);

    /**
     * The response carries a Token, unlike onBindPhone, which returns an untyped ResultResponse.
     */
    @FormUrlEncoded
    @POST("user/updateUserMobile")
    Observable<ResultResponse<Token>> onChangePhone(@Field("appid") String appid, @Field("code") String code, @Field("device_type") String deviceType, @Field("new_mobile") String newMobile, @Field("timestamp") String timestamp, @Field("token") String token, @Field("type") int type, @Field("user_id") String userId, @Field("sign") String sign);

    @GET("kindergarten/getUserIsJoinKindergarten")
    Observable<ResultResponse<AddGardenCheck>> onCheckAddGarden(@Query("user_id") String userId, @Query("kindergarten_id") String kindergartenId, @Query("token") String token, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("sign") String sign);

    /**
     * agree is an int, so it is always sent; there is no way to leave it out of the request.
     */
    @GET("primaryq/updateAgreeInfo")
    Observable<ResultResponse<AgreeUpdateResp>> onCheckAgree(@Query("user_id") String user_id, @Query("child_id") String childId, @Query("agree") int agree, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("sign") String sign);

    @GET("partner/updateUserBankCheck")
    Observable<ResultResponse> onCheckBankCard(@Query("user_id") String userId, @Query("id") String bankId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion, @Query("sign") String sign);



    /**
     * Checks purchase by expert and video, unlike the newer variants, which key on course_id.
     */
    @GET("expertForum/checkUserIsBuy")
    Observable<ResultResponse<ExpertHallSeriesBuy>> onCheckBuy(@Query("expert_id") String expertId, @Query("video_id") String videoId, @Query("user_id") String userId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);

    /**
     * Same path as onCheckVideoBuyNew, without video_id.
     */
    @GET("expertForum/checkUserIsBuyNew")
    Observable<ResultResponse<ExpertHallSeriesBuyNew>> onCheckBuyNew(@Query("expert_id") String expertId, @Query("course_id") String courseId, @Query("user_id") String userId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);

    @GET("space/getUserIsUploadPicture")
    Observable<ResultResponse<ChildMarkUpload>> onCheckChildMarkUpload(@Query("user_id") String user_id, @Query("child_id") String childId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion, @Query("sign") String sign);
    /**
     * shot_date is a long sent as its decimal string and is always included, as is is_space.
     */
    @FormUrlEncoded
    @POST("space/checkPicture")
    Observable<ResultResponse<HomeTimeLine>> onCheckChildPhoto(@Field("user_id") String userId, @Field("child_id") String childId, @Field("shot_date") long shotDate, @Field("images_url") String imagesUrl, @Field("is_space") int isSpace, @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    @GET("primaryq/getEMQAParentInfo")
    Observable<ResultResponse<EMQAChecked>> onCheckEMQA(@Query("user_id") String userId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("sign") String sign);

    @GET("user/checkUserBindWc")
    Observable<ResultResponse<CheckBind>> onCheckPhone(@Query("mobile") String mobile, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("sign") String sign);

    @GET("print/getPrintDeviceCount")
    Observable<ResultResponse<PrinterDeviceCheck>> onCheckPrinterDevice(@Query("print_mac") String printMac, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion, @Query("sign") String sign);


    /**
     * The element type is taken from the declared return type, so each list entry is converted to
     * a ScanResult.
     */
    @GET("searchImage/listImageInfo")
    Observable<ResultResponse<List<ScanResult>>> onCheckScanPic(@Query("search_type") int searchType, @Query("search_url") String searchUrl, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion, @Query("sign") String sign);

    /**
     * Unlike onCheckScanPic, this variant sends no search_type.
     */
    @GET("searchImage/listImageInfoForhw")
    Observable<ResultResponse<List<ScanResult>>> onCheckScanPicHW(@Query("search_url") String searchUrl, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion, @Query("sign") String sign);

    /**
     * Same path as onCheckBuyNew; this variant only adds video_id, so changing one path leaves the
     * other unchanged.
     */
    @GET("expertForum/checkUserIsBuyNew")
    Observable<ResultResponse<ExpertHallSeriesBuyNew>> onCheckVideoBuyNew(@Query("expert_id") String expertId, @Query("course_id") String courseId, @Query("video_id") String videoId, @Query("user_id") String userId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);

    @GET("user/chooseUserChild")
    Observable<ResultResponse<UserChildInfoDetail>> onChooseChild(@Query("user_id") String userId, @Query("child_id") String childId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("sign") String sign);

    /**
     * user_choose_type is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("user/updateUserChooseType")
    Observable<ResultResponse> onChooseUserRole(@Field("user_id") String userId, @Field("user_choose_type") int userChooseType, @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType, @Field("token") String token, @Field("sign") String sign);

    /**
     * Two child ids are sent, under child_id_1 and child_id. Both are Strings next to each other,
     * so swapping the arguments compiles and silently swaps them on the wire.
     */
    @GET("classAlbum/updateClassChildMerge")
    Observable<ResultResponse> onClassAlbumMergeChild(@Query("user_id") String userId, @Query("class_id") int classId, @Query("child_id_1") String childId1, @Query("child_id") String childId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion, @Query("version_code") int versionCode, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("home/saveUserCloseFeed")
    Observable<ResultResponse> onCloseFeaturedTips(@Field("user_id") String userId, @Field("feed_id") String feedId, @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("home/saveUserLabel")
    Observable<ResultResponse> onCommitFun(@Field("user_id") String userId, @Field("label_ids") String labelIds, @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("sign") String sign);

    /**
     * contact_type and save_type are ints and are always sent, even when zero.
     */
    @FormUrlEncoded
    @POST("courseware/saveKindergartenInfo")
    Observable<ResultResponse<Garden>> onCommitGarden(@Field("address") String address, @Field("appid") String appid, @Field("city_code") String cityCode, @Field("contact_mobile") String contactMobile, @Field("contact_realname") String contactRealName, @Field("contact_type") int contactType, @Field("device_type") String deviceType, @Field("district_code") String districtCode, @Field("kindergarten_name") String kindergartenName, @Field("province_code") String provinceCode, @Field("save_reason") String saveReason, @Field("save_type") int saveType, @Field("timestamp") String timestamp, @Field("token") String token, @Field("user_id") String userId, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("creationMatch/saveUserCreationMatch")
    Observable<ResultResponse<HCCommitResp>> onCommitHC(@Field("user_id") String userId, @Field("kindergarten_name") String kindergartenName, @Field("province_code") String provinceCode, @Field("city_code") String cityCode, @Field("contacts_name") String contactsName, @Field("contacts_mobile") String contactsMobile, @Field("theme_explain") String themeExplain, @Field("image_urls") String imageUrls, @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("token") String token, @Field("sign") String sign);

    /**
     * isall, iscache and termid are ints and are always sent; the String fields such as ques are
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("weigh/saveLearnQuesAnswerRec")
    Observable<ResultResponse> onCommitStudyWeighAnswers(@Field("appid") String appid, @Field("childid") String childId, @Field("device_type") String deviceType, @Field("evaluator") String evaluator, @Field("isall") int isall, @Field("iscache") int iscache, @Field("ques") String ques, @Field("recflag") String recflag, @Field("termid") int termid, @Field("timestamp") String timestamp, @Field("token") String token, @Field("sign") String sign);

    /**
     * topic_list is one String, so the caller builds any list of topics into that single value
     * before the call.
     */
    @FormUrlEncoded
    @POST("training/saveResourcesDownload")
    Observable<ResultResponse<ResDownloadResp>> onCommitTrainResOrder(@Field("training_id") String trainingId, @Field("user_id") String userId, @Field("topic_list") String topicList, @Field("content") String content,@Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("sign") String sign);

    /**
     * type is an int and is always sent, while coupon_id is dropped when null.
     */
    @GET("order/useUserCouponPay")
    Observable<ResultResponse<Order>> onCouponPayOrder(@Query("user_id") String userId, @Query("expert_id") String expertId, @Query("type") int type, @Query("coupon_id") String couponId, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("sign") String sign);

    /**
     * album_ids is one String, so the caller builds any list of ids into that single value before
     * the call.
     */
    @FormUrlEncoded
    @POST("classAlbum/saveClassCategory")
    Observable<ResultResponse> onCreateClassAlbum(@Field("user_id") String userId, @Field("class_id") int classId, @Field("album_ids") String albumIds, @Field("category_name") String categoryName, @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    /**
     * Deletes by child within a class; onDeleteAlbumPhoto deletes by category instead.
     */
    @FormUrlEncoded
    @POST("classAlbum/deleteChildPicture")
    Observable<ResultResponse> onDeleteAlbumChildPhoto(@Field("user_id") String userId, @Field("class_id") int classId, @Field("child_id") String childId, @Field("album_ids") String albumIds, @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    /**
     * Deletes by category within a class; album_ids is one String like in onCreateClassAlbum.
     */
    @FormUrlEncoded
    @POST("classAlbum/deleteAlbumPicture")
    Observable<ResultResponse> onDeleteAlbumPhoto(@Field("user_id") String userId, @Field("class_id") int classId, @Field("category_id") String categoryId, @Field("album_ids") String albumIds, @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);
    /*
     * Retrofit builds the implementation of this interface. Each path has no leading slash, so it is
     * resolved relative to the base URL's path. Each method returns a cold rx.Observable: nothing is
     * sent until it is subscribed, and each new subscription (including a retry) sends the request
     * again. Every call needs appid, timestamp and sign from the caller, and most also need
     * device_type. Nothing here fills them in or computes sign.
     */


    @FormUrlEncoded
    @POST("classAlbum/deleteClassCategory")
    Observable<ResultResponse> onDleteClassAlbum(@Field("user_id") String user_id,
                                                 @Field("category_id") String category_id, @Field("timestamp") String timestamp,
                                                 @Field("appid") String appid, @Field("device_type") String device_type,
                                                 @Field("reg_app_version") String reg_app_version, @Field("reg_sys_version") String reg_sys_version,
                                                 @Field("token") String token, @Field("sign") String sign);

    /**
     * class_id is an int, so it is always sent, even as "0" when unset. child_id is a String and
     * disappears from the body when null.
     */
    @FormUrlEncoded
    @POST("classAlbum/deleteChild")
    Observable<ResultResponse> onDeleteClassAlbumChild(@Field("user_id") String user_id,
                                                       @Field("class_id") int class_id, @Field("child_id") String child_id,
                                                       @Field("timestamp") String timestamp, @Field("appid") String appid,
                                                       @Field("device_type") String device_type, @Field("reg_app_version") String reg_app_version,
                                                       @Field("reg_sys_version") String reg_sys_version, @Field("token") String token, @Field("sign") String sign);

    /**
     * Unlike its neighbours, this method takes appid before timestamp. Both are Strings, so
     * swapped arguments still compile and go out under the wrong names. It sends version_code, but
     * it has no token field.
     */
    @FormUrlEncoded
    @POST("classAlbum/deleteClassAlbum")
    Observable<ResultResponse> onDeleteClassPhoto(@Field("user_id") String user_id,
                                                  @Field("ids") String ids, @Field("appid") String appid,
                                                  @Field("timestamp") String timestamp, @Field("device_type") String device_type,
                                                  @Field("reg_app_version") String reg_app_version, @Field("reg_sys_version") String reg_sys_version,
                                                  @Field("version_code") int version_code, @Field("sign") String sign);

    /**
     * The parameters run user_id, kindergarten_id, updated_by, all Strings. Passing them in
     * another order still compiles, so callers must follow this exact sequence.
     */
    @FormUrlEncoded
    @POST("kindergarten/deleteKindergartenUser")
    Observable<ResultResponse> onDeleteGardenMember(@Field("user_id") String user_id,
                                              @Field("kindergarten_id") String kindergarten_id,
                                              @Field("updated_by") String updated_by,
                                              @Field("appid") String appid,
                                              @Field("timestamp") String timestamp,
                                              @Field("device_type") String device_type,
                                              @Field("sign") String sign);

    /**
     * The request carries only the user and label ids plus the common fields. It sends no token
     * and no version fields.
     */
    @FormUrlEncoded
    @POST("user/deleteUserLabel")
    Observable<ResultResponse> onDeleteInterestTag(@Field("user_id") String user_id,
                                             @Field("label_id") String label_id,
                                             @Field("appid") String appid,
                                             @Field("timestamp") String timestamp,
                                             @Field("device_type") String device_type,
                                             @Field("sign") String sign);

    /**
     * This method takes no keyword or id, only the user_id and the common fields. That one value
     * selects every history entry that gets deleted.
     */
    @FormUrlEncoded
    @POST("home/deleteAllKeywordByUserId")
    Observable<ResultResponse> onDeleteSearchHistory(@Field("user_id") String user_id, @Field("appid") String appid,
                                                     @Field("timestamp") String timestamp, @Field("device_type") String device_type,
                                                     @Field("reg_app_version") String reg_app_version, @Field("reg_sys_version") String reg_sys_version,
                                                     @Field("token") String token, @Field("sign") String sign);

    /**
     * The comment id comes first and user_id second. That is the reverse of most methods here, and
     * both are Strings, so a swap compiles.
     */
    @FormUrlEncoded
    @POST("video/deleteVideoComment")
    Observable<ResultResponse> onDeleteTikTokComment(@Field("comment_id") String comment_id, @Field("user_id") String user_id,
                                                     @Field("appid") String appid, @Field("timestamp") String timestamp,
                                                     @Field("device_type") String device_type, @Field("reg_app_version") String reg_app_version,
                                                     @Field("reg_sys_version") String reg_sys_version, @Field("sign") String sign);

    /**
     * The field name "imager_url" and the use of "device_id" instead of "device_type" are sent
     * exactly as written. The server matches these names, not the Java parameter names.
     */
    @FormUrlEncoded
    @POST("user/saveUserFeedback")
    Observable<ResultResponse> onFeedback(@Field("user_id") String user_id, @Field("imager_url") String imager_url,
                                          @Field("content") String content, @Field("appid") String appid,
                                          @Field("timestamp") String timestamp, @Field("device_id") String device_id,
                                          @Field("token") String token,@Field("sign") String sign);

    /**
     * stagenumber and evalstatus are ints, so both are always present in the query string. The
     * server gets no way to tell "unset" from 0.
     */
    @GET("primaryq/getEvalQURLQuestionList")
    Observable<ResultResponse<AssessQuestionInfo>> onGetAssessQuestionList(@Query("user_id") String user_id,
                                                                           @Query("child_id") String child_id, @Query("stagenumber") int stagenumber,
                                                                           @Query("evalstatus") int evalstatus, @Query("appid") String appid,
                                                                           @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                                           @Query("sign") String sign);

    /**
     * The response is a list of stages for one child. The list is decoded from the payload of
     * ResultResponse.
     */
    @GET("primaryq/getEvalQStatusList")
    Observable<ResultResponse<List<AssessStage>>> onGetAssessStageList(@Query("user_id") String user_id,
                                                                       @Query("child_id") String child_id, @Query("appid") String appid,
                                                                       @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                                       @Query("sign") String sign);

    /**
     * The response is a single WithdrawCardDetail object rather than a List, even though the
     * endpoint name lists banks.
     */
    @GET("partner/listUserAllBank")
    Observable<ResultResponse<WithdrawCardDetail>> onGetBankCardList(@Query("user_id") String user_id, @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                                     @Query("reg_app_version") String reg_app_version, @Query("reg_sys_version") String reg_sys_version,
                                                                     @Query("sign") String sign);

    /**
     * The user is identified by token plus set_id rather than by user_id. A null token is dropped
     * from the query string.
     */
    @GET("user/getBasicUserInfo")
    Observable<ResultResponse<BasicUserInfo>> onGetBasicUserInfo(@Query("token") String token, @Query("set_id") String set_id,
                                                                 @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                                 @Query("device_type") String device_type, @Query("sign") String sign);

    /**
     * The query name is "childid" with no underscore, unlike "child_id" in the user/ endpoints.
     * Each name must match the server's spelling exactly.
     */
    @GET("weigh/getChildbasicInfo")
    Observable<ResultResponse<ChildDetailInfo>> onGetChildDetailInfo(@Query("childid") String childid, @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                                     @Query("token") String token, @Query("sign") String sign);

    /**
     * classid is a String here, while the classAlbum/ endpoints take class_id as an int. termid is
     * an int and is always sent.
     */
    @GET("weigh/getStudiesChildClassInfo")
    Observable<ResultResponse<List<WeighStudyGroup>>> onGetChildGroup(@Query("classid") String classid, @Query("termid") int termid,
                                                                      @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String device_type, @Query("token") String token,
                                                                      @Query("sign") String sign);

    /**
     * pageNumber comes before pageSize, and both are ints. Swapping the arguments compiles and
     * silently requests the wrong page.
     */
    @GET("space/listUserChildHome")
    Observable<ResultResponse<List<HomeTimeLine>>> onGetChildHomeTimeLine(@Query("user_id") String user_id, @Query("child_id") String child_id,
                                                                          @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize,
                                                                          @Query("timestamp") String timestamp, @Query("appid") String appid,
                                                                          @Query("device_type") String device_type, @Query("reg_app_version") String reg_app_version,
                                                                          @Query("reg_sys_version") String reg_sys_version, @Query("sign") String sign);

    /**
     * No user_id or token is sent. The child is chosen by child_id alone.
     */
    @GET("user/getUserChildInfo")
    Observable<ResultResponse<UserChildInfoDetail>> onGetChildInfo(@Query("child_id") String child_id, @Query("appid") String appid,
                                                                   @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                                   @Query("sign") String sign);

    /**
     * The response is a List of ChildInfoList. The element type must match what the payload holds,
     * or Gson fails when it parses the response.
     */
    @GET("user/listUserChild")
    Observable<ResultResponse<List<ChildInfoList>>> onGetChildrenList(@Query("user_id") String user_id, @Query("appid") String appid,
                                                                      @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                                      @Query("sign") String sign);

    /**
     * This is one of several classAlbum/ methods that send version_code as an int query value
     * beside the app and system version strings.
     */
    @GET("classAlbum/listClassCategoryFlickr")
    Observable<ResultResponse<List<ClassAlbum>>> onGetClassAlbumCategory(@Query("user_id") String user_id, @Query("class_id") int class_id,
                                                                         @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                                         @Query("device_type") String device_type, @Query("reg_app_version") String reg_app_version,
                                                                         @Query("reg_sys_version") String reg_sys_version, @Query("version_code") int version_code,
                                                                         @Query("sign") String sign);

    /**
     * The parameter order is user_id, class_id, child_id. Only class_id is an int, so the compiler
     * catches a swap with it but not a swap of the two String ids.
     */
    @GET("classAlbum/getClassChildInfo")
    Observable<ResultResponse<ClassAlbumChildDetails>> onGetClassAlbumChildDetails(@Query("user_id") String user_id,
                                                                                   @Query("class_id") int class_id, @Query("child_id") String child_id, @Query("appid") String appid,
                                                                                   @Query("timestamp") String timestamp, @Query("device_type") String device_type, @Query("reg_app_version") String reg_app_version,
                                                                                   @Query("reg_sys_version") String reg_sys_version, @Query("version_code") int version_code, @Query("sign") String sign);

    /**
     * Retrofit URL-encodes key_word before sending it. A null key_word is omitted from the query
     * entirely rather than sent as empty.
     */
    @GET("classAlbum/listClassChild")
    Observable<ResultResponse<List<ClassAlbumChild>>> onGetClassAlbumChildList(@Query("user_id") String user_id,
                                                                               @Query("class_id") int class_id, @Query("key_word") String key_word, @Query("appid") String appid,
                                                                               @Query("timestamp") String timestamp, @Query("device_type") String device_type, @Query("reg_app_version") String reg_app_version,
                                                                               @Query("reg_sys_version") String reg_sys_version, @Query("version_code") int version_code, @Query("sign") String sign);

    /**
     * This takes both child_id and key_word, where onGetClassAlbumChildList takes only key_word.
     * Both are Strings and sit next to each other.
     */
    @GET("classAlbum/listClassChildById")
    Observable<ResultResponse<List<ClassAlbumChild>>> onGetClassAlbumChildMergeList(@Query("user_id") String user_id,
                                                                                    @Query("class_id") int class_id, @Query("child_id") String child_id, @Query("key_word") String key_word,
                                                                                    @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                                                    @Query("reg_app_version") String reg_app_version, @Query("reg_sys_version") String reg_sys_version, @Query("version_code") int version_code,
                                                                                    @Query("sign") String sign);

    /**
     * The month, date and year listings all return List<ClassPhotoInfo>. Changing that model
     * affects all three.
     */
    @GET("classAlbum/listClassAlbumMonth")
    Observable<ResultResponse<List<ClassPhotoInfo>>> onGetClassAlbumMonth(@Query("user_id") String user_id,
                                                                          @Query("class_id") int class_id, @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                                          @Query("device_type") String device_type, @Query("reg_app_version") String reg_app_version,
                                                                          @Query("reg_sys_version") String reg_sys_version, @Query("version_code") int version_code,
                                                                          @Query("sign") String sign);

    /**
     * category_id narrows the listing. A null value drops the parameter from the query.
     */
    @GET("classAlbum/listClassAlbumDate")
    Observable<ResultResponse<List<ClassPhotoInfo>>> onGetClassAlbumPhoto(@Query("user_id") String user_id,
                                                                          @Query("class_id") int class_id, @Query("category_id") String category_id, @Query("appid") String appid,
                                                                          @Query("timestamp") String timestamp, @Query("device_type") String device_type, @Query("reg_app_version") String reg_app_version,
                                                                          @Query("reg_sys_version") String reg_sys_version, @Query("version_code") int version_code, @Query("sign") String sign);

    /**
     * The year listing carries the same parameters as the month listing, in the same order.
     */
    @GET("classAlbum/listClassAlbumYear")
    Observable<ResultResponse<List<ClassPhotoInfo>>> onGetClassAlbumYear(@Query("user_id") String user_id,
                                                                         @Query("class_id") int class_id, @Query("appid") String appid,
                                                                         @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                                         @Query("reg_app_version") String reg_app_version, @Query("reg_sys_version") String reg_sys_version,
                                                                         @Query("version_code") int version_code, @Query("sign") String sign);

    /**
     * mobile is sent as a plain query value next to org_id and user_id.
     */
    @GET("weigh/getClassInfo")
    Observable<ResultResponse<List<ClassInfo>>> onGetClassInfo(@Query("org_id") String org_id, @Query("user_id") String user_id,
                                                               @Query("mobile") String mobile, @Query("appid") String appid,
                                                               @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                               @Query("token") String token, @Query("sign") String sign);

    /**
     * bitype is an int and is always present in the query.
     */
    @GET("weigh/getChildClassInfo")
    Observable<ResultResponse<List<ChildInfo>>> onGetClassMembers(@Query("classid") String classid, @Query("bitype") int bitype,
                                                                  @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                                  @Query("device_type") String device_type, @Query("token") String token,
                                                                  @Query("sign") String sign);

    /**
     * The result is a single ClassPhotoSearch object. onGetClassPhotoSearchMore, with the same
     * key_word, returns a List of ClassPhoto.
     */
    @GET("classAlbum/listSearchClassCategory")
    Observable<ResultResponse<ClassPhotoSearch>> onGetClassPhotoSearch(@Query("user_id") String user_id,
                                                                       @Query("class_id") int class_id, @Query("key_word") String key_word,
                                                                       @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                                       @Query("device_type") String device_type, @Query("reg_app_version") String reg_app_version,
                                                                       @Query("reg_sys_version") String reg_sys_version, @Query("version_code") int version_code,
                                                                       @Query("sign") String sign);

    /**
     * The path is classAlbum/listClassAlbum, which does not follow the method's name. The request
     * shape matches onGetClassPhotoSearch.
     */
    @GET("classAlbum/listClassAlbum")
    Observable<ResultResponse<List<ClassPhoto>>> onGetClassPhotoSearchMore(@Query("user_id") String user_id,
                                                                           @Query("class_id") int class_id, @Query("key_word") String key_word, @Query("appid") String appid,
                                                                           @Query("timestamp") String timestamp, @Query("device_type") String device_type, @Query("reg_app_version") String reg_app_version,
                                                                           @Query("reg_sys_version") String reg_sys_version, @Query("version_code") int version_code, @Query("sign") String sign);

    /**
     * The response is one ClassStatisticsList object, not a java.util.List.
     */
    @GET("weigh/getClassStatistics")
    Observable<ResultResponse<ClassStatisticsList>> onGetClassStatistics(@Query("classid") String classid, @Query("appid") String appid,
                                                                         @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                                         @Query("token") String token, @Query("sign") String sign);

    /**
     * This payment request is a GET, and the Observable re-sends it on every subscription.
     * Resubscribing, for example through retry, repeats the pay call. course_ids is passed as one
     * String value.
     */
    @GET("order/useUserCouponPay")
    Observable<ResultResponse<Order>> onExpertCouponPayOrder(@Query("user_id") String user_id, @Query("expert_id") String expert_id,
                                                             @Query("type") int type, @Query("coupon_id") String coupon_id,
                                                             @Query("course_ids") String course_ids, @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                             @Query("sign") String sign);

    /**
     * onGetAddCode and onGetAddPost both decode into AddCode. A change to that model affects both
     * methods.
     */
    @GET("kindergarten/getUserKindergartenOrcode")
    Observable<ResultResponse<AddCode>> onGetAddCode(@Query("user_id") String user_id, @Query("kindergarten_id") String kindergarten_id,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                             @Query("sign") String sign);

    /**
     * This differs from onGetAddCode only in its path. Every parameter is the same.
     */
    @GET("kindergarten/getKindergartenPostUrl")
    Observable<ResultResponse<AddCode>> onGetAddPost(@Query("user_id") String user_id, @Query("kindergarten_id") String kindergarten_id,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                             @Query("sign") String sign);

    @GET("grow/deleteEvalImage")
    Observable<ResultResponse> onDeleteGrowEvaluateImage(@Query("user_id") String user_id, @Query("id") String id,
                                                         @Query("appid") String appid,
                                                         @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                         @Query("reg_app_version") String reg_app_version, @Query("reg_sys_version") String reg_sys_version,
                                                         @Query("version_code") int version_code, @Query("sign") String sign);

    /**
     * bank_no goes into the URL query string, and Retrofit URL-encodes it.
     */
    @GET("partner/getBankInfo")
    Observable<ResultResponse<BankInfo>> onGetBankName(@Query("user_id") String user_id, @Query("bank_no") String bank_no,
                                                       @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                       @Query("reg_app_version") String reg_app_version, @Query("reg_sys_version") String reg_sys_version,
                                                       @Query("sign") String sign);

    /**
     * This is a delete sent as GET. The raw ResultResponse declares no payload type, so callers
     * only get the response status.
     */
    @GET("partner/deleteUserBank")
    Observable<ResultResponse> onDeleteBankCard(@Query("user_id") String user_id, @Query("id") String id,
                                                @Query("appid") String appid,
                                                @Query("timestamp") String timestamp, @Query("device_type") String device_type,
                                                @Query("reg_app_version") String reg_app_version, @Query("reg_sys_version") String reg_sys_version,
                                                @Query("sign") String sign);

    /**
     * pageNumber comes before pageSize, which is the reverse of onGetActvHistory. Both are ints,
     * so mixing up the two orders compiles.
     */
    @GET("news/listNews")
    Observable<ResultResponse<List<HomeArticle>>> onGetArticleList(@Query("user_id") String user_id, @Query("pageNumber") int pageNumber,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device_type, @Query("token") String token,
                                                                   @Query("reg_app_version") String reg_app_version, @Query("reg_sys_version") String reg_sys_version,
                                                                   @Query("sign") String sign);

    /**
     * The parameters are identical to onGetArticleList, and only the path and element type differ.
     */
    @GET("home/listHomeActivity")
    Observable<ResultResponse<List<HomeActivity>>> onGetActivityList(@Query("user_id") String user_id, @Query("pageNumber") int pageNumber,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device_type, @Query("token") String token,
                                                                   @Query("reg_app_version") String reg_app_version, @Query("reg_sys_version") String reg_sys_version,
                                                                   @Query("sign") String sign);

    /**
     * The Java parameter is named userId, but the wire name is "user_id". Only the annotation name
     * reaches the server.
     */
    @GET("live/deleteUserFeedTaskComment")
    Observable<ResultResponse> onDeleteHomeworkComment(@Query("id") String id, @Query("user_id") String userId,
                                             @Query("appid") String appid,
                                             @Query("timestamp") String timestamp,
                                             @Query("device_type") String device_type,
                                             @Query("reg_app_version") String reg_app_version,
                                             @Query("reg_sys_version") String reg_sys_version,
                                             @Query("sign") String sign);

    /**
     * The comment id comes first and the user id second, both as Strings.
     */
    @GET("live/deleteUserComment")
    Observable<ResultResponse> onDeleteLiveComment(@Query("id") String id, @Query("user_id") String userId,
                                                    @Query("appid") String appid,
                                                    @Query("timestamp") String timestamp,
                                                    @Query("device_type") String device_type,
                                                    @Query("reg_app_version") String reg_app_version,
                                                    @Query("reg_sys_version") String reg_sys_version,
                                                    @Query("sign") String sign);

    /**
     * This follows the same shape as the other comment deletes: id, then user_id, then the common
     * fields.
     */
    @GET("training/deleteUserTrainingComment")
    Observable<ResultResponse> onDeleteTrainComment(@Query("id") String id, @Query("user_id") String userId,
                                                      @Query("appid") String appid,
                                                      @Query("timestamp") String timestamp,
                                                      @Query("device_type") String device_type,
                                                      @Query("reg_app_version") String reg_app_version,
                                                      @Query("reg_sys_version") String reg_sys_version,
                                                      @Query("sign") String sign);

    /**
     * user_id comes before space_id here, which is the reverse of the comment deletes above. A
     * swap compiles.
     */
    @GET("space/deleteUserSpaceInfo")
    Observable<ResultResponse> onDeleteTimeLine(@Query("user_id") String userId, @Query("space_id") String space_id,
                                                    @Query("appid") String appid,
                                                    @Query("timestamp") String timestamp,
                                                    @Query("device_type") String device_type,
                                                    @Query("reg_app_version") String reg_app_version,
                                                    @Query("reg_sys_version") String reg_sys_version,
                                                    @Query("sign") String sign);

    /**
     * content_id picks one entry inside a space. onDeleteTimeLine deletes by space_id.
     */
    @GET("space/deleteSpaceContentInfo")
    Observable<ResultResponse> onDeleteTimeLineDesc(@Query("user_id") String userId, @Query("content_id") String content_id,
                                                @Query("appid") String appid,
                                                @Query("timestamp") String timestamp,
                                                @Query("device_type") String device_type,
                                                @Query("reg_app_version") String reg_app_version,
                                                @Query("reg_sys_version") String reg_sys_version,
                                                @Query("sign") String sign);

    /**
     * pageSize comes before pageNumber, which is the reverse of the other paged calls. Both are
     * ints, so a swapped call still compiles.
     */
    @GET("courseware/listUserActiveCourseware")
    Observable<ResultResponse<ActvHistoryList>> onGetActvHistory(@Query("user_id") String user_id,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("pageNumber") int pageNumber,
                                                        @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                        @Query("device_type") String device_type, @Query("token") String token,
                                                        @Query("sign") String sign);

    /**
     * active_id selects the record, and the result is an ActvWareResp.
     */
    @GET("courseware/getActiveInfo")
    Observable<ResultResponse<ActvWareResp>> onGetActvHistoryDetail(@Query("user_id") String user_id,
                                                                      @Query("active_id") String active_id,
                                                                      @Query("appid") String appid, @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String device_type, @Query("token") String token,
                                                                      @Query("sign") String sign);

    /**
     * The Java parameter all_ids is sent as "ids". Several ids passed in one String go out as one
     * URL-encoded value.
     */
    @GET("print/deleteUserHistory")
    Observable<ResultResponse> onDeletePrinterHistory(@Query("user_id") String user_id,
                                                   @Query("ids") String all_ids,
                                                   @Query("print_type") int print_type,
                                                   @Query("appid") String appid,
                                                   @Query("timestamp") String timestamp,
                                                   @Query("device_type") String device_type,
                                                   @Query("reg_app_version") String reg_app_version,
                                                   @Query("reg_sys_version") String reg_sys_version,
                                                   @Query("sign") String sign);

    /**
     * The parameter audioId is sent under the name "id".
     */
    @GET("print/deleteUserVoice")
    Observable<ResultResponse> onDeleteAudioPrinter(@Query("user_id") String user_id,
                                                    @Query("id") String audioId,
                                                    @Query("appid") String appid,
                                                    @Query("timestamp") String timestamp,
                                                    @Query("device_type") String device_type,
                                                    @Query("reg_app_version") String reg_app_version,
                                                    @Query("reg_sys_version") String reg_sys_version,
                                                    @Query("sign") String sign);

    /**
     * print_type and source_type are adjacent ints, and a swap between them compiles. No ids are
     * sent, so this call selects the deletion by type alone.
     */
    @GET("print/deleteUserAllHistory")
    Observable<ResultResponse> onDeleteAllPrinterHistory(@Query("user_id") String user_id,
                                                   @Query("print_type") int print_type,
                                                   @Query("source_type") int source_type,
                                                   @Query("appid") String appid,
                                                   @Query("timestamp") String timestamp,
                                                   @Query("device_type") String device_type,
                                                   @Query("reg_app_version") String reg_app_version,
                                                   @Query("reg_sys_version") String reg_sys_version,
                                                   @Query("sign") String sign);

    /**
     * voice_content goes in the form body, not the URL, so its length is not bounded by the URL. A
     * null value drops the field from the body.
     */
    @FormUrlEncoded
    @POST("print/updateUserVoiceContent")
    Observable<ResultResponse> onEditAudioResult(@Field("user_id") String user_id,
                                           @Field("id") String id,
                                           @Field("voice_content") String voice_content,
                                           @Field("appid") String appid,
                                           @Field("timestamp") String timestamp,
                                           @Field("device_type") String device_type,
                                           @Field("reg_app_version") String reg_app_version,
                                           @Field("reg_sys_version") String reg_sys_version,
                                           @Field("token") String token,
                                           @Field("sign") String sign);
    /*
     * This interface only declares the HTTP contract. Retrofit builds the implementation at runtime by
     * reading the annotations, so the path and key strings inside the annotations are exactly what
     * goes on the wire. The Java parameter names are never sent. Renaming a parameter is harmless, but
     * editing an annotation string changes the request the server receives.
     */


    // 获取优惠券列表expert
    @GET("order/listUserCoupon")
    Observable<ResultResponse<List<CouponInfo>>> onGetCouponList(@Query("user_id") String user_id,
                                                                 @Query("expert_id") String expert_id,
                                                                 @Query("type") int type,
                                                                 @Query("appid") String appid,
                                                                 @Query("timestamp") String timestamp,
                                                                 @Query("device_type") String device_type,
                                                                 @Query("sign") String sign);

    // 获取优惠券列表
    @GET("service/listUserCoupon")
    Observable<ResultResponse<List<Coupon>>> onGetCouponList(@Query("user_id") String user_id,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device_type,
                                                             @Query("sign") String sign);

    // 获取用户购买的课程live
    @GET("user/listMyLiveFeed")
    Observable<ResultResponse<List<CourseBought>>> onGetCourseBought(@Query("user_id") String user_id,
                                                                     @Query("id") String id,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("token") String token,
                                                                     @Query("sign") String sign);

    // 获取用户购买的课程列表expert
    @GET("user/listMyExpertForum")
    Observable<ResultResponse<List<CourseBoughtList>>> onGetCourseBoughtList(@Query("user_id") String user_id,
                                                                             @Query("pageNumber") int pageNumber,
                                                                             @Query("pageSize") int pageSize,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device_type,
                                                                             @Query("token") String token,
                                                                             @Query("sign") String sign);

    // 课件管理
    @GET("courseware/getUserCourseware")
    Observable<ResultResponse<List<CourseWareList>>> onGetCourseWare(@Query("user_id") String user_id,
                                                                     @Query("type") int type,
                                                                     @Query("kindergarten_id") String kindergarten_id,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("token") String token,
                                                                     @Query("sign") String sign);

    // 获取课程列表
    @GET("/courseware/listCourse")
    Observable<ResultResponse<List<Course>>> onGetCourses(@Query("user_id") String user_id,
                                                          @Query("appid") String appid,
                                                          @Query("timestamp") String timestamp,
                                                          @Query("device_type") String device_type,
                                                          @Query("token") String token,
                                                          @Query("sign") String sign);

    //豆又米微信下单 doremi
    @FormUrlEncoded
    @POST("pay/wxpayDoReMi")
    Observable<ResultResponse<WeiXinPay>> onGetDoReMiWXOrder(@Field("user_id") String user_id,
                                                             @Field("appid") String appid,
                                                             @Field("timestamp") String timestamp,
                                                             @Field("device_type") String device_type,
                                                             @Field("token") String token,
                                                             @Field("sign") String sign);

    //豆又米支付宝下单 doremi
    @FormUrlEncoded
    @POST("pay/alipayDoReMi")
    Observable<ResultResponse<ZFBOrder>> onGetDoReMiZFBOrder(@Field("user_id") String user_id,
                                                             @Field("appid") String appid,
                                                             @Field("timestamp") String timestamp,
                                                             @Field("device_type") String device_type,
                                                             @Field("token") String token,
                                                             @Field("sign") String sign);

    // 下一组抖音数据
    @GET("video/listNextVideoById")
    Observable<ResultResponse<List<TikTokData>>> onGetDownTikTokById(@Query("user_id") String user_id,
                                                                     @Query("seq_no") String seq_no,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("pageNumber") int pageNumber,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("reg_app_version") String reg_app_version,
                                                                     @Query("reg_sys_version") String reg_sys_version,
                                                                     @Query("sign") String sign);

    // 获取用户加入的EMQA幼儿园
    @GET("emqa/listUserKinderFromEMQA")
    Observable<ResultResponse<List<EMQAGarden>>> onGetEMQAGarden(@Query("userid") String userid,
                                                                 @Query("mobile") String mobile,
                                                                 @Query("token") String token,
                                                                 @Query("appid") String appid,
                                                                 @Query("timestamp") String timestamp,
                                                                 @Query("device_type") String device_type,
                                                                 @Query("sign") String sign);

    // 我的专家评论
    @GET("expertForum/listUserComment")
    Observable<ResultResponse<List<ExpertHallComment>>> onGetExpertHallComment(@Query("user_id") String user_id,
                                                                               @Query("seq_no") String seq_no,
                                                                               @Query("type") int type,
                                                                               @Query("appid") String appid,
                                                                               @Query("timestamp") String timestamp,
                                                                               @Query("device_type") String device_type,
                                                                               @Query("token") String token,
                                                                               @Query("sign") String sign);

    // 获取课程评论
    @GET("expertForum/listExpertForumComment")
    Observable<ResultResponse<List<ExpertHallCourseComment>>> onGetExpertHallCourseComment(@Query("expert_id") String expert_id,
                                                                                           @Query("course_id") String course_id,
                                                                                           @Query("user_id") String user_id,
                                                                                           @Query("pageNumber") int pageNumber,
                                                                                           @Query("pageSize") int pageSize,
                                                                                           @Query("appid") String appid,
                                                                                           @Query("timestamp") String timestamp,
                                                                                           @Query("device_type") String device_type,
                                                                                           @Query("token") String token,
                                                                                           @Query("sign") String sign);

    // 课程信息expert
    @GET("expertForum/getExpertForumCourseInfo")
    Observable<ResultResponse<ExpertHallCourseInfo>> onGetExpertHallCourseInfo(@Query("expert_id") String expert_id,
                                                                                       @Query("course_id") String course_id,
                                                                                       @Query("user_id") String user_id,
                                                                                       @Query("appid") String appid,
                                                                                       @Query("timestamp") String timestamp,
                                                                                       @Query("device_type") String device_type,
                                                                                       @Query("token") String token,
                                                                                       @Query("sign") String sign);

    // 资料列表
    @GET("expertForum/listExpertForumStudyData")
    Observable<ResultResponse<List<ExpertHallDocument>>> onGetExpertHallDocumentList(@Query("user_id") String user_id,
                                                                         @Query("expert_id") String expert_id,
                                                                         @Query("appid") String appid,
                                                                         @Query("timestamp") String timestamp,
                                                                         @Query("device_type") String device_type,
                                                                         @Query("token") String token,
                                                                         @Query("sign") String sign);

    // 获取专家信息
    @GET("expertForum/getExpertForumInfo")
    Observable<ResultResponse<ExpertHall>> onGetExpertHallInfo(@Query("user_id") String user_id,
                                                               @Query("mobile") String mobile,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String device_type,
                                                               @Query("token") String token,
                                                               @Query("sign") String sign);

    // 专家系列课
    @GET("expertForum/listExpertForumCourse")
    Observable<ResultResponse<List<ExpertHallCourse>>> onGetExpertHallSeriesCourseList(@Query("user_id") String user_id,
                                                                                       @Query("expert_id") String expert_id,
                                                                                       @Query("pageNumber") int pageNumber,
                                                                                       @Query("pageSize") int pageSize,
                                                                                       @Query("appid") String appid,
                                                                                       @Query("timestamp") String timestamp,
                                                                                       @Query("device_type") String device_type,
                                                                                       @Query("token") String token,
                                                                                       @Query("sign") String sign);
    // 专家系列课列表
    @GET("expertForum/listExpertCourse")
    Observable<ResultResponse<List<ExpertHallCourse>>> onGetExpertHallSeriesCourseListNew(@Query("user_id") String user_id,
                                                                                       @Query("expert_id") String expert_id,
                                                                                       @Query("appid") String appid,
                                                                                       @Query("timestamp") String timestamp,
                                                                                       @Query("device_type") String device_type,
                                                                                       @Query("token") String token,
                                                                                       @Query("sign") String sign);

    // 获取系列课信息
    @GET("expertForum/getNewExpertForumInfo")
    Observable<ResultResponse<ExpertHallSeriesInfo>> onGetExpertHallSeriesInfo(@Query("expert_id") String expert_id,
                                                                               @Query("user_id") String user_id,
                                                                               @Query("appid") String appid,
                                                                               @Query("timestamp") String timestamp,
                                                                               @Query("device_type") String device_type,
                                                                               @Query("token") String token,
                                                                               @Query("sign") String sign);

    // 专家下单 获取结算信息
    @GET("expertForum/orderSettlement")
    Observable<ResultResponse<ExpertPayment>> onGetExpertOrder(@Query("user_id") String user_id,
                                                               @Query("expert_id") String expert_id,
                                                               @Query("course_ids") String course_ids,
                                                               @Query("coupon_id") String coupon_id,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String device_type,
                                                               @Query("sign") String sign);

    // 微信下单 expert
    @FormUrlEncoded
    @POST("pay/wxpayNew")
    Observable<ResultResponse<WeiXinPay>> onGetExpertWXOrder(@Field("user_id") String user_id,
                                                             @Field("expert_id") String expert_id,
                                                             @Field("course_ids") String course_ids,
                                                             @Field("coupon_id") String coupon_id,
                                                             @Field("appid") String appid,
                                                             @Field("timestamp") String timestamp,
                                                             @Field("device_type") String device_type,
                                                             @Field("token") String token,
                                                             @Field("sign") String sign);


    /**
     * 支付宝下单 expert
     */
    @FormUrlEncoded
    @POST("pay/alipayNew")
    Observable<ResultResponse<ZFBOrder>> onGetExpertZFBOrder(@Field("user_id") String user_id,
                                                             @Field("expert_id") String expert_id,
                                                             @Field("course_ids") String course_ids,
                                                             @Field("coupon_id") String coupon_id,
                                                             @Field("appid") String appid,
                                                             @Field("timestamp") String timestamp,
                                                             @Field("device_type") String device_type,
                                                             @Field("token") String token,
                                                             @Field("sign") String sign);

    // 优质课程
    @GET("home/getHomeRecommendEssence")
    Observable<ResultResponse<HomeFeatured>> onGetFeaturedData(
            @Query("user_id") String user_id,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("sign") String sign);

    // 获取打印证框架列表
    @GET("print/listPrintFrame")
    Observable<ResultResponse<List<PrinterFrame>>> onGetFrameList(@Query("type") int type,
                                                                  @Query("appid") String appid,
                                                                  @Query("timestamp") String timestamp,
                                                                  @Query("device_type") String device_type,
                                                                  @Query("reg_app_version") String reg_app_version,
                                                                  @Query("reg_sys_version") String reg_sys_version,
                                                                  @Query("sign")  String sign);

    // 获取城市
    @GET("courseware/listCity")
    Observable<ResultResponse<List<GardenCity>>> onGetGardenCity(@Query("province_code") String province_code,
                                                                 @Query("appid") String appid,
                                                                 @Query("timestamp") String timestamp,
                                                                 @Query("device_type") String device_type,
                                                                 @Query("token") String token,
                                                                 @Query("sign") String sign);

    // 获取经销商信息
    @GET("training/getDefaultAgent")
    Observable<ResultResponse<TrainGardenAgent>> onGetGardenDealerAgent(@Query("training_id") String training_id,
                                                                        @Query("appid") String appid,
                                                                        @Query("timestamp") String timestamp,
                                                                        @Query("device_type") String device_type,
                                                                        @Query("sign") String sign);

    // 获取幼儿园详情信息
    @GET("kindergarten/getKindergartenInfoById")
    Observable<ResultResponse<GardenDetails>> onGetGardenDetails(@Query("user_id") String user_id,
                                                                 @Query("kindergarten_id") String kindergarten_id,
                                                                 @Query("appid") String appid,
                                                                 @Query("timestamp") String timestamp,
                                                                 @Query("device_type")String device_type,
                                                                 @Query("sign") String sign);

    // 获取城区
    @GET("courseware/listDistrict")
    Observable<ResultResponse<List<GardenDistrict>>> onGetGardenDistrict(@Query("city_code") String city_code,
                                                                         @Query("appid") String appid,
                                                                         @Query("timestamp") String timestamp,
                                                                         @Query("device_type") String device_type,
                                                                         @Query("token") String token,
                                                                         @Query("sign") String sign);

    // 获取幼儿园首页信息
    @GET("kindergarten/getKindergartenInfo")
    Observable<ResultResponse<GardenHomeInfo>> onGetGardenInfo(@Query("user_id") String user_id,
                                                               @Query("kindergarten_id") String kindergarten_id,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String device_type,
                                                               @Query("sign") String sign);

    // 获得幼儿园搜索表单
    @GET("courseware/listUserKindergarten")
    Observable<ResultResponse<GardenList>> onGetGardenList(@Query("user_id") String user_id,
                                                           @Query("pageNumber") int pageNumber,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String device_type,
                                                           @Query("token") String token,
                                                           @Query("kindergarten_name") String kindergarten_name,
                                                           @Query("province_code") String province_code,
                                                           @Query("city_code") String city_code,
                                                           @Query("district_code") String district_code,
                                                           @Query("sign") String sign);
    // 获取用户普通幼儿园列表信息
    @GET("kindergarten/listUserJoinKindergarten")
    Observable<ResultResponse<List<GardenListInfo>>> onGetGardenListNormal(@Query("user_id") String user_id,
                                                           @Query("kindergarten_name") String kindergarten_name,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String device_type,
                                                           @Query("token") String token,
                                                           @Query("sign") String sign);
    // 获取用户培养园列表信息
    @GET("kindergarten/listTrainingKindergarten")
    Observable<ResultResponse<List<GardenListInfo>>> onGetGardenListTrain(@Query("user_id") String user_id,
                                                                           @Query("kindergarten_name") String kindergarten_name,
                                                                           @Query("appid") String appid,
                                                                           @Query("timestamp") String timestamp,
                                                                           @Query("device_type") String device_type,
                                                                           @Query("token") String token,
                                                                           @Query("sign") String sign);

    // 获取园所成员信息
    @GET("kindergarten/getKindergartenUserInfo")
    Observable<ResultResponse<GardenMemberDetails>> onGetGardenMemberDetails(@Query("user_id") String user_id,
                                                                             @Query("kindergarten_id") String kindergarten_id,
                                                                             @Query("operation_user_id") String operation_user_id,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device_type,
                                                                             @Query("sign") String sign);

    // 获取指定省
    @GET("courseware/listProvinceForCourse")
    Observable<ResultResponse<List<GardenProvince>>> onGetGardenProvince(@Query("appid") String appid,
                                                                  @Query("timestamp") String timestamp,
                                                                  @Query("device_type") String device_type,
                                                                  @Query("token") String token,
                                                                  @Query("sign") String sign);

    // 获取幼儿园类型
    @GET("courseware/listKindergartenType")
    Observable<ResultResponse<List<Reason>>> onGetGardenReason(@Query("appid") String appid,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String device_type,
                                                               @Query("token") String token,
                                                               @Query("sign") String sign);

    // 获取成长班级幼儿列表
    @GET("grow/listClassChild")
    Observable<ResultResponse<List<GrowClassChild>>> onGetGrowClassChildList(@Query("user_id") String user_id,
                                                                             @Query("class_id") int class_id,
                                                                             @Query("key_word") String key_word,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device_type,
                                                                             @Query("reg_app_version") String reg_app_version,
                                                                             @Query("reg_sys_version") String reg_sys_version,
                                                                             @Query("version_code") int version_code,
                                                                             @Query("sign") String sign);

    // 获取成长班级列表
    @GET("grow/listUserClass")
    Observable<ResultResponse<List<GrowClass>>> onGetGrowClassList(@Query("user_id") String user_id,
                                                                   @Query("appid") String appid,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device_type,
                                                                   @Query("reg_app_version") String reg_app_version,
                                                                   @Query("reg_sys_version") String reg_sys_version,
                                                                   @Query("version_code") int version_code,
                                                                   @Query("sign") String sign);

    // 获取评价列表详情
    @GET("grow/getChildEvalInfo")
    Observable<ResultResponse<GrowEvaluateDetails>> onGetGrowEvaluateDetails(@Query("user_id") String user_id,
                                                                             @Query("eval_id") String eval_id,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device_type,
                                                                             @Query("reg_app_version") String reg_app_version,
                                                                             @Query("reg_sys_version") String reg_sys_version,
                                                                             @Query("version_code") int version_code,
                                                                             @Query("sign") String sign);

    // 获取成长评价列表
    @GET("grow/listChildEvalua")
    Observable<ResultResponse<List<GrowEvaluateList>>> onGetGrowEvaluateList(@Query("user_id") String user_id,
                                                                             @Query("child_id") String child_id,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device_type,
                                                                             @Query("reg_app_version") String reg_app_version,
                                                                             @Query("reg_sys_version") String reg_sys_version,
                                                                             @Query("version_code") int version_code,
                                                                             @Query("sign") String sign);

    // 获取用户创作大赛资源
    @GET("creationMatch/getUserCreationMatch")
    Observable<ResultResponse<HCCreationRes>> onGetHCRes(@Query("user_id") String user_id,
                                                         @Query("appid") String appid,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("device_type") String device_type,
                                                         @Query("token") String token,
                                                         @Query("sign") String sign);

    // 获取活动详情
    @GET("home/getHomeActivityInfo")
    Observable<ResultResponse<HomeActivityDetails>> onGetHomeActivityDetails(@Query("id") String id,
                                                                             @Query("user_id") String user_id,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device_type,
                                                                             @Query("token") String token,
                                                                             @Query("sign") String sign);

    // 获取用户菜单
    @GET("user/getUserMenu")
    Observable<ResultResponse<MineData>> onGetHomeData(@Query("user_id") String user_id,
                                                                     @Query("user_choose_type") int user_choose_type,
                                                                     @Query("token") String token,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("sign") String sign);

    // 获取首页信息
    @GET("home/getHomeInfo")
    Observable<ResultResponse<HomeInfo>> onGetHomeInfo(@Query("user_id") String user_id,
                                                       @Query("appid") String appid,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("device_type") String device_type,
                                                       @Query("token") String token,
                                                       @Query("sign") String sign);

    // 获取首页信息
    @GET("home/getNewHomeInfo")
    Observable<ResultResponse<HomeInfo>> onGetHomeInfoNew(@Query("user_id") String user_id,
                                                       @Query("appid") String appid,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("device_type") String device_type,
                                                       @Query("token") String token,
                                                       @Query("sign") String sign);

    // 获取首页栏目列表
    @GET("home/listMenu")
    Observable<ResultResponse<List<HomeMenu>>> onGetHomeMenu(@Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device_type,
                                                             @Query("sign") String sign);

    // 获取首页类型列表
    @GET("home/listHomeType")
    Observable<ResultResponse<List<HomeMenu>>> onGetHomeMenuNew(@Query("user_id") String user_id,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device_type,
                                                             @Query("version_code") int version_code,
                                                             @Query("reg_app_version") String reg_app_version,
                                                             @Query("reg_sys_version") String reg_sys_version,
                                                             @Query("sign") String sign);

    // 获取作业评论数量
    @GET("live/getFeedTaskCommentCount")
    Observable<ResultResponse<CommentCount>> onGetHomeworkCommentCount(@Query("training_id") String training_id,
                                                                  @Query("user_id")  String user_id,
                                                                  @Query("sys_task_id")  String sys_task_id,
                                                                  @Query("appid") String appid,
                                                                  @Query("timestamp") String timestamp,
                                                                  @Query("device_type") String device_type,
                                                                  @Query("reg_app_version") String reg_app_version,
                                                                  @Query("reg_sys_version") String reg_sys_version,
                                                                  @Query("sign") String sign);

    // 获取作业评论列表
    @GET("live/listFeedTaskComment")
    Observable<ResultResponse<List<HomeworkComment>>> onGetHomeworkCommentList(@Query("training_id") String training_id,
                                                                  @Query("query_user_id")  String query_user_id,
                                                                  @Query("user_id")  String user_id,
                                                                  @Query("sys_task_id")  String sys_task_id,
                                                                  @Query("pageNumber") int pageNumber,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("appid") String appid,
                                                                  @Query("timestamp") String timestamp,
                                                                  @Query("device_type") String device_type,
                                                                  @Query("reg_app_version") String reg_app_version,
                                                                  @Query("reg_sys_version") String reg_sys_version,
                                                                  @Query("sign") String sign);

    // 获取作业详情
    @GET("live/getShareFeedTask")
    Observable<ResultResponse<HomeworkDetails>> onGetHomeworkInfo(@Query("training_id") String training_id,
                                                                  @Query("user_id")  String user_id,
                                                                  @Query("sys_task_id")  String sys_task_id,
                                                                  @Query("appid") String appid,
                                                                  @Query("timestamp") String timestamp,
                                                                  @Query("device_type") String device_type,
                                                                  @Query("reg_app_version") String reg_app_version,
                                                                  @Query("reg_sys_version") String reg_sys_version,
                                                                  @Query("sign") String sign);
    /*
     * Retrofit endpoint definitions for the app's backend. Each method maps to one HTTP call, and its
     * payload is wrapped in ResultResponse. Paths have no leading slash, so they resolve against the
     * path of the base URL. A leading slash would replace that path instead of appending to it.
     */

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

    /********************************************学前一体化begin******************************************/

    @GET("lesson/listSysLesson")
    Observable<ResultResponse<List<PreLessonPlan>>> onGetPreLessonSysPlan(@Query("user_id") String userId,
                                                                          @Query("key_word") String key,
                                                                          @Query("pageSize") int pageSize,
                                                                          @Query("pageNumber") int pageNumber,
                                                                          @Query("appid") String appid,
                                                                          @Query("timestamp") String timestamp,
                                                                          @Query("device_type") String device,
                                                                          @Query("reg_app_version") String version,
                                                                          @Query("reg_sys_version") String sysVersion,
                                                                          @Query("sign") String sign);

    /**
     * Same user_id, key_word and paging as onGetPreLessonSysPlan, plus age_type, semester_type and
     * subject_id filters, all passed as strings. A null filter is dropped from the query rather
     * than sent as an empty value.
     */
    @GET("lesson/listSysPlanByAge")
    Observable<ResultResponse<List<PreLessonPlan>>> onGetPreLessonSysPlanByAge(@Query("age_type") String ageType,
                                                                               @Query("semester_type") String semesterType,
                                                                               @Query("subject_id") String subjectId,
                                                                               @Query("user_id") String userId,
                                                                               @Query("key_word") String key,
                                                                               @Query("pageSize") int pageSize,
                                                                               @Query("pageNumber") int pageNumber,
                                                                               @Query("appid") String appid,
                                                                               @Query("timestamp") String timestamp,
                                                                               @Query("device_type") String device,
                                                                               @Query("reg_app_version") String version,
                                                                               @Query("reg_sys_version") String sysVersion,
                                                                               @Query("sign") String sign);

    /**
     * Unpaged: the whole subject list for user_id comes back in one response, because no pageSize
     * or pageNumber is sent.
     */
    @GET("lesson/listLessonSubject")
    Observable<ResultResponse<List<PreLessonSubject>>> onGetPreLessonSubject(@Query("user_id") String userId,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device,
                                                                             @Query("reg_app_version") String version,
                                                                             @Query("reg_sys_version") String sysVersion,
                                                                             @Query("sign") String sign);
    /**
     * type is an int, so it is always present in the query. A 0 reaches the server as a value,
     * never as a missing filter. pageSize comes before pageNumber in this signature.
     */
    @GET("lesson/listSysDatabase")
    Observable<ResultResponse<List<PreLessonRes>>> onGetPreLessonResPublic(@Query("user_id") String userId,
                                                                           @Query("key_word") String keyWord,
                                                                           @Query("pageSize") int pageSize,
                                                                           @Query("pageNumber") int pageNumber,
                                                                           @Query("type") int type,
                                                                           @Query("appid") String appid,
                                                                           @Query("timestamp") String timestamp,
                                                                           @Query("device_type") String device,
                                                                           @Query("reg_app_version") String version,
                                                                           @Query("reg_sys_version") String sysVersion,
                                                                           @Query("sign") String sign);

    /**
     * Same parameters and the same PlanData result as onGetPreLessonSystemPlanData; only the path
     * differs (getUserPlanInfo). Calling the wrong one still compiles and type-checks, so pick by
     * path. The Java name plandId is irrelevant on the wire; plan_id is sent.
     */
    @GET("lesson/getUserPlanInfo")
    Observable<ResultResponse<PlanData>> onGetPreLessonUserPlanData(@Query("user_id") String userId,
                                                                    @Query("plan_id") String plandId,
                                                                    @Query("appid") String appid,
                                                                    @Query("timestamp") String timestamp,
                                                                    @Query("device_type") String device,
                                                                    @Query("reg_app_version") String version,
                                                                    @Query("reg_sys_version") String sysVersion,
                                                                    @Query("sign") String sign);

    /**
     * System-plan counterpart of onGetPreLessonUserPlanData. The arguments are identical, and only
     * getSysPlanInfo in the path tells the two apart.
     */
    @GET("lesson/getSysPlanInfo")
    Observable<ResultResponse<PlanData>> onGetPreLessonSystemPlanData(@Query("user_id") String userId,
                                                                      @Query("plan_id") String plandId,
                                                                      @Query("appid") String appid,
                                                                      @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String device,
                                                                      @Query("reg_app_version") String version,
                                                                      @Query("reg_sys_version") String sysVersion,
                                                                      @Query("sign") String sign);

    /********************************************学前一体化end********************************************/

    /********************************************打印学习单begin******************************************/

    //主界面接口
    @GET("print/listMaterial")
    Observable<ResultResponse<List<PrinterResMenu>>> onGetPrinterResMenu(@Query("appid") String appid,
                                                                         @Query("timestamp") String timestamp,
                                                                         @Query("device_type") String device,
                                                                         @Query("reg_app_version") String version,
                                                                         @Query("reg_sys_version") String sysVersion,
                                                                         @Query("sign") String sign);

    //图文模块
    @GET("print/listMaterialContent")
    Observable<ResultResponse<List<PrinterRes>>> onGetPrinterResList(@Query("material_id") String materialId,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("pageNumber") int pageNumber,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device,
                                                                     @Query("reg_app_version") String version,
                                                                     @Query("reg_sys_version") String sysVersion,
                                                                     @Query("sign") String sign);

    //图文子分类
    @GET("print/getPrintSubClassInfo")
    Observable<ResultResponse<PrinterInfo>> onGetPrinterSubClassInfo(@Query("class_id") String classId,
                                                                     @Query("type") int type,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device,
                                                                     @Query("reg_app_version") String version,
                                                                     @Query("reg_sys_version") String sysVersion,
                                                                     @Query("sign") String sign);
    //图文详情
    @GET("print/getSubClassContentById")
    Observable<ResultResponse<PrinterContent>> onGetPrinterContent(@Query("id") String id,
                                                                   @Query("appid") String appid,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device,
                                                                   @Query("reg_app_version") String version,
                                                                   @Query("reg_sys_version") String sysVersion,
                                                                   @Query("sign") String sign);

    //默认模板列表
    @GET("print/listTemplate")
    Observable<ResultResponse<List<PrinterTemplate>>> onGetPrinterTemplate(@Query("class_id") String classId,
                                                                           @Query("type") int type,
                                                                           @Query("appid") String appid,
                                                                           @Query("timestamp") String timestamp,
                                                                           @Query("device_type") String device,
                                                                           @Query("reg_app_version") String version,
                                                                           @Query("reg_sys_version") String sysVersion,
                                                                           @Query("sign") String sign);

    //园所信息
    @GET("print/listPrintDevice")
    Observable<ResultResponse<List<PrinterReport>>> onGetPrinterReportList(@Query("appid") String appid,
                                                                           @Query("timestamp") String timestamp,
                                                                           @Query("device_type") String device,
                                                                           @Query("reg_app_version") String version,
                                                                           @Query("reg_sys_version") String sysVersion,
                                                                           @Query("sign") String sign);
    //今日打印数量
    @GET("print/getPrintCountInfo")
    Observable<ResultResponse<PrinterHistoryCount>> onGetPrintCountInfo(@Query("user_id") String userId,
                                                                        @Query("source_type") int type,
                                                                        @Query("appid") String appid,
                                                                        @Query("timestamp") String timestamp,
                                                                        @Query("device_type") String device,
                                                                        @Query("reg_app_version") String version,
                                                                        @Query("reg_sys_version") String sysVersion,
                                                                        @Query("sign") String sign);

    //打印历史列表
    @GET("print/listUserPrintHistory")
    Observable<ResultResponse<List<PrinterHistoryList>>> onGetPrinterHistoryList(@Query("user_id") String userId,
                                                                                 @Query("print_type") int type,
                                                                                 @Query("pageNumber") int pageNumber,
                                                                                 @Query("pageSize") int pageSize,
                                                                                 @Query("source_type") int sourceType,
                                                                                 @Query("appid") String appid,
                                                                                 @Query("timestamp") String timestamp,
                                                                                 @Query("device_type") String device,
                                                                                 @Query("reg_app_version") String version,
                                                                                 @Query("reg_sys_version") String sysVersion,
                                                                                 @Query("sign") String sign);
    //打印历史列表 图文、表格、游戏详情列表
    @GET("print/listUserPrintHistoryContent")
    Observable<ResultResponse<List<PrinterTemplate>>> onGetPrinterHistoryTemplate(@Query("history_id") String id,
                                                                                  @Query("appid") String appid,
                                                                                  @Query("timestamp") String timestamp,
                                                                                  @Query("device_type") String device,
                                                                                  @Query("reg_app_version") String version,
                                                                                  @Query("reg_sys_version") String sysVersion,
                                                                                  @Query("sign") String sign);
    //Excel列表
    @GET("print/listPrintTabel")
    Observable<ResultResponse<List<PrinterExcelList>>> onGetPrinterExcelList(@Query("user_id") String userId,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device,
                                                                             @Query("reg_app_version") String version,
                                                                             @Query("reg_sys_version") String sysVersion,
                                                                             @Query("sign") String sign);
    //表格详情
    @GET("print/getPrintTabelInfo")
    Observable<ResultResponse<PrinterExcelInfo>> onGetPrinterExcelInfo(@Query("table_id") String tableId,
                                                                       @Query("user_id") String userId,
                                                                       @Query("appid") String appid,
                                                                       @Query("timestamp") String timestamp,
                                                                       @Query("device_type") String device,
                                                                       @Query("reg_app_version") String version,
                                                                       @Query("reg_sys_version") String sysVersion,
                                                                       @Query("sign") String sign);

    //广告详情
    @GET("print/getAdvInfo")
    Observable<ResultResponse<AdRes>> onGetPrinterAd(@Query("type") int type,
                                                     @Query("appid") String appid,
                                                     @Query("timestamp") String timestamp,
                                                     @Query("device_type") String device,
                                                     @Query("reg_app_version") String version,
                                                     @Query("reg_sys_version") String sysVersion,
                                                     @Query("sign") String sign);

    //音频模块
    @GET("print/listUserVoice")
    Observable<ResultResponse<List<PrinterAudio>>> onGetPrinterAudioHistory(@Query("user_id") String userId,
                                                                            @Query("pageSize") int pageSize,
                                                                            @Query("pageNumber") int pageNumber,
                                                                            @Query("type") int type,
                                                                            @Query("appid") String appid,
                                                                            @Query("timestamp") String timestamp,
                                                                            @Query("device_type") String device,
                                                                            @Query("reg_app_version") String version,
                                                                            @Query("reg_sys_version") String sysVersion,
                                                                            @Query("sign") String sign);

    //数字课程边框
    @GET("print/getPrintFrameInfo")
    Observable<ResultResponse<PrinterFrame>> onGetPrinterFrame(@Query("id") int id,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String device,
                                                               @Query("reg_app_version") String version,
                                                               @Query("reg_sys_version") String sysVersion,
                                                               @Query("sign") String sign);
    /********************************************打印学习单end******************************************/

    /********************************************推送通知begin******************************************/

    @GET("push/getPushCountByRead")
    Observable<ResultResponse<PushCount>> onGetPushCount(@Query("user_id") String userId,
                                                         @Query("appid") String appid,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("device_type") String device,
                                                         @Query("reg_app_version") String version,
                                                         @Query("reg_sys_version") String sysVersion,
                                                         @Query("sign") String sign);

    /**
     * The push id is an int here, while most ids in this interface are strings. Callers holding a
     * string id must convert it before the call, and the conversion can fail there.
     */
    @GET("push/getUserPushInfo")
    Observable<ResultResponse<PushMessage>> onGetPushDetails(@Query("user_id") String userId,
                                                             @Query("id") int pushId,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device,
                                                             @Query("reg_app_version") String version,
                                                             @Query("reg_sys_version") String sysVersion,
                                                             @Query("sign") String sign);

    /**
     * Sends mobile alongside user_id. A null mobile is omitted from the query, not sent empty.
     */
    @GET("push/getPushTag")
    Observable<ResultResponse<JPushMode>> onGetPushMode(@Query("user_id") String userId,
                                                        @Query("mobile") String mobile,
                                                        @Query("appid") String appid,
                                                        @Query("timestamp") String timestamp,
                                                        @Query("device_type") String device,
                                                        @Query("reg_app_version") String version,
                                                        @Query("reg_sys_version") String sysVersion,
                                                        @Query("sign") String sign);
    /********************************************推送通知end********************************************/

    /********************************************频道首页begin******************************************/

    @GET("home/listVideoInfo")
    Observable<ResultResponse<List<HomeRes>>> onGetPreVideoList(@Query("user_id") String userId,
                                                                @Query("feed_id") String feedId,
                                                                @Query("appid") String appid,
                                                                @Query("timestamp") String timestamp,
                                                                @Query("device_type") String device,
                                                                @Query("token") String token,
                                                                @Query("sign") String sign);

    /**
     * Like most home/ endpoints, this authenticates with token instead of reg_app_version and
     * reg_sys_version. pageNumber comes before pageSize here. channel_id and channel_type_id are
     * both strings, so swapping them at a call site compiles and goes unnoticed.
     */
    @GET("home/listContentByChannel")
    Observable<ResultResponse<List<HomeRes>>> onGetResList(@Query("user_id") String userId,
                                                           @Query("channel_id") String channelId,
                                                           @Query("channel_type_id") String channelTypeId,
                                                           @Query("pageNumber") int pageNumber,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String device,
                                                           @Query("token") String token,
                                                           @Query("sign") String sign);

    /**
     * One of only two methods that send both token and the reg_app_version and reg_sys_version
     * pair; onGetSearchTag is the other. feed_type is an int and is therefore always sent.
     * pageNumber comes before pageSize.
     */
    @GET("home/listLiveFeed")
    Observable<ResultResponse<List<PreschoolLive>>> onGetPreschoolLiveList(@Query("user_id") String userId,
                                                                           @Query("feed_type") int feedType,
                                                                           @Query("pageNumber") int pageNumber,
                                                                           @Query("pageSize") int pageSize,
                                                                           @Query("appid") String appid,
                                                                           @Query("timestamp") String timestamp,
                                                                           @Query("device_type") String device,
                                                                           @Query("token") String token,
                                                                           @Query("reg_app_version") String version,
                                                                           @Query("reg_sys_version") String sysVersion,
                                                                           @Query("sign") String sign);

    /**
     * The shared item is identified by feed_id alone. No user_id is sent, only token and the
     * common fields.
     */
    @GET("home/getShareFeedInfo")
    Observable<ResultResponse<ShareInfo>> onGetShareInfo(@Query("feed_id") String feedId,
                                                         @Query("appid") String appid,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("device_type") String device,
                                                         @Query("token") String token,
                                                         @Query("sign") String sign);

    /********************************************频道首页end********************************************/

    /********************************************资源相关接口start**************************************/

    @GET("resources/listResourceType")
    Observable<ResultResponse<List<Channel>>> onGetResChannelList(@Query("type") int type,
                                                                  @Query("appid") String appid,
                                                                  @Query("timestamp") String timestamp,
                                                                  @Query("device_type") String device,
                                                                  @Query("token") String token,
                                                                  @Query("sign") String sign);

    /**
     * token sits before appid in this signature, unlike its neighbours, and pageNumber comes
     * before pageSize. Call sites must follow this exact order, because swapping two strings or
     * two ints still compiles.
     */
    @GET("resources/listResourceTypeContent")
    Observable<ResultResponse<List<ResData>>> onGetResDataList(@Query("type_id") String typeId,
                                                               @Query("pageNumber") int pageNumber,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("token") String token,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String device,
                                                               @Query("sign") String sign);

    /**
     * Audio resource looked up by resources_id together with user_id. The result type is AudioRes,
     * not the ResData items that the listing returns.
     */
    @GET("resources/getAudioInfo")
    Observable<ResultResponse<AudioRes>> onGetResAudioInfo(@Query("resources_id") String resId,
                                                          @Query("user_id") String userId,
                                                          @Query("appid") String appid,
                                                          @Query("timestamp") String timestamp,
                                                          @Query("device_type") String device,
                                                          @Query("token") String token,
                                                          @Query("sign") String sign);

    /**
     * Same key pair as onGetResAudioInfo (resources_id and user_id), but it hits getLinkInfo and
     * returns ResH5Details.
     */
    @GET("resources/getLinkInfo")
    Observable<ResultResponse<ResH5Details>> onGetResH5Details(@Query("resources_id") String resId,
                                                               @Query("user_id") String userId,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String device,
                                                               @Query("token") String token,
                                                               @Query("sign") String sign);

    /**
     * Hits getVideoDetail with the key video_id, even though the Java parameter is called resId,
     * and returns ResVideo. The similarly named onGetResVideoList below returns ResVideoDetails
     * instead. Choose by path and return type, not by method name.
     */
    @GET("resources/getVideoDetail")
    Observable<ResultResponse<ResVideo>> onGetResVideoDetails(@Query("video_id") String resId,
                                                              @Query("user_id") String userId,
                                                              @Query("appid") String appid,
                                                              @Query("timestamp") String timestamp,
                                                              @Query("device_type") String device,
                                                              @Query("token") String token,
                                                              @Query("sign") String sign);

    /**
     * Hits getVideoInfo with the key resources_id and returns a single ResVideoDetails, despite
     * the List in the method name.
     */
    @GET("resources/getVideoInfo")
    Observable<ResultResponse<ResVideoDetails>> onGetResVideoList(@Query("resources_id") String resId,
                                                                @Query("user_id") String userId,
                                                                @Query("appid") String appid,
                                                                @Query("timestamp") String timestamp,
                                                                @Query("device_type") String device,
                                                                @Query("token") String token,
                                                                @Query("sign") String sign);
    /********************************************资源相关接口end****************************************/

    /********************************************幼儿发凯begin*******************************************/

    @GET("courseware/listProvince")
    Observable<ResultResponse<List<GardenProvince>>> onGetProvince(@Query("appid") String appid,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device,
                                                                   @Query("token") String token,
                                                                   @Query("sign") String sign);

    /********************************************幼儿发凯end*********************************************/

    /********************************************平安课堂微考测begin*************************************/

    @GET("weigh/getLearnQues")
    Observable<ResultResponse<List<WeighQuestion>>> onGetQuestionList(@Query("childid") String childId,
                                                                      @Query("termid") int termId,
                                                                      @Query("evaluator") String evaluator,
                                                                      @Query("appid") String appid,
                                                                      @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String device,
                                                                      @Query("token") String token,
                                                                      @Query("sign") String sign);

    /********************************************平安课堂微考测end***************************************/

    /********************************************服务号相关接口begin*************************************/

    @GET("server/getServerHomeInfo")
    Observable<ResultResponse<ServiceData>> onGetServiceData(@Query("user_id") String userId,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device,
                                                             @Query("reg_app_version") String version,
                                                             @Query("reg_sys_version") String sysVersion,
                                                             @Query("version_code") int versionCode,
                                                             @Query("sign") String sign);

    /**
     * A paged list under server/ that authenticates with token. The other server/ methods in this
     * block send reg_app_version and reg_sys_version instead. pageSize comes before pageNumber.
     */
    @GET("server/listProductMaterial")
    Observable<ResultResponse<List<CourseOnline>>> onGetProductMaterialList(@Query("user_id") String userId,
                                                                            @Query("pageSize") int pageSize,
                                                                            @Query("pageNumber") int pageNumber,
                                                                            @Query("appid") String appid,
                                                                            @Query("timestamp") String timestamp,
                                                                            @Query("device_type") String device,
                                                                            @Query("token") String token,
                                                                            @Query("sign") String sign);

    /**
     * Besides user_id, it sends only appid, timestamp, device_type and sign. There is no token and
     * no version field, unlike onGetServiceData, which also sends reg versions and version_code.
     */
    @GET("server/getHomeServer")
    Observable<ResultResponse<ServiceInfo>> onGetServiceInfo(@Query("user_id") String userId,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device,
                                                             @Query("sign") String sign);

    /**
     * Uses the reg_app_version and reg_sys_version pair without a token, like onGetServiceData.
     * Only user_id selects whose notices are returned.
     */
    @GET("server/getUserServerPush")
    Observable<ResultResponse<ServiceNoticeData>> onGetServiceNotice(@Query("user_id") String userId,
                                                                    @Query("appid") String appid,
                                                                    @Query("timestamp") String timestamp,
                                                                    @Query("device_type") String device,
                                                                    @Query("reg_app_version") String version,
                                                                    @Query("reg_sys_version") String sysVersion,
                                                                    @Query("sign") String sign);

    @FormUrlEncoded
    @POST("server/listRecData")
    Observable<ResultResponse<List<ServiceRandomData>>> onGetServiceRandomData(@Field("user_id") String userId,
                                                                               @Field("pageSize") int pageSize,
                                                                               @Field("pageNumber") int pageNumber,
                                                                               @Field("data_ids") String dataIds,
                                                                               @Field("appid") String appid,
                                                                               @Field("timestamp") String timestamp,
                                                                               @Field("device_type") String device,
                                                                               @Field("reg_app_version") String version,
                                                                               @Field("reg_sys_version") String sysVersion,
                                                                               @Field("sign") String sign);


    /**
     * No user_id is sent; the request carries only paging, an int type and the token-based common
     * fields. pageNumber comes before pageSize here, which is the reverse of
     * onGetProductMaterialList just above.
     */
    @GET("expertForum/listExpertForum")
    Observable<ResultResponse<List<ExpertHallSeries>>> onGetSeriesList(@Query("pageNumber") int pageNumber,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("type") int type,
                                                                       @Query("appid") String appid,
                                                                       @Query("timestamp") String timestamp,
                                                                       @Query("device_type") String device,
                                                                       @Query("token") String token,
                                                                       @Query("sign") String sign);

    /********************************************服务号相关接口end***************************************/

    /********************************************随手看相关接口begin*************************************/

    @GET("meeting/listPortalCourse")
    Observable<ResultResponse<List<SFKList>>> onGetSFKList(@Query("user_id") String userId,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String device,
                                                           @Query("token") String token,
                                                           @Query("sign") String sign);

    /**
     * The course is selected by course_id, and user_id is sent with it. Both are strings, so their
     * order must match at call sites.
     */
    @GET("meeting/getPortalCourseInfo")
    Observable<ResultResponse<SFKDetails>> onGetSFKDetails(@Query("course_id") String courseId,
                                                           @Query("user_id") String userId,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String device,
                                                           @Query("token") String token,
                                                           @Query("sign") String sign);

    /********************************************随手看相关接口end***************************************/

    @GET("home/getKeyWordInfo")
    Observable<ResultResponse<SearchList>> onGetSearchTag(@Query("user_id") String userId,
                                                          @Query("appid") String appid,
                                                          @Query("timestamp") String timestamp,
                                                          @Query("device_type") String device,
                                                          @Query("token") String token,
                                                          @Query("reg_app_version") String version,
                                                          @Query("reg_sys_version") String sysVersion,
                                                          @Query("sign") String sign);

    /**
     * Carries no user_id, token or version fields, only appid, timestamp, device_type and sign. It
     * is the shortest parameter set in the interface.
     */
    @GET("user/qiniu/getUploadToken")
    Observable<ResultResponse<Uptoken>> onGetQiNiuToken(@Query("appid") String appid,
                                                        @Query("timestamp") String timestamp,
                                                        @Query("device_type") String device,
                                                        @Query("sign") String sign);

    /**
     * Authenticates with the reg_app_version and reg_sys_version pair and has no token. user_id
     * alone selects the account whose RealUserInfo is returned.
     */
    @GET("partner/getUserAuthInfo")
    Observable<ResultResponse<RealUserInfo>> onGetRealName(@Query("user_id") String userId,
                                                          @Query("appid") String appid,
                                                          @Query("timestamp") String timestamp,
                                                          @Query("device_type") String device,
                                                          @Query("reg_app_version") String version,
                                                          @Query("reg_sys_version") String sysVersion,
                                                          @Query("sign") String sign);
    //分享成长介绍&成长福利
    @GET("grow/updateChildEvalType")
    Observable<ResultResponse> onGetShareGrowEvaluate(@Query("user_id") String userId,
                                                      @Query("eval_id") String evalId,
                                                      @Query("appid") String appid,
                                                      @Query("timestamp") String timestamp,
                                                      @Query("device_type") String device,
                                                      @Query("reg_app_version") String version,
                                                      @Query("reg_sys_version") String sysVersion,
                                                      @Query("version_code") int versionCode,
                                                      @Query("sign") String sign);
    /**
     * The paths here have no leading slash, so they are resolved under the base URL's own path.
     * Adding a leading "/" would replace that path and send the request to the host root. This
     * call takes only the four common parameters, with no user, token or version fields.
     */
    @GET("start/getStartInfo")
    Observable<ResultResponse<StartInfo>> onGetStartInfo(@Query("appid") String appid,
                                                         @Query("timestamp")  String timestamp,
                                                         @Query("device_type") String device_type,
                                                         @Query("sign")  String sign);
    /**
     * 获取产品宣传新闻分享信息
     * @param user_id
     * @param source_type
     * @param product_id
     * @return
     */
    @GET("product/getProductPostInfo")
    Observable<ResultResponse<SharePost>> onGetSharePost(@Query("user_id") String user_id,
                                                         @Query("source_type") int source_type,
                                                         @Query("product_id") String product_id,
                                                         @Query("partner_umk") String partner_umk,    //产品推荐人
                                                         @Query("share_click_url") String share_click_url, //由服务器生成的分享点击量链接
                                                         @Query("appid") String appid,
                                                         @Query("timestamp")  String timestamp,
                                                         @Query("device_type") String device_type,
                                                         @Query("reg_app_version") String reg_app_version,
                                                         @Query("reg_sys_version") String reg_sys_version,
                                                         @Query("sign")  String sign);
    /**
     * 获取用户购买的产品列表
     * @param user_id
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @GET("home/listUserAllProduct")
    Observable<ResultResponse<List<ShopHistory>>> onGetShopHistoryList(@Query("user_id") String user_id,
                                                                       @Query("pageNumber") int pageNumber,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("appid") String appid,
                                                                       @Query("timestamp")  String timestamp,
                                                                       @Query("device_type") String device_type,
                                                                       @Query("token") String token,
                                                                       @Query("sign")  String sign);

    /**
     * 获取标签列表
     * @param user_id
     * @return
     */
    @GET("home/listLabel")
    Observable<ResultResponse<List<FunTag>>> onGetTagList(@Query("user_id") String user_id,
                                                          @Query("appid") String appid,
                                                          @Query("timestamp") String timestamp,
                                                          @Query("device_type") String device_type,
                                                          @Query("token") String token,
                                                          @Query("sign") String sign);

    /**
     * 获取用户咨询列表
     * @param user_id
     * @return
     */
    @GET("meeting/listUserConsultation")
    Observable<ResultResponse<List<Talk>>> onGetTalkList(@Query("user_id") String user_id,
                                                         @Query("appid") String appid,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("device_type") String device_type,
                                                         @Query("token") String token,
                                                         @Query("sign") String sign);
    /**
     * 获取提现信息
     * @param user_id
     * @param extracte_profit_actual
     * @return
     */
    @GET("partner/getBalanceTaxation")
    Observable<ResultResponse<TaxesInfo>> onGetTaxesInfo(@Query("user_id") String user_id,
                                                         @Query("extracte_profit_actual") String extracte_profit_actual,
                                                         @Query("appid") String appid,
                                                         @Query("timestamp")  String timestamp,
                                                         @Query("device_type") String device_type,
                                                         @Query("reg_app_version") String reg_app_version,
                                                         @Query("reg_sys_version") String reg_sys_version,
                                                         @Query("sign")  String sign);
    //-----------------------开始贴纸相关接口-------------------
    @GET("print/listPrintSticker")
    Observable<ResultResponse<List<StickerMenu>>> onGetStickerMenu(@Query("appid") String appid,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device_type,
                                                                   @Query("reg_app_version") String reg_app_version,
                                                                   @Query("reg_sys_version") String reg_sys_version,
                                                                   @Query("sign") String sign);
    /**
     * Fetches the contents of one sticker group, chosen by sticker_id. Unlike the menu call above,
     * the result type is PrinterSticker, not StickerMenu. A null sticker_id is dropped from the
     * query instead of being sent empty. No token is sent, so the request is not tied to a
     * logged-in user.
     */
    @GET("print/listPrintStickerContent")
    Observable<ResultResponse<List<PrinterSticker>>> onGetStickerList(@Query("sticker_id") String sticker_id,
                                                                      @Query("appid") String appid,
                                                                      @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String device_type,
                                                                      @Query("reg_app_version") String reg_app_version,
                                                                      @Query("reg_sys_version") String reg_sys_version,
                                                                      @Query("sign") String sign);
    //-----------------------结束贴纸相关接口-------------------

    /**
     * 获取系统备课详情
     * @return 备课详情
     */
    @GET("lesson/getSysPlanByPlanId")
    Observable<ResultResponse<PreLessonData>> onGetSysPreLessonDetails(@Query("user_id") String user_id,
                                                                         @Query("plan_id") String plan_id,
                                                                         @Query("appid") String appid,
                                                                         @Query("timestamp") String timestamp,
                                                                         @Query("device_type") String device_type,
                                                                         @Query("reg_app_version") String reg_app_version,
                                                                         @Query("reg_sys_version") String reg_sys_version,
                                                                         @Query("sign") String sign);
    //-----------------------开始个人主页相关接口-------------------
    /**
     * 获取用户课程列表
     * @param user_id
     * @return
     */
    @GET("sweep/listCourse")
    Observable<ResultResponse<List<TeachMaterialChannel>>> onGetTeachMaterialChannel(@Query("user_id") String user_id,
                                                          @Query("appid") String appid,
                                                          @Query("timestamp")  String timestamp,
                                                          @Query("device_type") String device_type,
                                                          @Query("token") String token,
                                                          @Query("sign")  String sign);

    /**
     * 获取某个课程下课件列表
     * @param user_id
     * @param course_id
     * @return
     */
    @GET("sweep/listCourseware")
    Observable<ResultResponse<List<CourseOnline>>> onGetTeachMaterialList(@Query("user_id") String user_id,
                                                                   @Query("course_id") String course_id,
                                                                   @Query("appid") String appid,
                                                                   @Query("timestamp")  String timestamp,
                                                                   @Query("device_type") String device_type,
                                                                   @Query("token") String token,
                                                                   @Query("sign")  String sign);
    //获取课件详情
    @GET("sweep/getCoursewareInfo")
    Observable<ResultResponse<TeachMaterialDetail>> onGetTeachMaterialDetail(@Query("user_id") String user_id,
                                                                             @Query("courseware_id") String courseware_id,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device_type,
                                                                             @Query("token") String token,
                                                                             @Query("sign") String sign);
    //-----------------------结束个人主页相关接口-------------------

    @GET("home/listChannelSubClass")
    Observable<ResultResponse<List<TeachChannel>>> onGetTeachChannel(@Query("appid") String appid,
                                                              @Query("timestamp")  String timestamp,
                                                              @Query("device_type") String device_type,
                                                              @Query("reg_app_version") String reg_app_version,
                                                              @Query("reg_sys_version") String reg_sys_version,
                                                              @Query("sign")  String sign);
    //按子频道id获取子级模块
    @GET("home/listSubChannelByPidNew")
    Observable<ResultResponse<TeachSortInfo>> onGetTeachChannelData(@Query("sub_channel_id") String sub_channel_id,
                                                                    @Query("appid") String appid,
                                                                    @Query("timestamp") String timestamp,
                                                                    @Query("device_type") String device_type,
                                                                    @Query("reg_app_version") String reg_app_version,
                                                                    @Query("reg_sys_version") String reg_sys_version,
                                                                    @Query("sign") String sign);
    /**
     * 资源列表
     * @param sub_channel_id    好游戏等等id
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @GET("home/listContentBySubChannelId")
    Observable<ResultResponse<List<HomeRes>>> onGetTeachResList(@Query("user_id") String user_id,
                                                                @Query("sub_channel_id") String sub_channel_id,
                                                                @Query("pageNumber") int pageNumber,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("appid") String appid,
                                                                @Query("timestamp")  String timestamp,
                                                                @Query("device_type") String device_type,
                                                                @Query("token") String token,
                                                                @Query("reg_app_version") String reg_app_version,
                                                                @Query("reg_sys_version") String reg_sys_version,
                                                                @Query("sign")  String sign);
    //新模块随机排序
    @GET("home/listTeachContent")
    Observable<ResultResponse<List<HomeRes>>> onGetTeachResListRadom(@Query("user_id") String user_id,
                                                                     @Query("sub_channel_id") String sub_channel_id,
                                                                     @Query("pageNumber") int pageNumber,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("token") String token,
                                                                     @Query("reg_app_version") String reg_app_version,
                                                                     @Query("reg_sys_version") String reg_sys_version,
                                                                     @Query("sign") String sign);

    /**
     * Older topic list. It sends token but no user_id, and it parses into ParentageTopic. The call
     * below hits a different path and parses into ChildParadiseList, so switching a caller from
     * one to the other also changes the element type it must handle.
     */
    @GET("topic/listTopic")
    Observable<ResultResponse<List<ParentageTopic>>> onGetTopicList(@Query("token") String token,
                                                                    @Query("appid") String appid,
                                                                    @Query("timestamp") String timestamp,
                                                                    @Query("device_type") String device_type,
                                                                    @Query("sign") String sign);

    /**
     * Newer topic list. It adds user_id to the token-based request and returns ChildParadiseList
     * entries, not ParentageTopic.
     */
    @GET("topic/listTopicNew")
    Observable<ResultResponse<List<ChildParadiseList>>> onGetTopicListNew(@Query("user_id") String user_id,
                                                                           @Query("token") String token,
                                                                           @Query("appid") String appid,
                                                                           @Query("timestamp") String timestamp,
                                                                           @Query("device_type") String device_type,
                                                                           @Query("sign") String sign);

    /**
     * 验证是否是话题管理员
     * @param mobile
     * @return
     */
    @GET("topic/getTopicAuth")
    Observable<ResultResponse> onGetTopicAuth(@Query("mobile") String mobile,
                                              @Query("token") String token,
                                              @Query("appid") String appid,
                                              @Query("timestamp") String timestamp,
                                              @Query("device_type") String device_type,
                                              @Query("sign") String sign);
    /**
     * 获取抽奖列表 orderticket
     * @param verify_code
     * @return
     */
    @GET("drama/listOrderticket")
    Observable<ResultResponse<List<TicketInfo>>> onGetTicketsList(@Query("verify_code") String verify_code,
                                                                  @Query("appid") String appid,
                                                                  @Query("timestamp")  String timestamp,
                                                                  @Query("device_type") String device_type,
                                                                  @Query("token") String token,
                                                                  @Query("reg_app_version") String reg_app_version,
                                                                  @Query("reg_sys_version") String reg_sys_version,
                                                                  @Query("sign")  String sign);
    /**
     * 直播预约
     * @param mobile
     * @param training_id
     * @return
     */
    @GET("training/getTrainingOrCode")
    Observable<ResultResponse<TrainSignCode>> onGetTrainCode(@Query("mobile") String mobile,
                                                             @Query("training_id") String training_id,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device_type,
                                                             @Query("sign") String sign);

    /**
     * 获取培训信息详细
     * @param mobile
     * @param training_id
     * @return
     */
    @GET("training/getTrainingInfo")
    Observable<ResultResponse<TrainDetail>> onGetTrainDetail(@Query("mobile") String mobile,
                                                             @Query("training_id") String training_id,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device_type,
                                                             @Query("sign") String sign);
    /**
     * 培训信息获取（编辑）
     * @param mobile
     * @param training_id
     * @return
     */
    @GET("training/getTrainingInfoForUpdate")
    Observable<ResultResponse<TrainDetail>> onGetTrainDetailForMarket(@Query("mobile") String mobile,
                                                                      @Query("training_id") String training_id,
                                                                      @Query("appid") String appid,
                                                                      @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String device_type,
                                                                      @Query("sign") String sign);
    /**
     * 培训信息获取（获取报告）
     * @param training_id
     * @return
     */
    @GET("training/getTrainingReportForUpdate")
    Observable<ResultResponse<TrainReport>> onGetTrainDetailForTeach(@Query("training_id") String training_id,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("sign") String sign);

    /**
     * 课程搜索
     * @param searchTr
     * @return
     */
    @GET("training/listTraining")
    Observable<ResultResponse<List<Train>>> onGetTrainList(@Query("mobile") String mobile,
                                                           @Query("pageNumber") int pageNumber,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("training_order_status") String training_order_status,
                                                           @Query("training_type_big_type") String training_type_big_type,
                                                           @Query("province_code") String province_code,
                                                           @Query("city_code") String city_code,
                                                           @Query("district_code") String district_code,
                                                           @Query("training_date") String training_date,
                                                           @Query("searchMarket") String searchMarket,
                                                           @Query("searchTr") String searchTr,
                                                           @Query("training_type") String training_type,
                                                           @Query("title") String title,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp")  String timestamp,
                                                           @Query("device_type") String device_type,
                                                           @Query("token") String token,
                                                           @Query("sign")  String sign);

    /**
     * 课程搜索时获取区域（根据权限获取，比如省级账户）
     * @param mobile
     * @return
     */
    @GET("training/listTrainingProvince")
    Observable<ResultResponse<List<TrainArea>>> onGetTrainProvince(@Query("mobile") String mobile,
                                                                   @Query("appid") String appid,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device_type,
                                                                   @Query("token") String token,
                                                                   @Query("sign") String sign);

    /**
     * The query name sent is "kindergarten_id", even though the Java parameter is called kg_id.
     * Renaming the Java parameter does not change the request, but changing the annotation does.
     * pageNumber and pageSize are primitive ints and are always present in the URL. No token is
     * sent.
     */
    @GET("training/listKindergartenTraining")
    Observable<ResultResponse<List<TrainHistory>>> onGetTrainHistory(@Query("kindergarten_id") String kg_id,
                                                                     @Query("pageNumber") int pageNumber,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("sign") String sign);

    /**
     * Count that goes with the paged kindergarten history above. It takes the same kindergarten_id
     * with no paging fields and returns a single TrainHistoryNum rather than a list.
     */
    @GET("training/getTrainingCount")
    Observable<ResultResponse<TrainHistoryNum>> onGetTrainHistoryNum(@Query("kindergarten_id") String kg_id,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("sign") String sign);

    /**
     * 获取培训城市列表
     * @return
     */
    @GET("training/listTrainingCity")
    Observable<ResultResponse<List<TrainArea>>> onGetTrainCity(@Query("province_code") String province_code,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp")  String timestamp,
                                                               @Query("device_type") String device_type,
                                                               @Query("token") String token,
                                                               @Query("sign")  String sign);

    /**
     * 获取培训区县列表
     * @return
     */
    @GET("training/listTrainingDistrict")
    Observable<ResultResponse<List<TrainArea>>> onGetTrainDistrict(@Query("city_code") String city_code,
                                                                   @Query("appid") String appid,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device_type,
                                                                   @Query("token") String token,
                                                                   @Query("sign") String sign);

    /**
     * 直播间课件获取
     * @param training_id
     * @return
     */
    @GET("training/listTrainingEnclosure")
    Observable<ResultResponse<List<TrainImage>>> onGetTrainRes(@Query("training_id") String training_id,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String device_type,
                                                               @Query("sign") String sign);
    /**
     * pid is a primitive int, so this query always carries a pid value. Unlike the String filters,
     * it cannot be omitted by passing null. The result reuses the TrainGarden model, the same one
     * the dealer and kindergarten lookups use.
     */
    @GET("training/listTrainingSmallType")
    Observable<ResultResponse<List<TrainGarden>>> onGetTrainSmallType(@Query("pid") int pid,
                                                                      @Query("appid") String appid,
                                                                      @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String device_type,
                                                                      @Query("sign") String sign);
    /**
     * Despite the method name, the path is listJoinPerson. It is keyed only by training_id and
     * returns TrainCourseLeader entries. Neither user nor token is sent.
     */
    @GET("training/listJoinPerson")
    Observable<ResultResponse<List<TrainCourseLeader>>> onGetTrainCourseLeader(@Query("training_id") String training_id,
                                                                      @Query("appid") String appid,
                                                                      @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String device_type,
                                                                      @Query("sign") String sign);

    /**
     * 直播间评论
     * @param training_id
     * @return
     */
    @GET("training/listTrainingComment")
    Observable<ResultResponse<List<LiveComment>>> onGetTrainComment(@Query("training_id") String training_id,
                                                                    @Query("user_id") String user_id,
                                                                    @Query("appid") String appid,
                                                                    @Query("timestamp") String timestamp,
                                                                    @Query("device_type") String device_type,
                                                                    @Query("reg_app_version") String reg_app_version,
                                                                    @Query("reg_sys_version") String reg_sys_version,
                                                                    @Query("sign") String sign);

    /**
     * 获取用户所具备的课程 - 报名弹出框
     * @param kindergarten_id
     * @return
     */
    @GET("training/listKindergartenCourse")
    Observable<ResultResponse<List<TrainCourse>>> onGetTrainCourse(@Query("kindergarten_id") String kindergarten_id,
                                                                   @Query("appid") String appid,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device_type,
                                                                   @Query("sign") String sign);

    /**
     * 获取用户所具备的课程 - 聚焦课程
     * @param training_id
     * @return
     */
    @GET("training/listKindergartenUseCourseForFocus")
    Observable<ResultResponse<List<TrainGardenCourse>>> onGetTrainMeetingCourse(@Query("training_id") String training_id,
                                                                         @Query("appid") String appid,
                                                                         @Query("timestamp") String timestamp,
                                                                         @Query("device_type") String device_type,
                                                                         @Query("sign") String sign);

    /**
     * 参与产品列表
     * @return
     */
    @GET("training/listAllCourse")
    Observable<ResultResponse<List<TrainReportAllCourse>>> onGetTrainReportAllCourse(@Query("appid") String appid,
                                                                                     @Query("timestamp") String timestamp,
                                                                                     @Query("device_type") String device_type,
                                                                                     @Query("sign") String sign);
    /**
     * 获取经销商
     * @return
     */
    @GET("training/listDistributor")
    Observable<ResultResponse<List<TrainGarden>>> onGetTrainDealer(@Query("province_code") String province_code,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String device_type,
                                                               @Query("sign") String sign);

    /**
     * 获取经销商联系人
     * @return
     */
    @GET("training/listDistributorUser")
    Observable<ResultResponse<List<TrainDealerContact>>> onGetTrainDealerContact(@Query("distributor_id") String distributor_id,
                                                                           @Query("appid") String appid,
                                                                           @Query("timestamp") String timestamp,
                                                                           @Query("device_type") String device_type,
                                                                           @Query("sign") String sign);

    /**
     * 拟申报幼儿园
     * @param kindergarten_name
     * @return
     */
    @GET("training/listKindergarten")
    Observable<ResultResponse<List<TrainGarden>>> onGetTrainGarden(@Query("mobile") String mobile,
                                                             @Query("province_code") String province_code,
                                                             @Query("city_code") String city_code,
                                                             @Query("kindergarten_name") String kindergarten_name,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device_type,
                                                             @Query("sign") String sign);
    /**
     * Same path family and element type, TrainGardenCourse, as the focus-course call. That call is
     * keyed by training_id, while this one is keyed by kindergarten_id. Passing a training id here
     * would be sent under the wrong query name.
     */
    @GET("training/listKindergartenUseCourse")
    Observable<ResultResponse<List<TrainGardenCourse>>> onGetTrainGardenCourse(@Query("kindergarten_id") String kindergarten_id,
                                                            @Query("appid") String appid,
                                                            @Query("timestamp") String timestamp,
                                                            @Query("device_type") String device_type,
                                                            @Query("sign") String sign);

    /**
     * 获取合作联系人列表
     * @return
     */
    @GET("training/listCooperationPerson")
    Observable<ResultResponse<List<TrainContactsList>>> onGetTrainBusinessContact(@Query("appid") String appid,
                                                                              @Query("timestamp") String timestamp,
                                                                              @Query("device_type") String device_type,
                                                                              @Query("sign") String sign);

    /**
     * Expert list. Unlike the cooperation-contact list just above, this call sends a token. It
     * returns TrainExpert, while the teacher and marketer lists return Person.
     */
    @GET("training/listExpert")
    Observable<ResultResponse<List<TrainExpert>>> onGetTrainExpertList(@Query("appid") String appid,
                                                                       @Query("timestamp") String timestamp,
                                                                       @Query("device_type") String device_type,
                                                                       @Query("token") String token,
                                                                       @Query("sign") String sign);

    /**
     * 获取讲师列表
     * @return
     */
    @GET("training/listTeachPerson")
    Observable<ResultResponse<List<Person>>> onGetTrainTeacherList(@Query("appid") String appid,
                                                                @Query("timestamp") String timestamp,
                                                                @Query("device_type") String device_type,
                                                                @Query("token") String token,
                                                                @Query("sign") String sign);

    /**
     * 获取回看请求 - 新版直播回看
     * @param training_id
     * @param user_id
     * @return
     */
    @GET("live/listLiveVideo")
    Observable<ResultResponse<List<TrainReplayVideo>>> onGetTrainReplayVideoList(@Query("training_id") String training_id,
                                                                             @Query("user_id") String user_id,
                                                                             @Query("appid") String appid,
                                                                             @Query("timestamp") String timestamp,
                                                                             @Query("device_type") String device_type,
                                                                             @Query("token") String token,
                                                                             @Query("sign") String sign);

    /**
     * 获取直播信息
     * @param user_id
     * @param channel_id
     * @return
     */
    @GET("live/getChannelLiveInfo")
    Observable<ResultResponse<TrainLive>> onGetTrainLiveInfo(@Query("id") String channel_id, //获取直播信息id
                                                           @Query("user_id") String user_id,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String device_type,
                                                           @Query("token") String token,
                                                           @Query("sign") String sign);

    /**
     * 获取回看请求 -  新版直播回看
     * @param training_id
     * @param user_id
     * @return
     */
    @GET("training/listTrainingVideo")
    Observable<ResultResponse<TrainVideoData>> onGetTrainVideoData(@Query("training_id") String training_id,
                                                                   @Query("user_id") String user_id,
                                                                   @Query("appid") String appid,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device_type,
                                                                   @Query("token") String token,
                                                                   @Query("sign") String sign);

    /**
     * 课程搜索市场人员
     * @return
     */
    @GET("training/listMarketPerson")
    Observable<ResultResponse<List<Person>>> onGetTrainMarketerList(@Query("appid") String appid,
                                                                    @Query("timestamp") String timestamp,
                                                                    @Query("device_type") String device_type,
                                                                    @Query("token") String token,
                                                                    @Query("sign") String sign);

    /**
     * 获取培训圈子
     */
    @GET("training/listTrainingPicture")
    Observable<ResultResponse<TrainPictureData>> onGetTrainPictureData(@Query("training_id") String training_id,
                                                                       @Query("user_id") String user_id,
                                                                       @Query("appid") String appid,
                                                                       @Query("timestamp") String timestamp,
                                                                       @Query("device_type") String device_type,
                                                                       @Query("token") String token,
                                                                       @Query("sign") String sign);

    /**
     * 获取时间轴
     * @return
     */
    @GET("space/getUserChildHomeInfo")
    Observable<ResultResponse<TimeLineDesc>> onGetTimeLineDetail(@Query("user_id") String user_id,
                                                                 @Query("child_id") String child_id,    // 宝宝id
                                                                 @Query("space_id") String space_id,
                                                                 @Query("appid") String appid,
                                                                 @Query("timestamp") String timestamp,
                                                                 @Query("device_type") String device_type,
                                                                 @Query("reg_app_version") String reg_app_version,
                                                                 @Query("reg_sys_version") String reg_sys_version,
                                                                 @Query("sign") String sign);

    /**
     * 获取抖音视频信息详情
     * @return
     */
    @GET("video/getVideoDetailInfo")
    Observable<ResultResponse<TikTokData>> onGetTikTokById(@Query("id") String id,
                                                           @Query("user_id") String user_id,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String device_type,
                                                           @Query("reg_app_version") String reg_app_version,
                                                           @Query("reg_sys_version") String reg_sys_version,
                                                           @Query("sign") String sign);

    /**
     * 获取抖音评论信息
     * @return
     */
    @GET("video/listVideoComment")
    Observable<ResultResponse<List<TikTokComment>>> onGetTitTokComment(@Query("video_id") String video_id,
                                                                       @Query("user_id") String user_id,
                                                                       @Query("pageNumber") int pageNumber,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("appid") String appid,
                                                                       @Query("timestamp") String timestamp,
                                                                       @Query("device_type") String device_type,
                                                                       @Query("reg_app_version") String reg_app_version,
                                                                       @Query("reg_sys_version") String reg_sys_version,
                                                                       @Query("sign") String sign);
    /*
     * Retrofit service for the app's backend, with RxJava 1 Observables; calling a method only builds
     * the Observable, and the HTTP request is sent when it is subscribed.
     */

    //登录 手机或者微信
    @GET("user/loginByCode")
    Observable<ResultResponse<Token>> onPhoneLogin(@Query("mobile") String phone,
                                                   @Query("code") String captcha,
                                                   @Query("type") int loginType,
                                                   @Query("appid") String appId,
                                                   @Query("timestamp") String timestamp,
                                                   @Query("device_type") String device,
                                                   @Query("reg_app_version") String version,
                                                   @Query("reg_sys_version") String sysVersion,
                                                   @Query("sign") String sign);

    //登录 密码
    @FormUrlEncoded
    @POST("user/loginByPwd")
    Observable<ResultResponse<Token>> onPwdLogin(@Field("mobile") String phone,
                                                 @Field("pwd") String password,
                                                 @Field("appid") String appId,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("device_type") String device,
                                                 @Field("sign") String sign);

    /**
     * Paged list of the user's push messages. The page size comes before the page number here,
     * while onGetVideoResList and onGetVideoList take pageNumber first. Because both are int, a
     * swapped call compiles and asks for the wrong page.
     */
    @GET("push/listUserPush")
    Observable<ResultResponse<List<UserMessage>>> onGetUserMessage(@Query("user_id") String userId,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("pageNumber") int pageNumber,
                                                                   @Query("appid") String appId,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String device,
                                                                   @Query("reg_app_version") String version,
                                                                   @Query("reg_sys_version") String sysVersion,
                                                                   @Query("sign") String sign);

    //是否可以看到课程
    @GET("meeting/getVideoInfo")
    Observable<ResultResponse<Video>> onGetVideoDetails(@Query("course_id") String courseId,
                                                           @Query("video_id") String videoId,
                                                           @Query("user_id") String userId,
                                                           @Query("appid") String appId,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String deviceType,
                                                           @Query("token") String token,
                                                           @Query("sign") String sign);

    //获取专家会议直播信息
    @GET("meeting/getHallLiveInfo")
    Observable<ResultResponse<XJDHLiveDetails>> onGetXJDHLiveDetails(@Query("live_id") String liveId,
                                                                    @Query("appid") String appId,
                                                                    @Query("timestamp") String timestamp,
                                                                    @Query("device_type") String deviceType,
                                                                    @Query("token") String token,
                                                                    @Query("sign") String sign);

    //获取专家会议直播展示图片
    @GET("meeting/listLiveImage")
    Observable<ResultResponse<List<Image>>> onGetXJDHImages(@Query("live_id") String liveId,
                                                                      @Query("appid") String appId,
                                                                      @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String deviceType,
                                                                      @Query("token") String token,
                                                                      @Query("sign") String sign);

    //获取专家会议直播课程
    @GET("meeting/listLiveVideo")
    Observable<ResultResponse<List<XJDHVideo>>> onGetXJDHVideos(@Query("live_id") String liveId,
                                                                @Query("appid") String appId,
                                                                @Query("timestamp") String timestamp,
                                                                @Query("device_type") String deviceType,
                                                                @Query("token") String token,
                                                                @Query("sign") String sign);

    //获取专家会议直播是否中奖
    @GET("meeting/getUserLuckDraw")
    Observable<ResultResponse<LuckDraw>> onGetXJDHLuckDraw(@Query("user_id") String userId,
                                                                       @Query("appid") String appId,
                                                                       @Query("timestamp") String timestamp,
                                                                       @Query("device_type") String deviceType,
                                                                       @Query("token") String token,
                                                                       @Query("sign") String sign);

    /**
     * Pages through videos by seq_no, which is sent as a String, with pageSize before pageNumber.
     * Both numbers are int and always sent, so a swapped pair compiles and returns a different
     * slice.
     */
    @GET("video/listPrevVideoById")
    Observable<ResultResponse<List<TikTokData>>> onGetUpTikTokById(@Query("user_id") String userId,
                                                                      @Query("seq_no") String seq_no,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("pageNumber") int pageNumber,
                                                                      @Query("appid") String appId,
                                                                      @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String deviceType,
                                                                      @Query("reg_app_version") String version,
                                                                      @Query("reg_sys_version") String sysVersion,
                                                                      @Query("sign") String sign);

    //获取主页课程列表
    @GET("home/listVideoContentNew")
    Observable<ResultResponse<List<HomeRes>>> onGetVideoResList(@Query("user_id") String userId,
                                                                 @Query("channel_type_id") int channelType,
                                                                 @Query("pageNumber") int pageNumber,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("appid") String appId,
                                                                 @Query("timestamp") String timestamp,
                                                                 @Query("device_type") String deviceType,
                                                                 @Query("token") String token,
                                                                 @Query("sign") String sign);

    //文化芯视界片库列表
    @GET("video/listVideo")
    Observable<ResultResponse<List<VideoWaterfalls>>> onGetVideoList(@Query("user_id") String userId,
                                                                   @Query("pageNumber") int pageNumber,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("appid") String appId,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("device_type") String deviceType,
                                                                   @Query("token") String token,
                                                                   @Query("reg_app_version") String version,
                                                                   @Query("reg_sys_version") String sysVersion,
                                                                   @Query("sign") String sign);

    //保育备案详情
    @GET("lesson/getUserPlanByPlanId")
    Observable<ResultResponse<PreLessonData>> onGetUserPreLessonDetails(@Query("user_id") String userId,
                                                                          @Query("plan_id") String planId,
                                                                          @Query("appid") String appId,
                                                                          @Query("timestamp") String timestamp,
                                                                          @Query("device_type") String deviceType,
                                                                          @Query("reg_app_version") String version,
                                                                          @Query("reg_sys_version") String sysVersion,
                                                                          @Query("sign") String sign);

    //修改保育备案
    @FormUrlEncoded
    @POST("lesson/updateUserLessonPlan")
    Observable<ResultResponse<PlanData>> onModifyPrelessonPlan(@Field("user_id") String userId,
                                                               @Field("plan_id") String planId,
                                                               @Field("activity_title") String name,
                                                               @Field("activity_target") String target,
                                                               @Field("activity_prepare") String preparation,
                                                               @Field("activity_key_point") String priority,
                                                               @Field("model_course_id") String modelId,
                                                               @Field("step_array") String json,
                                                               @Field("timestamp") String timestamp,
                                                               @Field("appid") String appId,
                                                               @Field("device_type") String deviceType,
                                                               @Field("reg_app_version") String version,
                                                               @Field("reg_sys_version") String sysVersion,
                                                               @Field("token") String token,
                                                               @Field("sign") String sign);

    //大板式，自助保存打印
    @FormUrlEncoded
    @POST("print/savePrintDevice")
    Observable<ResultResponse<PrinterReportResp>> onPrinterReport(@Field("print_json") String json,
                                                                  @Field("appid") String appId,
                                                                  @Field("timestamp") String timestamp,
                                                                  @Field("device_type") String deviceType,
                                                                  @Field("reg_app_version") String version,
                                                                  @Field("reg_sys_version") String sysVersion,
                                                                  @Field("token") String token,
                                                                  @Field("sign") String sign);

    //自助保存打印
    @FormUrlEncoded
    @POST("print/saveUserPrintHistory")
    Observable<ResultResponse<PrinterSave>> onSaveExcelPrinter(@Field("user_id") String userId,
                                                          @Field("print_type") int printType,
                                                          @Field("cover_img_url") String cover,
                                                          @Field("type") int type,
                                                          @Field("row_num") int line,
                                                          @Field("col_num") int col,
                                                          @Field("print_width") int printWidth,
                                                          @Field("title") String title,
                                                          @Field("image_url") String imageUrl,
                                                          @Field("temp_json") String json,
                                                          @Field("source_type") int sourceType,
                                                          @Field("appid") String appId,
                                                          @Field("timestamp") String timestamp,
                                                          @Field("device_type") String deviceType,
                                                          @Field("reg_app_version") String version,
                                                          @Field("reg_sys_version") String sysVersion,
                                                          @Field("token") String token,
                                                          @Field("sign") String sign);

    //订购教学资料
    @GET("sweep/updateUserCourseware")
    Observable<ResultResponse> onOrderTeachMaterial(@Query("user_id") String userId,
                                                    @Query("courseware_id") String coursewareId,
                                                    @Query("appid") String appId,
                                                    @Query("timestamp") String timestamp,
                                                    @Query("device_type") String deviceType,
                                                    @Query("token") String token,
                                                    @Query("sign") String sign);

    //获取用户角色
    @GET("user/getUserKindergartenInfoNew")
    Observable<ResultResponse<UserRole>> onGetUserRole(@Query("token") String token,
                                                       @Query("appid") String appId,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("device_type") String deviceType,
                                                       @Query("sign") String sign);

    //获取用户信息
    @GET("user/getUserInfo")
    Observable<ResultResponse<UserInfo>> onGetUserInfo(@Query("token") String token,
                                                        @Query("appid") String appId,
                                                        @Query("timestamp") String timestamp,
                                                        @Query("device_type") String deviceType,
                                                        @Query("sign") String sign);

    //保存用户信息
    @FormUrlEncoded
    @POST("user/saveUserChild")
    Observable<ResultResponse<UserInfoStep>> onSaveChildInfo(@Field("user_id") String userId,
                                                          @Field("child_name") String childName,
                                                          @Field("child_portrait_img_url") String portrait,
                                                          @Field("child_birth") String childBirth,
                                                          @Field("child_sex") String childSex,
                                                          @Field("child_relation") String childRelation,
                                                          @Field("child_province_code") String childProvince,
                                                          @Field("child_city_code") String childCity,
                                                          @Field("child_county_code") String childDistrict,
                                                          @Field("child_kindergaten_name") String childIsKindergarten,
                                                          @Field("child_class_name") String childClass,
                                                          @Field("timestamp") String timestamp,
                                                          @Field("appid") String appId,
                                                          @Field("device_type") String deviceType,
                                                          @Field("token") String token,
                                                          @Field("sign") String sign);

    //身份验证
    @FormUrlEncoded
    @POST("partner/saveUserAuth")
    Observable<ResultResponse<VerifyResult>> onIdentityVerify(@Field("user_id") String userId,
                                                              @Field("realname") String name,
                                                              @Field("idcardno") String idcardno,
                                                              @Field("appid") String appId,
                                                              @Field("timestamp") String timestamp,
                                                              @Field("device_type") String deviceType,
                                                              @Field("reg_app_version") String version,
                                                              @Field("reg_sys_version") String sysVersion,
                                                              @Field("token") String token,
                                                              @Field("sign") String sign);

    //身份验证---验证应答
    @GET("partner/getUserCertInfo")
    Observable<ResultResponse<VerifyCode>> onGetVerifyResult(@Query("user_id") String userId,
                                                             @Query("certify_id") String certifyId,
                                                             @Query("appid") String appId,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String deviceType,
                                                             @Query("reg_app_version") String version,
                                                             @Query("reg_sys_version") String sysVersion,
                                                             @Query("sign") String sign);

    //修改密码
    @FormUrlEncoded
    @POST("user/updatePwd")
    Observable<ResultResponse> onModifyPassword(@Field("appid") String appId,
                                                @Field("device_type") String deviceType,
                                                @Field("pwd") String password,
                                                @Field("timestamp") String timestamp,
                                                @Field("user_id") String userId,
                                                @Field("sign") String sign);

    //获取微信token
    @GET
    Observable<WXToken> onGetWXToken(@Url String url,
                                     @Query("appid") String appId,
                                     @Query("secret") String appSecret,
                                     @Query("code") String code,
                                     @Query("grant_type") String grant_type);

    //获取微信用户信息
    @GET
    Observable<WXUserInfo> onGetWXUserMsg(@Url String url,
                                          @Query("openid") String openid,
                                          @Query("access_token") String token,
                                          @Query("lang") String language);

    //生成微信订单
    @FormUrlEncoded
    @POST("pay/wxpay")
    Observable<ResultResponse<WeiXinPay>> onGetWXOrder(@Field("user_id") String userId,
                                                       @Field("user_mobile") String userMobile,
                                                       @Field("appid") String appId,
                                                       @Field("timestamp") String timestamp,
                                                       @Field("device_type") String deviceType,
                                                       @Field("token") String token,
                                                       @Field("sign") String sign);

    //生成微信订单
    @FormUrlEncoded
    @POST("pay/wxpay")
    Observable<ResultResponse<WeiXinPay>> onGetWXOrder(@Field("user_id") String userId,
                                                       @Field("user_mobile") String userMobile,
                                                       @Field("expert_id") String expertId,
                                                       @Field("coupon_id") String couponId,
                                                       @Field("appid") String appId,
                                                       @Field("timestamp") String timestamp,
                                                       @Field("device_type") String deviceType,
                                                       @Field("token") String token,
                                                       @Field("sign") String sign);

    //生成支付宝订单
    @FormUrlEncoded
    @POST("pay/alipay")
    Observable<ResultResponse<ZFBOrder>> onGetZFBOrder(@Field("user_id") String userId,
                                                       @Field("user_mobile") String userMobile,
                                                       @Field("appid") String appId,
                                                       @Field("timestamp") String timestamp,
                                                       @Field("device_type") String deviceType,
                                                       @Field("token") String token,
                                                       @Field("sign") String sign);

    //生成支付宝订单
    @FormUrlEncoded
    @POST("pay/alipay")
    Observable<ResultResponse<ZFBOrder>> onGetZFBOrder(@Field("user_id") String userId,
                                                       @Field("user_mobile") String userMobile,
                                                       @Field("expert_id") String expertId,
                                                       @Field("coupon_id") String couponId,
                                                       @Field("appid") String appId,
                                                       @Field("timestamp") String timestamp,
                                                       @Field("device_type") String deviceType,
                                                       @Field("token") String token,
                                                       @Field("sign") String sign);

    //获取用户身份证，银行卡信息
    @GET("partner/getUserPutForwardInfo")
    Observable<ResultResponse<WithdrawInfo>> onGetWithdrawInfo(@Query("user_id") String userId,
                                                               @Query("appid") String appId,
                                                               @Query("timestamp") String timestamp,
                                                               @Query("device_type") String deviceType,
                                                               @Query("reg_app_version") String version,
                                                               @Query("reg_sys_version") String sysVersion,
                                                               @Query("sign") String sign);

    //保存支付宝信息
    @FormUrlEncoded
    @POST("partner/saveUserAlipayInfo")
    Observable<ResultResponse> onSaveAlipayInfo(@Field("user_id") String userId,
                                                           @Field("realname") String name,
                                                           @Field("bank_no") String bankNo,
                                                           @Field("mobile") String mobile,
                                                           @Field("code") String code,
                                                           @Field("appid") String appId,
                                                           @Field("timestamp") String timestamp,
                                                           @Field("device_type") String deviceType,
                                                           @Field("reg_app_version") String version,
                                                           @Field("reg_sys_version") String sysVersion,
                                                           @Field("token") String token,
                                                           @Field("sign") String sign);

    //保存银行卡信息
    @FormUrlEncoded
    @POST("partner/saveUserBank")
    Observable<ResultResponse> onSaveBankCard(@Field("user_id") String userId,
                                                           @Field("realname") String name,
                                                           @Field("bank_no") String bankNo,
                                                           @Field("bank_name") String bankName,
                                                           @Field("bank_logo") String bankLogo,
                                                           @Field("mobile") String mobile,
                                                           @Field("code") String code,
                                                           @Field("appid") String appId,
                                                           @Field("timestamp") String timestamp,
                                                           @Field("device_type") String deviceType,
                                                           @Field("reg_app_version") String version,
                                                           @Field("reg_sys_version") String sysVersion,
                                                           @Field("token") String token,
                                                           @Field("sign") String sign);

    //保存答案
    @FormUrlEncoded
    @POST("primaryq/saveQuestionQRecAnswerResList")
    Observable<ResultResponse<AssessStage>> onSaveAnswer(@Field("user_id") String userId,
                                                      @Field("child_id") String childId,
                                                      @Field("stagenumber") int stage,
                                                      @Field("evalrecid") int rule,
                                                      @Field("isall") int isAll,
                                                      @Field("ques") String question,
                                                      @Field("timestamp") String timestamp,
                                                      @Field("appid") String appId,
                                                      @Field("device_type") String deviceType,
                                                      @Field("token") String token,
                                                      @Field("sign") String sign);

    //保存孩子照片
    @FormUrlEncoded
    @POST("space/saveUserChildPicture")
    Observable<ResultResponse> onMarkChildPhoto(@Field("user_id") String userId,
                                               @Field("child_id") String childId,
                                               @Field("image_url") String imageUrl,
                                               @Field("timestamp") String timestamp,
                                               @Field("appid") String appId,
                                               @Field("device_type") String deviceType,
                                               @Field("reg_app_version") String version,
                                               @Field("reg_sys_version") String sysVersion,
                                               @Field("token") String token,
                                               @Field("sign") String sign);

    //孩子改名
    @FormUrlEncoded
    @POST("classAlbum/updatedChildInfo")
    Observable<ResultResponse> onRenameClassAlbumChild(@Field("user_id") String userId,
                                                      @Field("class_id") int classId,
                                                      @Field("child_id") String childId,
                                                      @Field("name") String name,
                                                      @Field("timestamp") String timestamp,
                                                      @Field("appid") String appId,
                                                      @Field("device_type") String deviceType,
                                                      @Field("reg_app_version") String version,
                                                      @Field("reg_sys_version") String sysVersion,
                                                      @Field("token") String token,
                                                      @Field("sign") String sign);

    //保存专家直播评论
    @FormUrlEncoded
    @POST("expertForum/saveComment")
    Observable<ResultResponse<CommentStamp>> onSaveExpertHallLiveComment(@Field("user_id") String userId,
                                                                         @Field("content") String content,
                                                                         @Field("expert_id") String expertId,
                                                                         @Field("course_id") String courseId,
                                                                         @Field("appid") String appId,
                                                                         @Field("timestamp") String timestamp,
                                                                         @Field("device_type") String deviceType,
                                                                         @Field("token") String token,
                                                                         @Field("sign") String sign);

    //幼儿园申请培训
    @FormUrlEncoded
    @POST("training/saveTrainingForKindergarten")
    Observable<ResultResponse<TrainCommitResp>> onSaveGardenTrain(@Field("title") String title,
                                                                  @Field("training_id") String trainingId,
                                                                  @Field("mobile") String mobile,
                                                                  @Field("training_order_status") int status,
                                                                  @Field("province_code") String provinceCode,
                                                                  @Field("city_code") String cityCode,
                                                                  @Field("district_code") String districtCode,
                                                                  @Field("training_type_big_type") int bigStyle,
                                                                  @Field("kindergarten_id") String kindergartenId,
                                                                  @Field("training_begin_date") String beginDate,
                                                                  @Field("training_end_date") String endDate,
                                                                  @Field("address") String address,
                                                                  @Field("forecast_people_number") int forecastNumber,
                                                                  @Field("forecast_kindergarten_number") int forecastGardenNumber,
                                                                  @Field("training_target") String target,
                                                                  @Field("forecast_use_kindergarten_name") String useGardenStyle,
                                                                  @Field("forecast_use_kindergarten_number") int useGardenNumber,
                                                                  @Field("forecast_use_people_number") int usePeopleNumber,
                                                                  @Field("forecast_market_kindergarten_name") String marketGardenStyle,
                                                                  @Field("forecast_market_kindergarten_number") int marketGardenNumber,
                                                                  @Field("forecast_market_people_number") int marketPeopleNumber,
                                                                  @Field("znameArr") String zNameJson,
                                                                  @Field("courseArr") String courseJson,
                                                                  @Field("appellationArr") String appellationJson,
                                                                  @Field("appid") String appId,
                                                                  @Field("device_type") String deviceType,
                                                                  @Field("timestamp") String timestamp,
                                                                  @Field("token") String token,
                                                                  @Field("sign") String sign);

    /**
     * Records a like through a GET, so every value, token included, goes out in the query string
     * of the URL.
     */
    @GET("resources/saveUserLikeResources")
    Observable<ResultResponse<Approve>> onResApprove(@Query("resources_id") String resourceId,
                                                     @Query("user_id") String userId,
                                                  @Query("appid") String appId,
                                                  @Query("timestamp") String timestamp,
                                                  @Query("device_type") String deviceType,
                                                  @Query("token") String token,
                                                  @Query("sign") String sign);

    //保存评估基本信息
    @FormUrlEncoded
    @POST("grow/updateChildEval")
    Observable<ResultResponse> onSaveGrowEvaluate(@Field("user_id") String userId,
                                                       @Field("eval_id") String evalId,
                                                       @Field("eval_content") String evalContent,
                                                       @Field("timestamp") String timestamp,
                                                       @Field("appid") String appId,
                                                       @Field("device_type") String deviceType,
                                                       @Field("reg_app_version") String version,
                                                       @Field("reg_sys_version") String sysVersion,
                                                       @Field("token") String token,
                                                       @Field("sign") String sign);

    //家长端directoryList获取目录List
    @GET("user/listUserMenu")
    Observable<ResultResponse<List<ServiceMenu>>> onGetUserMenu(@Query("user_id") String userId,
                                                                @Query("set_id") String setId,
                                                                @Query("token") String token,
                                                                @Query("appid") String appId,
                                                                @Query("timestamp") String timestamp,
                                                                @Query("device_type") String deviceType,
                                                                @Query("sign") String sign);

    /**
     * Overload of onSaveExpertHallLiveComment that posts to the same expertForum/saveComment path
     * without expert_id and course_id. Both versions take only Strings, so the argument count
     * alone decides which one a caller gets.
     */
    @FormUrlEncoded
    @POST("expertForum/saveComment")
    Observable<ResultResponse<CommentStamp>> onSaveExpertHallLiveComment(@Field("user_id") String userId,
                                                                         @Field("content") String content,
                                                                         @Field("appid") String appId,
                                                                         @Field("timestamp") String timestamp,
                                                                         @Field("device_type") String deviceType,
                                                                         @Field("token") String token,
                                                                         @Field("sign") String sign);


    //获取培训课程列表
    @GET("live/listTrainingVideo")
    Observable<ResultResponse<List<TrainVideo>>> onGetTrainVideoList(@Query("training_id") String trainingId,
                                                                     @Query("user_id") String userId,
                                                                     @Query("appid") String appId,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String deviceType,
                                                                     @Query("token") String token,
                                                                     @Query("sign") String sign);

    //获取培训课程具体实现
    @GET("training/getTrainingVideoInfo")
    Observable<ResultResponse<TrainVideoPlayerData>> onGetTrainVideoPlayerData(@Query("video_id") String videoId,
                                                                      @Query("user_id") String userId,
                                                                      @Query("appid") String appId,
                                                                      @Query("timestamp") String timestamp,
                                                                      @Query("device_type") String deviceType,
                                                                      @Query("token") String token,
                                                                      @Query("sign") String sign);

    //获取所有培训列表
    @GET("training/listTrainingView")
    Observable<ResultResponse<List<TrainView>>> onGetTrainViewList(@Query("training_id") String trainingId,
                                                                               @Query("appid") String appId,
                                                                               @Query("timestamp") String timestamp,
                                                                               @Query("device_type") String deviceType,
                                                                               @Query("token") String token,
                                                                               @Query("sign") String sign);

    //保存收集的任务答案
    @FormUrlEncoded
    @POST("live/saveUserFeedTaskAnswer")
    Observable<ResultResponse> onSaveHomeworkAnswer(@Field("training_id") String trainingId,
                                                    @Field("user_id") String userId,
                                                    @Field("sys_task_id") String taskId,
                                                    @Field("answer_array") String json,
                                                    @Field("appid") String appId,
                                                    @Field("timestamp") String timestamp,
                                                    @Field("device_type") String deviceType,
                                                    @Field("reg_app_version") String version,
                                                    @Field("reg_sys_version") String sysVersion,
                                                    @Field("token") String token,
                                                    @Field("sign") String sign);
    @FormUrlEncoded
    @POST("live/saveUserFeedTaskComment")
    Observable<ResultResponse<HomeworkComment>> onSaveHomeworkComment(@Field("training_id") String trainingId,
      @Field("user_id") String userId, @Field("sys_task_id") String sysTaskId, @Field("content") String content,
      @Field("comment_user_id") String commentUserId, @Field("appid") String appid, @Field("timestamp") String timestamp,
      @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
      @Field("token") String token, @Field("sign") String sign);

    /**
     * This is a GET, so every value goes into the URL query string, URL-encoded by Retrofit. It
     * takes no user_id or token, only device details, appid, timestamp and sign.
     */
    @GET("region/saveInstallRegion")
    Observable<ResultResponse> onSaveInstall(@Query("phone_model") String phoneModel, @Query("type") int type,
        @Query("device_name") String deviceName, @Query("device_id") String deviceId, @Query("appid") String appid,
        @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("reg_app_version") String regAppVersion,
        @Query("reg_sys_version") String regSysVersion, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("live/saveUserComment")
    Observable<ResultResponse<LiveComment>> onSaveLiveComment(@Field("feed_id") String feedId, @Field("user_id") String userId,
      @Field("content") String content, @Field("pid") String pid, @Field("appid") String appid,
      @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion,
      @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("live/saveUserFeedQuestionReply")
    Observable<ResultResponse> onSaveLiveFeedback(@Field("feed_id") String feedId, @Field("user_id") String userId,
      @Field("question_ids") String questionIds, @Field("remark_info") String remarkInfo, @Field("appid") String appid,
      @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion,
      @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    /**
     * This GET records a like through query parameters alone and sends no token. The typed
     * LiveLike result is the only state this method hands back.
     */
    @GET("live/saveUserFeedLike")
    Observable<ResultResponse<LiveLike>> onSaveLiveLike(@Query("feed_id") String feedId, @Query("user_id") String userId,
        @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType,
        @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion, @Query("sign") String sign);

    /**
     * This has the longest argument list here, over thirty values. The *Arr keys (wxpertIdArr,
     * znameArr, appellationArr) each take a single String, so any list must already be joined by
     * the caller.
     */
    @FormUrlEncoded
    @POST("training/saveTrainingForFocus")
    Observable<ResultResponse<TrainCommitResp>> onSaveMeetingTrain(@Field("title") String title,
      @Field("training_id") String trainingId, @Field("mobile") String mobile,
      @Field("training_order_status") int trainingOrderStatus, @Field("province_code") String provinceCode,
      @Field("city_code") String cityCode, @Field("district_code") String districtCode,
      @Field("training_type_big_type") int trainingTypeBigType, @Field("isLive") int isLive,
      @Field("training_begin_date") String trainingBeginDate, @Field("training_end_date") String trainingEndDate,
      @Field("address") String address, @Field("forecast_people_number") int forecastPeopleNumber,
      @Field("forecast_kindergarten_number") int forecastKindergartenNumber,
      @Field("training_target") String trainingTarget, @Field("forecast_use_kindergarten_name") String forecastUseKindergartenName,
      @Field("forecast_use_kindergarten_number") int forecastUseKindergartenNumber,
      @Field("forecast_use_people_number") int forecastUsePeopleNumber,
      @Field("forecast_market_kindergarten_name") String forecastMarketKindergartenName,
      @Field("forecast_market_kindergarten_number") int forecastMarketKindergartenNumber,
      @Field("forecast_market_people_number") int forecastMarketPeopleNumber,
      @Field("is_expert") int isExpert, @Field("live_reason") String liveReason,
      @Field("is_need_tr") int isNeedTr, @Field("wxpertIdArr") String wxpertIdArr,
      @Field("znameArr") String znameArr, @Field("appellationArr") String appellationArr,
      @Field("appid") String appid, @Field("device_type") String deviceType,
      @Field("timestamp") String timestamp, @Field("token") String token, @Field("sign") String sign);

    /**
     * This sends plan_id, whereas onSaveUserPlanBasics sends sys_plan_id. The two are different
     * keys and are not interchangeable.
     */
    @FormUrlEncoded
    @POST("lesson/updateUserPlan")
    Observable<ResultResponse> onSavePrelessonDetails(@Field("user_id") String userId,
      @Field("plan_id") String planId, @Field("subject_id") String subjectId,
      @Field("age_type") int ageType, @Field("semester_type") int semesterType,
      @Field("cover_img_url") String coverImgUrl, @Field("plan_type") int planType,
      @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType,
      @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
      @Field("token") String token, @Field("sign") String sign);

    /**
     * step_array is a single String field, so the steps must be serialised by the caller.
     */
    @FormUrlEncoded
    @POST("lesson/saveUserPlan")
    Observable<ResultResponse<PlanData>> onSavePrelessonPlan(@Field("user_id") String userId,
      @Field("activity_title") String activityTitle, @Field("activity_target") String activityTarget,
      @Field("activity_prepare") String activityPrepare, @Field("activity_key_point") String activityKeyPoint,
      @Field("model_course_id") String modelCourseId, @Field("step_array") String stepArray,
      @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType,
      @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
      @Field("token") String token, @Field("sign") String sign);

    /**
     * temp_json is sent as an opaque String. Any JSON must be serialised before the call.
     */
    @FormUrlEncoded
    @POST("print/saveUserPrintHistory")
    Observable<ResultResponse<PrinterSave>> onSavePrinter(@Field("user_id") String userId,
      @Field("print_type") int printType, @Field("cover_img_url") String coverImgUrl,
      @Field("type") int type, @Field("resources_format") int resourcesFormat,
      @Field("resources_frame") int resourcesFrame, @Field("print_width") int printWidth,
      @Field("temp_json") String tempJson, @Field("source_type") int sourceType,
      @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType,
      @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
      @Field("token") String token, @Field("sign") String sign);

    @GET("home/saveProductBrowse")
    Observable<ResultResponse> onSaveProductHistory(@Query("user_id") String userId, @Query("product_id") String productId,
        @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType,
        @Query("token") String token, @Query("sign") String sign);

    @GET("home/saveFeedBrowse")
    Observable<ResultResponse> onSaveResHistory(@Query("user_id") String userId, @Query("feed_id") String feedId,
        @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType,
        @Query("token") String token, @Query("sign") String sign);

    /**
     * scan_content is placed in the URL query string, so long scanned text makes the URL long.
     * This call sends no token.
     */
    @GET("scan/saveScanCode")
    Observable<ResultResponse> onSaveScanCode(@Query("user_id") String userId, @Query("scan_content") String scanContent,
        @Query("device_name") String deviceName, @Query("appid") String appid, @Query("timestamp") String timestamp,
        @Query("device_type") String deviceType, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("video/saveVideoComment")
    Observable<ResultResponse<IDBean>> onSaveTikTokComment(@Field("video_id") String videoId, @Field("user_id") String userId,
      @Field("content") String content, @Field("pid") String pid, @Field("appid") String appid,
      @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion,
      @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("training/saveUserTrainingComment")
    Observable<ResultResponse<LiveComment>> onSaveTrainComment(@Field("training_id") String trainingId, @Field("user_id") String userId,
      @Field("content") String content, @Field("pid") String pid, @Field("appid") String appid,
      @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion,
      @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    /**
     * This sends no token. The meeting variant, onSaveTrainMeetingCourse, takes the same arguments
     * plus training_id inserted after term, which shifts every later position.
     */
    @FormUrlEncoded
    @POST("training/saveMarketAddCourse")
    Observable<ResultResponse> onSaveTrainGardenCourse(@Field("user_id") String userId, @Field("course_id") String courseId,
      @Field("kindergarten_id") String kindergartenId, @Field("course_number") int courseNumber,
      @Field("school_year") String schoolYear, @Field("distributor_id") String distributorId,
      @Field("term") int term, @Field("appid") String appid, @Field("timestamp") String timestamp,
      @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion,
      @Field("reg_sys_version") String regSysVersion, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("training/saveReport")
    Observable<ResultResponse> onSaveTrainGardenReport(@Field("mobile") String mobile, @Field("training_id") String trainingId,
      @Field("isTrue") int isTrue, @Field("training_course") String trainingCourse,
      @Field("use_course") String useCourse, @Field("activity_info") String activityInfo,
      @Field("contacts_name") String contactsName, @Field("bind_machine") int bindMachine,
      @Field("contacts_mobile") String contactsMobile, @Field("kindergarten_name") String kindergartenName,
      @Field("kindergarten_mobile") String kindergartenMobile, @Field("child_number") int childNumber,
      @Field("teacher_number") int teacherNumber, @Field("class_number") int classNumber,
      @Field("training_content") String trainingContent, @Field("train_remark") String trainRemark,
      @Field("kindergarten_desc") String kindergartenDesc, @Field("kindergarten_type") int kindergartenType,
      @Field("cooperation_type") int cooperationType, @Field("training_proxy_type") int trainingProxyType,
      @Field("agent_realname") String agentRealname, @Field("agent_mobile") String agentMobile,
      @Field("training_main_type") int trainingMainType, @Field("training_date") String trainingDate,
      @Field("is_training_no_intention_kindergarten") int isTrainingNoIntentionKindergarten,
      @Field("training_no_intention_kindergarten_reason") String trainingNoIntentionKindergartenReason,
      @Field("is_towards_use_competing_product_kindergarten_training") int isTowardsUseCompetingProductKindergartenTraining,
      @Field("towards_use_competing_product_kindergarten_training_reason") String towardsUseCompetingProductKindergartenTrainingReason,
      @Field("meeting_scene_is_show_not_mdedu_product") int meetingSceneIsShowNotMdeduProduct,
      @Field("show_not_mdedu_product_reason") String showNotMdeduProductReason,
      @Field("is_greet_packoff") int isGreetPackoff, @Field("greet_packoff_reason") String greetPackoffReason,
      @Field("is_bear_traffic_cost") int isBearTrafficCost, @Field("bear_traffic_cost_reason") String bearTrafficCostReason,
      @Field("accommodations_is_standard") int accommodationsIsStandard, @Field("accommodations_not_standard_reason") String accommodationsNotStandardReason,
      @Query("appid") String appid, @Query("timestamp") String timestamp,
      @Query("device_type") String deviceType, @Query("sign") String sign);

    /**
     * This matches onSaveTrainGardenCourse except for the extra training_id after term. Callers
     * must pass it in that slot.
     */
    @FormUrlEncoded
    @POST("training/saveMarketAddCourseForFocus")
    Observable<ResultResponse> onSaveTrainMeetingCourse(@Field("user_id") String userId, @Field("course_id") String courseId,
      @Field("kindergarten_id") String kindergartenId, @Field("course_number") int courseNumber,
      @Field("school_year") String schoolYear, @Field("distributor_id") String distributorId,
      @Field("term") int term, @Field("training_id") String trainingId, @Field("appid") String appid,
      @Field("timestamp") String timestamp, @Field("device_type") String deviceType,
      @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
      @Field("sign") String sign);

    /**
     * This splits the request the same way as onSaveTrainGardenReport: report fields go in the
     * form body and appid, timestamp, device_type and sign go in the query string. It sends
     * training_course_focus and support_training_course in place of the per-kindergarten fields.
     */
    @FormUrlEncoded
    @POST("training/saveReportForFocus")
    Observable<ResultResponse> onSaveTrainMeetingReport(@Field("mobile") String mobile, @Field("training_id") String trainingId,
      @Field("isTrue") int isTrue, @Field("training_course_focus") String trainingCourseFocus,
      @Field("support_training_course") String supportTrainingCourse, @Field("activity_info") String activityInfo,
      @Field("training_content") String trainingContent, @Field("train_remark") String trainRemark,
      @Field("training_main_type") int trainingMainType, @Field("training_date") String trainingDate,
      @Field("is_training_no_intention_kindergarten") int isTrainingNoIntentionKindergarten,
      @Field("training_no_intention_kindergarten_reason") String trainingNoIntentionKindergartenReason,
      @Field("is_towards_use_competing_product_kindergarten_training") int isTowardsUseCompetingProductKindergartenTraining,
      @Field("towards_use_competing_product_kindergarten_training_reason") String towardsUseCompetingProductKindergartenTrainingReason,
      @Field("meeting_scene_is_show_not_mdedu_product") int meetingSceneIsShowNotMdeduProduct,
      @Field("show_not_mdedu_product_reason") String showNotMdeduProductReason,
      @Field("is_greet_packoff") int isGreetPackoff, @Field("greet_packoff_reason") String greetPackoffReason,
      @Field("is_bear_traffic_cost") int isBearTrafficCost, @Field("bear_traffic_cost_reason") String bearTrafficCostReason,
      @Field("accommodations_is_standard") int accommodationsIsStandard, @Field("accommodations_not_standard_reason") String accommodationsNotStandardReason,
      @Query("appid") String appid, @Query("timestamp") String timestamp,
      @Query("device_type") String deviceType, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("click/saveUserClick")
    Observable<ResultResponse> onSaveUserClick(@Field("user_id") String userId, @Field("resources_id") String resourcesId,
      @Field("type") int type, @Field("device_name") String deviceName, @Field("appid") String appid,
      @Field("timestamp") String timestamp, @Field("device_type") String deviceType, @Field("sign") String sign);

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL's host,
     * dropping any path segment the base URL carries. Every other endpoint here uses a relative
     * path. Removing the slash would change the target URL whenever the base URL has a path.
     */
    @FormUrlEncoded
    @POST("/lesson/saveUserPlanBasics")
    Observable<ResultResponse<UserPlanData>> onSaveUserPlanBasics(@Field("user_id") String userId,
      @Field("sys_plan_id") String sysPlanId, @Field("subject_id") String subjectId,
      @Field("age_type") int ageType, @Field("semester_type") int semesterType,
      @Field("cover_img_url") String coverImgUrl, @Field("plan_type") int planType,
      @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType,
      @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
      @Field("token") String token, @Field("sign") String sign);

    /**
     * This posts to the same absolute endpoint as onSaveUserPlanBasics but has no sys_plan_id
     * parameter, so the request carries no sys_plan_id key at all rather than an empty one. The
     * argument order also differs from the sibling method, so callers cannot be switched between
     * the two unchanged.
     */
    @FormUrlEncoded
    @POST("/lesson/saveUserPlanBasics")
    Observable<ResultResponse<UserPlanData>> onSaveUserPlanBasicsNoTemp(@Field("user_id") String userId,
      @Field("subject_id") String subjectId, @Field("age_type") int ageType,
      @Field("semester_type") int semesterType, @Field("cover_img_url") String coverImgUrl,
      @Field("plan_type") int planType, @Field("timestamp") String timestamp, @Field("appid") String appid,
      @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion,
      @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("home/saveUserPoint")
    Observable<ResultResponse<IDBean>> onSaveUserPoint(@Field("user_id") String userId, @Field("type") int type,
      @Field("resources_id") String resourcesId, @Field("appid") String appid, @Field("timestamp") String timestamp,
      @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion,
      @Field("reg_sys_version") String regSysVersion, @Field("sign") String sign);

    /**
     * extracte_profit is sent as a String and extracte_mode as an int, both exactly as passed in;
     * nothing here formats or checks the amount.
     */
    @FormUrlEncoded
    @POST("partner/saveUserProfitextracted")
    Observable<ResultResponse<WithdrawResp>> onSaveWithdraw(@Field("user_id") String userId,
      @Field("extracte_profit") String extracteProfit, @Field("extracte_mode") int extracteMode, @Field("bank_id") String bankId,
      @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType,
      @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
      @Field("token") String token, @Field("sign") String sign);

    /**
     * pageSize and pageNumber are passed through unchanged as query values, so paging rules are
     * set by the caller and the server.
     */
    @GET("courseware/listSearchUserKindergarten")
    Observable<ResultResponse<List<Garden>>> onSearchGarden(@Query("user_id") String userId, @Query("kindergarten_name") String kindergartenName,
        @Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber, @Query("appid") String appid,
        @Query("timestamp") String timestamp, @Query("device_type") String deviceType,
        @Query("token") String token, @Query("sign") String sign);

    @GET("courseware/getSearchDistrict")
    Observable<ResultResponse<List<GardenDistrict>>> onSearchGardenArea(@Query("district_name") String districtName,
        @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType,
        @Query("token") String token, @Query("sign") String sign);

    /**
     * Unlike onSearchRes, this pages its results with pageSize and pageNumber, and it returns a
     * single SearchProductList wrapper rather than a list.
     */
    @FormUrlEncoded
    @POST("home/listSearchInfoForProduct")
    Observable<ResultResponse<SearchProductList>> onSearchProduct(@Field("user_id") String userId,
      @Field("key_word") String keyWord, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber,
      @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType,
      @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
      @Field("token") String token, @Field("sign") String sign);

    /**
     * This returns a List of SearchRes with no paging arguments. onSearchResClass takes the same
     * keyword but returns channel headers from a different endpoint.
     */
    @FormUrlEncoded
    @POST("home/listSearchInfo")
    Observable<ResultResponse<List<SearchRes>>> onSearchRes(@Field("user_id") String userId, @Field("key_word") String keyWord,
        @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType,
        @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
        @Field("token") String token, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("home/listChannleByKeyword")
    Observable<ResultResponse<List<SearchResHeader>>> onSearchResClass(@Field("user_id") String userId,
      @Field("key_word") String keyWord, @Field("appid") String appid, @Field("timestamp") String timestamp,
      @Field("device_type") String deviceType, @Field("reg_app_version") String regAppVersion,
      @Field("reg_sys_version") String regSysVersion, @Field("token") String token, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("equityCard/saveUserChooseCard")
    Observable<ResultResponse> onSendChooseCard(@Field("user_id") String userId, @Field("card_id") String cardId,
        @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType,
        @Field("sign") String sign);

    /**
     * content is the only payload. There is no user_id, so the request identifies nobody beyond
     * any token and device fields.
     */
    @FormUrlEncoded
    @POST("start/saveJiyanInfo")
    Observable<ResultResponse> onSendJYError(@Field("content") String content, @Field("appid") String appid,
        @Field("timestamp") String timestamp, @Field("device_type") String deviceType,
        @Field("token") String token, @Field("sign") String sign);

    /**
     * duration is a long and is sent as decimal text. Its unit is whatever the caller measured,
     * since nothing here converts it.
     */
    @FormUrlEncoded
    @POST("buryingPoint/saveUserBuryingPoint")
    Observable<ResultResponse> onSendResDuring(@Field("user_id") String userId, @Field("resources_id") String resourcesId,
        @Field("type") int type, @Field("point_type") int pointType, @Field("duration") long duration,
        @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType,
        @Field("token") String token, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("drama/savePrintTicket")
    Observable<ResultResponse> onSendTicketPrint(@Field("user_id") String userId, @Field("ticket_id") String ticketId,
        @Field("timestamp") String timestamp, @Field("appid") String appid, @Field("device_type") String deviceType,
        @Field("reg_app_version") String regAppVersion, @Field("reg_sys_version") String regSysVersion,
        @Field("token") String token, @Field("sign") String sign);

    /**
     * updated_by is a separate field from user_id, so the acting user and the target user travel
     * independently.
     */
    @FormUrlEncoded
    @POST("kindergarten/setUserKindergartenAdmin")
    Observable<ResultResponse> onSetGardenAdmin(@Field("user_id") String userId, @Field("kindergarten_id") String kindergartenId,
        @Field("updated_by") String updatedBy, @Field("appid") String appid, @Field("timestamp") String timestamp,
        @Field("device_type") String deviceType, @Field("sign") String sign);

    /**
     * This has the same arguments as onSetGardenAdmin but posts to the transfer endpoint.
     */
    @FormUrlEncoded
    @POST("kindergarten/transferUserKindergartenAdmin")
    Observable<ResultResponse> onSetGardenSuperAdmin(@Field("user_id") String userId, @Field("kindergarten_id") String kindergartenId,
        @Field("updated_by") String updatedBy, @Field("appid") String appid, @Field("timestamp") String timestamp,
        @Field("device_type") String deviceType, @Field("sign") String sign);

    /**
     * This GET carries no token and no message ids. It applies to the user_id as a whole.
     */
    @GET("push/updateUserAllPush")
    Observable<ResultResponse> onSetMsgAllRead(@Query("user_id") String userId, @Query("appid") String appid,
        @Query("timestamp") String timestamp, @Query("device_type") String deviceType,
        @Query("reg_app_version") String regAppVersion, @Query("reg_sys_version") String regSysVersion,
        @Query("sign") String sign);

    @GET("expertForum/saveVideoBrowse")
    Observable<ResultResponse> onStartExpertHallVideo(@Query("user_id") String userId, @Query("video_id") String videoId,
        @Query("appid") String appid, @Query("timestamp") String timestamp,
        @Query("device_type") String deviceType, @Query("token") String token, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("user/saveUserLabel")
    Observable<ResultResponse> onTakeInterestTag(@Field("user_id") String userId, @Field("label_id") String labelId,
        @Field("appid") String appid, @Field("timestamp") String timestamp, @Field("device_type") String deviceType,
        @Field("sign") String sign);

    /**
     * This returns an Approve payload for the video like.
     */
    @FormUrlEncoded
    @POST("video/saveUserVideoLike")
    Observable<ResultResponse<Approve>> onTikTokApprove(
            @Field("video_id") String video_id,
            @Field("user_id") String user_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * As a GET, every value is placed in the URL query string rather than a form body. No token is
     * sent, and the response is a ResultResponse with no payload type.
     */
    @GET("video/addVideoBrowseCount")
    Observable<ResultResponse> onTikTokVideoBrowse(@Query("user_id") String user_id,
                                                   @Query("video_id") String video_id,
                                                   @Query("appid") String appid,
                                                   @Query("timestamp") String timestamp,
                                                   @Query("device_type") String device_type,
                                                   @Query("reg_app_version") String reg_app_version,
                                                   @Query("reg_sys_version") String reg_sys_version,
                                                   @Query("sign") String sign);

    /**
     * This returns an Approve payload for the comment like. Both training_id and comment_id are
     * sent.
     */
    @FormUrlEncoded
    @POST("training/saveTrainingCommentLike")
    Observable<ResultResponse<Approve>> onTrainFollowApprove(
            @Field("user_id") String user_id,
            @Field("training_id") String training_id,
            @Field("comment_id") String comment_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * training/updateTrainingStatus is shared by every onTrain method from here through
     * onTrainDispatch. The transition the server applies is chosen by the caller's
     * training_order_status, not by the method name. The methods differ only in the extra reason
     * or person fields they add.
     */
    @FormUrlEncoded
    @POST("training/updateTrainingStatus")
    Observable<ResultResponse> onTrainCommit(
            @Field("mobile") String mobile,
            @Field("training_order_status") int training_order_status,
            @Field("training_id") String training_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This sends the same fields as onTrainCommit. Only the status value passed in distinguishes
     * the two requests.
     */
    @FormUrlEncoded
    @POST("training/updateTrainingStatus")
    Observable<ResultResponse> onTrainPass(
            @Field("mobile") String mobile,
            @Field("training_order_status") int training_order_status,
            @Field("training_id") String training_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This uses the same endpoint as onTrainCommit, with invalid_reason added after training_id.
     */
    @FormUrlEncoded
    @POST("training/updateTrainingStatus")
    Observable<ResultResponse> onTrainDelete(
            @Field("mobile") String mobile,
            @Field("training_order_status") int training_order_status,
            @Field("training_id") String training_id,
            @Field("invalid_reason") String invalid_reason,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This sends the same fields as onTrainCommit and onTrainPass. The status argument alone
     * decides the effect.
     */
    @FormUrlEncoded
    @POST("training/updateTrainingStatus")
    Observable<ResultResponse> onTrainRetract(
            @Field("mobile") String mobile,
            @Field("training_order_status") int training_order_status,
            @Field("training_id") String training_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This uses the shared status endpoint, with person_reject_reason as its extra field. Each
     * reject variant sends its reason under a different key, so the methods are not
     * interchangeable.
     */
    @FormUrlEncoded
    @POST("training/updateTrainingStatus")
    Observable<ResultResponse> onTrainTeachRetreat(
            @Field("mobile") String mobile,
            @Field("training_order_status") int training_order_status,
            @Field("training_id") String training_id,
            @Field("person_reject_reason") String person_reject_reason,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This uses the shared status endpoint, with reject_reason as its extra field.
     */
    @FormUrlEncoded
    @POST("training/updateTrainingStatus")
    Observable<ResultResponse> onTrainTeachLeaderReject(
            @Field("mobile") String mobile,
            @Field("training_order_status") int training_order_status,
            @Field("training_id") String training_id,
            @Field("reject_reason") String reject_reason,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This uses the shared status endpoint, and the reason travels under the key
     * is_market_check_reason.
     */
    @FormUrlEncoded
    @POST("training/updateTrainingStatus")
    Observable<ResultResponse> onTrainMarketLeaderReject(
            @Field("mobile") String mobile,
            @Field("training_order_status") int training_order_status,
            @Field("training_id") String training_id,
            @Field("is_market_check_reason") String is_market_check_reason,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * The wire key is "checkReason" in camel case, unlike the snake-case keys used elsewhere. The
     * server only ever sees the annotation string, so renaming the Java parameter changes nothing
     * in the request.
     */
    @FormUrlEncoded
    @POST("training/updateTrainingStatus")
    Observable<ResultResponse> onTrainAdminReject(
            @Field("mobile") String mobile,
            @Field("training_order_status") int training_order_status,
            @Field("training_id") String training_id,
            @Field("checkReason") String check_reason,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This uses the shared status endpoint and adds two person fields: tr_person_id and
     * all_person_id. Both are plain Strings, so any list format is up to the caller.
     */
    @FormUrlEncoded
    @POST("training/updateTrainingStatus")
    Observable<ResultResponse> onTrainDispatch(
            @Field("mobile") String mobile,
            @Field("training_order_status") int training_order_status,
            @Field("training_id") String training_id,
            @Field("tr_person_id") String tr_person_id,
            @Field("all_person_id") String all_person_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);


    @FormUrlEncoded
    @POST("classAlbum/updateClassCategory")
    Observable<ResultResponse> onUpdateAlbumName(
            @Field("user_id") String user_id,
            @Field("category_id") String category_id,
            @Field("category_name") String category_name,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * user/updateUserInfo is also used by onUpdateBirthday, onUpdateHeadImg, onUpdateNickName,
     * onUpdateRealName, onUpdateSex and onUpdateUserInfo. Each of these sends only its own subset
     * of profile fields.
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<ResultResponse> onUpdateArea(
            @Field("user_id") String user_id,
            @Field("province") String province,
            @Field("province_code") String province_code,
            @Field("city") String city,
            @Field("city_code") String city_code,
            @Field("district") String district,
            @Field("district_code") String district_code,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This returns a PrinterAudio payload. voice_duration and type are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("print/voiceDistinguish")
    Observable<ResultResponse<PrinterAudio>> onUpdateAudioResult(
            @Field("user_id") String user_id,
            @Field("voice_url") String voice_url,
            @Field("voice_duration") int voice_duration,
            @Field("voice_content") String voice_content,
            @Field("type") int type,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<ResultResponse> onUpdateBirthday(
            @Field("user_id") String user_id,
            @Field("birthday") String birthday,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);


    /**
     * This shorter form sends sex and relation as Strings and omits height, weight, card number
     * and blood type. See the int overload below it.
     */
    @FormUrlEncoded
    @POST("user/updateUserChild")
    Observable<ResultResponse> onUpdateChildInfo(
            @Field("user_id") String user_id,
            @Field("child_id") String child_id,
            @Field("child_name") String child_name,
            @Field("child_portrait_img_url") String child_portrait_img_url,
            @Field("child_birth") String child_birth,
            @Field("child_sex") String child_sex,
            @Field("child_relation") String child_relation,
            @Field("child_province_code") String child_province_code,
            @Field("child_city_code") String child_city_code,
            @Field("child_county_code") String child_county_code,
            @Field("child_kindergaten_name") String child_kindergaten_name,
            @Field("child_class_name") String child_class_name,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This overloads the method above on the same endpoint. Java picks the overload by argument
     * types. Passing int sex and int relation selects this form, which also sends height, weight,
     * card number and blood type. Passing Strings for sex and relation selects the shorter form.
     */
    @FormUrlEncoded
    @POST("user/updateUserChild")
    Observable<ResultResponse> onUpdateChildInfo(
            @Field("user_id") String user_id,
            @Field("child_id") String child_id,
            @Field("child_name") String child_name,
            @Field("child_portrait_img_url") String child_portrait_img_url,
            @Field("child_birth") String child_birth,
            @Field("child_sex") int child_sex,
            @Field("child_relation") int child_relation,
            @Field("child_province_code") String child_province_code,
            @Field("child_city_code") String child_city_code,
            @Field("child_county_code") String child_county_code,
            @Field("child_kindergaten_name") String child_kindergaten_name,
            @Field("child_class_name") String child_class_name,
            @Field("child_height") int child_height,
            @Field("child_weight") int child_weight,
            @Field("child_card_no") String child_card_no,
            @Field("child_blood_type") String child_blood_type,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * album_ids is one string carrying every album id for the child. class_id is an int and is
     * always sent.
     */
    @FormUrlEncoded
    @POST("classAlbum/saveClassChildRelation")
    Observable<ResultResponse> onUpdateClassAlbumChild(
            @Field("user_id") String user_id,
            @Field("class_id") int class_id,
            @Field("album_ids") String album_ids,
            @Field("child_id") String child_id,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This mirrors onUpdateClassAlbumChild, but links the albums to category_id instead of
     * child_id.
     */
    @FormUrlEncoded
    @POST("classAlbum/saveClassCategoryRelation")
    Observable<ResultResponse> onUpdateClassAlbumPhoto(
            @Field("user_id") String user_id,
            @Field("class_id") int class_id,
            @Field("album_ids") String album_ids,
            @Field("category_id") String category_id,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This shares print/updateUserPrintHistory with onUpdatePrinter. This form sends row_num,
     * col_num, title and image_url, while the other sends resources_format and resources_frame.
     * Both send temp_json as a single string.
     */
    @FormUrlEncoded
    @POST("print/updateUserPrintHistory")
    Observable<ResultResponse> onUpdateExcelPrinter(
            @Field("history_id") String history_id,
            @Field("user_id") String user_id,
            @Field("print_type") int print_type,
            @Field("cover_img_url") String cover_img_url,
            @Field("type") int type,
            @Field("row_num") int row_num,
            @Field("col_num") int col_num,
            @Field("print_width") int print_width,
            @Field("title") String title,
            @Field("image_url") String image_url,
            @Field("temp_json") String temp_json,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    /**
     * kindergarten_type is an int and is always included in the body.
     */
    @FormUrlEncoded
    @POST("kindergarten/updateKindergartenInfo")
    Observable<ResultResponse> onUpdateGardenDetails(
            @Field("user_id") String user_id,
            @Field("kindergarten_id") String kindergarten_id,
            @Field("name") String name,
            @Field("logo_url") String logo_url,
            @Field("address") String address,
            @Field("short_name") String short_name,
            @Field("description") String description,
            @Field("kindergarten_type") int kindergarten_type,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);


    /**
     * All images go in the single image_urls string.
     */
    @FormUrlEncoded
    @POST("creationMatch/updateUserCreationMatch")
    Observable<ResultResponse> onUpdateHC(
            @Field("user_id") String user_id,
            @Field("match_id") String match_id,
            @Field("kindergarten_name") String kindergarten_name,
            @Field("province_code") String province_code,
            @Field("city_code") String city_code,
            @Field("contacts_name") String contacts_name,
            @Field("contacts_mobile") String contacts_mobile,
            @Field("theme_explain") String theme_explain,
            @Field("image_urls") String image_urls,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<ResultResponse> onUpdateHeadImg(
            @Field("user_id") String user_id,
            @Field("headimgurl") String headimgurl,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<ResultResponse> onUpdateNickName(
            @Field("user_id") String user_id,
            @Field("nickname") String nickname,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This is the counterpart of onUpdateExcelPrinter on the same endpoint. The format and frame
     * ints are always present in the body.
     */
    @FormUrlEncoded
    @POST("print/updateUserPrintHistory")
    Observable<ResultResponse> onUpdatePrinter(
            @Field("history_id") String history_id,
            @Field("user_id") String user_id,
            @Field("print_type") int print_type,
            @Field("cover_img_url") String cover_img_url,
            @Field("type") int type,
            @Field("resources_format") int resources_format,
            @Field("resources_frame") int resources_frame,
            @Field("print_width") int print_width,
            @Field("temp_json") String temp_json,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<ResultResponse> onUpdateRealName(
            @Field("user_id") String user_id,
            @Field("realname") String realname,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<ResultResponse> onUpdateSex(
            @Field("user_id") String user_id,
            @Field("sex") int sex,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This is the widest form of user/updateUserInfo. sex is an int, so it is always sent, even
     * when only other fields are meant to change.
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<ResultResponse> onUpdateUserInfo(
            @Field("user_id") String user_id,
            @Field("realname") String realname,
            @Field("headimgurl") String headimgurl,
            @Field("birthday") String birthday,
            @Field("sex") int sex,
            @Field("province_code") String province_code,
            @Field("city_code") String city_code,
            @Field("district_code") String district_code,
            @Field("kindergarten_name") String kindergarten_name,
            @Field("class_name") String class_name,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This sends no token field. stop_time is a long and goes out as decimal text, so 1500 is sent
     * as "1500".
     */
    @FormUrlEncoded
    @POST("home/updateUserPoint")
    Observable<ResultResponse> onUpdateUserPoint(
            @Field("user_id") String user_id,
            @Field("id") String id,
            @Field("stop_time") long stop_time,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("sign") String sign
    );

    /**
     * is_space is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("space/checkisSpace")
    Observable<ResultResponse> onUploadChildPhotoEnd(
            @Field("user_id") String user_id,
            @Field("child_id") String child_id,
            @Field("is_space") int is_space,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    /**
     * This saves pictures to a class category. The child variant below swaps category_id for
     * child_id. All picture URLs go in the single picture_urls string.
     */
    @FormUrlEncoded
    @POST("classAlbum/saveClassAlbum")
    Observable<ResultResponse> onUploadClassAlbumPhoto(
            @Field("user_id") String user_id,
            @Field("class_id") int class_id,
            @Field("category_id") String category_id,
            @Field("picture_name") String picture_name,
            @Field("picture_desc") String picture_desc,
            @Field("picture_urls") String picture_urls,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    /**
     * This is the child-album counterpart of onUploadClassAlbumPhoto, and it posts to
     * classAlbum/saveChildAlbum instead.
     */
    @FormUrlEncoded
    @POST("classAlbum/saveChildAlbum")
    Observable<ResultResponse> onUploadClassAlbumPhotoChild(
            @Field("user_id") String user_id,
            @Field("class_id") int class_id,
            @Field("child_id") String child_id,
            @Field("picture_name") String picture_name,
            @Field("picture_desc") String picture_desc,
            @Field("picture_urls") String picture_urls,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    /**
     * This is one of the few calls here whose response has a typed payload, GrowEvaluateDetails.
     * All image URLs go in the single image_urls string.
     */
    @FormUrlEncoded
    @POST("grow/saveEvalImage")
    Observable<ResultResponse<GrowEvaluateDetails>> onUploadGrowEvaluateRes(
            @Field("user_id") String user_id,
            @Field("eval_id") String eval_id,
            @Field("child_id") String child_id,
            @Field("image_urls") String image_urls,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    /**
     * The whole upload is passed in upload_str as one form value.
     */
    @FormUrlEncoded
    @POST("lesson/saveUserDatabase")
    Observable<ResultResponse> onUploadPreLessonRes(
            @Field("user_id") String user_id,
            @Field("upload_str") String upload_str,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    /**
     * shot_date is a long and is sent as decimal text. resources_info carries all resource entries
     * in one string.
     */
    @FormUrlEncoded
    @POST("space/saveUserSpaceInfo")
    Observable<ResultResponse> onUploadTimeLineRes(
            @Field("user_id") String user_id,
            @Field("child_id") String child_id,
            @Field("cover_img_url") String cover_img_url,
            @Field("shot_date") long shot_date,
            @Field("description") String description,
            @Field("resources_info") String resources_info,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    /**
     * This is a GET with no token field. All coupon ids travel in the single coupon_ids string, so
     * any separator is the caller's choice.
     */
    @GET("service/updateUserCard")
    Observable<ResultResponse> onUseMainCoupon(
            @Query("user_id") String user_id,
            @Query("coupon_ids") String coupon_ids,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("sign") String sign);

    //验证码接口
    @FormUrlEncoded
    @POST("/cm/user/captcha/check")
    Observable<ResultResponse<UserPlanData>> onVerificationCheck(
            @Field("captchaType") String captcha_type,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segment
     * in the base URL is dropped. All three captcha calls use this absolute form, while the other
     * endpoints in this interface are relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/cm/user/captcha/get")
    Observable<ResultResponse<UserPlanData>> onVerificationGet(
            @Field("captchaType") String captcha_type,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    /**
     * This is also an absolute path from the host root. Unlike the get and check captcha calls,
     * this one sends no token field. It sends ak and mobile instead, and returns the same
     * UserPlanData payload type.
     */
    @FormUrlEncoded
    @POST("/cm/user/captcha/verify")
    Observable<ResultResponse<UserPlanData>> onVerificationVerify(
            @Field("ak") String ak,
            @Field("mobile") String mobile,
            @Field("timestamp") String timestamp,
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("sign") String sign
    );

    /**
     * This sends no token field and returns a Token payload. sex is an int and is always included.
     */
    @FormUrlEncoded
    @POST("user/loginByWcUser")
    Observable<ResultResponse<Token>> onWXLogin(
            @Field("appid") String appid,
            @Field("unionid") String union_id,
            @Field("city") String city,
            @Field("country") String country,
            @Field("device_type") String device_type,
            @Field("district") String district,
            @Field("headimgurl") String headimg_url,
            @Field("nickname") String nickname,
            @Field("openid") String openid,
            @Field("province") String province,
            @Field("sex") int sex,
            @Field("timestamp") String timestamp,
            @Field("sign") String sign
    );

    /**
     * This posts realname, idcardno and auth_reason alongside the usual request fields.
     */
    @FormUrlEncoded
    @POST("partner/saveUserAuthFail")
    Observable<ResultResponse> sendIdentityVerifyError(
            @Field("user_id") String user_id,
            @Field("realname") String realname,
            @Field("idcardno") String idcardno,
            @Field("auth_reason") String auth_reason,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign
    );

    /*取消用户绑定*/
    @FormUrlEncoded
    @POST("user/relieveUser")
    Observable<ResultResponse<Token>> unBindWeiXin(
            @Field("appid") String appid,
            @Field("device_type") String device_type,
            @Field("mobile") String mobile,
            @Field("openid") String openid,
            @Field("timestamp") String timestamp,
            @Field("token") String token,
            @Field("user_id") String user_id,
            @Field("sign") String sign
    );

    /* 话题（topic）与VR全景 */
    @GET("topic/listTopicBanner")
    Observable<ResultResponse<List<HomeBanner>>> onGetTopicBanner(@Query("user_id") String user_id,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("token") String token,
            @Query("sign") String sign);

    @GET("topic/listTopicByType")
    Observable<ResultResponse<List<TopicHome>>> onGetTopicResList(@Query("user_id") String user_id,
            @Query("type") int type,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("token") String token,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("sign") String sign);

    @GET("topic/listFollowTopic")
    Observable<ResultResponse<List<TopicHome>>> onGetTopicFollowResList(@Query("user_id") String user_id,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("token") String token,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("sign") String sign);

    @GET("topic/listJoinTopic")
    Observable<ResultResponse<List<TopicHome>>> onGetTopicJoinResList(@Query("user_id") String user_id,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("token") String token,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("sign") String sign);

    @GET("topic/deleteTopic")
    Observable<ResultResponse> onDeleteTopic(@Query("user_id") String user_id,
            @Query("talk_id") String talk_id,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("token") String token,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("sign") String sign);

    @FormUrlEncoded
    @POST("topic/saveReport")
    Observable<ResultResponse<Approve>> onTopicReport(@Field("user_id") String user_id,
            @Field("resource_id") String resource_id,
            @Field("type") int type,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @GET("topic/getTopicFrame")
    Observable<ResultResponse<TopicDialogBean>> onGetTopicDialog(@Query("user_id") String user_id,
            @Query("type") int type,
            @Query("resource_id") String resource_id,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("token") String token,
            @Query("sign") String sign);

    @GET("topic/getTopicInfo")
    Observable<ResultResponse<TopicDetails>> onGetTopicDetails(@Query("user_id") String user_id,
            @Query("talk_id") String talk_id,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("token") String token,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("sign") String sign);

    @GET("topic/listTopicFollow")
    Observable<ResultResponse<List<TopicDetailsFollow>>> onGetTopicFollowList(@Query("user_id") String user_id,
            @Query("talk_id") String talk_id,
            @Query("type") int type,
            @Query("pageSize") int pageSize,
            @Query("pageNumber") int pageNumber,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("sign") String sign);

    @FormUrlEncoded
    @POST("topic/saveTopicConcern")
    Observable<ResultResponse<Approve>> onTopicFollow(@Field("user_id") String user_id,
            @Field("talk_id") String talk_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("topic/saveFollowLike")
    Observable<ResultResponse<Approve>> onTopicFollowApprove(@Field("user_id") String user_id,
            @Field("talk_id") String talk_id,
            @Field("follow_id") String follow_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("topic/saveTopicPk")
    Observable<ResultResponse<Approve>> onCheckTopicPK(@Field("user_id") String user_id,
            @Field("talk_id") String talk_id,
            @Field("type") int type,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @GET("topic/getFollowInfo")
    Observable<ResultResponse<TopicFollowDetails>> onGetTopicFollowDetails(@Query("user_id") String user_id,
            @Query("follow_id") String follow_id,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("token") String token,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("sign") String sign);

    @GET("topic/listFollowComment")
    Observable<ResultResponse<List<TopicFollowComment>>> onGetTopicFollowComment(@Query("user_id") String user_id,
            @Query("follow_id") String follow_id,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("reg_app_version") String reg_app_version,
            @Query("reg_sys_version") String reg_sys_version,
            @Query("sign") String sign);

    @FormUrlEncoded
    @POST("topic/saveFollowComment")
    Observable<ResultResponse<IDBean>> onSaveTopicFollowComment(@Field("talk_id") String talk_id,
            @Field("follow_id") String follow_id,
            @Field("user_id") String user_id,
            @Field("content") String content,
            @Field("pid") String pid,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("topic/deleteFollowComment")
    Observable<ResultResponse> onDeleteTopicFollowComment(@Field("comment_id") String comment_id,
            @Field("user_id") String user_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("topic/saveCommentLike")
    Observable<ResultResponse<Approve>> onApproveTopicFollowComment(@Field("talk_id") String talk_id,
            @Field("comment_id") String comment_id,
            @Field("user_id") String user_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("topic/deleteFollow")
    Observable<ResultResponse> onDeleteTopicFollow(@Field("follow_id") String follow_id,
            @Field("user_id") String user_id,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("topic/saveTopicFollow")
    Observable<ResultResponse<IDBean>> onSaveTopicFollow(@Field("talk_id") String talk_id,
            @Field("user_id") String user_id,
            @Field("content") String content,
            @Field("resources_array") String resources_array,
            @Field("appid") String appid,
            @Field("timestamp") String timestamp,
            @Field("device_type") String device_type,
            @Field("reg_app_version") String reg_app_version,
            @Field("reg_sys_version") String reg_sys_version,
            @Field("token") String token,
            @Field("sign") String sign);

    @GET("vr/listVrImage")
    Observable<ResultResponse<List<VRImage>>> onGetVRImageList(@Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("token") String token,
            @Query("sign") String sign);

    @GET("vr/getVrImageInfo")
    Observable<ResultResponse<VrImageDetail>> onGetVRImageDetail(@Query("id") String id,
            @Query("appid") String appid,
            @Query("timestamp") String timestamp,
            @Query("device_type") String device_type,
            @Query("token") String token,
            @Query("sign") String sign);

    // 豆又米首页 doremi
    @GET("doremi/getHomeData")
    Observable<ResultResponse<DoReMiHomeData>> onGetHomeData(@Query("user_id") String user_id,
                                                             @Query("appid") String appid,
                                                             @Query("timestamp") String timestamp,
                                                             @Query("device_type") String device_type,
                                                             @Query("sign") String sign);

    // 豆又米优惠卷列表 doremi
    @GET("doremi/listUserCoupon")
    Observable<ResultResponse<List<Coupon>>> onGetCoupon(@Query("user_id") String user_id,
                                                         @Query("appid") String appid,
                                                         @Query("timestamp") String timestamp,
                                                         @Query("device_type") String device_type,
                                                         @Query("sign") String sign);

    // 豆又米使用优惠卷 doremi
    @GET("doremi/useCoupon")
    Observable<ResultResponse<DoReMiCard>> onUseCoupon(@Query("user_id") String user_id,
                                                       @Query("ids") String ids,
                                                       @Query("appid") String appid,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("device_type") String device_type,
                                                       @Query("sign") String sign);

    // 豆又米验证用户是否购买 doremi
    @GET("doremi/checkUserIsBuy")
    Observable<ResultResponse<OrderInfo>> onCheckDoReMiBuy(@Query("user_id") String user_id,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String device_type,
                                                           @Query("sign") String sign);

    // 豆又米音频详情 doremi
    @GET("doremi/getAudioInfo")
    Observable<ResultResponse<DoReMiAudioData>> onGetDoReMiAudioInfo(@Query("audio_id") String audio_id,
                                                                     @Query("user_id") String user_id,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("token") String token,
                                                                     @Query("sign") String sign);

    // 豆又米专辑详情 doremi
    @GET("doremi/getSpecialInfo")
    Observable<ResultResponse<DoReMiSpecialInfo>> onGetDoReMiSpecialInfo(@Query("special_id") String special_id,
                                                                         @Query("user_id") String user_id,
                                                                         @Query("appid") String appid,
                                                                         @Query("timestamp") String timestamp,
                                                                         @Query("device_type") String device_type,
                                                                         @Query("token") String token,
                                                                         @Query("sign") String sign);

    // 豆又米专辑音频列表 doremi
    @GET("doremi/listSpecialAudio")
    Observable<ResultResponse<List<DoReMiAudioList>>> onGetDoReMiSpecialAudioList(@Query("special_id") String special_id,
                                                                                  @Query("age_type") int age_type,
                                                                                  @Query("pageNumber") int page_number,
                                                                                  @Query("pageSize") int page_size,
                                                                                  @Query("appid") String appid,
                                                                                  @Query("timestamp") String timestamp,
                                                                                  @Query("device_type") String device_type,
                                                                                  @Query("token") String token,
                                                                                  @Query("sign") String sign);

    // 权益卡列表 vip
    @GET("equityCard/listUserCard")
    Observable<ResultResponse<List<VipCard>>> onGetCardList(@Query("user_id") String user_id,
                                                           @Query("appid") String appid,
                                                           @Query("timestamp") String timestamp,
                                                           @Query("device_type") String device_type,
                                                           @Query("token") String token,
                                                           @Query("sign") String sign);

    // 权益卡积分记录 vip
    @GET("equityCard/listCardHistory")
    Observable<ResultResponse<List<VipCardHistory>>> onGetVipCardHistoryList(@Query("card_id") String card_id,
                                                                            @Query("pageNumber") int page_number,
                                                                            @Query("pageSize") int page_size,
                                                                            @Query("appid") String appid,
                                                                            @Query("timestamp") String timestamp,
                                                                            @Query("device_type") String device_type,
                                                                            @Query("token") String token,
                                                                            @Query("sign") String sign);

    // 会员教材分类 vip
    @GET("equityCard/listMaterialChannel")
    Observable<ResultResponse<List<TeachMaterialChannel>>> onGetVipMaterialChannel(@Query("user_id") String user_id,
                                                                                  @Query("appid") String appid,
                                                                                  @Query("timestamp") String timestamp,
                                                                                  @Query("device_type") String device_type,
                                                                                  @Query("token") String token,
                                                                                  @Query("sign") String sign);

    // 会员教材列表 vip
    @GET("equityCard/listMaterial")
    Observable<ResultResponse<List<TeachMaterial>>> onGetVipMaterialList(@Query("user_id") String user_id,
                                                                        @Query("course_id") String course_id,
                                                                        @Query("appid") String appid,
                                                                        @Query("timestamp") String timestamp,
                                                                        @Query("device_type") String device_type,
                                                                        @Query("token") String token,
                                                                        @Query("sign") String sign);

    // 话题分享记录
    @FormUrlEncoded
    @POST("topic/saveTopicShare")
    Observable<ResultResponse> onSaveTopicShare(@Field("user_id") String user_id,
                                                @Field("talk_id") String talk_id,
                                                @Field("share_type") int share_type,
                                                @Field("appid") String appid,
                                                @Field("timestamp") String timestamp,
                                                @Field("device_type") String device_type,
                                                @Field("reg_app_version") String reg_app_version,
                                                @Field("reg_sys_version") String reg_sys_version,
                                                @Field("token") String token,
                                                @Field("sign") String sign);

    // 网上幼教 实用资源
    @GET("home/listUsefulResources")
    Observable<ResultResponse<List<UsefulRes>>> onGetUsefulResList(@Query("user_id") String user_id,
                                                                  @Query("appid") String appid,
                                                                  @Query("timestamp") String timestamp,
                                                                  @Query("device_type") String device_type,
                                                                  @Query("token") String token,
                                                                  @Query("reg_app_version") String reg_app_version,
                                                                  @Query("reg_sys_version") String reg_sys_version,
                                                                  @Query("sign") String sign);

    // 助手 顶部菜单
    @GET("robot/listTopMenu")
    Observable<ResultResponse<List<ChatbotMenu>>> onGetChatbotTopMenu(@Query("user_id") String user_id,
                                                                     @Query("appid") String appid,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("device_type") String device_type,
                                                                     @Query("token") String token,
                                                                     @Query("sign") String sign);

    // 助手 引导菜单 module：所在模块
    @GET("robot/listGuideMenu")
    Observable<ResultResponse<List<ChatbotMenu>>> onGetChatbotGuideMenu(@Query("user_id") String user_id,
                                                                       @Query("module") int module,
                                                                       @Query("appid") String appid,
                                                                       @Query("timestamp") String timestamp,
                                                                       @Query("device_type") String device_type,
                                                                       @Query("token") String token,
                                                                       @Query("sign") String sign);

    // 助手 欢迎语
    @GET("robot/getWelcome")
    Observable<ResultResponse<ChatbotWelcome>> onGetChatbotWelcome(@Query("user_id") String user_id,
                                                                  @Query("appid") String appid,
                                                                  @Query("timestamp") String timestamp,
                                                                  @Query("device_type") String device_type,
                                                                  @Query("token") String token,
                                                                  @Query("sign") String sign);

    // 助手 发送消息（文字或语音识别结果）
    @FormUrlEncoded
    @POST("robot/sendMessage")
    Observable<ResultResponse<ChatbotMsg>> onSendChatbotMsg(@Field("user_id") String user_id,
                                                           @Field("chat_id") String chat_id,
                                                           @Field("content") String content,
                                                           @Field("voice_url") String voice_url,
                                                           @Field("voice_duration") int voice_duration,
                                                           @Field("appid") String appid,
                                                           @Field("timestamp") String timestamp,
                                                           @Field("device_type") String device_type,
                                                           @Field("token") String token,
                                                           @Field("sign") String sign);

    // 助手 历史消息
    @GET("robot/listHistoryMessage")
    Observable<ResultResponse<List<ChatbotMsg>>> onGetChatbotHistory(@Query("user_id") String user_id,
                                                                    @Query("chat_id") String chat_id,
                                                                    @Query("pageNumber") int page_number,
                                                                    @Query("pageSize") int page_size,
                                                                    @Query("appid") String appid,
                                                                    @Query("timestamp") String timestamp,
                                                                    @Query("device_type") String device_type,
                                                                    @Query("token") String token,
                                                                    @Query("sign") String sign);
}
