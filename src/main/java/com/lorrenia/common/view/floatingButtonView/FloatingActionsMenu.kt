package com.lorrenia.common.view.floatingButtonView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A floating menu: its action buttons (its children after the first, the toggle) show while it is
 * expanded; a tap on the toggle expands or collapses it, and the listener hears each change.
 */
class FloatingActionsMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    interface OnFloatingActionsMenuUpdateListener {
        fun onMenuExpanded()
        fun onMenuCollapsed()
    }

    private var listener: OnFloatingActionsMenuUpdateListener? = null

    var isExpanded = false
        private set

    init {
        orientation = VERTICAL
    }

    fun setOnFloatingActionsMenuUpdateListener(listener: OnFloatingActionsMenuUpdateListener?) {
        this.listener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        getChildAt(0)?.setOnClickListener { if (isExpanded) collapse() else expand() }
        showActions(false)
    }

    fun expand() {
        if (isExpanded) return
        isExpanded = true
        showActions(true)
        listener?.onMenuExpanded()
    }

    fun collapse() {
        if (!isExpanded) return
        isExpanded = false
        showActions(false)
        listener?.onMenuCollapsed()
    }

    private fun showActions(show: Boolean) {
        for (i in 1 until childCount) getChildAt(i).visibility = if (show) View.VISIBLE else View.GONE
    }
}
