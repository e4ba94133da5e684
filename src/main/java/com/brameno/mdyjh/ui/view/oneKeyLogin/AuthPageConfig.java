/*
 * Contract for setting up an auth page, reacting to resume, and releasing it.
 */
package com.brameno.mdyjh.ui.view.oneKeyLogin;

public interface AuthPageConfig {

    void configAuthPage();

    void onResume();

    void release();
}
