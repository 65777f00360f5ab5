/*
 * Base for live-room fragments that holds the behaviour every room mode shares. At init it
 * subscribes to bus events and starts the notch and keyboard helpers. It dispatches Handler
 * messages by their numeric `what` code to user cards, chat, notify parsing and error dialogs, and
 * sends logout, force-stop, dialog and message triggers into destroyLive. The user-card, translate
 * and half-web dialogs, the lazily built live timer and the keyboard helper live in fields that
 * destroyLive, onDestroyView and the lifecycle callbacks clear. Room data comes from RoomManager
 * keyed by anchorUid, and subclasses supply the event handling, card configuration and destroy
 * hook.
 */
package com.lorrenia.livelib.newroom.common.fragment

import alert.DialogHelper
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.core.toolkit.AppLogger
import callback.AtUserModel
import chatevent.GameClickEvent
import chatevent.MentionUserEvent
import chatevent.SvgaCallback
import chatgate.ChatGate
import chatmessage.LiveMessageEvent
import com.jalbetec.StreamConfig
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.model.response.SendGiftResponse
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.live.utils.SoftKeyboardHelper
import com.lorrenia.livelib.bean.CharismaLevelUpdate
import com.lorrenia.livelib.bean.LiveBaseNotify
import com.lorrenia.livelib.bean.LiveExitBean
import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.livelib.room.dialog.LiveCharismaLevelUpdateDialog
import com.lorrenia.livelib.room.dialog.UserMoreMenuDialog as UserCardDialog
import com.lorrenia.livelib.room.dialog.UserCardDialogConfig
import com.lorrenia.livelib.room.presenter.LiveRoomView
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isAppDeeplink
import com.lorrenia.quasato.core.toolkit.ext.isFinishingOrDestroyed
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.toLongOrZero
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.online.dialog.HalfWebDialog
import com.lorrenia.quasato.online.dialog.TranslateMsgDialog
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.notify.LiveNotify
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.event.TeenagerModeChangeEvent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.shared.web.ShareHelper
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.LogoutEvent
import com.lorrenia.quasato.user.model.UserModel
import confirm.DialogBuilder
import filelog.FileLogger
import follow.FollowManager
import gift.GiftRequest
import gift.GiftSendCallback
import com.lorrenia.chatlib.halfchat.HalfChatFragment
import keyboard.KeyboardHelper
import m00.ClickGuard
import liveroom.LiveLog
import liveroom.RoomManager
import tracker.LiveShowTracker
import menu.MenuItem
import network.NetworkChangeEvent
import notch.FriendRelationFormatter
import notch.NotchListener
import e10.AnalyticsTracker as LiveNotifyParser
import pagename.PageNameProvider
import pagetrack.PageTracker
import profile.UserProfileNavigator
import r71.b_2
import roomevent.ChatTargetEvent
import roomevent.ExpressionGifEvent
import roomevent.ForceStopEvent
import roomevent.JumpProfileEvent
import roomevent.NavigateAwayEvent
import roomevent.OpenProfileEvent
import roomevent.TranslateEvent
import roomevent.UserActionEvent
import roomui.NotchHeightHolder
import roomui.UserCardLauncher
import router.DeepLinkRouter
import rxbus.RxBus
import session.ActivityViewExtensions
import timer.BucketViewModel
import reply.ReplyFunction as OnReplyListener
import usercard.UserCardParams
import app.screencapture.ScreenCapturer
import webpage.OpenDeeplinkEvent

/**
 * Registers itself as a SoftKeyboardHelper listener in onInit and unregisters in
 * releaseLiveCommon, so keyboard callbacks stop once the live room is destroyed.
 */
abstract class BaseLiveModeFragment<T : ViewBinding> : BaseLiveFragment<T>(), LiveRoomView, SoftKeyboardHelper.Listener {
    /**
     * 处理房间内消息事件
     */
    abstract fun handleRoomEvent(event: UserActionEvent)

    /**
     * Called again on every showUserCardDialog, so each card gets a freshly built config from the
     * subclass.
     */
    abstract fun createUserCardDialogConfig(): UserCardDialogConfig

