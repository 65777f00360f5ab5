package com.lorrenia.quasato.user.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The user's level badge: the level's drawable ([getLevelDrawableRes]). */
class UserLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    fun setUserLevel(level: Int) {
        setImageResource(getLevelDrawableRes(level))
    }
}
