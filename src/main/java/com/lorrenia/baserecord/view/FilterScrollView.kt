package com.lorrenia.baserecord.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.quasato.video.model.RecordFilterBean
import kotlin.math.abs

/**
 * The filters over the camera picture, swiped through sideways (round from the last to the first): a swipe
 * moves to the next or the previous filter, shows its name for a moment and tells the listener.
 */
class FilterScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface FilterSelectListener {
        /** The filter swiped to; true when the listener took it. */
        fun onFilterSelected(position: Int, name: String?, filter: RecordFilterBean?): Boolean

        /** The filter scrolled to by the page itself, to be shown. */
        fun onFilterScrollSelected(filter: RecordFilterBean)
    }

    private val filters = ArrayList<RecordFilterBean>()
    private var current = 0
    private var listener: FilterSelectListener? = null
    private val nameView = TextView(context).also {
        it.gravity = Gravity.CENTER
        it.alpha = 0f
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (filters.isEmpty() || abs(velocityX) <= abs(velocityY)) return false
            val step = if (velocityX < 0) 1 else -1
            val position = (current + step + filters.size) % filters.size
            val filter = filters[position]
            if (listener?.onFilterSelected(position, filter.filterName, filter) == true) {
                current = position
                showName(filter)
            }
            return true
        }
    })

    fun setFilters(list: List<RecordFilterBean>) {
        filters.clear()
        filters.addAll(list)
        current = 0
    }

    fun setFilterSelectListener(listener: FilterSelectListener?) {
        this.listener = listener
    }

    /** Makes the filter the current one, quietly. */
    fun setCurrentItem(filter: RecordFilterBean) {
        val position = filters.indexOfFirst { it.filterType == filter.filterType }
        if (position >= 0) current = position
    }

    /** Moves to the filter and shows its name. */
    fun scrollToFilter(filter: RecordFilterBean) {
        setCurrentItem(filter)
        showName(filter)
    }

    private fun showName(filter: RecordFilterBean) {
        nameView.text = filter.filterName
        nameView.animate().cancel()
        nameView.alpha = 1f
        nameView.animate().alpha(0f).setStartDelay(800L).setDuration(300L).start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event)
}
