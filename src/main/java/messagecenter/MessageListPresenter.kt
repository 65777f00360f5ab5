package messagecenter

import app.messagecenter.SystemMessagePresenter

/**
 * A notification list's presenter: it loads pages of messages into the view, follows the users it
 * recommends and passes the server's notices on as toasts.
 */
abstract class MessageListPresenter : SystemMessagePresenter() {

    /** Follows a recommended user. */
    abstract fun followUser(userId: String?)

    /** Shows [message] on the view. */
    abstract fun showToast(message: String?)

    /** The recommended users' follow button. */
    override fun onFollowClick(userID: String) = followUser(userID)

    /** A recommended user's chat button opens the private chat with them. */
    override fun onChatClick(userID: String) {
        app.deeplink.DeeplinkRouter.route(app.deeplink.DeepLinks.getChatUrl(1, util.UserIdUtils.toImId(userID)))
    }
}
