/*
 * Base fragment for a room screen that turns room messages and bus events into on-screen effects:
 * gift animations, danmaku announcements, entry effects, a lazily inflated web page and recharge
 * dialogs. onAttach builds the DanmakuMaker and gift view model, then onViewCreated wires the
 * effect view model, the gift presenter with its timer and comment manager, and the bus
 * subscriptions, in that order. handleMessage dispatches on msg.what to hooks that subclasses may
 * override and hands unmatched codes to the effect view model. View-scoped helpers are torn down
 * in onDestroyView, while the presenter and entry-effect view are released later in onDestroy.
 */
package com.lorrenia.ktvlib.base.fragment

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import account.UserManager
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.EffectViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.fragment.PartyTaskCompleteBoxDialogFragment
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.ktvlib.viewmodel.KtvGiftViewModel
import com.lorrenia.ktvlib.viewmodel.RoomLeoGameViewModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.model.GiftPropsInfo
import com.lorrenia.live.model.RechargeDialogConfig
import com.lorrenia.live.model.SvgaAnimExtraInfo
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftPathPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.live.utils.RechargeDialogFactory
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.comment.CommentManager
import com.lorrenia.quasato.ktv.bean.KtvFamilyRoomPrivilegeMsg
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean
import com.lorrenia.quasato.online.danmaku.DanmakuLayout
import com.lorrenia.quasato.online.danmaku.maker.DanmakuMaker
import com.lorrenia.quasato.online.manager.RoomTaskManager
import com.lorrenia.quasato.online.smgateway.bean.RoomRewardMsg
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.BroadcastAnnouncementCommand
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGift
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomProp
import com.lorrenia.quasato.online.smgateway.bean.notify.PublicScreenNotify
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.utils.GiftSettings
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.online.view.LiveWebPageLayout
import com.lorrenia.quasato.online.view.UserTaskView
import com.lorrenia.quasato.online.view.anim.danmu.DanMuAnimPlayView
import com.lorrenia.quasato.online.view.enter.effect.UserEnterEffectPlayView
import com.lorrenia.quasato.shared.web.JsSendBoxModel
import com.lorrenia.quasato.shared.web.JsSendGiftModel
import dialogs.DialogUtils
import effects.EffectsInitializer
import giftevent.GiftEvent
import gift.BaseGiftPresenter
import app.AppHolder
import locator.ServiceLocator
import event.CommentRefreshEvent
import event.PublicTextEvent
import appevent.RechargeEvent
import app.prefs.AppPrefs
import recharge.RechargeDialog
import rxbus.RxBus
import schedulers.RxSchedulers
import usercache.UserInfoCache

/**
 * Implements three listener interfaces: recharge configs from the gift presenter are routed to
 * showRechargeDialog, ranking count changes are ignored, and the comment manager calls back into
 * this fragment.
 */
abstract class BaseShowyFragment : PartyBaseFragment(), BaseGiftPresenter.RechargeConfigListener, RankingTimer.Listener, CommentManager.Listener {

    /**
     * Every bound view is nullable and each use goes through a safe call, so a layout lacking one
     * of these views skips that effect.
     */
    protected val csmDanmuView: DanMuAnimPlayView?        by bindView(this, R.id.csm_danmu_view)
    protected val csmGiftRealtime: GiftRealtimePlayView?  by bindView(this, R.id.csm_gift_realtime)
    protected val csmGiftPlayPath: GiftPathPlayView?      by bindView(this, R.id.csm_gift_play_path)
    protected val csmGiftPlayHuge: GiftBigPlayView?       by bindView(this, R.id.csm_gift_play_huge)
    protected val dmkDanmaku: DanmakuLayout?              by bindView(this, R.id.dmk_danmaku)
    protected val vHorseView: UserEnterEffectPlayView?    by bindOptionalView(R.id.v_horse_view)
    protected val userTaskView: UserTaskView?             by bindOptionalView(R.id.user_task_view)
    private val webPageStub: ViewStub?                    by bindView(this, R.id.web_page_stub)
    /**
     * Stays null until the first showWebPage inflates the stub, so the null check also records
     * whether the stub has been inflated; a ViewStub can only be inflated once.
     */
    private var webPageLayout: LiveWebPageLayout?         = null
    private var giftPresenter: BaseGiftPresenter?         = null
    private var effectViewModel: EffectViewModel?         = null
    /**
     * Readable by subclasses but assigned only here, in onAttach.
     */
    protected var danmakuMaker: DanmakuMaker?             = null
        private set
    private var giftViewModel: KtvGiftViewModel?          = null
    private var rechargeDialog: RechargeDialog?           = null
    /**
     * Created in initPresenter and cleared in onDestroyView, so a RechargeEvent arriving after
     * that refreshes nothing.
     */
    private var rankingTimer: RankingTimer?               = null
    private var commentManager: CommentManager?           = null

