package com.brameno.mdyjh.network;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.CommentStamp;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.model.LuckDraw;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TikTokData;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserInfoStep;
import com.brameno.mdyjh.model.UserMessage;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.VerifyCode;
import com.brameno.mdyjh.model.VerifyResult;
import com.brameno.mdyjh.model.Video;
import com.brameno.mdyjh.model.VideoWaterfalls;
import com.brameno.mdyjh.model.WXToken;
import com.brameno.mdyjh.model.WXUserInfo;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.WithdrawInfo;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.emqa.AssessStage;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.PreLessonData;
import com.brameno.mdyjh.model.print.PrinterReportResp;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.model.train.TrainCommitResp;
import com.brameno.mdyjh.model.train.TrainVideo;
import com.brameno.mdyjh.model.train.TrainVideoPlayerData;
import com.brameno.mdyjh.model.train.TrainView;
import com.brameno.mdyjh.model.xjdh.XJDHLiveDetails;
import com.brameno.mdyjh.model.xjdh.XJDHVideo;

import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit service for the app's backend, with RxJava 1 Observables; calling a method only builds
 * the Observable, and the HTTP request is sent when it is subscribed.
 */
public interface Services {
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

}
