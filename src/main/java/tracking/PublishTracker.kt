package tracking

/** Keeps the hashtag a post was started from (the composer's "hashTagId" extra) until the post is done. */
object PublishTracker {
    private var hashTagId: String? = null

    @JvmStatic
    fun trackHashtag(id: String?) {
        hashTagId = id
    }

    @JvmStatic
    fun trackPublishDone() {
        hashTagId = null
    }
}
