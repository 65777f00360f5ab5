package com.lorrenia.live.utils

import android.widget.ImageView
import image.ImageLoader

/** Loads a gift's icon into the gift banner's image (the banner's call). */
object GiftIconLoader {
    @JvmStatic
    fun loadGiftIcon(view: ImageView, url: String?) {
        ImageLoader.load(view, url)
    }
}
