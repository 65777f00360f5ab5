package commentcontract

/** The screen that hosts a comment panel: it closes the panel and shows the comment count the panel reports. */
interface CommentParentListener {
    fun hideComment()

    fun onCommentCountChanged(num: Int)
}
