package com.brameno.mdyjh.network;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.grow.GrowEvaluateDetails;
import com.brameno.mdyjh.model.prelesson.UserPlanData;
import com.brameno.mdyjh.model.print.PrinterAudio;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface Services {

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
            @Field("unionid ") String union_id,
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
}
