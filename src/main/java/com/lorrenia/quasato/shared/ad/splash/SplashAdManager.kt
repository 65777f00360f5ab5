package com.lorrenia.quasato.shared.ad.splash

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import adsdk.SplashAdListeners

/**
 * Shows the splash ad in ATSplashAdActivity's container and tells the activity how it goes. The
 * ad network's SDK can't be had here, so the ad shown is a plain panel with a skip button: it is
 * started and shown at once, and closes when skipped.
 */
object SplashAdManager {

    private var adListener: SplashAdListeners.LoadListener? = null
    private var displayListener: SplashAdListeners.ShowListener? = null
    private var adShowing = false

    /** When the last splash ad was displayed, or 0 when none was. */
    var lastDisplayedAt = 0L
        private set

    fun setAdListener(listener: SplashAdListeners.LoadListener?) {
        adListener = listener
    }

    fun setDisplayListener(listener: SplashAdListeners.ShowListener?) {
        displayListener = listener
    }

    fun isAdShowing(): Boolean = adShowing

    /** Whether a splash ad can be shown now: the stand-in's panel is always ready unless one is showing. */
    fun tryShowAd(): Boolean = !adShowing

    /** Loads an ad ahead of its showing; the stand-in's panel needs no loading. */
    fun preloadAd() {}

    fun showAd(activity: Activity, container: FrameLayout) {
        if (adShowing) return
        adShowing = true
        val extra = emptyMap<String, Any>()
        container.removeAllViews()
        container.setBackgroundColor(Color.DKGRAY)
        container.addView(TextView(activity).apply {
            text = "Skip"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.BLACK)
            setPadding(32, 16, 32, 16)
            setOnClickListener { close() }
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        displayListener?.onAdStarted(extra)
        displayListener?.onAdShown(extra)
    }

    /** The ad's skip: it stops showing and the activity is told it closed. */
    fun close() {
        if (!adShowing) return
        adShowing = false
        displayListener?.onAdClosed(emptyMap())
    }

    fun onSplashDisplayed() {
        lastDisplayedAt = System.currentTimeMillis()
    }

    fun release() {
        adShowing = false
        adListener = null
        displayListener = null
    }
}
