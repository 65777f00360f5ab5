package com.lorrenia.ktvlib.base.fragment

import app.ktv.event.ConfirmDialogParams
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

/**
 * The mode pages' seat page: a room page that shows the seats and hands the taps to its seat view model. No file of
 * the first commit holds it; written from its subclasses, which name the seat view model provideSeatViewModel.
 */
abstract class BaseSeatFragment : PartyBaseFragment() {
    abstract fun provideSeatViewModel(): SeatManagerViewModel

    /** The room's seats (the room's data), as the KTV and grab-mic seat pages name them. */
    fun getSeatManager() = getRoomManager()

    /** A seat changed (the seat view model's 720101): the seat view shows the room's seats again. */
    protected fun applySeatChange(change: IncrSyncRoomSeatChange) {
        SeatUtils.getSeatView()?.let { SeatUtils.refreshSeats(it) }
    }

    /** Whether the room's seat effects are off: no setting of the first commit turns them off. */
    protected fun isEffectDisabled() = false

    private var seatInfoDialog: SMAlertDialog? = null

    /**
     * The seat view model asks the user to confirm a seat action ([SeatManagerViewModel.dialog]): one dialog at a
     * time, as each seat page of the first commit shows it.
     */
    protected fun onSeatInfoEvent(event: ConfirmDialogParams) {
        if (ActivityUtils.isActivityInvalid(activity)) return
        seatInfoDialog?.dismiss()
        val context = context ?: return
        seatInfoDialog = SMAlertDialog.Builder(context)
            .setMessage(ResourceUtils.parseContent(event.content))
            .setPositiveButton(event.positiveText)
            .setNegativeText(event.negativeText)
            .setNegativeListener { _, _ -> event.negativeCallback?.run() }
            .setPositiveListener { _, _ -> event.positiveCallback.run() }
            .setOnCancelListener { event.cancelListener?.run() }
            .create()
        seatInfoDialog?.show()
    }

    override fun onDestroyView() {
        seatInfoDialog?.dismiss()
        seatInfoDialog = null
        super.onDestroyView()
    }
}
