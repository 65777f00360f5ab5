/*
 * Shows one pendant at a time from the list given to setData, loading its image with Glide. While
 * started, a posted runnable advances every five seconds and tells the listener which one is
 * shown. A tap hands the shown pendant to the listener. Each showAt cancels any pending step
 * before posting a new one, so at most one step is ever queued.
 */
package com.lorrenia.ktvlib.pendant.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorrenia.live.model.PendantInfoModel

/**
 * A party room's activity pendants, one at a time: while started it turns to the next every five seconds and tells
 * its listener each one shown; a tap hands the one shown to the listener.
 */
class RoomPendantView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Listener {
        fun onPendantClick(pendantView: View, pendantInfo: Any)
        fun onPendantShown(pendantInfo: Any)
    }

    private val image = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var listener: Listener? = null
    private var items: List<Any> = emptyList()
    private var index = 0
    private var started = false
    /**
     * Reads index when it runs, so it steps on from whichever pendant showAt last set.
     */
    private val next = Runnable { showAt(index + 1, true) }

    init {
        setOnClickListener { items.getOrNull(index)?.let { listener?.onPendantClick(this, it) } }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setData(list: List<Any>) {
        items = list
        showAt(0, false)
    }

    fun start() {
        started = true
        schedule()
    }

    fun stop() {
        started = false
        removeCallbacks(next)
    }

    fun reset() {
        showAt(0, false)
    }

    fun release() {
        stop()
        items = emptyList()
        image.setImageDrawable(null)
    }

    private fun showAt(position: Int, notify: Boolean) {
        // Cancelling first means a setData or reset during rotation never leaves two steps queued.
        removeCallbacks(next)
        if (items.isEmpty()) return
        // Wraps around the list: with three items, index 2 advances to 0.
        index = position % items.size
        val item = items[index]
        (item as? PendantInfoModel)?.let { Glide.with(image).load(it.image_url).into(image) }
        if (notify) listener?.onPendantShown(item)
        schedule()
    }

    private fun schedule() {
        // Does nothing before start or with a single pendant, so a lone pendant never rotates.
        if (started && items.size > 1) postDelayed(next, 5000L)
    }
}
