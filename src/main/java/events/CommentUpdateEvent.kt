package events

import com.lorrenia.quasato.newdetail.model.UniComment

/**
 * A comment in a content's comment list changed: [type] 0 sent (the server's [comment] replaces the
 * local [oldComment]), 1 failed, 2 added, 3 sending.
 */
class CommentUpdateEvent(val comment: UniComment, val type: Int, val oldComment: UniComment?)
