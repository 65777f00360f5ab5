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
import com.lorrenia.ktvlib.base.viewmodel.SeatStyleType
import com.lorrenia.ktvlib.base.viewmodel.SeatStyleViewModel
import com.lorrenia.ktvlib.dialog.SeatDialog
import com.lorrenia.ktvlib.dialog.SeatDialogBean
import com.lorrenia.ktvlib.dialog.SeatDialogCallback
import com.lorrenia.ktvlib.multiseat.view.MultiSeatView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.request.InviteUserJoinSeatRequest
import bus.EventBus
import event.SeatModeEvent
import event.SeatStateEvent
import ktv.FragmentFactory
import ktv.SeatViewBinder
import listener.SeatListener
import numberbomb.NumberBombViewModel
import q71.a_2
import relation.FriendRelationFormatter
import teamfight.TeamFightViewModel

/**
 * Seat grid for multi-seat rooms. Seat clicks, options and invites are forwarded to the
 * TeamFightViewModel.
 */
class MultiSeatRoomSeatFragment : BaseSeatFragment(), SeatDialogCallback, SeatListener {

    private val multiSeatView by bindView<MultiSeatView>(R.id.km)
    private val seatViewModel by lazy {
        obtainViewModel(TeamFightViewModel::class.java)
    }
    private val seatStyleViewModel by lazy {
        obtainViewModel(SeatStyleViewModel::class.java)
    }
    private val numberBombViewModel by lazy {
        obtainViewModel(NumberBombViewModel::class.java)
    }
    /**
     * At most one SeatDialog is kept. A new one dismisses the previous one, and onDestroyView
     * dismisses it so it does not outlive the view.
     */
    private var seatDialog: SeatDialog? = null

    companion object {}

    private fun setupSeats() {
        // The seat list is refreshed for the current room mode before it is handed to the view. A
        // null list leaves the view's existing data as it was.
        val seatMode = getRoomViewModel().getRoomMode()
        getRoomViewModel().refreshSeatList(seatMode)
        multiSeatView.setSeatListener(this)
        SeatViewBinder.bind(getRoomInfo(), multiSeatView)
        getRoomViewModel().getSeatList()?.let {
            multiSeatView.setSeatListData(it)
        }
        // Intimacy mode is off when the room extra is missing.
        multiSeatView.setIntimacyMode(getRoomViewModel().getRoomExtra()?.isMultiIntimacyMode ?: false, getRoomViewModel().getIntimacyInfo())
    }

    private fun updateSeatMode() {
        multiSeatView.setSeatCount(getRoomViewModel().getSeatCount())
    }

    private fun observeViewModels() {
        seatViewModel.getSeatStateEvent().observe(viewLifecycleOwner, object : Observer<SeatStateEvent?> {
            override fun onChanged(event: SeatStateEvent?) {
                event ?: return
                // The view is only highlighted while visible, but the speaking state is still
                // recorded by seat id for seated users.
                if (multiSeatView.visibility == View.VISIBLE) {
                    multiSeatView.setSpeaking(event.getUserId(), true)
                }
                val localUser = getRoomViewModel().findSeatByUser(event.getUserId())
                if (localUser != null) {
                    val seatId = localUser.seatId
                    FriendRelationFormatter.setSeatSpeaking(seatId, true)
                }
            }
        })
        seatViewModel.getSeatInfoEvent().observe(viewLifecycleOwner) {
            if (it != null) {
                onSeatInfoEvent(it)
            }
        }
        seatStyleViewModel.getSeatStyleChange().observe(viewLifecycleOwner) {
            val type = it.second
            // Other style change types do not redraw seats.
            if (type == SeatStyleType.SEAT_BG || type == SeatStyleType.SEAT_ANIM) {
                multiSeatView.updateSeatStyle(getRoomViewModel().getSeatStyle())
            }
        }
        numberBombViewModel.getNumberBombNotify().observe(viewLifecycleOwner) {
            // Notifications are dropped when the room is invalid or the payload is null; only type
            // 6 plays the punish animation.
            if (isRoomInvalid() || it == null) {
                return@observe
            }
            if (it.type == 6) {
                multiSeatView.playPunishAnim(it.player?.user?.uid, it.seatPunishAnimInfo)
            }
        }
    }

