/*
 * The activity runs the entry page of a heartbeat chorus match. It reads its launch extras and
 * then either starts a match or opens a game room directly. It switches between an idle view
 * (elementMatchInit) and a matching view (elementMatching). Match state, room info, toast text and
 * errors arrive as HeartbeatChorusViewModel flows, collected while the lifecycle is at least
 * CREATED, and a room emission navigates to the game route. Config from HeartbeatChorusManager
 * drives the profile lists, guide, pay dialog and background music. Every match, invite or direct
 * room launch first passes the record-audio permission and network checks, and teardown in
 * destroyPop runs once whether reached from finish or onDestroy.
 */
package com.lorrenia.ktvlib

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.tbruyelle.rxpermissions2.RxPermissions
import com.therouter.TheRouter
import com.lorrenia.ktvlib.base.viewmodel.KtvService
import com.lorrenia.ktvlib.dialog.HeartBeatChorusGuideDialog
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatMatchError
import com.lorrenia.ktvlib.heartchorus.element.HeartbeatChorusMatchInitElement
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatChorusSettingDialog
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatMyPlaylistWrapFragment
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.live.module.gift.manager.GiftPropsManager
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.addFragment
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusConfig
import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusRoomInfo
import com.lorrenia.quasato.online.smgateway.GatewayManager
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayerCore
import com.lorrenia.quasato.push.util.NotificationUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import config.AppConfig
import databinding.ActivityPartyHeartbeatMatchBinding
import dialogs.DialogHelper
import events.ConfigUpdateEvent
import events.MatchRefreshEvent
import heartchorus.HeartbeatChorusManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.lorrenia.ktvlib.utils.PartyUtils
import launcher.ActivityLauncher
import login.DialogBuilder
import playback.PlaybackPauseEvent
import popup.PopupManager
import router.CommunityRouter
import router.DeepLinkRouter
import rxbus.EventBus
import rxbus.RxSchedulers

class PartyHeartbeatMatchActivity : SMBaseActivity() {

    companion object {
        /**
         * Placeholder written into the pay-match message and later covered by an image span; it is
         * six characters long, which updatePayMatchText relies on.
         */
        const val IMG_TAG = "{icon}"

        /**
         * Compared with the "match_source" extra, case-sensitively; when equal, a match started
         * from the intent is asked to show a toast.
         */
        const val MATCH_SOURCE_NEED_TOAST = "2" //需要 toast 的匹配来源
    }

    private val viewModel: HeartbeatChorusViewModel by viewModels()

    private val binding by lazy { ActivityPartyHeartbeatMatchBinding.inflate(LayoutInflater.from(this)) }

    /**
     * Created lazily by playBackgroundMusic with the application context, and null until
     * background music first plays.
     */
    private var player: MediaPlayerCore? = null
    /**
     * Set by destroyPop on its first run so later calls return at once.
     */
    private var finishing: Boolean = false
    override fun isDarkNav(): Boolean = true

    // 覆盖基类实现，不做处理
    override fun initStatusBar() {}

    /**
     * Holds the current pay-match dialog so a new one can replace it and updatePayMatchText can
     * reach its message view.
     */
    private var alertDialog: SMAlertDialog? = null

    private val rxPermissions by lazy { RxPermissions(this) }
    /**
     * Fetched with id 0L; used only to resume the KTV service after record permission is denied
     * with no rationale.
     */
    private val ktvService by lazy { KtvRoomManager.getService(0L, KtvService::class.java) }

    //<editor-fold desc="生命周期相关">

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The intent is parsed before views and flows are wired, so a match or room launch asked
        // for by the extras starts at once.
        parserIntent(intent)
        // 初始化View
        initView()
        // 订阅ui事件
        subscribeEvents()
        observeFlows()

        // Once the config loads, onConfigLoadSuccess fills the UI, installs the element's action
        // listener and may show the guide.
        HeartbeatChorusManager.addConfigListener(::onConfigLoadSuccess)

        // 顶部返回按钮
        binding.backButton.setOnClickListener { onBackPressed() }

        // Preloads the gift props for this feature under its key.
        GiftPropsManager.getInstance().preload("ktv_heartbeat_chorus")

