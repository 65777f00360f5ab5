package adsdk

import com.lorrenia.quasato.shared.ad.splash.bean.SplashAdLoadError

/** The callbacks of a splash ad: how its load ends, and how its showing goes. */
interface SplashAdListeners {

    interface LoadListener {
        fun onAdLoaded(isTimeout: Boolean, extra: Map<String, Any>)
        fun onAdLoadFailed(error: SplashAdLoadError, extra: Map<String, Any>)
        fun onAdDismissed(extra: Map<String, Any>)
    }

    interface ShowListener {
        fun onAdStarted(extra: Map<String, Any>)
        fun onAdShown(extra: Map<String, Any>)
        fun onAdClosed(extra: Map<String, Any>)
    }
}
