package com.lorrenia.ktvlib.controller

import android.app.Activity
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.live.module.gift.view.GiftSelectorView
import com.lorrenia.live.module.gift.view.SendGiftUserInfoWrap
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.model.BaseUserModel
import gift.BaseGiftPresenter
import giftplay.GiftSender
import giftview.IGiftViewSendToUser

/**
 * The gift panel and gift plays of the heartbeat chorus's showy page (no file held it): the panel's gifts go to the
 * user picked ([selectUser]), else to the one the page names ([selectedUser]); the room's gifts play over the room,
 * a guest sender under the name [userInfoWrap] gives; a tap on a gift's sender goes to the page's listener.
 */
class ShowyPanelController(
    activity: Activity?,
    private val roomId: Long,
    realtimePlayView: GiftRealtimePlayView?,
    bigPlayView: GiftBigPlayView?,
    private val userInfoWrap: SendGiftUserInfoWrap,
    private val selectedUser: () -> UserInfo?
) : BaseGiftPresenter(activity), IGiftViewSendToUser, ShowyPanel {

    private var panelListener: ShowyPanel.Listener? = null
    private var picked: UserInfo? = null

    init {
        giftSender = GiftSender().setRealtimePlayView(realtimePlayView).setBigPlayView(bigPlayView)
        giftSender.setCallback(this)
    }

    fun setPanelListener(listener: ShowyPanel.Listener?) {
        panelListener = listener
    }

    /** The page's view for the panel: the panel opens as a dialog of its own here, so none is needed. */
    fun setContainerId(id: Int) {}

    override fun selectUser(user: UserInfo?) {
        picked = user
        getGiftSelectorView()?.setIGiftViewSendToUser(this)
    }

    private fun receiver(): BaseUserModel? = (picked ?: selectedUser())?.transformToUserModel()

    override fun sendOrPreview(model: GiftPlayModel, isPreview: Boolean) {
        model.fromUser?.let { if (userInfoWrap.isGuest(it)) it.stageName = userInfoWrap.getShowName(it) }
        super.sendOrPreview(model, isPreview)
    }

    override fun onSenderClick(info: GiftPlayModel?) {
        panelListener?.onUserClick(info?.fromUser?.let { UserInfo.parseFromUserModel(it) })
    }

    override val userModel: BaseUserModel?
        get() = receiver()

    override val listener: List<BaseUserModel?>?
        get() = null

    override fun getToUser(): BaseUserModel? = receiver()

    override fun getToUserId(): Long = receiver()?.userID?.toLongOrNull() ?: 0L

    override fun getSourceType(): Int = 4

    override fun getWorkId(): String = roomId.toString()

    override fun getLiveId(): Long = 0

    override fun getUserId(): Long = getToUserId()

    override fun getUserName(): String? = receiver()?.stageName

    override fun getRoomId(): Long = roomId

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
