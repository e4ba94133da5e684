/*
 * Subscriber for login responses that routes on the server code: 0 calls onBind, 2 passes the data
 * to onSuccess, and any other code shows result.msg as a toast and then calls onFailure. Network
 * errors get the base toast and are also logged.
 */
package com.brameno.mdyjh.base;

import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.utils.LogUtils;
import com.brameno.mdyjh.utils.ToastUtils;

public abstract class LoginSubscriberCallBack<T> extends BaseCallBack<ResultResponse<T>>{

    @Override
    public void onNext(ResultResponse<T> result) {
        int code = result.code;
        if (code == 0) {
            onBind();
        } else if (code == 2) {
            onSuccess(result.data);
        } else {
            ToastUtils.showToast(result.msg);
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
    protected abstract void onBind();

    protected void onFinish() {
    }

}
