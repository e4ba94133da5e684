/*
 * Declares a success callback that takes an untyped Object, which implementers must cast to use,
 * plus a failure callback.
 */
package com.brameno.mdyjh.view;

public interface IResultObject {
    void onSuccess(Object object);
    void onFailed();
}
