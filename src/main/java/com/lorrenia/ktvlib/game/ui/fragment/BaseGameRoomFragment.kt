/*
 * Hosts the game room screen: it builds the game surface and the room panels as child fragments,
 * tracks the wired headset, and decides when to launch the game. When the view is created and the
 * Unity dynamic module is enabled but not installed, it shows a progress dialog and installs the
 * module, then runs the normal setup from onUnityReady. Otherwise it runs that setup at once.
 * Launch goes through ensureGameStarted, which is reached from join completion, resume, module
 * install and a handler message. handleMessage routes numbered room messages to view models,
 * dialogs and GameBridge, and lifecycle callbacks register and release the headset receiver and
 * module listener.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import roomserver.RoomServerApiManager as KtvApiProvider
import ca0.AppConfig
import com.lorrenia.ktvlib.KtvLauncher as KtvNavigator
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.RoomErrorEvent
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.base.viewmodel.DraftsTabBinding
import com.lorrenia.ktvlib.base.viewmodel.GameToastViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomStatusViewModel
import com.lorrenia.ktvlib.fragment.KtvRoomPkFragment
import com.lorrenia.ktvlib.game.dialog.UnityLoadingDialog
import com.lorrenia.ktvlib.game.ui.view.GameQuickSwitchRoomView
import com.lorrenia.ktvlib.manage.KTVGameMessageManager
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.view.dialog.InviteGameGatherDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.ext.subscribeSafely
import com.lorrenia.quasato.online.bean.RoomModeOptionBean
import com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGameKtv
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import gamehost.ButtonKeyOrBuilder
import e51.GameBridge
import e51.GameModuleManager
import gamehost.UnityCallback as GameRoomListener
import gt.InviteGatherViewModel
import dynamicfeature.DynamicModule
import gy0.ModuleListener
import dynamicfeature.DynamicFeatureManager as ModuleManager
import java.util.ArrayList
import ka0.DateFormatUtil
import lp0.RoomRefreshEvent
import ma0.ThreadUtils
import keyboard.KeyboardHelper
import partyui.CurrentUserIdProvider
import pq0.GamePreferences
import q71.AndroidSchedulers
import qz0.DialogHelper
import ra0.EventBus
import ra0.RxSchedulers
import rs.RoomAudioViewModel
import sv.GameLobbyViewModel
import sv.GameMenuViewModel
import sv.GameMessageViewModel
import sv.HeadsetViewModel
import sv.QuickMatchViewModel
import sv.VoiceMenuViewModel
import xq.AppInfo
import zx.FragmentFactory

/**
 * 游戏包一级界面 ui 部分基类
 */
abstract class BaseGameRoomFragment : RoomModeFragment(), GameRoomListener, ModuleListener {
    companion object


    /**
     * 房间id以及房间信息面板
     */
    private val roomInfoContainer by bindView<View>(R.id.b6)

    /**
     * 加载View的父布局
     */
    private val gameLoadingContainer by bindView<View>(R.id.s6)

    /**
     * 菊花View
     */
    private val loadingView by bindView<STLoadingViewOptimized>(R.id.bl)

    /**
     * 功能菜单面板
     */
    private val menuContainer by bindView<View>(R.id.y6)

    /**
     * 聊天面板
     */
    protected val chatContainer by bindView<View>(R.id.z6)

    /**
     * 快速换房按钮
     */
    private val quickSwitchRoomView by bindView<GameQuickSwitchRoomView>(R.id.FH)

    private val nativeContentContainer by bindView<View>(R.id.Gm)

    private val rootContentView by bindView<View>(R.id.p6)

    /**
     * Showy 特效容器
     */
    protected val showyContainer by bindView<View>(R.id.A6)

    /**
     * Set to true only by startGameSession; onJoinRoomCompleted and onUnityReady test it so they
     * do not launch a game that is already running.
     */
    private var gameLaunched: Boolean = false
    /**
     * Set when the join completes while the Unity module is still missing; onUnityReady then
     * performs the launch that the join skipped.
     */
    private var pendingGameLaunch: Boolean = false
    /**
     * Makes handleGameStart run once per fragment instance, although both the gameReady LiveData
     * and message 840004 call it.
     */
    private var gameNameHandled: Boolean = false

    /** 切换到聊天模式期间为 true */
    private var modeChanging: Boolean = false

    /**
     * Every view model below except gameMessageViewModel comes from getRoomViewModel in onAttach;
     * gameMessageViewModel is scoped to this fragment through ViewModelProvider(this).
     */
    private var gameUiViewModel: VoiceMenuViewModel? = null

    private var gameMenuViewModel: GameMenuViewModel? = null

