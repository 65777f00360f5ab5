package com.lorrenia.quasato.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.bean.MessageGiftBean

/** The gifts of a gift message in rows of four: each gift's icon over its count ("x3"). */
class MessageGiftGridLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GridLayout(context, attrs) {

    init {
        columnCount = 4
    }

    /** Gifts missing an id, count or icon are left out. */
    fun setGifts(gifts: List<MessageGiftBean>?) {
        removeAllViews()
        gifts?.filter { it.isAvaliable() }?.forEach { gift ->
            val cell = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
            }
            val size = ResourceUtils.dpToPx(40)
            val icon = ImageView(context)
            cell.addView(icon, LinearLayout.LayoutParams(size, size))
            cell.addView(TextView(context).apply { text = "x${gift.giftNum}" })
            Glide.with(icon).load(gift.giftIcon).into(icon)
            addView(cell)
        }
    }
}
