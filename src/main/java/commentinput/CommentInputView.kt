package commentinput

/** A reply input as its presenter drives it. */
interface CommentInputView {
    /** Opens the input with [hint] and [text] (an "@name " to answer). */
    fun showReplyInput(hint: String, text: String)

    fun clearInput()

    fun hideInput()

    fun showError(message: String)
}
