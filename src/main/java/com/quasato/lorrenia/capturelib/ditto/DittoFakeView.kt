/*
 * A FrameLayout that inflates its own layout, then, in setData, loads a video's cover into an
 * ImageView through Glide and sizes an inner AspectRatioFrameLayout to that video's
 * width-to-height ratio. An item with no video leaves the view unchanged.
 */
package com.quasato.lorrenia.capturelib.ditto

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.bumptech.glide.p
import com.bumptech.glide.p0
import com.bumptech.glide.load.resource.bitmap.l_2
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext

/**
 * Ditto View，展示Ditto封面图以及比例对齐
 */
class DittoFakeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val ivCover by bindView<ImageView>(R.id.m0)
    private val lytInner by bindView<AspectRatioFrameLayout>(R.id.z1)


    init {
        // attachToRoot is true so the inflated views become children of this layout, where the
        // bindView lookups find them.
        LayoutInflater.from(context).inflate(R.layout.view_ditto_fake, this, true)
    }

    fun setData(d: DittoBean) {
        val media = d.video ?: return
        // 显示封面
        val requestManager = if (ivCover.context.isValidContext()) Glide.with(ivCover) else null
        requestManager?.load(media.coverUrl)?.p0(R.color.d)?.p(R.color.d)?.G0(l_2())?.into(ivCover)
        // 设置视频等比例
        val dittoWidth = media.width.toFloat()
        val dittoHeight = media.height.toFloat()
        // Float division: 1080×1920 gives 0.5625. Zero width gives 0, and 0/0 gives NaN, and both
        // fail the check, keeping the previous ratio.
        val ratio = dittoWidth / dittoHeight
        if (ratio > 0) {
            lytInner.setAspectRatio(ratio)
        }
    }
}
