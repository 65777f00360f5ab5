package com.lorrenia.live.module.gift.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Consumer
import com.lorrenia.live.model.GiftPlayModel

/**
 * The gifts sent to a work, newest first: one row each with the sender, gift and count; a tapped
 * row hands its gift to the click listener.
 */
class GiftHistoryPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var clickListener: Consumer<GiftPlayModel>? = null

    init {
        orientation = VERTICAL
    }

    fun setOnGiftClickListener(listener: Consumer<GiftPlayModel>) {
        clickListener = listener
    }

    /** Shows [plays] in their order; null or empty shows none. */
    fun setGifts(plays: List<GiftPlayModel>?) {
        removeAllViews()
        plays?.forEach { addView(row(it)) }
    }

    /** Puts a newly sent gift at the top. */
    fun addGift(model: GiftPlayModel) {
        addView(row(model), 0)
    }

    private fun row(model: GiftPlayModel): TextView = TextView(context).apply {
        text = "${model.fromUser?.stageName ?: ""} ${model.gift?.giftName ?: ""} x${model.count}".trim()
        setOnClickListener { clickListener?.accept(model) }
    }
}
