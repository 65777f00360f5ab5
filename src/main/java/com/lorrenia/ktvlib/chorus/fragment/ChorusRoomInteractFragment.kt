/*
 * Hosts the chorus room's interaction area: it swaps child fragments to match the room and game
 * status from ChorusRoomViewModel, and turns room notifications into calls on
 * ChorusSingStateViewModel. It also handles song-selection FinishPageEvents from RxBus, either
 * ordering the song or asking the user to take a seat first. roomStatus and gameStatus cache the
 * last status handled so repeated values are skipped. countDownDialog holds the sing-invite dialog
 * so that later start or confirm notifications can close it. The notification observer is
 * registered with observeForever, so it must be removed in onDestroyView.
 */
package com.lorrenia.ktvlib.chorus.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.AppHolder
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.bean.BaseChorusRoomNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusCurrentSongStatus
import com.lorrenia.ktvlib.chorus.bean.ChorusRoomStatus
import com.lorrenia.ktvlib.chorus.bean.ChorusSingConfirmNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingJoinNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingLeaveNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingStartNotify
import com.lorrenia.ktvlib.chorus.dialog.CommonCountDownDialog
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusGameViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusRoomViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSingStateViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSongQueueViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.utils.NotifyUtils
import config.AppConfig
import events.FinishPageEvent
import locator.ServiceLocator
import rxbus.RxBus

@Suppress("DuplicatedCode")
class ChorusRoomInteractFragment : PartyBaseFragment() {

    companion object {

    }

    /**
     * Holds only the sing-invite dialog built in showSingConfirmDialog; the seat dialog in
     * confirmSongToSeat is local and is not tracked here.
     */
    private var countDownDialog: CommonCountDownDialog? = null
    /**
     * The child fragment now shown in the container; it is hidden at the next state switch.
     */
    private var currentFragment: Fragment? = null

    private val chorusViewModel = ServiceLocator.get(ChorusRoomViewModel::class.java)

    private val songViewModel by lazy {
        ServiceLocator.get(ChorusSingStateViewModel::class.java)
    }


    private val micViewModel = ServiceLocator.get(ChorusSongQueueViewModel::class.java)

    private val partyViewModel: ChorusGameViewModel by lazy {
        ServiceLocator.get(ChorusGameViewModel::class.java)
    }

    /**
     * Both start at -1, so the first status with other values passes the duplicate check in
     * switchStateFragment.
     */
    private var roomStatus: Int = -1
    private var gameStatus: Int = -1

    private val standbyFragment by lazy {
        ChorusRoomStandbyFragment()
    }

    private val resultFragment by lazy {
        ChorusRoomResultFragment()
    }

    private val singFragment by lazy {
        ChorusRoomSingFragment()
    }

    private val readyingFragment by lazy {
        ChorusRoomReadyingFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chorus_room_interact, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Drops any sticky FinishPageEvent held by RxBus; onSongEvent removes it again after
        // handling each event.
        removeStickySongEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModels()
        subscribeSongEvents()
        initListeners()
    }

    override fun onDestroyView() {
        // notifyObserver was added with observeForever and is not bound to the view lifecycle, so
        // it has to be removed here or it keeps receiving notifications after the view is gone.
        chorusViewModel.getRoomStatus().removeObserver(roomStatusObserver)
        chorusViewModel.getRoomNotify().removeObserver(notifyObserver)
        super.onDestroyView()
    }

    private fun initViews() {

    }

    private fun initListeners() {

    }