    private var roomStatusViewModel: RoomStatusViewModel? = null

    /**
     * 耳机状态监听
     */
    private var headsetViewModel: HeadsetViewModel? = null

    /**
     * 游戏消息viewModel
     */
    private var gameMessageViewModel: GameMessageViewModel? = null

    private var gameLobbyViewModel: GameLobbyViewModel? = null

    private var quickMatchViewModel: QuickMatchViewModel? = null

    private var micStateViewModel: InviteGatherViewModel? = null

    /**
     * Receives the voice state observed on roomStatusViewModel.voiceState, through
     * forwardVoiceState.
     */
    private var gameVoiceSeatViewModel: DraftsTabBinding? = null

    /**
     * 耳机监听
     */
    private var headsetReceiver: BroadcastReceiver? = null

    /**
     * 标记耳机广播是否已注册
     */
    private var headsetReceiverRegistered: Boolean = false

    /**
     * 游戏 Fragment
     */
    private var gameFragment: ButtonKeyOrBuilder? = null

    /**
     * onCreate 时的时间戳
     */
    private var createdTimeMillis: Long = 0L

    /**
     * 上次记录的房间信息面板高度，仅高度变化时刷新游戏布局
     */
    private var lastLayoutHeight: Int = 0

    /**
     * 邀请弹窗dialog
     */
    private var inviteGatherDialog: InviteGameGatherDialogFragment? = null

    /**
     * 游戏退出弹窗
     */
    private var alertDialog: SMAlertDialog? = null

    /**
     * Unity 加载进度弹窗
     */
    private var unityLoadingDialog: UnityLoadingDialog? = null

    /**
     * Starts true, is cleared in onPause and is set again in onResumeUnity; it gates the launch in
     * onJoinRoomCompleted and onUnityReady and the forwarding of focus changes to the game.
     */
    private var isResumed: Boolean = true
    /**
     * Holds the last value passed to onWindowFocusChanged; onResumeUnity reads it to decide
     * whether the game gets a focus-gained call.
     */
    private var windowHasFocus: Boolean = false
    /**
     * Stays true until startGameSession succeeds or a RoomRefreshEvent arrives with a game
     * session; once false, ensureGameStarted only pushes the current status to GameBridge instead
     * of starting again.
     */
    private var needsGameStart: Boolean = true

    /**
     * Open so a subclass can put a different fragment into the room info container b6.
     */
    protected open fun addRoomInfoFragment(transaction: FragmentTransaction) {
        transaction.add(
            R.id.b6, getChildFragment(GameRoomInfoFragment::class.java)
        )
    }

    protected open fun addVoiceMenuFragment(
        transaction: FragmentTransaction,
    ) {
        transaction.add(
            R.id.y6,
            getChildFragment(GameVoiceMenuFragment::class.java)
        )
    }

    protected open fun addChatFragment(transaction: FragmentTransaction) {
        transaction.add(
            R.id.z6,
            getChildFragment(GameChatFragment::class.java)
        )
    }

    protected fun addShowyFragment(
        transaction: FragmentTransaction,
    ) {
        // The instance is stored before it is added, so showyFragment is non-null for the !! below
        // and can still be reached after the commit.
        showyFragment = getChildFragment(GameVoiceShowyFragment::class.java)
        transaction.add(
            R.id.A6,
            showyFragment!!
        )
    }

    /**
     * addRoomInfoFragment -> GameRoomInfoFragment
     * addVoiceMenuFragment -> GameVoiceMenuFragment
     * addChatFragment -> GameChatFragment
     * addShowyFragment -> GameVoiceShowyFragment
     */
    open fun addGameFragments(transaction: FragmentTransaction) {
        // Each call adds to the same transaction, which commitChildFragments commits.
        // bindQuickSwitchView is not a transaction step: it observes LiveData with
        // viewLifecycleOwner, so this method only works after the view exists.
        addRoomInfoFragment(transaction)
        addVoiceMenuFragment(transaction)
        addChatFragment(transaction)
        addShowyFragment(transaction)
        addVoicePendant(transaction)
        addVoiceFloatFragment(transaction)
        addPkFragment(transaction)
        bindQuickSwitchView()
    }

    open fun refreshGameLayout() {
        // The post defers the measurement until after the pending layout pass, so the position
        // read in notifyGameViewBottom reflects the new size.
        roomInfoContainer?.let { view ->
            view.post {
                notifyGameViewBottom(view)
            }
        }
    }

