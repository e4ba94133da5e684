package com.brameno.mdyjh.network;
import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.Coupon;
import com.brameno.mdyjh.model.CouponInfo;
import com.brameno.mdyjh.model.Course;
import com.brameno.mdyjh.model.CourseBought;
import com.brameno.mdyjh.model.CourseBoughtList;
import com.brameno.mdyjh.model.CourseWareList;
import com.brameno.mdyjh.model.GardenCity;
import com.brameno.mdyjh.model.GardenDetails;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.model.GardenHomeInfo;
import com.brameno.mdyjh.model.GardenList;
import com.brameno.mdyjh.model.GardenListInfo;
import com.brameno.mdyjh.model.GardenMemberDetails;
import com.brameno.mdyjh.model.GardenProvince;
import com.brameno.mdyjh.model.HCCreationRes;
import com.brameno.mdyjh.model.HomeActivityDetails;
import com.brameno.mdyjh.model.HomeFeatured;
import com.brameno.mdyjh.model.HomeInfo;
import com.brameno.mdyjh.model.HomeMenu;
import com.brameno.mdyjh.model.MineData;
import com.brameno.mdyjh.model.Reason;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TikTokData;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.emqa.EMQAGarden;
import com.brameno.mdyjh.model.expert.ExpertHall;
import com.brameno.mdyjh.model.expert.ExpertHallComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourse;
import com.brameno.mdyjh.model.expert.ExpertHallCourseComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourseInfo;
import com.brameno.mdyjh.model.expert.ExpertHallDocument;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;
import com.brameno.mdyjh.model.expert.ExpertPayment;
import com.brameno.mdyjh.model.grow.GrowClass;
import com.brameno.mdyjh.model.grow.GrowClassChild;
import com.brameno.mdyjh.model.grow.GrowEvaluateDetails;
import com.brameno.mdyjh.model.grow.GrowEvaluateList;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.topic.HomeworkComment;
import com.brameno.mdyjh.model.topic.HomeworkDetails;
import com.brameno.mdyjh.model.train.TrainGardenAgent;

import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * This interface only declares the HTTP contract. Retrofit builds the implementation at runtime by
 * reading the annotations, so the path and key strings inside the annotations are exactly what
 * goes on the wire. The Java parameter names are never sent. Renaming a parameter is harmless, but
 * editing an annotation string changes the request the server receives.
 */
public interface Services {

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



}
