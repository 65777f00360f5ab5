package contacts

import android.content.Context
import app.api.ApiClient
import com.lorrenia.quasato.share.ShareLinks
import com.lorrenia.quasato.user.connect.bean.ContactsInviteModel
import invite.InviteProvider

/** The phone's contacts to invite, as the API matched them; an invite is a text message to the numbers picked. */
class ContactsInviteProvider : InviteProvider() {

    override fun loadUsers(api: ApiClient) = api.getContactsInviteFriendsForCurrentUser(pageCallback<ContactsInviteModel>())

    override fun loadMoreUsers(api: ApiClient, link: String?) = api.getContactsInviteFriends(link, pageCallback<ContactsInviteModel>())

    override fun invite(api: ApiClient, context: Context, ids: List<String>) {
        if (ids.isEmpty()) return
        val text = config.AppConfig.DownloadConfig.downloadUrl
        ShareLinks.ShareActions.shareBySmsToPhone(context, text, ids.joinToString(";"))
        listener?.onInviteSuccess()
    }
}
