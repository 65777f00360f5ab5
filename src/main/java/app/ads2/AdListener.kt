/*
 * Callbacks for ad events: errors, loading, ticks, showing, opening and closing.
 */
package app.ads2

interface AdListener {
    fun onAdError(code: Int)
    fun onAdLoaded(adLoader: AdLoader)
    fun onAdTick(time: Int)
    fun onAdShown(adLoader: AdLoader,isSuccess: Boolean)
    fun onAdClosed()
    fun onAdOpened()
}
