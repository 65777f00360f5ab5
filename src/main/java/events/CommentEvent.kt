package events

import com.lorrenia.quasato.general.bean.tweet.CommentBean

/** A comment was sent on a content ([type] 0: added); the content's pages refresh their comments. */
class CommentEvent(private val bean: CommentBean?, val type: Int) {
    fun getComment(): CommentBean? = bean

    /** The comment under the name the post page reads. */
    @get:JvmName("commentBean")
    val comment: CommentBean? get() = getComment()
}
