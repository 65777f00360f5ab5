package tweetdraft

/** A tweet waiting to be sent: the draft's id and what it holds. */
class TweetDraft(var id: Long, var content: Content?) {

    /** The tweet itself: its type ("text", "repost", "image", "video"), text, cover and video file. */
    class Content(
        var type: String = "text",
        var text: String? = null,
        var cover: String? = null,
        var videoPath: String? = null
    ) {
        fun hasVideo(): Boolean = !videoPath.isNullOrEmpty()
    }
}
