/*
 * Runs the bottom function menu of a multi-person voice room on top of BaseSeatMenuFragment: it
 * builds the drawer and panel controllers, routes room messages by their `what` code in
 * handleMessage, and runs drawer items by category in onDrawerItemClick. Scene state is paired:
 * onCreate enters the "multi_ktv" song scene and onDestroy exits it and releases the controllers.
 * The background-music limit is worked out on each room join, pushed into the drawer whenever
 * joinedState changes, and can be forced on or restored by messages 723013 and 723014. Emoji picks
 * from the seat decoration popup become throttled emoji messages, and sound-effect picks play
 * through BgmController.
 */
package com.lorrenia.ktvlib.fragment

import account.UserManager
import analytics.AnalyticsTracker
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ApiServiceHolder
import com.lorrenia.ktvlib.KtvNavigator
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatMenuFragment
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam
import com.lorrenia.ktvlib.controller.BgmController
import com.lorrenia.ktvlib.controller.DrawerController
import com.lorrenia.ktvlib.controller.PanelController
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.viewmodel.MultiWatchPlayerViewModel
import com.lorrenia.ktvlib.viewmodel.RoomLeoGameViewModel
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.subscribeSafely
import com.lorrenia.ktvlib.feature.turntable.bean.MessageTurntableStatus
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.manager.OnlineSongManager
import com.lorrenia.quasato.online.smgateway.bean.KtvRoomIntimacyStatusChangeNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightModeChangeNotify
import com.lorrenia.ktvlib.feature.teamfight.TeamFightConfigDialog
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.utils.NotifyUtils
import emoji.EmojiPopup as SeatDecorationMenu
import dialogs.DialogUtils
import effect.EffectManager
import app.ktv.event.RoomUserInfo
import app.AppHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import locator.ServiceLocator
import mic.MicStatusManager
import prefs.KtvPreferences as KtvPrefs
import rx.EventBus
import rx.RxSchedulers
import soundeffect.SoundEffectEntity
import soundeffect.SoundEffectMenu
import usercache.UserInfoCache
import voiceroom.IntimacyController
import seat.MicSeatController
import java.util.Random

/**
 * 多人语音聊天过程中下方的功能菜单栏
 */
