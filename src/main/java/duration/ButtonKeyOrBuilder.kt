package duration

import com.lorrenia.quasato.general.db.feed.FeedDurationBean

/**
 * The mix feed's record of how long each author's recordings were watched and whether the follow
 * guide was shown for the author (one row an author), kept in memory for the process.
 */
object ButtonKeyOrBuilder {
    private val rows = LinkedHashMap<String?, FeedDurationBean>()

    @Synchronized
    fun queryAll(): List<FeedDurationBean> = rows.values.toList()

    @Synchronized
    fun query(authorId: String?): FeedDurationBean? = rows[authorId]

    @Synchronized
    fun insert(bean: FeedDurationBean) {
        rows[bean.authorId] = bean
    }

    @Synchronized
    fun update(bean: FeedDurationBean) {
        rows[bean.authorId] = bean
    }
}