    /**
     * Plays a family privilege gift only when the message is opened, carries prop info, and its
     * operator id parses to a nonzero id that is not the current user. For example, operator id
     * "abc" throws while parsing, becomes 0 and returns early; if the current user id is missing
     * or non-numeric, selfId is null, the self check is skipped and the gift plays.
     */
    private fun onFamilyRoomPrivilege(msg: KtvFamilyRoomPrivilegeMsg) {
        if (!msg.isOpened()) return
        //赠送特权礼物
        val giftInfo: GiftPropsInfo = msg.propInfo ?: return
        //当前用户
        val selfId = UserManager.getUserId()?.toLongOrNull()
        val giftUser = if (!TextUtils.isEmpty(msg.operateUserId)) try {
            msg.operateUserId?.toLong() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        } else 0L

        if (giftUser == 0L) return
        //不是当前用户
        if (selfId != null && giftUser == selfId) return

        // The cached user is passed as both sender and receiver when building the play model.
        val userInfo = UserInfoCache.getInstance().get(giftUser, "")!!
        showFamilyGift(NotifyUtils.createGiftPlayModel(giftInfo, userInfo, userInfo), msg.family)
    }

    /**
     * Each subscription is registered through addDisposable and observed on the main thread, so
     * the handlers can touch views directly.
     */
    private fun subscribeEvents() {
        addDisposable(RxBus.getDefault().toObservable(GiftEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            showFamilyGift(it.giftModel, it.familyInfo)
        })

        addDisposable(RxBus.getDefault().toObservable(PublicTextEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            // Events without a url are ignored.
            it.url?.let { str -> showWebPage(str) }
        })
        addDisposable(RxBus.getDefault().toObservable(CommentRefreshEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            commentManager?.refresh()
        })
        addDisposable(RxBus.getDefault().toObservable(RechargeEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            rankingTimer?.refresh()
        })
    }

    private fun startRankingTimer() {
        rankingTimer = RankingTimer(getSourceType(), this)
        rankingTimer?.start()
    }

    /**
     * Needs effectViewModel to be set already; initEffectViewModel assigns it before calling this.
     */
    private fun bindUserTaskView() {
        val roomTaskManager = RoomTaskManager(AppHolder.getRoomManager())
                .apply { attachView(userTaskView) }

        effectViewModel?.setRoomTaskManager(roomTaskManager)

        userTaskView?.setListener(object : UserTaskView.Listener {
            override fun onClick(view: View): Boolean {
                // Returning false leaves the click unhandled when the avatar check intercepts it.
                if (AvatarUtils.shouldIntercept(view.context)) {
                    return false
                }
                // The box is hidden before the request is checked, so when no task request is
                // available the click is still consumed and the box stays invisible without a
                // dialog.
                userTaskView?.viewBox?.visibility = View.INVISIBLE
                // Falls back to room id 0 when no room bean is present.
                val roomId = AppHolder.getRoomManager().getRoomBean()?.id ?: 0L
                val taskBean = effectViewModel?.getTaskBoxRequest() ?: return true
                PartyTaskCompleteBoxDialogFragment.show(fragmentManager, roomId, taskBean)
                return true
            }

        })
    }

    /**
     * Looked up through ServiceLocator on every call rather than cached.
     */
    private fun isLeoGameOpen(): Boolean {
        return ServiceLocator.get(RoomLeoGameViewModel::class.java).isLeoOpen()
    }

