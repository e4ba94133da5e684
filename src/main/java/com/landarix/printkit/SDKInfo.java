/*
 * Reports a fixed SDK version string through a static getter.
 */
package com.landarix.printkit;

public class SDKInfo {

    private final static String VERSION = "M08F/E_M02S_20240731";

    public static String getVersion() {
        return VERSION;
    }

}
