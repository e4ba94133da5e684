// Plain stand-in for the Qiniu storage SDK: told how far an upload has got (0 to 1).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
