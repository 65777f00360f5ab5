package turntable

import app.session.LoginAccount

/** The turntable pendant's red dot: shown until the user first taps the pendant (kept per user). */
object TurntablePrefs {
    private var redDot: Boolean by LoginAccount.MmkvProperty("turntable_pendant_red_dot", true)

    @JvmStatic
    fun shouldShowRedDot(): Boolean = redDot

    @JvmStatic
    fun setShowRedDot(show: Boolean) {
        redDot = show
    }
}
