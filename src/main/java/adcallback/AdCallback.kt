package adcallback

/** What an ad tells its host: loaded, shown, clicked, closed or failed. */
interface AdCallback {
    fun onAdLoadFailed(code: String?, desc: String?, adUnitId: String?, scene: String?)

    /** The ad is on screen; [logRunner] logs its show. */
    fun onAdShown(adUnitId: String?, scene: String?, logRunner: Runnable)

    fun onAdImpression()

    fun onAdClosed()

    fun onAdError(code: String?, desc: String?)

    fun onAdClicked()

    fun onBannerLoaded()
}
