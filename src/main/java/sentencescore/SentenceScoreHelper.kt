package sentencescore

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The score of each sung line, shown over the singer's page (attached to a container of it) as the line ends,
 * then faded out.
 */
class SentenceScoreHelper(private val context: Context?) {

    private var scoreView: TextView? = null

    /** Puts the score's text into [container] at [index] (once; a later call moves it). */
    fun attachTo(container: ViewGroup?, index: Int) {
        val ctx = context ?: return
        container ?: return
        val view = scoreView ?: TextView(ctx).apply {
            setTextColor(Color.WHITE)
            textSize = 18f
            gravity = Gravity.CENTER
            visibility = View.GONE
        }.also { scoreView = it }
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view, index.coerceIn(0, container.childCount),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun show() {
        scoreView?.visibility = View.VISIBLE
    }

    fun hide() {
        scoreView?.animate()?.cancel()
        scoreView?.visibility = View.GONE
    }

    /** The line just sung scored [score]: it shows, then fades. */
    fun showScore(score: Int) {
        val view = scoreView ?: return
        if (view.visibility != View.VISIBLE) return
        view.animate().cancel()
        view.text = score.toString()
        view.alpha = 1f
        view.animate().alpha(0f).setStartDelay(FADE_DELAY_MS).setDuration(FADE_MS).start()
    }

    private companion object {
        const val FADE_DELAY_MS = 800L
        const val FADE_MS = 300L
    }
}
