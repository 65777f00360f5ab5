/*
 * Drives the party room's seat grid: it sets up the KTVSeatView, passes taps and seat-dialog
 * choices to PartySeatViewModel, and redraws seats from that view model's LiveData. Handler
 * messages reach the view model first, and a message can open SeatOptionDialog only while the page
 * is active. The dialog's choices come back through onSeatUserSelected. A bus subscription for
 * SeatUserEvent looks the user up in the seat manager's list and hands that seat to the view
 * model. Setup runs in onViewCreated in a fixed order: seat view, then LiveData observers, then
 * the bus subscription.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import bus.RxBus
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatFragment
import com.lorrenia.ktvlib.base.viewmodel.BaseSeatViewModel
import com.lorrenia.ktvlib.dialog.SeatPopupDialog as SeatOptionDialog
import com.lorrenia.ktvlib.dialog.InvitePopupData as SeatOptionInfo
import com.lorrenia.ktvlib.dialog.SeatActionListener as SeatOptionListener
import com.lorrenia.ktvlib.ktv.view.KTVSeatView
import com.lorrenia.ktvlib.ktv.viewmodel.PartySeatViewModel
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import com.lorrenia.ktvlib.utils.SeatUtils
import numberbomb.NumberBombViewModel
import q71.a_2
import seat.SeatListener
import seatevent.SeatUserEvent
import tracking.TrackParams

class PartySeatFragment : BaseSeatFragment(), SeatOptionListener, SeatListener {

    private val vSeatView: KTVSeatView by bindView(R.id.seat_view)
    /**
     * Holds the last dialog opened so that a new one can dismiss it first; it is not cleared when
     * the dialog is dismissed.
     */
    private var currentDialog: SeatOptionDialog? = null

    /**
     * Created on first access; the same instance is handed to the base class through
     * provideSeatViewModel.
     */
    private val partyViewModel: PartySeatViewModel by lazy {
        getViewModel(PartySeatViewModel::class.java)
    }

    private val numberBombViewModel: NumberBombViewModel by lazy {
        getViewModel(NumberBombViewModel::class.java)
    }

    /**
     * The view model sees every message, even while the page is inactive, so its state stays
     * current; the active check only gates UI work such as opening the dialog.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        partyViewModel.handleMessage(msg)
        if (!isPageActive()) return
        when (msg.what) {
            // Carries the data for the seat option dialog
            820005 -> {
                // A message with this code but a payload of another type is dropped.
                if (msg.obj is SeatOptionInfo) showSeatDialog(msg.obj as SeatOptionInfo)
            }
        }
    }

    private fun showSeatDialog(seatUser: SeatOptionInfo) {
        // Dismissing first keeps at most one seat dialog on screen. If context is null, nothing
        // new is shown and currentDialog still refers to the dismissed dialog.
        currentDialog?.dismiss()
        context?.let {
            val dialog = SeatOptionDialog(it, seatUser, this).apply {
                show()
            }
            currentDialog = dialog
        }
    }

    override fun onJoinRoom(joinRes: JoinRoomRes, isMaster: Boolean, isReconnected: Boolean) {
        super.onJoinRoom(joinRes, isMaster, isReconnected)
        // Runs after the base class has handled the join.
        partyViewModel.onRoomJoined()
    }

    private fun setupSeatView() {
        // Seats are set up with the KTV room's ids before the view is attached and given its
        // listener.
        getSeatManager().setupSeats(SeatItem.SEAT_IDS_KTV_ROOM)
        SeatUtils.attachSeatView(vSeatView)
        vSeatView.setSeatListener(this)
        // 如果已经有座位信息，及时显示
        getSeatManager().getSeatList()?.let { seats ->
            if (seats.isNotEmpty()) {
                vSeatView.setSeatListData(seats)
            }
        }
    }

    private fun observeViewModel() {

        partyViewModel.seatEvent.observe(viewLifecycleOwner, Observer { event ->
            event ?: return@Observer
            // Marks the user as speaking but never clears the flag; null events are skipped.
            vSeatView.setUserSpeaking(event.userId, true)
        })

        // The seat view model's dialogs (a seat the gateway refused, a seat invite), as the multi-seat page shows them.
        partyViewModel.dialog.observe(viewLifecycleOwner, Observer { it?.let { onSeatInfoEvent(it) } })

        partyViewModel.getSeatChangeData().observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            applySeatChange(it)
        })

        partyViewModel.joinedState.observe(viewLifecycleOwner, Observer {
            // Only a false value resets the seat state; true is ignored.
            if (!it) {
                partyViewModel.updateSeatState(false)
            }
        })

        numberBombViewModel.getNotifyData().observe(viewLifecycleOwner, Observer {
            // Notifications are skipped while effects are disabled; of the rest, only type 6 plays
            // the punish animation, and the player's uid is passed even when it is null.
            if (isEffectDisabled() || it == null) {
                return@Observer
            }
            if (it.type == 6) {
                vSeatView.showPunishAnim(it.player?.user?.uid, it.seatPunishAnimInfo)
            }
        })
    }

    private fun observeSeatEvents() {
        val subscribe =
            RxBus.getDefault().toObservable(SeatUserEvent::class.java).observeOn(a_2.a()).subscribe { event ->
                if (!event.isHandled()) {
                    getSeatManager().getSeatList()?.find { it.userId == event.getUserId() }?.let {
                        partyViewModel.handleSeatUser(it, true)
                    }
                }
            }
        // Registering the subscription with the base class's disposables lets it be disposed
        // together with them.
        addDisposable(subscribe)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_party_seat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The seat view is configured before the observers and the bus subscription are added, so
        // any update they deliver reaches a view that is already set up.
        setupSeatView()
        observeViewModel()
        observeSeatEvents()
    }

    override fun provideSeatViewModel(): BaseSeatViewModel = partyViewModel

    /**
     * 座位点击事件
     */
    override fun onSeatClick(seatItem: SeatItem?) {
        // Taps are ignored while AlertDialogHelper reports a dialog showing; a null seatItem is
        // forwarded as it is.
        if (AlertDialogHelper.isDialogShowing(context)) return
        partyViewModel.clickSeat(seatItem)
    }

    override fun onSeatHostClick(seatItem: SeatItem) {
        if (AlertDialogHelper.isDialogShowing(context)) return
        partyViewModel.clickHostSeat(seatItem)
        // Logged only when the click was not blocked, with the current user's id under "hostuid".
        AnalyticsTracker2.logEvent(
            "voice_voiceroom_seathost_click",
            TrackParams.create().add("hostuid", UserManager.getCurrentUserId())
        )
    }

    override fun onSeatUserSelected(opt: Int, userInfo: UserInfo?, seatItem: SeatItem) {
        // Receives the choice made in SeatOptionDialog, which was given this fragment as its
        // listener.
        partyViewModel.onSeatAction(opt, userInfo, seatItem)
    }


}
