package com.lorrenia.quasato.adinterface.nativead.bean

import adtype.NativeAdType

/**
 * One native ad to show: the network ([nativeAdType]) and its ad unit, the page (ad place) it
 * shows on, its position in a list ([showIndex]) and the ad config's scene.
 */
open class NativeAdBean @JvmOverloads constructor(
    var nativeAdType: NativeAdType,
    var adUnitId: String,
    var page: String? = null,
    var showIndex: Int = -1,
    var scene: String? = null,
) {
    /** The TopOn ad loaded for this slot, when one was. */
    var topOnAdEnity: com.anythink.nativead.api.NativeAd? = null
}
