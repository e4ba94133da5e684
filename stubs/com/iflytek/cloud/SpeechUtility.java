// Plain stand-in for the iFlytek speech SDK (MSC): its set-up with the app id. The iFlytek speech service
// is not reachable here (see SpeechRecognizer).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
