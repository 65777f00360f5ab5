package captureevent

/**
 * Where the capture flow was started from ("bgm", "hashtag", ...): marked before the capture
 * screens open, and read by them for their events.
 */
class RoomBgType private constructor(private val source: String) {

    fun sourceValue(): String = source

    companion object {
        private var current: RoomBgType? = null

        @JvmStatic
        fun markSource(source: String) {
            current = RoomBgType(source)
        }

        /** The source marked last; null when no capture flow was marked. */
        @JvmStatic
        fun current(): RoomBgType? = current
    }
}
