package jx0

/** What a rewarded ad tells the row that asked for it (the visitor rows name it also SvgaCallback). */
interface BucketViewModel {
    fun onMessage(message: String)
    fun onAdLoaded(advProvider: VipInfo, platformCode: Int?, transId: String?, transType: String?)
    fun onAdError(errorCode: Int)
    fun onAdShow(advProvider: VipInfo, autoPlay: Boolean)
    fun onAdClosed()
    fun onAdFailedToLoad(errorCode: Int)
    fun onAdFailedToLoad(errorCode: Int, errorMessage: String)
    fun onAdOpened()
}

typealias SvgaCallback = BucketViewModel
