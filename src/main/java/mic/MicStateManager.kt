package mic

import record.RecordManager

/** Whether the user's microphone is on: the app is taking audio from it. */
object MicStateManager {
    @JvmStatic
    fun isMicOn(): Boolean = RecordManager.isRecording()
}
