package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.online.bean.LiveAnchorRankRushInfo

/**
 * An anchor rank header's rush button: it shows the rush's text and, tapped, hands its rush (the gift
 * to send for the anchor) to the page's listener.
 */
class AnchorRushListActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var data: LiveAnchorRankRushInfo? = null
    private var onSendGift: ((LiveAnchorRankRushInfo?) -> Unit)? = null

    init {
        setOnClickListener { onSendGift?.invoke(data) }
    }

    fun setData(info: LiveAnchorRankRushInfo?) {
        data = info
        text = info?.rushDesc()
    }

    fun setOnSendGiftListener(listener: (LiveAnchorRankRushInfo?) -> Unit) {
        onSendGift = listener
    }
}
