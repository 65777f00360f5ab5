package app.core.state

import com.lorrenia.quasato.detail.bean.CommentBean

/** A comment (when given) or a content item was deleted: the lists that show it reload. */
class CommentDeletedEvent(val comment: CommentBean? = null)
