/*
 * Declares a success callback that carries a UserRole and an argument-less failure callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.UserRole;

public interface IRoleResult {
    void onSuccess(UserRole user);
    void onFailed();
}
