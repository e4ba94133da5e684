// Stand-in for the iFlytek speech SDK's SpeechRecognizer: no speech service here, so each dictation fails at once.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    private static final int ERROR_NO_SERVICE = 21001;
    private static final int SUCCESS = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    /** The dictation settings; no dictation runs here, so they are not kept. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Reports the failure to the listener after the caller's current work. */
    public int startListening(RecognizerListener listener) {
        handler.post(() -> {
            if (listener != null) {
                listener.onError(new SpeechError(ERROR_NO_SERVICE, "语音服务不可用"));
            }
        });
        return SUCCESS;
    }

    public void stopListening() {
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public boolean isListening() {
        return false;
    }
}
