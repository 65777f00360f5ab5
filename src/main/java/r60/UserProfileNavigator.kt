package r60

import android.content.Context
import page.PageLauncher

/** Opens pages for a user's profile and chats; here the group chat a community's chat row opens. */
object UserProfileNavigator {
    @JvmStatic
    fun openChatGroup(context: Context, from: Int, chatGroupId: Long) = PageLauncher.open(context, from, chatGroupId)
}
