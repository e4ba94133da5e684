// Plain stand-in for the Aliyun number-auth SDK (one-tap sign-in): told the JSON result of a token request.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
