package d20

import com.lorrenia.live.model.GiftInfoModel

/** Told the gift picked in the live sticker's gift picker (`sticker.SelectGiftDialogFragment`). */
interface FamilyMomentPresenter {
    fun onGiftSelected(gift: GiftInfoModel)
}
