/*
 * Seat-grid page for multi-seat rooms. onViewCreated hands the room's seats to MultiSeatView and
 * sizes the grid. It then subscribes to EventBus seat-mode events and room-extra changes and
 * observes the seat, style and number-bomb view models. Last, it starts seat sync if the user is
 * in the room. Clicks, long clicks and popup option choices go to the MicSeatController taken from
 * ServiceLocator. Numbered room messages are handled here and then passed to that controller too,
 * but only while the view is ready. At most one SeatPopupDialog is kept, and it is dismissed when
 * the view is destroyed.
 */
package com.lorrenia.ktvlib.multiseat.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatFragment
import com.lorrenia.ktvlib.base.viewmodel.BaseSeatViewModel
import com.lorrenia.ktvlib.base.viewmodel.MenuIconType as SeatStyleType
import com.lorrenia.ktvlib.base.viewmodel.MenuIconViewModel as SeatStyleViewModel
import com.lorrenia.ktvlib.dialog.SeatPopupDialog as SeatDialog
import com.lorrenia.ktvlib.dialog.InvitePopupData as SeatDialogBean
import com.lorrenia.ktvlib.dialog.SeatActionListener as SeatDialogCallback
import com.lorrenia.ktvlib.multiseat.view.MultiSeatView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.request.InviteUserJoinSeatRequest
import bus.EventBus
import event.SeatModeEvent
import app.ktv.event.SpeakingUserState as SeatStateEvent
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import com.lorrenia.ktvlib.utils.SeatUtils
import highlight.SeatHighlighter
import listener.SeatListener
import numberbomb.NumberBombViewModel
import q71.a_2
import seat.MicSeatController
import service.ServiceLocator

/**
 * Seat grid for multi-seat rooms. Seat clicks, options and invites are forwarded to the room's
 * seat view model (the multi-voice rooms' MicSeatController).
 */
class MultiSeatRoomSeatFragment : BaseSeatFragment(), SeatDialogCallback, SeatListener {

    private val multiSeatView by bindView<MultiSeatView>(R.id.km)
    /**
     * Both models here are fetched from ServiceLocator on first use, while the number-bomb model
     * comes from obtainViewModel.
     */
    private val seatViewModel by lazy {
        ServiceLocator.get(MicSeatController::class.java)
    }
    private val seatStyleViewModel by lazy {
        ServiceLocator.get(SeatStyleViewModel::class.java)
    }
    private val numberBombViewModel by lazy {
        obtainViewModel(NumberBombViewModel::class.java)
    }
    /**
     * The popup currently open. It is replaced in showSeatDialog and dismissed in onDestroyView.
     */
    private var seatDialog: SeatDialog? = null

    companion object {}

    private fun setupSeats() {
        // The room's seats (the seat view model keeps them and hands later lists to the attached
        // view) are handed to the view. A null list leaves the view's existing data as it was.
        multiSeatView.setSeatListener(this)
        // This runs again on every room-extra change, so the listener, attachment, seat data and
        // intimacy state are all reapplied each time.
        SeatUtils.attachSeatView(multiSeatView)
        getSeatManager().getSeatList()?.let {
            multiSeatView.setSeatListData(it)
        }
        // Intimacy mode is off when the room extra is missing; the relations come with the seats.
        multiSeatView.updateIntimacy(getSeatManager().getRoomExtra()?.isMultiIntimacyMode ?: false, emptyMap())
    }

    private fun updateSeatMode() {
        // A null seat list falls back to 10 seats; an empty list gives 0.
        multiSeatView.setSeatCount(getSeatManager().getSeatList()?.size ?: 10)
    }

    private fun observeViewModels() {
        // The speaking mark is drawn only while the view is visible, but the highlight for the
        // user's seat is applied either way, if SeatUtils finds that user on a seat.
        seatViewModel.seatEvent.observe(viewLifecycleOwner, object : Observer<SeatStateEvent?> {
            override fun onChanged(event: SeatStateEvent?) {
                event ?: return
                if (multiSeatView.visibility == View.VISIBLE) {
                    multiSeatView.setUserSpeaking(event.userId, true)
                }
                val localUser = SeatUtils.findSeat(event.userId)
                if (localUser != null) {
                    val seatId = localUser.seatId
                    SeatHighlighter.highlight(seatId, true)
                }
            }
        })
        seatViewModel.dialog.observe(viewLifecycleOwner) {
            if (it != null) {
                onSeatInfoEvent(it)
            }
        }
        seatStyleViewModel.getIconChange().observe(viewLifecycleOwner) {
            val type = it.first
            // Only the seat background and seat animation icon types reskin the seats; other types
            // are ignored.
            if (type == SeatStyleType.SEAT_BG || type == SeatStyleType.SEAT_ANIM) {
                multiSeatView.setSeatSkin(SeatUtils.getKtvSeatSkin())
            }
        }
        numberBombViewModel.getNumberBombNotify().observe(viewLifecycleOwner) {
            // Ignored outside a room or for null values. Only type 6 plays the punish animation,
            // and it passes a null uid if player or user is missing.
            if (!getSeatManager().isInRoom() || it == null) {
                return@observe
            }
            if (it.type == 6) {
                multiSeatView.showPunishAnim(it.player?.user?.uid, it.seatPunishAnimInfo)
            }
        }
    }

