package callback

import com.lorrenia.quasato.playlist.comment.model.PlayListComment

/** What a playlist comment row tells its list: taps on the row, its avatar and name, a like, and that it was shown. */
interface PlayListCommentCallback {
    fun onCommentClick(model: PlayListComment)

    fun onCommentLongClick(model: PlayListComment)

    fun onAvatarClick(model: PlayListComment)

    fun onNameClick(model: PlayListComment)

    /** The row's like was flipped: the model already holds the new state and count. */
    fun onLikeChanged(model: PlayListComment)

    fun onCommentShown(model: PlayListComment)
}
