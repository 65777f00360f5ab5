package ads

import com.lorrenia.quasato.shared.ad.bean.AdType

/** The ad platforms the developer screen can pick from (AdType's names). */
object AdPlatformList {
    @JvmStatic
    fun getAll(): List<String> = listOf(AdType.GOOGLE, AdType.FACEBOOK, AdType.MOPUB, AdType.TOPON, AdType.APPLOVIN)
}
