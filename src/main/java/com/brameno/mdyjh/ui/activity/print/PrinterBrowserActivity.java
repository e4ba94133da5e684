/*
 * An in-app browser that loads an address into a WebView and keeps the address field in step with
 * each page that starts loading. From a popup, the user can print the rendered page. Printing
 * captures the whole WebView as a bitmap, saves it through PixelShot into the image directory, and
 * passes the first saved path to SheetPrinter. The progress dialog for printing closes on a
 * delayed callback, not on the print result. EventBus registration happens when the layout loads
 * and is undone in onDestroy, so the two must stay paired.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.printer.SheetPrinter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.WebViewPrinterPopupWindow;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.PixelShot;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.landarix.printkit.QuinApi;
import com.brameno.mdyjh.printer.PrinterConnectListener;

import pub.devrel.easypermissions.EasyPermissions;

public class PrinterBrowserActivity extends BaseSlideActivity implements View.OnClickListener {
    private EditText ev_url;
    private WebView webView;
    /**
     * Request code that ties the printer-search launch to onActivityResult; a connection starts
     * only on RESULT_OK with this code.
     */
    private final int REQ_CONNECT = 5001;
    private WebViewPrinterPopupWindow mDialog;
    /**
     * mUrl follows the page being loaded, set both at start and by onPageStarted; printer_path
     * keeps the file path of the last saved capture.
     */
    private String mUrl, printer_path;
    /**
     * Created on the first showProgressDialog call and reused afterwards.
     */
    private ProcessDialog loadingDialog = null;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, PrinterBrowserActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        // Must run before any WebView exists in the process so that a later whole-page capture can
        // draw content outside the visible area; that is why it precedes setContentView, which
        // inflates the WebView.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_printer_browser);
        // EventBus rejects a subscriber class without an @Subscribe method; BluetoothStateCallBack
        // is that method, even though it does nothing.
        EventBus.getDefault().register(this);
        TAG = "网页打印";
    }

    @Override
    protected void bindViews() {
        ev_url = get(R.id.ev_url);
        webView = get(R.id.webView);
        WebViewUtils.initWebView(this, webView);
        // A custom client keeps tapped links inside this WebView instead of handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the WebView's own load, and loadUrl restarts it here, so
                // onPageStarted still fires and the address field updates.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Redirects and link taps also pass through here, so the field shows the page
                // actually loading rather than the text the user typed.
                mUrl = url;
                ev_url.setText(mUrl);
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    protected void processLogic() {
        mUrl = getIntent().getStringExtra("url");
        // A missing or empty extra leaves the WebView blank until the user enters an address.
        if (!TextUtils.isEmpty(mUrl)) {
            if (!NetworkUtils.isNetworkUrl(mUrl)) {
                mUrl = "https://" + mUrl;
            }
            ev_url.setText(mUrl);
            webView.loadUrl(mUrl);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_cancel).setOnClickListener(this);
        get(R.id.iv_enter).setOnClickListener(this);
        get(R.id.tv_clear).setOnClickListener(this);
        get(R.id.iv_up).setOnClickListener(this);
        get(R.id.iv_down).setOnClickListener(this);
        get(R.id.iv_printer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                ev_url.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_enter:
                // Typed input without a scheme gets the same prefix that processLogic adds.
                String url = ev_url.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    if (!NetworkUtils.isNetworkUrl(url)) {
                        url = "https://" + url;
                    }
                    webView.loadUrl(url);
                }
                break;
            case R.id.iv_up:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.iv_down:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.iv_printer:
                onShowPrinterDialog(v);
                break;
            default:
                break;
        }
        // Runs after every branch, including default, so every clicked control goes through
        // UserUtils.disableView.
        UserUtils.disableView(v);
    }

    private void onShowPrinterDialog(View anchorView) {
        // The popup is built on the first tap and reused, and its listener stays bound to this
        // activity.
        if (mDialog == null) {
            mDialog = WebViewPrinterPopupWindow.newInstance(this);
            mDialog.setOnClickListener(type -> onPrinter(type));
        }
        mDialog.showPopupWindow(anchorView);
    }

    /**
     * The type chosen in the popup is not read; every choice prints a capture of the current page.
     */
    private void onPrinter(int type) {
        printerBitmap(BitmapUtils.getBitmapWebView(webView));

    }

    private void printerBitmap(Bitmap bitmap) {
        showProgressDialog("正在打印");
        // PixelShot writes the bitmap under FileUtils.getImageDir() once save() is called and
        // reports the result through the listener.
        PixelShot.of(this, bitmap)
                .setPath(FileUtils.getImageDir())
                .setResultListener(new PixelShot.PixelShotListener() {
                    @Override
                    public void onPixelShotSuccess(String[] paths) {
                        printer_path = paths[0];
                        // Sent to the connected printer; the "正在打印" dialog closes on its own timer.
                        SheetPrinter.print(printer_path).subscribe(path -> {
                        }, e -> {
                        });
                    }

                    @Override
                    public void onPixelShotFailed() {
                    }
                })
                .save();
    }

    private void onPermissionPrinter() {
        if (EasyPermissions.hasPermissions(mContext, "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION")) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location), 9,
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through WebView history, and the activity closes only when no history
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search result's extras must carry a "mac" string, and the connection call runs on
        // the main thread here.
        if (requestCode == REQ_CONNECT && resultCode == RESULT_OK) {
            QuinApi.connect(data.getExtras().getString("mac"), new PrinterConnectListener());
        }
    }

    private void showProgressDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext, text, false);
        }
        // Only the exact "正在打印" text gets the 5000 ms auto-dismiss; for example, a print started
        // at 0 s hides its dialog at about 5 s whatever the printer did. Other texts stay until
        // dismissProgressDialog is called.
        if (text.equals("正在打印")) {
            new Handler().postDelayed(() -> dismissProgressDialog(), 5000);
        }
        loadingDialog.setText(text);
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        // Skips the dismiss when no dialog has been built yet or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
    }
}
