// Plain stand-in for the Aliyun number-auth SDK (one-tap sign-in): a tap on a view added to its sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
