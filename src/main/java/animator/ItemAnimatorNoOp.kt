/*
 * Reports every add, remove, move and change as finished the moment RecyclerView asks for it, so
 * rows land in their final places with no animation.
 */
package animator

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** An item animator that animates nothing: rows appear, go and move at once. */
class ItemAnimatorNoOp : DefaultItemAnimator() {
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // Dispatching finished at once and returning false tells RecyclerView there is nothing
        // queued for runPendingAnimations.
        dispatchAddFinished(holder)
        return false
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        dispatchRemoveFinished(holder)
        return false
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        dispatchMoveFinished(holder)
        return false
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder?,
        fromLeft: Int, fromTop: Int, toLeft: Int, toTop: Int,
    ): Boolean {
        dispatchChangeFinished(oldHolder, true)
        // A distinct new holder is finished as well; when old and new are the same holder, it is
        // dispatched only once.
        if (newHolder != null && newHolder !== oldHolder) dispatchChangeFinished(newHolder, false)
        return false
    }
}
