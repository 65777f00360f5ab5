package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** The user's task entrance over a room: its box shows while a done task's reward waits; a tap goes to the listener. */
class UserTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface Listener {
        fun onClick(view: View): Boolean
    }

    /** The reward box of a done task. */
    val viewBox: View = View(context).apply { setBackgroundColor(0xFFFFB300.toInt()) }
    private var listener: Listener? = null

    init {
        addView(viewBox, LayoutParams(BOX_SIZE, BOX_SIZE))
        viewBox.visibility = View.INVISIBLE
        setOnClickListener { listener?.onClick(it) }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private companion object {
        const val BOX_SIZE = 96
    }
}
