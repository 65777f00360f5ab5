package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.lorrenia.livelib.bean.LivePkAnchorSticker
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

/**
 * A PK side's punish sticker in the punish sheet: its cover, named by the sticker's name. The anchor
 * ([setSticker]'s authorized) and a viewer see the same cover; the sticker's effect package plays on the
 * anchor's stream, not here.
 */
class LivePkPropsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setSticker(sticker: LivePkAnchorSticker, authorized: Boolean) {
        contentDescription = sticker.name
        if (context.isContextValid()) Glide.with(context).load(sticker.iconUrl).into(this)
    }

    /** Lets the cover's load go with the sheet. */
    fun release() {
        if (context.isContextValid()) Glide.with(context).clear(this)
    }
}
