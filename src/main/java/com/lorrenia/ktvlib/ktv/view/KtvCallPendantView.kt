/*
 * A FrameLayout stacks a full-size icon under a small cost label centred at its bottom, and it
 * forwards each tap to callback when one is set. setData fills both views from a KtvCallGiftRsp
 * and then sets ready, which nothing here clears.
 */
package com.lorrenia.ktvlib.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.ktv.bean.response.KtvCallGiftRsp

/**
 * The KTV room's call pendant (KtvPendantFragment): the call gift's button with its icon and its cost; a tap goes to
 * [callback]. [ready] once a call gift is bound.
 */
class KtvCallPendantView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface Callback {
        fun onPendantClicked()
    }

    var callback: Callback? = null

    var ready: Boolean = false
        private set

    private val iconView = ImageView(context)
    private val costView = TextView(context).apply { textSize = 10f }

    init {
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(costView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        setOnClickListener { callback?.onPendantClicked() }
    }

    fun setData(gift: KtvCallGiftRsp) {
        costView.text = gift.giftCost.toString()
        // The call icon wins and the gift icon is the fallback; with neither, the image already
        // shown stays.
        val icon = gift.sendCallIcon ?: gift.giftIcon
        if (!icon.isNullOrEmpty()) Glide.with(this).load(icon).into(iconView)
        ready = true
    }

    /**
     * Only shows or hides the cost label; the icon and ready are left as they are.
     */
    fun setCostViewShown(shown: Boolean) {
        costView.isVisible = shown
    }
}
