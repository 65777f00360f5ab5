package invite

import android.content.Context
import app.api.ApiClient
import com.lorrenia.quasato.user.connect.bean.InviteDataModel
import com.lorrenia.quasato.user.connect.bean.InviteUserModel
import network.ResponseCallback

/**
 * A connected account's friends who are not on the app (loaded page by page) and how they are invited;
 * it tells its listener what came back. One per account kind (contacts, Twitter, Google, Facebook).
 */
abstract class InviteProvider {

    interface Listener {
        fun onInviteSuccess()

        /** An invite failed: its HTTP code, or 10500 when no answer came. */
        fun onInviteError(msgCode: Int)

        /** A load failed: its HTTP code, or 10500 when no answer came. */
        fun onInsideError(msgCode: Int)

        fun <T : InviteUserModel> onInviteUsersLoaded(users: InviteDataModel<T>?)
    }

    @JvmField
    protected var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** The first page of the account's friends to invite. */
    open fun loadUsers(api: ApiClient) {}

    /** The page at the link the last page gave. */
    open fun loadMoreUsers(api: ApiClient, link: String?) {}

    /** Invites the friends named by [ids] (numbers, names or addresses, as the account kind names them). */
    open fun invite(api: ApiClient, context: Context, ids: List<String>) {}

    /** Hands a loaded page, or its failure, to the listener. */
    protected fun <T : InviteUserModel> pageCallback() = object : ResponseCallback<InviteDataModel<T>>() {
        override fun onSuccess(t: InviteDataModel<T>) {
            listener?.onInviteUsersLoaded(t)
        }

        override fun onApiError(code: Int, message: String?) {
            listener?.onInsideError(code)
        }

        override fun onNetError(tr: Throwable?) {
            listener?.onInsideError(NO_ANSWER)
        }
    }

    companion object {
        const val NO_ANSWER = 10500
    }
}
