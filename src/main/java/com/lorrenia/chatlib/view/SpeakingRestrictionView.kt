package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicExtraSpeechBean

/**
 * The speech rules a topic group offers (who may speak), one row each, and a cancel row: a tapped rule goes to the
 * listener (the group detail's speech restriction sheet).
 */
class SpeakingRestrictionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface SpeakingRestrictionListener {
        fun onCancel()

        fun onItemSelected(item: GroupTopicExtraSpeechBean)
    }

    private var listener: SpeakingRestrictionListener? = null

    init {
        orientation = VERTICAL
    }

    fun setSpeakingRestrictionListener(listener: SpeakingRestrictionListener?) {
        this.listener = listener
    }

    /** Lists the rules, then the cancel row. */
    fun setData(items: List<GroupTopicExtraSpeechBean>) {
        removeAllViews()
        items.forEach { item -> addView(row(item.desc) { listener?.onItemSelected(item) }) }
        addView(row(context.getString(android.R.string.cancel)) { listener?.onCancel() })
    }

    private fun row(text: CharSequence?, onClick: () -> Unit): TextView = TextView(context).apply {
        this.text = text
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener { onClick() }
    }
}
