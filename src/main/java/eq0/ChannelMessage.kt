package eq0

/** A message on a [ChatChannel]: what it carries and the user it comes from. */
class ChannelMessage(val payload: Any?, val fromUid: Long) {

    object Factory {
        @JvmStatic
        fun create(payload: Any?, fromUid: Long): ChannelMessage = ChannelMessage(payload, fromUid)
    }
}
