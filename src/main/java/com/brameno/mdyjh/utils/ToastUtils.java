package com.brameno.mdyjh.utils;

import android.widget.Toast;

import com.brameno.mdyjh.MDApplication;

/**
 * Toasts through the application context, so they can be shown from anywhere.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(String msg, int duration) {
        Toast.makeText(MDApplication.getInstance(), msg, duration).show();
    }
}
