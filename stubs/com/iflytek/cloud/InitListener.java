// Plain stand-in for the iFlytek speech SDK (MSC): told when a recognizer is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
