/*
 * Specializes the room's showy layer (gifts, danmu and announcements) for a KTV room. It creates a
 * RoomBgType gift presenter, registers it with the AlbumImageLoadUtil service and keeps it to
 * refresh the gift receiver. The receiver follows the current singer: a solo singer becomes the
 * receiver, a chorus opens a picker dialog whose choice comes back through onUserChanged, and with
 * no one singing the room creator is used. While the JsonUtils overlay flag is true, announcements
 * and danmu are held back, and the overlay turning on stops the running danmu.
 */
package com.lorrenia.ktvlib.ktv.fragment

import android.os.Message
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.base.fragment.BaseShowyFragment
import com.lorrenia.ktvlib.controller.RoomBgType
import com.lorrenia.ktvlib.fragment.KTVGiftReceiverDialogFragment
import com.lorrenia.ktvlib.ktv.viewmodel.AlbumImageLoadUtil
import com.lorrenia.ktvlib.ktv.viewmodel.JsonUtils
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.BroadcastAnnouncementCommand
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import app.AppHolder
import gift.BaseGiftPresenter
import user.UserInfoCache
import wm.ServiceLocator

class KtvShowyFragment : BaseShowyFragment(), RoomBgType.PageEventListener,
    KTVGiftReceiverDialogFragment.GiftReceiverListener {

    private var presenter: RoomBgType? = null
    private var currentUser: UserInfo? = null

    private val pendantViewModel: JsonUtils by lazy {
        ServiceLocator.get(JsonUtils::class.java)
    }

    override fun getSceneId(): Long = SCENE_KTV_ROOM

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observeForever is not bound to the view lifecycle, which is why onDestroyView removes
        // this observer.
        pendantViewModel.getOverlayShown().observeForever(costVisibilityObserver)
        getPartyDataManager().getSingerLiveData().observe(viewLifecycleOwner) { onSingerChanged() }
    }

    override fun onRoomStateChanged() {
        clearGiftView()
    }

    override fun onBroadcastAnnouncement(command: BroadcastAnnouncementCommand) {
        // An announcement that arrives while the overlay is shown is dropped, not delayed.
        if (pendantViewModel.getOverlayShown().value == true) {
            return
        }
        super.onBroadcastAnnouncement(command)
    }

    private fun onSingerChanged() {
        refreshSingerInfo()
    }

    override fun canShowDanMu(danMuAnim: DanMuAnimBean): Boolean {
        if (pendantViewModel.getOverlayShown().value == true) return false
        return super.canShowDanMu(danMuAnim)
    }
    override fun onUserInfoChanged(userInfo: UserInfo?) {
        refreshSingerInfo()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            900403 ->
                (msg.obj as? RoomMessageCommand)?.let { handleRoomMessage(it) }
        }
    }

    private fun handleRoomMessage(command: RoomMessageCommand) {
        when (command.notifyType) {
            2, 3 -> {
                // For notify types 2 and 3, the panel is shown again only if it is already
                // visible.
                presenter?.takeIf {
                    it.isPanelVisible
                }?.showPanel()
            }
        }
    }

    private fun clearGiftView() {
        csmGiftPlayHuge?.clear()
    }

    override val currentUserInfo: UserInfo?
        get() {
            // A stored user (from a solo singer, the picker or the creator) wins. Otherwise a new
            // UserInfo is built on each read, from the current singer or else from the room
            // creator with the Founder role. Missing creator fields become 0L or "".
            currentUser?.let { return it }
            val singer = getPartyDataManager().getCurrentSinger()
            val singerInfo = singer?.userInfo
            return UserInfo().apply {
                if (singerInfo != null) {
                    this.uid = singerInfo.uid
                    this.nickName = singerInfo.nickName
                    this.profile_image = singerInfo.profile_image
                } else {
                    val room = roomManager.getRoomBean()
                    this.uid = room?.creatorId ?: 0L
                    this.nickName = room?.creatorName ?: ""
                    this.profile_image = room?.creatorProfileImage ?: ""
                    this.roles = arrayListOf(KTVMemberRole.Founder.id)
                }
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the observeForever in onViewCreated.
        pendantViewModel.getOverlayShown().removeObserver(costVisibilityObserver)
    }

    override fun createGiftPresenter(): BaseGiftPresenter {
        val giftPresenter = RoomBgType(activity, csmGiftRealtime, csmGiftPlayHuge).apply {
            setPageEventListener(this@KtvShowyFragment)
        }
        ServiceLocator.get(AlbumImageLoadUtil::class.java).setGiftPresenter(giftPresenter)
        presenter = giftPresenter
        return giftPresenter
    }

    override fun onUserChanged(uid: Long, name: String) {
        updateCurrentUser(uid, name)
        // The receiver picked from the dialog is stored first, then an open gift panel sends to
        // it.
        presenter?.refreshReceiver()
    }

    private val costVisibilityObserver = Observer<Boolean> {
        onCostVisibilityChanged(it)
    }

    private fun onCostVisibilityChanged(isShow: Boolean) {
        // Showing the overlay stops the danmu (the built showy layout has no cost view to hide).
        if (isShow) {
            csmDanmuView?.stop()
        }
    }

    private fun updateCurrentUser(uid: Long, name: String?) {
        // If the cache returns null, the previous currentUser is kept.
        UserInfoCache.getInstance().getUserInfo(uid, name)?.also { userInfo ->
            this.currentUser = userInfo
        }
    }

    private fun refreshSingerInfo() {
        val singer = getPartyDataManager().getCurrentSinger()

        // A singing singer sets the sing id. sing_way 0 makes the singer the receiver right away.
        // A chorus opens the picker, and the receiver changes later in onUserChanged. Any other
        // case keeps the current receiver.
        if (singer != null && Singer.isSingerSinging(singer)) {
            presenter?.setCurrentSingId(singer.singing_id)
            when {
                singer.sing_way == 0 -> {
                    updateCurrentUser(singer.uid, singer.userName)
                    presenter?.refreshReceiver()
                }
                singer.isChorus -> {
                    val dialogFragment = KTVGiftReceiverDialogFragment()
                    // A new picker dialog is created on each singer change during a chorus; its
                    // listener is set after the show call.
                    dialogFragment.showReceivers(childFragmentManager, "gift_receiver", singer)
                    dialogFragment.setReceiverListener(this)
                }
            }
        } else {
            // Sing id 0 clears the current song, and the room creator becomes the receiver.
            presenter?.setCurrentSingId(0L)
            updateCurrentUser(getRoom().creatorId, getRoom().creatorName)
            presenter?.refreshReceiver()
        }
    }

    private companion object {
        /** The KTV room's scene in the server's announcements (a guess: no file names the scenes). */
        const val SCENE_KTV_ROOM = 1L
    }
}
