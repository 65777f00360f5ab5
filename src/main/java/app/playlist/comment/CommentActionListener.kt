/*
 * Declares the comment-row tap callbacks; CommentActionHandler implements all of them except
 * onRetryClick, which its subclasses must provide.
 */
package app.playlist.comment

import com.lorrenia.quasato.playlist.comment.model.PlayListComment

interface CommentActionListener {
    fun onItemClick(commentItemBean: PlayListComment)

    fun onMoreClick(commentItemBean: PlayListComment)

    fun onUserClick(commentItemBean: PlayListComment)

    fun onLikeClick(commentItemBean: PlayListComment)

    fun onAvatarClick(commentItemBean: PlayListComment)

    fun onRetryClick(comment: PlayListComment)
}
