package app.messagecenter

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * The unread and join counts arrive through separate calls, so either can update without the
 * other.
 */
interface FamilyCountView : MvpView {
    fun showUnreadCount(unreadCount: Int)
    /** A view without a join count (the message tab) leaves it out. */
    fun showJoinCount(joinCount: Int) {}
}
