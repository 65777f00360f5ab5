package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The live input's announcement switch: a tap turns the announcement on or off; it shows the user's announcement level. */
class CommentAnnouncementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        setOnClickListener { isSelected = !isSelected }
    }

    fun isAnnouncementEnabled(): Boolean = isSelected

    fun bindLevel(level: Int) {
        text = "Lv.$level"
    }
}
