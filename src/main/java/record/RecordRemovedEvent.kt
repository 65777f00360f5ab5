package record

/** Posted when a recording is removed: the pages showing it close. */
class RecordRemovedEvent(private val recordingId: String?) {
    fun getRecordingId(): String? = recordingId
}