class MultiVoiceMenuFragment : BaseSeatMenuFragment(), SeatDecorationMenu.OnEmojiSelectListener,
    SeatDecorationMenu.OnDismissListener {

    /**
     * The base menu fragment receives 3 as this menu's type.
     */
    override fun getMenuType(): Int = 3

    /**
     * Both seat accessors return the same lazily resolved MicSeatController, so the base class
     * reads seat and mic state from one object.
     */
    override fun getSeatManagerViewModel(): SeatManagerViewModel = stateViewModel

    override fun getMicSeatViewModel(): SeatManagerViewModel = stateViewModel

    /**
     * Created on first use and reused after that; onDestroy releases the decoration popup, but the
     * shown code never releases the sound-effect menu.
     */
    private var seatDecorationMenu: SeatDecorationMenu? = null
    private var soundEffectMenu: SoundEffectMenu? = null

    /** 上次发送表情的时间 */
    private var lastEmojiSendTime = 0L

    /** BGM限制是否有效 */
    private var bgmLimit = false

    /**
     * Set true while message 723013 forces the drawer's music limit on, and false again after
     * 723014.
     */
    private var overrideBgmLimit = false

    private var joinHandled = false

    /**
     * Each of these lazy properties is looked up in ServiceLocator on first access, so the locator
     * must hold the type before the fragment first touches it.
     */
    private val seatViewModel: MultiWatchPlayerViewModel by lazy {
        ServiceLocator.get(MultiWatchPlayerViewModel::class.java)
    }

    private val stateViewModel: MicSeatController by lazy {
        ServiceLocator.get(MicSeatController::class.java)
    }

    private val intimacyViewModel: IntimacyController by lazy {
        ServiceLocator.get(IntimacyController::class.java)
    }

    private val musicViewModel: RoomLeoGameViewModel by lazy {
        ServiceLocator.get(RoomLeoGameViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with exitScene in onDestroy; the two calls must stay balanced across the
        // fragment's lifetime.
        OnlineSongManager.enterScene("multi_ktv")
    }

    override fun onDestroy() {
        super.onDestroy()
        OnlineSongManager.exitScene()
        // The controllers are nullable, so these releases are skipped when the controller was
        // never created.
        panelController?.release()
        seatDecorationMenu?.release()
        drawerController?.close()
    }

    override fun subscribeEvents() {
        super.subscribeEvents()
        // Each RoomUserInfo event opens a user card on the main thread; events with no roomUser
        // are dropped, and a null userFlag counts as "in room".
        EventBus.getInstance().ofType(RoomUserInfo::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val model = it.roomUser ?: return@subscribe
            val param = UserInfoCardParam()
            param.setUserModel(model)
            param.page = getPageName()
            param.from = "other"
            param.notInRoom = it.userFlag ?: false
            UserInfoAdvanceFragment.show(childFragmentManager, param)
        }?.let { addDisposable(it) }
    }

    override fun createDrawerController(context: Context): DrawerController {
        // The music limit is on if either the room flag or the stored "ktv_bgm_limit" preference
        // is true; the preference defaults to false when it is absent.
        return DrawerController(context, roomId, 2, getRoom().subRoomMode, this)
            .apply { bgMusicLimit = getRoom().bgmLimit || KtvPrefs.getBoolean("ktv_bgm_limit", false) }
    }

    override fun createPanelController(context: Context): PanelController {
        return PanelController(context, roomId, 2, this)
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // The decoration button and the menu entry have opposite visibility: joinedState true
        // shows the button and hides the entry, and false or unset does the reverse.
        getSeatDecorationButton()?.apply {
            visibility = if (isBgmLimitEnabled()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setOnClickListener {
                showSeatDecorationMenu()
                logMenuClick("seat_decoration")
            }
        }
        setMenuEntryVisible(!isBgmLimitEnabled())
    }

    override fun initMenuViewModel() {
        super.initMenuViewModel()
        // Forwards each room mode change into the drawer's video mode flag.
        seatViewModel.getRoomModeState().observe(viewLifecycleOwner) { drawerController?.videoModeOpen = it }
        // On every joinedState change the button visibility is refreshed, and leaving (false)
        // stops music and effects; the drawer limit is then reset to the stored bgmLimit.
        stateViewModel.joinedState.observe(viewLifecycleOwner) {
            getSeatDecorationButton()?.visibility = if (isBgmLimitEnabled()) View.VISIBLE else View.GONE
            if (!it) {
                stopBgmAndEffects()
            }
            drawerController?.bgMusicLimit = bgmLimit
        }
    }

    override fun onJoinRoom(res: JoinRoomRes, flag: Boolean, fromInit: Boolean) {
        super.onJoinRoom(res, flag, fromInit)
        joinHandled = false
        // Recomputed on each join so a new room's flag or a changed preference takes effect.
        bgmLimit = getRoom().bgmLimit || KtvPrefs.getBoolean("ktv_bgm_limit", false)
    }

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        when (message.what) {
            700105 -> EffectManager.getInstance().stopAll()
            700232 -> {
                val notify = message.obj as? KtvRoomIntimacyStatusChangeNotify
                if (notify != null) {
                    // Only intimacyStatus 1 turns the drawer's relation option on; any other value
                    // turns it off.
                    drawerController?.isOpenRelation = notify.intimacyStatus == 1
                }
            }
            // While the room's team fight is open the drawer hides the seat application list (55).
            700248 -> (message.obj as? TeamFightModeChangeNotify)?.let { drawerController?.isOpenTeamFight = it.isTeamFightOpen() }
            // Forces the limit on whatever the room flag says; 723014 restores the value computed
            // at join time.
            723013 -> {
                overrideBgmLimit = true
                drawerController?.bgMusicLimit = true
            }
            723014 -> {
                overrideBgmLimit = false
                drawerController?.bgMusicLimit = bgmLimit
            }
            810027 -> {
                // PK entrance is shown unless a PK is already in status 2
                var pkEntranceEnabled = false
                val extra = roomData().getRoomExtra()
                // Every condition must hold for the entrance to show. For example, with the extra
                // present, showRoomPkEntrance true, PK enabled and pkStatus 1, the entrance is
                // visible; with pkStatus 2, or if any earlier check fails, it stays hidden.
                if (extra != null && extra.showRoomPkEntrance && roomData().isPkEnabled() && roomData().getPkStatus() != null) {
                    val status = roomData().getPkStatus()
                    if (!(status != null && status.pkStatus == 2)) {
                        pkEntranceEnabled = true
                    }
                }
                panelController?.setRoomPkEntranceVisible(pkEntranceEnabled)
            }
            900404 -> {
                // A wrong or missing payload becomes null here, and handleTurntableStatus returns
                // early.
                handleTurntableStatus(message.obj as? RoomMessageCommand)
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.W1, container, false)
    }

    override fun onDrawerItemClick(entity: DrawerInfoEntity) {
        super.onDrawerItemClick(entity)
        // Unknown categories do nothing here beyond what the base class already handled.
        when (entity.category) {
            0 -> {
                showSoundEffectMenu()
                logMenuClick("effect")
            }
            7 -> kickSelectedUsers()
            41 -> {
                // Category 41 case order: a playing turntable blocks with a toast. When Leo is
                // closed it needs to be enabled and the room level must be at least
                // getLeoTypeId(), so level 3 with type id 5 shows n3, and level 5 sends 870001.
                // When Leo is not closed it sends 870002.
                val status = roomManager.currentTurntableStatus()
                if (status != null && status.isPlaying) {
                    ToastUtils.showShortRes(R.string.W2)
                } else if (musicViewModel.isLeoClosed()) {
                    if (musicViewModel.isLeoEnabled()) {
                        if (getRoom().level < musicViewModel.getLeoTypeId()) {
                            ToastUtils.showShortRes(R.string.n3)
                            return
                        } else {
                            sendMessage(870001)
                        }
                    } else {
                        ToastUtils.showShortRes(R.string.Q2)
                    }
                } else {
                    sendMessage(870002)
                }
            }
            12 -> {
                // Blocked while Leo is open; otherwise the drawer winner flow runs.
                if (musicViewModel.isLeoOpen()) {
                    ToastUtils.showShortRes(R.string.W2)
                    return
                }
                reportDrawerWinner()
            }
            35 -> {
                // Flips the multi intimacy mode to the opposite of the room's current value, and
                // does nothing when the room extra is null.
                roomData().getRoomExtra()?.let {
                    intimacyViewModel.setIntimacyMode(!it.isMultiIntimacyMode)
                }
            }
            // The team fight's entry (DrawerInfoEntity.ITEM_TYPE_TEAM_FIGHT): its settings, where a fight starts.
            57 -> TeamFightConfigDialog.newInstance(getRoom().id).safeShow(childFragmentManager, "TeamFightConfigDialog")
            33 -> {
                // The mic status is disabled before the check. While a video is actively playing
                // with its controls hidden, the user must confirm first; otherwise 780001 is sent
                // at once.
                MicStatusManager.setEnabled(false)
                if (seatViewModel.isActivelyPlaying && !seatViewModel.isControlsVisible) {
                    showWatchVideoConflictDialog()
                } else {
                    sendMessage(780001)
                }
            }
        }
    }

    private fun handleTurntableStatus(message: RoomMessageCommand?) {
        message ?: return
        // A result is shown only for status 3 with a non-null winner; any other status or a
        // missing winner is ignored.
        if (message.turntableStatus?.status == 3) {
            if (message.turntableStatus?.winner != null) {
                getChatViewModel()?.showTurntableResult(MessageTurntableStatus(message.turntableStatus!!))
            }
        }
    }

    private fun reportDrawerWinner() {
        // The message goes out before logging, so a missing log record or a logging exception
        // cannot stop it; a null user id is logged as an empty string.
        sendMessage(770001, null)
        try {
            val logRecord = roomData().getLogExtras()?.logRecord
                ?: return
            AnalyticsTracker.get()
                .recordClick(
                    logRecord.getPage(), "drawer_winner", logRecord.getSource(),
                    mapOf("user_id" to (UserManager.userId ?: ""))
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Kick tracked users who no longer hold a seat
    private fun kickSelectedUsers() {
        // Nothing happens without a seat list. Each selected id is checked against every seat's
        // userId. With ids [5, 9] and a seat held by 5, only 9 is kicked. Null or 0 ids are
        // skipped.
        val list = roomData().getSeatList() ?: return
        val ids = BgmController.selectedUserIds()
        if (ids.isNotEmpty()) {
            ids.indices.forEach { i ->
                val found = list.any { ids[i] == it.userId }
                if (!found) {
                    val userId = ids[i] ?: 0L
                    if (userId != 0L) {
                        // Each kick is recorded locally, refreshes the chat's copy of the user
                        // when the cache has one, and calls the server off the main thread.
                        BgmController.addKickedUser(userId)
                        UserInfoCache.getInstance().getUserInfo(userId, "")?.let {
                            getChatViewModel()?.updateUserInfo(it)
                        }
                        getRoom().let {
                            ApiServiceHolder.apiService.kickFromStreamRoom(it.id, userId).subscribeOn(RxSchedulers.io())
                                .subscribeSafely()
                                .let { disposable -> addDisposable(disposable) }
                        }
                    }
                }
            }
        }
    }

    fun onSongShareClick() {
        // Visible video controls mean something is being watched, so sharing a song asks for
        // confirmation before opening song search.
        if (seatViewModel.isControlsVisible) {
            showShareSongConflictDialog()
        } else {
            KtvNavigator.openSongSearch(context)
        }
    }

    private fun showShareSongConflictDialog() {
        DialogUtils.createConfirmDialog(
            context,
            null,
            ResourceUtils.getString(R.string.y5),
            ResourceUtils.getString(com.lorrenia.quasato.general.R.string.D3),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Confirming sends 780005 before opening song search; cancelling does nothing.
                    sendMessage(780005)
                    KtvNavigator.openSongSearch(context)
                }
            },
            ResourceUtils.getString(com.lorrenia.quasato.general.R.string.b),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {

                }
            },
        )?.show()
        // The dialog's show event is logged as soon as it appears, whatever the user picks, and is
        // skipped when the room has no log record.
        val logRecord = roomData().getLogExtras()?.logRecord ?: return
        AnalyticsTracker.get().recordShow(
            logRecord.getPage(),
            "watch_video_conflict",
            logRecord.getSource(),
            mapOf("op_type" to "share_song")
        )
    }

    override fun onDismiss(dialog: DialogInterface?) {

    }

    private fun showWatchVideoConflictDialog() {
        DialogUtils.createConfirmDialog(
            context,
            null,
            ResourceUtils.getString(com.lorrenia.ktvlib.R.string.p5),
            ResourceUtils.getString(com.lorrenia.quasato.general.R.string.D3),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Confirming sends 780001 and issues the watch-video request; cancelling
                    // leaves the video as it is.
                    requestWatchVideo()
                }
            },
            ResourceUtils.getString(com.lorrenia.quasato.general.R.string.b),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {

                }

            },
        )?.show()
        val logRecord = roomData().getLogExtras()?.logRecord ?: return
        AnalyticsTracker.get().recordShow(
            logRecord.getPage(),
            "watch_video_conflict",
            logRecord.getSource(),
            mapOf("op_type" to "watch_video")
        )
    }

    private fun requestWatchVideo() {
        // The local message is sent first, then the server request runs on the io scheduler, and
        // its success and error are both ignored.
        sendMessage(780001)
        ApiServiceHolder.apiService.requestWatchVideo(roomManager.currentRoomId())
            .subscribeOn(RxSchedulers.io()).subscribe(
                {

                },
                {

                }
            ).let {
                addDisposable(it)
            }
    }

    private fun showSoundEffectMenu() {
        // Needs an attached activity. The menu is built once, but each call assigns a fresh
        // listener and the limit of 10 selections.
        activity?.let {
            if (soundEffectMenu == null) {
                soundEffectMenu = SoundEffectMenu(it)
            }
            soundEffectMenu?.apply {
                selectListener = SoundEffectSelectListener()
                setMaxSelectCount(10)
            }
        }
    }

    private fun stopBgmAndEffects() {
        // Runs only while something is playing: BgmController stops only when the source is BGM,
        // while online song playback is always stopped and released in that case.
        if (BgmController.playState() == BgmController.PlayState.PLAYING) {
            if (BgmController.source() == BgmController.Source.BGM) {
                BgmController.stopBgm()
            }
            OnlineSongManager.apply {
                stopPlayback()
                release()
            }
        }
    }

    private fun isBgmLimitEnabled(): Boolean {
        // Returns joinedState, treated as false before any value has been posted.
        return stateViewModel.joinedState.value ?: false
    }

    class SoundEffectSelectListener : SoundEffectMenu.SoundEffectSelectListener {
        override fun onSoundEffectSelected(effect: SoundEffectEntity) {
            // Effects with an empty or null sound path are ignored.
            if (!TextUtils.isEmpty(effect.soundPath)) {
                BgmController.playSoundEffect(effect.soundPath)
            }
        }

        override fun onSoundEffectStateChanged(pause: Boolean) {

        }
    }

    override fun onItemSelect(v: View?, item: EmojiInfoEntity?) {
        StringBuilder().append("onItemSelect emoji id = ").append(item?.emojiId)
        // An emoji is sent only if it has frames and the current user holds a seat; in every case
        // the popup is dismissed at the end.
        if (item != null && item.frame != null) {
            val seatItem = SeatUtils.findSeat(NotifyUtils.currentUserId())
            if (seatItem != null) {
                val frame = item.frame
                val beans = EmojiMessageBean()
                beans.seatId = seatItem.seatId
                beans.emojiId = item.emojiId
                // Seeded from the current time, so each pick draws a fresh frame.
                val random = Random(System.currentTimeMillis())
                // Type 1 emojis with more than one frame get a random frame value, so with frames
                // [4, 7] picIndex becomes 4 or 7; all others use index 0.
                if (frame != null && frame.size > 1 && item.type == 1) {
                    val position = random.nextInt(frame.size)
                    beans.picIndex = frame[position].toInt()
                } else {
                    beans.picIndex = 0
                }
                val current = System.currentTimeMillis()
                // Sends are at least 4000 ms apart. With the last send at 10000, a pick at 12500
                // only shows a toast and keeps the old time; a pick at 14000 sends and records
                // 14000.
                if (current - lastEmojiSendTime < 4000) {
                    ToastUtils.showShortRes(R.string.P7)
                } else {
                    AppHolder.sendEmojiMessage(beans)
                    lastEmojiSendTime = current
                }
            }
        }
        seatDecorationMenu?.dismiss()
    }

    private fun showSeatDecorationMenu() {
        activity?.let {
            if (seatDecorationMenu == null) {
                seatDecorationMenu = SeatDecorationMenu(it)
            }
            // The fragment passes itself as both the selection and dismiss listener, with 10 as
            // the popup's first argument.
            seatDecorationMenu?.show(10, this, this)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = MultiVoiceMenuFragment()
    }
}
