package award

import android.view.View
import android.widget.TextView

/** The check-in page's "+n" that rises and fades when a check-in adds to the award. */
object CheckInAnimator {

    @JvmStatic
    fun animateIncrease(view: TextView, increase: Int) {
        view.text = "+$increase"
        view.alpha = 1f
        view.translationY = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(0f).translationY(-view.height.toFloat()).setDuration(800)
            .withEndAction { view.visibility = View.INVISIBLE }.start()
    }
}
