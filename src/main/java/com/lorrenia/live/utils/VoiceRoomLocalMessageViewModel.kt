package com.lorrenia.live.utils

/** Whether the gift discount offer is on screen (GiftDicountDialog sets it while it shows). */
object VoiceRoomLocalMessageViewModel {

    @Volatile
    var isGiftDiscountDialogShowing: Boolean = false
        private set

    @JvmStatic
    fun setGiftDiscountDialogShowing(showing: Boolean) {
        isGiftDiscountDialogShowing = showing
    }
}
