/*
 * Runs a KTV cross-room PK inside a party room. Messages arriving in handleMessage drive a
 * countdown pendant view, several child dialogs and the presenter returned by getTracker. The
 * pager and matching dialogs exclude each other: opening one closes the other, and a tag lookup in
 * childFragmentManager keeps each to one instance. A start notification fills the pendant but
 * leaves it invisible until the start dialog reports dismissal. Update notifications route star
 * counts to the own or opposing side by comparing room ids, stop notifications remove the pendant
 * and schedule result and reward dialogs, and a 60-second handler task reports a matching timeout
 * unless something cancels it first.
 */
package com.lorrenia.ktvlib.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam
import com.lorrenia.ktvlib.element.PkCountDownView
import com.lorrenia.ktvlib.presenter.RoomPkInvitePresenter
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.ext.showFragmentDialog
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkExpiredNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStartNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStopNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkUpdateNotify
import app.AppHolder
import keyboard.KeyboardUtils
import roomcheck.RoomChecker
import pklistener.PkListener
import pendant.PendantManager
import account.UserManager
import usercache.UserInfoCache
import rxcore.Observable2
import locator.ServiceLocator
import app.ktv.view.PkInvitePresenterContract
import app.ktv.view.PkInviteView
import rxandroid.RxSchedulers
import java.util.concurrent.TimeUnit

/**
 * KTV 跨厅 PK 管理
 */
