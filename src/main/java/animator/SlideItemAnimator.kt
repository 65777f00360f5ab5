/*
 * Queues each add, remove and move as a closure in pending and starts them all together when
 * RecyclerView calls runPendingAnimations. Each started animation keeps its holder in running
 * until its end listener resets the translation and dispatches finished. The listener that leaves
 * both lists empty reports that all animations are finished. Changes are finished immediately and
 * never queued.
 */
package animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * The lists' item animator: an added item slides in from the right edge, a removed one slides out
 * to the left, a moved one slides from its old place to the new. Changes are applied at once.
 */
class SlideItemAnimator : SimpleItemAnimator() {

    /**
     * Each holder is paired with the closure that dispatches its start and launches its
     * ViewPropertyAnimator.
     */
    private val pending = ArrayList<Pair<RecyclerView.ViewHolder, () -> Unit>>()
    /**
     * Holds the holders whose animators have started but not yet ended.
     */
    private val running = ArrayList<RecyclerView.ViewHolder>()

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        pending += holder to {
            dispatchRemoveStarting(holder)
            start(holder, view.animate().translationX(-widthOf(view)).setDuration(removeDuration)) {
                dispatchRemoveFinished(holder)
            }
        }
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        // The view is moved off the right edge now, before the next frame draws it, so it does not
        // flash in its final place.
        view.translationX = widthOf(view)
        pending += holder to {
            dispatchAddStarting(holder)
            start(holder, view.animate().translationX(0f).setDuration(addDuration)) {
                dispatchAddFinished(holder)
            }
        }
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        // dx counts any translation the view already carries. Example: fromX 0, toX 100 and
        // translationX 20 give dx 80; the view is set to -80, which keeps it at 20, and then
        // animates to 0.
        val dx = toX - (fromX + view.translationX.toInt())
        val dy = toY - (fromY + view.translationY.toInt())
        // Nothing moved, so it finishes at once and returns false, asking for no pending run.
        if (dx == 0 && dy == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        view.translationX = -dx.toFloat()
        view.translationY = -dy.toFloat()
        pending += holder to {
            dispatchMoveStarting(holder)
            start(holder, view.animate().translationX(0f).translationY(0f).setDuration(moveDuration)) {
                dispatchMoveFinished(holder)
            }
        }
        return true
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder?,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        dispatchChangeFinished(oldHolder, true)
        if (newHolder != null && newHolder !== oldHolder) dispatchChangeFinished(newHolder, false)
        return false
    }

    override fun runPendingAnimations() {
        // The closures are copied and the list is cleared first, so a closure that queues more
        // work cannot disturb this loop.
        val starts = pending.map { it.second }
        pending.clear()
        starts.forEach { it() }
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        // This holder's queued work is started rather than dropped, so its start and finish
        // dispatches still happen.
        val mine = pending.filter { it.first === item }
        pending.removeAll(mine)
        mine.forEach { it.second() }
        // Cancelling makes the end listener run, which resets the translation and dispatches
        // finished.
        item.itemView.animate().cancel()
    }

    override fun isRunning(): Boolean = pending.isNotEmpty() || running.isNotEmpty()

    override fun endAnimations() {
        runPendingAnimations()
        // Iterates over a copy, because each cancel's end listener removes its holder from
        // running.
        running.toList().forEach { it.itemView.animate().cancel() }
    }

    /**
     * Uses the parent's width when the parent is a View, otherwise the item's own width.
     */
    private fun widthOf(view: View): Float = ((view.parent as? View)?.width ?: view.width).toFloat()

    private fun start(holder: RecyclerView.ViewHolder, animation: ViewPropertyAnimator, onEnd: () -> Unit) {
        running += holder
        animation.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                // The listener is cleared first, because the view's animator is reused for its
                // later animations.
                animation.setListener(null)
                holder.itemView.translationX = 0f
                holder.itemView.translationY = 0f
                running.remove(holder)
                onEnd()
                // Only the last animation to end, with nothing still queued, reports that all are
                // finished.
                if (!isRunning) dispatchAnimationsFinished()
            }
        }).start()
    }
}
