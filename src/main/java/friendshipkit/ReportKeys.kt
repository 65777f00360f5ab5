package friendshipkit

import com.lorrenia.quasato.friendship.FriendShipUrls

/** The decoration page's help link: the intimacy introduction for the decoration entry. */
object ReportKeys {
    fun getHelpUrl(): String = FriendShipUrls.introUrlDecoration
}
