/*
 * Drives the seat grid of a grab-mic room. It sets up the seat view with the grab-mic seat ids and
 * forwards taps, long presses and popup choices to GrabMicGameViewModel. Game notifications and
 * status from GrabMicViewModel arrive through observers registered with observeForever in
 * onViewCreated and removed in onDestroyView. Seat, speaking, dialog and skin events are observed
 * on the view lifecycle. Each notification type toggles hand-up marks, the mute focus on the
 * singer, crown cards, and the host's shake with a reminder bubble, while at most one alert dialog
 * and one seat popup are kept, a new one dismissing the old.
 */
package com.lorrenia.ktvlib.grabmic.fragment

import dialogaction.DialogAction as DialogClickInfo
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.Observer
import app.AppHolder
import callback.FragmentCallback
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatFragment
import com.lorrenia.ktvlib.base.viewmodel.MenuIconType
import com.lorrenia.ktvlib.base.viewmodel.MenuIconViewModel
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.dialog.InvitePopupData
import com.lorrenia.ktvlib.dialog.SeatActionListener
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import com.lorrenia.ktvlib.grabmic.bean.BaseGrabMicNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicEffectNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGameStartNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGameStopNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicPlayCompleteNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicPlaySingingNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRemindStartNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRoundResultNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRoundStopNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicShowRoundKingNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.ktvlib.grabmic.view.GrabMicSeatView
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicGameViewModel
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicViewModel
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.view.BubbleGuideView as BubbleView
import app.ktv.event.ConfirmDialogParams
import highlight.SeatHighlighter
import service.ServiceLocator

class GrabMicSeatFragment : BaseSeatFragment(), SeatActionListener, FragmentCallback {
    private val vSeatView by viewBinding<GrabMicSeatView>(R.id.seat_view)

    private val vRemindStartBubble by viewBinding<FrameLayout>(R.id.remind_start_bubble)

    /**
     * Resolved from ServiceLocator on first access; this same instance is handed to the base class
     * by provideSeatViewModel.
     */
    private val micViewModel: GrabMicGameViewModel by lazy {
        ServiceLocator.get(GrabMicGameViewModel::class.java)
    }

    private val grabMicViewModel: GrabMicViewModel by lazy {
        ServiceLocator.get(GrabMicViewModel::class.java)
    }


    private val seatViewModel: MenuIconViewModel by lazy {
        ServiceLocator.get(MenuIconViewModel::class.java)
    }


    /*
     * 只展示一个弹框
     */
    private var seatPopup: SeatPopupDialog? = null
    /**
     * Kept so showAlertDialog and onDestroyView can dismiss a dialog still on screen; it is set
     * back to null after each such dismissal.
     */
    private var alertDialog: SMAlertDialog? = null


    /**
     * Registers the grab-mic seat ids with the seat manager, then attaches vSeatView to SeatUtils,
     * which the seatEvent observer later reads back through getSeatView, and makes this fragment
     * the seat listener.
     */
    private fun initSeatView() {
        getSeatManager().setupSeats(SeatItem.SEAT_IDS_GRAB_MIC)
        SeatUtils.attachSeatView(vSeatView)
        vSeatView.seatListener = this
    }


    /**
     * Seats are set up and observers registered before refreshData starts seat syncing, so the
     * seat view and observers are in place when sync results arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSeatView()
        observeViewModels()
        refreshData()

    }

    override fun provideSeatViewModel(): SeatManagerViewModel {
        return micViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_grab_mic_seat, container, false)
    }


    /**
     * Ignored while AlertDialogHelper reports a dialog showing for this context, so taps behind a
     * dialog do nothing; handleMessage also routes message-driven seat clicks here.
     */
    override fun onSeatClick(seatItem: SeatItem) {
        if (AlertDialogHelper.isDialogShowing(context)) return
        micViewModel.onSeatClick(seatItem)
    }


    /**
     * Same dialog guard as onSeatClick; the long-pressed seat, possibly null, is reported to the
     * view model.
     */
    override fun onSeatLongClick(item: SeatItem?) {
        if (AlertDialogHelper.isDialogShowing(context)) return
        micViewModel.reportSeat(item)
    }

    fun showSinger(userId: Long) {
        vSeatView.showCrownCard(userId)

    }

    /**
     * Relays the choice made in the SeatPopupDialog opened by showPopup, which is given this
     * fragment as its listener.
     */
    override fun onSeatUserSelected(item: Int, userInfo: UserInfo?, seatItem: SeatItem) {
        micViewModel.onSeatAction(item, userInfo, seatItem)
    }


