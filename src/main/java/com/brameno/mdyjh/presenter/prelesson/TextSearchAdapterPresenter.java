/*
 * Fills the suggestion list without a listener, by running the plan search itself and feeding the
 * answer to setSearchResult. A new query cancels the search still running.
 */
package com.brameno.mdyjh.presenter.prelesson;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.prelesson.TextSearch;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The suggestion popup of a field inside a list row, which has no page presenter to ask: it runs the
 * text search itself. A newer query cancels the one still running.
 */
public class TextSearchAdapterPresenter extends TextSearchPresenter {
    /**
     * The search in flight, kept so that the next query can cancel it.
     */
    private Subscription mSubscription;

    public TextSearchAdapterPresenter(Context context, int type) {
        // There is no listener because onQuery is overridden here and never calls it.
        super(context, type, null);
    }

    @Override
    protected void onQuery(@Nullable CharSequence query) {
        // A null query is searched as empty text.
        String text = query == null ? "" : query.toString();
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // The sign joins the user id, the field type, the text, the app id, timestamp, device type
        // "1" and both versions.
        String str = user_id + getType() + text + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version;
        // Cancelling the older search stops a slow earlier answer from replacing the results of a
        // newer query.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = AppClient.getApiService().onGetPlanSearchResult(user_id, getType(), text, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, MD5Utils.md5(str))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<List<TextSearch>>() {
                    @Override
                    protected void onSuccess(List<TextSearch> list) {
                        setSearchResult(list);
                    }

                    @Override
                    protected void onFailure(ResultResponse result) {
                        // A failed search empties the suggestion list.
                        setSearchResult(null);
                    }
                });
    }
}
