package social

import com.lorrenia.quasato.general.bean.tweet.CommentBean

/** A comment was posted from the comment panel: the comment, with the post it is on. */
class CommentPostedEvent(val comment: CommentBean?)
