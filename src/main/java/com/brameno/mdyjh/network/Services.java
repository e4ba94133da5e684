package com.brameno.mdyjh.network;
import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.CheckBind;
import com.brameno.mdyjh.model.ChildMarkUpload;
import com.brameno.mdyjh.model.Fuck;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.HCCommitResp;
import com.brameno.mdyjh.model.MDRes;
import com.brameno.mdyjh.model.Order;
import com.brameno.mdyjh.model.PostUrl;
import com.brameno.mdyjh.model.ResDownloadResp;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.ScanResult;
import com.brameno.mdyjh.model.Talk;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.model.UserInfoStep;
import com.brameno.mdyjh.model.UserSign;
import com.brameno.mdyjh.model.VersionInfo;
import com.brameno.mdyjh.model.actv.ActvWareResp;
import com.brameno.mdyjh.model.album.ChildNew;
import com.brameno.mdyjh.model.coursewareMaster.CMUserInfo;
import com.brameno.mdyjh.model.emqa.EMQAChecked;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.model.observe.OBKinderInfo;
import com.brameno.mdyjh.model.print.PrinterDeviceCheck;
import com.brameno.mdyjh.model.timeline.HomeTimeLine;

import java.util.List;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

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
    Observable<ResultResponse<Fuck>> onCheckAgree(@Query("user_id") String user_id, @Query("child_id") String childId, @Query("agree") int agree, @Query("appid") String appid, @Query("timestamp") String timestamp, @Query("device_type") String deviceType, @Query("sign") String sign);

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

}
