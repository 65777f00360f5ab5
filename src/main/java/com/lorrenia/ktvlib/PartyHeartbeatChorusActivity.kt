/*
 * Runs a heartbeat chorus room screen. onCreate reads the room info from the intent, hands it to
 * the view model and the room session, subscribes to view model notifications and registers with
 * KtvRoomManager. The game fragment appears only after a room bind succeeds, and a game-end
 * notification replaces it with a settlement page or routes away. The close button and back both
 * go through handleCloseRequest, which finishes at once or asks first. Leave cleanup is guarded by
 * isLeaving, so finish, onDestroy, settlement and leaveChorusRoom can all reach it but it runs
 * once.
 */
package com.lorrenia.ktvlib

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bi0.PartyQueueSongEvent
import bw.HeartbeatChorusUtils
import com.lorrenia.ktvlib.base.bean.RoomErrorEvent
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndBean
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatChorusGameFragment
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatChorusSettlementFragment
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.presenter.HeartbeatChorusPresenter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityInvalid
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusRoomInfo
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.resource.R as ResR
import ew.ChorusRoomEnterEvent
import ew.ChorusRoomExitEvent
import roombind.RoomBindListener as FamilyMomentPresenter
import fw.PageTracker
import qz0.DialogHelper
import qz0.LoadingDialog
import ra0.AppEventBus
import room.ViewModelRegistry
import androidx.fragment.app.l
import androidx.fragment.app.s
import ts.ActivityPublishPostBinding
import ts.LinkMovementHelper
import x90.CommunityRouter
import x90.DeepLinkRouter
import ya0.PartyEventListener
import zx.FragmentFactory
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import vs.HeartbeatChorusBinding

