/*
 * Adds gift playback, danmu filtering and turntable announcements on top of BaseSeatShowyFragment,
 * with a MultiWatchPlayerViewModel and a MicSeatController each fetched lazily from
 * ServiceLocator. handleMessage splits a room gift sync into two separate room messages and turns
 * a turntable command into an announcement on the danmaku layout. onGiftPlayed rebuilds the
 * recipient model, chooses a playback path by whether any seat users exist and whether the gift
 * came from a lucky box, and skips playback while muted. The mute flag of the view model also
 * filters one danmu type.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Message
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatShowyFragment
import com.lorrenia.ktvlib.viewmodel.MultiWatchPlayerViewModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BroadcastAnnouncementContent
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGift
import com.lorrenia.quasato.online.utils.GiftSettings
import seat.MicSeatController
import service.ServiceLocator

open class MultiVoiceShowyFragment : BaseSeatShowyFragment() {

    /**
     * Both lazies resolve through ServiceLocator on first use.
     */
    private val showyViewModelLazy = lazy(ShowyViewModelFactory)
    private val seatControllerLazy = lazy(ShowySeatControllerFactory)

    private fun getSeatController() = seatControllerLazy.value
    private fun getShowyViewModel(): MultiWatchPlayerViewModel = showyViewModelLazy.value

    private fun showTurntableResult(command: RoomMessageCommand) {
        // Leaves early if there is no turntable status or no winner. The announcement is shown
        // only when needAnnouncement is set, status equals 3, prize is above zero, and a danmaku
        // layout exists.
        val turntableStatus = command.turntableStatus ?: return
        val winner = turntableStatus.winner ?: return
        if (turntableStatus.needAnnouncement && turntableStatus.status == 3 && turntableStatus.prize > 0) {
            val danmakuLayout = getDanmakuLayout() ?: return
            val announcementContent = BroadcastAnnouncementContent()
            // The map has only an "en" entry. The text is built from the winner's nickname, the
            // prize as a string, and an icon reference, which like the head and background images
            // is "res/" followed by the drawable's integer id.
            announcementContent.textMap = mapOf(
                "en" to ResourceUtils.getString(
                    R.string.turntable_win_announcement, winner.nickName, turntableStatus.prize.toString(),
                    "res/${R.drawable.turntable_announcement_icon}"
                )
            )
            announcementContent.headImg = "res/${R.drawable.turntable_announcement_head}"
            announcementContent.backgroundImg = "res/${R.drawable.turntable_announcement_bg}"
            getAnnouncementMaker()?.show(danmakuLayout, announcementContent)
        }
    }

    private fun stopGiftEffects() {
        giftController?.showPanel()
    }

    override fun onSeatPlayReset() {
        getSeatController().resetSeatPlay()
    }

    override fun onUserInfoClicked(userInfo: UserInfo?) {
        giftController?.showUserCard(userInfo)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) return
        when (msg.what) {
            // forward the gift parts of a room gift sync
            700203 -> {
                (msg.obj as? IncrSyncRoomGift)?.let {
                    sendRoomMessage(700306, it.playGift)
                    sendRoomMessage(700309, it.batchStarlight)
                }
            }
            700307 -> {
                giftController?.showPanel()
            }
            700308 -> {
                stopGiftEffects()
            }
            900404 -> {
                (msg.obj as? RoomMessageCommand)?.let {
                    showTurntableResult(it)
                }
            }
        }
    }

    override fun shouldShowDanmu(animBean: DanMuAnimBean): Boolean {
        // Only danmu of type 3 depend on mute, so a type 3 while muted returns false; every other
        // type always shows.
        if (animBean.getDanMuType() != 3) return true
        return !getShowyViewModel().isMuted
    }

    override fun onGiftPlayed(it: GiftPlayModel) {
        // Rebuilds the recipient from toUserId, using an empty stage name when toUser or its
        // stageName is null.
        val uId = it.toUserId
        val stageNAme = it.toUser?.stageName ?: ""
        it.toUser = buildUserModel(uId, stageNAme)
        // With seat users, a lucky-box gift plays through playLuckyBoxGift and any other through
        // playSeatGift; with none, playGift is used. While muted nothing plays, but
        // dispatchGiftPlay still runs in every case.
        if (getSeatUsers().isNotEmpty()) {
            if (!getShowyViewModel().isMuted) {
                if (it.isFromLuckyBox()) {
                    giftController?.playLuckyBoxGift(it)
                } else {
                    giftController?.playSeatGift(
                        it,
                        GiftSettings.currentConfig()
                    )
                }
            }
        } else {
            if (!getShowyViewModel().isMuted) {
                giftController?.playGift(it, GiftSettings.currentConfig())
            }
        }
        dispatchGiftPlay(it)
    }

    companion object {
        fun getInstance(): MultiVoiceShowyFragment = MultiVoiceShowyFragment()
    }


    private object ShowyViewModelFactory : () -> MultiWatchPlayerViewModel {
        override fun invoke(): MultiWatchPlayerViewModel =
            ServiceLocator.get(MultiWatchPlayerViewModel::class.java)
    }

    /**
     * Looks up the controller through ServiceLocator, so it is the same type the seat fragment
     * fetches.
     */
    private object ShowySeatControllerFactory : () -> MicSeatController {
        override fun invoke(): MicSeatController =
            ServiceLocator.get(MicSeatController::class.java)
    }
}