    /**
     * Only notifications of type 3 are shown, as an alert with an empty title, the text looked up
     * from the code and a single OK button that dismisses it; an empty text or a dead context
     * shows nothing.
     */
    private fun showPublicNotify(notify: PublicScreenNotify) {
        if (notify.type == 3) {
            val msgSpan = NotifyUtils.getNotifyText(notify.code, "")
            if (msgSpan.isNotEmpty()) {
                if (!ActivityUtils.isContextAlive(context)) return
                val dialog = DialogUtils.createAlertDialog(context, "", msgSpan, ResourceUtils.getString(R.string.ok)) { p0, _ -> p0.dismiss() }
                dialog?.show()
            }
        }
    }

    /**
     * Subclass filter for danmu animations; the default lets every bean through.
     */
    open fun canShowDanMu(animBean: DanMuAnimBean): Boolean {
        return true
    }

    private fun showDanMuAnim(bean: DanMuAnimBean) {
        if (!isViewReady()) return
        if (canShowDanMu(bean)) {
            // Type 6 with a user plays the entry effect, type 8 with a user plays the intimacy
            // effect, and anything else, including type 6 or 8 with a null user, goes to the danmu
            // view.
            if (bean.danMuType == 6 && bean.userInfo != null) {
                vHorseView?.playEnterEffect(bean.userInfo!!)
            } else if (bean.danMuType == 8 && bean.userInfo != null) {
                vHorseView?.playIntimacyEffect(bean.userInfo!!, bean.intimacyUserInfo, bean.intimacyType)
            } else {
                csmDanmuView?.play(bean)
            }
        }
    }

    /**
     * A null family bean still plays the gift, just with a null icon url and name in the extra
     * info.
     */
    protected fun showFamilyGift(model: GiftPlayModel, bean: FamilyInfoBean?) {
        if (!isViewReady()) return
        SvgaAnimExtraInfo().apply {
            iconUrl = bean?.coverUrl
            name = bean?.name
        }.let {
            giftPresenter?.loadFamilyAnimIcon(model, it)
        }
    }

    /**
     * 子类可以复写
     */
    open fun onIncrSyncProp(prop: IncrSyncRoomProp) {
        // The big animation is used only when the model asks for it and the global gift-animation
        // setting is on; isBigGiftPlay true with the setting off passes false.
        if (isViewReady()) {
            prop.playGift?.let {
                giftPresenter?.sendOrPreview(it, it.isBigGiftPlay && GiftSettings.isGiftAnimEnabled())
            }
        }
    }

    abstract fun onRoomStateChanged()

    abstract fun onUserInfoChanged(userInfo: UserInfo?)

    /**
     * Does not check isViewReady itself; the handleMessage path checks it before calling here.
     */
    open fun onIncrSyncGift(gift: IncrSyncRoomGift) {
        giftPresenter?.sendOrPreview(gift.playGift, gift.playGift.isBigGiftPlay && GiftSettings.isGiftAnimEnabled())
    }


    /**
     * Does nothing if the web page was never opened.
     */
    fun closeWebPage() {
        webPageLayout?.close()
    }


    /**
     * 检查是否可以弹充值弹窗
     */
    protected open fun canShowRechargeDialog(): Boolean {
        // Runs a chain of vetoes: the view and activity must be alive and focused, and no guardian
        // fragment, gift panel, existing recharge dialog, gift popup or open Leo game may be
        // showing. Any single one returns false.
        val activity = activity ?: return false
        if (!(isViewReady() && ActivityUtils.isActivityAlive(activity))) return false
        if (activity.hasWindowFocus().not()) return false
        //守护弹窗显示时不弹
        if (hasFragmentWithTag("fm_tag_guardian")) return false
        //礼物面板
        if (isGiftPanelVisible()) return false
        if (rechargeDialog?.isShowing == true) return false
        //礼物弹层
        if (UserManager.isGiftPopupOpen())
            return false
        if (isLeoGameOpen()) return false
        return true
    }