class PartyHeartbeatChorusActivity : PartyBaseActivity<LinkMovementHelper, ActivityPublishPostBinding>(),
    ActivityPublishPostBinding, FamilyMomentPresenter, PartyEventListener {

    /**
     * Set once a bind succeeds and cleared on game end, so at most one game fragment is created
     * per round.
     */
    private var gameFragment: HeartbeatChorusGameFragment? = null
    var chorusRoomInfo: HeartbeatChorusRoomInfo? = null

    /**
     * True only after the user picks leave in the exit dialog; showSettlement reads it to skip the
     * forced-stop toast.
     */
    private var isTakeClickClose = false
    /**
     * Guards finish against re-entry.
     */
    private var isFinishing = false
    private var isLeaving = false

    /**
     * Runs the leave-room cleanup only once; [needNotify] also tells the presenter.
     */
    private fun leaveRoomOnce(needNotify: Boolean) {
        // If leaveChorusRoom calls this with false first, the later call from finish returns here,
        // so the presenter is never told to leave on that path.
        if (isLeaving) return
        isLeaving = true
        AppEventBus.getInstance().removeStickyEvent(PartyQueueSongEvent::class.java)
        reportPageOut()
        if (needNotify) {
            notifyPresenterLeave()
        }
        HeartbeatChorusUtils.reset()
    }

    /**
     * Created on first use, which is onBindStart showing it.
     */
    private val roomViewHolder: LoadingDialog by lazy { createLoadingDialog() }
    private val heartbeatViewModel: HeartbeatChorusViewModel by lazy { createHeartbeatViewModel() }
    private val roomViewModel: RoomViewModel by lazy { createRoomViewModel() }
    private val binding: HeartbeatChorusBinding by lazy { createViewBinding() }

    /**
     * Looked up by roomId, so roomId must be ready before the first access in onCreate.
     */
    private fun createHeartbeatViewModel(): HeartbeatChorusViewModel {
        return ViewModelRegistry.get(roomId, HeartbeatChorusViewModel::class.java)
    }

    private fun createRoomViewModel(): RoomViewModel {
        return ViewModelRegistry.get(roomId, RoomViewModel::class.java)
    }

    private fun showGameFragment() {
        // Skips when the activity is invalid or a fragment already exists, so repeated bind
        // successes add nothing.
        if (!isActivityInvalid() && gameFragment == null) {
            gameFragment = FragmentFactory.newInstance(HeartbeatChorusGameFragment::class.java, roomId, getRoomViewType())
            supportFragmentManager.beginTransaction().s(R.id.j6, gameFragment!!).l()
        }
    }

    private fun notifyPresenterLeave() {
        presenter().leaveRoom()
    }

    private fun reportPageOut() {
        // Maps the match state to ifpick: TYPE_HEART gives "2", TYPE_HEART_SELF or
        // TYPE_HEART_OTHER gives "1", anything else "0".
        val type = heartbeatViewModel.getGameStatus().heartType
        PageTracker.log("voice_rtchorusmatchsccdpage_page_out", roomId) {
            put(
                "ifpick", when (type) {
                    HeartbeatChorusGameStatus.HeartType.TYPE_HEART -> "2"
                    HeartbeatChorusGameStatus.HeartType.TYPE_HEART_SELF,
                    HeartbeatChorusGameStatus.HeartType.TYPE_HEART_OTHER -> "1"
                    else -> "0"
                }
            )
            // Logged as null when the room info or its matchTime is missing.
            put("matchtime", chorusRoomInfo?.matchTime?.toString())
        }
    }

    private fun createLoadingDialog(): LoadingDialog {
        return LoadingDialog(this)
    }

    private fun initView() {
        initToolbar()
        binding.btnClose.setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun initViewModel() {
        // Collects only while the lifecycle is at least CREATED, inside lifecycleScope. Only
        // game-end notifications act; other values are ignored.
        heartbeatViewModel
            .notifyFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach {
                when (it) {
                    is HeartbeatChorusGameEndNotify -> showSettlement(it)
                    else -> {
                        // no-op
                    }
                }
            }.launchIn(lifecycleScope)
    }

    /**
     * Passed to the game fragment when it is created.
     */
    override fun getRoomViewType(): Int {
        return 1
    }

    override fun createPresenter(): LinkMovementHelper {
        return HeartbeatChorusPresenter()
    }

    private fun onCloseClick(view: View) {
        handleCloseRequest()
    }

    private fun handleCloseRequest() {
        // When the view model allows a direct exit, no dialog is shown.
        if (heartbeatViewModel.canExitDirectly()) {
            finish()
        } else {
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        val gameStatus = heartbeatViewModel.getGameStatus()
        // Hosts and matched players (TYPE_HEART) get the Mq message; everyone else gets Nq.
        val message = if (heartbeatViewModel.isHost() || gameStatus.heartType == HeartbeatChorusGameStatus.HeartType.TYPE_HEART) {
            ResourceUtils.getString(ResR.string.Mq)
        } else {
            ResourceUtils.getString(ResR.string.Nq)
        }

        // If the helper returns null, no dialog is shown and nothing happens.
        DialogHelper.createAlertDialog(
            this, "",  //标题
            message,
            ResourceUtils.getString(ResR.string.h2),
            { dialog, which -> onStayClick(dialog, which) },
            ResourceUtils.getString(ResR.string.fh)
        ) { dialog, which -> onLeaveClick(dialog, which) }
            ?.show()
    }

    private fun onStayClick(dialog: DialogInterface, id: Int) {
        // Reset so a later game end shows the forced-stop toast again.
        isTakeClickClose = false
    }

    private fun onLeaveClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        isTakeClickClose = true
        // For a non-host, the presenter is told to leave before finish starts cleanup.
        if (heartbeatViewModel.isHost()) {
            finish()
        } else {
            notifyPresenterLeave()
            finish()
        }
    }

    @SuppressLint("CommitTransaction")
    private fun showSettlement(notify: HeartbeatChorusGameEndNotify) {
        // Cleared first so showGameFragment can create a fresh fragment if another bind succeeds.
        gameFragment = null
        // The toast appears only for stopType 1 and only when the user did not leave through the
        // dialog.
        if (notify.stopType == 1 && !isTakeClickClose) {
            ToastUtils.show(ResR.string.ir)
        }
        // Cleanup runs before either routing away or showing the settlement page.
        leaveRoomOnce(true)
        if (!notify.isShow) {
            DeepLinkRouter.open(
                this,
                CommunityRouter.buildDefaultRoute()
            )
        } else {
            // 展示结算页
            val needHostControl = heartbeatViewModel.getGameStatus().heartType == HeartbeatChorusGameStatus.HeartType.TYPE_HEART ||
                heartbeatViewModel.isHost()
            // The settlement gets host control when the player matched (TYPE_HEART) or is the
            // host.
            val fragment = HeartbeatChorusSettlementFragment()
            fragment.setGameEndData(HeartbeatChorusGameEndBean.newInstance(notify, needHostControl))
            // If the fragment has no arguments bundle, roomId is not stored.
            fragment.arguments?.putLong("roomId", roomId)
            supportFragmentManager.beginTransaction().s(R.id.j6, fragment).l()
        }
    }

    private fun createViewBinding(): HeartbeatChorusBinding {
        return HeartbeatChorusBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posted before the room info is read, so a missing or non-mode-one room sends an exit
        // event right after.
        AppEventBus.getInstance().post(ChorusRoomEnterEvent())
        changeStatusViewColor(true)
        // May be null; the view model and the session then receive null.
        chorusRoomInfo = intent.getParcelableExtra("heartbeat_chorus_room")
        heartbeatViewModel.setRoomInfo(chorusRoomInfo)
        KtvRoomManager.getRoomSession(roomId).setHeartbeatChorusRoomInfo(chorusRoomInfo)
        setContentView(binding.root)
        initView()
        initViewModel()
        // Undone in both finish and onDestroy.
        KtvRoomManager.register(roomId, this)
        if (chorusRoomInfo == null || !chorusRoomInfo!!.isChorusModeOne()) {
            AppEventBus.getInstance().post(ChorusRoomExitEvent())
        }
    }

    override fun finish() {
        // The exit event and cleanup happen once, even if finish is called again from dialogs,
        // unbind or messages.
        if (isFinishing) return
        isFinishing = true
        AppEventBus.getInstance().post(ChorusRoomExitEvent())
        super.finish()
        // Runs after super.finish, with needNotify true.
        leaveRoomOnce(true)
        KtvRoomManager.unregister(roomId, this as PartyBaseActivity<*, *>)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup runs here only when finish was called on this instance; isLeaving keeps it from
        // repeating.
        if (isFinishing) {
            leaveRoomOnce(true)
        }
        KtvRoomManager.unregister(roomId, this as PartyBaseActivity<*, *>)
    }

    override fun onBackPressed() {
        handleCloseRequest()
    }

    override fun onWebPageIntercept(action: Int, vararg args: Any?): Boolean {
        val engine = KtvRoomManager.getRoomEngine(roomId)
        // Action 1 sends a message to the room engine and returns true to consume it; any other
        // action returns false.
        if (action == 1) {
            engine.sendMessage(740024, null)
            return true
        }
        return false
    }

    override fun onBindStart(roomId: Long) {
        roomViewHolder.show()
    }

    /**
     * A failed bind closes the screen, which also runs leave cleanup.
     */
    override fun onBindFailed(roomId: Long, err: RoomErrorEvent) {
        finish()
    }

    override fun onBindSuccess(roomId: Long, res: JoinRoomRes) {
        // The loading dialog is dismissed before the game fragment is added.
        roomViewHolder.dismiss()
        showGameFragment()
    }

    override fun onRoomBeanLoaded(room: RoomBean) {
        // no-op
    }

    override fun showFail(error: String) {
        ToastUtils.showText(error)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // Message 900003 closes the room; other codes only reach the superclass handler.
            900003 -> finish()
            else -> {
            }
        }
    }

    override fun leaveChorusRoom() {
        // Passes false so the presenter is not told; the call from finish then returns at the
        // isLeaving guard.
        leaveRoomOnce(false)
        finish()
    }

    override fun onUnbind(roomId: Long) {
        // Skips when the activity is already finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            finish()
        }
    }

    /**
     * Returns an empty string when the intent has no "source" extra.
     */
    override fun getGatewayEnterSource(): String = intent.getStringExtra("source").orEmpty()

    override fun isDarkNav(): Boolean = true
}
