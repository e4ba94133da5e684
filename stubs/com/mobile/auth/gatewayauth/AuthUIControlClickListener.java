// Plain stand-in for the Aliyun number-auth SDK (one-tap sign-in): taps on the controls of its sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
