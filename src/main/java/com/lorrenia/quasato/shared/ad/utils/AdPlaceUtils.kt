package com.lorrenia.quasato.shared.ad.utils

/** The app's ad places by name. */
object AdPlaceUtils {
    /** The interstitial shown when leaving or saving a recording. */
    @JvmStatic
    fun getRecordPlace(): String = "record"
}
