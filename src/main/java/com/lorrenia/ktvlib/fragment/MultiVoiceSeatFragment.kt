/*
 * Shows the multi-voice seat grid and sends seat taps, long presses and user picks to a
 * MicSeatController fetched lazily from ServiceLocator. On view creation it registers
 * SeatItem.SEAT_IDS with the room manager, attaches itself as listener to both the SeatListView
 * and the SeatAdapter, and refreshes the seats. It then observes three things for the view's
 * lifetime: the controller's speaking state, which highlights a seat; its confirm-dialog events;
 * and MenuIconViewModel icon changes, which redraw seat skins. handleMessage handles a few message
 * codes locally, then passes every message that got past the view-ready check to the controller.
 * The fragment keeps at most one confirm dialog and one invite popup, and dismisses both when the
 * view is destroyed.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.AppHolder
import callback.FragmentCallback
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatFragment
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
import com.lorrenia.ktvlib.base.viewmodel.MenuIconType
import com.lorrenia.ktvlib.base.viewmodel.MenuIconViewModel
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.component.SeatAdapter
import com.lorrenia.ktvlib.dialog.InvitePopupData
import com.lorrenia.ktvlib.dialog.SeatActionListener
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.view.SeatListView
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.request.InviteUserJoinSeatRequest
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import app.ktv.event.ConfirmDialogParams
import app.ktv.event.SpeakingUserState
import highlight.SeatHighlighter
import seat.MicSeatController
import service.ServiceLocator

class MultiVoiceSeatFragment : BaseSeatFragment(), SeatActionListener, FragmentCallback {

    /**
     * Holds one invite popup at a time; showInvitePopup dismisses it before replacing it.
     */
    private var seatPopup: SeatPopupDialog? = null

    private val defaultSeatView by bindView<SeatListView>(R.id.default_seat_view)
    private val seatAdapter = SeatAdapter()
    /**
     * The factory object is invoked only on first access, so the ServiceLocator lookup runs when
     * the controller is first needed, not when the fragment is constructed.
     */
    private val seatControllerLazy: Lazy<MicSeatController> =
        lazy(SeatControllerFactory)
    private val seatControllerModel: Lazy<MenuIconViewModel> =
        lazy(SeatViewModelFactory)
    private val seatController: MicSeatController
        get() = seatControllerLazy.value
    /**
     * Returns the same lazily fetched controller, so the first call here also triggers its lookup.
     */
    override fun provideSeatViewModel(): SeatManagerViewModel = seatController

    /**
     * Holds only the latest confirm dialog; showEventDialog dismisses the previous one before
     * building a new one.
     */
    private var dialog: SMAlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_multi_voice_seat, container, false)

    override fun onDestroyView() {
        // The popup is dismissed but its reference is kept; the confirm dialog is dismissed and
        // cleared.
        seatPopup?.dismiss()
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in this order: register seats, set the listener, refresh, attach the adapter, then
        // observe. The observers in initData use viewLifecycleOwner, which exists only after the
        // view is created.
        AppHolder.getRoomManager().setupSeats(SeatItem.SEAT_IDS)
        defaultSeatView.seatListener = this
        SeatUtils.refreshSeats(defaultSeatView)
        initViews()
        initData()
    }

    private fun initViews() {
        seatAdapter.setListener(this)
        defaultSeatView.addComponent(seatAdapter)
    }

    private fun initData() {
        // A null state is ignored; otherwise the user is marked as speaking, and their seat is
        // highlighted only if they occupy one.
        seatController.seatEvent.observe(viewLifecycleOwner, object : Observer<SpeakingUserState?> {
            override fun onChanged(state: SpeakingUserState?) {
                if (state == null) return
                SeatUtils.getSeatView()?.setUserSpeaking(state.userId, true)
                SeatUtils.findSeatByUserId(state.userId)?.let {
                    SeatHighlighter.highlight(it.seatId, true)
                }
            }
        })
        // Null events are dropped in doEvent.
        seatController.dialog.observe(viewLifecycleOwner, {
            doEvent(it)
        })
        // Only SEAT_BG and SEAT_ANIM changes redraw the skins; every other icon type is ignored.
        seatControllerModel.value.getIconChange().observe(viewLifecycleOwner, {
            when (it.first) {
                MenuIconType.SEAT_BG, MenuIconType.SEAT_ANIM -> defaultSeatView.refreshSkins()
                else -> {
                }
            }
        })
        // Called last, after all three observers are registered.
        seatController.startSeatSync()
    }

    private fun doEvent(event: ConfirmDialogParams?) {
        event ?: return
        showEventDialog(event)
    }

    private fun showEventDialog(event: ConfirmDialogParams) {
        // Does nothing if the activity is invalid. If only the context is null, the old dialog is
        // still dismissed first and no new one is shown.
        if (ActivityUtils.isActivityInvalid(activity)) return
        dialog?.dismiss()
        dialog = null
        val context = context ?: return
        val builder = SMAlertDialog.Builder(context)
            .setMessage(ResourceUtils.parseContent(event.content))
            .setPositiveButton(event.positiveText)
            .setNegativeText(event.negativeText)
            .setNegativeListener { _, _ ->
                event.negativeCallback?.run()
            }
            .setPositiveListener { _, _ ->
                event.positiveCallback.run()
            }
            .setOnCancelListener {
                event.cancelListener?.run()
            }
        dialog = builder.create()
        dialog?.show()
    }

    private fun showInvitePopup(data: InvitePopupData) {
        // If the context is null, the old popup is dismissed and no new one is shown.
        seatPopup?.dismiss()
        context?.let {
            seatPopup = SeatPopupDialog(it, data, this)
            seatPopup?.show()
        }
    }

    override fun onSeatClick(seatItem: SeatItem) {
        // Taps are ignored while AlertDialogHelper reports that a dialog is showing for this
        // context.
        if (AlertDialogHelper.isDialogShowing(context)) {
            return
        }
        seatController.onSeatClick(seatItem)
    }

    override fun onSeatLongClick(item: SeatItem?) {
        if (AlertDialogHelper.isDialogShowing(context)) {
            return
        }
        seatController.longClickSeat(item)
    }

    override fun onSeatUserSelected(position: Int, userInfo: UserInfo?, seatItem: SeatItem) {
        // Unlike the click handlers, this forwards without the dialog-showing check.
        seatController.onSeatAction(position, userInfo, seatItem)
    }

    /**
     * Base handling runs first; enterRoom is then called only if the fragment is still attached to
     * an activity.
     */
    override fun onJoinRoom(res: JoinRoomRes, openMic: Boolean, taskShow: Boolean) {
        super.onJoinRoom(res, openMic, taskShow)
        activity?.let {
            // The room is the one PartyActivity entered: enterRoom takes a callback, not the room.
            ServiceLocator.get(KtvRoomViewModel::class.java).enterRoom(it, this, null)
        }

    }


    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Messages that arrive before the view is ready are not handled here and do not reach the
        // controller.
        if (!isViewReady()) return
        when (msg.what) {
            // a seated user, find the seat that belongs to it
            700408 -> {
                // A missing or non-UserInfo payload is ignored; the first seat whose userId equals
                // the uid is used.
                val info = msg.obj as? UserInfo
                if (info != null) {
                    val seats = AppHolder.getRoomManager().getSeatList()
                    seats?.find {
                        it.userId == info.uid
                    }?.let {
                        seatController.onUserSpeaking(it)
                    }
                }

            }

            740022 -> {
                val socketMsg = msg.obj as? SeatItem
                socketMsg?.let {
                    // Goes through onSeatClick, so the same dialog-showing guard applies as for a
                    // real tap.
                    onSeatClick(it)
                }
            }
            740023 -> {
                SeatUtils.refreshSeats(defaultSeatView)

            }
            722001 -> {
                (msg.obj as? InviteUserJoinSeatRequest)?.let {
                    seatController.inviteUserJoinSeat(it)
                }
            }
            820005 -> {
                (msg.obj as? InvitePopupData)?.let {
                    showInvitePopup(it)
                }
            }
        }
        // Runs after the when block, so the controller also receives the codes handled above.
        seatController.handleMessage(msg)
    }

    companion object {
        /**
         * Exposes getInstance as a static method for Java callers.
         */
        @JvmStatic
        fun getInstance(): MultiVoiceSeatFragment = MultiVoiceSeatFragment()
    }

    /**
     * A function-typed object so it can be passed directly to lazy; each lookup runs once per
     * fragment instance.
     */
    private object SeatControllerFactory : () -> MicSeatController {
        override fun invoke(): MicSeatController =
            ServiceLocator.get(MicSeatController::class.java)
    }

    private object SeatViewModelFactory : () -> MenuIconViewModel {
        override fun invoke(): MenuIconViewModel =
            ServiceLocator.get(MenuIconViewModel::class.java)
    }
}
