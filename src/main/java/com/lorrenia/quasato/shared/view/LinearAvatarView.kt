/*
 * Shows a row of circular avatars loaded from URLs, each after the first overlapping its left
 * neighbour, with the list capped at maxAvatarCount. setAvatarUrls trims the list, then
 * adjustAvatarViews either creates bordered CircleImageViews for missing slots or hides surplus
 * children. The loop then loads each URL with Glide and makes its slot visible. This class never
 * removes children; it only hides them, so the child count only grows.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive

class LinearAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var addedCount = 0
    /**
     * The negative start margin pulls each later avatar 6dp over the previous one.
     */
    private val overlapMargin: Int = -DensityUtils.dpToPx(6.0f)

    private var maxAvatarCount: Int = 5

    private fun addAvatarView() {
        val imageView = CircleImageView(context)
        imageView.borderColor = ResourceUtils.getColor(android.R.color.white)
        imageView.borderWidth = DensityUtils.dpToPx(1f)
        val size = DensityUtils.dpToPx(30f)
        val layoutParams = LayoutParams(size, size).apply {
            gravity = Gravity.CENTER_VERTICAL
            // addedCount counts views created here, so only the first one keeps a zero margin; the
            // second and third each get -6dp.
            if (addedCount > 0) {
                marginStart = overlapMargin
            }
        }
        addView(imageView, layoutParams)
        addedCount++
    }

    private fun adjustAvatarViews(count: Int) {
        if (childCount < count) {
            val add = count - childCount
            repeat(add) {
                addAvatarView()
            }
        } else if (childCount > count) {
            // For the index equal to childCount, getChildAt returns null and the safe call skips
            // it.
            for (index in count..childCount) {
                getChildAt(index)?.let {
                    it.visibility = View.INVISIBLE
                }
            }
        }

    }

    fun setAvatarUrls(urls: List<String>) {
        // Copying first means subList is a view over this local list rather than over the caller's
        // list.
        val copy = ArrayList(urls)
        val list = if (copy.size > maxAvatarCount) copy.subList(0, maxAvatarCount) else copy
        adjustAvatarViews(list.size)
        list.forEachIndexed { index, src ->
            val child = getChildAt(index)
            (child as? ImageView)?.apply {
                // The view is made visible even when the load is skipped because the context is no
                // longer alive.
                if (this@LinearAvatarView.context.isAlive()) {
                    Glide.with(this@LinearAvatarView)
                        .load(src)
                        .into(this)
                }
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Applies only to the next setAvatarUrls call; existing children are left as they are.
     */
    fun setMaxAvatarCount(count: Int) {
        this.maxAvatarCount = count
    }

}