    private fun showSeatDialog(bean: SeatDialogBean) {
        seatDialog?.dismiss()
        context?.let {
            val dialog = SeatDialog(it, bean, this@MultiSeatRoomSeatFragment)
            dialog.show()
            seatDialog = dialog
        }
    }

    private fun onUserJoinEvent(joinEvent: SeatModeEvent) {
        seatViewModel.switchSeatMode(joinEvent.getNumberType())
    }

    private fun subscribeEvents() {
        // Mode choices posted by MultiSeatChooseDialog arrive here. The subscription is registered
        // through addDisposable.
        val joinEvent = EventBus.getInstance()
                .toObservable(SeatModeEvent::class.java)
                .w0(a_2.a())
        addDisposable(joinEvent.O0 {
            onUserJoinEvent(it)
        })

        // Every room extra update rebuilds the seats, but only while the view is ready.
        getRoomViewModel().getRoomExtraData().observe(viewLifecycleOwner) {
            if (isViewReady()) {
                setupSeats()
            }
        }
    }

    private fun loadSeats() {
        if (isRoomInvalid()) {
            return
        }
        seatViewModel.loadSeatList()
    }

    override fun onSeatOptionClick(opt: Int, userInfo: UserInfo?, seatItem: SeatItem) {
        seatViewModel.onSeatOption(opt, userInfo, seatItem)
    }

    override fun provideSeatViewModel(): BaseSeatViewModel {
        return seatViewModel
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) {
            return
        }
        when (msg.what) {
            700408 -> {
                (msg.obj as? UserInfo)?.apply {
                    getRoomViewModel().getSeatList()?.let { seatItems ->
                        seatItems.firstOrNull {
                            it.userId == this.uid
                        }?.let {
                            seatViewModel.updateSeatUser(it)
                        }
                    }
                }
            }
            722001 -> {
                val requestItem = msg.obj as? InviteUserJoinSeatRequest
                if (requestItem != null) {
                    seatViewModel.handleInviteRequest(requestItem)
                }
            }
            722002 -> {
                val newMode = msg.obj as? Int
                newMode?.let {
                    // A mode different from the view's current type hides the seat view; nothing
                    // in this class shows it again.
                    if (it != multiSeatView.seatViewType) {
                        multiSeatView.setVisibility(View.GONE)
                    }
                }
            }
            740022 -> {
                val seatItem = msg.obj as? SeatItem
                seatItem?.let {
                    // This routes through onSeatClick, so the same block check applies.
                    onSeatClick(it)
                }
            }
            740023 -> {
                refreshSeatView(multiSeatView)
            }
            820005 -> {
                (msg.obj as? SeatDialogBean)?.apply {
                    showSeatDialog(this)
                }
            }
        }
    }

    override fun onSeatInfoClick(seatItem: SeatItem?) {
        // Same block check as onSeatClick, so blocked rooms neither open seat info nor request
        // seats.
        if (FragmentFactory.shouldBlockSeatAction(context, getRoomInfo())) {
            return
        }
        seatViewModel.showSeatInfo(seatItem)
    }

    override fun onSeatClick(seatItem: SeatItem) {
        if (FragmentFactory.shouldBlockSeatAction(context, getRoomInfo())) {
            return
        }
        seatViewModel.requestSeat(seatItem)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.X2, container, false)
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog does not stay up after the view is destroyed.
        seatDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareSeats()
        updateSeatMode()
        subscribeEvents()
        observeViewModels()
        // Observers and event subscriptions are attached before loadSeats starts loading the seat
        // list.
        loadSeats()
        finishSeatsSetup()
    }
}
