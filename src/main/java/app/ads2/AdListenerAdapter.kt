package app.ads2

/**
 * No-op implementation, so listeners override only the callbacks they need.
 */
open class AdListenerAdapter : AdListener {
    override fun onAdError(code: Int) {
    }

    override fun onAdLoaded(adLoader: AdLoader) {
    }

    override fun onAdTick(time: Int) {
    }

    override fun onAdShown(adLoader: AdLoader, isSuccess: Boolean) {
    }

    override fun onAdClosed() {
    }

    /** The ad was loaded but could not be shown. */
    open fun onAdShowFailed(errorCode: Int) {
    }

    override fun onAdOpened() {
    }
}
