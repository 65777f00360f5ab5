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
        /** The pictures of an image post and the videos of a video post, with their sizes. */
        var images: List<Image>? = null
        var videos: List<Video>? = null

        fun hasVideo(): Boolean = !videoPath.isNullOrEmpty()

        class Image(var width: Int = 0, var height: Int = 0)

        class Video(var width: Int = 0, var height: Int = 0)
    }
}
