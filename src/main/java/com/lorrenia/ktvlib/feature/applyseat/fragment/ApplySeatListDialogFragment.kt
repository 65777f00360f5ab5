/*
 * Shows a bottom-sheet list of seat applications for one KTV room and acts as the MVP view that
 * ApplySeatListPresenter drives. Room id, target seat and view mode are read lazily from the
 * arguments. onViewCreated binds the views, asks the presenter for the seat config and the apply
 * list, and then registers with the room controller; onDestroyView unregisters and releases the
 * presenter. Presenter callbacks cache the latest response and switch the apply and cancel buttons
 * and the manage mode, while room messages in handleMessage trigger refreshes. Applying needs
 * RECORD_AUDIO, which is requested through PermissionHelper, and at most one tracked alert dialog
 * and one manage popup stay open.
 */
package com.lorrenia.ktvlib.feature.applyseat.fragment

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog as AlertDialog
import androidx.recyclerview.widget.RecyclerView
import applyseat.ApplySeatListPresenter
import applyseat.BucketViewModel
import applyseatimpl.ApplySeatListPresenterImpl
import bottomsheet.AppBottomSheetDialog
import com.quavarex.lego.LegoAdapter
import com.lorrenia.baserecord.general.utils.PermissionHelper
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.applyseat.component.ApplySeatUserInfoComponent
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.KtvRoomController as RoomManageController
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import com.lorrenia.quasato.ktv.bean.ApplySeatListResponse
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomConfigOptionItem
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.notify.ApplyJoinSeatNotify
import com.lorrenia.quasato.online.smgateway.bean.notify.SetApplySeatTypeNotify
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.ActionPopup
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.shared.view.EmptyView
import dialogs.DialogHelper
import ktvroom.ErrorReporter
import ktvroom.RoomJoinCallback

/**
 * Implements the presenter's view interface, the row callbacks from ApplySeatUserInfoComponent and
 * the permission callbacks, and it is passed to the room controller as a listener.
 */
