package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The follow icon on a live call's tile: an image that its view shows, hides and listens to. */
class FollowImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
