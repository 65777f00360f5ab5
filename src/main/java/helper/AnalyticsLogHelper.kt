package helper

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.user.UserManager

/** What the community lists ask of the signed-in user and how they show counts. */
object AnalyticsLogHelper {
    /** Whether the signed-in user created the community whose creator is [createUserId]. */
    @JvmStatic
    fun isCreator(createUserId: String?): Boolean = !createUserId.isNullOrEmpty() && UserManager.isSelf(createUserId)

    /** A count as the lists show it (12.3K, ...). */
    @JvmStatic
    fun formatCount(count: Long): String = NumberFormatUtils.formatCount(count)
}
