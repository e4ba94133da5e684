// Plain stand-in for the Aliyun number-auth SDK (one-tap sign-in): its logging switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    /** Nothing is logged by this stand-in, so the switch changes nothing. */
    public void setLoggerEnable(boolean enable) {
    }
}