    /**
     * 初始化一些presenter
     */
    protected open fun initPresenter() {
        // The presenter gets this fragment as its recharge listener, so its recharge configs
        // arrive through onRechargeConfig.
        giftPresenter = createGiftPresenter()
        giftPresenter?.setRechargeListener(this)

        //礼物序列管理器
        csmGiftPlayHuge?.setQueueManager(AppHolder.globalGiftsQueueManager)
        EffectsInitializer.init()
        startRankingTimer()

        // Uses the same source type as the ranking timer and recharge dialog.
        commentManager = CommentManager(getSourceType(), this)
    }

    open fun initEffectViewModel() {
        // The shared view model holds the entry-effect view until onDestroyView sets it back to
        // null, and it also listens to danmu animation events.
        effectViewModel = ServiceLocator.get(EffectViewModel::class.java)
        effectViewModel?.setEnterEffectView(vHorseView)
        vHorseView?.setGlobalEffectsQueueManager(AppHolder.globalGiftsQueueManager)
        csmDanmuView?.setDanMuAnimListener(effectViewModel)
        bindUserTaskView()
    }


    abstract fun createGiftPresenter(): BaseGiftPresenter?

    protected open fun getSourceType(): Int {
        // Default source type passed to the ranking timer, comment manager and recharge dialog
        // factory; subclasses may return another value.
        return 4
    }

    abstract fun getSceneId(): Long

    /**
     * Reports false when no presenter exists yet.
     */
    fun isGiftPanelVisible(): Boolean {
        return giftPresenter?.isPanelVisible() ?: false
    }

    open fun showWebPage(url: String) {
        if (!isViewReady()) return
        // Inflates the stub on first use and then looks the layout up in the fragment's own view.
        if (webPageLayout == null) {
            webPageStub?.inflate()
            webPageLayout = view?.findViewById(R.id.web_page_layout)
        }
        // Uses the child fragment manager, so any fragments the page adds are scoped to this
        // fragment.
        webPageLayout?.loadUrl(url, childFragmentManager)
    }

    /**
     * Announcements for other scenes are dropped, as are those with no danmaku layout or no
     * content; the content's log scene is set to "voiceroom" before it is shown.
     */
    open fun onBroadcastAnnouncement(command: BroadcastAnnouncementCommand) {
        if (!command.isSupportScene(getSceneId())) return
        val danmakuLayout = dmkDanmaku ?: return
        var layout = command.content ?: return
        layout.logScene = "voiceroom"
        danmakuMaker?.show(danmakuLayout, layout)
        // The debug toast appears only when the preference is on and the call is on the main
        // thread.
        if (AppPrefs.isDebugToastEnabled() && Looper.getMainLooper() == Looper.myLooper()) {
            showShort("收到全服公告消息:${command.scene}")
        }
    }

    /**
     * Unlike the sync paths, the big-play flag here depends only on the global setting, not on the
     * model.
     */
    open fun sendOrPreviewGift(it: GiftPlayModel) {
        giftPresenter?.sendOrPreview(it, GiftSettings.isGiftAnimEnabled())
    }

