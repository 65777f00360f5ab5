/*
 * Hosts the magic-stage screen: it swaps one child stage fragment into a container as room and
 * game status change, sends stage notifications on to the singer view model, and runs the seat,
 * chorus and invite dialogs. onViewCreated wires click handling, then the LiveData observers, then
 * the FinishPageEvent subscription from the song picker. The stored roomStatus and gameStatus are
 * read by currentStageFragment, and currentFragment records which child is visible so hide/show
 * transactions can be built. Seat decisions are read from seatManagerViewModel, and song and
 * singer changes go through singerViewModel and singViewModel.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.chorus.dialog.CommonCountDownDialog
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.magicstage.bean.BaseMagicStageNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageCurrentSongStatus
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingConfirmNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingJoinNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingLeaveNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStartNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStatus
import com.lorrenia.ktvlib.magicstage.dialog.ChorusSelectDialog
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageRoomInfoViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingerViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageViewModel
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.utils.NotifyUtils
import fz.EventBus
import events.FinishPageEvent
import config.AppConfig
import app.AppHolder
import o30.DialogUtils
import wm.ServiceLocator
import yl0.RxSchedulers
import databinding.MagicStageInteractBinding
import com.lorrenia.ktvlib.magicstage.event.ShowOffMicToastEvent

class MagicStageInteractFragment : PartyBaseFragment() {

    companion object {
    }

    /**
     * Set in onCreateView; every other access uses safe calls, so view work done outside the
     * view's lifetime is skipped.
     */
    private var binding: MagicStageInteractBinding? = null

    /**
     * Holds only the invite countdown dialog, so dismissCountdown can close it when a start or
     * confirm notification arrives; the chorus confirm dialog stays a local and is not affected.
     */
    private var countdownDialog: CommonCountDownDialog? = null
    /**
     * The child stage fragment last shown; it is compared with the fragment found by tag to skip
     * redundant transactions and is hidden before the next one is shown.
     */
    private var currentFragment: Fragment? = null
    private var chorusSelectDialog: ChorusSelectDialog? = null

    /**
     * singViewModel and magicStageViewModel are fetched from ServiceLocator when the fragment is
     * built; singerViewModel and seatManagerViewModel are fetched on first use.
     */
    private val singViewModel = ServiceLocator.get(MagicStageSingViewModel::class.java)

    private val singerViewModel by lazy { ServiceLocator.get(MagicStageSingerViewModel::class.java) }
    private val magicStageViewModel = ServiceLocator.get(
        MagicStageViewModel::class.java
    )
    /**
     * Seat queries and seat actions go through the SeatManagerViewModel type, resolved from the
     * room info view model's class key.
     */
    private val seatManagerViewModel: SeatManagerViewModel by lazy {
        ServiceLocator.get(MagicStageRoomInfoViewModel::class.java)
    }

    /**
     * Each stage child is created only when currentStageFragment first picks it; after it is
     * added, later switches find it again by tag.
     */
    private val standbyFragment by lazy {
        MagicStageStandbyFragment()
    }
    private val resultFragment by lazy {
        MagicStageResultFragment()
    }
    private val singFragment by lazy {
        MagicStageSingFragment()
    }
    private val readyingFragment by lazy {
        MagicStageReadyingFragment()
    }

    /**
     * -1 means no status seen yet; because the observer compares both values, the first real
     * status starts a transaction unless it is also -1.
     */
    private var roomStatus = -1
    private var gameStatus = -1

    /**
     * Kept in a field so onDestroyView can unregister it; null statuses are ignored.
     */
    private val statusObserver = Observer<MagicStageStatus> { status ->
        if (status != null) {
            updateSingStatus(status)
        }
    }

    /**
     * Registered with observeForever, so it runs regardless of lifecycle state until onDestroyView
     * removes it.
     */
    private val notifyObserver = Observer<BaseMagicStageNotify> { notify ->
        when (notify) {
            // 开始演唱
            is MagicStageSingStartNotify -> {
                // A start notification closes any pending invite countdown before the singer view
                // model is told which song and lead singer are live.
                dismissCountdown()
                singerViewModel.onSingStart(
                    notify.songId,
                    notify.leadUid,
                    notify.singId
                )
            }
            // 收到了点歌通知
            is MagicStageSingJoinNotify -> {
                // Comparing the notified user with the current user decides whether to update this
                // user's own song or just refresh the singer list.
                if (notify.userId == NotifyUtils.currentUserId()) {
                    // 我点歌了
                    singerViewModel.onSingJoin(notify.songId)
                } else {
                    // 其他人点歌
                    singerViewModel.onSingerChanged()
                }
            }
            // 收到了取消点歌通知
            is MagicStageSingLeaveNotify -> {
                if (notify.userId == NotifyUtils.currentUserId()) {
                    // 我取消点歌
                    singerViewModel.onSingLeave()
                } else {
                    // 其他人取消点歌
                    singerViewModel.onSingerChanged()
                }
            }
            is MagicStageSingConfirmNotify -> {
                // The countdown is dismissed for every confirm notification, but only the
                // addressed user gets a new invite.
                dismissCountdown()
                if (notify.userId == NotifyUtils.currentUserId()) {
                    // 通知我跟演 尝试弹出窗口
                    view?.postDelayed({
                        showInviteDialog(notify.singId, notify.songName)
                    }, 50)
                }
            }
        }
    }

    /**
     * Users not yet seated must have a free seat; all users are then blocked when the chorus limit
     * is reached. Example: unseated with no free seat gives a toast and false before the limit is
     * checked.
     */
    private fun checkCanChorus(): Boolean {
        if (!seatManagerViewModel.isJoinedSeat()) {
            if (!seatManagerViewModel.hasAvailableSeat()) {
                showShortRes(R.string.i)
                return false
            }
        }

        if (magicStageViewModel.isChorusLimitReached()) {
            showShortRes(R.string.l)
            return false
        }

        return true
    }

    /**
     * Seated and joined opens the singer dialog; seated but not joined leaves the seat; unseated
     * either toasts for no seat or, if the room mic is not on, enters singer mode and auto-joins.
     */
    private fun chorusAction() {
        if (seatManagerViewModel.isJoinedSeat()) {
            if (seatManagerViewModel.isJoin()) {
                singerViewModel.showSingerDialog()
            } else {
                seatManagerViewModel.leaveSeat()
            }
            singViewModel.track("chorus_room_sing_chrous")
        } else {
            if (!seatManagerViewModel.hasAvailableSeat()) {
                showShortRes(R.string.g)
            } else {
                // While the user is in the room with the mic on, a toast event is raised and no
                // seat is taken.
                if (getRoomManager().isInRoom() && getRoomManager().isMicOn()) {
                    ShowOffMicToastEvent.showToast(AppHolder, 720018)
                    return
                }
                // Singer mode is turned on before the join request is sent.
                singerViewModel.setSingerMode(true)
                seatManagerViewModel.autoJoinSeat()
            }
        }
    }

    /**
     * Keeps click handlers from opening a second dialog over one already showing.
     */
    private fun runIfNoDialog(action: () -> Unit) {
        if (AvatarUtils.isDialogShowing(context)) {
            return
        }
        action()
    }

    /**
     * Removes the sticky copy held by the bus so the same event is not delivered again to a later
     * sticky subscriber.
     */
    private fun removeFinishEvent() {
        EventBus.getDefault().removeStickyEvent(FinishPageEvent::class.java)
    }

    /**
     * Dismisses only if the dialog is attached, allowing state loss so dismissal after state save
     * does not throw; the field is always cleared so the next invite builds a new dialog.
     */
    private fun dismissCountdown() {
        countdownDialog?.apply {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }
        countdownDialog = null
    }

    // roomStatus 1 时按 gameStatus 选择舞台页面
    private fun currentStageFragment(): Fragment {
        // Example: roomStatus 1 with gameStatus 102 selects resultFragment; roomStatus 0 with any
        // gameStatus, or an unknown gameStatus, selects standbyFragment.
        return if (roomStatus == 1) {
            when (gameStatus) {
                101 -> singFragment
                102 -> resultFragment
                103 -> readyingFragment
                else -> standbyFragment
            }
        } else {
            standbyFragment
        }
    }

    // 订阅切高歌页事件
    private fun subscribeFinishEvent() {
        // Tied to the base fragment's disposables and observed on the main thread, because the
        // handler shows toasts and dialogs.
        addDisposable(
            EventBus.getDefault().toObservable(FinishPageEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // 收到切高歌页事件 -> 执行唱歌操作
                    trackFinishSource(it)
                    // The sticky event is removed before the checks below, so it is consumed even
                    // when a dialog is showing or the checks fail.
                    removeFinishEvent()
                    if (!isDialogShowing()) {
                        if (!checkCanChorus()) {
                            return@subscribe
                        }

                        // Events with no song end here silently.
                        val song = it?.media?.song ?: return@subscribe

                        // A joined singer sends the song to others; a seated but unjoined user
                        // picks it for themselves and leaves the seat; an unseated user with a
                        // free seat must confirm first.
                        if (seatManagerViewModel.isJoinedSeat()) {
                            if (seatManagerViewModel.isJoin()) {
                                // 我在演唱中 点歌给其他人
                                singerViewModel.sendSong(song)
                            } else {
                                // 我在匹配中 点歌给自己
                                singerViewModel.chooseSong(song)
                                seatManagerViewModel.leaveSeat()
                            }
                        } else {
                            if (!seatManagerViewModel.hasAvailableSeat()) {
                                showShortRes(R.string.i)
                            } else {
                                showChorusConfirm(song)
                            }
                        }
                    }
                }
        )
    }

    private fun updateSingStatus(status: MagicStageStatus) {
        // Only status 1/101 replays the current song, so entering the room during a song starts
        // the singer flow without waiting for a start notification.
        if (status.roomStatus == 1 && status.gameStatus == 101) {
            // 直接进房时判断是否演唱中
            (singViewModel.currentSongLiveData.value as MagicStageCurrentSongStatus?)?.let {
                singerViewModel.onSingStart(it.songId, it.leadUid, it.singId)
            }
        }
    }

    private fun showChorusSelect() {
        val context = context ?: return
        if (context.isAlive()) {
            // Built once and reused; position 0 opens the booth sheet and 1 opens the switch
            // confirmation.
            if (chorusSelectDialog == null) {
                chorusSelectDialog = ChorusSelectDialog(context) { position ->
                    when (position) {
                        0 -> showKaraokeBooth()
                        1 -> showConfirmSwitch()
                    }
                }
            }
            chorusSelectDialog?.show()
        }
    }

    // 展示唱歌二次确定
    private fun showChorusConfirm(song: SongBean) {
        activity ?: return
        // 从切高歌页选歌
        val localConfirmDialog = CommonCountDownDialog.newInstance(
            ResourceUtils.getString(R.string.j),
            5,
            1,
            {
                singViewModel.setFlag(
                    "chorus_room_micunder", true
                )
                if (getRoomManager().isInRoom() && getRoomManager().isMicOn()) {
                    ShowOffMicToastEvent.showToast(AppHolder, 720018)
                    return@newInstance
                }
                singerViewModel.chooseSong(song)
                seatManagerViewModel.autoJoinSeat()
            }, {
                singerViewModel.clearSinger()
                singViewModel.setFlag(
                    "chorus_room_micunder", false
                )
            })
        // The flag is marked only when the dialog is actually shown for a live context.
        if (ActivityUtils.isContextAlive(context)) {
            with(childFragmentManager) {
                localConfirmDialog.showDialog(this, "ConfirmToSeatDialog")
            }
            singViewModel.markFlag(
                "chorus_room_micunder"
            )
        }
    }

    /**
     * 切换
     */
    private fun showConfirmSwitch() {
        val context = context ?: return
        // The positive button runs chorusAction and then closes; the negative button only closes.
        // A null dialog means nothing is shown.
        val dialog = DialogUtils.showConfirm(
            context,
            null,
            ResourceUtils.getString(R.string.B4),
            ResourceUtils.getString(R.string.g7),
            { dialogInterface, _ ->
                chorusAction()
                dialogInterface.dismiss()
            },
            ResourceUtils.getString(com.lorrenia.quasato.general.R.string.x),
            { dialogInterface, _ ->
                dialogInterface.dismiss()
            },
            null
        )
        if (context.isAlive() && dialog != null) {
            dialog.show()
        }
    }

    // 显示演唱邀请弹窗
    private fun showInviteDialog(singId: Long, songName: String?) {
        // Stored in countdownDialog so a later start or confirm notification can close it; each
        // button reports the singId and tracks its own result value.
        countdownDialog = CommonCountDownDialog.newInstance(
                ResourceUtils.getString(R.string.k, songName),
                5,
                1,
                {
                    singViewModel.onInviteConfirm(singId)
                    singViewModel.track(
                        "chorus_room_invitesing",
                        mutableMapOf<String, Any>().apply { this["result"] = "confirm" })
                },
                {
                    singViewModel.onInviteCancel(singId)
                    singViewModel.track(
                        "chorus_room_invitesing",
                        mutableMapOf<String, Any>().apply { this["result"] = "cancel" })
                })
        if (ActivityUtils.isContextAlive(context)) {
            countdownDialog?.run {
                this.showDialog(this@MagicStageInteractFragment.childFragmentManager, "ConfirmToSingDialog")
            }
        }
        // Invite tracking runs even when the context is not alive and no dialog was shown.
        singViewModel.trackInvite("chorus_room_invitesing")
    }

    /**
     * 展示规则
     */
    private fun showRuleDialog() {
        activity ?: return
        // The rule dialog has a single positive button that only dismisses it.
        val builder = SMAlertDialog.Builder(activity as FragmentActivity)
        builder.setTitle(R.string.q)
        builder.setMessage(R.string.p)
        builder.setPositiveButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g))
        builder.setPositiveListener { dialog, _ ->
            dialog.dismiss()
        }
        builder.build()
            .show()
    }

    // 切高歌bottom sheet
    private fun showKaraokeBooth() {
        MagicStageKaraokeBoothFragment.show(
            childFragmentManager,
            3
        )
    }

    private fun isDialogShowing(): Boolean {
        return AvatarUtils.isDialogShowing(context)
    }

    fun setupClick() {
        // An unjoined user gets a toast and leaves the seat; a joined user gets the selection
        // dialog only when both the view-model switch and the room-extra flag are on, and
        // otherwise the booth sheet.
        binding?.queueView?.setOnClickListener {
            runIfNoDialog {
                if (!seatManagerViewModel.isJoin()) {
                    showShortRes(R.string.Q1)
                    seatManagerViewModel.leaveSeat()
                } else {
                    if (singViewModel.isChorusSwitchOn()) {
                        // A null room extra or a flag that is not true falls through to the booth
                        // sheet.
                        getRoomExtra()?.run {
                            if (magicStageChorusSwitch == true) {
                                // 展示切换弹窗
                                showChorusSelect()
                                return@runIfNoDialog
                            }
                        }
                    }
                    // 展示切高歌弹窗bottom sheet
                    showKaraokeBooth()
                }
            }
        }
    }

    fun observeViewModels() {
        singViewModel.roomStatusLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            // Example: moving from (1,101) to (1,102) picks resultFragment, whose canonical class
            // name serves as its tag.
            if (it.roomStatus != roomStatus || gameStatus != it.gameStatus) {
                roomStatus = it.roomStatus
                gameStatus = it.gameStatus
                var realFragment = currentStageFragment()
                val toBeShow = realFragment.javaClass.canonicalName
                val exist =
                    childFragmentManager.findFragmentByTag(toBeShow)
                // If the target is already the visible child, no transaction is built.
                if (currentFragment == exist && currentFragment != null) {
                    return@observe
                }
                // The old child is hidden, not removed, so its state survives and it can be shown
                // again by tag.
                val ft = childFragmentManager.beginTransaction()
                val safeCurrent = currentFragment
                if (safeCurrent != null) {
                    ft.hide(safeCurrent)
                }
                if (exist != null) {
                    ft.show(exist)
                    realFragment = exist
                } else {
                    ft.add(R.id.E3, realFragment, toBeShow)
                }
                currentFragment = realFragment
                // Either the transaction commits synchronously, or it is queued and may lose
                // state; which one runs depends on app config.
                if (AppConfig.DownloadConfig.shouldCommitNow()) {
                    ft.commitNow()
                } else {
                    ft.commitAllowingStateLoss()
                }
            }
        }
        singViewModel.gameStatusLiveData.observe(viewLifecycleOwner, statusObserver)
        // This observer is not bound to a lifecycle owner, so it depends on the removal in
        // onDestroyView.
        singViewModel.notifyLiveData.observeForever(notifyObserver)
        singerViewModel.songSelectLiveData.observe(viewLifecycleOwner) {
            // 选中一首歌曲到队列
            if (seatManagerViewModel.isJoinedSeat()) {
                singViewModel.pushSong(it)
            }
        }
        singerViewModel.downloadStateLiveData.observe(viewLifecycleOwner) {
            binding?.queueView?.setDownloadState(it)
        }
        singerViewModel.queueVisibleLiveData.observe(viewLifecycleOwner) {
            binding?.queueView?.run {
                visibility = if (it && it && singViewModel.canShowQueue()) View.GONE else View.VISIBLE
            }
        }
        magicStageViewModel.songCountLiveData.observe(viewLifecycleOwner) {
            it?.run {
                binding?.queueView?.setQueueCount(this)
            }
        }
        seatManagerViewModel.joinedState.observe(viewLifecycleOwner) {
            // 非演唱状态 清空singer缓存
            if (!it) {
                singerViewModel.clearSinger()
                singerViewModel.setSingerMode(false)
            }
        }
        seatManagerViewModel.multiChatActive.observe(viewLifecycleOwner) {
            // Each time multi-chat turns active, the singer state is reset.
            if (it) {
                singerViewModel.resetSinger()
            }
        }
    }

    private fun trackFinishSource(it: FinishPageEvent?) {
        it ?: return
        // Songs picked from the queue chorus list are tracked separately from other sources.
        if (it.sourceInfo.source == "SOURCE_QUEUE_CHORUS_SONG_LIST") {
            singViewModel.track(
                "chorus_room_choose_choosesong"
            )
        } else {
            singViewModel.track(
                "chorus_room_sing_choosesong"
            )
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Messages are ignored until the view is ready; only what value 860002 is handled here.
        if (!isViewReady()) {
            return
        }
        if (msg.what == 860002) {
            showRuleDialog()
            singViewModel.track("chorus_room_choose_rule")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Removes any sticky FinishPageEvent still held by the bus when the fragment is attached
        // to its activity.
        removeFinishEvent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MagicStageInteractBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Both stored observers are removed here; notifyObserver needs this because it was
        // registered with observeForever.
        singViewModel.gameStatusLiveData.removeObserver(statusObserver)
        singViewModel.notifyLiveData.removeObserver(notifyObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set first, then observers, then the finish-event subscription, which reads
        // seat state from the view models.
        setupClick()
        observeViewModels()
        subscribeFinishEvent()
    }
}
