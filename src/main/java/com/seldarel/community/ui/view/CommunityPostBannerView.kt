/*
 * Shows a banner image that Glide loads into the inflated banner view, and hides the whole view
 * when there is no URL.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import nk.CommunityPostBannerBinding

class CommunityPostBannerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    private val binding = CommunityPostBannerBinding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * A null or empty URL hides the view and skips logShow; otherwise the view is shown, logShow
     * runs once per call, and one drawable serves as both placeholder and error image.
     */
    fun loadBanner(bannerUrl: String?, logShow: (() -> Unit)? = null) {
        if (bannerUrl.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        logShow?.invoke()
        val glide = binding.banner.let {
            // Glide is started only while the hosting activity is alive; otherwise the view stays
            // visible but no load is made.
            if (isActivityAlive(it.context)) {
                Glide.with(it)
            } else null
        }
        glide?.load(bannerUrl)
            ?.error(R.drawable.c)
            ?.placeholder(R.drawable.c)
            ?.into(binding.banner)
    }
}
