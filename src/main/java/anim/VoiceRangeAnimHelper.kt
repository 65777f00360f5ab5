package anim

import android.view.View

/** The voice range check's view animations: fading and sliding its face, result and share views in. */
object VoiceRangeAnimHelper {

    private const val DURATION = 300L

    /** Fades [view] in after [delay] ms. */
    @JvmStatic
    fun animateIn(view: View, delay: Long) {
        view.alpha = 0f
        view.animate().alpha(1f).setStartDelay(delay).setDuration(DURATION).start()
    }

    /** The result rises into place as it fades in. */
    @JvmStatic
    fun animateResult(view: View) {
        view.alpha = 0f
        view.translationY = view.resources.displayMetrics.density * 40
        view.animate().alpha(1f).translationY(0f).setDuration(DURATION).start()
    }

    /** The share card grows from the middle as it fades in. */
    @JvmStatic
    fun animateShareView(view: View) {
        view.alpha = 0f
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).start()
    }
}