    private fun showSeatDialog(bean: SeatDialogBean) {
        // Any earlier popup is dismissed first, so at most one stays open. If context is null, the
        // old popup is still dismissed and no new one appears.
        seatDialog?.dismiss()
        context?.let {
            val dialog = SeatDialog(it, bean, this@MultiSeatRoomSeatFragment)
            dialog.show()
            seatDialog = dialog
        }
    }

    private fun onUserJoinEvent(joinEvent: SeatModeEvent) {
        // This receives the SeatModeEvent posted when MultiSeatChooseDialog confirms a mode that
        // differs from the default.
        seatViewModel.switchSeatMode(joinEvent.getNumberType())
    }

    private fun subscribeEvents() {
        val joinEvent = EventBus.getInstance()
                .toObservable(SeatModeEvent::class.java)
                .observeOn(a_2.a())
        // The subscription is handed to addDisposable rather than kept in a field.
        addDisposable(joinEvent.subscribe {
            onUserJoinEvent(it)
        })

        roomViewModel().getRoomExtraLiveData().observe(viewLifecycleOwner) {
            if (isViewReady()) {
                setupSeats()
            }
        }
    }

    private fun loadSeats() {
        // Outside a room, seat sync is not started.
        if (!getSeatManager().isInRoom()) {
            return
        }
        seatViewModel.startSeatSync()
    }

    override fun onSeatUserSelected(opt: Int, userInfo: UserInfo?, seatItem: SeatItem) {
        // The option code, user and seat from the popup are forwarded unchanged.
        seatViewModel.onSeatAction(opt, userInfo, seatItem)
    }

    override fun provideSeatViewModel(): BaseSeatViewModel {
        return seatViewModel
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The base class has already handled the message. If the view is not ready, neither the
        // cases below nor the forwarding to the seat view model run.
        if (!isViewReady()) {
            return
        }
        when (msg.what) {
            700408 -> {
                (msg.obj as? UserInfo)?.apply {
                    // Only the first seat whose userId matches the user's uid is reported. If
                    // there is no seat list or no match, nothing happens.
                    getSeatManager().getSeatList()?.let { seatItems ->
                        seatItems.firstOrNull {
                            it.userId == this.uid
                        }?.let {
                            seatViewModel.onUserSpeaking(it)
                        }
                    }
                }
            }
            722001 -> {
                val requestItem = msg.obj as? InviteUserJoinSeatRequest
                if (requestItem != null) {
                    seatViewModel.inviteUserJoinSeat(requestItem)
                }
            }
            722002 -> {
                val newMode = msg.obj as? Int
                newMode?.let {
                    // The view is hidden when the new mode differs from its current type; this
                    // fragment has no path that makes it visible again.
                    if (it != multiSeatView.getSeatViewType()) {
                        multiSeatView.setVisibility(View.GONE)
                    }
                }
            }
            740022 -> {
                val seatItem = msg.obj as? SeatItem
                seatItem?.let {
                    // This goes through onSeatClick, so the same open-dialog guard applies to it.
                    onSeatClick(it)
                }
            }
            740023 -> {
                SeatUtils.refreshSeats(multiSeatView)
            }
            820005 -> {
                (msg.obj as? SeatDialogBean)?.apply {
                    showSeatDialog(this)
                }
            }
        }
        // The room's messages reach the seat view model through its page, as on the multi-voice seat page.
        seatViewModel.handleMessage(msg)
    }

    override fun onSeatLongClick(seatItem: SeatItem?) {
        // Long clicks are ignored while AlertDialogHelper reports a dialog showing. Unlike
        // onSeatClick, a null seat is still passed on.
        if (AlertDialogHelper.isDialogShowing(context)) {
            return
        }
        seatViewModel.longClickSeat(seatItem)
    }

    override fun onSeatClick(seatItem: SeatItem?) {
        if (AlertDialogHelper.isDialogShowing(context)) {
            return
        }
        seatItem?.let { seatViewModel.onSeatClick(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_multi_seat_room_seat, container, false)
    }

    override fun onDestroyView() {
        // The popup is dismissed before the base teardown.
        seatDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seats are set before the grid is sized, and all observers and subscriptions are in place
        // before startSeatSync is called.
        setupSeats()
        updateSeatMode()
        subscribeEvents()
        observeViewModels()
        loadSeats()
    }
}
