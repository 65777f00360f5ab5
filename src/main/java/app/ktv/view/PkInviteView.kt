package app.ktv.view

import android.graphics.Rect
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** The room PK page as its presenter sees it. */
interface PkInviteView {
    /** Where the PK pendant starts its animation (null: not known yet). */
    val startRect: Rect?

    fun onPkReady()

    fun onMatchingExpired()

    /** The presenter's match retries ran out: the same as a matching that expired. */
    fun onInviteExpired() = onMatchingExpired()

    fun showPagerDialog(index: Int = 0)

    fun showUserCard(userInfo: UserInfo?, isHost: Boolean)

    fun getTracker(): PkInvitePresenterContract
}
