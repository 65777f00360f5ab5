/*
 * Hosts the game voice seat grid and routes seat interaction between handler messages, two view
 * models and a set of dialogs and popups. Messages from the base handler first open popups,
 * dialogs or seat clicks here, then go on to both the seat manager view model and the game seat
 * view model, unless an early return stops them. LiveData observers turn view-model output into
 * speaking highlights, error toasts and confirm dialogs. onAttach resolves the game view model and
 * gives it a RECORD_AUDIO permission helper; onViewCreated subscribes to events, lays out seats,
 * starts seat sync and then observes. At most one alert dialog, action popup and invite menu are
 * kept, and all three are dismissed in onDestroyView.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.ktv.event.ConfirmDialogParams
import app.ktv.event.SeatJoinEvent
import app.AppHolder
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatFragment
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.dialog.InvitePopupData
import com.lorrenia.ktvlib.dialog.SeatActionListener
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import com.lorrenia.ktvlib.game.ui.view.GameVoiceSeatView
import com.lorrenia.ktvlib.game.viewmodel.GameSeatManagerViewModel
import com.lorrenia.ktvlib.game.viewmodel.GameSeatViewModel
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.user.tourist.LoginGuard
import fz.EventBus
import lp0.RoomRefreshEvent
import com.lorrenia.baserecord.general.utils.PermissionHelper
import mn.GameVoiceSeatHost
import mn.InviteMenuData
import mn.InviteMenuPopup
import highlight.SeatHighlighter
import wm.ServiceLocator
import yl0.RxSchedulers

class GameVoiceSeatFragment : BaseSeatFragment(), GameVoiceSeatHost, SeatActionListener {

    /**
     * Seat view bound to game_seat_view_ref; SeatUtils redraws into it after setup and on message
     * 740023.
     */
    private val defaultSeatView: GameVoiceSeatView by bindView(R.id.game_seat_view_ref)
    /**
     * Resolved from the service locator on first access and reused afterwards; the same instance
     * is handed to the base class through provideSeatViewModel.
     */
    private val seatViewModelLazy = lazy { ServiceLocator.get(GameSeatManagerViewModel::class.java) }
    private fun getSeatViewModel() = seatViewModelLazy.value
    /**
     * Set in onAttach, so every use goes through a safe call and is skipped while it is null.
     */
    private var gameViewModel: GameSeatViewModel? = null

    /**
     * Observers use viewLifecycleOwner, so they are removed with the view and re-added on each
     * onViewCreated.
     */
    private fun observeViewModels() {
        getSeatViewModel().apply {
            seatEvent.observe(viewLifecycleOwner, Observer {
                it ?: return@Observer
                // Marks the user as speaking on the seat view, then highlights their seat; a user
                // not found on any seat gets no highlight.
                SeatUtils.getSeatView()?.setUserSpeaking(it.userId, true)
                SeatUtils.findSeatByUserId(it.userId)?.seatId?.apply {
                    SeatHighlighter.highlight(this, true)
                }

            })
            dialog.observe(
                    viewLifecycleOwner,
                    Observer {
                        it ?: return@Observer
                        showAlertDialog(it)
                    }
            )
        }
        gameViewModel?.apply {
            errorLiveData.observe(viewLifecycleOwner, Observer {
                it ?: return@Observer
                // Three codes have their own strings; any other code gets the common error text
                // with the code appended, e.g. 105010 gives "<common error>-->code: 105010".
                val errorTip = when (it.errCode) {
                    105002 -> ResourceUtils.getString(R.string.game_voice_seat_error_105002)
                    105003 -> ResourceUtils.getString(R.string.game_voice_seat_error_105003)
                    105008 -> ResourceUtils.getString(R.string.game_voice_seat_error_105008)
                    else -> {
                        "${ResourceUtils.getString(com.lorrenia.common.R.string.common_error)}-->code: ${it.errCode}"
                    }
                }
                showShort(NotifyUtils.formatErrorTip(it.errCode, errorTip))
            }
            )
            dialogLiveData.observe(
                    viewLifecycleOwner,
                    Observer {
                        it ?: return@Observer
                        showAlertDialog(it)
                    }
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        // The subscription goes through addDisposable so the base class holds it; each
        // RoomRefreshEvent triggers a room refresh on the main thread.
        addDisposable(EventBus.getInstance().toObservable(RoomRefreshEvent::class.java).observeOn(RxSchedulers.mainThread())
                .subscribe {
                    AppHolder.refreshRoom()
                })
    }

    private fun setupSeatView() {
        // Seats are set up with the game voice seat ids before the refresh, so the view is drawn
        // from that layout.
        AppHolder.getRoomManager().setupSeats(SeatItem.SEAT_IDS_GAME_VOICE)
        SeatUtils.refreshSeatView(defaultSeatView)
    }

    private fun showTouristCheck(seatInfo: SeatItemGame) {
        // The click reaches the game view model only when the login check emits true.
        LoginGuard(context).checkLogin(true).subscribe {
            if (it) {
                gameViewModel?.onSeatClicked(seatInfo)
            }
        }
    }

    private var alertDialog: SMAlertDialog? = null
    private fun showAlertDialog(event: ConfirmDialogParams) {
        // Returns early for an invalid activity; otherwise any previous dialog is dismissed first,
        // so at most one is shown.
        if (ActivityUtils.isInvalid(activity)) {
            return
        }
        alertDialog?.dismiss()
        alertDialog = null

        // With no context the method returns here, after the old dialog was already dismissed.
        val dialogBuilder = SMAlertDialog.Builder(context ?: return)
        dialogBuilder.setMessage(ResourceUtils.formatText(event.content))
        dialogBuilder.setPositiveButton(event.positiveText)
        dialogBuilder.setNegativeText(event.negativeText)
        dialogBuilder.setCancelOnButton(true)
        dialogBuilder.setNegativeListener { _, _ ->
            event.negativeCallback?.run()
        }
        dialogBuilder.setCancelOnButton(true)
        // The positive callback is called directly, while the negative and cancel callbacks are
        // optional and may be null.
        dialogBuilder.setPositiveListener { _, _ ->
            event.positiveCallback.run()
        }
        dialogBuilder.setOnCancelListener {
            event.cancelListener?.run()
        }
        alertDialog = dialogBuilder.create()
        alertDialog?.show()
    }

    private var actionPopup: SeatPopupDialog? = null
    private fun showActionPopup(popupData: InvitePopupData) {
        val p = actionPopup
        if (p != null) {
            p.dismiss()
        }
        // This fragment is passed as the SeatActionListener, so menu choices come back through
        // onGameSeatMenuSelected or onSeatUserSelected.
        actionPopup = SeatPopupDialog(context ?: return, popupData, this).also {
            it.show()
        }
    }

    private var menuPopup: InviteMenuPopup? = null
    private fun showInvitePopup(data: InviteMenuData) {
        val p = menuPopup
        if (p != null) {
            p.dismissPopup()
        }
        // Replaces any open invite menu with a new one built from the message data.
        menuPopup = InviteMenuPopup(context ?: return, data, this).apply {
            showPopup()
        }
    }

    fun onSeatSelected(seatItem: SeatItem) {
        // AvatarUtils may intercept the click, in which case the seat view model never sees it.
        if (AvatarUtils.shouldIntercept(context)) {
            return
        }
        getSeatViewModel().onSeatClick(seatItem)
    }

    override fun onGameSeatMenuSelected(seatIndex: Int, info: UserInfo?, game: SeatItemGame?) {
        gameViewModel?.dispatchSeatAction(seatIndex, info, game)
    }

    override fun onSeatUserSelected(seatIndex: Int, info: UserInfo?, seatItem: SeatItem) {
        getSeatViewModel().onSeatAction(seatIndex, info, seatItem)
    }

    /**
     * Only joins of a plug-in room are passed to the seat view model; the base class handles every
     * join.
     */
    override fun onJoinRoom(
            res: JoinRoomRes,
            isReconnect: Boolean,
            isPlugInRoom: Boolean
    ) {
        super.onJoinRoom(res, isReconnect, isPlugInRoom)
        if (isPlugInRoom) {
            getSeatViewModel().onRoomJoined(res)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Messages are dropped entirely until the view is ready, including the forwarding to both
        // view models below.
        if (!isViewReady()) {
            return
        }
        when (msg.what) {
            820009 -> {
                (msg.obj as? SeatJoinEvent)?.let {
                    // The join event is stored on the game view model before the permission dialog
                    // is shown.
                    gameViewModel?.setPendingEvent(it)
                    getSeatViewModel().showPermissionDialog()
                }
            }
            740022 -> {
                when (msg.obj) {
                    is SeatItem -> {
                        onSeatSelected(msg.obj as SeatItem)
                    }
                }
            }
            740023 -> {
                SeatUtils.refreshSeatView(defaultSeatView)
            }
            820002 -> {
                // Looks the seat up by an Int seat id; if no seat is found, nothing is selected.
                SeatUtils.findSeat(msg.obj as? Int)?.let { item ->
                    onSeatSelected(item)
                }
            }
            820003 -> {
                // The game view model may take over the click; then nothing else handles this message
                if (gameViewModel?.handleSpecialSeat(msg.obj as? Int) == true) {
                    return
                }
                // A matched game seat goes through the login check before the click is passed on.
                SeatUtils.findGameSeat(msg.obj as? Int)?.apply {
                    showTouristCheck(this)
                }
            }
            820004 -> {
                (msg.obj as? InviteMenuData)?.apply {
                    showInvitePopup(this)
                }
            }
            820005 -> {
                (msg.obj as? InvitePopupData)?.apply {
                    showActionPopup(this)
                }
            }
        }
        // Reached after the local handling for every message that got past the early returns, so
        // both view models see it too.
        getSeatViewModel().handleMessage(msg)
        gameViewModel?.handleMessage(msg)
    }

    /**
     * Unlike handleMessage, dispatching has no view-ready check and always reaches both view
     * models.
     */
    override fun dispatchMessage(msg: Message) {
        super.dispatchMessage(msg)
        getSeatViewModel().dispatchMessage(msg)
        gameViewModel?.dispatchMessage(msg)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_game_voice_seat, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only request code 101 resets the game view model's state; other results are left to the
        // base class.
        if (requestCode == 101) {
            gameViewModel?.resetState()
        }
    }

    override fun onDestroyView() {
        // Dialogs and popups are dismissed before the base teardown, while their host view still
        // exists.
        alertDialog?.dismiss()
        actionPopup?.dismiss()
        menuPopup?.dismissPopup()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        gameViewModel = ServiceLocator.get(GameSeatViewModel::class.java)
        // The helper is built with this fragment and stored on the view model;
        // onRequestPermissionsResult forwards results to it.
        gameViewModel?.permissionHelper = PermissionHelper.create(
                this,
                null,
                *arrayOf(Manifest.permission.RECORD_AUDIO))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeEvents()
        setupSeatView()
        // Seat sync starts after the seats are set up and before observers attach, so early
        // LiveData values are delivered once observing begins.
        getSeatViewModel().startSeatSync()
        observeViewModels()
    }

    override fun provideSeatViewModel(): SeatManagerViewModel {
        return getSeatViewModel()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        gameViewModel?.permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        fun createInstance(): GameVoiceSeatFragment {
            return GameVoiceSeatFragment()
        }
    }
}
