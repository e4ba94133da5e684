package com.brameno.mdyjh.network;

import com.brameno.mdyjh.model.ChildParadiseList;
import com.brameno.mdyjh.model.CourseOnline;
import com.brameno.mdyjh.model.FunTag;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.ParentageTopic;
import com.brameno.mdyjh.model.Person;
import com.brameno.mdyjh.model.ResultResponse;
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
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.prelesson.PreLessonData;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.timeline.TimeLineDesc;
import com.brameno.mdyjh.model.train.Train;
import com.brameno.mdyjh.model.train.TrainArea;
import com.brameno.mdyjh.model.train.TrainContactsList;
import com.brameno.mdyjh.model.train.TrainCourse;
import com.brameno.mdyjh.model.train.TrainCourseLeader;
import com.brameno.mdyjh.model.train.TrainDealerContact;
import com.brameno.mdyjh.model.train.TrainDetail;
import com.brameno.mdyjh.model.train.TrainExpert;
import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.model.train.TrainGardenCourse;
import com.brameno.mdyjh.model.train.TrainHistory;
import com.brameno.mdyjh.model.train.TrainHistoryNum;
import com.brameno.mdyjh.model.train.TrainImage;
import com.brameno.mdyjh.model.train.TrainLive;
import com.brameno.mdyjh.model.train.TrainPictureData;
import com.brameno.mdyjh.model.train.TrainReplayVideo;
import com.brameno.mdyjh.model.train.TrainReport;
import com.brameno.mdyjh.model.train.TrainReportAllCourse;
import com.brameno.mdyjh.model.train.TrainSignCode;
import com.brameno.mdyjh.model.train.TrainVideoData;

import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface Services {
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
}
