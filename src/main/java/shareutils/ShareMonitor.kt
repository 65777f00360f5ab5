package shareutils

import java.util.concurrent.ConcurrentHashMap

/** The video share's files fetched for a recording (its media, lyric, template), kept until its page closes. */
object ShareMonitor {
    private val files = ConcurrentHashMap<String, MutableList<String>>()

    @JvmStatic
    fun add(recordingId: String?, path: String) {
        if (recordingId.isNullOrEmpty()) return
        files.getOrPut(recordingId) { mutableListOf() }.add(path)
    }

    /** Forgets the recording's files; a null id clears nothing. */
    @JvmStatic
    fun clear(recordingId: String?) {
        if (recordingId != null) files.remove(recordingId)
    }
}
