package com.anythink.banner.api

import android.content.Context
import android.widget.FrameLayout
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError

/**
 * Stand-in for the TopOn ad SDK's banner view (an ad service, not rebuilt): it keeps the placement, scenario and
 * extras it is given; this host loads no ads, so a load tells the listener that no banner came.
 */
class ATBannerView(context: Context) : FrameLayout(context) {
    var placementId: String? = null
        private set
    var scenario: String? = null
        private set
    private var extras: Map<String, Any>? = null
    private var listener: ATBannerListener? = null
    private var sourceListener: ATAdSourceStatusListener? = null

    fun setPlacementId(id: String?) {
        placementId = id
    }

    fun setScenario(scenario: String?) {
        this.scenario = scenario
    }

    fun setLocalExtra(extras: Map<String, Any>?) {
        this.extras = extras
    }

    fun setBannerAdListener(listener: ATBannerListener?) {
        this.listener = listener
    }

    fun setAdSourceStatusListener(listener: ATAdSourceStatusListener?) {
        sourceListener = listener
    }

    fun loadAd() {
        listener?.onBannerFailed(AdError("-1", "no ad network on this host"))
    }

    fun destroy() {
        listener = null
        sourceListener = null
        removeAllViews()
    }
}
