package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The online mark beside a room card's online count (KtvRoomFeedBottomInfoView); no file held it. [refresh], on each
 * bind, starts its animated image again if it has one.
 */
class OnlineIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun refresh() {
        (drawable as? Animatable)?.let {
            it.stop()
            it.start()
        }
    }
}
