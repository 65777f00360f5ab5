package captureevent

/** Posted by the capture page when the record button starts a take ([isStarting]) and when filming begins ([isRecording]). */
class RecordStatusEvent(val isStarting: Boolean, val isRecording: Boolean)