    /**
     * A null status or the same (roomStatus, gameStatus) pair returns early. Otherwise the cache
     * is updated and the target child is looked up by class name: for example, (1, 101) gives
     * singFragment, which is shown if already added or added to R.id.E3 if not. The previous child
     * is hidden.
     */
    private fun switchStateFragment(t: ChorusRoomStatus?) {
        if (t == null) return
        if (t.roomStatus == roomStatus && gameStatus == t.gameStatus) return
        this@ChorusRoomInteractFragment.roomStatus = t.roomStatus
        this@ChorusRoomInteractFragment.gameStatus = t.gameStatus
        val state: Fragment = resolveStateFragment()
        val tag = state.javaClass.canonicalName
        val target = childFragmentManager.findFragmentByTag(tag)
        // If the resolved child is already the one on screen, no transaction is needed.
        if (currentFragment == target && currentFragment != null) return
        val beginTransaction = childFragmentManager.beginTransaction()
        currentFragment?.also { beginTransaction.hide(it) }
        if (target != null) {
            currentFragment = target
            beginTransaction.show(target)
        } else {
            currentFragment = state
            // The class-name tag lets findFragmentByTag reuse this instance on later switches
            // instead of adding a second copy.
            beginTransaction.add(R.id.E3, state, tag)
        }
        // The config decides whether the transaction runs synchronously or is queued while
        // tolerating state loss.
        if (AppConfig.DownloadConfig.shouldCommitNow()) {
            beginTransaction.commitNow()
        } else {
            beginTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * When roomStatus is 1: gameStatus 101 gives sing, 102 or 104 gives result, 103 gives
     * readying, and any other value gives standby. Any roomStatus other than 1 always gives
     * standby.
     */
    private fun resolveStateFragment(): Fragment {
        return if (roomStatus == 1) {
            when (gameStatus) {
                101 -> singFragment
                102, 104 -> resultFragment
                103 -> readyingFragment
                else ->
                    standbyFragment
            }
        } else
            standbyFragment
    }

    private fun observeViewModels() {
        // Two observers watch the same room status: this one switches the child fragment, while
        // roomStatusObserver restores the current song.
        chorusViewModel.getRoomStatus().observe(viewLifecycleOwner) {
            this.switchStateFragment(it)
        }
        chorusViewModel.getRoomStatus().observe(viewLifecycleOwner, roomStatusObserver)
        // observeForever delivers notifications whatever the lifecycle state is, until the removal
        // in onDestroyView.
        chorusViewModel.getRoomNotify().observeForever(notifyObserver)
        songViewModel.selectedSongLiveData().observe(viewLifecycleOwner) {
            onSongPicked(it)
        }
    }


    /**
     * Shows a toast and returns false when the user has no seat and none is free, or when the
     * queue's song limit is reached.
     */
    private fun canPick(): Boolean {
        if (!partyViewModel.isJoinedSeat() && !partyViewModel.hasAvailableSeat()) {
            showShortRes(R.string.i)
            return false
        }
        if (micViewModel.isSongLimitReached()) {
            showShortRes(R.string.l)
            return false
        }
        return true
    }

    private val roomStatusObserver = Observer<ChorusRoomStatus> {
        restoreCurrentSong(it)
    }

    /**
     * Applies only for status (1, 101). It reads the current song status and starts singing with
     * that song's id, lead uid and sing id; with no current song value nothing happens.
     */
    private fun restoreCurrentSong(t: ChorusRoomStatus?) {
        if (t?.roomStatus == 1
            && t.gameStatus == 101) {
            val song = chorusViewModel.getCurrentSongStatus().value as ChorusCurrentSongStatus?
            song?.also {
                songViewModel.startSing(it.songId, song.leadUid, song.singId)
            }
        }
    }

    private val notifyObserver = Observer<BaseChorusRoomNotify> {
        handleRoomNotify(it)
    }

    /**
     * Start dismisses the invite dialog and starts singing. Join and leave change the local sing
     * state only when they concern the current user; for anyone else the state is just refreshed.
     * Confirm always dismisses any open dialog but shows a new one only for the current user.
     * Other notification types are ignored.
     */
    private fun handleRoomNotify(it: BaseChorusRoomNotify?) {
        when (it) {
            is ChorusSingStartNotify -> {
                dismissCountDownDialog()
                songViewModel.startSing(it.songId, it.leadUid, it.singId)
            }
            is ChorusSingJoinNotify -> {
                if (it.userId == NotifyUtils.currentUserId()) {
                    songViewModel.joinSing(it.songId)
                } else songViewModel.refreshSingState()
            }
            is ChorusSingLeaveNotify -> {
                if (it.userId == NotifyUtils.currentUserId()) {
                    songViewModel.leaveSing()
                } else songViewModel.refreshSingState()
            }
            is ChorusSingConfirmNotify -> {
                dismissCountDownDialog()
                if (it.userId == NotifyUtils.currentUserId()) {
                    // Posted through the view, so nothing is scheduled when the view is already
                    // null.
                    view?.postDelayed({
                        onSingConfirmNotify(it)
                    }, 50)
                }
            }

        }
    }

    private fun onSingConfirmNotify(t: BaseChorusRoomNotify?) {
        if (t is ChorusSingConfirmNotify) {
            showSingConfirmDialog(t.singId, t.songName)
        }
    }


    /**
     * A picked song is passed on only while the user holds a seat.
     */
    private fun onSongPicked(t: SongBean) {
        if (partyViewModel.isJoinedSeat())
            chorusViewModel.belvoVel(t)
    }

    /**
     * 监听点歌页面的选歌事件。
     */
    private fun subscribeSongEvents() {
        // The subscription is added to compositeDisposable, so it is released together with that
        // container.
        compositeDisposable.add(RxBus.getInstance().toObservable(FinishPageEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                onSongEvent(it)
            })
    }

    private fun removeStickySongEvent() {
        RxBus.getInstance().removeSticky(FinishPageEvent::class.java)
    }

    /**
     * Logs the source and clears the sticky event first, even when offline. When online, it needs
     * canPick and a song. A seated user orders the song directly, or the denial is handled when
     * ordering is not allowed. An unseated user gets a toast if no seat is free, otherwise the
     * seat confirmation dialog.
     */
    private fun onSongEvent(t: FinishPageEvent?) {
        trackSongSource(t)
        removeStickySongEvent()
        if (isNetworkAvailable()) {
            if (!canPick()) return
            val song = t?.media?.song ?: return
            if (partyViewModel.isJoinedSeat()) {
                if (partyViewModel.canOrderSong()) {
                    songViewModel.orderSong(song)
                } else {
                    partyViewModel.onOrderSongDenied()
                }
            } else {
                if (!partyViewModel.hasAvailableSeat()) {
                    showShortRes(R.string.i)
                } else
                    confirmSongToSeat(song)
            }
        }
    }

    private fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkAvailable(context)
    }

    /**
     * On confirm it logs true, then either dispatches 720018 when the owner alone is on the mic,
     * or stores the song as pending and auto-joins a seat. On cancel it clears the pending song
     * and logs false. The dialog is shown and its show event logged only when the network is
     * available.
     */
    private fun confirmSongToSeat(t: SongBean) {
        activity ?: return
        val dialog = CommonCountDownDialog.newInstance(ResourceUtils.getString(R.string.j), 5, 1, {
            chorusViewModel.logDialogResult("chorus_room_micunder", true)
            when {
                partyViewModel.isOwnerSingleOnMic() ->
                    AppHolder.dispatch(720018)
                else -> {
                    songViewModel.setPendingSong(t)
                    partyViewModel.autoJoinSeat()
                }
            }
        }, {
            songViewModel.clearPendingSong()
            chorusViewModel.logDialogResult("chorus_room_micunder", false)
        })
        if (isNetworkAvailable()) {
            dialog.showFragment(childFragmentManager, "ConfirmToSeatDialog")
            chorusViewModel.logDialogShow("chorus_room_micunder")
        }
    }

    /**
     * Confirm accepts and cancel declines the invite for singId, each logging its result. The
     * dialog is shown only when online, but the show event is logged in either case.
     */
    private fun showSingConfirmDialog(singId: Long, songName: String) {
        countDownDialog = CommonCountDownDialog.newInstance(ResourceUtils.getFormattedString(R.string.k, songName), 5, 1, {
            chorusViewModel.acceptSingInvite(singId)
            chorusViewModel.logClickWithParams("chorus_room_invitesing", mutableMapOf<String, Any>("result" to "confirm"))
        }, {
            chorusViewModel.declineSingInvite(singId)
            chorusViewModel.logClickWithParams("chorus_room_invitesing", mutableMapOf<String, Any>("result" to "cancel"))
        })
        if (isNetworkAvailable())
            countDownDialog?.showFragment(childFragmentManager, "ConfirmToSingDialog")
        chorusViewModel.logShow("chorus_room_invitesing")
    }

    /**
     * Dismisses only if the dialog is attached; the field is cleared either way, so a second call
     * does nothing.
     */
    private fun dismissCountDownDialog() {
        countDownDialog?.also {
            if (it.isAdded) it.dismissAllowingStateLoss()
        }
        countDownDialog = null
    }

    /**
     * Events from the queue's song list log a different click than events from any other source.
     */
    private fun trackSongSource(t: FinishPageEvent?) {
        if (t == null) return
        val source = t.sourceInfo.source
        if (source == "SOURCE_QUEUE_CHORUS_SONG_LIST")
            chorusViewModel.logClick("chorus_room_choose_choosesong")
        else
            chorusViewModel.logClick("chorus_room_sing_choosesong")
    }

    /**
     * Messages are ignored until the view is ready; 860002 opens the rule dialog and logs the
     * click.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) return
        when (msg.what) {
            860002 -> {
                showRuleDialog()
                chorusViewModel.logClick("chorus_room_choose_rule")
            }

        }
    }

    /**
     * The rule dialog has a single positive button, which only dismisses it.
     */
    private fun showRuleDialog() {
        activity ?: return
        val builder = SMAlertDialog.Builder(activity as FragmentActivity)
        builder.setTitle(R.string.q)
        builder.setMessage(R.string.p)
        builder.setPositiveButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g))
        builder.setPositiveListener { dialog, _ ->
            dialog.dismiss()
        }
        val helpDialog: SMAlertDialog = builder.build()
        helpDialog.show()
    }

}
