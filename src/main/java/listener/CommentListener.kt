package listener

/** Hands back the text typed in a comment box; the box calls onComment, its users write onCommentChanged. */
interface CommentListener {
    fun onCommentChanged(comment: String)

    fun onComment(comment: String) = onCommentChanged(comment)
}
