/*
 * Sends gifts and gift boxes that a web page asks for inside a KTV room, and reports each outcome
 * back to that page's model. Both send methods pick a receiver the same way. For a positive target
 * id they look the user up in the user cache, and otherwise they fall back to the room creator.
 * They then build a GiftSender request with the room's ids and modes. Each request carries a
 * callback that posts the play model through AppHolder, passes the code, message and an id to
 * notifyResult, and hands its subscription to the view model's addDispose.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.fragment.app.FragmentActivity
import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.model.request.SendGiftBoxResponse
import com.lorrenia.live.model.response.SendGiftResponse
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.gift.GiftSendCallback
import com.lorrenia.quasato.online.gift.GiftSender
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.web.JsSendBoxModel
import com.lorrenia.quasato.shared.web.JsSendGiftModel
import com.lorrenia.quasato.user.model.UserModel
import usercache.UserInfoCache
import zl0.b_2

class KtvGiftViewModel : BaseRoomViewModel() {


    //发送礼物盒子
    fun sendGiftBox(jsSendGiftModel: JsSendBoxModel, roomInfo: RoomBean, activity: FragmentActivity?) {
        // With no data, nothing is sent and the page is never notified.
        val jsSendGiftData = jsSendGiftModel.getData() ?: return
        var userModel: UserModel
        var userInfo: UserInfo? = null
        // A target id of zero or below skips the lookup and goes straight to the creator fallback.
        if (jsSendGiftData.toUserId > 0) {
            userInfo = UserInfoCache.getInstance().getUserInfo(jsSendGiftData.toUserId, "")
        }

        // Covers both an unknown user and a non-positive id. For example, toUserId 0 makes the
        // receiver creatorId, with the creator's image and name.
        if (userInfo == null) {
            userModel = UserModel()
            userModel.userID = roomInfo.creatorId.toString()
            userModel.avatar = roomInfo.creatorProfileImage
            userModel.stageName = roomInfo.creatorName
        } else {
            userModel = UserInfo.parseFromUserInfo(userInfo)
        }
        // The receiver id is parsed back from userModel.userID, so on the fallback path it equals
        // the owner id set on the next line.
        GiftSender.Builder()
            .setGiftId(jsSendGiftData.boxId)
            .setReceiverId(userModel.userID.toLong())
            .setOwnerId(roomInfo.creatorId)
            .setEntryType(4)
            .setReceiver(userModel)
            .setRoomId(roomInfo.id.toString())
            .setRoomType(2)
            .setSource("ktv_send_box_h5")
            .setPage("ktv_chat")
            .setCount(1)
            .setTrackType(AvatarUtils.getTrackType())
            .setTrackId(AvatarUtils.getTrackId())
            .setRoomMode(roomInfo.roomMode)
            .setSubRoomMode(roomInfo.subRoomMode)
            .setCallback(SendGiftBoxCallback(activity, this, jsSendGiftModel)).sendBox()

    }

    //发送礼物
    fun sendGift(jsSendGiftModel: JsSendGiftModel, roomInfo: RoomBean, activity: FragmentActivity?) {
        val jsSendGiftData = jsSendGiftModel.getData() ?: return
        var userModel: UserModel
        var userInfo: UserInfo? = null
        if (jsSendGiftData.toUserId > 0) {
            // The cache is queried with findUserInfo here, while sendGiftBox uses getUserInfo with
            // an extra empty argument.
            userInfo = UserInfoCache.getInstance().findUserInfo(jsSendGiftData.toUserId)
        }

        if (userInfo == null) {
            userModel = UserModel()
            userModel.userID = roomInfo.creatorId.toString()
            userModel.avatar = roomInfo.creatorProfileImage
            userModel.stageName = roomInfo.creatorName
        } else {
            userModel = UserInfo.parseFromUserInfo(userInfo)
        }
        // Unlike the box request, this one takes its count and h5Game extra from the page data and
        // sets gift type 0.
        GiftSender.Builder()
            .setGiftId(jsSendGiftData.giftId)
            .setReceiverId(userModel.userID.toLong())
            .setOwnerId(roomInfo.creatorId)
            .setEntryType(4)
            .setReceiver(userModel)
            .setRoomId(roomInfo.id.toString())
            .setRoomType(2)
            .setSource("ktv_send_gift_h5")
            .setGiftType(0)
            .setPage("ktv_chat")
            .setGiftExtra(jsSendGiftData.h5Game)
            .setCount(jsSendGiftData.count)
            .setTrackType(AvatarUtils.getTrackType())
            .setTrackId(AvatarUtils.getTrackId())
            .setRoomMode(roomInfo.roomMode)
            .setSubRoomMode(roomInfo.subRoomMode)
            .setCallback(SendGiftCallback(activity, this, jsSendGiftModel)).sendGift()
    }


    private class SendGiftBoxCallback(activity: FragmentActivity?, val viewModel: KtvGiftViewModel, val jsSendModel: JsSendBoxModel) : GiftSendCallback(activity) {

        /**
         * A box play model is posted under two event codes, while a single gift posts only the
         * first.
         */
        override fun onPlayGift(model: GiftPlayModel) {
            AppHolder.post(700313, model)
            AppHolder.post(700414, model)
        }

        override fun onSendResult(code: Int, msg: String?, vararg data: Any?) {
            // The base handling runs before the page is told the result.
            super.onSendResult(code, msg, *data)
            // The third value is the box response's giftId when the first extra argument is a
            // SendGiftBoxResponse. Otherwise it is 0.
            jsSendModel.notifyResult(
                code,
                msg,
                (data.getOrNull(0) as? SendGiftBoxResponse)?.data?.giftId ?: 0
            )
        }

        /**
         * Ties the request's lifetime to the view model so that it is disposed with it.
         */
        override fun onDispose(disposable: b_2) {
            viewModel.addDispose(disposable)
        }
    }


    private class SendGiftCallback(activity: FragmentActivity?, val viewModel: KtvGiftViewModel, val jsSendModel: JsSendGiftModel) : GiftSendCallback(activity) {

        override fun onPlayGift(model: GiftPlayModel) {
            AppHolder.post(700313, model)
        }

        override fun onSendResult(code: Int, msg: String?, vararg data: Any?) {
            super.onSendResult(code, msg, *data)
            // Reports the transaction id when the first extra argument is a SendGiftResponse.
            // Otherwise it reports 0.
            jsSendModel.notifyResult(
                code,
                msg,
                (data.getOrNull(0) as? SendGiftResponse)?.transactionId ?: 0
            )
        }

        override fun onDispose(disposable: b_2) {
            viewModel.addDispose(disposable)
        }
    }
}
