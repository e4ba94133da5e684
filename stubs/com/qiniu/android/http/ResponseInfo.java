// Plain stand-in for the Qiniu storage SDK: how an upload ended.
package com.qiniu.android.http;

public final class ResponseInfo {

    /** The HTTP status, or -1 when no upload service was reached. */
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