    /**
     * Stays null until getLiveTimer first builds it; the lifecycle callbacks forward start,
     * resume, pause and stop only when an instance exists.
     */
    private var liveTimer: BucketViewModel? = null
    /**
     * Holds what UserCardLauncher.show returned; while it is added, showUserCardDialog refuses to
     * open a second card, and both message 147 and onDestroyView dismiss it.
     */
    private var userCardDialog: DialogFragment? = null
    private var charismaLevelDialog: LiveCharismaLevelUpdateDialog? = null
    private var halfWebDialog: HalfWebDialog? = null
    protected var roomCallback: AtUserModel? = null
    private var softKeyboardHelper: SoftKeyboardHelper? = null
    /**
     * Mirrors the latest NetworkChangeEvent: true after a disconnect, false again after a
     * reconnect.
     */
    private var networkDisconnected: Boolean = false
    /**
     * Set once by destroyLive and never reset, so the many destroy triggers release resources a
     * single time.
     */
    private var destroyed: Boolean = false
    /**
     * Only read and written through isPrepared and setPrepared, leaving its meaning to subclasses.
     */
    private var prepared: Boolean = false

    /**
     * Cancels, releases and clears the timer, so the next getLiveTimer call builds a new instance;
     * does nothing when no timer exists.
     */
    fun releaseLiveTimer() {
        liveTimer?.cancel()
        liveTimer?.release()
        liveTimer = null
    }

    private var translateMsgDialog: TranslateMsgDialog? = null

    /**
     * Kept so onResume does not subscribe twice and onPause can drop the sticky JumpProfileEvent
     * subscription.
     */
    private var jumpProfileDisposable: b_2? = null

    /**
     * Posts to the main looper; releaseLiveCommon clears everything queued here, including the
     * delayed effect preparation from onInit.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 销毁直播间,释放资源
     */
    fun destroyLive(ignoreExit: Boolean? = false, source: String? = null) {
        // Later calls, for example a logout event arriving after an error dialog already destroyed
        // the room, return here without repeating cleanup or finish.
        if (destroyed) {
            return
        }
        destroyed = true
        FileLogger.log("LiveModeFragment", "destroyLive from $source")
        // Order is common release, then the subclass hook, then the translate dialog, and only
        // then finishing the activity.
        releaseLiveCommon()
        onLiveDestroyed()
        dismissTranslateDialog()
        // A null ignoreExit fails the `!= true` test like false does, so both null and false
        // finish the activity; only true keeps it open.
        if (ignoreExit != true) {
            activity?.let {
                // Skips finish when the activity is already finishing or destroyed.
                if (!it.isFinishingOrDestroyed()) activity?.finish()
            }
        }
    }

    /**
     * 直播间子类销毁
     */
    abstract fun onLiveDestroyed()


    private fun releaseLiveCommon() {
        LiveLog.mark("destroyLiveCommon")
        // A null token removes every pending callback and message, so the 3000 ms
        // EffectManager.prepare post from onInit cannot run after destroy.
        mainHandler.removeCallbacksAndMessages(null)
        softKeyboardHelper?.removeListener(this)
        softKeyboardHelper = null
    }

    private var isFirstStart: Boolean = true

    open fun dismissChatFragment() {
        // Same tag that showChatFragment uses, so only the chat sheet opened by this fragment is
        // dismissed.
        val chatFragment = childFragmentManager.findFragmentByTag("LiveHalfChatFragment")
        if (chatFragment is DialogFragment) {
            chatFragment.dismissAllowingStateLoss()
        }
    }

