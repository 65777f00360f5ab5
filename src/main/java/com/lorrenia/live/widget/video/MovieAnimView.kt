package com.lorrenia.live.widget.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/**
 * The view that plays the app's packed movie animations (its renderer is not rebuilt). Its companion names the
 * folder the unpacked animations are kept in, which the clear cache page measures and clears.
 */
class MovieAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        fun getCachePath(): String = File(App.INSTANCE.cacheDir, "movie_anim").path
    }
}
