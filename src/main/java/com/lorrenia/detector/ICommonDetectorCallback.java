/*
 * Callbacks for detection results: per-detector bad intervals, empty live spans, time progress and
 * error codes, with times in seconds.
 */
package com.lorrenia.detector;

import androidx.annotation.Keep;

@Keep
public interface ICommonDetectorCallback {

    @Keep
    void onDetectCallback(int detectorId, int end, long badStartTimeSec, long badEndTimeSec);

    @Keep
    void onDetectEmptyLiveTime(long startTimeSec, long endTimeSec);

    @Keep
    void onDetectTimeFinish(long timeSec);


    @Keep
    void onErrorCallback(int detectorId, int errorCode);
}
