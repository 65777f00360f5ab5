/*
 * Hosts a live room screen as a container that picks one child RoomModeFragment from the room mode
 * and sub-mode and swaps it into its child fragment manager. It forwards back, key, focus, intent
 * and memory events to that child. App messages arrive through handleMessage, which reacts to
 * join, switch, error, deeplink, exit and float-window codes and then passes every message on to
 * the cached view models. Leaving, switching and floating go through AppHolder.checkRoomStatus
 * with request code 0, 2 or 1. Each then either proceeds or shows a status dialog or toast. Most
 * exit paths end in exitRoom, which tears down the shared room state once and finishes the page.
 */
package com.lorrenia.ktvlib.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.ktvlib.KtvRouter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.CheckRoomStatus
import com.lorrenia.ktvlib.base.bean.RoomErrorEvent
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.base.viewmodel.BaseTrendAdapter
import com.lorrenia.ktvlib.base.viewmodel.BaseViewModel
import com.lorrenia.ktvlib.base.viewmodel.PartyBaseViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomMessageViewModel
import com.lorrenia.ktvlib.bean.KtvEnterRoomFullMesTips
import com.lorrenia.ktvlib.chorus.fragment.ChorusRoomFragment
import com.lorrenia.ktvlib.controller.FamilyRoomInteractionHolder
import com.lorrenia.ktvlib.dialog.KtvEnterRoomFullMesDialog
import com.lorrenia.ktvlib.dialog.RoomStatusDialog
import com.lorrenia.ktvlib.game.ui.fragment.GameVoiceFragment
import com.lorrenia.ktvlib.grabmic.fragment.GrabMicFragment
import com.lorrenia.ktvlib.magicstage.fragment.MagicStageFragment
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import com.lorrenia.ktvlib.utils.VipEnterFullRoomPopupUtil
import com.lorrenia.ktvlib.viewmodel.KtvEnterRoomFullMesViewModel
import com.lorrenia.ktvlib.viewmodel.KtvRoomViewModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ConnectionChecker
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.general.bean.CheckNotificationPermissionsEvent
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.floatmgr.RxFloatWindowHelper
import com.lorrenia.quasato.user.kit.FollowSceneTracker
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.onlinelib.R as OnlineR
import alert.DialogUtils
import app.session.UserPrefs
import presenter.ChatPresenter
import room.FloatWindowGuide
import room.RoomManager
import room.RoomSessionInfo
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.AppHolder
import session.RoomCleaner
import app.prefs.AppPrefs
import store.ActivityStack
import com.lorrenia.ktvlib.fragment.ChatInputCallback
import store.ViewModelHolder
import tracker.RoomIdRecorder
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

