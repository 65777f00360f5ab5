package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The online users' rank header's rush button: it shows the rush's text and, tapped, hands its rush
 * (the gift to send and how many) to the page's listener.
 */
class UserRushListActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var data: RankRushInfo? = null
    private var onSendGift: ((RankRushInfo?) -> Unit)? = null

    init {
        setOnClickListener { onSendGift?.invoke(data) }
    }

    fun setData(info: RankRushInfo?) {
        data = info
        text = info?.text
    }

    fun setOnSendGiftListener(listener: (RankRushInfo?) -> Unit) {
        onSendGift = listener
    }
}
