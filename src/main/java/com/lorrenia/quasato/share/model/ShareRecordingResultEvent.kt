package com.lorrenia.quasato.share.model

/**
 * A recording was shared: result tells whether the server took it (null when unknown),
 * recordingId names it and pageHash the screen that shared it (0 for none).
 */
class ShareRecordingResultEvent(val result: Boolean?, val recordingId: String?, val pageHash: Int = 0)
