/*
 * Binds inbox rows for a RecyclerView delegate: createViewHolder inflates the shared row layout,
 * has the subclass build the concrete holder, and wires click, long-click and touch listeners that
 * forward to the optional interaction delegate. onBindViewHolder fills the pin icon, unread badge,
 * time and last-message views from the model, and the subclass decides between a numeric badge and
 * a plain dot. The touch observer writes the raw screen position of each ACTION_DOWN into one
 * Point shared by every row. The long-click callback, which fires later in the same gesture, then
 * receives where the finger went down.
 */
package app.chat.inbox

import android.annotation.SuppressLint
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.inbox.ChatInboxItemDelegate
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateTimeUtils
import adapter.ViewHolderDelegate
import java.util.concurrent.TimeUnit

abstract class ChatInboxAdapter<VH : ChatInboxViewHolder<M>, M : InboxItemModel>(private var interaction: ChatInboxItemDelegate?) :
    ViewHolderDelegate<VH, M>() {

    // Last touch-down position, handed to the long-click callback
    private val lastTouchPoint = Point()

    @SuppressLint("ClickableViewAccessibility")
    override fun createViewHolder(viewGroup: ViewGroup): VH {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.chat_inbox_item,
            viewGroup,
            false
        )
        // Because the argument is a View, this resolves to the abstract one-argument overload and
        // not back to this method.
        val holder = createViewHolder(view)
        holder.itemView.setOnClickListener { onItemClick(holder, it) }
        holder.itemView.setOnLongClickListener { onItemLongClick(holder, it) }
        // The observer returns false, so the touch still reaches the normal click and long-click
        // handling.
        holder.rootView.setOnTouchObserver { view, event -> onItemTouch(view, event) }
        return holder
    }

    abstract fun createViewHolder(view: View): VH

    override fun onBindViewHolder(holder: VH, model: M) {
        holder.item = model
        holder.ivPin.visibility = if (model.pinned) View.VISIBLE else View.GONE
        // A null count is treated as zero, which hides both the numeric badge and the dot.
        val unReadCount = model.unreadCount ?: 0
        if (unReadCount > 0) {
            holder.msgNum.setUnReadNum(unReadCount)
            if (shouldShowCount()) {
                holder.msgNum.visibility = View.VISIBLE
                holder.msgDot.visibility = View.GONE
            } else {
                holder.msgNum.visibility = View.GONE
                holder.msgDot.visibility = View.VISIBLE
            }
        } else {
            holder.msgNum.visibility = View.GONE
            holder.msgDot.visibility = View.GONE
        }
        // A missing timestamp falls back to the current time, so the row shows a formatted time
        // instead of an empty field.
        holder.lastTime.text = DateTimeUtils.formatTime(
            model.lastTime ?: System.currentTimeMillis(),
            TimeUnit.MILLISECONDS
        )
        // An empty or null message is shown as an empty string instead of being passed to
        // formatText.
        holder.lastMsg.text = if (TextUtils.isEmpty(model.lastMsg)) "" else ResourceUtils.formatText(
            model.lastMsg
        )
    }

    protected abstract fun shouldShowCount(): Boolean

    private fun onItemClick(holder: VH, view: View) {
        interaction?.onInboxClick(view, holder.item)
    }

    /**
     * Returning true consumes the long press, so no click is also delivered when the finger lifts.
     */
    private fun onItemLongClick(holder: VH, view: View): Boolean {
        interaction?.onInboxLongClick(view, holder.item, lastTouchPoint)
        return true
    }

    private fun onItemTouch(view: View?, event: MotionEvent): Boolean {
        // Only the down event is stored and later moves do not change the point, so the long-click
        // gets the point where the press started.
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastTouchPoint.x = event.rawX.toInt()
            lastTouchPoint.y = event.rawY.toInt()
        }
        return false
    }
}
