/*
 * Renders a fan group tail light badge. It hides itself for a null item; otherwise it fills in the
 * title, loads the background image and icon through Glide, and routes a tap to the item's
 * deeplink.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.user.model.HonorTailLightItem
import router.DeepLinkRouter
import userbinding.TailLightBinding

class FanGroupTailLightView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = TailLightBinding.inflate(LayoutInflater.from(context), this, true)

    private fun openDeeplink(binding: TailLightBinding, tailLight: HonorTailLightItem) {
        DeepLinkRouter.route(binding.root.context, tailLight.deeplink)
    }

    fun bindTailLight(tailLight: HonorTailLightItem?) {
        if (tailLight == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            binding.tvTitle.text = tailLight.title?.orEmpty().orEmpty()
            val bgIconUrl = tailLight.bgIcon
            // With no bgIcon, no request is made and the title keeps whatever background it
            // already had.
            if (bgIconUrl != null) {
                // Images are only requested while the view's context is still usable
                val titleRequests = if (binding.tvTitle.context.isContextValid()) Glide.with(binding.tvTitle) else null
                // The background is decoded as a bitmap and passed to a NinePatchTransformation
                // target built on the title view, so the image is applied to that view rather than
                // loaded into an ImageView.
                titleRequests?.asBitmap()
                    ?.load(bgIconUrl)
                    ?.format(l5.b_2.PREFER_ARGB_8888)
                    ?.k()
                    ?.into(NinePatchTransformation(binding.tvTitle.context, binding.tvTitle))
            }

            tailLight.icon?.let {
                val iconRequests = if (binding.ivIcon.context.isContextValid()) Glide.with(binding.ivIcon) else null
                iconRequests?.load(it)?.into(binding.ivIcon)
            }

            // The debounced click captures this tailLight, so rebinding replaces the handler with
            // one for the new item.
            binding.root.setOnDebouncedClick {
                openDeeplink(binding, tailLight)
            }
        }
    }
}
