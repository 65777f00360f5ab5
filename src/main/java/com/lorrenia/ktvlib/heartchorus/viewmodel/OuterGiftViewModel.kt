package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.fragment.app.FragmentActivity
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.quasato.ktv.bean.OuterGiftBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.gift.GiftSendCallback
import com.lorrenia.quasato.online.gift.GiftSender
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager

/**
 * The heartbeat chorus menu's quick gifts: a tap sends one of the gift to the partner (the other player's seat).
 * No file of the first commit holds it; written from the menu page's call, sent as the KTV room's gifts are.
 */
class OuterGiftViewModel : BaseRoomViewModel() {
    fun sendGift(activity: FragmentActivity?, room: RoomBean, bean: OuterGiftBean) {
        val partner = KtvRoomManager.getViewModel(room.id, HeartbeatChorusSeatViewModel::class.java).seatListFlow().value
            ?.mapNotNull { it.userInfo }?.firstOrNull { it.uid.toString() != UserManager.getCurrentUserId() } ?: return
        GiftSender.Builder()
            .setGiftId(bean.giftId)
            .setReceiverId(partner.uid)
            .setOwnerId(room.creatorId)
            .setEntryType(4)
            .setReceiver(UserInfo.parseFromUserInfo(partner))
            .setRoomId(room.id.toString())
            .setRoomType(2)
            .setSource("heartbeat_chorus_quick_gift")
            .setGiftType(0)
            .setPage("ktv_chat")
            .setCount(1)
            .setTrackType(AvatarUtils.getTrackType())
            .setTrackId(AvatarUtils.getTrackId())
            .setRoomMode(room.roomMode)
            .setSubRoomMode(room.subRoomMode)
            .setCallback(GiftSendCallback(activity)).sendGift()
    }
}
