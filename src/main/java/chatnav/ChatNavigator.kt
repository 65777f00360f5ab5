package chatnav

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/** Opens the chat pages by their links (the family invite row's chat button). */
object ChatNavigator {
    /** The private chat with the user whose IM id is [imId]; no id opens nothing. */
    @JvmStatic
    fun openChat(context: Context, imId: String?) {
        if (imId.isNullOrEmpty()) return
        DeeplinkRouter.open(context, DeepLinks.getChatUrl(1, imId))
    }
}
