/*
 * A RecyclerView that lays out one check-in day's rewards with a flexbox manager: items wrap onto
 * new lines and each line is centred. Each reward is drawn by TormeFenRewardGiftComponent through
 * a LegoAdapter.
 */
package com.lorrenia.livelib.room.dailycheck.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lorrenia.livelib.room.dailycheck.component.TormeFenRewardGiftComponent
import com.lorrenia.livelib.room.dailycheck.model.TormeFenGiftModel
import com.quavarex.lego.LegoAdapter

/** A daily check-in day's rewards, wrapped in centred rows, each its icon over its text. */
class TormeFenGiftContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val giftAdapter = LegoAdapter().apply { x(TormeFenRewardGiftComponent()) }

    init {
        layoutManager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.CENTER
        }
        adapter = giftAdapter
        // Turned off so the list does not take part in a scrolling parent's nested scrolling.
        isNestedScrollingEnabled = false
    }

    /** Shows [rewards]; null shows none. */
    fun setGiftData(rewards: List<TormeFenGiftModel>?) {
        // The rewards are copied into a List<Any> before they are handed on, and null hands on an
        // empty list.
        giftAdapter.u(rewards?.toList<Any>() ?: emptyList())
    }
}
