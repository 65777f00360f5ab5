package com.lorrenia.live.utils

import android.widget.ImageView

/** The app's image loader as the live call's tiles call it. */
object ImageLoader {
    @JvmStatic
    fun loadAvatar(view: ImageView?, url: String?) {
        view ?: return
        imageloader.ImageLoader.loadAvatar(view, url)
    }
}
