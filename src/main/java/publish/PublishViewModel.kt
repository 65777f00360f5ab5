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
}
