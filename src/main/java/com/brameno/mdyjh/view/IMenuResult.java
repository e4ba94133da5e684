/*
 * Declares a success callback with a ServiceMenu list and an argument-less failure callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.service.ServiceMenu;

import java.util.List;

public interface IMenuResult {
    void onSuccess(List<ServiceMenu> menuList);
    void onFailed();
}
