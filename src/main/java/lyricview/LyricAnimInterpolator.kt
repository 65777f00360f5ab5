package lyricview

import android.view.animation.Interpolator

/** The lyric lines' switch animation: quick at first, easing into place. */
class LyricAnimInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val rest = 1f - input
        return 1f - rest * rest * rest
    }
}