class KtvRoomPkFragment : PartyBaseFragment(),
    PkInviteView,
    View.OnClickListener,
    KtvRoomPkDetailDialogFragment.Callback,
    KtvRoomPkStartDialogFragment.KtvRoomPkStartDialogCallback {

    companion object {
        fun create(): KtvRoomPkFragment {
            return KtvRoomPkFragment()
        }
    }

    /**
     * Built on first access through getTracker(), with this fragment passed as its view.
     */
    private val presenter by lazy {
        RoomPkInvitePresenter(this)
    }

    /**
     * Both services are resolved when the fragment is constructed. tracker reports pendant
     * shown/clicked under the key "room_pk", and roomChecker gates the apply, expiry and cancel
     * messages and the timeout task.
     */
    private val tracker: PendantManager = ServiceLocator.get(PendantManager::class.java)
    private val roomChecker: RoomChecker = ServiceLocator.get(RoomChecker::class.java)

    /**
     * Built in onViewCreated but never added to a layout here; showPkView asks the host to attach
     * it with event 810051, and a non-null parent is treated as attached.
     */
    private var pkView: PkCountDownView? = null

    /**
     * The no-argument Handler binds to the creating thread's looper; it only schedules and cancels
     * timeoutTask.
     */
    private val uiHandler = Handler()

    /**
     * These fields are kept only so the dialogs can be closed later; whether a new dialog is
     * created is decided by the tag lookup, not by these fields.
     */
    private var pagerFragment: KtvRoomPkPagerDialogFragment? = null
    private var matchingFragment: KtvRoomPkMatchingDialogFragment? = null

    /**
     * Reused while still added; showDetailDialog creates a new one only when this is null or no
     * longer added.
     */
    private var detailFragment: KtvRoomPkDetailDialogFragment? = null

    private var pkListener: PkListener? = null

    private val pkBounds: Rect?
        get() = pkListener?.getPkBounds()

    fun setPkListener(listener: PkListener) {
        pkListener = listener
    }

    /**
     * Runs for every child attach, including a detail dialog the FragmentManager recreates, so the
     * callback is set no matter how the dialog came back.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is KtvRoomPkDetailDialogFragment) {
            childFragment.setCallback(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.w1, container, false)
    }

    override fun onDestroyView() {
        // The presenter is stopped and the pending timeout is cancelled before the view goes, so
        // the task cannot fire for a destroyed view.
        getTracker().stop()
        uiHandler.removeCallbacks(timeoutTask)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createPkView()
    }

    private fun createPkView() {
        // Without a context the method returns and pkView stays null; every later use of pkView is
        // null-safe.
        val context = context ?: return
        val view = PkCountDownView(context)
        view.setOnClickListener { openDetailDialog() }
        pkView = view
    }

    override fun onClick(view: View) {
        // pkView 的点击由其自身的监听处理
    }

    override fun onPkReady() {
        getTracker().start()
    }

    override val startRect: Rect?
        get() = pkBounds

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            720101 -> {
                // Only seat changes of type 4 or 5 that target the current user close both
                // invitation dialogs; other types and other users are ignored.
                val noti = msg.obj as? IncrSyncRoomSeatChange ?: return
                when (noti.type) {
                    4, 5 -> {
                        val userInfo = UserInfoCache.instance().getUserInfo(noti.targetUid, noti.targetUserName)
                        // 是自己，隐藏对话框
                        if (UserManager.RxEventBusHolder.getUserId() == userInfo?.uid.toString()) {
                            closePagerDialog()
                            closeMatchingDialog()
                        }
                    }
                }
            }

            700220 -> {
                if (!roomChecker.isAllowed()) return

                // A missing or wrongly typed obj yields null, the comparison with 1 is false, and
                // nothing opens; later applies with higher counts never reopen the pager either.
                val noti = msg.obj as? KtvRoomPkApplyNotify
                if (noti?.applyCount == 1) { // 只需要显示第一页时
                    showPagerDialog(1)
                }
            }

            700221 -> {
                if (!roomChecker.isAllowed()) return

                // Expiry of another room's apply is ignored. For this room it shows a toast, swaps
                // an open matching dialog back to the pager, and cancels the timeout.
                val noti = msg.obj as? KtvRoomPkExpiredNotify ?: return
                if (noti.isCurrentRoomApplyExpired) {
                    showShortRes(R.string.K3)
                    checkMatchingDialog()
                    uiHandler.removeCallbacks(timeoutTask)
                }
            }

            700225 -> {
                if (!roomChecker.isAllowed()) return

                showShortRes(R.string.P3)
                checkMatchingDialog()
                uiHandler.removeCallbacks(timeoutTask)
            }

            700222 -> {
                val noti = msg.obj as? KtvRoomPkStartNotify
                if (noti != null) {
                    onPkStart(noti)
                }
            }

            700224 -> {
                val noti = msg.obj as? KtvRoomPkUpdateNotify
                if (noti != null) {
                    onPkUpdate(noti)
                }
            }

            700223 -> {
                val noti = msg.obj as? KtvRoomPkStopNotify
                if (noti != null) {
                    onPkStop(noti)
                }
            }

            740013 -> {
                // Any obj that is not a RoomBean opens the matching dialog with null.
                val roomBean = if (msg.obj is RoomBean) msg.obj as RoomBean else null
                showMatchingDialog(roomBean)
            }

            740014 -> {
                closeMatchingDialog()
            }

            740011 -> {
                // An Int obj selects the pager page; anything else, including the null sent by
                // checkMatchingDialog, uses the default index.
                if (msg.obj is Int) {
                    showPagerDialog(msg.obj as Int)
                } else {
                    showPagerDialog()
                }
            }

            740012 -> {
                closePagerDialog()
            }

            740015 -> getTracker().refresh()

            740016 -> {
                // 1分钟后仍然没反应
                uiHandler.removeCallbacks(timeoutTask)
                // Removing first means a repeated 740016 restarts the 60 000 ms window instead of
                // queuing a second task.
                uiHandler.postDelayed(timeoutTask, 60_000L)
            }

            740017 -> {
                getTracker().pause()
                uiHandler.removeCallbacks(timeoutTask)
            }
        }
    }

    // 匹配超时提示
    private val timeoutTask = Runnable {
        // roomChecker is checked again when the task fires, so a timeout scheduled a minute
        // earlier shows nothing if the room no longer passes the check.
        if (!roomChecker.isAllowed()) return@Runnable
        showShortRes(R.string.O3)
        onMatchingExpired()
    }

    override fun onMatchingExpired() {
        // Sends 740018, then replaces an open matching dialog with the pager.
        sendMessage(740018)
        checkMatchingDialog()
    }

    fun showMatchingDialog(roomBean: RoomBean?) {
        if (!isAdded) return
        // Closing the pager before showing matching keeps the two from coexisting through these
        // methods.
        if (childFragmentManager.findFragmentByTag("KtvRoomPkMatchingDialogFragment") == null) {
            closePagerDialog()
            matchingFragment = KtvRoomPkMatchingDialogFragment.show(childFragmentManager, roomBean)
        }
    }

    fun closeMatchingDialog() {
        // Does nothing when the field is null; the field is cleared after close so the next show
        // starts fresh.
        matchingFragment?.apply {
            close()
            matchingFragment = null
        }
    }

    override fun showPagerDialog(index: Int) {
        if (!isAdded) return
        // Hides the keyboard before the pager opens; showing the pager then closes any matching
        // dialog.
        KeyboardUtils.hideKeyboard(activity)

        if (childFragmentManager.findFragmentByTag("KtvRoomPkPagerDialogFragment") == null) {
            closeMatchingDialog()
            pagerFragment = KtvRoomPkPagerDialogFragment.show(childFragmentManager, index)
        }
    }

    fun closePagerDialog() {
        pagerFragment?.apply {
            close()
            pagerFragment = null
        }
    }

    override fun getTracker(): PkInvitePresenterContract {
        return presenter
    }

    override fun showUserCard(userInfo: UserInfo?, isHost: Boolean) {
        if (!isAdded) return
        // 打开用户卡片之前先把详情页关闭，避免打开了两个弹窗
        userInfo ?: return
        // Runs only when userInfo is non-null.
        detailFragment?.apply {
            dismissDialog()
        }
        val intent = UserInfoCardParam()
        intent.setUserModel(com.lorrenia.quasato.ktv.bean.RoomBean.buildUserBeanByUserInfo(userInfo))
        intent.page = getPageName()
        // The card is opened with the current page name and the fixed source "room_pk".
        intent.from = "room_pk"
        UserInfoAdvanceFragment.show(childFragmentManager, intent)
    }

    override fun onJoinRoom(resp: JoinRoomRes, isLost: Boolean, isLocal: Boolean) {
        // After a lost connection the status cached in AppHolder.roomState is used; otherwise the
        // join response's status is used, and a null status is handled inside onPkStatus.
        if (isLost) {
            // 本地缓存
            val status = AppHolder.roomState.getPkStatus()
            if (status != null) {
                onPkStatus(status)
            }
        } else {
            onPkStatus(resp.ktvRoomPkStatus)
        }
    }

    private fun onPkStatus(status: KtvRoomPkStatus?) {
        if (status != null) {
            // A stored stop notice that still has an unexpired reward is replayed through
            // onPkStop, so joining late still shows the result and reward.
            val noti = status.convertToRoomPkStopNotify()
            if (noti != null && noti.hasPkReward() && !noti.isRoomPkRewardExpired()) {
                onPkStop(noti)
            }
        }
        if (status?.pkStatus == 2) {
            // For pkStatus 2 the sides are oriented around this room. Example: if
            // fromRoomInfo.roomId equals roomId, fromStarLight is selfScore and toStarLight is
            // duelScore; otherwise the two swap.
            val isFrom = status.fromRoomInfo?.roomId == roomId
            val selfRoom = if (isFrom) status.fromRoomInfo else status.toRoomInfo
            val duelRoom = if (isFrom) status.toRoomInfo else status.fromRoomInfo
            val selfScore = if (isFrom) status.fromStarLight else status.toStarLight
            val duelScore = if (isFrom) status.toStarLight else status.fromStarLight
            pkView?.update(status.expiredElapsedTime, selfScore, selfRoom, duelScore, duelRoom)
            showPkView()
        }
    }

    private fun onPkStart(noti: KtvRoomPkStartNotify) {
        if (!isAdded) return
        closePagerDialog()
        closeMatchingDialog()
        // The pendant is filled with zero scores and stays invisible until onStartDismissed calls
        // showPkView.
        hidePkViewForStart(noti)
        KtvRoomPkStartDialogFragment.show(this, noti)
        getTracker().pause()
        uiHandler.removeCallbacks(timeoutTask)
    }

    private fun hidePkViewForStart(noti: KtvRoomPkStartNotify) {
        val isFrom = noti.fromRoomInfo?.roomId == roomId
        val selfRoom = if (isFrom) noti.fromRoomInfo else noti.toRoomInfo
        val duelRoom = if (isFrom) noti.toRoomInfo else noti.fromRoomInfo
        pkView?.update(noti.expiredElapsedTime, 0, selfRoom, 0, duelRoom)
        pkView?.visibility = View.INVISIBLE
    }

    private fun showPkView() {
        pkView?.visibility = View.VISIBLE
        // The attach event is sent only while unattached so the host never adds the same view
        // twice; visibility and the shown notification happen on every call.
        if (!isPkViewAttached()) {
            AppHolder.sendEvent(810051, pkView)
        }
        tracker.notifyPendantShown("room_pk")
    }

    /**
     * 检查匹配中的对话框
     */
    private fun checkMatchingDialog() {
        if (!isAdded) return
        val findDialog = childFragmentManager.findFragmentByTag("KtvRoomPkMatchingDialogFragment")
        // Acts only while a matching dialog exists; 740011 is the code handleMessage maps to
        // showPagerDialog, which closes the matching dialog.
        if (findDialog != null) {
            sendMessage(740011, null) // 重新打开 PK 邀请页
        }
    }

    private fun onError(it: Throwable) {
    }

    private fun isPkViewAttached(): Boolean {
        return pkView?.parent != null
    }

    private fun hidePkViewIfShown() {
        if (isPkViewAttached()) {
            AppHolder.sendEvent(810052, pkView)
        }
    }

    private fun showDetailDialog() {
        if (!isAdded) return
        KeyboardUtils.hideKeyboard(activity)
        // An existing dialog that is still added is left as is, with no second instance.
        if (detailFragment != null && detailFragment?.isAdded == true) return
        val roomBean = AppHolder.roomState.currentRoom
        detailFragment = KtvRoomPkDetailDialogFragment.create(roomId, roomBean?.roomMode ?: 0)
        detailFragment?.let {
            showFragmentDialog(it, childFragmentManager, "KtvRoomPkDetailDialogFragment")
        }
        // Cached status, if any, is bound after showing so the dialog starts with current values.
        AppHolder.roomState.getPkStatus()?.also { detailFragment?.bindStatus(it) }
    }

    private fun onPkUpdate(noti: KtvRoomPkUpdateNotify) {
        // This local shadows the property, so this.roomId is required for the comparison.
        val roomId = noti.sendToRoomId
        if (roomId == this.roomId) {
            pkView?.update(selfStarCount = noti.sumStarLight)
            // The detail dialog is only updated while visible; when reopened it is rebound from
            // the cached status instead.
            if (detailFragment?.isVisible == true) {
                detailFragment?.update(selfPkStarCount = noti.sumStarLight, selfPkWinStreak = noti.topUsers)
            }
        } else {
            pkView?.update(duelStarCount = noti.sumStarLight)
            if (detailFragment?.isVisible == true) {
                detailFragment?.update(duelPkStarCount = noti.sumStarLight, duelPkWinStreak = noti.topUsers)
            }
        }
    }

    private fun openDetailDialog() {
        showDetailDialog()
        tracker.notifyPendantClicked("room_pk")
    }

    private fun onPkStop(noti: KtvRoomPkStopNotify) {
        if (!isAdded) return
        hidePkViewIfShown()
        detailFragment?.dismissDialog()
        KeyboardUtils.hideKeyboard(activity)
        // The result dialog shows for a losing room, for a winner with zero rewards, or for a
        // winner whose countdown is at least 2 s and unexpired. Example: winner, rewardCount 3,
        // countdown 1, not expired, so every clause is false and no result dialog appears, only
        // the reward after 1 s.
        if (noti.rewardCountdownTime >= 2 && noti.rewardCount > 0 && !noti.isRoomPkRewardExpired() // 有倒计时且未过期时展示结果
            || noti.winRoomId != this.roomId || noti.rewardCount == 0) { // 未领奖直接展示结果
            // 展示结果
            KtvRoomPkResultDialogFragment.show(childFragmentManager, noti)
        }
        // 显示礼物
        if (noti.winRoomId == roomId && noti.rewardCount > 0 && !noti.isRoomPkRewardExpired()) {
            // 倒计时显示奖励
            addDisposable(
                Observable2.timer(noti.rewardCountdownTime, TimeUnit.SECONDS)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe({
                        // Runs on the main thread after rewardCountdownTime seconds, showing the
                        // reward for the same stop notice.
                        showRewardDialog(noti, it)
                    }, { onError(it) })
            )
        }
    }

    private fun showRewardDialog(noti: KtvRoomPkStopNotify, it: Long) {
        KtvRoomPkRewardDialogFragment.show(childFragmentManager, noti)
    }

    override fun onStartDismissed() {
        // Completes the hide started in onPkStart by revealing and, if needed, attaching the
        // pendant.
        showPkView()
    }
}
