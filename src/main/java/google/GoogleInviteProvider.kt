package google

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.api.ApiClient
import com.lorrenia.quasato.user.connect.bean.GoogleInviteModel
import invite.InviteProvider

/** The Google contacts to invite, from the API; an invite is an e-mail to the addresses picked. */
class GoogleInviteProvider : InviteProvider() {

    override fun loadUsers(api: ApiClient) = api.getGoogleInviteFriendsForCurrentUser(pageCallback<GoogleInviteModel>())

    override fun loadMoreUsers(api: ApiClient, link: String?) = api.getGoogleInviteFriends(link, pageCallback<GoogleInviteModel>())

    override fun invite(api: ApiClient, context: Context, ids: List<String>) {
        if (ids.isEmpty()) return
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ids.joinToString(","))))
        listener?.onInviteSuccess()
    }
}
