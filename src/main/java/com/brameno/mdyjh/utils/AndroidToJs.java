/*
 * Bridges JavaScript in a WebView to native screens. Each method marked @JavascriptInterface can
 * be called from page script once an instance is registered on the WebView. A call becomes an
 * activity launch, a share dialog, a permission request or an EventBus event. Many methods cast
 * the held context to Activity, so it must be the Activity hosting the WebView. Screens started
 * for a result report back to that Activity's onActivityResult under the request codes declared
 * here.
 */
package com.brameno.mdyjh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.model.Share;
import com.brameno.mdyjh.model.event.CameraEvent;
import com.brameno.mdyjh.model.event.MainCameraEvent;
import com.brameno.mdyjh.model.event.VisibleEvent;
import com.brameno.mdyjh.model.event.WXPayEvent;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.InvitationActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesListActivity;
import com.brameno.mdyjh.ui.activity.garden.GardenHomeActivity;
import com.brameno.mdyjh.ui.activity.mytrain.MyTrainDetailNewActivity;
import com.brameno.mdyjh.ui.activity.open.OpenCourseSeriesActivity;
import com.brameno.mdyjh.ui.activity.pay.WithdrawActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterBrowserActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterLabelHActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterLabelVActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterRichTextActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterWordExcelActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.activity.set.OneKeyLoginPreActivity;
import com.brameno.mdyjh.ui.activity.set.UserInfoActivity;
import com.brameno.mdyjh.ui.activity.topic.HomeWorkDetailsActivity;
import com.brameno.mdyjh.ui.activity.topic.HomeworkListActivity;
import com.brameno.mdyjh.ui.activity.train.TrainImageActivity;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.view.dialog.CardVerifiedDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareProductDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AndroidToJs {
    /**
     * Serves as a plain Context when building intents, and is cast to Activity for
     * startActivityForResult, finish and runOnUiThread, so passing a non-Activity context makes
     * those calls throw ClassCastException.
     */
    private Context context;
    /**
     * Request codes for startActivityForResult; the hosting Activity tells returning screens apart
     * in onActivityResult by these distinct values.
     */
    public static final int REQ_WEBJS = 257;
    public static final int REQ_SCAN = 4097;
    public static final int REQ_LOGIN = 4098;
    public static final int REQ_VERIFIED = 4099;
    public static final int REQ_WITHDRAW = 4100;

    public AndroidToJs(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void goSticker() {

    }

    /**
     * Starts the login screen for a result, so the host learns under REQ_LOGIN when it returns.
     */
    @JavascriptInterface
    public void invokeLogin() {
        ((Activity) context).startActivityForResult(OneKeyLoginPreActivity.newIntent(context), REQ_LOGIN);
    }

    @JavascriptInterface
    public void goUserInfo() {
        ((Activity) context).startActivityForResult(UserInfoActivity.newIntent(context), REQ_WEBJS);
    }

    /**
     * Type 2 opens an expert series and type 3 an open-course series for id. In every case the
     * hosting Activity is then finished, so the web page closes even when no screen was opened.
     */
    @JavascriptInterface
    public void goNative(int type, String id) {
        if (type == 2) {
            context.startActivity(ExpertHallSeriesActivity.newIntent(context, id));
        } else if (type == 3) {
            context.startActivity(OpenCourseSeriesActivity.newIntent(context, id));
        }
        ((Activity) context).finish();
    }

    /**
     * Empty strings fill the first two arguments of WebShopActivity.newIntent, and the url from
     * the page is passed through as is.
     */
    @JavascriptInterface
    public void goArticle(String url) {
        context.startActivity(WebShopActivity.newIntent(context, "", "", url));
    }

    @JavascriptInterface
    public void goInvite() {
        ((Activity) context).startActivityForResult(InvitationActivity.newIntent(context), REQ_WEBJS);
    }

    @JavascriptInterface
    public void goTrainingDetail(String trainingId, String userId) {
        context.startActivity(MyTrainDetailNewActivity.newIntent(context, trainingId, 0));
    }

    @JavascriptInterface
    public void goQuestion(String trainingId, String userId, String origin_type) {
        // The url_train_question resource is a MessageFormat pattern whose {0}, {1} and {2}
        // receive trainingId, userId and origin_type in that order. For example, a pattern ending
        // in ?t={0}&u={1}&o={2} with 7, 42 and 1 gives ?t=7&u=42&o=1. A single quote in the
        // pattern starts a quoted section, so literal quotes must be doubled.
        MessageFormat mf = new MessageFormat(context.getString(R.string.url_train_question));
        String url = mf.format(new String[]{trainingId, userId, origin_type});
        // The fixed title 问卷调查 (questionnaire) is shown above the loaded page.
        context.startActivity(WebViewNoRefreshActivity.newIntent(context, "问卷调查", url));
    }

    @JavascriptInterface
    public void showView(String trainingId) {
        context.startActivity(TrainImageActivity.newIntent(context, trainingId));
    }

    @JavascriptInterface
    public void scanCode() {
        // Camera and storage access are both requested before the scanner opens. 9 is the request
        // code given to PermissionHelper, the same one needDial uses.
        List<PermissionHelper.PermissionType> permissionList = new ArrayList<>();
        permissionList.add(PermissionHelper.PermissionType.CAMERA);
        permissionList.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(((Activity) context), 9, permissionList, "扫码", new PermissionHelper.PermissionCallback() {
            // Runs only after both permissions are granted; the scanner's result comes back to the
            // host under REQ_SCAN.
            @Override
            public void onGranted() {
                ((Activity) context).startActivityForResult(ScanCodeActivity.newIntent(context), REQ_SCAN);
            }

            @Override
            public void onDenied() {
                ToastUtils.showToast("需要相机和存储权限才能完成扫码");
            }
        });
    }

    @JavascriptInterface
    public void goQinzi() {

    }

    @JavascriptInterface
    public void viewImage(int imgIndex, String imageUrl) {
        // imageUrl is a comma-separated list, so "a.jpg,b.jpg" gives two Images in that order, and
        // imgIndex is passed on as the starting position. split drops trailing empty strings, so a
        // trailing comma adds no blank entry.
        String[] result = imageUrl.split(",");
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            images.add(new Image(result[i]));
        }
        context.startActivity(ImagePreviewActivity.newIntent(context, images, imgIndex));
    }

    @JavascriptInterface
    public void getPic() {
        // Does no work itself; whatever EventBus subscriber handles WXPayEvent receives it with
        // the value 0.
        EventBus.getDefault().post(new WXPayEvent(0));
    }

    /**
     * Two overloads let page script call with five or six arguments; this one passes an empty
     * string in place of appletsUrl. The six booleans go to ShareBottomDialog unchanged.
     */
    @JavascriptInterface
    public void shareProduction(String userId, String share_img_url, String share_title, String share_url, String share_introduce) {
        ShareBottomDialog.newInstance(context, share_url, share_title, share_img_url, share_introduce, "",
                true, true, true, true, true, false).show();
    }

    @JavascriptInterface
    public void shareProduction(String userId, String share_img_url, String share_title, String share_url, String share_introduce, String appletsUrl) {
        ShareBottomDialog.newInstance(context, share_url, share_title, share_img_url, share_introduce, appletsUrl,
                true, true, true, true, true, false).show();
    }

    @JavascriptInterface
    public void useCoupons(int type, String resource_id) {
        // Type 2 opens the expert series for resource_id and type 3 the series list, both under
        // request code 1002 rather than a REQ_ constant. Any other type does nothing.
        if (type == 2) {
            ((Activity) context).startActivityForResult(ExpertHallSeriesActivity.newIntent(context, resource_id), 1002);
        } else if (type == 3) {
            ((Activity) context).startActivityForResult(ExpertHallSeriesListActivity.newIntent(context), 1002);
        }
    }

    @JavascriptInterface
    public void goIndex(String kindergarten_id) {
        // Finishing after the launch removes this page from the back stack, so Back from the
        // garden home does not return to it.
        context.startActivity(GardenHomeActivity.newIntent(context, kindergarten_id, -1));
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void shareReport(String userId, String share_img_url, String share_title, String share_url, String share_introduce, int type) {
        Share share = new Share(share_url, share_title, share_img_url, share_introduce, "");
        // type picks the share channel. 1 and 2 both use WXShare, with scene 1 for the moments
        // feed and scene 0 for a single friend, as the inline comments mark them. 3 and 4 use the
        // other share helpers and 5 copies; any other value shares nothing.
        switch (type) {
            case 1:
                // 朋友圈
                ShareUtils.WXShare(context, share, 1);
                break;
            case 2:
                // 微信好友
                ShareUtils.WXShare(context, share, 0);
                break;
            case 3:
                ShareUtils.shareQQ(context, share);
                break;
            case 4:
                ShareUtils.shareDD(context, share);
                break;
            case 5:
                ShareUtils.copy(context, share);
                break;
        }
    }

    @JavascriptInterface
    public void goPdfPrint(String url) {

    }

    /**
     * Opens a print template page in its editor: type 2 a label (format 1 horizontal, else
     * vertical), type 3 a rich-text sheet.
     */
    @JavascriptInterface
    public void goWebPrint(String id, String strType, String strFormat, String frame) {
        // Type and format arrive as strings, and calling equals on the literal tolerates null. For
        // example, strType "2" with strFormat null opens the vertical label editor. A type other
        // than "2" or "3" opens nothing.
        if ("2".equals(strType)) {
            if ("1".equals(strFormat)) {
                context.startActivity(PrinterLabelHActivity.newInstance(context, id, frame));
            } else {
                context.startActivity(PrinterLabelVActivity.newInstance(context, id, frame));
            }
        } else if ("3".equals(strType)) {
            context.startActivity(PrinterRichTextActivity.newIntent(context, id, frame, 2));
        }
    }

    @JavascriptInterface
    public void goWebSitePrint(String url) {
        context.startActivity(PrinterBrowserActivity.newIntent(context, url));
    }

    @JavascriptInterface
    public void goWordPrint(String fileUrl, String imgUrl) {
        // The image url goes before the file url in PrinterWordExcelActivity.newIntent, the
        // reverse of this method's parameter order.
        context.startActivity(PrinterWordExcelActivity.newIntent(context, imgUrl, fileUrl));
    }

    @JavascriptInterface
    public void needDial(final String mobile) {
        // Only the phone permission is requested. ACTION_CALL places the call directly rather than
        // opening the dialer, and it needs that permission.
        List<PermissionHelper.PermissionType> permissionList = new ArrayList<>();
        permissionList.add(PermissionHelper.PermissionType.PHONE);
        PermissionHelper.requestPermissions(((Activity) context), 9, permissionList, "拨打电话", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // If the platform still refuses ACTION_CALL with a SecurityException, the
                // exception is only logged, and the page gets no call and no message.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // mobile is appended to tel: unescaped, so the page must send a plain number.
                    Uri data = Uri.parse("tel:" + mobile);
                    intent.setData(data);
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied() {
                ToastUtils.showToast("需要电话权限才能拨打电话");
            }
        });
    }

    @JavascriptInterface
    public void getCamera() {
        // getLocalClassName gives the Activity's class name relative to the app package. Any host
        // whose name contains "Main" gets MainCameraEvent and every other host gets CameraEvent,
        // so renaming an activity changes where the event goes. getCamera posts 0 where getPhoto
        // posts num.
        if (((Activity) context).getLocalClassName().contains("Main"))
            EventBus.getDefault().post(new MainCameraEvent(0));
        else
            EventBus.getDefault().post(new CameraEvent(0));
    }

    @JavascriptInterface
    public void getPhoto(int num) {
        if (((Activity) context).getLocalClassName().contains("Main"))
            EventBus.getDefault().post(new MainCameraEvent(num));
        else
            EventBus.getDefault().post(new CameraEvent(num));
    }

    @JavascriptInterface
    public void openResource(String id, int biz_type, String title, String resources_id, String click_url, String course_id) {
        // Rebuilds a HomeRes from the flat string and int arguments that page script can pass,
        // then hands it to UserUtils.gotoHomeDetails with the fixed value 8.
        HomeRes res = new HomeRes();
        res.id = id;
        res.biz_type = biz_type;
        res.title = title;
        res.resources_id = resources_id;
        res.click_url = click_url;
        res.course_id = course_id;
        UserUtils.gotoHomeDetails(context, 8, res);
    }

    @JavascriptInterface
    public void openModelLesson(String id, String url) {

    }

    @JavascriptInterface
    public void openHomeWork(String train_id) {
        context.startActivity(HomeworkListActivity.newIntent(context, train_id));
    }

    /**
     * The two-argument overload passes an empty task_id; the three-argument one forwards the
     * page's task_id.
     */
    @JavascriptInterface
    public void goHomeworkDetail(String train_id, String userId) {
        context.startActivity(HomeWorkDetailsActivity.newIntent(context, train_id, userId, ""));
    }

    @JavascriptInterface
    public void goHomeworkDetail(String train_id, String userId, String task_id) {
        context.startActivity(HomeWorkDetailsActivity.newIntent(context, train_id, userId, task_id));
    }

    @JavascriptInterface
    public void closeActivity() {
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void shareStoreProduct(String productId, int source_type, String partner_umk, String share_img_url, String share_title, String share_url, String share_introduce) {
        // Like shareProduction, the shorter overload passes an empty string where the longer one
        // passes appletsUrl.
        ShareProductDialog.newInstance(context, productId, source_type, partner_umk, share_url,
                share_title, share_img_url, share_introduce, "").show();
    }

    @JavascriptInterface
    public void shareStoreProduct(String productId, int source_type, String partner_umk, String share_img_url, String share_title, String share_url, String share_introduce, String appletsUrl) {
        ShareProductDialog.newInstance(context, productId, source_type, partner_umk, share_url,
                share_title, share_img_url, share_introduce, appletsUrl).show();
    }

    @JavascriptInterface
    public void putForward(String userId, String umk, String isVerified) {
        // Only the exact string "1" counts as verified and opens withdrawal under REQ_WITHDRAW,
        // with an empty last argument; any other value shows the verification popup. Bridge
        // methods run on a WebView background thread, so the popup is created and shown through
        // runOnUiThread.
        if (isVerified.equals("1")) {
            ((Activity) context).startActivityForResult(WithdrawActivity.newIntent(context, umk, ""), REQ_WITHDRAW);
        } else {
            ((Activity) context).runOnUiThread(() -> new CardVerifiedDialog(context).showPopupWindow());
        }
    }

    @JavascriptInterface
    public void hideTitle() {
        // Posts VisibleEvent with 0; hiding the title is left to whatever subscribes to that
        // event.
        EventBus.getDefault().post(new VisibleEvent(0));
    }
}
