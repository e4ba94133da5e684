// Plain stand-in for the Aliyun number-auth SDK (one-tap sign-in): a view the app adds to the sign-in page.
// The SDK's sign-in page is not rebuilt here (PhoneNumberAuthHelper gives no token), so nothing shows it.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {

    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
