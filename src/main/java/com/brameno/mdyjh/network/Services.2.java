package com.brameno.mdyjh.network;
import com.brameno.mdyjh.model.AddCode;
import com.brameno.mdyjh.model.BankInfo;
import com.brameno.mdyjh.model.BasicUserInfo;
import com.brameno.mdyjh.model.ChildDetailInfo;
import com.brameno.mdyjh.model.ChildInfo;
import com.brameno.mdyjh.model.ChildInfoList;
import com.brameno.mdyjh.model.ClassInfo;
import com.brameno.mdyjh.model.ClassStatisticsList;
import com.brameno.mdyjh.model.HomeActivity;
import com.brameno.mdyjh.model.HomeArticle;
import com.brameno.mdyjh.model.Order;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.model.WithdrawCardDetail;
import com.brameno.mdyjh.model.actv.ActvHistoryList;
import com.brameno.mdyjh.model.actv.ActvWareResp;
import com.brameno.mdyjh.model.album.ClassAlbum;
import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.model.album.ClassAlbumChildDetails;
import com.brameno.mdyjh.model.album.ClassPhoto;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;
import com.brameno.mdyjh.model.album.ClassPhotoSearch;
import com.brameno.mdyjh.model.emqa.AssessQuestionInfo;
import com.brameno.mdyjh.model.emqa.AssessStage;
import com.brameno.mdyjh.model.emqa.WeighStudyGroup;
import com.brameno.mdyjh.model.timeline.HomeTimeLine;

import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation of this interface. Each path has no leading slash, so it is
 * resolved relative to the base URL's path. Each method returns a cold rx.Observable: nothing is
 * sent until it is subscribed, and each new subscription (including a retry) sends the request
 * again. Every call needs appid, timestamp and sign from the caller, and most also need
 * device_type. Nothing here fills them in or computes sign.
 */
public interface Services {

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

}
