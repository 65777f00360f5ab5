package com.lorrenia.live.module.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.util.Consumer
import com.lorrenia.live.model.GiftPlayModel

/**
 * Shows the gift being played now: its sender, name and count, for [SHOW_MILLIS]; a tap hands the
 * gift to the click listener.
 */
class GiftRealtimePlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var current: GiftPlayModel? = null
    private var clickListener: Consumer<GiftPlayModel>? = null
    private val hideRunnable = Runnable { clear() }

    init {
        visibility = View.GONE
        setOnClickListener { current?.let { clickListener?.accept(it) } }
    }

    fun setOnGiftClickListener(listener: Consumer<GiftPlayModel>) {
        clickListener = listener
    }

    fun show(model: GiftPlayModel) {
        current = model
        text = "${model.fromUser?.stageName ?: ""} ${model.gift?.giftName ?: ""} x${model.count}".trim()
        visibility = View.VISIBLE
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, SHOW_MILLIS)
    }

    fun clear() {
        removeCallbacks(hideRunnable)
        current = null
        text = ""
        visibility = View.GONE
    }

    companion object {
        const val SHOW_MILLIS = 3000L
    }
}