open class ContentFragment : PartyBaseFragment(), RoomStatusDialog.Listener,
    ActivityStack.ViewListener, ChatInputCallback.Listener,
    JoinRoomExceptionDialogFragment.Listener {
    private val lytLoading: STLoadingView by bindView(R.id.Ag)

    //关闭按钮
    private val closeView: ImageView by bindView(R.id.h6)

    /**
     * Made visible by showLoadingView and hidden by hideLoadingView, which also runs when a new
     * child room fragment has created its view.
     */
    private val loadingContainer: View by bindView(R.id.If)
    /**
     * Built on first use; in this class it only logs the stream exception for message 700009.
     */
    private val chatPresenter by lazy { ChatPresenter(AppHolder.getRoomManager()) }
    /**
     * The error dialog now on screen, if any; showErrorDialog dismisses and drops it before
     * creating the next one, so at most one is referenced.
     */
    private var showError: SMAlertDialog? = null
    /**
     * The single active room-mode child. It is null before the first showRoomFragment and after
     * removeRoomFragment, so every forwarder checks it for null and readiness first.
     */
    private var bottomLayoutProp: RoomModeFragment? = null
    private val roomManager: RoomManager by lazy { AppHolder.getRoomManager() }
    private var mergeAssets: PartyBaseViewModel? = null
    private var delegatedProperties: BaseViewModel? = null
    private var viewModelMain: RoomMessageViewModel? = null
    private var roomVm: KtvRoomViewModel? = null
    private var roomTrendAdapter: BaseTrendAdapter? = null
    private var joinListener: JoinRoomExceptionDialogFragment.Listener? = null

    /**
     *  是否正在告诉服务器离开房间，防止多次提交
     */
    private var loadFlag: Boolean = false

    //只在onDestroy期间有效，退出房间。
    private var exitOnDestroy: Boolean = false

    /**
     * 进房时间
     */
    private var enterTime = 0L

    /**
     * Handle of the pending delayed report; disposed on reschedule and in onDestroy so that only
     * one report stays pending.
     */
    private var noticeDisposable: zl0.b_2? = null

    /**
     * Fragment-scoped view model that fetches the tips shown for full-room errors and full-room
     * joins.
     */
    private val kTvEnterViewModel: KtvEnterRoomFullMesViewModel by viewModels()
    /**
     * Created and registered with this fragment only on first access, which happens when a join
     * response reports a full room.
     */
    private val vipPopupUtil: VipEnterFullRoomPopupUtil by lazy {
        VipEnterFullRoomPopupUtil().apply {
            register(this@ContentFragment)
        }
    }

    companion object

    //===================   Base function start ===================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.h1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Start of this visit; also the baseline for saveSeatItems.
        enterTime = System.currentTimeMillis()

        closeView.setOnClickListener {
            exitRoom()
        }
        // These listener registrations are undone in onDestroy, not onDestroyView, so they outlive
        // a destroyed view.
        ActivityStack.addListener(this)
        ChatInputCallback.addListener(this)
    }

    override fun onTrimMemory(level: Int) {
        // The child only receives the trim level once isFragmentReady accepts it.
        bottomLayoutProp?.let { fragment ->
            if (isFragmentReady(fragment)) {
                fragment.onTrimMemory(level)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        val fragment = bottomLayoutProp
        // Readiness here checks this fragment's view, not the child's.
        if (fragment != null && isViewReady()) {
            fragment.onNewIntent(intent)
        }
    }

    /**
     * Always returns true, so the host never handles back on its own. The child may consume the
     * press first. A child without float-window support goes through the exit check. Otherwise a
     * busy room status shows a dialog, granted overlay permission starts the float flow, a pending
     * guide shows a dialog, and anything else exits. Example: float supported, idle status, no
     * permission, no guide needed gives exitRoom.
     */
    override fun onBackPressed(): Boolean {
        val ctx = context
        if (ctx == null) {
            exitRoom()
            return true
        }
        val fragment = bottomLayoutProp
        if (fragment != null && isFragmentReady(fragment)) {
            if (fragment.onBackPressed()) {
                return true
            }
            if (!fragment.supportsFloatWindow()) {
                checkRoomOnExit()
                return true
            }
            // Request code 1 is the float-window check, matching the codes listed at
            // checkRoomOnExit.
            val status = AppHolder.checkRoomStatus(1)
            if (!status.isIdle) {
                AlertDialogHelper.showRoomStatusDialog(ctx, 1, status, this)
                return true
            }
            if (RxFloatWindowHelper(ctx).hasPermission()) {
                checkFloatPermissionInternal(null)
            } else if (FloatWindowGuide.shouldGuide()) {
                // Reuses the idle status object with the guide text so the same status dialog
                // presents the guide.
                status.setRoomStatusText(ResourceUtils.getString(OnlineR.string.v1))
                AlertDialogHelper.showRoomStatusDialog(ctx, 1, status, this)
            } else {
                exitRoom()
            }
            return true
        }
        exitRoom()
        return true
    }

    /**
     * The child is released before any dialog appears. Code "102002" fetches tips and opens the
     * full-room dialog. The listed codes show the join-exception dialog. Every other code,
     * including null, gets the generic error dialog whose button exits the room.
     */
    private fun onRoomError(obj: RoomErrorEvent) {
        releaseRoomFragment()
        when (obj.errorCode) {
            "102002" -> {
                kTvEnterViewModel.fetchTips { tips ->
                    openEnterFullDialog(tips)
                }
            }
            "102004",
            "102018",
            "102019",
            "102023",
            "102024",
            "102025",
            "102026" -> {
                var fragment: JoinRoomExceptionDialogFragment? = null
                // With a null errorMsg the fragment stays null and nothing is shown for these
                // codes; a null errorCode is passed on as an empty string.
                obj.errorMsg?.let { error ->
                    fragment = JoinRoomExceptionDialogFragment.newInstance(
                        error,
                        obj.errorCode ?: "", joinListener
                    )
                }
                fragment?.let {
                    it.safeShow(parentFragmentManager, "fm_tag_join_room_exception")
                }
            }
            else -> {
                showErrorDialog(obj.errorMsg, obj.errorCode)
            }
        }
    }

    fun setRoomExitOnDestroy(exit: Boolean) {
        exitOnDestroy = exit
    }

    override fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        // Routed through the open onWindowFocusChanged so subclasses can change how focus reaches
        // the child.
        onWindowFocusChanged(hasFocus)
    }

    open fun onWindowFocusChanged(hasFocus: Boolean) {
        bottomLayoutProp?.let {
            if (isFragmentReady(it)) {
                it.dispatchWindowFocusChanged(hasFocus)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (tracker != null) {
            tracker.stop()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragment = bottomLayoutProp
        // Returns false when there is no child or no view, leaving the key to the caller.
        return if (fragment != null && isViewReady()) {
            fragment.dispatchKeyEvent(event)
        } else {
            false
        }
    }

    override fun onAttach(context: Context) {
        // View models are cached on attach, before the view exists, and re-fetched by the reset
        // callbacks below.
        super.onAttach(context)
        initViewModels()
        initRoomViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pending delayed report before the listeners are removed.
        noticeDisposable?.dispose()
        ActivityStack.removeListener(this)
        ChatInputCallback.removeListener(this)
        // A detached fragment yields 0 here, so it only matches if ActivityStack also reports 0.
        val id: Int = activity?.hashCode() ?: 0
        val isSame: Boolean = id == ActivityStack.getActivityHash()
        val hasManagerData: Boolean = AppHolder.getController() is FamilyRoomInteractionHolder
        // The room is left only when this activity is the one ActivityStack recorded, the
        // controller is not a FamilyRoomInteractionHolder and exit-on-destroy was requested.
        if (isSame && !hasManagerData && exitOnDestroy) {
            exitRoom()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the "room" scene that trackRoomMode keeps putting.
        FollowSceneTracker.removeScene("room")
    }

    override fun onResume() {
        super.onResume()
        val bean = AppHolder.getRoomManager().getRoomBean()
        // Without a room bean both values default to 0, which still records a scene.
        trackRoomMode(bean?.roomMode ?: 0, bean?.subRoomMode ?: 0)
    }

    // ===================   Base function end =====================

    override fun onViewModelsReset() {
        initViewModels()
    }

    override fun onRoomViewModelReset() {
        initRoomViewModel()
    }

    override fun onRequestFloatWindow() {
        // Skips the room-status check that checkFloatPermission does and requests the permission
        // directly.
        checkFloatPermissionInternal(null)
    }

    override fun onExitRoom() {
        exitRoom()
    }

    override fun onCloseRoom() {
        //统一退出房间接口
        exitRoom()
    }

    override fun onSwitchRoom(obj: Any) {
        // A RoomBean opens that room with the "seemore" source. A Long becomes a profile deeplink.
        // Any other type is ignored. checkRoomOnSwitch also calls this when the status is idle.
        if (obj is RoomBean) {
            KtvRouter.openRoom(
                context, obj, LogRecordBean.obtain(pageSource, currentPageName),
                "seemore"
            )
        } else if (obj is Long) {
            openDeeplink(DeepLinks.buildProfileUrl(obj.toString(), pageTag, "seemore"))
        }
    }

    override fun handleMessage(message: Message) {
        // Without a view or activity the whole message is dropped, including the view-model
        // forwarding at the end.
        if (!isViewReady() || activity == null) {
            return
        }
        super.handleMessage(message)
        when (message.what) {
            700009 -> {
                // Expects obj to be a Throwable; the hard cast throws for anything else.
                val e: Throwable = message.obj as Throwable
                chatPresenter.logError("get stream exception : " + e.message)
                // The fixed code makes the dialog text end in "(300005)".
                showErrorDialog(
                    ResourceUtils.getString(R.string.S6),
                    "300005"
                )
            }
            700010 -> {
                // A missing or wrongly typed payload is ignored for this code and the two below.
                val res = message.obj as? JoinRoomRes
                res?.let {
                    onJoinRoomSuccess(res)
                }
            }
            700015 -> {
                (message.obj as? JoinRoomRes)?.let { res -> onJoinRoomSwitch(res) }
            }
            810022 -> {
                (message.obj as? String)?.let { url -> openDeeplink(url) }
            }
            810028 -> {
                val obj = message.obj as? RoomErrorEvent
                obj?.let {
                    onRoomError(obj)
                }
            }
            810033 -> {
                checkRoomOnExit()
            }
            810034 -> {
                // The payload may be a WeakReference to a Runnable; any other payload, or a
                // cleared reference, leaves action null, so only the permission flow runs.
                var action: Runnable? = null
                val any = message.obj
                if (any is WeakReference<*>) {
                    val target = any.get()
                    if (target is Runnable) {
                        action = target
                    }
                }
                checkFloatPermission(action)
            }
            810035 -> {
                // A null payload skips the switch check entirely.
                message.obj?.let {
                    checkRoomOnSwitch(it)
                }
            }
            810036 -> {
                exitRoom()
            }
        }

        // Every message, handled above or not, is offered to each cached view model in this fixed
        // order; null ones are skipped.
        delegatedProperties?.handleMessage(message)
        mergeAssets?.handleMessage(message)
        viewModelMain?.handleMessage(message)
        roomVm?.handleMessage(message)
    }

    private fun openEnterFullDialog(tips: KtvEnterRoomFullMesTips?) {
        // Runs in the view's lifecycle scope. Null tips show nothing. Three of the four dialog
        // callbacks exit the room, and the other records an analytics event and opens the charge
        // page with the same source tag.
        viewLifecycleOwner.lifecycleScope.n {
            if (tips != null) {
                KtvEnterRoomFullMesDialog.newInstance(tips, { exitRoom() }, {
                    AnalyticsTracker.track(
                        "common_viprechargepage_page_show",
                        AnalyticsTracker.Builder().put("source", "vip_entry_limited_popup")
                    )
                    KtvRouter.jumpChargeByEntry(requireContext(), "vip_entry_limited_popup")
                }, {
                    exitRoom()
                }, {
                    exitRoom()
                })
                    .showDialog(parentFragmentManager, "KtvEnterRoomFullMesDialog")
            }
        }
    }

    private fun scheduleNotice() {
        // Replaces any pending report with one that calls RoomSessionInfo.report after a 10-second
        // delay; switchRoomMode calls this, so only the latest switch's report stays pending.
        noticeDisposable?.dispose()
        noticeDisposable = yl0.a_2.a().c(
            Runnable { RoomSessionInfo.report() },
            10L,
            TimeUnit.SECONDS
        )
    }

    // request code 0: exit room, 1: float window, 2: switch room
    private fun checkRoomOnExit() {
        // When offline, detached or without a child, the status check is skipped and the room is
        // left at once.
        val ctx = context
        if (ctx == null || !ConnectionChecker.isConnected(ctx) || bottomLayoutProp == null) {
            exitRoom()
            return
        }
        val status = AppHolder.checkRoomStatus(0)
        if (status.isIdle) {
            exitRoom()
        } else {
            handleCheckStatus(status, ctx, 0)
        }
    }

    /**
     * Same guards as checkRoomOnExit; the switch target is attached to the status before either
     * branch, so the dialog listener receives it along with request code 2.
     */
    private fun checkRoomOnSwitch(obj: Any) {
        val ctx = context
        if (ctx == null || !ConnectionChecker.isConnected(ctx) || bottomLayoutProp == null) {
            exitRoom()
            return
        }
        val status = AppHolder.checkRoomStatus(2)
        status.setSwitchObj(obj)
        if (!status.isIdle) {
            handleCheckStatus(
                status,
                ctx,
                2
            )
        } else {
            onSwitchRoom(obj)
        }
    }

    private fun handleCheckStatus(status: CheckRoomStatus, context: Context, requestCode: Int) {
        // handleWay 0 shows a status dialog that reports back to this fragment with the request
        // code, and 1 shows a toast only. Any other value does nothing, leaving the user in the
        // room.
        when (status.handleWay) {
            0 -> {
                AlertDialogHelper.showRoomStatusDialog(
                    context,
                    requestCode,
                    status,
                    this
                )
            }
            1 -> {
                ToastUtils.show(status.getRoomStatusText())
            }
        }
    }

    private fun openDeeplink(url: String) {
        DeeplinkRouter.open(activity, url)
    }

    /**
     * Same guards as checkRoomOnExit, then an idle status under request code 1 goes on to the
     * permission request.
     */
    private fun checkFloatPermission(successAction: Runnable?) {
        val ctx = context
        if (ctx == null || !ConnectionChecker.isConnected(ctx) || bottomLayoutProp == null) {
            exitRoom()
            return
        }
        val state = AppHolder.checkRoomStatus(1)
        if (!state.isIdle) {
            handleCheckStatus(state, ctx, 1)
        } else {
            // 去检查权限
            checkFloatPermissionInternal(successAction)
        }
    }

    private fun checkFloatPermissionInternal(successAction: Runnable?) {
        // The action is held weakly, so if it has been collected by the time permission is
        // granted, only the child's onFloatPermissionGranted runs.
        var runRef: WeakReference<Runnable>? = null
        if (successAction != null) {
            runRef = WeakReference(successAction)
        }
        val ctx = context
        // Without a context no permission request is made and the action never runs.
        if (ctx == null) {
            return
        }
        val disposable = RxFloatWindowHelper(ctx).requestPermission().F0 { success ->
            if (success) {
                runRef?.get()?.run()
                bottomLayoutProp?.onFloatPermissionGranted()
            }
        }
        // Registered with the base fragment's disposables so the subscription can be disposed with
        // it.
        addDisposable(disposable)
    }

    /**
     * Acts only when the child is a ready GameVoiceFragment and the room manager has a game
     * status.
     */
    private fun refreshGameStatus() {
        val lytBottom = bottomLayoutProp
        if (lytBottom is GameVoiceFragment) {
            if (!isFragmentReady(lytBottom)) {
                return
            }
            val status = roomManager.getGameStatus() ?: return
            lytBottom.updateGameStatus(status)
        }
    }

    fun exitRoom() {
        // 防抖，重复点击
        if (loadFlag) {
            return
        }
        // Seat items are saved before loadFlag is set and before RoomCleaner.clean and
        // AppHolder.leaveRoom run.
        saveSeatItems()
        loadFlag = true
        RoomCleaner.clean()
        checkNotificationPermission()
        releaseRoomFragment()
        ActivityStack.clear()
        ChatInputCallback.clear()
        AppHolder.leaveRoom()
        FamilyRoomInteractionHolder.apply {
            stopInteraction()
            clearInteraction()
        }
        finishPage()

        // Reported before reset so the report covers this visit's session data.
        RoomSessionInfo.report()
        RoomSessionInfo.reset()

        AppPrefs.setLeftRoom(true)
    }

    /**
     * 保存上麦的用户
     */
    private fun saveSeatItems() {
        // Integer minutes must exceed 3: 239,999 ms gives 3 and saves nothing, while 240,000 ms
        // gives 4 and saves. Seats with userId 0 are skipped, and an empty result leaves any
        // earlier saved value unchanged.
        if ((System.currentTimeMillis() - enterTime) / (1000 * 60) > 3) {
            val list = ArrayList<SeatItem>()
            AppHolder.getRoomManager().getSeatItems()?.forEach {
                if (it.userId != 0L) {
                    list.add(it)
                }
            }
            if (list.isNotEmpty()) {
                UserPrefs.saveSeatItems(GsonUtils.toJson(list))
            }
        }
    }

    private fun checkNotificationPermission() {
        RoomSessionInfo.enterRealtime.also {
            // More than 20 seconds since entry sends the event. Example: entry at 5,000 ms and now
            // 26,000 ms gives 21,000, so the event is sent.
            if (SystemClock.elapsedRealtime() - it > 20_000) {
                CheckNotificationPermissionsEvent.send(1)
            }
        }
    }

    fun releaseRoomFragment() {
        // No-op without a child; the child object stays referenced.
        bottomLayoutProp?.release()
    }

    fun resetRoomFragment() {
        bottomLayoutProp?.reset()
    }

    private fun showErrorDialog(message: String?, errorCode: String?) {
        // Returns silently when detached.
        val activity: FragmentActivity = activity ?: return
        try {
            showError?.let {
                // The old dialog is dismissed only while the activity is alive, but its reference
                // is dropped either way.
                if (ContextExt.isActivityAlive(activity)) {
                    it.dismiss()
                }
                showError = null
            }
            val code: String =
                if (!TextUtils.isEmpty(errorCode)) "($errorCode)" else ""
            val content: CharSequence = AlertDialogHelper.formatErrorMessage(message, code)
                ?: (message + code)
            showError = DialogUtils.createAlertDialog(
                activity,
                "",
                content,
                ResourceUtils.getString(GeneralR.string.g)
            ) { dialog: DialogInterface?, _: Int ->
                try {
                    dialog?.dismiss()
                    showError = null
                    exitRoom()
                } catch (e: Exception) {
                    e.localizedMessage
                }
            }
            // Not cancelable, so only the button closes it, and that button exits the room.
            showError?.setCancelable(false)
            showError?.show()
        } catch (e: Exception) {
            e.localizedMessage
        }
    }

    fun onRoomBeanUpdate(roomBean: RoomBean) {
        val mgr = AppHolder
        // A join type of 2 lets the update through even when AppHolder does not report being in a
        // room.
        val isSwitch = mgr.getJoinType() == 2
        if (mgr.isInRoom() || isSwitch) {
            // A missing bean in the manager means there is no room to show, so the page exits
            // instead of switching.
            if (mgr.getRoomManager().getRoomBean() == null) {
                exitRoom()
                return
            }
            ViewModelHolder.get(PartyBaseViewModel::class.java).loadingState.o(false)
            // Uses the incoming bean's modes, not the manager's, and restarts the delayed report
            // through switchRoomMode.
            switchRoomMode(roomBean.roomMode, roomBean.subRoomMode)
        }
    }

    fun onRoomModeChanged(mode: Int, subMode: Int) {
        ViewModelHolder.get(PartyBaseViewModel::class.java).loadingState.o(false)
        val newClass = getRoomModeClass(mode, subMode)
        val roomId = roomManager.getRoomBean()?.id ?: 0L
        // The same child class is kept. Only game sub-modes refresh its status, and the room id is
        // recorded without clearing earlier ones.
        if (bottomLayoutProp?.javaClass == newClass) {
            if (AlertDialogHelper.isGameMode(subMode)) {
                refreshGameStatus()
            }
            RoomIdRecorder.getInstance().record(roomId)
            return
        }
        // On a class change the old child is released, the id recorder restarts with this room,
        // and chat input listeners are cleared before the new child is built. No delayed report is
        // scheduled here.
        releaseRoomFragment()
        RoomIdRecorder.getInstance().clear()
        RoomIdRecorder.getInstance().record(roomId)
        ChatInputCallback.clear()
        showRoomFragment(mode, subMode)
    }

    private fun initViewModels() {
        // Cached from ViewModelHolder; onViewModelsReset re-runs this so the references follow
        // replaced instances.
        mergeAssets = ViewModelHolder.get(PartyBaseViewModel::class.java)
        delegatedProperties = ViewModelHolder.get(BaseViewModel::class.java)
        viewModelMain = ViewModelHolder.get(RoomMessageViewModel::class.java)
        roomTrendAdapter = ViewModelHolder.get(BaseTrendAdapter::class.java)
    }

    private fun initRoomViewModel() {
        roomVm = ViewModelHolder.get(KtvRoomViewModel::class.java)
    }

    /******************* common method  */
    fun removeRoomFragment() {
        // Synchronous removal that is allowed even after state is saved; the field is cleared even
        // when there was no child.
        bottomLayoutProp?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commitNowAllowingStateLoss()
        }
        bottomLayoutProp = null
    }

    private fun createRoomModeFragment(mode: Int, subMode: Int): RoomModeFragment? {
        // Must map modes exactly as getRoomModeClass does, because class equality decides reuse in
        // several places. Example: mode 1 with sub-mode 103 gives ChorusRoomFragment, and any mode
        // other than 1 gives PartyFragment.
        return when (mode) {
            1 -> when (subMode) {
                102 ->
                    GrabMicFragment()
                103 ->
                    ChorusRoomFragment()
                104 ->
                    MagicStageFragment()
                else ->
                    if (AlertDialogHelper.isGameVoiceMode(subMode))
                        GameVoiceFragment()
                    else
                        MultiVoiceFragment.newInstance()
            }
            else -> PartyFragment.newInstance()
        }
    }

    private fun getRoomModeClass(mode: Int, subMode: Int): Class<*> {
        // Sub-modes 102, 103 and 104 are matched before the game-voice check, so they never
        // resolve to GameVoiceFragment.
        return when (mode) {
            1 -> when (subMode) {
                102 ->
                    GrabMicFragment::class.java
                103 ->
                    ChorusRoomFragment::class.java
                104 ->
                    MagicStageFragment::class.java
                else ->
                    if (AlertDialogHelper.isGameVoiceMode(subMode))
                        GameVoiceFragment::class.java
                    else
                        MultiVoiceFragment::class.java
            }
            else -> PartyFragment::class.java
        }
    }

    private fun showRoomFragment(mode: Int, subMode: Int) {
        // Does nothing without a view, so the mode change is dropped until something calls it
        // again.
        if (!isViewReady()) {
            return
        }
        removeRoomFragment()
        val newFragment = createRoomModeFragment(mode, subMode)
        if (newFragment == null) {
            exitRoom()
            return
        }
        bottomLayoutProp = newFragment
        // The listener hides the loading container once the new child's view exists.
        newFragment.setViewListener(object : PartyBaseFragment.ViewListener {
            override fun onResume() {
            }

            override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                this@ContentFragment.hideLoadingView()
            }

        })
        setRoomMode(mode)
        trackRoomMode(mode, subMode)
        val transaction = childFragmentManager.beginTransaction()
        // Synchronous commit into the R.id.im container, so bottomLayoutProp is attached when this
        // returns.
        transaction.replace(R.id.im, newFragment)
        transaction.commitNowAllowingStateLoss()
    }

    private fun setRoomMode(mode: Int) {
        // Mode 0 gives room type 1, mode 1 gives 2, and any other mode leaves the previous room
        // type in place.
        when (mode) {
            0 ->
                RoomSessionInfo.roomType = 1
            1 ->
                RoomSessionInfo.roomType = 2
        }
    }

    fun trackRoomMode(mode: Int, subMode: Int) {
        // Overwrites the "room" scene on each call; onDestroyView removes it.
        FollowSceneTracker.putScene(
            "room", mapOf(
                "room_mode" to mode,
                "sub_room_mode" to subMode
            )
        )
    }

    private fun onJoinRoomSuccess(res: JoinRoomRes) {
        val lytBottom = bottomLayoutProp
        // Rebuilds the child unless this is a visitor-login join whose mode maps to the current
        // child's class. Example: child GrabMicFragment with response mode 1 and sub-mode 102
        // keeps the child; a plain join always rebuilds.
        if (!res.isLoginFromVisitor || lytBottom == null
            || getRoomModeClass(res.ktvRoomMode, res.ktvSubRoomMode)
            != lytBottom.javaClass
        ) {
            switchRoomMode(res.ktvRoomMode, res.ktvSubRoomMode)
        }
        //已经在房间内进入免登录房间
        if (res.isLoginFromVisitor) {
            // lytBottom was read before any rebuild, so this reaches the child that existed when
            // the response arrived.
            lytBottom?.onLoginFromVisitor(res)
            AppHolder.sendMessage(810048, res)
        }
        // Sent after every successful join, visitor or not.
        AppHolder.sendMessage(810042, null)

        roomTrendAdapter?.updateUserInfo(res.userInfo)

        // A full room fetches tips and shows the VIP entry popup.
        if (res.isRoomFull) {
            kTvEnterViewModel.fetchTips { tips ->
                vipPopupUtil.show(this, tips?.vipEnterTips)
            }
        }
    }

    private fun onJoinRoomSwitch(res: JoinRoomRes) {
        roomTrendAdapter?.updateUserInfo(res.userInfo)
        val newClass = getRoomModeClass(res.ktvRoomMode, res.ktvSubRoomMode)
        // The same class lets the child handle the switch in place; a different class replaces it
        // without scheduling a delayed report.
        if (bottomLayoutProp?.javaClass == newClass) {
            bottomLayoutProp?.onJoinRoomSwitched(res)
        } else {
            ViewModelHolder.get(PartyBaseViewModel::class.java).loadingState.o(false)
            showRoomFragment(res.ktvRoomMode, res.ktvSubRoomMode)
        }
    }

    private fun switchRoomMode(mode: Int, subMode: Int) {
        // Builds the child first, then restarts the 10-second delayed report.
        showRoomFragment(mode, subMode)
        scheduleNotice()
    }


    fun showLoadingView() {
        // Ignored without a view, as is hideLoadingView below.
        if (!isViewReady()) {
            return
        }
        loadingContainer.visibility = View.VISIBLE
    }


    fun hideLoadingView() {
        if (!isViewReady()) {
            return
        }
        loadingContainer.visibility = View.GONE
    }

    override fun getPageName(): String {
        return "voiceroom"
    }

}
