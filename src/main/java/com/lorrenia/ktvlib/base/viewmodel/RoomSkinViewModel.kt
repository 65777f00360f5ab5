package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean

/**
 * A party room's skins (its room extras' `ktv_room_skins`): the mode pages apply them and show the background skin.
 * No file of the first commit holds it; written from the multi-seat page's calls (which also name it BgSkinViewModel).
 */
class RoomSkinViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val bgSkin = MutableLiveData<KtvRoomSkinsBean.KtvRoomBgSkin>()

    /** The room's background skin, each time a skin with a background is applied. */
    fun bgSkinData(): LiveData<KtvRoomSkinsBean.KtvRoomBgSkin> = bgSkin

    /** The room's skins came (with the room's extras, or [fromMessage] a room message): a background skin shows. */
    fun applyRoomSkins(skins: KtvRoomSkinsBean?, fromMessage: Boolean) {
        val bg = skins?.roomBgSkin ?: return
        if (!bg.roomBgUrl.isNullOrEmpty() || !bg.roomCover.isNullOrEmpty()) bgSkin.value = bg
    }
}
