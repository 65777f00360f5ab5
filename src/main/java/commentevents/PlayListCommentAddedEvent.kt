package commentevents

import com.lorrenia.quasato.playlist.comment.model.PlayListComment

/** A comment was sent on a playlist ([commentType] 0: a new comment). */
class PlayListCommentAddedEvent(val comment: PlayListComment, val commentType: Int)
