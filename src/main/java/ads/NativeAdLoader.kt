package ads

import com.lorrenia.quasato.nativead.bean.NativeAdBean

/**
 * Stand-in for the native ad loader of one ad place (a TrendFeedType key): the ad networks' SDKs
 * are not rebuilt, so no network fills a request and each load ends in onAdError.
 */
class NativeAdLoader(val placeKey: String) {

    interface Callback {
        fun onAdLoaded(detailAdBean: NativeAdBean?)
        fun onAdError(errCode: Int, adSdkType: NativeAdSdkType)
    }

    private var callback: Callback? = null

    fun loadAd(callback: Callback) {
        this.callback = callback
        callback.onAdError(ERROR_NO_FILL, NativeAdSdkType.TOPON)
    }

    /** Drops the callback; a later answer reaches nobody. */
    fun release() {
        callback = null
    }

    companion object {
        const val ERROR_NO_FILL = 3
    }
}
