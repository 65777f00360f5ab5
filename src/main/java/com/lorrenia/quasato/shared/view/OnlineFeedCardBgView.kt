/*
 * A RelativeLayout that fills itself from the card layout and sets the card drawable as its
 * background.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

class OnlineFeedCardBgView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        // With attachToRoot true, the inflated views become direct children of this layout.
        LayoutInflater.from(context).inflate(R.layout.view_online_feed_card_bg, this, true)
        setBackgroundResource(R.drawable.bg_online_feed_card)
    }
}
