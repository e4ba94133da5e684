/*
 * Declares one callback that receives a list of HomeMenu items.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HomeMenu;

import java.util.List;

public interface IHomeView {
    void onGetHomeMenuResp(List<HomeMenu> menuList);
}
