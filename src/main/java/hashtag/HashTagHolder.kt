package hashtag

/** Keeps the hashtag (topic id) a capture was opened for, while the capture runs; null when none. */
object HashTagHolder {
    private var hashTagId: String? = null

    @JvmStatic
    fun setHashTagId(id: String?) {
        hashTagId = id
    }
}
