package gift

import com.lorrenia.live.model.GiftInfoModel
import repository.GiftRepository

/** The gifts an announced comment costs, as the live input's tip names them: the first two of the loaded gifts. */
object GiftInfoManager {
    @JvmStatic
    fun first(): GiftInfoModel? = GiftRepository.gifts.getOrNull(0)

    @JvmStatic
    fun second(): GiftInfoModel? = GiftRepository.gifts.getOrNull(1)
}
