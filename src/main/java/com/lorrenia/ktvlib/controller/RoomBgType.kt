package com.lorrenia.ktvlib.controller

import android.app.Activity
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.live.module.gift.view.GiftSelectorView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.model.BaseUserModel
import gift.BaseGiftPresenter
import giftplay.GiftSender
import giftview.IGiftViewSendToUser

/**
 * The gift panel and gift plays of a KTV room's showy page (the file's name for it: no file held it): the panel's gifts
 * go to the user the page names ([PageEventListener.currentUserInfo]: the singer, or the room's owner while no one
 * sings), with the song being sung; the room's gifts play over the room.
 */
class RoomBgType(
    activity: Activity?,
    realtimePlayView: GiftRealtimePlayView?,
    bigPlayView: GiftBigPlayView?
) : BaseGiftPresenter(activity), IGiftViewSendToUser {

    /** The page that names the panel's receiver. */
    interface PageEventListener {
        val currentUserInfo: UserInfo?
    }

    private var pageListener: PageEventListener? = null
    private var currentSingId = 0L

    init {
        giftSender = GiftSender().setRealtimePlayView(realtimePlayView).setBigPlayView(bigPlayView)
        giftSender.setCallback(this)
    }

    fun setPageEventListener(listener: PageEventListener?) {
        pageListener = listener
    }

    /** The song being sung (0: none); gifts sent while it is sung name it. */
    fun setCurrentSingId(singingId: Long) {
        currentSingId = singingId
    }

    /** The page's receiver changed: an open panel sends to the new one. */
    fun refreshReceiver() {
        getGiftSelectorView()?.setIGiftViewSendToUser(this)
    }

    private fun receiver(): BaseUserModel? = pageListener?.currentUserInfo?.transformToUserModel()

    override fun isSinging(): Boolean = currentSingId != 0L

    override fun getSingingId(): Long = currentSingId

    override val userModel: BaseUserModel?
        get() = receiver()

    override val listener: List<BaseUserModel?>?
        get() = null

    override fun getToUser(): BaseUserModel? = receiver()

    override fun getToUserId(): Long = pageListener?.currentUserInfo?.uid ?: 0L

    override fun getSourceType(): Int = 4

    override fun getWorkId(): String = getRoomId().toString()

    override fun getLiveId(): Long = 0

    override fun getUserId(): Long = getToUserId()

    override fun getUserName(): String? = pageListener?.currentUserInfo?.nickName

    override fun getRoomId(): Long = app.AppHolder.currentRoomId

    override fun getSongId(): String? = null

    override fun getUserType(): Int = 0

    override fun getExtraData(): Void? = null

    override fun getExtraInfo(): String? = ""

    override fun onDismiss() {}

    override fun onGiftSelectorViewCreated(gsv: GiftSelectorView?) {
        super.onGiftSelectorViewCreated(gsv)
        gsv?.setIGiftViewSendToUser(this)
    }

    override fun onLuckyBoxSent(giftPlayModel: GiftPlayModel?) {
        sendGiftModel(giftPlayModel)
    }

    override fun onGiftSendResult(gift: GiftInfoModel?, actualCount: Int, i: Int, message: String?) {}
}
