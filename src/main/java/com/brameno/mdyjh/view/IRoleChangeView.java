/*
 * Declares argument-less callbacks for choosing a role, resetting it, and an error.
 */
package com.brameno.mdyjh.view;

public interface IRoleChangeView {

    void onChooseRoleResp();

    void onResetRoleResp();

    void onError();
}
