/*
 * A FrameLayout that inflates its own layout and stacks two images loaded by Glide: a family cover
 * with rounded corners and a decoration over it. setFamily loads both. Each URL loads on its own
 * into its own ImageTarget subclass, which sets the drawable and starts it when it is animated.
 */
package com.lorrenia.quasato.shared.view.family

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import animated.AnimatedDrawable
import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.bumptech.glide.p
import com.bumptech.glide.p0
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.shared.view.R
import imagetarget.ImageTarget
import com.lorrenia.quasato.shared.resource.R as ResourceR

/**
 * Family封面 ，带了修饰的那种
 */
class StableFamilyCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These ids must exist in view_stable_family_cover, which init inflates into this view.
     */
    private val imgFamilyCover: ImageView by bindView(R.id.o0)
    private val imgFamilyDecorate: ImageView by bindView(R.id.p0)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_stable_family_cover, this, true)
    }

    fun setFamily(familyCover: String?, familyDecorate: String?) {
        setFamilyCover(familyCover)
        setFamilyDecorate(familyDecorate)
    }

    fun setFamilyCover(familyCover: String?) {
        val ctx = context
        // When the context fails isValid, no request is made and the image keeps whatever it
        // showed before.
        val glide = if (ctx != null && ctx.isValid()) Glide.with(ctx) else null
        glide?.load(familyCover)
                ?.p(ResourceR.color.q1)
                ?.p0(ResourceR.color.q1)
                ?.G0(RoundedCorners(DensityUtils.dpToPx(8f))) //圆角
                ?.apply { into(CoverLoadTarget(imgFamilyCover)) }
    }

    fun setFamilyDecorate(familyDecorate: String?) {
        val ctx = context
        val glide = if (ctx != null && ctx.isValid()) Glide.with(ctx) else null
        glide?.load(familyDecorate)?.apply { into(DecorateLoadTarget(imgFamilyDecorate)) }
    }

    /**
     * Writes into imgFamilyCover, the same view it was built with. A null resource is ignored,
     * which keeps the previous image.
     */
    private inner class CoverLoadTarget(v: ImageView) : ImageTarget<Drawable>(v) {
        /**
         * A failed load only runs the base handling and adds no extra error image.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
        }

        override fun setResource(resource: Drawable?) {
            if (resource != null) {
                imgFamilyCover.setImageDrawable(resource)
                //如果动画图，则播放
                if (resource is AnimatedDrawable) {
                    resource.start()
                }
            }
        }
    }

    /**
     * Follows the cover target's pattern, but the request has no extra options, so nothing changes
     * until the load finishes.
     */
    private inner class DecorateLoadTarget(v: ImageView) : ImageTarget<Drawable>(v) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
        }

        override fun setResource(resource: Drawable?) {
            if (resource != null) {
                imgFamilyDecorate.setImageDrawable(resource)
                //如果动画图，则播放
                if (resource is AnimatedDrawable) {
                    resource.start()
                }
            }
        }
    }
}
