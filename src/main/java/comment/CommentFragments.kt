package comment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.detail.ui.social.InputCommentFragment
import com.lorrenia.quasato.newdetail.ui.ContentCommentFragment

/**
 * The comment pieces a post page shows: its comment list (the app's ContentCommentFragment) and the
 * comment input (InputCommentFragment). The list made last is kept until its page releases it.
 */
object CommentFragments {
    private var current: Fragment? = null

    /** The comment list of the post [tweetId], loaded for its author [userId]; [sortType] picks no order. */
    fun createCommentListFragment(
        tweetId: String,
        tweetType: String?,
        source: String,
        grade: Int?,
        isPublic: Boolean?,
        topCommentId: String?,
        userId: String?,
        sortType: Int
    ): Fragment? = ContentCommentFragment.newInstance(tweetId, null, tweetType, source, grade, isPublic, topCommentId = topCommentId)
        .also {
            it.setUserIdIfAbsent(userId)
            current = it
        }

    /** The comment input for the content [id], whose author is [authorId]. */
    fun createInputCommentDialog(
        id: String,
        containerType: String?,
        smType: String?,
        authorId: String?,
        fastCommentList: String?,
        openEmoji: Boolean,
        rootCommentId: String?,
        source: String?,
        inputConfig: String?
    ): InputCommentFragment? = InputCommentFragment.newInstance(
        id,
        containerType = containerType,
        smType = smType,
        rootCommentId = rootCommentId,
        authorId = authorId,
        fastCommentList = fastCommentList,
        openEmoji = openEmoji
    )

    /** Whether [activity] holds the comment list made last. */
    fun isHost(activity: Activity): Boolean = current?.activity === activity

    fun release() {
        current = null
    }
}