    /**
     * Clears the field only when the dialog is added; a dialog that is not yet added keeps its
     * reference.
     */
    fun dismissTranslateDialog() {
        translateMsgDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
                translateMsgDialog = null
            }
        }
    }


    /**
     * Lazily creates the timer on first request and returns the same instance until
     * releaseLiveTimer nulls it.
     */
    fun getLiveTimer(): BucketViewModel? {
        if (liveTimer == null) {
            liveTimer = BucketViewModel()
        }
        return liveTimer
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        LiveLog.start()
        // Bus subscriptions are set up before the keyboard helper, so room events delivered on the
        // main thread are handled from init onward.
        subscribeLiveEvents()
        initNotchListener()
        softKeyboardHelper = SoftKeyboardHelper(activity?.window?.decorView, requireContext())
        softKeyboardHelper?.addListener(this)
        // Effect preparation waits 3000 ms and rechecks the activity, because the room may have
        // been left during that delay.
        mainHandler.postDelayed({
            if (ActivityUtils.isActivityValid(activity)) {
                EffectManager.prepare()
            }
        }, 3000L)
    }

    /**
     * On each notch report it stores the notch top, pushes the screen height and the resulting top
     * margin to StreamConfig, and then calls the subclass hook with the raw notch top.
     */
    private fun initNotchListener() {
        FriendRelationFormatter.observe(activity?.window, object : NotchListener {
            override fun onNotchInfo(isResetHeight: Boolean, notchTop: Int, titleHeight: Int) {
                NotchHeightHolder.setNotchHeight(notchTop)
                StreamConfig.updateViewport(ScreenUtils.getScreenHeight(), NotchHeightHolder.getTopMargin(AppContextHolder.getContext()))
                onNotchHeightChanged(notchTop)
            }
        })
    }

    /**
     * Looks up the room by anchorUid on every call instead of caching, so it follows whatever
     * RoomManager holds now.
     */
    fun getLiveId(): Long = RoomManager.getRoom(anchorUid).liveId

    fun getLiveModel(): LiveModel? = RoomManager.getRoom(anchorUid).liveModel

    protected fun getHalfWebDialog(): HalfWebDialog? = halfWebDialog

    protected fun getMainHandler(): Handler = mainHandler


    protected fun setSoftKeyboardHelper(softKeyboardHelper: SoftKeyboardHelper?) {
        this.softKeyboardHelper = softKeyboardHelper
    }

    protected fun getSoftKeyboardHelper(): SoftKeyboardHelper? {
        return softKeyboardHelper
    }

    protected fun getUserCardDialog(): DialogFragment? = userCardDialog

    /**
     * Falls back to "unknown" when the activity or the extra is missing.
     */
    override fun getEnterSource(): String = activity?.intent?.getStringExtra("enter_source") ?: "unknown"

    open fun getSource(): String = activity?.intent?.getStringExtra("source") ?: "unknown"

    /**
     * Returns an empty string when the host activity does not implement PageNameProvider;
     * eventSourceName below works the same way.
     */
    override fun eventPageName(): String {
        val pageNameProvider = activity as? PageNameProvider
        return pageNameProvider?.getCurrentPageName() ?: ""
    }

    override fun eventSourceName(): String {
        val pageNameProvider = activity as? PageNameProvider
        return pageNameProvider?.getSourceName() ?: ""
    }

    /**
     * Writes end type 1 only when a live model exists and the room was not banned; a banned room
     * leaves the end type untouched.
     */
    open fun updateEndType(isBanned: Boolean, isEmptyLive: Boolean) {
        getLiveModel()?.let {
            if (!isBanned) {
                roomManager.roomInfo.setEndType(1)
            }
        }
    }

    /**
     * 退出房间
     */
    fun leaveRoomServer(tips: String?, what: Int) {
        // Leaves the room through logRoomLeave before showing the dialog; `what` appears only in
        // the log text.
        logRoomLeave("leaveRoomServer from LiveRoomActivity handle msg:$what")
        showLeaveDialog(tips)
    }

    /**
     * Returns silently when detached and uses the default string resource when tips is null or
     * empty; the dialog cannot be cancelled, so the positive button that calls destroyLive is the
     * way out.
     */
    fun showLeaveDialog(tips: String?) {
        val fragmentActivity = activity ?: return
        if (!ActivityUtils.isActivityInvalid(fragmentActivity)) {
            val builder = SMAlertDialog.Builder(fragmentActivity)
            if (!tips.isNullOrEmpty()) {
                builder.setMessage(tips)
            } else {
                builder.setMessage(ResourceUtils.getString(R.string.DF))
            }
            builder.setPositiveButton(ResourceUtils.getString(R.string.Qz))
            builder.setPositiveListener { materialDialog, _ ->
                materialDialog.dismiss()
                AppLogger.i("BaseLiveModeFragment", "activity onFinish by ban dialog")
                destroyLive(source = "ban dialog")
            }
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside2(false)
            builder.show()
        }
    }


    /**
     * Does nothing unless both gift info and a live model exist. The recipient comes from
     * FollowManager when toUserId is positive and a user is found; otherwise a UserModel built
     * from anchorUid and the creator's avatar and stage name is used. For example, toUserId 0
     * sends to the anchor.
     */
    protected fun sendGift(model: ShareHelper) {
        val gift = model.getGiftInfo()
        val liveModel = getLiveModel()
        if (gift != null && liveModel != null) {
            val userInfo = if (gift.toUserId > 0L) {
                FollowManager.getInstance().findUserInfo(gift.toUserId)
            } else {
                null
            }
            val fromUser: UserModel = if (userInfo == null) {
                UserModel().apply {
                    userID = anchorUid
                    val creatorData = liveModel.creator
                    avatar = creatorData?.avatar
                    stageName = creatorData?.stageName
                }
            } else {
                UserInfo.parseFromUserInfo(userInfo)
            }
            // support3d is true only when gift3dLimit is 0; a null anchor app version becomes an
            // empty string.
            val giftRequest = GiftRequest.Builder()
                    .giftId(gift.giftId)
                    .targetUid(fromUser.userID.toLongOrZero())
                    .targetUser(fromUser)
                    .anchorUid(liveModel.creatorUid.toLongOrZero())
                    .sendType(1)
                    .cookieId(ActivityViewExtensions.getInstance().cookieId)
                    .deviceId(ActivityViewExtensions.getInstance().deviceId)
                    .support3d(liveModel.gift3dLimit == 0)
                    .platform(liveModel.platform)
                    .anchorAppVersion(liveModel.getAnchorAppVersion() ?: "")
                    .liveId(getLiveId().toString())
                    .roomType(1)
                    .sendSource("live_send_gift_h5")
                    .count(gift.count)
                    .comboId(gift.comboId)
                    .giftType(gift.giftType)
                    .pageTag(getPageTag())
                    .roomSessionId(roomManager.getRoomSessionId())
                    .enterSource(roomManager.roomInfo.enterSource)
                    .source(roomManager.roomInfo.source)
            // The callback stores its subscription with the fragment's disposables and reposts
            // effect playback as message 2010; this class's handleMessage has no 2010 branch, so
            // that message is handled through super or a subclass override.
            giftRequest.callback(object : GiftSendCallback(activity) {
                override fun onSubscribe(dispose: b_2) {
                    this@BaseLiveModeFragment.addDisposable(dispose)
                }

                override fun onPlayEffect(playModel: EffectPlayModel) {
                    val message = Message().apply {
                        what = 2010
                        obj = playModel
                    }
                    this@BaseLiveModeFragment.sendMessage(message)
                }

                override fun onResult(code: Int, msg: String?, vararg args: Any?) {
                    super.onResult(code, msg, *args)
                    // transactionId is taken only when the first vararg is a SendGiftResponse; any
                    // other or missing value yields 0.
                    val transId = args.getOrNull(0).run { if (this is SendGiftResponse) this.transactionId else 0 }
                    model.onSendResult(code, msg, transId)
                }
            }).send()
        }
    }


    /**
     * The uid is parsed from the string form of the first argument: "123" gives 123, while "abc",
     * null or "0" give 0. In that case nothing is posted and false is returned. A valid uid posts
     * message 4, which handleMessage turns into a user card with arg1 as source, 0 by default.
     */
    protected fun sendUserInfoMessage(vararg args: Any?): Boolean {
        val uid = args.getOrNull(0)?.let { "$it".toLongOrNull() } ?: 0L
        val name = args.getOrNull(1)
        val avatar = args.getOrNull(2)
        return when {
            uid > 0 -> {
                val user = UserInfo().apply {
                    this.uid = uid
                    profile_image = avatar?.toString()
                    nickName = name?.toString()
                }
                val message = Message.obtain().apply {
                    what = 4
                    obj = user
                }
                sendMessage(message)
                true
            }
            else -> false
        }
    }

    /**
     * 处理直播notify信令
     */
    open fun onLiveNotify(msgType: String, notify: LiveBaseNotify) {}

    protected fun isPrepared(): Boolean = prepared

    protected fun setPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    /**
     * Prefers the parcelable extra; otherwise it builds a LogBypassBean from a non-empty "r_info"
     * string; when neither is present the room's logBypass is left as it was.
     */
    protected fun handleLogBypass() {
        val bypass: LogBypassBean? = activity?.intent?.getParcelableExtra("log_bypass_bean")
        if (bypass != null) {
            RoomManager.getRoom(anchorUid).logBypass = bypass
        } else {
            val first_msg: String? = activity?.intent?.getStringExtra("r_info")
            if (!first_msg.isNullOrEmpty()) {
                val logBypassBean = LogBypassBean(first_msg)
                RoomManager.getRoom(anchorUid).logBypass = logBypassBean
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            // Both codes end the room; the code is recorded as the destroy source.
            7041, 1 -> destroyLive(source = "msg: ${msg.what}")
            // arg1 of the message becomes the card's source value.
            4 -> {
                KeyboardHelper.hideKeyboard(activity)
                val userInfo = msg.obj as? UserInfo
                userInfo?.let {
                    showUserCard(it, msg.arg1, null)
                }
            }
            129 -> {
                KeyboardHelper.hideKeyboard(activity)
                val seatInfo = msg.obj as? LiveRoomMultiPlayerSeatInfo
                // A seat without userInfo opens no card.
                seatInfo?.run {
                    val position: Int = msg.arg1
                    if (this.userInfo != null) {
                        showUserCardWithSeat(this.userInfo, position, this, null)
                    }
                }
            }
            144 -> {
                KeyboardHelper.hideKeyboard(activity)
                val userCardParams = msg.obj as? UserCardParams
                userCardParams?.let {
                    showUserCardDialog(userCardParams)
                }
            }
            // Dismisses the card only while it is added; the field keeps its reference.
            147 -> {
                userCardDialog?.run {
                    if (isAdded) dismissAllowingStateLoss()
                }
            }
            // The notify is forwarded to onLiveNotify only when the parser returns a
            // LiveBaseNotify; any other result is dropped.
            7020 -> {
                val liveNotify = msg.obj as? LiveNotify
                liveNotify?.run {
                    val liveBaseNotify = LiveNotifyParser.parseLiveNotify(this)
                    if (liveBaseNotify is LiveBaseNotify) {
                        onLiveNotify(liveNotify.msgType, liveBaseNotify)
                    }
                }
            }
            // Leaves the room first, then shows a non-cancellable error dialog whose confirm
            // destroys the live room.
            15 -> {
                logRoomLeave("leaveRoomServer from LiveRoomActivity Duplicate login")
                val reason = ResourceUtils.getString(R.string.mQ)
                showErrorDialog(reason)
            }
            7005 -> {
                ScreenCapturer.requestCapture(requireActivity())
            }
            // Opens chat directly when ChatGate allows it; otherwise it asks through DialogBuilder
            // and opens only on a true answer, keeping the returned subscription when there is
            // one.
            5012 -> {
                LiveShowTracker.trackEvent("live_liveroom_msg_click", emptyMap())
                fun onUserCardMessage() {
                    showChatFragment(msg.obj as? UserModel?)
                }

                val toChatFragm = Runnable { onUserCardMessage() }
                if (ChatGate.isAllowed()) {
                    toChatFragm.run()
                } else {
                    DialogBuilder(context)
                        .request(true)
                        .subscribe { confirm ->
                            if (confirm) {
                                toChatFragm.run()
                            }
                        }?.let {
                            addDisposable(it)
                        }
                }
            }
        }
    }

    /**
     * Builds a new instance on every call but shows it only when no fragment has the tag yet, so
     * repeated clicks cannot stack chat sheets; the "live_message" mark begun here is ended by the
     * LiveMessageEvent subscription.
     */
    private fun showChatFragment(userModel: UserModel?) {
        val chatFragment = HalfChatFragment.newInstanceFromUser(userModel, "Live", null, false, false, null)
        if (childFragmentManager.findFragmentByTag("LiveHalfChatFragment") == null) {
            chatFragment.safeShow(childFragmentManager, "LiveHalfChatFragment")
            LiveLog.begin("live_message")
        }
    }

    /**
     * Checks the activity before building and again before showing, since building may outlast a
     * finishing activity; confirm dismisses the dialog and destroys the live room.
     */
    fun showErrorDialog(errMsg: String) {
        if (ActivityUtils.isActivityInvalid(activity)) return
        val builder = DialogHelper.createAlertDialog(requireActivity(), "", errMsg, getString(R.string.s)) { dialog, _ ->
            fun onErrorDialogConfirm() {
                dialog?.dismiss()
                AppLogger.i("BaseLiveModeFragment", "activity finish by error dialog -- errmsg: $errMsg")
                destroyLive(source = "error dialog")
            }

            onErrorDialogConfirm()
        }
        builder?.let {
            if (ActivityUtils.isActivityValid(activity)) {
                it.setCancelable(false)
                it.show()
            }
        }
    }

    /**
     * The identity comparison with null works as a plain null check on the room's creator.
     */
    fun hasCreator(): Boolean = RoomManager.getRoom(anchorUid).liveModel?.creator !== null


    /**
     * Updates an already added dialog in place and returns from the local function; otherwise it
     * creates and shows a new dialog under a fixed tag.
     */
    fun showCharismaLevelUpdate(updateInfo: CharismaLevelUpdate) {
        fun showCharismaLevelUpdateDirect() {
            charismaLevelDialog?.let {
                if (it.isAdded) {
                    it.showUpdate(updateInfo, true)
                    return
                }
            }
            charismaLevelDialog = LiveCharismaLevelUpdateDialog.newInstance(updateInfo)
            charismaLevelDialog?.safeShow(childFragmentManager, "charisma_level_update_dialog")
        }

        showCharismaLevelUpdateDirect()
    }


    fun logRoomLeave(log: String) {
        RoomManager.leaveRoom(null)
    }

    /**
     * userInfo must be non-null, because the `!!` throws otherwise; the page is always "Live".
     */
    open fun showUserCardWithSeat(userInfo: UserInfo?, fromSource: Int, seatInfo: LiveRoomMultiPlayerSeatInfo?, msgUUID: String?) {
        showUserCardDialog(UserCardParams(userInfo!!, fromSource, "Live", seatInfo, msgUUID))
    }

    open fun invokeRoomCallback() {
        roomCallback?.call()
    }

    /**
     * Same as the seat variant with no seat information.
     */
    open fun showUserCard(userInfo: UserInfo?, fromSource: Int, msgUUID: String?) = showUserCardWithSeat(userInfo, fromSource, null, msgUUID)

    open fun onNetworkDisconnected() {}

    open fun onNetworkConnected() {}

    open fun onAnchorClicked(uid: String) {

    }

    fun openUserHomePage(uid: String) {
        UserProfileNavigator.openUserHome(context, uid)
    }

    fun openUserDetailPage(uid: String) {
        UserProfileNavigator.openUserDetail(context, uid)
    }

    open fun onLiveExit(exitBean: LiveExitBean?, source: String) {
        if (ActivityUtils.isActivityInvalid(activity)) return
        dismissChatFragment()
    }

    /**
     * Dismisses and drops the card before super so no card outlives the view; a new view starts
     * with no card reference.
     */
    override fun onDestroyView() {
        userCardDialog?.run {
            if (isAdded) dismissAllowingStateLoss()
        }
        userCardDialog = null
        super.onDestroyView()
    }

    /**
     * Dropping the jump subscription here means a sticky JumpProfileEvent waits on the bus until
     * onResume subscribes again.
     */
    override fun onPause() {
        super.onPause()
        liveTimer?.onPause()
        disposeJumpSubscription()
        KeyboardHelper.hideKeyboard(activity)
    }

    override fun onResume() {
        super.onResume()
        liveTimer?.onResume()
        subscribeJumpProfileEvent()
        PageTracker.setCurrentPage(PageTracker.Page.LIVE)
    }

    open fun onNotchHeightChanged(statusBarHeight: Int) {
        // 刘海高度变化
    }

    /**
     * The first start only clears the flag; each later start, such as a return from background,
     * calls onRestartLive.
     */
    override fun onStart() {
        super.onStart()
        liveTimer?.onStart()
        if (!isFirstStart) {
            onRestartLive()
        }
        isFirstStart = false
    }

    /**
     * 从后台切入前台
     */
    open fun onRestartLive() {
    }

    override fun onStop() {
        super.onStop()
        liveTimer?.onStop()
    }

    open fun onWebPageIntercept(action: Int, vararg args: Any?): Boolean {
        return false
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Every subscription is registered with addDisposable and observed on the same scheduler, so
     * the handlers below run in order on that scheduler.
     */
    open fun subscribeLiveEvents() {
        addDisposable(RxBus.getDefault().toObservable(OpenProfileEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { liveRoomShowUserInfoEvent ->
                    val userModel = liveRoomShowUserInfoEvent.userCardParams
                    // Full card params win; otherwise the bare userInfo opens a card with the
                    // event's source and message id, and an event with neither does nothing.
                    if (userModel != null) {
                        showUserCardDialog(userModel)
                    } else {
                        liveRoomShowUserInfoEvent.userInfo?.let {
                            showUserCard(it, liveRoomShowUserInfoEvent.fromSource, liveRoomShowUserInfoEvent.msgUUID)
                        }
                    }
                })
        // Logout, teenager-mode change and force stop each end the room, and the destroyed flag
        // ignores the ones that arrive later.
        addDisposable(UserManager.observeLogout()
                .observeOn(q71.a_2.a())
                .subscribe { destroyLive(source = "logout event") })
        addDisposable(RxBus.getDefault().toObservable(TeenagerModeChangeEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { destroyLive(source = "TeenagerModeChangeEvent") })
        addDisposable(RxBus.getDefault().toObservable(ForceStopEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { destroyLive(source = "LiveForceStopEvent") })
        addDisposable(RxBus.getDefault().toObservable(NetworkChangeEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event ->
                    if (event.isConnected()) {
                        networkDisconnected = false
                        onNetworkConnected()
                    } else {
                        networkDisconnected = true
                        onNetworkDisconnected()
                    }
                })
        addDisposable(RxBus.getDefault().toObservable(UserActionEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event ->
                    event?.let { handleRoomEvent(it) }
                })
        addDisposable(RxBus.getDefault().toObservable(ExpressionGifEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event ->
                    event?.let { showExpressionGifDialog(it) }
                })
        // Empty URLs are ignored. A target of "live_anchor_charismal_level" is accepted only from
        // "live_user_card", "live_rank" or "charisma_update_dialog". For example, from "live_rank"
        // opens the page with fromCharismaLevel true, and any other source drops the event. Other
        // targets or null params open with false.
        addDisposable(RxBus.getDefault().toObservable(OpenDeeplinkEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { (url, params) ->
                    if (!TextUtils.isEmpty(url)) {
                        val fromCharismaLevel: Boolean
                        if (params != null) {
                            val target = params.first
                            val from = params.second
                            if (target == "live_anchor_charismal_level") {
                                // only these entrances may open the charisma level page
                                if (from != "live_user_card" && from != "live_rank" && from != "charisma_update_dialog") {
                                    return@subscribe
                                }
                                fromCharismaLevel = true
                            } else {
                                fromCharismaLevel = false
                            }
                        } else {
                            fromCharismaLevel = false
                        }
                        val dialog = HalfWebDialog.create(url, fromCharismaLevel)
                        // Replaced on every open, so getHalfWebDialog returns the most recently
                        // created page.
                        halfWebDialog = dialog
                        dialog?.safeShow(childFragmentManager, "LiveHalfWebPage")
                    }
                })
        addDisposable(RxBus.getDefault().toObservable(SvgaCallback::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event -> showUserCard(event.userInfo, 0, null) })
        addDisposable(RxBus.getDefault().toObservable(MentionUserEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event -> handleRoomEvent(UserActionEvent(event.userInfo)) })
        addDisposable(RxBus.getDefault().toObservable(GameClickEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { gameClickEvent ->
                    when {
                        // App deeplinks are reported and sent as command 82 with the link as url;
                        // anything else is opened through DeepLinkRouter.
                        gameClickEvent.deeplink.isAppDeeplink() -> {
                            reportGameClick(gameClickEvent.deeplink)
                            sendCommand(82, url = gameClickEvent.deeplink)
                        }
                        else -> DeepLinkRouter.open(context, gameClickEvent.deeplink)
                    }
                })
        addDisposable(RxBus.getDefault().toObservable(TranslateEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event -> showTranslateMessage(event.userInfo, event.message) })
        // Ends the "live_message" mark begun when the chat sheet is shown.
        addDisposable(RxBus.getDefault().toObservable(LiveMessageEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { LiveLog.end("live_message") })
        addDisposable(RxBus.getDefault().toObservable(NavigateAwayEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe {
                    // The isAdded check keeps the keyboard call away from a fragment that is not
                    // attached.
                    if (this.isAdded) {
                        KeyboardHelper.hideKeyboard(activity)
                    }
                })
    }

    /**
     * Returns when the room has no creator or a card is already added. The two card_type values
     * agree: an anchor gets 0 and a viewer gets 1, since 1 xor 1 is 0 and 1 xor 0 is 1.
     */
    open fun showUserCardDialog(userCardParams: UserCardParams) {
        if (hasCreator().not()) return
        if (userCardDialog != null && userCardDialog?.isAdded == true) {
            return
        }
        ClickGuard.trackClick("live_room", "personal_card", hashMapOf<String, Any>("card_type" to if (!roomManager.isAnchor()) 1 else 0))
        AnalyticsTracker2.track("live_liveroom_personalcard_show", AnalyticsTracker2.EventBuilder()
                .putLong("live_id", getLiveId())
                .putString("target_uid", roomManager.getTargetUid() ?: "")
                .putInt("card_type", 1 xor if (roomManager.isAnchor()) 1 else 0)
                .putInt("card_source", userCardParams.cardSource))
        userCardParams.setPage("Live")
        userCardDialog = UserCardLauncher.show(userCardParams, createUserCardDialogConfig())
    }

    private fun showExpressionGifDialog(event: ExpressionGifEvent) {
        val nickName = event.userInfo.nickName
        val dialog = LiveExpressionGifOptDialog.newInstance(nickName ?: "", event.userInfo.uid, event.expression)
        dialog.safeShow(childFragmentManager, "ExpressionGifOptDialog")
    }

    /**
     * A null URL returns without tracking; otherwise the URL itself is sent as the game name.
     */
    private fun reportGameClick(gameUrl: String?) {
        if (gameUrl == null) {
            return
        }
        AnalyticsTracker2.track("common_game_position_click", AnalyticsTracker2.EventBuilder().apply {
            putString("source_page", "live_public_screen")
            putString("game_name", gameUrl)
        })
    }

    /**
     * The sticky observable also delivers an event posted before subscribing. Removing it at once
     * stops it from replaying on the next resume, even when the URL turns out to be empty. A valid
     * URL opens the page, sets end type 5 when a live model exists and destroys the live room.
     */
    private fun subscribeJumpProfileEvent() {
        if (jumpProfileDisposable != null) {
            return
        }
        jumpProfileDisposable = RxBus.getDefault().toStickyObservable(JumpProfileEvent::class.java)
                .subscribe { event ->
                    RxBus.getDefault().removeStickyEvent(JumpProfileEvent::class.java)
                    val url = event.url
                    if (TextUtils.isEmpty(url)) {
                        return@subscribe
                    }
                    UserProfileNavigator.openUrl(context, url, null)
                    if (getLiveModel() != null) {
                        roomManager.roomInfo.setEndType(5)
                    }
                    destroyLive(source = "finish and jump profile")
                }
        // Also registered with the shared disposables, in addition to being held in the field for
        // onPause.
        addDisposable(jumpProfileDisposable!!)
    }

    /**
     * Disposes and clears only a subscription that is still active.
     */
    private fun disposeJumpSubscription() {
        val disposable = jumpProfileDisposable
        if (disposable != null && !disposable.isDisposed) {
            jumpProfileDisposable?.dispose()
            jumpProfileDisposable = null
        }
    }


    /**
     * Puts a chat-target item with id 106 at the top of the user menu. Clicking it posts a
     * ChatTargetEvent with the item's uid and nickname, closes the menu and returns true; other
     * ids return false.
     */
    class UserCardMenuListener(private val userInfo: UserInfo) : UserCardDialog.Listener {
        override fun onItemClick(item: MenuItem, dialog: UserCardDialog): Boolean {
            when (item.id) {
                106 -> {
                    item.data?.let {
                        if (it is UserInfo) RxBus.getDefault().post(ChatTargetEvent(it.uid, it.nickName))
                    }
                    dialog.dismissMenu()
                    return true
                }
            }
            return false
        }

        override fun addMenuItems(itemList: List<MenuItem>): List<MenuItem> {
            val s = ResourceUtils.formatString(R.string.aN, userInfo.nickName)
            MenuItem(s, 0, 106).apply {
                data = userInfo
            }.also {
                (itemList as? MutableList<MenuItem>)?.add(0, it)
            }
            return itemList
        }

    }

    /**
     * Closes an added translate dialog before creating the next, so one shows at a time; reply
     * sends a UserActionEvent with the second argument true to the subclass.
     */
    private fun showTranslateMessage(userInfo: UserInfo, msg: CharSequence?) {
        translateMsgDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
                translateMsgDialog = null
            }
        }
        translateMsgDialog = TranslateMsgDialog.create(childFragmentManager, "live_chat", userInfo.nickName, msg, object : OnReplyListener {
            override fun onReply() {
                handleRoomEvent(UserActionEvent(userInfo, true))
            }
        })
    }

    /**
     * Opens the menu directly with UserCardMenuListener and no extra config, separate from the
     * card launched through showUserCardDialog.
     */
    protected fun showUserActionMenu(userInfo: UserInfo) {
        UserCardDialog(requireActivity(), userInfo, null, UserCardMenuListener(userInfo)).showMenu()
    }

    companion object
}
