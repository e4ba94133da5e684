/*
 * Shows a centered popup image from a HomePopup. When a logged-in user taps the image, it opens a
 * destination picked by frame_type, then records the click and closes. onCreate inflates the
 * layout, sizes the window and loads frame_img_url with Glide, then wires the close and image
 * listeners. Most types build an intent from the popup's course or resource ids. The HC type
 * branches further on the basic user info, and the service type is handed back to the caller
 * through the listener given to the public setListener.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HomePopup;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallCourseActivity;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallSeriesActivity;
import com.brameno.mdyjh.ui.activity.home.HomeResActivity;
import com.brameno.mdyjh.ui.activity.home.HomeTeachActivity;
import com.brameno.mdyjh.ui.activity.home.HomeTeachResActivity;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;
import com.brameno.mdyjh.ui.activity.open.OpenCourseActivity;
import com.brameno.mdyjh.ui.activity.open.OpenCourseSeriesActivity;
import com.brameno.mdyjh.ui.activity.webview.WebHCCommitActivity;
import com.brameno.mdyjh.ui.activity.webview.WebHCHomeActivity;
import com.brameno.mdyjh.ui.activity.webview.WebHcIntroduceActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;

import java.text.MessageFormat;

public class showExpertHallDialog extends Dialog {
    /**
     * Values of HomePopup.frame_type handled by the image click; a value outside 1 to 13 opens
     * nothing, but the click is still recorded and the popup closed.
     */
    private final static int TYPE_ACTIVITY = 1;
    private final static int TYPE_EXPERT_HOME = 2;
    private final static int TYPE_HC = 3;
    private final static int TYPE_OPEN_HOME = 4;
    private final static int TYPE_EXPERT = 5;
    private final static int TYPE_OPEN = 6;
    private final static int TYPE_WEB = 7;
    private final static int TYPE_SERVICE = 8;
    private final static int TYPE_MD = 9;
    private final static int TYPE_ENV = 10;
    private final static int TYPE_TEACH_HOME = 11;
    private final static int TYPE_TEACH = 12;
    private final static int TYPE_LIVE = 13;

    private Context mContext;
    private View mView;
    private HomePopup mHomePopup;
    /**
     * Set only through the public setListener; while it is null, a TYPE_SERVICE tap does nothing
     * beyond recording the click and closing.
     */
    private onClickListener mListener;

    public interface onClickListener{
        void onSkipService();
    }

    public showExpertHallDialog(@NonNull Context context, HomePopup homePopup) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mHomePopup = homePopup;
    }

    public static showExpertHallDialog newInstance(Context context, HomePopup homePopup) {
        return new showExpertHallDialog(context, homePopup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_expert_hall, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view's padding lets the MATCH_PARENT width span the whole window
        // instead of being inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);

        ImageView iv_expert_hall = mView.findViewById(R.id.iv_expert_hall);
        // Glide loads the image asynchronously with the options from
        // BitmapUtils.getRoundOption(3), so the dialog can appear before the picture does.
        Glide.with(mContext).load(mHomePopup.frame_img_url).apply(BitmapUtils.getRoundOption(3)).into(iv_expert_hall);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.iv_expert_hall).setOnClickListener(view -> {
            // A failed login check returns early without recording the click or dismissing, so the
            // popup stays open.
            if (!UserUtils.checkLogin(mContext)) {
                return;
            }
            switch (mHomePopup.frame_type) {
                // TYPE_ACTIVITY starts nothing; only the click record and dismiss below run.
                case TYPE_ACTIVITY:
                    break;
                case TYPE_EXPERT_HOME:
                    mContext.startActivity(ExpertHallSeriesActivity.newIntent(
                            mContext, mHomePopup.frame_course_id));
                    break;
                case TYPE_HC:
                    goHCActivity();
                    break;
                case TYPE_OPEN_HOME:
                    mContext.startActivity(OpenCourseSeriesActivity.newIntent(
                            mContext, mHomePopup.frame_course_id));
                    break;
                case TYPE_EXPERT:
                    // The single course types pass an empty string as the last argument, while the
                    // series types need only frame_course_id.
                    mContext.startActivity(ExpertHallCourseActivity.newIntent(
                            mContext, mHomePopup.frame_course_id, mHomePopup.frame_expert_course_id, ""));
                    break;
                case TYPE_OPEN:
                    mContext.startActivity(OpenCourseActivity.newIntent(
                            mContext, mHomePopup.frame_course_id, mHomePopup.frame_expert_course_id, ""));
                    break;
                case TYPE_WEB:
                    mContext.startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", mHomePopup.click_url));
                    break;
                case TYPE_SERVICE:
                    if (mListener != null) {
                        mListener.onSkipService();
                    }
                    break;
                case TYPE_MD:
                    // The URL comes from the url_md_special resource with the current user's
                    // user_id filled into its MessageFormat placeholder.
                    String url = MessageFormat.format(mContext.getString(R.string.url_md_special),
                            MDApplication.getInstance().getUserInfo().user_id);
                    mContext.startActivity(WebViewNoRefreshActivity.newIntent(mContext, "蓝帆课程", url));
                    break;
                case TYPE_ENV:
                    // Uses a fixed title and an index passed as the string "5"; no popup fields
                    // are read for this type.
                    String title_tmp = "环境布置";
                    int index = 5;
                    mContext.startActivity(HomeResActivity.newIntent(
                            mContext, title_tmp, String.valueOf(index)));
                    break;
                case TYPE_TEACH_HOME:
                    mContext.startActivity(HomeTeachActivity.newIntent(mContext));
                    break;
                case TYPE_TEACH:
                    mContext.startActivity(HomeTeachResActivity.newIntent(
                            mContext, mHomePopup.resources_id, mHomePopup.resources_title));
                    break;
                case TYPE_LIVE:
                    mContext.startActivity(LivePlayerActivity.newIntent(mContext, mHomePopup.resources_id));
                    break;
            }
            // Reached for every frame_type, known or not, after any navigation has been started.
            UserUtils.onSaveUserClick(3, mHomePopup.frame_id);
            dismiss();
        });
    }

    /**
     * Picks the HC screen from the basic user info: activity_type 1 only shows a notice toast, and
     * 2 opens the commit page when is_match is 1 and the introduction page otherwise. Any other
     * value opens the HC home page. Example: activity_type 2 with is_match 0 opens
     * WebHcIntroduceActivity.
     */
    private void goHCActivity() {
        int activity_type = MDApplication.getInstance().getBasicUserInfo().activity_type;
        if (activity_type == 1) {
            ToastUtils.showToast("活动将于2019年3月11日开始报名，敬请关注！");
        } else if (activity_type == 2) {
            if (MDApplication.getInstance().getBasicUserInfo().is_match == 1) {
                mContext.startActivity(WebHCCommitActivity.newIntent(mContext));
            } else {
                mContext.startActivity(WebHcIntroduceActivity.newIntent(mContext));
            }
        } else {
            mContext.startActivity(WebHCHomeActivity.newIntent(mContext));
        }
    }

    /**
     * Overloads the private setListener(); this one only stores the TYPE_SERVICE callback, which
     * the image click reads at tap time, so it can be set before or after show.
     */
    public void setListener(onClickListener listener) {
        mListener = listener;
    }
}
