package com.brameno.mdyjh.network;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.model.IDBean;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.SearchProductList;
import com.brameno.mdyjh.model.SearchRes;
import com.brameno.mdyjh.model.SearchResHeader;
import com.brameno.mdyjh.model.WithdrawResp;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.live.LiveLike;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.UserPlanData;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.topic.HomeworkComment;
import com.brameno.mdyjh.model.train.TrainCommitResp;

import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface Services {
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
}
