package notice

import app.session.LoginAccount
import com.lorrenia.quasato.core.toolkit.NetworkUtils

/**
 * Whether the message tab shows its "turn on push notifications" tip: only while the app's
 * notifications are off, never within [CLOSE_PAUSE] of the user closing the tip, and at most
 * [MAX_SHOWS] counted shows, each counted show at least [SHOW_INTERVAL] after the last.
 */
object PushNoticeGate {
    private const val DAY = 24 * 60 * 60 * 1000L
    private const val CLOSE_PAUSE = 7 * DAY
    private const val SHOW_INTERVAL = DAY
    private const val MAX_SHOWS = 3

    @JvmStatic
    fun shouldShowTip(): Boolean {
        if (NetworkUtils.areNotificationsEnabled()) return false
        val now = System.currentTimeMillis()
        if (now - LoginAccount.pushTurnTipCloseTime < CLOSE_PAUSE) return false
        return LoginAccount.pushTurnTipCount < MAX_SHOWS || now - LoginAccount.lastPushTurnTipTime < SHOW_INTERVAL
    }

    /** A show counts once a day: the re-checks of the same day don't use up the shows. */
    @JvmStatic
    fun shouldCountShow(): Boolean = System.currentTimeMillis() - LoginAccount.lastPushTurnTipTime >= SHOW_INTERVAL
}
