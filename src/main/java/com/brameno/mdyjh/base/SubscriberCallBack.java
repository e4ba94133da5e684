/*
 * Subscriber for standard responses: code 200 hands the data to onSuccess, and any other code
 * shows a non-empty server message as a toast, then calls onFailure. Errors are logged after the
 * base toast handling.
 */
package com.brameno.mdyjh.base;

import android.text.TextUtils;

import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.utils.LogUtils;
import com.brameno.mdyjh.utils.ToastUtils;

public abstract class SubscriberCallBack<T> extends BaseCallBack<ResultResponse<T>> {

    @Override
    public void onNext(ResultResponse<T> result) {
        if (result.code == 200) {
            onSuccess(result.data);
        } else {
            if (!TextUtils.isEmpty(result.msg)) {
                ToastUtils.showToast(result.msg);
            }
            onFailure(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        LogUtils.e(e.getMessage());
    }

    protected abstract void onSuccess(T data);
    protected abstract void onFailure(ResultResponse<T> result);
    protected void onFinish() {
    }

}
