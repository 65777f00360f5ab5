/*
 * Shows a bottom sheet of live-room multi-player settings: who may apply for a seat, whether
 * guests may open their camera, and whether admins may operate. Each setting is sent through the
 * view model, and only after the update succeeds is it written back into the shared LiveRoomHolder
 * setting and the UI. onViewCreated first reads the current setting into the views and wires the
 * listeners, then sizes the sheet. The camera and admin toggles share one busy flag, which a
 * delayed handler message clears if no reply has come within five seconds.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.R as MaterialR
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.fragment.LiveMultiPlayerApplyPermissionFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isAvailable
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.online.dialog.StyledDialog
import com.lorrenia.quasato.online.proto.AdminOperationType
import com.lorrenia.quasato.online.proto.ApplySeatType
import com.lorrenia.quasato.online.proto.CameraType
import com.lorrenia.quasato.online.proto.LIVESetting
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder
import eventbus.EventBus
import liveroom.LiveRoomHolder
import live.event.SeatApplyEvent
import viewmodel.LiveRoomViewModel
import liveconfig.LiveConfig
import router.RoomRouter

class LiveMultiPlayerSettingDialog : BottomSheetDialogFragment() {

    companion object {
        private var sideMargin = ResourceUtils.dp(10)

        /**
         * The view model is passed only through this property, not through fragment arguments, so
         * any instance built another way has a null viewModel and skips every update call.
         */
        fun newInstance(viewModel: LiveRoomViewModel): LiveMultiPlayerSettingDialog {
            return LiveMultiPlayerSettingDialog().also { it.viewModel = viewModel }
        }
    }

    var viewModel: LiveRoomViewModel? = null
    /**
     * Busy flag shared by both toggles; set before an update is sent and cleared by its reply or
     * by the timeout message.
     */
    private var applying = false

    private val backView: View? by viewBinding(id = R.id.back_view)
    private val rlApplyPermission: RelativeLayout? by viewBinding(id = R.id.rl_apply_permission)
    private val tvPermissionStatus: TextView? by viewBinding(id = R.id.tv_permission_status)
    private val ivSwitchCamera: ImageView? by viewBinding(id = R.id.iv_switch_camera)
    private val ivSwitchAdminOperate: ImageView? by viewBinding(id = R.id.iv_switch_admin_operate)

    val flApplyContainer: FrameLayout? by viewBinding(id = R.id.fl_apply_container)
    val rlAdminList: RelativeLayout? by viewBinding(id = R.id.rl_admin_list)

    /**
     * The current seat-apply mode, passed to the picker fragment as its starting value and
     * replaced only after a successful update.
     */
    var applySeatType: ApplySeatType = ApplySeatType.LIVE_APPLYSEAT_NONE

    /**
     * The callback sends each message to handleMessage and returns true, so the looper treats
     * every message as handled.
     */
    private val handler =
        Handler(Looper.getMainLooper()) { msg -> (msg.also { this.handleMessage(it) }).let { true } }

    private fun handleMessage(msg: Message) {
        when (msg.what) {
            // Timeout path: clears the busy flag with no view, so a reply that never arrives
            // cannot block the toggles for good.
            1000100 -> setApplyState(false, null)
        }
    }

    private fun setupViews() {
        AnalyticsTracker.track(
            "live_liveroom_multi_roomsetting_show",
            AnalyticsEventBuilder()
                .put("live_id", LiveConfig.liveId())
        )

        // If the room has no setting yet, the mode falls back to NONE, which seatPermissionValue
        // reports as 0.
        applySeatType = LiveRoomHolder.instance().liveSetting?.applySeat ?: ApplySeatType.LIVE_APPLYSEAT_NONE
        // The picker container gets the same height as the sheet, 0.65 of the screen width, so the
        // picker fills the sheet when shown.
        flApplyContainer?.setViewHeight((0.65F * ScreenUtils.screenWidth()).toInt())

        tvPermissionStatus?.text =
            LiveMultiPlayerApplyPermissionFragment.getShowText(applySeatType)

        val cam = LiveRoomHolder.instance().liveSetting?.openCamera
        updateCameraIcon(cam)

        val adm = LiveRoomHolder.instance().liveSetting?.adminOperation
        updateAdminIcon(adm)

        backView?.setOnClickListener { onBackClicked(it) }
        rlApplyPermission?.setOnClickListener { onApplyPermissionClicked(it) }
        ivSwitchCamera?.setOnClickListener { onCameraToggleClicked(it) }
        ivSwitchAdminOperate?.setOnClickListener { onAdminToggleClicked(it) }
        rlAdminList?.setOnClickListener { onInviteClicked(it) }
        // Sends back-key presses to onKeyBack so that back can close the picker before it closes
        // the sheet.
        dialog?.setOnKeyListener { dialog, keyCode, event -> onKeyBack(dialog, keyCode, event) }
    }

    private fun onBackClicked(v: View) {
        dismissAllowingStateLoss()
        // Posts an apply event with a null payload after dismissing, so listeners hear that the
        // sheet was closed.
        EventBus.getDefault()?.post(SeatApplyEvent(null))
    }

    private fun onApplyPermissionClicked(v: View) {
        // The container is shown here and hidden again by the fragment's callback or by the back
        // key.
        flApplyContainer?.visibility = View.VISIBLE
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fl_apply_container,
                LiveMultiPlayerApplyPermissionFragment.newInstance({
                    applySeatType ->
                    run {
                        flApplyContainer?.visibility = View.GONE
                        track(
                            "live_liveroom_multi_seatpermission_click",
                            seatPermissionValue(applySeatType)
                        )
                        // Unlike the two toggles, this path neither checks nor sets the busy flag.
                        viewModel?.updateOption("apply_seat", applySeatType.number) { success ->
                            if (success) {
                                // The lambda parameter hides the property of the same name, so the
                                // property must be written through this.
                                this.applySeatType = applySeatType
                                // The setting is rebuilt whole, with the other two fields read
                                // again at reply time, so a change made meanwhile by another
                                // update is kept.
                                LiveRoomHolder.instance().liveSetting = LIVESetting
                                    .newBuilder()
                                    .setApplySeat(applySeatType)
                                    .setAdminOperation(LiveRoomHolder.instance().liveSetting?.adminOperation)
                                    .setOpenCamera(LiveRoomHolder.instance().liveSetting?.openCamera)
                                    .build()

                                tvPermissionStatus?.text =
                                    LiveMultiPlayerApplyPermissionFragment.getShowText(applySeatType)
                            }
                        }
                    }
                }, applySeatType)
            )
            .commitAllowingStateLoss()
    }

    private fun onCameraToggleClicked(v: View) {
        if (isApplyBlocked()) return

        var cam = LiveRoomHolder.instance().liveSetting?.openCamera

        // Identity check on the enum: only NOT_ALLOW becomes ALLOW, while ALLOW or a missing
        // setting (null) becomes NOT_ALLOW. For example, a null camera value turns into NOT_ALLOW
        // and is tracked as mode 1.
        if (cam === CameraType.LIVE_CAMERA_NOT_ALLOW) {
            cam = CameraType.LIVE_CAMERA_ALLOW
        } else {
            cam = CameraType.LIVE_CAMERA_NOT_ALLOW
        }

        track("live_liveroom_multi_guestcamera_click", cameraValue(cam))

        setApplyState(true, ivSwitchCamera)

        // The reply releases the lock before success is checked, so a failed update also frees the
        // toggles and leaves the icon as it was.
        viewModel?.updateOption("open_camera", cam.number) {
            success ->
            setApplyState(false, ivSwitchCamera)
            if (success) {
                LiveRoomHolder.instance().liveSetting = LIVESetting
                    .newBuilder()
                    .setApplySeat(LiveRoomHolder.instance().liveSetting?.applySeat)
                    .setAdminOperation(LiveRoomHolder.instance().liveSetting?.adminOperation)
                    .setOpenCamera(cam)
                    .build()
                updateCameraIcon(cam)
            }
        }
    }

    private fun onAdminToggleClicked(v: View) {
        if (isApplyBlocked()) return

        var adm = LiveRoomHolder.instance().liveSetting?.adminOperation
        // Same flip as the camera toggle: only NOT_ALLOW turns into ALLOW, and anything else, null
        // included, becomes NOT_ALLOW.
        if (adm === AdminOperationType.LIVE_ADMINOPERATION_NOT_ALLOW) {
            adm = AdminOperationType.LIVE_ADMINOPERATION_ALLOW
        } else {
            adm = AdminOperationType.LIVE_ADMINOPERATION_NOT_ALLOW
        }
        track(
            "live_liveroom_multi_adminpermission_click",
            adminOperateValue(adm)
        )

        setApplyState(true, ivSwitchAdminOperate)

        // As with the camera, the lock is released on any reply, and the stored setting and icon
        // change only on success.
        viewModel?.updateOption("admin_operation", adm.number) {
            success ->
            setApplyState(false, ivSwitchAdminOperate)
            if (success) {
                LiveRoomHolder.instance().liveSetting = LIVESetting
                    .newBuilder()
                    .setApplySeat(LiveRoomHolder.instance().liveSetting?.applySeat)
                    .setAdminOperation(adm)
                    .setOpenCamera(LiveRoomHolder.instance().liveSetting?.openCamera)
                    .build()
                updateAdminIcon(adm)
            }
        }
    }

    private fun onInviteClicked(v: View) {
        if (context != null && context!!.isAvailable()) {
            // With no current live, room id 0 is passed to the router.
            RoomRouter.openRoom(context, LiveConfig.currentLive()?.roomId ?: 0L)
        }
    }

    private fun onKeyBack(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves all other keys to the dialog's default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        // Back is consumed only while the picker is open, and it just hides the picker. When the
        // picker is hidden, false lets the dialog handle back itself.
        if (flApplyContainer?.visibility == View.VISIBLE) {
            flApplyContainer?.visibility = View.GONE
            return true
        } else {
            return false
        }
    }

    private fun isApplyBlocked(): Boolean {
        if (applying) {
            // Tells the user an update is still pending, and the caller then drops the tap.
            ToastUtils.showShortRes(R.string.live_setting_in_progress)
            return true
        } else return false
    }

    /**
     * Each click event carries the live id and a numeric mode from one of the value mappers below.
     */
    private fun track(key: String, mode: Int) {
        AnalyticsTracker.track(
            key,
            AnalyticsEventBuilder()
                .put("live_id", LiveConfig.liveId())
                .put("mode", mode)
        )
    }

    /**
     * Maps the mode for analytics: NEED gives 1, ONLY_INVITE gives 2, and NONE or any other value
     * gives 0.
     */
    private fun seatPermissionValue(seatPermissionType: ApplySeatType) = when (seatPermissionType) {
        ApplySeatType.LIVE_APPLYSEAT_NEED -> 1
        ApplySeatType.LIVE_APPLYSEAT_ONLY_INVITE -> 2
        else -> 0
    }

    /**
     * Only NOT_ALLOW reports 1, and every other camera value reports 0.
     */
    private fun cameraValue(cameraType: CameraType) = when (cameraType) {
        CameraType.LIVE_CAMERA_NOT_ALLOW -> 1
        else -> 0
    }

    private fun adminOperateValue(adminOperationType: AdminOperationType) = when (adminOperationType) {
        AdminOperationType.LIVE_ADMINOPERATION_NOT_ALLOW -> 1
        else -> 0
    }

    /**
     * Works on the Material bottom-sheet container inside the dialog, which is only found once the
     * dialog exists. With a 1080 px wide screen, the height is (0.65 × 1080).toInt() = 702 px.
     */
    private fun adjustSheetHeight() {
        val dialog = dialog
        val bottomSheet = dialog?.findViewById<View>(MaterialR.id.design_bottom_sheet)

        if (bottomSheet != null) {
            val height = (0.65F * ScreenUtils.screenWidth()).toInt()
            // Setting the peek height to the full height makes the collapsed sheet show all of its
            // content. This step runs only when the dialog is a StyledDialog.
            bottomSheet.layoutParams?.height = height
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            (dialog as? StyledDialog)?.behavior?.setPeekHeight(height)
        }
    }

    private fun updateCameraIcon(cameraType: CameraType?) {
        // Any value other than NOT_ALLOW, null included, shows the on icon, which matches the flip
        // rule in the toggle handler.
        if (cameraType === CameraType.LIVE_CAMERA_NOT_ALLOW) {
            ivSwitchCamera?.setImageResource(R.drawable.ic_switch_off)
        } else {
            ivSwitchCamera?.setImageResource(R.drawable.ic_switch_on)
        }
    }

    private fun updateAdminIcon(adminOperationType: AdminOperationType?) {
        if (adminOperationType === AdminOperationType.LIVE_ADMINOPERATION_NOT_ALLOW) {
            ivSwitchAdminOperate?.setImageResource(R.drawable.ic_switch_off)
        } else {
            ivSwitchAdminOperate?.setImageResource(R.drawable.ic_switch_on)
        }
    }

    // While an update is pending, further toggles are refused; the lock is released after 5 s at the latest.
    private fun setApplyState(apply: Boolean, v: View?) {
        this.applying = apply
        v?.isClickable = !apply

        // Schedules the five-second timeout that clears the busy flag if the update reply never
        // comes.
        if (apply) {
            handler.sendMessageDelayed(
                Message.obtain().also {
                    it.what = 1000100
                    v?.isClickable = true
                },
                5000
            )
        } else {
            // Removing the pending timeout keeps a stale message from clearing the flag while a
            // later update is in flight.
            handler.removeMessages(1000100)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context
        val dialog: Dialog

        // Uses the themed StyledDialog when a context is attached; otherwise it falls back to the
        // default bottom-sheet dialog.
        if (context != null) {
            dialog = StyledDialog(context, R.style.LiveBottomSheetDialog)
        } else {
            dialog = super.onCreateDialog(savedInstanceState)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_live_multi_player_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViews needs the dialog for its key listener and the inflated views for binding, and
        // both exist by this point. The sheet is sized after the views are set up.
        setupViews()
        adjustSheetHeight()
    }
}
