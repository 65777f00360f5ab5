package com.lorrenia.quasato.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class RecordingAvailable {
    /** The recording the answer is for (set by ApiClient from the request). */
    @JvmField
    var recordingId: String? = null
}