class ApplySeatListDialogFragment : MVPDialogFragment<ApplySeatListPresenter, BucketViewModel>(), BucketViewModel,
    ApplySeatUserInfoComponent.ApplySeatUserInfoCallback, PermissionHelper.PermissionCallback, RoomJoinCallback {

    /**
     * View references are bound only in initViews, and every use goes through ?., so calls made
     * before the view exists or after it is gone do nothing.
     */
    private var contentContainer: ContentContainer? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: EmptyView? = null
    private var whoCanSeatText: TextView? = null
    private var applySeatTypeText: TextView? = null
    private var manageIcon: ImageView? = null
    private var applyCountText: TextView? = null
    private var applyEntryView: View? = null
    private var seatInfoView: View? = null
    private var cancelApplyButton: View? = null
    private var applyButton: View? = null
    private var loadingView: View? = null
    private var emptyHintView: View? = null

    private var seatUserInfoComponent: ApplySeatUserInfoComponent? = null
    /**
     * Created once per fragment instance; initViews registers the row component with it and
     * attaches it to the RecyclerView.
     */
    private val seatAdapter = LegoAdapter()

    /**
     * Set by showApplySeatData. refreshManageState, message 720001, showApplySeatOptions and
     * setApplySeatType read it and do nothing, or fall back to false and 0, until it arrives.
     */
    private var seatResponse: ApplySeatListResponse? = null

    /**
     * Together with the next two fields, this records the open manage popup, the user it was
     * opened for and that user's position, so checkPopMenuTarget can close a stale popup when the
     * list changes.
     */
    private var popMenu: ActionPopup? = null
    private var selectedUser: UserInfo? = null
    private var selectedUserIndex = 0
    /**
     * The one alert dialog shown through showDialog; any earlier dialog is dismissed before a new
     * one is stored.
     */
    private var currentDialog: AlertDialog? = null

    /**
     * Prefers a parcelable RoomBean under ktv_room_bean; otherwise builds an empty RoomBean whose
     * id comes from roomId. For example "42" gives 42, "abc" gives 0, and an Int value also gives
     * 0 because only Long and String are matched.
     */
    private val roomBean: RoomBean by lazy {
        val room = arguments?.getParcelable<RoomBean>("ktv_room_bean") ?: let {
            var id = 0L
            arguments?.also {
                // Unsupported argument types are ignored
                val onTypeError: (String) -> Unit = {}
                id = when (val v = it["roomId"]) {
                    is Long -> v
                    is String -> v.toLongOrNull() ?: 0L
                    null -> 0L
                    else -> {
                        onTypeError("Error origin type: ${v.javaClass.name}")
                        0L
                    }
                }
            }
            RoomBean().also {
                it.id = id
            }
        }
        room
    }
    /**
     * Evaluated once. An id of 0 is reported through ErrorReporter but still returned, so the
     * presenter and the controller lookup go ahead with 0.
     */
    val roomId: Long by lazy {
        if (roomBean.id == 0L) ErrorReporter.report("我草roomId获取是0. ${ApplySeatListDialogFragment::class.java.simpleName}")
        roomBean.id
    }
    /**
     * Parses ktv_view_type the same way roomId is parsed: an Int or a numeric String is accepted,
     * anything else becomes 0, and 0 is reported.
     */
    private val viewMode: Int by lazy {
        var type = 0
        arguments?.also {
            // Unsupported argument types are ignored
            val onTypeError: (String) -> Unit = {}
            type = when (val v = it["ktv_view_type"]) {
                is Int -> v
                is String -> v.toIntOrNull() ?: 0
                null -> 0
                else -> {
                    onTypeError("Error origin type: ${v.javaClass.name}")
                    0
                }
            }
        }
        if (type == 0) ErrorReporter.report("我草viewMode获取是0. ${ApplySeatListDialogFragment::class.java.simpleName}")
        type
    }

    /**
     * A missing arguments bundle or a missing key gives 0. The value is cached on first read, so
     * setTargetSeatId must be called before then.
     */
    private val targetSeatId: Int by lazy {
        arguments?.getInt("key_target_seat_id") ?: 0
    }

    /**
     * Looked up by roomId on first use; the same instance receives addListener in onViewCreated
     * and removeListener in onDestroyView.
     */
    private val manageController: RoomManageController by lazy {
        KtvRoomManager.getRoomController(roomId)
    }

    private val permissionHelper: PermissionHelper by lazy {
        // This fragment is both the host and the callback, and onRequestPermissionsResult forwards
        // the system result here so that onPermissionsGranted fires.
        PermissionHelper.create(this, this, Manifest.permission.RECORD_AUDIO)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog exists, so that setDialogHeight has a dialog window to search.
        setDialogHeight()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancel and dismiss both close the tracked alert and the manage popup so neither stays on
        // screen after the sheet.
        dismissDialogSafely(currentDialog)
        resetPopMenu()
    }

    /**
     * Uses AppBottomSheetDialog with this fragment's theme while a context is attached, and
     * otherwise falls back to the default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = context?.let { AppBottomSheetDialog(it, theme) }
        ?: super.onCreateDialog(savedInstanceState)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_apply_seat_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addListener in onViewCreated so the controller stops calling this fragment
        // once its view is destroyed.
        manageController.removeListener(this)
        presenter().release()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissDialogSafely(currentDialog)
        resetPopMenu()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are bound before data is requested and the listener is added last, so presenter
        // callbacks and messages find their views already set.
        initViews(view)
        loadInitialData()
        manageController.addListener(this)
    }

    override fun onPermissionsGranted(permissionsGranted: Set<String>) {
        // Rechecks the permission instead of trusting the granted set. If it is still missing and
        // the helper says no rationale should be shown, the settings page is the only way left to
        // grant it; otherwise nothing happens.
        if (permissionHelper.hasPermissions()) {
            presenter().applySeat(targetSeatId)
        } else if (!permissionHelper.shouldShowRationale()) {
            openAppSettings()
        }
    }

    override fun onManageMenuShow(popMenu: ActionPopup, userInfo: UserInfo) {
        this.popMenu = popMenu
        selectedUser = userInfo
        // indexOf returns -1 when the user is absent; checkPopMenuTarget compares this index with
        // the user's position in the next list.
        selectedUserIndex = seatAdapter.u().indexOf(userInfo)
    }

    override fun onPermissionSettingsRequested() {
        openAppSettings()
    }

    override fun onKickClicked(userInfo: UserInfo) {
        presenter().kickUser(userInfo)
    }

    override fun onAgreeClicked(userInfo: UserInfo) {
        presenter().agreeApply(userInfo)
    }


    override fun showEmptyState() {
        emptyHintView?.visibility = View.VISIBLE
        manageIcon?.visibility = View.GONE
    }


    /**
     * Caches the response, hides the loading and empty views, and sets the manage mode from
     * canManage and the applySeatType optionId, where a null type counts as 0.
     */
    override fun showApplySeatData(data: ApplySeatListResponse) {
        seatResponse = data
        loadingView?.visibility = View.GONE
        emptyHintView?.visibility = View.GONE
        updateManageUi(data.canManage, data.applySeatType?.optionId ?: 0)
        whoCanSeatText?.text = data.whoCanSeat?.optionName
        applySeatTypeText?.text = data.applySeatType?.optionName

        seatInfoView?.visibility = View.VISIBLE

        refreshApplyState(data)
    }

    /**
     * The count text uses the full list size, including any entries that are not UserInfo; the
     * popup check runs after the adapter has the new list.
     */
    override fun showApplyList(applyList: List<Any>) {
        if (applyList.isEmpty()) {
            contentContainer?.showEmptyState()
        } else {
            contentContainer?.showContentState()
        }
        applyCountText?.text = ResourceUtils.getFormattedString(ResourceR.string.zK, applyList.size)
        seatAdapter.q(applyList)
        checkPopMenuTarget(applyList)
    }

    override fun refreshManageState() {
        emptyHintView?.visibility = View.GONE
        // Recomputes the manage mode from the cached response, using false and 0 when none has
        // arrived yet.
        updateManageUi(seatResponse?.canManage ?: false, seatResponse?.applySeatType?.optionId ?: 0)
    }

    override fun updateApplyButtons(haveApply: Boolean) {
        // Exactly one of the apply and cancel buttons is visible after each call.
        if (haveApply) {
            applyButton?.visibility = View.GONE
            cancelApplyButton?.visibility = View.VISIBLE
        } else {
            applyButton?.visibility = View.VISIBLE
            cancelApplyButton?.visibility = View.GONE
        }
    }

    override fun showError(msg: String) {
        contentContainer?.showWarningMessage(msg)
    }

    override fun showLoading() {
        contentContainer?.showLoadingIfHidden()
    }

    override fun close() {
        try {
            // dismissAllowingStateLoss also works after the state has been saved; any exception is
            // dropped so close can be called at any time.
            dismissAllowingStateLoss()
        } catch (ignored: Exception) {
            //No-op
        }
    }

    override fun handleMessage(msg: Message) {
        // Messages that arrive while the fragment is detached or has no view are dropped.
        if (!isViewReady()) return
        when (msg.what) {
            700103 -> {
                // The cast checks only that obj is a List, not its element types; any other obj is
                // ignored.
                val result = msg.obj as? List<Any>
                result?.also {
                    presenter().updateSeatList(it)
                }
            }
            700219 -> presenter().refresh()
            720001 -> {
                // Rebuilds the apply section from the cached response against the current on-seat
                // state, without asking the presenter.
                seatResponse?.also {
                    refreshApplyState(it)
                }
            }

            900406 -> {
                (msg.obj as? SetApplySeatTypeNotify)?.also {
                    // The label and the manage mode update right away from the notify, before the
                    // presenter refresh returns.
                    setApplySeatType(it.applySeatType)
                    presenter().refresh()
                }
            }
            900407 -> {
                (msg.obj as? ApplyJoinSeatNotify)?.also {
                    presenter().onApplyJoinSeatNotify(it)
                }
            }
        }
    }

    override fun handleMessageAsync(msg: Message) {
        //No-op
    }

    private fun initViews(view: View) {
        contentContainer = view.findViewById(R.id.M3)
        whoCanSeatText = view.findViewById(R.id.AD)
        applySeatTypeText = view.findViewById(R.id.Yw)
        manageIcon = view.findViewById(R.id.jd)
        applyCountText = view.findViewById(R.id.Ww)
        recyclerView = view.findViewById(R.id.fr)
        applyEntryView = view.findViewById(R.id.A0)
        seatInfoView = view.findViewById(R.id.iI)
        cancelApplyButton = view.findViewById(R.id.Ax)
        applyButton = view.findViewById(R.id.Xw)
        loadingView = view.findViewById(R.id.EH)
        emptyHintView = view.findViewById(R.id.nk)

        applyButton?.applyPressEffect()
        cancelApplyButton?.applyPressEffect()
        manageIcon?.applyPressEffect()

        // Removes the dim and the window background so only the layout's own background is drawn.
        dialog?.window?.apply {
            setDimAmount(0f)
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        val emptyViewMsg = ResourceUtils.getString(ResourceR.string.AK)
        // 0xFFFFFFFF is opaque white in ARGB, and the same colour is used for the content, warning
        // and empty states.
        contentContainer?.setBackgroundColor(0xFFFFFFFF.toInt())
        contentContainer?.setWarmingBackground(0xFFFFFFFF.toInt())
        contentContainer?.setEmptyBackground(0xFFFFFFFF.toInt())
        contentContainer?.setEmptyViewMsg(emptyViewMsg)
        contentContainer?.setWarningClickListener {
            onRetryClicked(it)
        }

        emptyView?.setBackgroundColor(0xFFFFFFFF.toInt())
        emptyView?.setMessage(emptyViewMsg)

        // The manage icon opens the apply-seat option picker.
        manageIcon?.setOnClickListener {
            onEmptyWarningClicked(it)
        }

        // The apply button goes through the permission check in onApplyClicked before the
        // presenter is called.
        applyButton?.setOnClickListener {
            onApplyCancelClicked(it)
        }


        // The cancel button asks for confirmation, and only the positive button calls
        // presenter().cancelApply().
        cancelApplyButton?.setOnClickListener {
            onApplyOptionsClicked(it)
        }

        // The reference is kept so that updateManageUi can switch the component's manageMode
        // later.
        val component = ApplySeatUserInfoComponent(this@ApplySeatListDialogFragment)
        seatUserInfoComponent = component
        seatAdapter.x(component)
        recyclerView?.adapter = seatAdapter
    }

    private fun loadInitialData() {
        presenter().loadSeatConfig()
        presenter().loadApplyList(false)
    }

    private fun onEmptyWarningClicked(view: View) {
        showApplySeatOptions(view.context)
    }

    private fun onRetryClicked(view: View) {
        presenter().loadApplyList(false)
    }

    private fun onApplyCancelClicked(view: View) {
        onApplyClicked()
    }

    private fun onApplyOptionsClicked(view: View) {
        showCancelConfirmDialog(view.context)
    }

    private fun isViewReady(): Boolean = isAdded && view != null

    private fun onApplyClicked() {
        // Without RECORD_AUDIO the request is started and the apply waits for
        // onPermissionsGranted, which calls applySeat itself.
        if (!permissionHelper.hasPermissions()) {
            permissionHelper.requestPermissions()
            return
        }
        presenter().applySeat(targetSeatId)
    }

    override fun createPresenter(): ApplySeatListPresenterImpl = ApplySeatListPresenterImpl(roomId)

    private fun refreshApplyState(data: ApplySeatListResponse) {
        // When the session says the user is already seated, the entry is hidden and haveApply is
        // set to false on the cached response object itself, so later refreshes from seatResponse
        // also see false.
        if (KtvRoomManager.getRoomSession(roomId).isOnSeat()) {
            applyEntryView?.visibility = View.GONE
            data.haveApply = false
        } else {
            applyEntryView?.visibility = View.VISIBLE
        }
        updateApplyButtons(data.haveApply)
    }

    private fun updateManageUi(canManage: Boolean, applyType: Int) {
        // Manage mode is on only when canManage is true and applyType is 1. For example, canManage
        // true with type 0 shows the icon with the mode off, and canManage false with type 1 hides
        // the icon with the mode off.
        var isManageMode = applyType == 1
        if (canManage) {
            manageIcon?.visibility = View.VISIBLE
        } else {
            manageIcon?.visibility = View.GONE
            isManageMode = false
        }
        seatUserInfoComponent?.manageMode = isManageMode
        // Rebinds every row so each one picks up the new manage mode.
        seatAdapter.notifyDataSetChanged()
    }


    /**
     * Clears the whole selection; the try block keeps a failing popup dismiss from escaping
     * onCancel or onDismiss.
     */
    private fun resetPopMenu() {
        try {
            popMenu?.dismiss()
            popMenu = null
            selectedUser = null
            selectedUserIndex = -1
        } catch (ignored: Exception) {
            //No-op
        }
    }

    private fun showCancelConfirmDialog(ctx: Context) {
        val dialog = DialogHelper.createConfirmDialog(
            ctx,
            "",
            ResourceUtils.getString(ResourceR.string.yK),
            ResourceUtils.getString(ResourceR.string.s),
            DialogInterface.OnClickListener { _, _ ->
                presenter().cancelApply()
            },
            ResourceUtils.getString(ResourceR.string.b),
            DialogInterface.OnClickListener { _, _ -> }
        )

        showDialog(dialog)
    }

    /**
     * Matches by uid rather than by object equality. If the user was removed, or moved from index
     * 2 to 1, the popup closes; at the same index it stays open. Nothing happens unless both a
     * user and a popup are set.
     */
    private fun checkPopMenuTarget(applyList: List<Any>) {
        selectedUser?.also { user ->
            popMenu?.also {
                val targetUser = applyList.firstOrNull { it is UserInfo && it.uid == user.uid }
                if (targetUser == null) {
                    resetPopMenu()
                    return
                }
                if (applyList.indexOf(targetUser) != selectedUserIndex) {
                    resetPopMenu()
                }
            }
        }
    }

    private fun setDialogHeight() {
        dialog?.findViewById<View>(com.google.android.material.R.id.e)?.also {
            // For example, a screen height of 2000 px gives a height of 1400 px.
            it.layoutParams?.height = (ScreenUtils.getScreenHeight() * 0.7f).toInt()
            it.setBackgroundResource(android.R.color.transparent)
        }
    }

    private fun showApplySeatOptions(ctx: Context) {
        // Returns silently when there is no cached response or when the option list is null or
        // empty; null option names are shown as empty strings.
        seatResponse?.applySeatOptionList?.also { list ->
            if (list.isEmpty()) return
            val dialog =
                DialogHelper.createListDialog(ctx, ResourceUtils.getString(ResourceR.string.HK),
                    list.map { it.optionName.orEmpty() }.toTypedArray(),
                    DialogInterface.OnClickListener { _, which ->
                        onApplySeatOptionSelected(list, which)
                    })
            showDialog(dialog)
        }
    }

    private fun onApplySeatOptionSelected(list: List<RoomConfigOptionItem>, which: Int) {
        // which indexes the same list that produced the labels, so it is always in range.
        val select = list[which]
        presenter().changeApplySeatType(select)
    }

    override fun setApplySeatType(applySeatType: Int) {
        // Only 0 and 1 have labels. Any other value clears the label and returns before the manage
        // mode is touched; for 0 or 1 the mode is recomputed only when a response is cached.
        when (applySeatType) {
            0 -> applySeatTypeText?.text = ResourceUtils.getString(ResourceR.string.JK)
            1 -> applySeatTypeText?.text = ResourceUtils.getString(ResourceR.string.KK)
            else -> {
                applySeatTypeText?.text = ""
                return
            }
        }
        seatResponse?.also {
            updateManageUi(it.canManage, applySeatType)
        }
    }

    private fun showDialog(dialog: AlertDialog?) {
        // A null dialog is ignored, and the previous dialog is closed before the new one is shown,
        // so only one is tracked.
        dialog ?: return
        dismissDialogSafely(currentDialog)
        dialog.show()
        currentDialog = dialog
    }

    private fun dismissDialogSafely(dialog: AlertDialog?) {
        try {
            dialog?.dismiss()
        } catch (ignored: Exception) {
            //No-op.
        }
    }

    private fun openAppSettings() {
        // Opens this package's app-details settings page, where the user can grant the microphone
        // permission by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", AppContextHolder.get().packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    companion object {
        fun setTargetSeatId(fragment: ApplySeatListDialogFragment, targetSeatId: Int?) {
            // Merges into the existing arguments, so the room keys already there survive, and a
            // null seat id is stored as 0.
            fragment.arguments = (fragment.arguments ?: Bundle()).also {
                it.putInt("key_target_seat_id", targetSeatId ?: 0)
            }
        }
    }
}
