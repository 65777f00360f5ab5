/*
 * Groups the ad network names as string constants in a companion object.
 */
package com.lorrenia.quasato.shared.ad.bean

class AdType {
    companion object {
        const val GOOGLE = "google"

        const val FACEBOOK = "facebook"

        const val MOPUB = "mopub"

        const val TOPON = "topon"

        const val APPLOVIN = "applovin"
    }
}
