package event

import com.lorrenia.quasato.playlist.comment.model.PlayListComment

/**
 * A playlist comment's send went a step: [status] 3 is sending, 0 sent (then [comment] is the
 * server's copy of [localComment]), 1 failed (the comment carries its error message).
 */
class CommentStatusEvent(val comment: PlayListComment, val status: Int, val localComment: PlayListComment?)
