package com.brameno.mdyjh.network;

import com.brameno.mdyjh.model.AdRes;
import com.brameno.mdyjh.model.AudioRes;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.model.CourseOnline;
import com.brameno.mdyjh.model.GardenProvince;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.JPushMode;
import com.brameno.mdyjh.model.PreschoolLive;
import com.brameno.mdyjh.model.RealUserInfo;
import com.brameno.mdyjh.model.ResData;
import com.brameno.mdyjh.model.ResH5Details;
import com.brameno.mdyjh.model.ResVideo;
import com.brameno.mdyjh.model.ResVideoDetails;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.SFKDetails;
import com.brameno.mdyjh.model.SFKList;
import com.brameno.mdyjh.model.SearchList;
import com.brameno.mdyjh.model.ShareInfo;
import com.brameno.mdyjh.model.Uptoken;
import com.brameno.mdyjh.model.emqa.WeighQuestion;
import com.brameno.mdyjh.model.expert.ExpertHallSeries;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.model.prelesson.PreLessonSubject;
import com.brameno.mdyjh.model.print.PrinterAudio;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterExcelInfo;
import com.brameno.mdyjh.model.print.PrinterExcelList;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterHistoryCount;
import com.brameno.mdyjh.model.print.PrinterHistoryList;
import com.brameno.mdyjh.model.print.PrinterInfo;
import com.brameno.mdyjh.model.print.PrinterReport;
import com.brameno.mdyjh.model.print.PrinterRes;
import com.brameno.mdyjh.model.print.PrinterResMenu;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.model.push.PushCount;
import com.brameno.mdyjh.model.push.PushMessage;
import com.brameno.mdyjh.model.service.ServiceData;
import com.brameno.mdyjh.model.service.ServiceInfo;
import com.brameno.mdyjh.model.service.ServiceNoticeData;
import com.brameno.mdyjh.model.service.ServiceRandomData;

import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface Services {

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
}
