/*
 * Shows a song cover in an ImageView, cropped to fill its bounds, and starts a Glide load with a
 * placeholder drawable each time data is set.
 */
package com.lorrenia.recorder.recorderlib.ui.view.cover

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R

/**
 * `录音`页的歌曲封面容器，用来展示歌曲封面
 */
@SuppressLint("AppCompatCustomView")
open class RecordingCoverView(context: Context, attrs: AttributeSet?, defStyle: Int) : ImageView(context, attrs, defStyle) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Center-crop scales the image to cover the whole view and trims the overflow, so covers
        // of any aspect ratio fill the same frame.
        scaleType = ScaleType.CENTER_CROP
    }

    var ralviRaInfo: RalviRaInfo? = null


    /**
     * Stores the bean first and then starts a load; the load takes the coverPath field, not a
     * value read from the bean.
     */
    open fun setData(bean: RalviRaInfo?) {
        ralviRaInfo = bean
        loadCover(coverPath, R.drawable.cover_placeholder)
    }

    private var coverPath: String? = null

    /**
     * Glide runs only when isValidContext accepts the view's context; otherwise the ?. chain stops
     * at null and no request is made. dontAnimate makes the loaded image replace the placeholder
     * without a transition.
     */
    private fun loadCover(coverPath: String?, placeHolder: Int) {
        (if (isValidContext(context))
            Glide.with(this)
        else
            null)
            ?.load(coverPath)
            ?.placeholder(placeHolder)
            ?.dontAnimate()
            ?.into(this)
    }
}
