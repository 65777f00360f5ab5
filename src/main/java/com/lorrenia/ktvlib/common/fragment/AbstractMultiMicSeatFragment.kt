/*
 * Drives the seat grid of a multi-mic room. It registers the seat view with SeatUtils, passes seat
 * clicks and seat-user picks to the view model from provideSeatViewModel, and shows what that view
 * model emits. onViewCreated wires the view first, then the observers, and only then starts seat
 * sync. The fields that hold the confirmation dialog and the seat popup keep one instance of each.
 * Once the view is ready, every message the fragment handles is also passed to the view model.
 */
package com.lorrenia.ktvlib.common.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.lifecycle.Observer
import callback.FragmentCallback
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatFragment
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.dialog.InvitePopupData
import com.lorrenia.ktvlib.dialog.SeatActionListener
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.view.BaseSeatView
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.user.tourist.LoginGuard
import app.ktv.event.ConfirmDialogParams
import app.ktv.event.SpeakingUserState
import highlight.SeatHighlighter

/**
 * 房間内的麥位列表逻辑
 */
abstract class AbstractMultiMicSeatFragment<ViewModel : SeatManagerViewModel> :
    BaseSeatFragment(),
    SeatActionListener,
    FragmentCallback {

    private val vSeatView: BaseSeatView by bindView(R.id.vSeatView)

    private var currentAlertDialog: SMAlertDialog? = null


    override fun onSeatReset(seatItem: SeatItem?) {
    }

    /**
     * Any open popup is dismissed before a new one is built, so only one is referenced at a time.
     * Without a context nothing new is shown, and the old popup stays dismissed.
     */
    open fun showUserCard(bean: InvitePopupData) {
        userCardDialog?.dismiss()
        context?.let {
            userCardDialog = SeatPopupDialog(it, bean, this).apply {
                show()
            }
        }
    }


    private var userCardDialog: SeatPopupDialog? = null


    protected open fun initSeatView() {
        SeatUtils.attachSeatView(vSeatView)
        vSeatView.seatListener = this
    }

    /**
     * Returns early when the activity is unusable, then dismisses any dialog still held, so at
     * most one confirmation is on screen.
     */
    private fun showAlertDialog(event: ConfirmDialogParams) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return
        }
        if (currentAlertDialog != null) {
            currentAlertDialog?.dismiss()
            currentAlertDialog = null
        }
        val context = this.context ?: return
        val alertDialogBuilder = SMAlertDialog.Builder(context)
        alertDialogBuilder.setMessage(ResourceUtils.resolveString(event.content))
        alertDialogBuilder.setPositiveButton(event.positiveText)
        alertDialogBuilder.setNegativeText(event.negativeText)
        alertDialogBuilder.setCancelable(true)
        // The positive callback is always run, while negativeCallback and cancelListener may be
        // null and are skipped when they are.
        alertDialogBuilder.setNegativeListener { _, _ ->
            event.negativeCallback?.run()
        }
        alertDialogBuilder.setCancelableOnTouchOutside(true)
        alertDialogBuilder.setPositiveListener { _, _ ->
            event.positiveCallback.run()
        }
        alertDialogBuilder.setOnDismissListener {
            event.cancelListener?.run()
        }
        currentAlertDialog = alertDialogBuilder.create()
        currentAlertDialog?.show()
    }

    protected open fun loadInitialData() {
        provideSeatViewModel().startSeatSync()
    }

    /**
     * Every observer uses viewLifecycleOwner, so it detaches with the view. A pending action runs
     * only after the login check reports a logged-in user, and a null action is skipped.
     */
    protected open fun observeViewModel() {
        provideSeatViewModel().apply {
            seatEvent.observe(viewLifecycleOwner, SeatStateObserver())

            dialog.observe(viewLifecycleOwner) {
                if (it != null) {
                    showAlertDialog(it)
                }
            }

            pendingAction.observe(viewLifecycleOwner) {
                LoginGuard(context).checkLogin(true).subscribe { isLogin ->
                    if (isLogin) {
                        it?.run()
                    }
                }
            }
        }
    }


    /**
     * Marks the speaker on the seat view and highlights their seat. It only ever passes true, and
     * it does nothing when the state is null or the user holds no seat.
     */
    class SeatStateObserver : Observer<SpeakingUserState> {
        override fun onChanged(t: SpeakingUserState?) {
            t ?: return
            SeatUtils.getSeatView()?.setUserSpeaking(t.userId, true)
            SeatUtils.findSeatByUserId(t.userId)?.let {
                SeatHighlighter.highlight(it.seatId, true)
            }
        }
    }

    override fun onSeatClick(seatItem: SeatItem) {
        // Clicks are dropped while another dialog is showing, so a seat action cannot start
        // beneath it.
        if (AlertDialogHelper.isDialogShowing(context)) {
            return
        }
        provideSeatViewModel().onSeatClick(seatItem)
    }

    override fun onSeatUserSelected(seatIndex: Int, info: UserInfo?, seatItem: SeatItem) {
        provideSeatViewModel().onSeatAction(seatIndex, info, seatItem)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) return
        when (msg.what) {
            740022 -> {
                (msg.obj as? SeatItem)?.let {
                    onSeatClick(it)
                }
            }
            820005 -> {
                val seatItem = msg.obj as? InvitePopupData?
                if (seatItem != null) {
                    showUserCard(seatItem)
                }
            }
        }
        // Reached only when the view is ready and after the local cases, so the view model gets
        // the same message too.
        provideSeatViewModel().handleMessage(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field as well lets the next showAlertDialog start without an old dialog to
        // replace.
        currentAlertDialog?.let {
            it.dismiss()
            currentAlertDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSeatView()
        observeViewModel()
        loadInitialData()

    }
}
