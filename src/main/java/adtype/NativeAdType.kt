package adtype

import com.lorrenia.quasato.shared.ad.bean.AdType

/** The ad network an ad unit is served by; [adType] is the network's name in the ad config. */
enum class NativeAdType(val adType: String) {
    GOOGLE(AdType.GOOGLE),
    FACEBOOK(AdType.FACEBOOK),
    MOPUB(AdType.MOPUB),
    TOPON(AdType.TOPON),
}
