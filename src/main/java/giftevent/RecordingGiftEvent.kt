package giftevent

import com.lorrenia.quasato.general.bean.Recordings

/** Gifts were sent to the recording [recordingId]: its stars (the starlight total) as the server gave them back. */
class RecordingGiftEvent(val recordingId: String?, val starBean: Recordings.StarBean?)
