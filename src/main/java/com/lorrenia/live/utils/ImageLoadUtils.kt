package com.lorrenia.live.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an image URL into a view, the given drawable showing while it loads and when it fails. */
object ImageLoadUtils {
    @JvmStatic
    fun load(view: ImageView, url: String?, defaultRes: Int) {
        Glide.with(view).load(url).placeholder(defaultRes).error(defaultRes).into(view)
    }
}
