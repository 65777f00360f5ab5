package draft

import cf0.PendingPublishStore
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer

/**
 * A post (tweet) kept on this device until it is sent: whose it is, when it was made, its state
 * and what it holds (the composer: type, text, pictures, videos, topics). The id is given by the
 * store when the draft is first saved (0 before that).
 */
class DraftEntity {

    var id: Long = 0

    var userId: String? = null

    var smId: Long? = null

    var createTime: Long = System.currentTimeMillis()

    /** 1 while the post waits to be sent (a publish not yet completed), 0 once it is kept as a draft. */
    var state: Int = 0

    var composer: DraftComposer? = null

    /** What the post holds, as the feeds' publish bars read it. */
    val content: DraftComposer? get() = composer

    /** Stores the draft (a new one gets its id); false when the database refused it. */
    fun save(): Boolean = PendingPublishStore.save(this)
}
