package event

/** The capture's music taken off in the music picker opened from [source] ("captureEdit": the capture preview). */
data class ClearBgmEvent(val source: String?)
