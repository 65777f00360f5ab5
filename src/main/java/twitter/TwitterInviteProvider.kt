/*
 * Loads the current user's Twitter friends for an invite screen a page at a time and sends invites
 * to the ids picked. Each invite answer becomes one call on the listener, if a listener is set.
 */
package twitter

import android.content.Context
import app.api.ApiClient
import com.lorrenia.quasato.user.connect.bean.TwitterInviteModel
import invite.InviteProvider
import model.ContestResponse
import network.ResponseCallback

/** The Twitter friends to invite, from the API; an invite goes through the API to the names picked. */
class TwitterInviteProvider : InviteProvider() {

    override fun loadUsers(api: ApiClient) = api.getTwitterInviteFriendsForCurrentUser(pageCallback<TwitterInviteModel>())

    /**
     * Each next page is asked at the link the page before supplied, with the same kind of page
     * callback as the first page.
     */
    override fun loadMoreUsers(api: ApiClient, link: String?) = api.getTwitterInviteFriends(link, pageCallback<TwitterInviteModel>())

    override fun invite(api: ApiClient, context: Context, ids: List<String>) {
        api.sendTwitterInvite(ids, object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(t: ContestResponse) {
                listener?.onInviteSuccess()
            }

            // An API refusal passes on the server's code; its message is dropped.
            override fun onApiError(code: Int, message: String?) {
                listener?.onInviteError(code)
            }

            override fun onNetError(tr: Throwable?) {
                // A network failure has no server code, so NO_ANSWER is reported in its place.
                listener?.onInviteError(NO_ANSWER)
            }
        })
    }
}
