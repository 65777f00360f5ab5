/*
 * A FrameLayout that inflates its own layout into itself and exposes the circular avatar image and
 * the rank image found in that layout.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView

class RankAvatarView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Both views are bound by id on first access, which comes after the inflate in init has added
     * them.
     */
    val ivAvatar: CircleImageView by bindView(R.id.m3)
    val ivRank: ImageView by bindView(R.id.J3)

    init {
        inflate(context, R.layout.S, this)
    }
}
