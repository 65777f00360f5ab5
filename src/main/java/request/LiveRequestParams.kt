package request

import com.lorrenia.livelib.room.sdk.StreamTypeManager

/** The live's own request parameters: the stream types this device can push. */
object LiveRequestParams {
    @JvmStatic
    fun buildParams(): Map<String, Any?> = mapOf("stream_types" to StreamTypeManager.getAllStreamTypes().joinToString(","))
}
