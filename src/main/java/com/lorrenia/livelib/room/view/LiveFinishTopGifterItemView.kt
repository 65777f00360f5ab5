/*
 * Top-gifter cell that inflates its own layout into this FrameLayout in init. It exposes the
 * avatar and rank image views by id, so callers can fill them in.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView

class LiveFinishTopGifterItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val ivAvatar: CircleImageView by bindView<CircleImageView>(this, R.id.y4)
    val ivRank: ImageView by bindView<ImageView>(this, R.id.k5)

    init {
        View.inflate(context, R.layout.y0, this)
    }
}