    /**
     * 把房间信息面板底部在屏幕上的位置同步给游戏
     */
    private fun notifyGameViewBottom(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // location[1] is the view's top on screen. For example, a screen y of 100 and view.bottom
        // of 300 within its parent give 400, which is sent to both gameProvider and
        // KTVGameMessageManager.
        val bottom = view.bottom + location[1]
        gameProvider.updateGameViewBottom(bottom)
        KTVGameMessageManager.sendGameViewBottom(bottom)
    }

    open fun clearGameCache() {
        // Called from prepareLeaveRoom, only on the first call that creates the leave LiveData.
        GameBridge.clearCache()
    }


    open fun loadGame(gameName: String) {
        // A request for any game other than the room's current one is dropped. When gameRoomStatus
        // is null, currentGameName is null and every non-null name returns here.
        val currentGameName = gameProvider.gameRoomStatus?.gameName
        if (gameName != currentGameName) return
        headsetViewModel?.setGameLoading(true)
        gameLobbyViewModel?.loadGame(gameName)
    }

    private fun addVoiceFloatFragment(transaction: FragmentTransaction) {
        transaction.add(
            R.id.H4,
            getChildFragment(GameVoiceDraggableFloatFragment::class.java)
        )
    }

    private fun dismissGameDialogs() {
        // Runs on message 820015; it cancels quick match, closes the lobby panel and drops the
        // invite dialog without requiring saved state.
        quickMatchViewModel?.cancelQuickMatch()
        gameLobbyViewModel?.dismissPanel()
        inviteGatherDialog?.dismissAllowingStateLoss()
    }

    private fun commitChildFragments() {
        // The game fragment is added first, then the voice seats, then the panel fragments, all in
        // one transaction with a single commit.
        childFragmentManager.beginTransaction().also {
            addGameFragment(it)
            addVoiceSeat(it)
            addGameFragments(it)
            it.commit()
        }
    }

    private fun addGameFragment(transaction: FragmentTransaction) {
        GameBridge.setCurrentGame(KTVGameMessageManager.currentGameName)
        // If GameBridge returns no fragment, nothing is added to a6 and gameFragment keeps its
        // previous value.
        val fragment = GameBridge.createGameFragment(false, true)
        if (fragment != null) {
            // The fragment is added even when the cast fails. In that case gameFragment stays
            // null, and key events, focus and trim-memory calls are not forwarded.
            val game = fragment as? ButtonKeyOrBuilder
            gameFragment = game
            game?.setCallback(this)
            transaction.add(R.id.a6, fragment)
        }
    }

    private fun releaseRoomResources() {
        gameMenuViewModel?.release()
        gameUiViewModel?.releaseResources()
    }

    private fun registerHeadsetReceiver() {
        // Without an activity the receiver is neither created nor registered, and
        // headsetReceiverRegistered stays false.
        val ctx = activity ?: return
        val receiver = HeadsetPlugReceiver()
        headsetReceiver = receiver
        val filter = IntentFilter()
        filter.addAction("android.intent.action.HEADSET_PLUG")
        filter.priority = Int.MAX_VALUE

        // HEADSET_PLUG is a sticky broadcast, so registerReceiver returns the last such intent,
        // which gives the current state at once. The main-thread handler makes onReceive run on
        // the main thread.
        val result = ctx.registerReceiver(
            receiver,
            filter,
            null,
            ThreadUtils.mainHandler(),
            Context.RECEIVER_EXPORTED
        )

        /**
         * 提前获取准确的耳机状态
         */
        val isConnected = if (result != null && result.hasExtra("state") && result.getIntExtra("state", 0) > 0) {
            true
        } else {
            val audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            @Suppress("DEPRECATION")
            audioManager.isWiredHeadsetOn
        }

        headsetViewModel?.updateHeadsetState(isConnected)
        headsetReceiverRegistered = true
    }

