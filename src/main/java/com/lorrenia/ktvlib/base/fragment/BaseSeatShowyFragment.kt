package com.lorrenia.ktvlib.base.fragment

import android.os.Message
import com.lorrenia.ktvlib.base.gift.SeatGiftController
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean
import com.lorrenia.quasato.online.danmaku.DanmakuLayout
import com.lorrenia.quasato.online.danmaku.maker.DanmakuMaker
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGift
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.utils.GiftSettings
import com.lorrenia.quasato.user.model.BaseUserModel
import gift.BaseGiftPresenter
import user.UserInfoCache

/**
 * The showy layer of the rooms with seats (multi-voice, game, grab-mic, magic stage, heartbeat
 * chorus): the room's gifts play over it, to a seated user as seat gifts, and go on to the seats
 * (message 700306); its gift panel sends to the showy user (a seat's user the room names, message
 * 810004); a tap on a gift's sender opens the user's card; when the room's state changes, the seat
 * page's invite to an empty seat runs. Each room's page turns parts of it on or off by its hooks.
 */
abstract class BaseSeatShowyFragment : BaseShowyFragment() {

    /** The gift panel and plays; made with the page's view. */
    var giftController: SeatGiftController? = null
        private set

    override fun createGiftPresenter(): BaseGiftPresenter? =
        SeatGiftController(requireActivity(), roomId, csmGiftRealtime, csmGiftPlayHuge) { showUserInfo(it) }
            .also { giftController = it }

    override fun getSceneId(): Long = SCENE_VOICE_ROOM

    override fun onRoomStateChanged() {
        onSeatPlayReset()
        if (!isRoomEmpty()) resetSeatViewModel()
    }

    override fun onUserInfoChanged(userInfo: UserInfo?) {
        handleSeatMessage(userInfo)
    }

    /** The room names its showy user (null: none). */
    open fun handleSeatMessage(userInfo: UserInfo?) {
        onShowyUserChanged(userInfo)
    }

    /** Gifts from the panel go to the showy user. */
    open fun onShowyUserChanged(info: UserInfo?) {
        giftController?.updateUser(info)
    }

    /** The room's state changed: the seat page may invite the user to an empty seat. */
    open fun resetSeatViewModel() {
        onEmptyRoomInvite()
    }

    open fun onEmptyRoomInvite() {}

    /** The room's state changed: the seats' plays start over. */
    open fun onSeatPlayReset() {}

    /** A gift's sender was tapped. */
    open fun showUserInfo(userInfo: UserInfo?) {
        onUserInfoClicked(userInfo)
    }

    open fun onUserInfoClicked(userInfo: UserInfo?) {
        giftController?.showUserCard(userInfo)
    }

    /** The room asks for the gift panel for a user (message 700307). */
    open fun onSendGiftClick(info: UserInfo?) {
        giftController?.showGiftPanel(info)
    }

    /** Effects (gifts, danmu) play over the room. */
    open fun isShowyEnabled(): Boolean = true

    open fun shouldShowDanmu(animBean: DanMuAnimBean): Boolean = true

    override fun canShowDanMu(animBean: DanMuAnimBean): Boolean = isShowyEnabled() && shouldShowDanmu(animBean)

    override fun onIncrSyncGift(gift: IncrSyncRoomGift) {
        if (isShowyEnabled()) onGiftPlayed(gift.playGift)
    }

    /** A room gift plays: at a seat when its receiver is seated; the seats hear of it. */
    open fun onGiftPlayed(it: GiftPlayModel) {
        if (isTargetOnSeat(it)) giftController?.playSeatGift(it, GiftSettings.currentConfig())
        else giftController?.playGift(it, GiftSettings.currentConfig())
        dispatchGiftPlay(it)
    }

    open fun isTargetOnSeat(giftPlayModel: GiftPlayModel?): Boolean =
        giftPlayModel != null && seatUserMap().containsKey(giftPlayModel.toUserId)

    fun dispatchGiftPlay(model: GiftPlayModel) = sendRoomMessage(700306, model)

    fun sendRoomMessage(what: Int, obj: Any?) = sendMessage(what, obj)

    /** How many seats the room's gifts and users are looked up on. */
    open fun getSeatLimit(): Int = SeatItem.SEAT_IDS.size

    /** The room's seats that have a user, up to the seat limit. */
    fun getSeatUsers(): List<SeatItem> =
        roomManager.getSeatList()?.take(getSeatLimit())?.filter { it.userId != 0L } ?: emptyList()

    fun seatUserMap(): Map<Long, SeatItem> = getSeatUsers().associateBy { it.userId }

    fun buildUserModel(uid: Long, name: String): BaseUserModel =
        UserInfoCache.getInstance().get(uid, name).transformToUserModel()

    fun getDanmakuLayout(): DanmakuLayout? = dmkDanmaku

    fun getAnnouncementMaker(): DanmakuMaker? = danmakuMaker

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) return
        if (msg.what == 700307) onSendGiftClick(msg.obj as? UserInfo)
    }

    companion object {
        /** The voice rooms' scene in the server's announcements (a guess: no file names the scenes). */
        const val SCENE_VOICE_ROOM = 2L
    }
}
