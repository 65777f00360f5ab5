/*
 * Lists callbacks for time, size, path, state, progress, play state, seek, mute and record-info
 * changes; isCameraReady and isCameraOpen differ from the rest in that they return a value to the
 * caller.
 */
package au

import com.lorrenia.baserecord.model.RalviRaInfo

interface RecordingCallback {
    fun onTimeChanged(currentTime: Long)
    fun isCameraReady(): Boolean
    fun isCameraOpen(): Boolean
    fun onCameraReleased()
    fun onSizeUpdated(width: Int, height: Int, isLandscape: Boolean)
    fun onPathUpdated(path: String?)
    fun onStateUpdated(state: Int, error: Boolean)
    fun onProgressUpdate(current: Long, start: Long, end: Long)
    fun onPlayStateChanged(started: Boolean, time: Long)
    fun onRecordingStopped()
    fun onFinishRecording()
    fun onSeekComplete(current: Long, full: Boolean)
    fun onMuteChanged(mute: Boolean)
    fun onRecordInfoUpdated(recordInfo: RalviRaInfo?)
    fun onRecordingStarted()
}
