package pq0

import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean

/** Where a seat skin's pictures and speaking ripples are fetched from. */
object SkinHelper {
    @JvmStatic
    fun seatBgUrl(icon: SkinIcon, folder: String?): String = "${folder.orEmpty().trimEnd('/')}/${icon.fileName}"

    /** The skin's animated webp ripple, if it has one. */
    @JvmStatic
    fun seatRippleWebpUrl(skin: KtvRoomSkinsBean.KtvSeatSkin?): String? =
        skin?.seatRippleWebp?.takeIf { it.isNotBlank() }

    /** The skin's Lottie ripple as (url, cache key), if it has one. */
    @JvmStatic
    fun seatRippleLottieInfo(skin: KtvRoomSkinsBean.KtvSeatSkin?): Pair<String, String>? =
        skin?.seatRippleLottie?.takeIf { it.isNotBlank() }?.let { it to it }
}
