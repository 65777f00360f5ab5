/*
 * Shows a splash ad full screen and finishes when the ad ends or cannot be shown. onCreate makes
 * the window edge to edge, registers a load listener with SplashAdManager, and then tries to show
 * the ad at once. If the ad loads later, the listener tries again and unregisters itself. Each
 * show attempt returns early while SplashAdManager.isAdShowing is true, so repeated attempts and
 * late callbacks leave a visible ad alone.
 */
package com.lorrenia.quasato.shared.ad.splash.activity

import adsdk.SplashAdListeners
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.lorrenia.quasato.ad.R
import com.lorrenia.quasato.shared.ad.splash.SplashAdManager
import com.lorrenia.quasato.shared.ad.splash.bean.SplashAdLoadError

/**
 *  开屏广告界面
 */
class ATSplashAdActivity : AppCompatActivity() {

    private var adContainer: FrameLayout? = null
    private var placeholderView: View? = null

    private fun setTranslucentStatus() {
        // Lets content draw under the status and navigation bars. The bar colours below are set to
        // 0, which is fully transparent, so the ad shows through them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.e(1)
        controller.d(true)
        controller.c(true)
        window.statusBarColor = 0
        // isNavigationBarContrastEnforced exists only from API 29. Older versions instead need the
        // translucent-navigation flag cleared and the bar-background flag set before
        // navigationBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.navigationBarColor = 0
            window.isNavigationBarContrastEnforced = false
        } else {
            window.navigationBarColor = 0
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatus()
        initSplash()
    }

    private fun initSplash() {
        // The listener is registered before the first show attempt, so a load that finishes after
        // that attempt still reaches showSplashAd.
        registerAdListener()
        showSplashAd()
    }

    private fun registerAdListener() {
        SplashAdManager.setAdListener(adListener)
    }

    private val adListener = object : SplashAdListeners.LoadListener {
        override fun onAdLoaded(isTimeout: Boolean, extra: Map<String, Any>) {
            showSplashAd()
            // Cleared after showing, so later load callbacks no longer act on this activity.
            SplashAdManager.setAdListener(null)
        }

        override fun onAdLoadFailed(error: SplashAdLoadError, extra: Map<String, Any>) {
            // A failure or dismissal closes the screen only when nothing is on display. An ad that
            // is already showing closes the screen through onAdClosed instead.
            if (SplashAdManager.isAdShowing()) {
                return
            }
            finish()
        }

        override fun onAdDismissed(extra: Map<String, Any>) {
            if (SplashAdManager.isAdShowing()) {
                return
            }
            finish()
        }
    }


    private fun showSplashAd() {
        if (SplashAdManager.isAdShowing()) {
            return
        }
        // Sets the layout again on every attempt that passes the guard, replacing the previous
        // content view.
        bindViews()
        val adContainer = adContainer
        if (adContainer == null) {
            finish()
            return

        } else {
            SplashAdManager.setDisplayListener(displayListener)
            SplashAdManager.showAd(this, adContainer)
        }


    }

    private fun bindViews() {
        setContentView(R.layout.a)
        adContainer = findViewById(R.id.d)
        placeholderView = findViewById(R.id.o)
    }

    private val displayListener = object : SplashAdListeners.ShowListener {
        override fun onAdStarted(extra: Map<String, Any>) {}

        override fun onAdShown(extra: Map<String, Any>) {
            placeholderView?.visibility = View.VISIBLE
            SplashAdManager.onSplashDisplayed()
        }

        override fun onAdClosed(extra: Map<String, Any>) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SplashAdManager.release()
    }
}
