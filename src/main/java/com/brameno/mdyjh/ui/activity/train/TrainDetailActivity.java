/*
 * Shows one training order in detail and offers the actions the current user may take on it. The
 * id and list position come from the launching intent, and the presenter is asked for the detail.
 * Its response fills either the garden or the meeting section, adds organizer and cooperation
 * rows, loads two web pages and reveals buttons chosen by account role and order status. Most
 * actions disable the action buttons and then call the presenter, either directly or after a
 * reason dialog, and onError enables them again. mTrainDetail is shared by the fill code and every
 * click handler.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainDetail;
import com.brameno.mdyjh.presenter.train.TrainDetailPresenter;
import com.brameno.mdyjh.ui.view.dialog.AdminReasonDialog;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.ReasonDialog;
import com.brameno.mdyjh.utils.ScrimUtil;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.train.ITrainDetailView;

import java.text.MessageFormat;

public class TrainDetailActivity extends BaseMvpSlideActivity<TrainDetailPresenter>
        implements ITrainDetailView, View.OnClickListener {

    /**
     * List position of this order in the caller's list, or -1 when the intent carries none;
     * onGetTrainCommitResp hands it back as the "position" extra.
     */
    private int mPosition = -1;
    private WebView web_steps, web_detail;
    private String train_id;
    private ScrollView scroll_view;
    /**
     * The reason dialogs are built on first use and then reused, so each one's listener is
     * attached only once.
     */
    private ReasonDialog mDeleteReasonDialog;
    private ReasonDialog mRetractReasonDialog;
    private ReasonDialog mRejectReasonDialog;
    private ReasonDialog mRetreatReasonDialog;
    private AdminReasonDialog mRejectAdminReasonDialog;
    /**
     * Starts as an empty object rather than null, so handlers clicked before the response arrives
     * read default fields instead of failing; onGetTrainDetailResp replaces it.
     */
    private TrainDetail mTrainDetail = new TrainDetail();
    /**
     * Rebuilt on every tap of the more button; the menu item's callback dismisses whichever
     * instance this field holds.
     */
    private BottomMenuDialog mMoreDialog;

    /**
     * The "train_id" and "position" extras written here are the keys processLogic reads back.
     */
    public static Intent newIntent(Context context, int position, String train_id){
        Intent intent = new Intent(context, TrainDetailActivity.class);
        intent.putExtra("train_id", train_id);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected TrainDetailPresenter createPresenter() {
        return new TrainDetailPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_detail);
    }

    @Override
    protected void bindViews() {
        // The web views are looked up and configured here, before processLogic and the detail
        // response try to load pages into them.
        initWebView();
        scroll_view = (ScrollView) get(R.id.scroll_view);
        get(R.id.iv_shadow).setBackground(
                ScrimUtil.makeCubicGradientScrimDrawable(0x2a, 8,
                        Gravity.TOP));
    }

    /**
     * Both web views get identical handling: the shared WebViewUtils setup, links opened inside
     * the same view, and a post-load step that runs WebViewUtils.onLoad and then measures again.
     */
    private void initWebView(){
        web_steps = (WebView) get(R.id.web_steps);
        WebViewUtils.initWebView(this, web_steps);
        web_steps.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into this view and returning true keeps link navigation inside
                // the page area instead of handing it to another app.
                web_steps.loadUrl(url);
                return true;
            }

            // Load errors are ignored, so a failed page simply stays blank.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                WebViewUtils.onLoad(web_steps, url);

                // Measuring with UNSPECIFIED specs for width and height lets the view report its
                // full content size after the page loads, instead of keeping the size measured
                // while it was empty.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //重新测量
                web_steps.measure(w, h);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        // Same setup as web_steps; this view only gets a URL when the order status is 4.
        web_detail = (WebView) get(R.id.web_detail);
        WebViewUtils.initWebView(this, web_detail);
        web_detail.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                web_detail.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                WebViewUtils.onLoad(web_detail, url);

                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //重新测量
                web_detail.measure(w, h);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * The detail request goes out only when there is a launching intent and a presenter. A missing
     * "position" leaves -1, and a missing "train_id" sends null to the presenter.
     */
    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null){
            mPosition = intent.getIntExtra("position", -1);
            train_id = intent.getStringExtra("train_id");
            if(mvpPresenter != null){
                mvpPresenter.onGetTrainDetail(train_id);
            }
        }

        // Account roles 3 and 7 get the more button, whose menu leads to the sign-in code screen.
        int account_role = MDApplication.getInstance().getBasicUserInfo().account_role;
        if(account_role == 3 || account_role == 7){
            get(R.id.iv_more).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_course_detail).setOnClickListener(this);
        get(R.id.tv_media_detail).setOnClickListener(this);
        get(R.id.tv_train_history).setOnClickListener(this);
        get(R.id.tv_media_detail).setOnClickListener(this);
        get(R.id.tv_train_delete).setOnClickListener(this);
        get(R.id.tv_edit).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        get(R.id.tv_flow).setOnClickListener(this);
        get(R.id.tv_retract).setOnClickListener(this);
        get(R.id.tv_pass).setOnClickListener(this);
        get(R.id.tv_reject).setOnClickListener(this);
        get(R.id.tv_retreat).setOnClickListener(this);
        get(R.id.tv_dispatch).setOnClickListener(this);
        get(R.id.tv_report).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
    }

    /**
     * Routes each registered view to its handler by id; ids not listed fall through and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_course_detail:
                onShowGardenCourse();
                break;
            case R.id.tv_media_detail:
                onShowMedia();
                break;
            case R.id.tv_train_history:
                onShowHistory();
                break;
            case R.id.tv_train_delete:
                onTrainDelete();
                break;
            case R.id.tv_edit:
                onEdit();
                break;
            case R.id.tv_commit:
                onTrainCommit();
                break;
            case R.id.tv_flow:
                onMove();
                break;
            case R.id.tv_retract:
                onTrainRetract();
                break;
            case R.id.tv_pass:
                onTrainPass();
                break;
            case R.id.tv_reject:
                onTrainReject();
                break;
            case R.id.tv_retreat:
                onTrainRetreat();
                break;
            case R.id.tv_dispatch:
                onTrainDispatch();
                break;
            case R.id.tv_report:
                onTrainReport();
                break;
            case R.id.iv_more:
                onMore();
                break;
            default:
                break;
        }
        // Runs after every branch, including back and the default case, so each clicked view is
        // passed to UserUtils.disableView.
        UserUtils.disableView(v);
    }

    /**
     * Request code 102: onActivityResult treats RESULT_OK from the edit screen as a reason to
     * close this screen with RESULT_OK as well.
     */
    private void onEdit(){
        startActivityForResult(TrainEditActivity.newInstance(this, train_id),
                102);
    }

    private void onMove(){
        // Posting the scroll queues it behind pending layout passes, so FOCUS_DOWN reaches the
        // bottom of the final content height.
        scroll_view.post(() -> scroll_view.fullScroll(ScrollView.FOCUS_DOWN));
    }

    private void onMore(){
        // A single-entry bottom menu; choosing the entry opens the sign-in code screen for this
        // train_id, then dismisses the menu.
        mMoreDialog = new BottomMenuDialog.Builder(mContext).addMenu("签到二维码",
                v -> {
            onSignCode();
            mMoreDialog.dismiss();
        }).create();
        if(!mMoreDialog.isShowing()){
            mMoreDialog.show();
        }
    }

    private void onSignCode(){
       startActivity(TrainSignCodeActivity.newInstance(this, train_id));
    }

    /**
     * Returns silently while kindergarten_id is null or empty, for example when tapped before the
     * detail response has replaced the empty placeholder.
     */
    private void onShowHistory(){
        if(TextUtils.isEmpty(mTrainDetail.kindergarten_id)){
            return;
        }
        startActivity(TrainHistoryActivity.newInstance(this, mTrainDetail.kindergarten_id));
    }

    /**
     * Big types 2 and 4 open the meeting course list by order id, with no kindergarten needed.
     * Every other type requires kindergarten_id and also passes province_code.
     */
    private void onShowGardenCourse(){
        if (mTrainDetail.training_type_big_type == 2 || mTrainDetail.training_type_big_type == 4) {
            startActivity(TrainMeetingCourseActivity.newIntent(this, mTrainDetail.id, false));
        } else {
            if (TextUtils.isEmpty(mTrainDetail.kindergarten_id)) {
                return;
            }
            startActivity(TrainGardenCourseActivity.newInstance(this, mTrainDetail.kindergarten_id, mTrainDetail.province_code));
        }
    }

    /**
     * Same guard as onShowHistory: nothing opens until a kindergarten id is known.
     */
    private void onShowMedia(){
        if(TextUtils.isEmpty(mTrainDetail.kindergarten_id)){
            return;
        }
        startActivity(TrainMediaActivity.newInstance(this, mTrainDetail.kindergarten_id));
    }

    /**
     * Fills the garden section; course_list must be non-null. Each course name is prefixed with
     * one space, so names "A" and "B" give " A B". The area reads "province-city", and a null part
     * shows as the text "null".
     */
    private void initGardenData(){
        setViewText(R.id.tv_train_record, String.valueOf(mTrainDetail.training_count));
        setViewText(R.id.tv_garden, mTrainDetail.kindergarten_name);
        setViewText(R.id.tv_address, mTrainDetail.address);
        setViewText(R.id.tv_area, mTrainDetail.province_name + "-" + mTrainDetail.city_name);
        String str = "";
        for (int i = 0; i < mTrainDetail.course_list.size(); i++) {
            str = str + " " + mTrainDetail.course_list.get(i).name;
        }
        setViewText(R.id.tv_course, str);
    }

    /**
     * is_expert 2 hides the expert row entirely; any other value lists the expert names in the
     * same space-prefixed form and shows the needs-teacher flag. The live reason is shown only
     * when isLive is 2, the value getYesNo renders as no.
     */
    private void initMeetingData(){
        setViewText(R.id.tv_meeting_type, UserUtils.getTrainType(mTrainDetail.training_type_big_type));
        setViewText(R.id.tv_meeting_area, mTrainDetail.province_name + "-" + mTrainDetail.city_name);
        setViewText(R.id.tv_meeting_address, mTrainDetail.address);
        if (mTrainDetail.is_expert == 2) {
            get(R.id.ll_has_expert).setVisibility(View.GONE);
        } else {
            String str = "";
            for (int i = 0; i < mTrainDetail.expert_list.size(); i++) {
                str = str + " " + mTrainDetail.expert_list.get(i).name;
            }
            setViewText(R.id.tv_meeting_expert, str);
            setViewText(R.id.tv_need_teacher, getYesNo(mTrainDetail.is_need_tr));
        }
        setViewText(R.id.tv_meeting_live, getYesNo(mTrainDetail.isLive));
        if (mTrainDetail.isLive == 2) {
            setViewText(R.id.tv_live_reason, mTrainDetail.live_reason);
        }
    }

    /**
     * Only 1 maps to yes; every other value, including 0, 2 and negatives, maps to no.
     */
    public String getYesNo(int val) {
        if (val == 1) {
            return "是";
        } else {
            return "否";
        }
    }

    @Override
    public void onGetTrainDetailResp(TrainDetail data) {
        // A null response is ignored and the previous detail and views are kept.
        if(data == null){
            return;
        }
        mTrainDetail = data;
        ImageView iv_image = getImageView(R.id.iv_image);
        Glide.with(this).load(mTrainDetail.bg_cover_url).into(iv_image);
        // Big types 1 and 3 use the garden layout; every other value, including 0, uses the
        // meeting layout and hides the garden binding row.
        if (mTrainDetail.training_type_big_type == 1 || mTrainDetail.training_type_big_type == 3) {
            get(R.id.ll_garden_history).setVisibility(View.VISIBLE);
            get(R.id.layout_garden).setVisibility(View.VISIBLE);
            get(R.id.ll_garden_bind).setVisibility(View.VISIBLE);
            initGardenData();
        } else {
            get(R.id.ll_meeting_type).setVisibility(View.VISIBLE);
            get(R.id.layout_meeting).setVisibility(View.VISIBLE);
            get(R.id.ll_garden_bind).setVisibility(View.GONE);
            initMeetingData();
        }

        // When the title is null or empty, the kindergarten name stands in for it.
        if(!TextUtils.isEmpty(mTrainDetail.title)){
            setViewText(R.id.tv_title, mTrainDetail.title);
        }else{
            setViewText(R.id.tv_title, mTrainDetail.kindergarten_name);
        }

        setViewText(R.id.tv_tag, UserUtils.getTrainType(mTrainDetail.training_type_big_type));
        setViewText(R.id.tv_date, mTrainDetail.training_begin_date);
        setViewText(R.id.tv_id, mTrainDetail.id);
        setViewText(R.id.tv_garden_member_use, String.valueOf(mTrainDetail.forecast_use_people_number));
        setViewText(R.id.tv_garden_num_use, String.valueOf(mTrainDetail.forecast_use_kindergarten_number));
        setViewText(R.id.tv_garden_member_extend, String.valueOf(mTrainDetail.forecast_market_people_number));
        setViewText(R.id.tv_garden_num_extend, String.valueOf(mTrainDetail.forecast_market_kindergarten_number));
        setViewText(R.id.tv_party_member, String.valueOf(mTrainDetail.forecast_people_number));
        setViewText(R.id.tv_garden_num, String.valueOf(mTrainDetail.forecast_kindergarten_number));
        setViewText(R.id.tv_date_start, mTrainDetail.training_begin_date);
        setViewText(R.id.tv_date_end, mTrainDetail.training_end_date);
        setViewText(R.id.tv_train_detail, mTrainDetail.training_target);
        setViewText(R.id.tv_garden_name_use, onEmptyString(mTrainDetail.forecast_use_kindergarten_name));
        setViewText(R.id.tv_garden_name_extend, onEmptyString(mTrainDetail.forecast_market_kindergarten_name));

        View lay1View;
        // One inflated row per organizer. Only the first row (i == 0) keeps its ll_dealer block
        // visible and later rows hide it, so with three organizers the block appears once. Rows
        // are inflated without a parent and then added to ll_dealer.
        LinearLayout ll_dealer = (LinearLayout) get(R.id.ll_dealer);
        for(int i = 0; i < mTrainDetail.organizer_list.size(); i++){
            lay1View = LayoutInflater.from(this).inflate(R.layout.layout_train_dealer_detail, null);
            ll_dealer.addView(lay1View);
            if (i == 0) {
                lay1View.findViewById(R.id.ll_dealer).setVisibility(View.VISIBLE);
            }else{
                lay1View.findViewById(R.id.ll_dealer).setVisibility(View.GONE);
            }
            ((TextView) lay1View.findViewById(R.id.tv_dealer)).setText(mTrainDetail.organizer_list.get(i).name);
            ((TextView) lay1View.findViewById(R.id.tv_name)).setText(mTrainDetail.organizer_list.get(i).contacts);
            ((TextView) lay1View.findViewById(R.id.tv_mobile)).setText(mTrainDetail.organizer_list.get(i).phone);
        }
        // One row per cooperation entry, showing its appellation and mobile; cooperation_list must
        // be non-null.
        LinearLayout ll_business = (LinearLayout) get(R.id.ll_business);
        for(int i = 0; i < mTrainDetail.cooperation_list.size(); i++){
            lay1View = LayoutInflater.from(this).inflate(R.layout.layout_train_business_details, null);
            ll_business.addView(lay1View);
            ((TextView) lay1View.findViewById(R.id.tv_name)).setText(mTrainDetail.cooperation_list.get(i).appellation);
            ((TextView) lay1View.findViewById(R.id.tv_mobile)).setText(mTrainDetail.cooperation_list.get(i).mobile);
        }

        // 培训流程web
        String url = MessageFormat.format(getString(R.string.url_train_step), train_id);
        // The steps page URL comes from a string template filled with train_id, and
        // SystemUtils.addUrlStamp is applied before loading.
        web_steps.loadUrl(SystemUtils.addUrlStamp(url));
        int role_id = MDApplication.getInstance().getBasicUserInfo().account_role;
        // Only status 4 reveals the detail block and loads its page. The template is chosen by the
        // same 1/3 garden test used above, so other statuses leave web_detail unloaded.
        if(mTrainDetail.training_order_status == 4){
            get(R.id.ll_detail).setVisibility(View.VISIBLE);
            if (mTrainDetail.training_type_big_type == 1 || mTrainDetail.training_type_big_type == 3) {
                url = MessageFormat.format(getString(R.string.url_train_detail_garden), train_id);
            }else {
                url = MessageFormat.format(getString(R.string.url_train_detail_meeting), train_id);
            }
            web_detail.loadUrl(SystemUtils.addUrlStamp(url));
        }
        // Roles 3, 4, 6, 7 and 8 each reveal their own buttons. Any other role gets no extra
        // buttons, only whatever the layout shows by default.
        switch (role_id){
            case 3:
                initTeachRole();
                break;
            case 4:
                initMarketRole();
                break;
            case 6:
                initMarketLeaderRole();
                break;
            case 7:
                initTeachLeaderRole();
                break;
            case 8:
                initAdminRole();
                break;
            default:
                break;
        }
        
    }

    /**
     * Null and empty strings both become the placeholder "空", so the label never appears blank.
     */
    private String onEmptyString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "空";
        } else {
            return str;
        }
    }

    /**
     * Status 1 shows delete, edit and commit and hides ll_web. Status 7 adds retract to flow.
     * Every other status shows only flow.
     */
    private void initMarketRole(){
        if(mTrainDetail.training_order_status == 1){
            get(R.id.tv_train_delete).setVisibility(View.VISIBLE);
            get(R.id.tv_edit).setVisibility(View.VISIBLE);
            get(R.id.tv_commit).setVisibility(View.VISIBLE);
            get(R.id.ll_web).setVisibility(View.GONE);
        }else if(mTrainDetail.training_order_status == 7){
            get(R.id.tv_flow).setVisibility(View.VISIBLE);
            get(R.id.tv_retract).setVisibility(View.VISIBLE);
        }else{
            get(R.id.tv_flow).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Extends the role-4 rules. Status 2 gets flow and retract, and status 7 gets flow, reject and
     * pass instead of retract.
     */
    private void initMarketLeaderRole(){
        if(mTrainDetail.training_order_status == 1){
            get(R.id.tv_train_delete).setVisibility(View.VISIBLE);
            get(R.id.tv_edit).setVisibility(View.VISIBLE);
            get(R.id.tv_commit).setVisibility(View.VISIBLE);
            get(R.id.ll_web).setVisibility(View.GONE);
        }else if(mTrainDetail.training_order_status == 2){
            get(R.id.tv_flow).setVisibility(View.VISIBLE);
            get(R.id.tv_retract).setVisibility(View.VISIBLE);
        }else if(mTrainDetail.training_order_status == 7){
            get(R.id.tv_flow).setVisibility(View.VISIBLE);
            get(R.id.tv_reject).setVisibility(View.VISIBLE);
            get(R.id.tv_pass).setVisibility(View.VISIBLE);
        }else{
            get(R.id.tv_flow).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the market roles, flow is shown after the status check, so it appears in every
     * status. Status 2 adds delete, reject and dispatch; status 6 or 8 adds retract; status 3 adds
     * retreat and report.
     */
    private void initTeachLeaderRole(){
        if(mTrainDetail.training_order_status == 2){
            get(R.id.tv_train_delete).setVisibility(View.VISIBLE);
            get(R.id.tv_reject).setVisibility(View.VISIBLE);
            get(R.id.tv_dispatch).setVisibility(View.VISIBLE);
        }else if(mTrainDetail.training_order_status == 6 || mTrainDetail.training_order_status == 8){
            get(R.id.tv_retract).setVisibility(View.VISIBLE);
        }else if(mTrainDetail.training_order_status == 3){
            get(R.id.tv_retreat).setVisibility(View.VISIBLE);
            get(R.id.tv_report).setVisibility(View.VISIBLE);
        }
        get(R.id.tv_flow).setVisibility(View.VISIBLE);
    }

    /**
     * Retreat and report appear only in status 3; flow always appears.
     */
    private void initTeachRole(){
        if(mTrainDetail.training_order_status == 3){
            get(R.id.tv_retreat).setVisibility(View.VISIBLE);
            get(R.id.tv_report).setVisibility(View.VISIBLE);
        }

        get(R.id.tv_flow).setVisibility(View.VISIBLE);
    }

    /**
     * Delete and flow appear in every status. Status 6 adds reject and pass; status 7 adds only
     * reject.
     */
    private void initAdminRole(){
        if(mTrainDetail.training_order_status == 6){
            get(R.id.tv_reject).setVisibility(View.VISIBLE);
            get(R.id.tv_pass).setVisibility(View.VISIBLE);
        } else if (mTrainDetail.training_order_status == 7) {
            get(R.id.tv_reject).setVisibility(View.VISIBLE);
        }
        get(R.id.tv_train_delete).setVisibility(View.VISIBLE);
        get(R.id.tv_flow).setVisibility(View.VISIBLE);
    }

    /**
     * Toggles exactly six buttons. Pass, reject, report and flow are not covered, so they stay
     * enabled while a request runs.
     */
    private void onEnableButton(boolean is_enable){
        get(R.id.tv_train_delete).setEnabled(is_enable);
        get(R.id.tv_commit).setEnabled(is_enable);
        get(R.id.tv_retract).setEnabled(is_enable);
        get(R.id.tv_edit).setEnabled(is_enable);
        get(R.id.tv_dispatch).setEnabled(is_enable);
        get(R.id.tv_retreat).setEnabled(is_enable);
    }

    //作废
    private void onTrainDelete(){
        // Confirming the dialog passes the entered reason with train_id. Buttons are disabled only
        // when the presenter exists, so no request means no lock.
        if(mDeleteReasonDialog == null){
            mDeleteReasonDialog = ReasonDialog.newInstance(this, "确认作废");
            mDeleteReasonDialog.setOnReasonListener(reason -> {
                if(mvpPresenter != null){
                    onEnableButton(false);
                    mvpPresenter.onTrainDelete(train_id, reason);
                }
            });
        }
        mDeleteReasonDialog.show();
    }

    //提交
    private void onTrainCommit(){
        // Commit goes straight to the presenter without a confirmation dialog.
        if(mvpPresenter != null) {
            onEnableButton(false);
            mvpPresenter.onTrainCommit(train_id);
        }
    }

    //撤回
    private void onTrainRetract(){
        // Built once with its confirm title. On confirm the presenter is called with train_id
        // only.
        if(mRetractReasonDialog == null){
            mRetractReasonDialog = ReasonDialog.newInstance(this, "确认撤回");
            mRetractReasonDialog.setOnReasonListener(content -> {
                if(mvpPresenter != null){
                    onEnableButton(false);
                    mvpPresenter.onTrainRetract(train_id);
                }
            });
        }
        mRetractReasonDialog.show();
    }
    //通过
    private void onTrainPass(){
        // Pass, like commit, calls the presenter with no dialog.
        if(mvpPresenter != null){
            onEnableButton(false);
            mvpPresenter.onTrainPass(train_id);
        }
    }

    //驳回
    private void onTrainReject(){
        // Role 8 gets AdminReasonDialog, whose callback supplies a classification and content for
        // the admin reject call. Every other role gets the plain reason dialog and the ordinary
        // reject call.
        int role_id = MDApplication.getInstance().getBasicUserInfo().account_role;
        if(role_id == 8){
            if(mRejectAdminReasonDialog == null){
                mRejectAdminReasonDialog = AdminReasonDialog.newInstance(this, "确认驳回");
                mRejectAdminReasonDialog.setOnReasonListener((classify, content) -> {
                    if(mvpPresenter != null){
                        onEnableButton(false);
                        mvpPresenter.onTrainAdminReject(train_id, classify, content);
                    }
                });
            }
            mRejectAdminReasonDialog.show();
        }else{
            if(mRejectReasonDialog == null){
                mRejectReasonDialog = ReasonDialog.newInstance(this, "确认驳回");
                mRejectReasonDialog.setOnReasonListener(content -> {
                    if(mvpPresenter != null){
                        onEnableButton(false);
                        mvpPresenter.onTrainReject(train_id, content);
                    }
                });
            }
            mRejectReasonDialog.show();
        }
    }

    //退回
    private void onTrainRetreat(){
        // Built once; the entered text goes to the presenter with train_id.
        if(mRetreatReasonDialog == null){
            mRetreatReasonDialog = ReasonDialog.newInstance(this, "确认退回");
            mRetreatReasonDialog.setOnReasonListener(content -> {
                if(mvpPresenter != null){
                    onEnableButton(false);
                    mvpPresenter.onTrainRetreat(train_id, content);
                }
            });
        }
        mRetreatReasonDialog.show();
    }

    //培训专员
    private void onTrainDispatch(){
        // Request code 100: a RESULT_OK return carries the chosen person ids, which
        // onActivityResult forwards to the presenter.
        startActivityForResult(TrainDispatchActivity.newIntent(this), 100);
    }

    //汇报
    private void onTrainReport(){
        // Report screen by big type, the same 1/3 garden rule as the layout. Both use request code
        // 101 and pass the type along.
        if(mTrainDetail.training_type_big_type == 1 || mTrainDetail.training_type_big_type == 3){
            startActivityForResult(TrainGardenReportActivity.newInstance(this, train_id, mTrainDetail.training_type_big_type), 101);
        }else{
            startActivityForResult(TrainMeetingReportActivity.newInstance(this, train_id, mTrainDetail.training_type_big_type), 101);
        }
    }

    @Override
    public void onGetTrainCommitResp() {
        // Starts a new copy of this screen for the same order and position. It then returns
        // RESULT_OK with "position" to the caller and closes this copy, so the user sees a freshly
        // loaded detail.
        startActivity(TrainDetailActivity.newIntent(this, mPosition, train_id));
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError() {
        // Undoes onEnableButton(false) so the user can retry after a failed request.
        onEnableButton(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 (dispatch) starts a further request without closing the screen. Codes 101
        // (report) and 102 (edit) close it with RESULT_OK. Any non-OK result leaves everything
        // unchanged.
        if(requestCode == 100){
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the returned intent must be non-null, since its extras are read
                // directly.
                String tr_person_id = data.getStringExtra("tr_person_id");
                String all_person_id = data.getStringExtra("all_person_id");
                if (mvpPresenter != null) {
                    mvpPresenter.onTrainDispatch(train_id, tr_person_id, all_person_id);
                }
            }
        }else if(requestCode == 101){
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }else if(requestCode == 102){
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both web views are destroyed before the superclass teardown runs. The null checks cover
        // a teardown that happens before bindViews assigned them.
        if (web_detail != null) {
            web_detail.destroy();
        }
        if (web_steps != null) {
            web_steps.destroy();
        }
        super.onDestroy();
    }
}
