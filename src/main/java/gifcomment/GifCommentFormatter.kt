package gifcomment

/** A GIF sent as a comment: its link written as the comment's image tag, which the lists show as the GIF. */
object GifCommentFormatter {
    @JvmStatic
    fun format(url: String?): String = "<img src=\"${url ?: ""}\">"
}
