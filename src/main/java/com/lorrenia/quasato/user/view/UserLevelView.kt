package com.lorrenia.quasato.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** The user's level badge: the level's number on the level's drawable ([getLevelDrawableRes]). */
class UserLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    init {
        gravity = Gravity.CENTER
    }

    fun setUserLevel(level: Int) {
        setBackgroundResource(getLevelDrawableRes(level))
        text = level.toString()
    }
}
