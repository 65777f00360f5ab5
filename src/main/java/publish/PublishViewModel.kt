package publish

import com.lorrenia.quasato.core.toolkit.ScreenUtils2

/** App-wide display switches that room views ask before playing effects. */
object PublishViewModel {
    /** Animated effects are left out on a device the system counts as low on memory. */
    @JvmStatic
    fun isAnimationDisabled(): Boolean = ScreenUtils2.isLowEndDevice()

    private var minTimeTipShown = false

    /** The trimmer's shortest-length tip shows once; this tells whether it has. */
    @JvmStatic
    fun isMinTimeTipShown(): Boolean = minTimeTipShown

    @JvmStatic
    fun setMinTimeTipShown(shown: Boolean) {
        minTimeTipShown = shown
    }

    /** Where the live room's content starts below the window's top: under the status bar. */
    @JvmStatic
    fun getTopOffset(activity: android.app.Activity): Int = z10.PublishViewModel.getNotchHeight(activity)

    /** The stars' kind of the gift rank pages (ProfileGiftRankAdapter's star mode; the other kind lists gifters). */
    @JvmField
    val STAR_MODE = RankMode.STAR_MODE
}

/** The gift rank pages' kinds by their page type value. */
enum class RankMode(val value: Int) { STAR_MODE(1) }
