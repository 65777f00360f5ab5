package com.lorrenia.quasato.share.ui

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.model.PlayDetailMoreModel

/** One action of the "more" panel (PlayDetailMoreView): its icon over its name, a quarter of its row; tagged with its type. */
class PlayDetailMoreItemView(context: Context) : LinearLayout(context) {

    private val icon: ImageView
    private val name: TextView

    init {
        inflate(context, R.layout.play_detail_more_item, this)
        icon = findViewById(R.id.play_detail_more_item_icon)
        name = findViewById(R.id.play_detail_more_item_name)
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    /** Shows [model] and takes its type as the tag the panel's updateItem looks for. */
    fun setData(model: PlayDetailMoreModel) {
        tag = model.type
        icon.setImageResource(model.icon)
        name.text = model.typeName
    }
}
