package events

import com.lorrenia.quasato.general.bean.tweet.CommentBean

/** A comment was sent on a content ([type] 0: added); the content's pages refresh their comments. */
class CommentEvent(private val comment: CommentBean?, val type: Int) {
    fun getComment(): CommentBean? = comment
}
