/*
 * Callback for recording state changes, with an auto-advance flag, and for progress.
 */
package app.recorder;

public interface RecordingProgressListener {
    void onRecordingStateChanged(int state, boolean selectNextAutomatically);
    void onProgress(int progress);
}
