// Stand-in for CameraLibrary 1.1.x: JCameraView's failures.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    /** The camera could not be opened. */
    void onError();

    /** Recording could not start: no use of the microphone. */
    void AudioPermissionError();
}
