package listener

import com.lorrenia.live.model.GiftInfoModel

/** What the gift grids report: besides a tapped gift, a newly selected gift and a gift to download. */
interface GiftListener : GiftActionListener {
    fun onGiftSelected(gift: GiftInfoModel, position: Int)

    fun onDownloadGift(gift: GiftInfoModel)
}
