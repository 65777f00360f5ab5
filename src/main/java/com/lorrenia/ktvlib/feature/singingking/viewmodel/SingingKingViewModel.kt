package com.lorrenia.ktvlib.feature.singingking.viewmodel

import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager

/** A room's singing-king game, as the room's extras hold it. */
class SingingKingViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    /** Whether the room has a singing-king game open. */
    fun isSingingKingEnabled(): Boolean =
        KtvRoomManager.getRoomExtra(roomId).singingKingInfo?.gameStatus?.isOpen == true
}
