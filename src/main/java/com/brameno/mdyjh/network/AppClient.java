package com.brameno.mdyjh.network;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one client of the app's API. The server's address is a setting: the system property
 * mdyjh.api.url, else the string resource api_base_url. The Services instance is built again
 * when the setting changes.
 */
public class AppClient {

    private static final String API_URL_PROPERTY = "mdyjh.api.url";

    private static Services mServices;
    private static String mBaseUrl;

    public static synchronized Services getApiService() {
        String baseUrl = getBaseUrl();
        if (mServices == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            mServices = retrofit.create(Services.class);
            mBaseUrl = baseUrl;
        }
        return mServices;
    }

    /**
     * Retrofit resolves the relative paths of Services against this address, so it ends with "/".
     */
    private static String getBaseUrl() {
        String url = System.getProperty(API_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = MDApplication.getInstance().getString(R.string.api_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