    private fun unregisterHeadsetReceiver() {
        // The flag prevents a second unregister. If unregisterReceiver throws, the flag stays true
        // and the exception is only printed.
        if (headsetReceiverRegistered) {
            try {
                activity?.unregisterReceiver(headsetReceiver)
                headsetReceiverRegistered = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setGameViewsVisible(visible: Boolean) {
        // INVISIBLE keeps the layout space of both panels, so hiding them does not reflow the
        // other views. The keyboard is closed first so it does not stay over the hidden chat.
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        if (!visible) {
            KeyboardHelper.hideKeyboard(activity)
        }
        chatContainer?.visibility = visibility
        menuContainer?.visibility = visibility
    }

    private fun addVoicePendant(
        transaction: FragmentTransaction,
    ) {
        transaction.add(
            R.id.No, getChildFragment(GameVoicePendantFragment::class.java)
        )
    }

    private fun dismissUnityDialog() {
        unityLoadingDialog?.dismissAllowingStateLoss()
        // The reference is cleared so later progress callbacks in onModulesInstallProgress reach
        // no dialog.
        unityLoadingDialog = null
    }

    private fun showGameLoading() {
        gameLoadingContainer?.visibility = View.VISIBLE
        loadingView?.visibility = View.VISIBLE
    }

    private fun ensureGameStarted() {
        // Runs three gates in order: the room must still be a game room, the room must be ready,
        // and needsGameStart chooses between a full start and a status push. For example, after
        // one successful start needsGameStart is false, so a later resume only calls
        // notifyGameStatus.
        if (!FragmentFactory.isGameRoom(roomBean.id, roomBean.subRoomMode)) {
            CurrentUserIdProvider.log("模式发生变更")
            return
        }
        if (!isRoomReady()) {
            return
        }

        if (!needsGameStart) {
            notifyGameStatus()
        } else {
            startGameSession()
        }
    }

    private fun startGameSession() {
        // If the game module is not ready, nothing changes and needsGameStart stays true, so the
        // next ensureGameStarted call tries again.
        if (!GameModuleManager.isReady()) return
        // The message state is cleared before startGame, so the new session does not see state
        // left from an earlier game.
        KTVGameMessageManager.clearGameState()
        KTVGameMessageManager.startGame()
        needsGameStart = false
        gameLaunched = true
    }

    private fun notifyGameStatus() {
        GameBridge.updateGameStatus(
            gameProvider.gameRoomStatus?.gameType,
            gameProvider.gameRoomStatus?.gameName
        )
    }

    private fun handleGameStart() {
        if (gameNameHandled) return
        // The flag is set before the null check, so a call made while gameName is null still uses
        // up the one-time start.
        gameNameHandled = true
        val gameName = gameProvider.gameRoomStatus?.gameName ?: return
        if (GameModuleManager.isFullScreenGame(gameName)) {
            gameUiViewModel?.onFullScreenGameStart()
            quickMatchViewModel?.cancelQuickMatch()
        } else {
            gameUiViewModel?.onGameStart()
        }
    }

    private fun hideGameLoading(delay: Long = 0L) {
        // When the container is not visible, nothing is scheduled. Message 840004 passes a 500 ms
        // delay, while onGameReady hides at once.
        if (gameLoadingContainer?.visibility != View.VISIBLE) return
        ThreadUtils.postDelayed({
            gameLoadingContainer?.visibility = View.GONE
            loadingView?.visibility = View.GONE
        }, delay)
    }

    // region 模块化下载
    private fun initUnityModule() {
        // The dialog is shown before the install starts, and the listener is registered before it,
        // so progress and completion callbacks have a dialog to update.
        showUnityLoading()
        ModuleManager.addListener(this)
        ModuleManager.install(DynamicModule.DYNAMIC_UNITY_SDK.moduleName)
    }

    private fun showUnityLoading() {
        // canChangeRoomMode sets the dialog's options. Confirm sets modeChanging, which makes
        // shouldUseGameMode false, and asks the server for chat mode. Back posts room message
        // 810082.
        val dialog = UnityLoadingDialog.newInstance(gameProvider.canChangeRoomMode(), object : UnityLoadingDialog.UnityLoadingListener {
            override fun onConfirm() {
                modeChanging = true
                sendChatRoomMode()
            }

            override fun onBack() {
                postRoomMessage(810082)
            }
        })
        unityLoadingDialog = dialog
        dialog?.showSafely(childFragmentManager, "UnityLoadingDialog")
    }

    override fun onModulesInstalled(modules: MutableList<String>?) {
        // The isAdded check drops callbacks that arrive after the fragment is detached. The 200 ms
        // postDelayed on the view means no call is made if the view is already gone.
        if (!isAdded) return
        if (modules?.contains(DynamicModule.DYNAMIC_UNITY_SDK.moduleName) == true) {
            view?.postDelayed({ onUnityReady() }, 200)
        }
    }

    override fun onModulesInstallProgress(progress: Int, max: Int, modules: MutableList<String>?) {
        super.onModulesInstallProgress(progress, max, modules)
        if (!isAdded) return
        if (modules?.contains(DynamicModule.DYNAMIC_UNITY_SDK.moduleName) == true) {
            unityLoadingDialog?.updateProgress(progress, max)
        }
    }

    override fun onModulesInstallFailed(errCode: Int, modules: MutableList<String>?) {
        // On failure of the Unity module, the progress dialog is closed and the user chooses
        // between the options in showModeSwitchDialog.
        if (!isAdded) return
        if (modules?.contains(DynamicModule.DYNAMIC_UNITY_SDK.moduleName) == true) {
            dismissUnityDialog()
            showModeSwitchDialog()
        }
    }


    private fun showModeSwitchDialog() {
        if (!ActivityUtils.isContextValid(context)) return
        val ctx = context ?: return
        // The dialog cannot be cancelled, so the user must press a button: positive posts 810082,
        // and negative, added only when the room mode can change, switches the room to chat.
        SMAlertDialog.Builder(ctx)
            .setMessageText(ResourceUtils.getString(SharedR.string.vx))
            .setPositiveButton(SharedR.string.wx) { _, _ ->
                postRoomMessage(810082)
            }
            .also {
                if (gameProvider.canChangeRoomMode()) {
                    it.setNegativeButton(SharedR.string.ux) { _, _ ->
                        modeChanging = true
                        sendChatRoomMode()
                    }
                }
            }
            .setCancelable(false)
            .setCanceledOnTouchOutside2(false)
            .show()
    }

    private fun sendChatRoomMode() {
        val options = RoomModeOptionBean(roomId, "chat")
        // The request runs on the io scheduler and delivers on the main thread. subscribeSafely
        // can yield null, hence the safe call before the disposable is tracked.
        KtvApiProvider.getApi().changeRoomModeNew(options)
            .compose(RxSchedulers.ioToMain())
            .subscribeSafely()
            ?.let { addDisposable(it) }
    }


    private fun onUnityReady() {
        // modeChanging is reset before the isAdded and context checks, so it is cleared even when
        // the rest of the setup is skipped.
        modeChanging = false
        if (!isAdded) return
        if (!ActivityUtils.isContextValid(context)) return

        // Repeats the setup from the else branch of onViewCreated, which was deferred until the
        // module was installed.
        dismissUnityDialog()
        showGameLoading()
        setupLayoutListener()
        observeViewModels()
        subscribeRoomEvent()

        // Launches here only if the join finished while the module was installing, no game has
        // been launched yet, and the fragment is resumed.
        if (pendingGameLaunch && !gameLaunched && isResumed) {
            ensureGameStarted()
        }
    }
    // endregion

    private fun notifyGameUpdate(sync: IncrSyncRoomGameKtv) {
        // A null isGameUpdateMsg counts as false, so only explicit update syncs reach the game.
        if (sync.isGameUpdateMsg == true) {
            GameBridge.sendGameMessage(
                "updateGameInfo",
                mapOf("game_status" to sync.gameRoomStatus)
            )
        }
    }

    private fun showExitDialog() {
        val ctx = context ?: return
        // The dialog is built once and reused. Confirm exits the game and reports 0; cancel
        // dismisses and reports 1.
        if (alertDialog == null) {
            alertDialog = DialogHelper.createAlertDialog(
                ctx, "",
                ResourceUtils.getString(SharedR.string.hJ), ResourceUtils.getString(SharedR.string.MP),
                { _, _ ->
                    gameLobbyViewModel?.exitGame()
                    KTVGameMessageManager.reportExitDialogClick(0)
                },
                ResourceUtils.getString(SharedR.string.h2)
            ) { di, _ ->
                di?.dismiss()
                KTVGameMessageManager.reportExitDialogClick(1)
            }
        }
        if (ctx.isAlive()) {
            alertDialog?.show()
        }
    }

    private fun dismissExitDialog() {
        if (context.isAlive()) {
            alertDialog?.dismiss()
        }
    }

    private fun showInviteGatherDialog(isSwitchGatherTab: Boolean?) {
        // Returns while an earlier invite dialog exists and is added; otherwise a new one replaces
        // the reference.
        if (inviteGatherDialog != null && inviteGatherDialog?.isAdded != false) {
            return
        }
        inviteGatherDialog = createInviteGatherDialog(isSwitchGatherTab)
    }

    private fun addVoiceSeat(transaction: FragmentTransaction) {
        transaction.add(
            R.id.c6, getChildFragment(GameVoiceSeatFragment::class.java)
        )
    }

    /**
     * Open so subclasses can supply other seat ids; onGameRoomStatus passes this list to
     * gameProvider.setupSeats.
     */
    open fun getGameVoiceSeatIds(): ArrayList<Int> = SeatItem.SEAT_IDS_GAME_VOICE

    private fun forwardVoiceState(isSink: Boolean?) {
        gameVoiceSeatViewModel?.setVoiceState(isSink)
    }

    private fun addPkFragment(transaction: FragmentTransaction) {
        transaction.add(
            R.id.K5,
            getChildFragment(KtvRoomPkFragment::class.java)
        )
    }

    protected fun isGameSupported(): Boolean {
        // Games are supported when Unity games are enabled in config, or in a test environment
        // when the test flag is on.
        return AppConfig.isUnityGameEnabled() || (AppInfo.isTestEnvironment() && AppConfig.isUnityGameTestEnabled())
    }


    fun onGameRoomStatus(gameRoomStatus: GameRoomStatus) {
        // Resets the lobby, restarts quick match and the game message state, sets up the seats,
        // applies two status updates and shows the chat and menu panels again. The gameRoomStatus
        // argument is not read here.
        gameLobbyViewModel?.resetGame()
        quickMatchViewModel?.quickMatch()
        KTVGameMessageManager.clearGameState()
        KTVGameMessageManager.startGame()
        gameProvider.setupSeats(getGameVoiceSeatIds())
        onGameStatusSet(830003, 0)
        onGameStatusSet(780008, null)
        setGameViewsVisible(true)
    }

    open fun refreshGameVoice() {
        headsetViewModel?.refreshVoice()
    }

    override fun onRoomJoined(res: JoinRoomRes) {
        super.onRoomJoined(res)
        // Passes the joined room's game status to KTVGameMessageManager after the superclass has
        // handled the join.
        KTVGameMessageManager.updateGameRoomStatus(res.gameRoomStatus)
    }

    override fun onRoomRejoined(res: JoinRoomRes) {
        super.onRoomRejoined(res)
        // After a rejoin, the room is refreshed through the presenter.
        roomPresenter.refreshRoom()
    }

    override fun getOverlayViews() = listOf(chatContainer, showyContainer)

    open fun getLayoutId(): Int = R.layout.T3

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // View models are fetched here so they already exist when onCreate registers the headset
        // receiver, which writes to headsetViewModel.
        gameUiViewModel = getRoomViewModel(VoiceMenuViewModel::class.java)
        gameMenuViewModel = getRoomViewModel(GameMenuViewModel::class.java)
        roomStatusViewModel = getRoomViewModel(RoomStatusViewModel::class.java)
        headsetViewModel = getRoomViewModel(HeadsetViewModel::class.java)
        gameMessageViewModel = ViewModelProvider(this).get(GameMessageViewModel::class.java)
        gameLobbyViewModel = getRoomViewModel(GameLobbyViewModel::class.java)
        quickMatchViewModel = getRoomViewModel(QuickMatchViewModel::class.java)
        micStateViewModel = getRoomViewModel(InviteGatherViewModel::class.java)
        gameVoiceSeatViewModel = getRoomViewModel(DraftsTabBinding::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records when the fragment was created.
        createdTimeMillis = System.currentTimeMillis()
        registerHeadsetReceiver()
        GameModuleManager.init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout comes from getLayoutId, so subclasses can change it without overriding this
        // method.
        val inflate = inflater.inflate(getLayoutId(), container, false)
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener stops install callbacks once the view is gone. The isAdded checks
        // in those callbacks cover calls that are already in flight.
        ModuleManager.removeListener(this)
        unregisterHeadsetReceiver()
    }

    /**
     * Returns false while a switch to chat mode is in progress, even when games are supported.
     */
    override fun shouldUseGameMode(): Boolean = isGameSupported() && !modeChanging

    private fun observeViewModels() {
        // All observers use viewLifecycleOwner and stop with the view. Only a true headset value
        // notifies RoomAudioViewModel; unplugging is not forwarded from here.
        headsetViewModel?.start()
        headsetViewModel?.headsetPlugged?.observe(viewLifecycleOwner) { isConnect ->
            if (isConnect == true) {
                getRoomViewModel(RoomAudioViewModel::class.java).onHeadsetPlugged()
            }
        }
        gameLobbyViewModel?.gameReady?.observe(viewLifecycleOwner, ::onGameReady)
        roomStatusViewModel?.voiceState
            ?.observe(viewLifecycleOwner, ::forwardVoiceState)
    }

    private fun onGameReady(ready: Boolean?) {
        // Only a true value hides the loading view, at once, and runs the one-time game start.
        if (ready == true) {
            hideGameLoading()
            handleGameStart()
        }
    }

    private fun showErrorToast() {
        getRoomViewModel(GameToastViewModel::class.java).showToast(
            ResourceUtils.getString(SharedR.string.yg0),
            "303002"
        )
    }

    private fun checkGameVersion(gameName: String) {
        val info = GameModuleManager.getUpgradeInfo(gameName)
        val lastTipTime = GamePreferences.getLastUpgradeTipTime(gameProvider.gameKey)
        // The dialog is shown for a forced upgrade, or for an optional one when the last tip was
        // not today. For example, an optional upgrade last tipped earlier today skips the dialog
        // and loads the game directly.
        if (info != null && (info.isForceUPGrade || !DateFormatUtil.isToday(lastTipTime))) {
            GameCheckVersionDialogFragment.show(
                childFragmentManager,
                info,
                object : GameCheckVersionDialogFragment.CheckVersionAction {
                    override fun onCancel() {
                        // Cancelling a forced upgrade sends 810036 and does not load the game.
                        // Cancelling an optional one stores the current time, so the tip is not
                        // shown again today, then loads.
                        if (info.isForceUPGrade == true) {
                            sendRoomMessage(810036)
                        } else {
                            GamePreferences.setLastUpgradeTipTime(gameProvider.gameKey, System.currentTimeMillis())
                            loadGame(gameName)
                        }
                    }

                    override fun onConfirm(isForceUpdate: Boolean?) {
                        // Confirm only opens the upgrade flow; the game is not loaded from this
                        // callback.
                        KtvNavigator.openUpgrade(context)
                    }
                })
        } else {
            loadGame(gameName)
        }
    }

    override fun handleMessage(msg: Message) {
        // The superclass handles the message first, then canHandleMessage can stop the dispatch
        // here. Payloads are read with as?, so a message whose obj has the wrong type is ignored.
        super.handleMessage(msg)
        if (!canHandleMessage()) return
        when (msg.what) {
            303002 -> {
                showErrorToast()
            }

            810055 -> {
                showInviteGatherDialog(micStateViewModel?.shouldSwitchGatherTab())
            }

            820007 -> {
                (msg.obj as? IncrSyncRoomGameKtv)?.let { notifyGameUpdate(it) }
            }

            820018 -> {
                tryExitAfterFinish()
            }

            820020 -> {
                tryExitAfterFinish()
            }

            840007 -> {
                (msg.obj as? Int)?.let { headsetViewModel?.onVoiceChanged(it) }
            }

            8400010 -> {
                // Goes through the same gates as every other launch path.
                ensureGameStarted()
            }

            820013 -> {
                (msg.obj as? String)?.let { gameMessageViewModel?.handleGameMessage(it) }
            }

            820014 -> {
                (msg.obj as? Boolean)?.let { setGameViewsVisible(it) }
            }

            820015 -> {
                dismissGameDialogs()
            }

            840001 -> {
                (msg.obj as? String)?.let { checkGameVersion(it) }
            }

            840002 -> {
                gameLobbyViewModel?.removeFloatView()
            }

            840003 -> {
                showExitDialog()
            }

            840004 -> {
                // Only a load-complete message for the current game hides the loading view and
                // runs the one-time start.
                if ((msg.obj as? String) == KTVGameMessageManager.currentGameName) {
                    hideGameLoading(500)
                    handleGameStart()
                }
            }

            840005 -> {
                startGameSession()
            }
        }
    }

    override fun onJoinRoomCompleted(res: JoinRoomRes) {
        super.onJoinRoomCompleted(res)
        // When the module is enabled but missing, the launch is deferred to onUnityReady.
        // Otherwise the game starts now, if it has not been launched and the fragment is resumed.
        val isUnityEnabled = ModuleManager.isModuleEnabled(DynamicModule.DYNAMIC_UNITY_SDK.moduleName)
        val isUnityInstalled = ModuleManager.isModuleInstalled(DynamicModule.DYNAMIC_UNITY_SDK.moduleName)
        if (isUnityEnabled && !isUnityInstalled) {
            // Unity 模块尚未安装，安装完成后再启动游戏
            pendingGameLaunch = true
        } else if (!gameLaunched && isResumed) {
            ensureGameStarted()
        }
    }

    override fun onHostWindowFocusChanged(hasWindowFocus: Boolean) = onWindowFocusChanged(hasWindowFocus)

    override fun onPause() {
        super.onPause()
        isResumed = false
        // GameBridge is released only when the activity itself is finishing, not on an ordinary
        // pause.
        if (activity?.isFinishing == true) {
            GameBridge.release(false)
        }
    }

    /**
     * Open so subclasses can build a different invite dialog.
     */
    open fun createInviteGatherDialog(isSwitchGatherTab: Boolean?): InviteGameGatherDialogFragment =
        InviteGameGatherDialogFragment.newInstance(childFragmentManager, isSwitchGatherTab, roomId = roomId)

    override fun onResumeUnity() {
        // The start gate runs first. Focus is then forwarded to the game only if focus was
        // recorded, or the activity currently has it; isResumed becomes true on both paths.
        ensureGameStarted()
        if (!windowHasFocus) {
            val currentActivity = activity
            if (currentActivity == null || !currentActivity.hasWindowFocus()) {
                isResumed = true
                return
            }
        }
        gameFragment?.onWindowFocusChanged(true)
        isResumed = true
    }

    open fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // The focus value is always recorded but reaches the game only while resumed, so
        // onResumeUnity can apply it later.
        super.onHostWindowFocusChanged(hasWindowFocus)
        windowHasFocus = hasWindowFocus
        if (isResumed) {
            gameFragment?.onWindowFocusChanged(hasWindowFocus)
        }
    }

    override fun prepareLeaveRoom(): LiveData<Boolean> {
        // The first call creates a LiveData holding false, clears the game cache and stores it.
        // Later calls return that same instance without clearing again.
        gameLoadingLiveData?.let {
            return it
        }

        return MutableLiveData<Boolean>(false).apply {
            clearGameCache()
            gameLoadingLiveData = this
        }
    }

    override fun onRoomDestroy() {
        super.onRoomDestroy()
        // After the superclass handles room destruction, the menu view model receives status 999.
        gameMenuViewModel?.setStatus(999)
    }

    override fun onRoomRelease() {
        // Releases the base resources first, then closes the exit dialog, then releases the menu
        // and UI view models.
        releaseBaseResources()
        dismissExitDialog()
        releaseRoomResources()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Either installs the Unity module, with setup deferred to onUnityReady, or runs the setup
        // now. So setupLayoutListener and its fragment commit run once per view.
        if (ModuleManager.isModuleEnabled(DynamicModule.DYNAMIC_UNITY_SDK.moduleName) &&
            !ModuleManager.isModuleInstalled(DynamicModule.DYNAMIC_UNITY_SDK.moduleName)
        ) {
            initUnityModule()
        } else {
            showGameLoading()
            setupLayoutListener()
            observeViewModels()
            subscribeRoomEvent()
        }
    }

    private fun subscribeRoomEvent() {
        // Events are delivered on the main thread, and the subscription is tracked with
        // addDisposable.
        EventBus.getInstance().toObservable(RoomRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRoomEvent(it) }
            .also { addDisposable(it) }
    }

    private fun onRoomEvent(e: RoomRefreshEvent) {
        // Ignored until a game session exists. After that the next ensureGameStarted only pushes
        // status, and the game voice is refreshed.
        if (gameProvider.gameSession == null) return
        needsGameStart = false
        refreshGameVoice()
    }

    private fun bindQuickSwitchView() {
        // The button is INVISIBLE rather than GONE when the value is false or null, so its space
        // is kept.
        quickMatchViewModel?.quickSwitchVisible?.let { live ->
            live.observe(viewLifecycleOwner) { isQuicker ->
                if (isQuicker == true) {
                    quickSwitchRoomView?.visibility = View.VISIBLE
                } else {
                    quickSwitchRoomView?.visibility = View.INVISIBLE
                }
            }
        }
        quickSwitchRoomView?.setQuickMatchAction(object :
            GameQuickSwitchRoomView.QuickMatchAction {
            override fun onQuickMatch() {
                // The view model is read when the button is pressed, not when the action is bound.
                getQuickMatchViewModel()?.quickMatch()
            }
        })
    }

    protected fun getQuickMatchViewModel() = quickMatchViewModel

    protected fun getHeadsetViewModel() = headsetViewModel

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        gameFragment?.dispatchKeyEvent(event) ?: false

    override fun enableRoomSwipe(): Boolean = false

    override fun onLoadFailed() {
        val data = RoomErrorEvent("101", ResourceUtils.getString(SharedR.string.WN))
        // Load failure is reported as a room error with code "101" for this room.
        KtvRoomManager.postRoomError(roomId, data)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The memory level is also passed to the game fragment when there is one.
        gameFragment?.onTrimMemory(level)
    }

    /**
     * 提交子 Fragment 后在房间信息面板上监听布局变化，
     * 只有高度真正变化时才刷新游戏布局。
     */
    private fun setupLayoutListener() {
        // The child fragments are committed here, so this method must run only once per view. The
        // listener refreshes only when the height changes. For example, the first layout at height
        // 180 differs from the initial 0 and refreshes, and a later layout still at 180 does
        // nothing.
        commitChildFragments()
        roomInfoContainer?.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val newHeight = bottom - top
            if (newHeight != lastLayoutHeight) {
                lastLayoutHeight = newHeight
                refreshGameLayout()
            }
        }
    }


    /**
     * 耳机插拔监听
     */
    private inner class HeadsetPlugReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if ("android.intent.action.HEADSET_PLUG" == intent.action) {
                // A state extra above zero means plugged, and a missing extra counts as unplugged.
                // The result goes to the headset view model when one is attached.
                val isConnect = intent.getIntExtra("state", 0) > 0
                getHeadsetViewModel()?.let {
                    it.updateHeadsetState(isConnect)
                }
            }
        }
    }

}