    /**
     * Registered with observeForever, so it keeps firing outside the view lifecycle until
     * onDestroyView removes it.
     */
    private val statusObserver: Observer<GrabMicStatus> = Observer {
        onStatusChanged(it)
    }


    /**
     * The two GrabMicViewModel streams need the matching removeObserver calls in onDestroyView;
     * the others are bound to viewLifecycleOwner and stop when the view is destroyed.
     */
    private fun observeViewModels() {
        grabMicViewModel.getNotifyLiveData().observeForever(notifyObserver)
        grabMicViewModel.getStatusLiveData().observeForever(statusObserver)
        micViewModel.getSeatStateLiveData().observe(viewLifecycleOwner, Observer {
            observeSeatChange(it)
        })
        // A seat event marks its user as speaking and highlights the seat that user occupies, if
        // SeatUtils finds one.
        micViewModel.seatEvent.observe(viewLifecycleOwner, Observer {
            it?.let {
                SeatUtils.getSeatView()?.setUserSpeaking(it.userId, true)
                SeatUtils.findSeatByUserId(it.userId)?.let { item ->
                    SeatHighlighter.highlight(item.seatId, true)
                }
            }
        })
        micViewModel.dialog.observe(viewLifecycleOwner, Observer {
            observeAlertEvent(it)
        })
        seatViewModel.getIconChange().observe(viewLifecycleOwner, Observer {
            observeSeatBackground(it)
        })
    }

    /**
     * Only a true second value triggers a host reset; the Int in the pair is not read here.
     */
    private fun observeSeatChange(pair: Pair<Int, Boolean>) {
        if (pair.second) {
            resetSeatHost()
        }
    }

    private fun observeAlertEvent(data: ConfirmDialogParams?) {
        data ?: return
        showAlertDialog(data)
    }

    /**
     * Only seat background and seat animation icon changes repaint the seat skins; other icon
     * types are ignored.
     */
    private fun observeSeatBackground(pair: Pair<Int, String?>) {
        when (pair.first) {
            MenuIconType.SEAT_BG, MenuIconType.SEAT_ANIM -> {
                vSeatView.refreshSeatSkins()
            }
            else -> {
            }
        }
    }


    private fun onStatusChanged(it: GrabMicStatus?) {
        it?.let { status ->
            handleStatus(status)
        }
    }


    /**
     * When roomStatus is 1 and gameStatus is 102 the mute focus moves to the current singer; with
     * no singer the uid falls back to 0.
     */
    private fun handleStatus(status: GrabMicStatus) {
        if (status.roomStatus == 1 && status.gameStatus == 102) {
            vSeatView.setMuteFocus(grabMicViewModel.getCurrentSinger()?.uid ?: 0L)
        }
    }


    /**
     * Does nothing while the activity is finishing; otherwise any earlier dialog is dismissed
     * first so only one is on screen, and without a context no new dialog is built.
     */
    private fun showAlertDialog(data: ConfirmDialogParams) {
        if (ActivityUtils.isFinishing(activity)) return
        alertDialog?.let {
            it.dismiss()
            alertDialog = null
        }
        val context = context ?: return
        alertDialog = SMAlertDialog.Builder(context).apply {
            setMessage(ResourceUtils.parseContent(data.content))
            setPositiveButton(data.positiveText)
            setNegativeText(data.negativeText)
            setCancelable(true)
            // The negative button goes through onConfirmClick, which runs data.negativeCallback
            // only if it is set.
            setNegativeListener { materialDialog: SMAlertDialog, action: DialogClickInfo ->
                onConfirmClick(data, materialDialog, action)
            }
            setCancelableOnTouchOutside(true)
            // The positive button goes through onCancelClick, which runs data.positiveCallback.
            setPositiveListener { materialDialog: SMAlertDialog, action: DialogClickInfo ->
                onCancelClick(data, materialDialog, action)
            }
            // Runs data.cancelListener, if set, whenever this dialog is dismissed.
            setOnDismissListener { onAlertDismiss(data, it) }
        }.build()
        alertDialog?.show()
    }

    private fun onConfirmClick(data: ConfirmDialogParams, materialDialog: SMAlertDialog, action: DialogClickInfo) {
        data.negativeCallback?.run()
    }

    private fun onCancelClick(data: ConfirmDialogParams, materialDialog: SMAlertDialog, action: DialogClickInfo) {
        data.positiveCallback.run()
    }

    private fun onAlertDismiss(data: ConfirmDialogParams, it: DialogInterface) {
        data.cancelListener?.run()
    }

    private val notifyObserver: Observer<BaseGrabMicNotify> = Observer {
        handleNotify(it)
    }

