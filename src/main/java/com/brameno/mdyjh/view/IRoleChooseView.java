/*
 * Declares one callback that receives the chosen role as an int.
 */
package com.brameno.mdyjh.view;

public interface IRoleChooseView {

    void onChooseRoleResp(int userRole);
}
