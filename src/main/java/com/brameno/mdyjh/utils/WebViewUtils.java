package com.brameno.mdyjh.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common WebView set-up: JavaScript and DOM storage on, and the app's bridge (AndroidToJs)
 * attached as "android" for the pages to call.
 */
public class WebViewUtils {

    public static void initWebView(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new AndroidToJs(context), "android");
    }

    /**
     * Called when a page has finished loading: its pictures are let through, whatever blocked
     * them while it loaded.
     */
    public static void onLoad(WebView webView, String url) {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
    }

    /**
     * The scheme and host of a page address, e.g. "https://shop.example/a/b" gives
     * "https://shop.example", as the Referer that payment pages ask for.
     */
    public static String getShopHeader(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost();
    }
}
