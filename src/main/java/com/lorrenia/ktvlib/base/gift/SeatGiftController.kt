package com.lorrenia.ktvlib.base.gift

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
 * The gift panel and gift plays of a seat room's showy page: gifts go to the user picked (a seat's
 * user, else the room's owner), and the room's gifts play over the room. A tap on a gift's sender
 * goes to [onSenderTap].
 */
class SeatGiftController(
    activity: Activity,
    private val roomId: Long,
    realtimePlayView: GiftRealtimePlayView?,
    bigPlayView: GiftBigPlayView?,
    private val onSenderTap: (UserInfo?) -> Unit
) : BaseGiftPresenter(activity), IGiftViewSendToUser {

    private var receiver: BaseUserModel? = null

    init {
        giftSender = GiftSender().setRealtimePlayView(realtimePlayView).setBigPlayView(bigPlayView)
        giftSender.setCallback(this)
    }

    /** The user the panel's gifts go to. */
    fun updateUser(userInfo: UserInfo?) {
        receiver = userInfo?.transformToUserModel()
    }

    /** Opens the panel with gifts for this user. */
    fun showGiftPanel(userInfo: UserInfo?) {
        updateUser(userInfo)
        showPanel()
    }

    /** Opens the room's card of this user (the room's message 810015). */
    fun showUserCard(userInfo: UserInfo?) {
        userInfo ?: return
        app.AppHolder.post(810015, userInfo)
    }

    /** A room gift plays; its big animation only when [bigAnim] (the user's setting) allows. */
    fun playGift(model: GiftPlayModel, bigAnim: Boolean) = sendOrPreview(model, model.isBigGiftPlay && bigAnim)

    /** A gift to a seated user plays as the room's gifts do. */
    fun playSeatGift(model: GiftPlayModel, bigAnim: Boolean) = playGift(model, bigAnim)

    fun playLuckyBoxGift(model: GiftPlayModel) = sendModel(model)

    override fun onSenderClick(info: GiftPlayModel?) {
        onSenderTap(info?.fromUser?.let { UserInfo.parseFromUserModel(it) })
    }

    override val userModel: BaseUserModel?
        get() = receiver

    override val listener: List<BaseUserModel?>?
        get() = null

    override fun getToUser(): BaseUserModel? = receiver

    override fun getToUserId(): Long = receiver?.userID?.toLongOrNull() ?: 0L

    override fun getSourceType(): Int = 4

    override fun getWorkId(): String = roomId.toString()

    override fun getLiveId(): Long = 0

    override fun getUserId(): Long = getToUserId()

    override fun getUserName(): String? = receiver?.stageName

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
