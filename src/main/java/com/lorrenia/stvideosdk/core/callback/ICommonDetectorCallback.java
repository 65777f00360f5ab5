/*
 * Callback for detection events and errors, each reported as a pair of ints. The two constants
 * number a solid-colour detector and a face detector, and @Keep stops shrinking from renaming or
 * removing these members.
 */
package com.lorrenia.stvideosdk.core.callback;

import androidx.annotation.Keep;

@Keep
public interface ICommonDetectorCallback {
    int ST_LIVE_SAFE_SOLID_COLOR_DETECTOR_ID = 0;
    int ST_LIVE_SAFE_FACE_DETECTOR_ID = 1;

    @Keep
    void onDetectCallback(int method, int behaviorId);

    @Keep
    void onErrorCallback(int method, int reason);
}