        // 注册 Fragment 间通信
        registerFragmentResults()
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Asks for notification permission, tagged with this page's key.
        NotificationUtils.requestNotificationPermission(this, "voice_rtchorusstartpage")
    }

    override fun onResume() {
        super.onResume()
        if (binding.elementMatchInit.visibility == View.VISIBLE) {
            binding.elementMatchInit.stopAnimation()
        }
        if (binding.elementMatchInit.visibility == View.VISIBLE) {
            binding.elementMatching.stopAvatar()
        }
        // playBackgroundMusic returns early while paused or already playing, so resuming does not
        // restart the track.
        playBackgroundMusic()
    }


    override fun onPause() {
        super.onPause()
        binding.elementMatchInit.startAnimation()
        binding.elementMatching.pauseAvatar()
        EventBus.getDefault().post(PlaybackPauseEvent())
        // Only pauses, keeping the player for the next onResume; stop and release happen in
        // destroyPop.
        pausePlayer()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parserIntent(intent)
    }

    override fun onBackPressed() {
        // Back order: pop a child fragment first, then leave the matching view, then send buy
        // users home through exitPage, else just finish.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else if (binding.elementMatching.visibility == View.VISIBLE) {
            // Back while matching calls showTitle instead of closing the page.
            showTitle()
        } else if (isFromBuyUser()) {
            exitPage()
        } else {
            finish()
        }
    }

    /**
     * Also called from onNewIntent, so a reused instance handles new extras the same way.
     */
    fun parserIntent(intent: Intent?) {
        intent ?: return
        val extraApp = intent.getStringExtra("match_source") // 判定一下 是否需要toast
        viewModel.setMatchSource(extraApp)
        val isMatch = intent.getStringExtra("is_match")
        // String?.toBoolean is true only for "true" ignoring case; null or any other value takes
        // the direct-room branch.
        if (isMatch.toBoolean()) { //开始匹配
            checkMatchEligibility(extraApp.equals(MATCH_SOURCE_NEED_TOAST, false))
        } else {
            val roomId = intent.getStringExtra("roomId")
            val host = intent.getStringExtra("host")
            val port = intent.getStringExtra("port")
            val group = intent.getStringExtra("group")
            val inviteUid = intent.getStringExtra("invite_uid")
            // A direct room needs roomId, host and port all non-empty; group and invite_uid may be
            // missing, otherwise nothing happens.
            if (!roomId.isNullOrEmpty() && !host.isNullOrEmpty() && !port.isNullOrEmpty()) {
                requireRecordPermission { startMatchFromIntent(roomId, host, port, group, inviteUid) }
            }
        }
    }

    override fun finish() {
        super.finish()
        // destroyPop runs from both finish and onDestroy; the finishing flag makes the second call
        // a no-op.
        destroyPop()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyPop()
    }

    private fun destroyPop() {
        if (finishing) {
            return
        }
        finishing = true
        // Resets the view model, releases both elements, stops the player, then clears the shared
        // manager state.
        viewModel.reset()
        binding.elementMatching.release()
        binding.elementMatchInit.pauseAnimation()
        stopPlayer()
        HeartbeatChorusManager.reset()
    }

    //</editor-fold>

    //<editor-fold desc="初始化">

    private fun subscribeEvents() {
        EventBus.getDefault()
            .ofType(MatchRefreshEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                // Each MatchRefreshEvent asks the view model to reload match state on the main
                // thread.
                viewModel.refreshMatchState()
            }
            ?.let { addDisposable(it) }

        EventBus.getDefault()
            .ofType(ConfigUpdateEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe { HeartbeatChorusManager.addConfigListener(::refreshConfigUi) }
            ?.let { addDisposable(it) }
    }

    private fun observeFlows() {
        viewModel.matchStatusFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { state ->
                if (this.isStopped()) {
                    return@onEach
                }
                // State 1 calls showTitle and state 2 calls hideTitle; any other value changes
                // nothing.
                if (state == 1) {
                    showTitle()
                } else if (state == 2) {
                    hideTitle()
                }
            }
            .launchIn(lifecycleScope)
        // Each emitted room, even null, navigates to the game route.
        viewModel.roomInfoFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { room ->
                openGameRoom(room)
            }
            .launchIn(lifecycleScope)
        viewModel.titleFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { title ->
                ToastUtils.showToastText(title)
            }
            .launchIn(lifecycleScope)
        viewModel.errorFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { error ->
                handleMatchError(error)
            }
            .launchIn(lifecycleScope)
    }

    private fun initView() {
        binding.elementMatchInit.setOnMatchClickListener {
            val config = HeartbeatChorusManager.getConfig()
            // With a loaded config reporting no chosen song, the first tap opens the playlist and
            // sets the flag, so later taps match; a null config goes straight to matching.
            if (!AppConfig.isPayConfirmed && config != null && !config.isChoseSong) {
                requestPlaylistPermission()
                AppConfig.isPayConfirmed = true
            } else {
                AnalyticsTracker2.trackEvent("voice_rtchorusstartpage_match_click")
                checkMatchEligibility(false)
            }
        }
        // Posted so the enter animation runs after layout, skipped if the page is already paused.
        binding.elementMatchInit.post {
            if (!isPaused()) binding.elementMatchInit.playEnterAnimation()
        }
        AnalyticsTracker2.track(
            "voice_rtchorusstartpage_page_show",
            AnalyticsTracker2.Params().put("is_from_buy", isFromBuyUser())
        )
        AppConfig.isStartPageShown = true
    }

    private fun registerFragmentResults() {
        // A child fragment posting "heartbeat_start_match" starts a match through the same
        // eligibility checks as the button.
        supportFragmentManager.setFragmentResultListener(
            "heartbeat_start_match",
            this
        ) { _, _ ->
            checkMatchEligibility(false)
        }
        // A song count change from a child fragment refreshes the idle view's title.
        supportFragmentManager.setFragmentResultListener(
            "heartbeat_update_song_num",
            this
        ) { _, _ ->
            binding.elementMatchInit.refreshTitle()
        }
    }

    //</editor-fold>

    //<editor-fold desc="点击事件">

    @SuppressLint("CheckResult")
    private fun requestPlaylistPermission() {
        // checkLogin emits a boolean; false stops here, and true opens the playlist unless a match
        // is showing or running.
        DialogBuilder(this)
            .checkLogin(
                false,
                null
            )
            .subscribe {
                if (!it) return@subscribe
                // The playlist is not opened over an active match.
                if (binding.elementMatching.visibility == View.VISIBLE || viewModel.isMatching()) {
                    return@subscribe
                }
                HeartbeatMyPlaylistWrapFragment.newInstance().addFragment(
                    supportFragmentManager,
                    "HeartbeatMyPlaylistWrapFragment"
                )
            }
    }

    //</editor-fold>

    //<editor-fold desc="匹配流程">

    /**
     * 配置加载完成
     */
    private fun onConfigLoadSuccess() {
        refreshConfigUi()
        binding.elementMatchInit.setActionListener(object : HeartbeatChorusMatchInitElement.ActionListener {
            override fun onInviteFriend() {
                DialogBuilder(this@PartyHeartbeatMatchActivity)
                    .checkLogin(
                        false,
                        null
                    )
                    .subscribe {
                        if (!it) return@subscribe
                        AnalyticsTracker2.trackEvent("voice_rtchorusstartpage_intive_click")
                        // Inviting needs record permission and network, like starting a match.
                        requireRecordPermission {
                            viewModel.invite()
                        }
                    }
            }

            override fun onPlaylist() {
                this@PartyHeartbeatMatchActivity.requestPlaylistPermission()
            }

            override fun onSetting() {
                //弹框展示 配置信息
                HeartbeatChorusSettingDialog.newInstance(
                    HeartbeatChorusManager.getConfig()?.isRecommendChorus ?: false
                ).addFragment(supportFragmentManager, "HeartbeatChorusSettingDialog")
            }

            override fun onMatchTips() {
                showGuideDialog()
            }

            override fun onHelp() {
                showGuideDialog()
            }
        })
        // 未展示过指引时延时弹出指引
        if (!AppConfig.isGuideShown && !java.lang.Boolean.parseBoolean(intent.getStringExtra("is_match"))) {
            if (binding.elementMatchInit.visibility == View.VISIBLE) {
                binding.elementMatchInit.postDelayed({
                    if (!AppConfig.isGuideShown && !PopupManager.isAnyShowing) {
                        showGuideDialog("1")
                        AppConfig.isGuideShown = true
                    }
                }, 500)
            }
        }
        playBackgroundMusic()
    }

    /**刷新页面 配置信息展示*/
    fun refreshConfigUi() {
        // With no config both elements receive a null profile list.
        binding.elementMatchInit.setMatchProfileList(HeartbeatChorusManager.getConfig()?.profileList)
        binding.elementMatching.setMatchProfileList(HeartbeatChorusManager.getConfig()?.profileList)
        binding.elementMatchInit.setConfigData(HeartbeatChorusManager.getConfig())
    }

    private fun checkMatchEligibility(needToast: Boolean) {
        // Only an explicit false blocks matching; a null state passes through.
        if (viewModel.chorusEnabledState.value == false) {
            GatewayManager.instance.showRechargeDialog()
            ToastUtils.showToast(R.string.ML)
            return
        }
        // checkNeedLogin returns true when the user must log in first, which ends the attempt.
        if (PartyUtils.checkNeedLogin(this)) return
        val config = HeartbeatChorusManager.getConfig()
        val payMatch = config?.payMatch
        // Free matches win: freeMatchNum 3 starts a match; 0 with payMatch set shows the pay
        // dialog; a null config gives 0 and null payMatch, so it matches.
        if ((config?.freeMatchNum ?: 0) > 0) {
            startMatch(needToast)
        } else if (payMatch == null) {
            startMatch(needToast)
        } else {
            showPayMatchDialog(payMatch)
        }
    }

    private fun isFromBuyUser(): Boolean = intent.getBooleanExtra("isFromBuyUser", false)

    private fun showGuideDialog(source: String? = null) {
        // Nothing shows while paused or when the config has no guide.
        if (isPaused()) return
        val guide = HeartbeatChorusManager.getConfig()?.guide
        if (guide.isNullOrEmpty()) return
        HeartBeatChorusGuideDialog.show(
            supportFragmentManager,
            guide!!,
            source = source
        )
    }

    private fun showPayMatchDialog(payMatchBean: HeartbeatChorusConfig.PayMatch) {

        // An open pay dialog is dismissed first, so only one is ever tracked.
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
            alertDialog = null
        }
        // The message first shows the raw placeholder text; once the dialog shows,
        // updatePayMatchText swaps in the icon.
        DialogHelper.createAlertDialog(
            this,
            null,
            ResourceUtils.formatString(
                R.string.jr,
                payMatchBean.num,
                IMG_TAG
            ),
            ResourceUtils.getString(R.string.uk0),
            { _: DialogInterface, _: Int ->
                startMatch(false)
            },
            ResourceUtils.getString(R.string.c),
            null,
            null,
            onShowListener = { dialog ->
                dialog?.messageView?.post {
                    // Posted to the message view's queue, so the span is set after the view is
                    // laid out.
                    updatePayMatchText(payMatchBean)
                }
            })?.let {
            it.show()
            alertDialog = it
        }
    }

    private fun updatePayMatchText(payMatchBean: HeartbeatChorusConfig.PayMatch) {
        val dialog = alertDialog ?: return
        val view = dialog.messageView ?: return
        // Rebuilt from the same format call as the dialog, so the placeholder index matches the
        // shown text.
        val content = ResourceUtils.formatString(R.string.jr, payMatchBean.num, IMG_TAG)
        val spanTxt = SpannableString(content)
        val s = spanTxt.indexOf(IMG_TAG)
        val emojiSpan = EmojiSpanDrawable(
            view, payMatchBean.icon ?: ""
        )
        emojiSpan.setSize(19.dp, 19.dp)
        // The span covers s to s + 6, the length of IMG_TAG, so the icon replaces exactly the
        // placeholder.
        spanTxt.setSpan(emojiSpan, s, s + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        dialog.messageView?.text = spanTxt
    }

    private fun startMatch(needToast: Boolean) {
        // Paid and free matches both go through the permission and network checks before reaching
        // the view model.
        this.requireRecordPermission { viewModel.startMatch(needToast) }
    }

    private fun showTitle() {
        // showTitle hides the title and both elements; hideTitle shows all three and resumes the
        // idle view.
        binding.tvTitle.setGone()
        binding.elementMatchInit.hideAndStop()
        binding.elementMatching.hide()
    }

    private fun hideTitle() {
        binding.tvTitle.setVisible()
        binding.elementMatchInit.showAndResume()
        binding.elementMatching.show()
    }


    //</editor-fold>

    private fun openGameRoom(heartbeatChorusRoomInfo: HeartbeatChorusRoomInfo?) {
        // Passes the room as a parcelable plus its roomId, 0 when the room is null.
        TheRouter.build("sm://heartbeat_chorus_game")
            .fillParams {
                it.putParcelable("heartbeat_chorus_room", heartbeatChorusRoomInfo)
                it.putLong("roomId", heartbeatChorusRoomInfo?.roomId ?: 0L)
            }
            .navigation()
    }

    private fun handleMatchError(errorRecord: HeartbeatMatchError) {
        when (errorRecord.errorCode) {
            // Code 10006 opens rechargeUrl when it is non-empty; otherwise a dialog offers the
            // community default URL.
            10006 -> {
                (errorRecord.rechargeUrl ?: "").takeIf { url -> url.isNotEmpty() }?.also {
                    DeepLinkRouter.openDeeplink(this, it)
                } ?: run {
                    val rechargeDialog = DialogHelper.buildDialog(
                        mContext = this,
                        title = null,
                        messageContent = ResourceUtils.getString(
                            R.string.qe0
                        ),
                        rightText = ResourceUtils.getString(R.string.Qd0),
                        rightClick = { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            DeepLinkRouter.openDeeplink(this, CommunityRouter.defaultUrl())
                        },
                        leftText = ResourceUtils.getString(R.string.h2),
                        leftClick = { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }
                    )
                    rechargeDialog?.show()
                }
            }
            // Code 20006 builds a dialog whose right button opens the live room URL and whose left
            // button does nothing; other codes are ignored.
            20006 -> {
                DialogHelper.buildDialog(
                    mContext = this,
                    title = "",
                    messageContent = ResourceUtils.getString(
                        R.string.nD
                    ),
                    rightText = ResourceUtils.getString(R.string.Pd0),
                    rightClick = { _: DialogInterface, _: Int ->
                        DeepLinkRouter.openDeeplink(
                            this, CommunityRouter.liveRoomUrl(false)
                        )
                    },
                    leftText = ResourceUtils.getString(R.string.h2),
                    leftClick = { _: DialogInterface, _: Int ->
                    }
                )
            }
        }
    }

    private fun startMatchFromIntent(
        roomId: String,
        host: String,
        port: String,
        group: String?,
        inviteUid: String?
    ) {
        openGameRoom(HeartbeatChorusRoomInfo().also { info ->
            info.roomId = roomId.toLong()
            // host "a" and port "8000" give "a:8000".
            val hostAndPort = "$host:$port"
            info.gateway = HeartbeatChorusRoomInfo.GatewayInfo(hostAndPort, group?.toInt() ?: 0)
            // Rooms opened from the intent always get chorus mode 1 and carry the inviter uid.
            info.chorusMode = 1
            info.inviteUid = inviteUid
        })
    }

    private fun exitPage() {
        // Navigates home before finishing; used only for users flagged by isFromBuyUser.
        clearGameState()
        finish()
    }

    private fun pausePlayer() {
        player?.pause()
    }

    private fun stopPlayer() {
        player?.let {
            it.stop()
            it.release()
        }
    }

    private fun playBackgroundMusic() {
        // No music while paused or when the config has no bgMusic.
        if (isPaused()) return
        val bgMusic = HeartbeatChorusManager.getConfig()?.bgMusic ?: return
        val mediaEntity = MediaEntity(bgMusic)
        // A player already playing is left alone, so repeated calls from onResume and config load
        // do not restart it.
        val curPlay = player?.isPlaying ?: false
        if (curPlay) {
            return
        }
        if (player == null) {
            player = MediaPlayerCore(AppContextHolder.getContext()).also {
                // Plays once, not looping, at full volume on both channels.
                it.setLooping(false)
                it.setVolume(1f, 1f)
            }
        }
        player?.let {
            // Existing players get their data source set again and are resumed.
            it.setDataSource(mediaEntity, true, true)
            it.resume()
        }
    }

    private fun clearGameState() {
        ActivityLauncher.finishToHome(this)
    }

    /**
     * crossinline lets the block be captured in the network check and the Rx subscriber lambdas.
     */
    private inline fun requireRecordPermission(crossinline block: () -> Unit) {
        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            runIfNetworkAvailable { block() }
        } else {
            addDisposable(
                rxPermissions
                    .requestEach(Manifest.permission.RECORD_AUDIO)
                    .subscribe(
                        { permission ->
                            when {
                                // On grant the block still waits for the network check; a
                                // permanent denial, with no rationale to show, resumes the KTV
                                // service on the UI thread.
                                permission.granted -> runIfNetworkAvailable { block() }
                                !permission.shouldShowRationale -> runOnUiThread { resumeKtvService() }
                            }
                        }
                    )
            )
        }
    }

    private fun runIfNetworkAvailable(block: () -> Unit) {
        // Without network a toast appears and the block is dropped, not queued.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(R.string.kM)
            return
        }
        block()
    }

    private fun resumeKtvService() {
        ktvService.resume()
    }

}