    /**
     * Dispatches on the concrete notify type; null or unlisted types have no effect. Hand-up marks
     * are added when a user's play completes and cleared when singing starts or a round or game
     * ends.
     */
    private fun handleNotify(notify: BaseGrabMicNotify?) {
        when (notify) {
            is GrabMicGameStartNotify -> {
                resetSeatHost()
            }
            is GrabMicPlayCompleteNotify -> {
                notify.userinfo?.let {
                    vSeatView.addHandsUp(it.uid)
                }
            }
            is GrabMicPlaySingingNotify -> {
                // 开始唱歌了
                vSeatView.clearHandsUp()
                // A singing notice without a singer gives uid 0.
                vSeatView.setMuteFocus(notify.getSingUser?.uid ?: 0L)
            }
            is GrabMicRoundStopNotify, is GrabMicRoundResultNotify -> {
                vSeatView.clearHandsUp()
                vSeatView.clearMuteFocus()
            }
            is GrabMicGameStopNotify -> {
                vSeatView.clearHandsUp()
                vSeatView.clearMuteFocus()
                // Crown cards are cleared only on game stop and on GrabMicShowRoundKingNotify.
                vSeatView.clearCrownCards()
            }
            is GrabMicEffectNotify -> {
                // 有灯光特效
                notify.effectId == "light_on"
            }
            is GrabMicRemindStartNotify -> {
                // A missing userinfo gives uid 0. The host seat shakes in every case, but the
                // bubble and onRemindStart follow only when this uid has a View in the seat view's
                // user map.
                val uid = notify.userinfo?.uid ?: 0L
                findSeatHost()?.let { item ->
                    vSeatView.startShake(item.userId)
                }
                val avatarView = vSeatView.getUserViewMap()[uid] as? View
                if (avatarView != null) {
                    // 展示提示信息
                    hideBubbles()
                    // Older bubbles are dismissed just before, so one reminder bubble shows at a
                    // time.
                    showStartBubble(avatarView)
                    micViewModel.onRemindStart(uid)
                }
            }
            is GrabMicShowRoundKingNotify -> {
                vSeatView.clearCrownCards()
            }

        }
    }

    /**
     * Returns the first seat flagged isSeatHost, or null when none is flagged or the seat manager
     * returns no list.
     */
    private fun findSeatHost(): SeatItem? {
        (getSeatManager().getSeatItems())?.forEach { item ->
            if (item.isSeatHost) {
                return item
            }
        }
        return null
    }

    private fun showStartBubble(avatarView: View) {
        val context = context ?: return
        val startBubble = BubbleView(context)
        // vRemindStartBubble is the container passed here; hideBubbles later dismisses the
        // BubbleView children of that same container.
        startBubble.show(avatarView, vRemindStartBubble, ResourceUtils.getString(R.string.grab_mic_bubble_urge_to_start))
    }


    private fun hideBubbles() {
        vRemindStartBubble.children.filter { it is BubbleView }.forEach { view ->
            (view as BubbleView).dismiss()
        }
    }

    private fun showPopup(invite: InvitePopupData) {
        // The previous popup is dismissed before the context check, so it goes away even when no
        // new popup can be built.
        seatPopup?.dismiss()
        val context = context ?: return
        val popup = SeatPopupDialog(context, invite, this)
        popup.show()
        seatPopup = popup
    }


    private fun refreshData() {
        micViewModel.startSeatSync()
    }


    /**
     * Base-class handling runs first; while the page is inactive nothing else happens. When
     * active, the known codes are handled here and then every message is also passed to
     * micViewModel.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isPageActive()) return
        when (msg.what) {
            // 座位点击
            740022 -> {
                (msg.obj as? SeatItem)?.let { item -> onSeatClick(item) }
            }
            // 展示座位弹框
            820005 -> {
                (msg.obj as? InvitePopupData)?.let { invite -> showPopup(invite) }
            }
            // 隐藏皇冠卡片
            840004 -> {
                (msg.obj as? Long)?.let { uid ->
                    vSeatView.hideCrownCard(uid)
                }
            }

        }
        micViewModel.handleMessage(msg)
    }

    /**
     * Called on game start and on seat-state changes: clears reminder bubbles and stops the shake
     * a remind notice started on the host seat.
     */
    private fun resetSeatHost() {
        // 重置状态
        hideBubbles()
        findSeatHost()?.let {
            vSeatView.stopShake(it.userId)
        }
    }


    /**
     * Removes the two observeForever observers, which would otherwise outlive the view, and
     * dismisses any open alert dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        grabMicViewModel.getNotifyLiveData().removeObserver(notifyObserver)
        grabMicViewModel.getStatusLiveData().removeObserver(statusObserver)
        alertDialog?.let {
            it.dismiss()
            alertDialog = null
        }
    }
}
