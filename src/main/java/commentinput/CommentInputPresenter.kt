package commentinput

/** What sends a reply input's text, and when it listens for the replies asked for. */
interface CommentInputPresenter {
    /** The text the input starts with. */
    fun getDefaultText(): CharSequence

    fun sendReply(replyText: String?)

    fun reset()

    fun start()

    fun stop()
}