    override fun showRechargeDialog(config: RechargeDialogConfig) {
        if (canShowRechargeDialog()) {
            // The created dialog is kept so canShowRechargeDialog can detect it and onDestroyView
            // can dismiss it.
            rechargeDialog = RechargeDialogFactory.create(context, config, getSourceType())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        giftViewModel = ServiceLocator.get(KtvGiftViewModel::class.java)
        danmakuMaker = DanmakuMaker(this, context)
        // Link taps in danmaku are handed to AvatarUtils.openLink with the room id as a string;
        // its result says whether the tap was handled.
        danmakuMaker?.setLinkClickListener(object : DanmakuMaker.LinkClickListener {
            override fun onLinkClick(href: String): Boolean {
                return AvatarUtils.openLink(href, roomId.toString())
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_showy, container, false)
    }

    /**
     * Order matters: the effect view model must exist before bindUserTaskView, and subscriptions
     * start last so the presenter, timer and comment manager they call already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEffectViewModel()
        initPresenter()
        subscribeEvents()
    }

    /**
     * Self user info is pushed to the effect view model only on the first join, not on rejoins.
     */
    override fun onJoinRoomResult(res: JoinRoomRes, isRejoin: Boolean, isFirstJoin: Boolean) {
        super.onJoinRoomResult(res, isRejoin, isFirstJoin)
        if (isFirstJoin) {
            effectViewModel?.updateSelfUserInfo(res.userInfo)
        }
    }

    /**
     * Presenter and entry-effect view outlive the view and are released only when the fragment
     * itself is destroyed.
     */
    override fun onDestroy() {
        vHorseView?.release()
        giftPresenter?.release()
        super.onDestroy()
    }

    /**
     * Stops and clears view-scoped helpers and detaches the entry view from the shared effect view
     * model, which is obtained through ServiceLocator.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rankingTimer?.stop()
        rankingTimer = null
        rechargeDialog?.dismiss()
        rechargeDialog = null
        effectViewModel?.setEnterEffectView(null)
        commentManager?.release()
    }

    /**
     * Every code is ignored while the view is not ready, including ones that would go to the
     * effect view model, and a message whose obj has the wrong type is dropped silently.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) {
            return
        }

        when (msg.what) {
            810006 -> {
                val gift = msg.obj as? IncrSyncRoomGift ?: return
                onIncrSyncGift(gift)
            }
            810007 -> {
                val prop = msg.obj as? IncrSyncRoomProp ?: return
                onIncrSyncProp(prop)
            }
            810003 -> {
                onRoomStateChanged()
            }
            810004 -> {
                val userInfo = msg.obj as? UserInfo ?: return
                onUserInfoChanged(userInfo)
            }
            810045 -> {
                // This code clears user info by passing null to the subclass hook.
                onUserInfoChanged(null)
            }
            700601 -> {
                val command = msg.obj as? BroadcastAnnouncementCommand ?: return
                onBroadcastAnnouncement(command)
            }
            810008 -> {
                val url = msg.obj as? String ?: return
                showWebPage(url)
            }
            740024 -> {
                closeWebPage()
            }
            800004 -> {
                // Opens the barrage entry with the tag "ktv_barrage".
                NotifyUtils.openBarrage(activity, "ktv_barrage")
            }
            810017 -> {
                val bean = msg.obj as? DanMuAnimBean ?: return
                showDanMuAnim(bean)
            }
            700312 -> {
                val bean = msg.obj as? JsSendGiftModel ?: return
                // Gift and box sends for JsSendGiftModel and JsSendBoxModel go through the gift
                // view model with the current room and activity.
                giftViewModel?.sendGift(bean, getRoom(), activity)
            }
            700314 -> {
                val bean = msg.obj as? JsSendBoxModel ?: return
                giftViewModel?.sendGiftBox(bean, getRoom(), activity)
            }
            700313 -> {
                val bean = msg.obj as? GiftPlayModel ?: return
                sendOrPreviewGift(bean)
            }
            700235 -> {
                // Shadows the Message parameter with the reward message for the rest of this
                // branch.
                val msg = msg.obj as? RoomRewardMsg ?: return
                val bean = GiftPlayModel().apply {
                    // fromUser stays null if the cache returns nothing for the id and name.
                    fromUser = UserInfoCache.getInstance()
                            .get(msg.fromUserId, msg.fromUserName)
                            ?.transformToUserModel()
                    rewardType = msg.rewardType
                    rewardMoneyType = msg.moneyType
                    rewardName = msg.name
                    rewardAmount = msg.amount
                }
                // Reward models go through sendModel rather than sendOrPreview, so no big-play
                // flag is chosen here.
                giftPresenter?.sendModel(bean)
            }
            700217 -> {
                (msg.obj as? KtvFamilyRoomPrivilegeMsg)?.let { onFamilyRoomPrivilege(it) }
            }
            810046 -> {
                (msg.obj as? PublicScreenNotify)?.let { showPublicNotify(it) }
            }
            else -> (effectViewModel)?.handleMessage(msg)
        }
    }

    /**
     * Presenter callback, routed through the same checks as any recharge request.
     */
    override fun onRechargeConfig(config: RechargeDialogConfig) {
        showRechargeDialog(config)
    }

    /**
     * Ranking count changes are ignored here.
     */
    override fun onCountChanged(count: Int) {

    }
}
