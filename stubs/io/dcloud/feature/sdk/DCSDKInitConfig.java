// Plain stand-in for the uni-app mini-program SDK (DCUniMP): its start-up settings.
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {

    public static class Builder {
        public DCSDKInitConfig build() {
            return new DCSDKInitConfig();
        }
    }
}
