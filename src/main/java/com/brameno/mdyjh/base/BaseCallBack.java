/*
 * Shared RxJava subscriber for network calls: onError prints the stack trace, then maps the
 * exception type to a localized toast on the main thread, while subclasses supply onNext.
 */
package com.brameno.mdyjh.base;

import android.os.Handler;
import android.os.Looper;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.ToastUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public abstract class BaseCallBack<T> extends Subscriber<T> {

    /**
     * Bound to the main looper, so the toast is shown on the UI thread whichever thread calls
     * onError.
     */
    private Handler mDelivery = new Handler(Looper.getMainLooper());

    @Override
    public void onCompleted() {
        mDelivery = null;
    }

    @Override
    public void onError(final Throwable e) {
        e.printStackTrace();
        mDelivery.post(() -> {
            // ConnectException is a kind of SocketException, so it is tested inside that branch;
            // testing the broader type alone would never reach the connection message.
            if (e instanceof SocketTimeoutException) {
                ToastUtils.showToast(MDApplication.getInstance().getString(R.string.timeout_connection));
            } else if (e instanceof SocketException) {
                if (e instanceof ConnectException) {
                    ToastUtils.showToast(MDApplication.getInstance().getString(R.string.error_connection));
                } else {
                    ToastUtils.showToast(MDApplication.getInstance().getString(R.string.error_network));
                }
            } else if (e instanceof UnknownHostException) {
                ToastUtils.showToast(MDApplication.getInstance().getString(R.string.network_error));
            } else {
                ToastUtils.showToast(MDApplication.getInstance().getString(R.string.hint_unknown_error));
            }
        });
    }
}
