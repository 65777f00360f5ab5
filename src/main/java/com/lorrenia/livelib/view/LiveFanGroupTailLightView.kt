/*
 * Shows the fan-group tail light using the current room config. bindTailLight hides the view when
 * no tail info or background image exists. Otherwise it sets the title, loads the background
 * through Glide as a nine-patch behind the title and the icon into its image view, attaches a
 * debounced click, and logs a show event. A click either posts the deeplink as an event or routes
 * it directly, then logs a click event with the same tail type.
 */
package com.lorrenia.livelib.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import bindings.LiveFanGroupTailLightBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.live.model.FanGroupTailLightInfo
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import eventbus.AppEventBus
import events.OpenDeeplinkEvent
import com.bumptech.glide.load.DecodeFormat
import room.RoomManager
import router.DeepLinkRouter

class LiveFanGroupTailLightView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Inflated and attached to this layout at construction, so every child view exists before any
     * bind.
     */
    private val binding = LiveFanGroupTailLightBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The deeplink is taken from the info captured when the click was attached, not re-read from
     * the room config.
     */
    private fun onTailClick(info: FanGroupTailLightInfo, binding: LiveFanGroupTailLightBinding) {
        // deeplinks carrying a heightPercent parameter are posted as an event instead of being routed
        if (!TextUtils.isEmpty(UrlParamUtils.getQueryParameter(info.deeplink, "heightPercent"))) {
            AppEventBus.getInstance().post(OpenDeeplinkEvent(info.deeplink, null))
        } else {
            DeepLinkRouter.route(binding.root.context, info.deeplink)
        }
        AnalyticsTracker2.track(
            "live_liveroom_chatbox_fanbasetail_click",
            AnalyticsTracker2.Params().put("tail_type", info.tailType ?: "")
        )
    }

    /**
     * Returns true only when the view was made visible; every other path sets GONE and returns
     * false.
     */
    fun bindTailLight(): Boolean {
        RoomManager.getRoomConfig().fanGroupTailLightInfo?.let {
            if (it.bgImage.isNullOrEmpty()) {
                visibility = View.GONE
                return false
            }
            visibility = View.VISIBLE
            binding.tvTitle.text = it.title ?: ""
            it.bgImage?.let { bgImage ->
                val requestManager: RequestManager? =
                    if (isContextAlive(binding.tvTitle.context)) Glide.with(binding.tvTitle) else null
                // Decoded as an ARGB_8888 bitmap with no Glide transform, so
                // NinePatchTransformation gets the raw image for the title. The load is skipped
                // when the title's context is no longer alive.
                requestManager?.asBitmap()?.load(bgImage)?.format(DecodeFormat.PREFER_ARGB_8888)?.dontTransform()
                    ?.into(NinePatchTransformation(binding.tvTitle.context, binding.tvTitle))
            }
            it.icon?.let { icon ->
                val requestManager: RequestManager? =
                    if (isContextAlive(binding.ivIcon.context)) Glide.with(binding.ivIcon) else null
                // The icon is skipped independently when its own view's context is not alive.
                requestManager?.load(icon)?.into(binding.ivIcon)
            }
            binding.root.setOnDebouncedClick {
                onTailClick(it, binding)
            }
            AnalyticsTracker2.track(
                "live_liveroom_chatbox_fanbasetail_show",
                AnalyticsTracker2.Params().put("tail_type", it.tailType ?: "")
            )
            return true
        }
        // Reached when the room config has no tail light info at all.
        visibility = View.GONE
        return false
    }
}
