/*
 * Shows an alchemy entrance icon loaded from the bound entrance's URL; a click opens the
 * entrance's deep link through DeepLinkRouter and records an analytics event.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.live.model.response.GiftBackpackResponse
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import imageloader.loadUrl
import router.DeepLinkRouter

class GiftAlchemyEntranceView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    private var entrance: GiftBackpackResponse.AlchemyEntrance? = null

    /**
     * Only makes the view visible when an icon is present; it never hides it.
     */
    fun showIfValid() {
        if (!entrance?.icon.isNullOrEmpty()) {
            visibility = View.VISIBLE
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun bindEntrance(
        alchemyEntrance: GiftBackpackResponse.AlchemyEntrance?,
        nowShow: Boolean
    ) {
        this.entrance = alchemyEntrance
        // A null entrance or empty icon hides the view and returns before the click listener is
        // set.
        if (alchemyEntrance == null || TextUtils.isEmpty(alchemyEntrance.icon)) {
            visibility = View.GONE
            return
        }
        entrance?.icon?.let {
            loadUrl(it)
            // nowShow picks the visibility right after loadUrl is called.
            visibility = if (nowShow) View.VISIBLE else View.GONE
        }
        setOnClickListener { onEntranceClick(this) }
    }

    private fun onEntranceClick(view: View) {
        // Reads entrance at click time, so a later bindEntrance changes the link that opens.
        DeepLinkRouter.open(view.context, entrance?.deeplink)
        AnalyticsTracker2.track("voice_voiceroom_alchemy_click")
    }
}
