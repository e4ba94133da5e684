/*
 * Shows one homework page in a WebView, loads its details, comment count and paged comments
 * through the presenter, and lets the user post and delete comments, share the page, and save the
 * rendered page as a PDF. processLogic reads the three ids from the intent and stops unless the
 * user is logged in; restData then loads the page and requests the details, and onGetInfoResp
 * chains the count and first-page requests. Paging state lives in page_number and
 * page_number_front, which the load-more listener, the list callbacks and onError all read and
 * write. PDF export runs savePDF, then webViewToPdf, then onLayoutSuccess, and each end of that
 * path goes through finishPdfExport.
 */
package com.brameno.mdyjh.ui.activity.topic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.topic.HomeworkComment;
import com.brameno.mdyjh.model.topic.HomeworkDetails;
import com.brameno.mdyjh.presenter.topic.HomeWorkDetailsPresenter;
import com.brameno.mdyjh.ui.adapter.topic.HomeworkCommentAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.HomeworkCommentPopup;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.BuryReportUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.utils.dexmaker.stock.ProxyBuilder;
import com.brameno.mdyjh.view.topic.IHomeWorkDetailsView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkDetailsActivity extends BaseMvpSlideActivity<HomeWorkDetailsPresenter>
        implements IHomeWorkDetailsView, View.OnClickListener{
    private WebView webView;
    /**
     * The three ids come from the intent extras and are passed unchanged to every URL and
     * presenter call.
     */
    private String mTrainId;
    private String mOwnerId;
    private String mTaskId;
    private XRefreshView refresh_comment;
    private RecyclerView rv_comment;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * Created lazily by initSendPop and then reused for every send, whether opened from the bottom
     * bar or from a reply button.
     */
    private HomeworkCommentPopup mSendPopup = null;
    private HomeworkCommentAdapter mCommentAdapter;
    /**
     * Backs the comment adapter; onGetCommentListResp replaces it with the first-page list and
     * passes the same list to setNewData, so positions used by the delete handler index into the
     * list the adapter shows.
     */
    private List<HomeworkComment> mData = new ArrayList<>();
    private HomeworkDetails mHomeworkDetails;

    /**
     * Next page to request, starting at 1; -1 means the last page has arrived and load-more only
     * completes.
     */
    private int page_number = 1;
    /**
     * Page number before the last load-more step, restored by onError; e.g. with page 2 shown,
     * load-more sets this to 2 and page_number to 3, and a failure sets page_number back to 2 so
     * the next pull retries page 3.
     */
    private int page_number_front = 1;
    /**
     * Set from the server by onGetCommentCountResp, then adjusted locally by one on each send and
     * delete without refetching.
     */
    private int comment_count = 0;

    //以下变量为下载PDF使用
    private PrintDocumentAdapter printAdapter;
    /**
     * Opened in webViewToPdf and kept here because the write happens later, from the layout
     * callback; finishPdfExport closes it.
     */
    private ParcelFileDescriptor descriptor;
    private PageRange[] ranges;
    private String pdfFilePath;

    /**
     * The extra keys must match those read back in processLogic.
     */
    public static Intent newIntent(Context context, String train_id, String owner_id, String task_id) {
        Intent intent = new Intent(context, HomeWorkDetailsActivity.class);
        intent.putExtra("train_id", train_id);
        intent.putExtra("owner_id", owner_id);
        intent.putExtra("task_id", task_id);
        return intent;
    }

    @Override
    protected HomeWorkDetailsPresenter createPresenter() {
        return new HomeWorkDetailsPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_home_work_details);
    }

    @Override
    protected void bindViews() {
        webView = get(R.id.web_view);
        WebViewUtils.initWebView(this, webView);
        // Keeps every link inside this WebView by loading it here and returning true; each
        // finished page is handed to WebViewUtils.onLoad.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(webView, url);
            }
        });

        refresh_comment = get(R.id.refresh_comment);
        refresh_comment.setPullLoadEnable(false);
        rv_comment = get(R.id.rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(mContext));
        mCommentAdapter =  new HomeworkCommentAdapter(mContext, mData);
        // The adapter's own load-more is off; paging is driven by the XRefreshView listener and
        // the footer set below.
        mCommentAdapter.setEnableLoadMore(false);
        rv_comment.setAdapter(mCommentAdapter);

        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mCommentAdapter.setFooterView(mAdapterViewFooter);
        refresh_comment.setPullLoadEnable(rv_comment, mAdapterViewFooter, true);

    }

    @Override
    protected void processLogic() {
        mTrainId = getIntent().getStringExtra("train_id");
        mOwnerId = getIntent().getStringExtra("owner_id");
        mTaskId = getIntent().getStringExtra("task_id");

        // On false, the rest waits for onActivityResult with the same code 1001, which repeats the
        // owner check and restData on RESULT_OK or finishes otherwise.
        if (!UserUtils.checkLogin(this, 1001)) {
            return;
        }

        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The download icon is shown only when the logged-in user is the homework owner; an empty
        // user id hides it.
        if (!TextUtils.isEmpty(user_id) && user_id.equals(mOwnerId)) {
            get(R.id.iv_download).setVisibility(View.VISIBLE);
        } else {
            get(R.id.iv_download).setVisibility(View.GONE);
        }
        restData();
    }

    /**
     * Only the details request is made here; the comment count and first comment page are
     * requested from onGetInfoResp once details arrive.
     */
    private void restData() {
        String url = MessageFormat.format(getString(R.string.url_homework_detail), mTrainId, mOwnerId, mTaskId);
        webView.loadUrl(SystemUtils.addUrlStamp(url));

        if (mvpPresenter != null) {
            mvpPresenter.onGetInfo(mTrainId, mOwnerId, mTaskId);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        get(R.id.iv_comment_close).setOnClickListener(this);
        get(R.id.tv_comment_send).setOnClickListener(this);
        get(R.id.fl_comment_count).setOnClickListener(this);
        get(R.id.iv_download).setOnClickListener(this);

        refresh_comment.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                HomeWorkDetailsActivity.this.onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // At the end of the list a pull only completes, and the completed footer appears
                // only when there is at least one comment.
                if (page_number == -1) {
                    refresh_comment.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // The old page is saved before the increment so onError can roll back.
                    page_number_front = page_number;
                    page_number++;
                    HomeWorkDetailsActivity.this.onGetData();
                }
            }
        });

        // The clicked position is captured now and echoed back by the presenter to
        // onDeleteCommentResp, which checks it against the list size before removing.
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                DeleteDialog dialog = DeleteDialog.newInstance(mContext, "您确认要删除此评论");
                dialog.setListener(() -> {
                    if (mvpPresenter != null) {
                        mvpPresenter.onDeleteComment(position, mData.get(position).id);
                    }
                });
                dialog.show();
            } else if (view.getId() == R.id.tv_replay) {
                // A reply opens the same popup as the bottom bar, so it sends with the same three
                // ids as a new top-level comment.
                initSendPop();
                if (mSendPopup != null) {
                    mSendPopup.showPopupWindow();
                }
            }
        });
    }

    /**
     * Builds the popup once; its listener forwards the typed content to the presenter together
     * with the three ids.
     */
    private void initSendPop() {
        if (mSendPopup == null) {
            mSendPopup = new HomeworkCommentPopup(this);
            mSendPopup.setListener(content -> {
                if (mvpPresenter != null) {
                    mvpPresenter.onSendComment(mTrainId, mOwnerId, mTaskId, content);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_comment_count:
                if (get(R.id.ll_comment_list).getVisibility() == View.GONE) {
                    get(R.id.ll_comment_list).setVisibility(View.VISIBLE);
                    get(R.id.ll_comment_list).setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_comment_close:
                closeComment();
                break;
            case R.id.iv_download:
                savePDF();
                break;
            case R.id.iv_more:
                onMore();
                break;
            case R.id.tv_comment_send:
                onShowCommentList();
                break;
        }
        // Runs after every click, including ids that match no case.
        UserUtils.disableView(view);
    }

    /**
     * With permission already granted, export starts at once; on API levels above 22 a runtime
     * request with code 101 is made and resumed in onRequestPermissionsResult; on older levels
     * only a toast is shown.
     */
    private void savePDF() {
        int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            webViewToPdf();
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            } else {
                Toast.makeText(this, "请打开读写权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected ProcessDialog loadingDialog = null;
    /**
     * Creates the output file and descriptor, then starts the WebView print adapter's layout;
     * writing continues in onLayoutSuccess from the layout callback.
     */
    private void webViewToPdf() {
        try {
            showProgressDialog();
            // The file sits at the external storage root, named by a timestamp; a file already at
            // that path is deleted and recreated empty.
            pdfFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/homework_" + SystemUtils.getTimestamp() + ".pdf";
            File pdfFile = new File(pdfFilePath);
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            pdfFile.createNewFile();
            descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_WRITE);
            PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A3;
            // The same A3, 200 by 200 dpi, colour, no-margin attributes are passed below as both
            // the old and the new attributes.
            PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(mediaSize)
                    .setResolution(new PrintAttributes.Resolution("id", Context.PRINT_SERVICE, 200, 200))
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

            int contentHeight = webView.getContentHeight();
            // Integer arithmetic; e.g. with a content height of 5000 and the A3 height of 16540
            // mils, 5000 * 200 / 16540 gives 60, so pages 0 to 60 are requested.
            int height = contentHeight * 200 /mediaSize.getHeightMils();
            ranges = new PageRange[]{new PageRange(0,height)};

            // onStart must come before onLayout, and onFinish in finishPdfExport closes the cycle.
            printAdapter = webView.createPrintDocumentAdapter();
            printAdapter.onStart();
            // The callback classes have no public constructor, so ProxyBuilder generates a
            // subclass whose calls all reach this handler; only onLayoutFinished leads on to
            // writing, and any other callback is treated as a failure that cleans up.
            printAdapter.onLayout(printAttributes, printAttributes, new CancellationSignal(),  getLayoutResultCallback((proxy, method, resultCode) -> {
                if (method.getName().equals("onLayoutFinished")) {
                    onLayoutSuccess();
                } else {
                    showToast("下载失败,请重试");
                    finishPdfExport();
                    dismissProgressDialog();
                }
                // The callback methods return void, so the handler returns null.
                return null;
            }), new Bundle());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("下载失败,请重试");
            finishPdfExport();
            dismissProgressDialog();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("下载失败,请重试");
            finishPdfExport();
            dismissProgressDialog();
        }
    }

    /**
     * Each resource is null-checked and then cleared, so repeated calls from the failure and
     * success paths do no harm.
     */
    private void finishPdfExport() {
        if (printAdapter != null) {
            printAdapter.onFinish();
            printAdapter = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            descriptor = null;
        }
    }

    /**
     * Writes the computed page ranges into the open descriptor; success and failure both end by
     * releasing the adapter and descriptor and closing the progress dialog.
     */
    private void onLayoutSuccess() throws IOException {
        PrintDocumentAdapter.WriteResultCallback writeResultCallback = getWriteResultCallback((proxy, method, resultCode) -> {
            if (method.getName().equals("onWriteFinished")) {
                showToast("下载成功");
                // The point report is sent only when the write finished.
                BuryReportUtils.onSaveUserPoint(mTrainId, 29, null);
            } else {
                showToast("下载失败");
            }
            finishPdfExport();
            dismissProgressDialog();
            return null;
        });

        printAdapter.onWrite(ranges, descriptor, new CancellationSignal(), writeResultCallback);
    }

    /**
     * The proxy is built from the library class itself, so all its callback methods, success or
     * failure, reach the given handler.
     */
    public static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler invocationHandler)
            throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class).handler(invocationHandler).build();
    }

    public static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler invocationHandler)
            throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class).handler(invocationHandler).build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code 101 matches the request made in savePDF. Export only goes ahead if a result
        // came back and no permission was denied.
        if (requestCode == 101) {
            if (grantResults == null || grantResults.length == 0) {
                return;
            }
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            webViewToPdf();
        }
    }

    /**
     * Sharing needs the loaded details for the title and text; until onGetInfoResp has stored
     * them, only a network-error toast appears.
     */
    private void onMore() {
        if (mHomeworkDetails != null) {
            // Same page URL as restData, but without the stamp added by SystemUtils.addUrlStamp.
            String url = MessageFormat.format(getString(R.string.url_homework_detail), mTrainId, mOwnerId, mTaskId);
            ShareBottomDialog dialog = ShareBottomDialog.newInstance(this, url,
                    mHomeworkDetails.nickname + "分享", "https://cdn.app.example/logo.png", mHomeworkDetails.content,
                    "", true, true, true,
                    true, true, false);
            dialog.show();
        } else {
            showToast("网络异常");
        }
    }

    /**
     * The first tap on the send button opens the comment panel; a tap while it is open shows the
     * compose popup.
     */
    private void onShowCommentList() {
        if (get(R.id.ll_comment_list).getVisibility() == View.GONE) {
            get(R.id.ll_comment_list).setVisibility(View.VISIBLE);
            get(R.id.ll_comment_list).setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top));
        } else {
            initSendPop();
            if (mSendPopup != null) {
                mSendPopup.showPopupWindow();
            }
        }
    }

    private void closeComment() {
        get(R.id.ll_comment_list).setVisibility(View.GONE);
        get(R.id.ll_comment_list).setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Stops both list animations and, once the last page is reached, shows the completed footer
     * for a non-empty list.
     */
    private void stopListAction() {
        stopRefresh();
        onStopLoadMore();
        if (page_number == -1) {
            if (mAdapterViewFooter != null && mData != null && mData.size() != 0) {
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetInfoResp(HomeworkDetails data) {
        // A null response stores nothing, so the comment count and list are then not requested
        // either.
        if (data == null) {
            return;
        }

        mHomeworkDetails = data;
        setViewText(R.id.tv_title, data.nickname);
        if (mvpPresenter != null) {
            mvpPresenter.onGetCommentCount(mTrainId, mOwnerId, mTaskId);
        }

        if (mvpPresenter != null) {
            // On first load page_number is still 1, so this fetches the first page.
            mvpPresenter.onGetCommentList(mTrainId, mOwnerId, mTaskId, page_number);
        }
    }

    /**
     * A null or empty response ends paging, and on the first page also clears the list; a
     * non-empty page replaces the list on page 1 or appends otherwise, and fewer than 30 items
     * ends paging, e.g. 30 items on page 2 keep paging while 12 stop it.
     */
    @Override
    public void onGetCommentListResp(List<HomeworkComment> commentList) {
        if (commentList == null) {
            if (page_number == 1) {
                mData.clear();
                mCommentAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            int len = commentList.size();
            if (len != 0) {
                if (page_number == 1) {
                    // The response list itself becomes the field's list, keeping the delete
                    // handler and the adapter on the same list.
                    mData = commentList;
                    mCommentAdapter.setNewData(mData);
                } else {
                    mCommentAdapter.addData(commentList);
                }
                if (len < 30) {
                    page_number = -1;
                }
            } else {
                if (page_number == 1) {
                    mData = commentList;
                    mCommentAdapter.setNewData(mData);
                }
                page_number = -1;
            }
        }

        stopListAction();
    }

    @Override
    public void onError() {
        stopRefresh();
        onStopLoadMore();
        // Undoes the increment made by onLoadMore so the next pull asks for the same page again.
        page_number = page_number_front;
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetCommentList(mTrainId, mOwnerId, mTaskId, page_number);
        }
    }

    /**
     * Resets paging to the first page, clears the finished state and completed footer, and
     * refetches both the list and the count.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_comment.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();

        if (mvpPresenter != null) {
            mvpPresenter.onGetCommentCount(mTrainId, mOwnerId, mTaskId);
        }
    }

    protected void onStopLoadMore() {
        // Posted so the stop runs on the view's message queue after the current UI work.
        refresh_comment.post(() -> refresh_comment.stopLoadMore());
    }

    protected void stopRefresh() {
        refresh_comment.post(() -> refresh_comment.stopRefresh());
    }

    @Override
    public void onDeleteCommentResp(int position) {
        // The bounds check drops a stale position, such as one from a list that was replaced by a
        // refresh since the click.
        if (position < mData.size()) {
            mCommentAdapter.remove(position);
            comment_count--;
            showCommentCount();
        }
    }

    @Override
    public void onSendCommentResp(String id, String content) {
        // An empty id is taken as a failed send, and no local comment is added.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // The new comment is built locally from the current user's info and put at the top, and
        // the list is not refetched.
        HomeworkComment commentBean = new HomeworkComment();
        commentBean.id = id;
        commentBean.is_delete = 1;
        commentBean.content = content;
        commentBean.created_at = System.currentTimeMillis();
        commentBean.comment_user_id = MDApplication.getInstance().getUserInfo().user_id;
        commentBean.nickname = MDApplication.getInstance().getUserInfo().nickname;
        commentBean.portrait_url = MDApplication.getInstance().getUserInfo().headimgurl;

        mCommentAdapter.addData(0, commentBean);
        // Posted so the scroll runs after the insertion has been laid out.
        rv_comment.post(() -> rv_comment.scrollToPosition(0));

        comment_count++;
        showCommentCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                String user_id = MDApplication.getInstance().getUserInfo().user_id;
                if (!TextUtils.isEmpty(user_id) && user_id.equals(mOwnerId)) {
                    get(R.id.iv_download).setVisibility(View.VISIBLE);
                } else {
                    get(R.id.iv_download).setVisibility(View.GONE);
                }
                restData();
            } else {
                finish();
            }
        } else if (requestCode == 3005){
            // The notice shows only when the stored push_open flag is false; a missing flag counts
            // as true.
            if (!SharedPreferencesMgr.getBoolean("push_open", true)) {
                get(R.id.tv_notice).setVisibility(View.VISIBLE);
            } else {
                get(R.id.tv_notice).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetCommentCountResp(CommentCount data) {
        if (data == null) {
            return;
        }
        comment_count = data.comment_count;
        showCommentCount();
    }

    /**
     * A count above zero shows the badge, text from NumberUtils.getBrowse, and a formatted header;
     * zero or less hides the badge and resets the header.
     */
    public void showCommentCount() {
        if (comment_count > 0) {
            get(R.id.tv_comment_count).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_comment_count, NumberUtils.getBrowse(comment_count));
            setViewText(R.id.tv_comment_header_count, MessageFormat.format(getString(R.string.live_comment_is), comment_count));
        } else {
            get(R.id.tv_comment_count).setVisibility(View.INVISIBLE);
            setViewText(R.id.tv_comment_header_count, "评论");
        }
    }

    private void showProgressDialog() {
        // One dialog is created on first use and reused by later exports.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
