/*
 * Declares a no-argument success callback and a no-argument failure callback.
 */
package com.brameno.mdyjh.view;

public interface IResult {

    void onSuccess();
    void onFailed();
}
