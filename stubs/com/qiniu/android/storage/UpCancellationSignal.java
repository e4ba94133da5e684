// Plain stand-in for the Qiniu storage SDK: asked during an upload whether to give it up.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
