package formatter

import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.shared.models.StreamTypeConstants

/** Live-room defaults the live stores and chat rows read. */
object FriendRelationFormatter {
    /** The stream types a live supports when the user has chosen none. */
    @JvmStatic
    fun getDefaultStreamTypes(): List<String> =
        listOf(StreamTypeConstants.STREAM_TYPE_ZEGO_STR, StreamTypeConstants.STREAM_TYPE_ZORRO_STR)

    /** The device's Android id sent with a login request, "" when it has none. */
    @JvmStatic
    fun getAndroidId(): String = AppContext.getDeviceId()
}
