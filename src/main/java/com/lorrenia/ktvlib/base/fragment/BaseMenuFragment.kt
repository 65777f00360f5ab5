/*
 * Drives the bottom menu bar of a party room page. It binds the menu views, sends their clicks to
 * dialogs, deep links or handler messages, and keeps badges and icons in step with view models and
 * bus events. Subclasses supply the content view, the drawer and panel controllers and a few
 * hooks. The controllers are built in onAttach, handed to the seat and PK view models, and
 * released in onDestroy. Once the view exists, onViewCreated binds the clicks, starts LiveData
 * observers tied to the view lifecycle and subscribes to bus streams through addDisposable. Every
 * handler message that gets past the view check is also passed on to three view models.
 */
package com.lorrenia.ktvlib.base.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import app.ktv.seat.ApplySeatViewModel
import appevent.RechargeEvent
import appevent.UnreadRefreshEvent
import bus.EventBus
import chat.ChatShareSender
import chatevent.MessageDeleteEvent
import chatevent.MessageEvent
import chatevent.MessageReadEvent
import chatevent.MessageUpdateEvent
import clicklog.ClickLogger
import com.lorrenia.ktvlib.KtvNavigator
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel
import com.lorrenia.ktvlib.base.viewmodel.MenuIconType
import com.lorrenia.ktvlib.base.viewmodel.MenuIconViewModel
import com.lorrenia.ktvlib.base.viewmodel.MenuViewModel
import com.lorrenia.ktvlib.base.viewmodel.SeatViewModel
import com.lorrenia.ktvlib.controller.DrawerController
import com.lorrenia.ktvlib.controller.KtvDrawerController
import com.lorrenia.ktvlib.controller.PanelController
import com.lorrenia.ktvlib.dialog.KtvInfoDialog
import com.lorrenia.ktvlib.feature.applyseat.fragment.ApplySeatListDialogFragment
import com.lorrenia.ktvlib.fragment.ChatInputCallback
import com.lorrenia.ktvlib.fragment.KtvInputCommentDialogFragment
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.ktvlib.view.DrawerUnReadTipView
import com.lorrenia.ktvlib.view.dialog.KtvRoomBasicInfoDialogFragment
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.live.module.gift.view.select.GiftIconView
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.parseUri
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.ext.setWidth
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.ktv.bean.ApplyJoinSeatConfig
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.dialog.ConfirmCheckDialog
import com.lorrenia.quasato.online.dialog.OnConfirmListener
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.utils.OnlinePrefs
import com.lorrenia.quasato.online.utils.SeatSkinUtils
import com.lorrenia.quasato.online.utils.SkinIcon
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import drawerevent.DrawerRefreshEvent
import drawerevent.PanelRefreshEvent
import launcher.PageLauncher
import locator.ServiceLocator
import app.AppHolder
import com.lorrenia.ktvlib.feature.roompk.RoomPkViewModel
import room.RoomManager
import roomevent.PlayCenterEntryEvent
import roomevent.PlayCenterStateEvent
import roomevent.PlayCenterUpdateEvent
import roomevent.ShowHalfChatEvent
import service.SharedService
import settings.RecordSettings
import track.PartyTrackHelper

/**
 * Drawer item clicks come in through OnDrawerItemClickListener, and play-center visibility and
 * unread changes come in through PanelController.Callback. Chat input results come in through
 * ChatInputCallback and go on to the chat view model.
 */
abstract class BaseMenuFragment : PartyBaseFragment(), ChatInputCallback,
    KtvDrawerController.OnDrawerItemClickListener, PanelController.Callback {

    /**
     * The views are bound by id on first access and typed as nullable, so every use below goes
     * through ?. and skips its step when the view is absent.
     */
    protected val vMenuScrollContainer: HorizontalScrollView? by bindView(R.id.gw)
    protected val vMenuContainer: View? by bindView(R.id.Vv)
    private val vSendGift: View? by bindView(R.id.hw)
    protected val vDrawer: ImageView? by bindView(R.id.Wv)
    protected val vPlayCenterContainer: View? by bindOptionalView(R.id.cw)
    private val vPlayCenterIcon: ImageView? by bindView(R.id.bw)
    protected val tvPlayCenterUnreadCount: TextView? by bindView(R.id.ew)
    private val vPlayCenterUnreadDot: TextView? by bindView(R.id.dw)
    protected val vMenuSendMsgIcon: ImageView? by bindView(R.id.Zv)
    private val vMenuSendMsgInput: View? by bindView(R.id.aw)
    private val vDrawerUnRead: DrawerUnReadTipView? by bindView(R.id.Xv)
    protected val vShare: View? by bindView(R.id.Jj)
    protected val vMenuFamily: ImageView? by bindView(R.id.Yv)
    protected val vMenuRecharge: GiftIconView? by bindView(R.id.ea)
    private val vApplySeatContainer: View? by bindView(R.id.t)
    private val ivApplySeat: ImageView? by bindView(R.id.I8)
    private val tvApplySeatCount: TextView? by bindView(R.id.Zo)
    private val vApplySeatReadDot: View? by bindView(R.id.J8)
    private val ivMultiMenuActPk: ImageView? by bindView(R.id.K9)
    protected val closeMuteIcon: ImageView? by bindView(R.id.mh)
    protected val emojiView: ImageView? by bindView(R.id.nh)
    protected val ivSwitchRoom: ImageView? by bindView(R.id.Ga)
    protected val vMenuReport: View? by bindView(R.id.fw)

    /**
     * Built once on first access with this fragment as its callback, then reused for every show,
     * hide and dismiss. Touching it in any of those calls creates it if needed.
     */
    private val inputCommentFragment: KtvInputCommentDialogFragment by lazy {
        KtvInputCommentDialogFragment.newInstance(
            this
        )
    }

    protected val seatApplyManager: ApplySeatViewModel by lazy {
        ServiceLocator.get(ApplySeatViewModel::class.java)
    }
    private val sharedService: SharedService by lazy {
        ServiceLocator.get(SharedService::class.java)
    }
    protected val pkViewModel: RoomPkViewModel by lazy {
        obtainViewModel(RoomPkViewModel::class.java)
    }
    /**
     * Stays null unless a subclass overrides createMenuViewModel, and then the family and
     * current-seat observers in initMenuViewModel are skipped.
     */
    private val menuViewModel: MenuViewModel? by lazy {
        createMenuViewModel()
    }
    protected val menuIconViewModel: MenuIconViewModel by lazy {
        ServiceLocator.get(MenuIconViewModel::class.java)
    }

    /**
     * Set only in onAttach through the subclass factory. It is detached and closed in onDestroy.
     */
    protected var drawerController: DrawerController? = null
        private set
    protected var panelController: PanelController? = null
        private set
    private var chatViewModel: ChatViewModel? = null
    private var seatViewModel: SeatViewModel? = null

    /**
     * Last menu skin URL from the icon-change stream. When it is null or empty, the mic icon uses
     * the default resources.
     */
    private var micIconUrl: String? = null
    /**
     * Holds the last confirm dialog shown from the drawer.
     */
    private var activeDialog: Dialog? = null
    /**
     * Kept so that a second room-info dialog is not opened while the first one is still added.
     */
    private var roomInfoDialog: KtvRoomBasicInfoDialogFragment? = null

    abstract fun createDrawerController(context: Context): DrawerController

    abstract fun createPanelController(context: Context): PanelController

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    abstract fun roomInfoRvType(): Int

    /**
     * Hook for subclasses. The default null turns off the family-entrance and current-seat
     * observers.
     */
    open fun createMenuViewModel(): MenuViewModel? {
        return null
    }

    /**
     * When this returns false, an open apply-seat entrance is still shown, but the seat manager is
     * never given its apply type.
     */
    open fun isSeatApplyEnabled(): Boolean {
        return true
    }

    /**
     * Passed to the comment input only when it is first shown, so a change takes effect on the
     * next show.
     */
    open fun isPanelCommentEnabled(): Boolean {
        return true
    }

    /**
     * The anchor is handed to the comment input only when the input is not yet added.
     */
    open fun inputAnchorView(): View? {
        return null
    }

    /**
     * Runs from onViewCreated before the observers and subscriptions are set up. Subclasses that
     * override it must call super or lose every binding below.
     */
    open fun bindClickListeners() {
        vShare?.onClick {
            onShareClick()
        }
        vSendGift?.onClick {
            onSendGiftClick()
        }
        vDrawer?.onClick {
            onDrawerClick()
        }
        vPlayCenterContainer?.onClick {
            onPlayCenterClick()
        }
        vMenuSendMsgIcon?.onClick {
            onSendMsgClick()
        }
        vMenuSendMsgInput?.onClick {
            onSendMsgClick()
        }
        vMenuFamily?.onClick {
            onFamilyClick()
        }
        vMenuRecharge?.onClick {
            onRechargeClick()
        }
        // Give the message input the room left beside the menu buttons, or fall back to the icon
        vMenuContainer?.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            val newWidth = right - left
            val oldWidth = oldRight - oldLeft
            if (oldWidth == newWidth) {
                return@addOnLayoutChangeListener
            }
            // Worked example on a 1080 px screen at 3 px per dp. The minimum is 255 px and the
            // maximum is 1080 − (360 + 24 + 18) = 678 px. With a 600 px menu the remaining width
            // is 1080 − 600 − 48 = 432, so the input is 432 px wide and the strip is 1080 − 432 −
            // 18 = 630 px. With an 800 px menu the remaining width is 232, so the icon is shown,
            // the width is 132 and the strip is 930 px.
            val inputMinWidth = dpToPx(85f)
            val inputMaxWidth =
                ScreenUtils.getScreenWidth() - (dpToPx(40f) * 3 + dpToPx(4f) * 2 + dpToPx(6f))

            val remainingWidth = ScreenUtils.getScreenWidth() - newWidth - dpToPx(16f)

            val inputWidth: Int
            // The input must have strictly more than the minimum width. Otherwise only the send
            // icon is shown.
            if (remainingWidth > inputMinWidth) {
                inputWidth = minOf(remainingWidth, inputMaxWidth)
                vMenuSendMsgInput?.setWidth(inputWidth)
                vMenuSendMsgInput?.visibility = View.VISIBLE
                vMenuSendMsgIcon?.visibility = View.GONE
            } else {
                inputWidth = dpToPx(44f)
                vMenuSendMsgIcon?.visibility = View.VISIBLE
                vMenuSendMsgInput?.visibility = View.GONE
            }
            // The strip takes the whole screen width minus the input or icon width and a 6 dp gap,
            // so the strip and the input together always fill the row.
            vMenuScrollContainer?.setWidth(ScreenUtils.getScreenWidth() - inputWidth - dpToPx(6f))
            // This jumps the strip to its right end in left-to-right layouts and to its left end
            // in right-to-left ones, which is the same logical end in both.
            if (ResourceUtils.isRtl()) {
                vMenuScrollContainer?.fullScroll(View.FOCUS_LEFT)
            } else {
                vMenuScrollContainer?.fullScroll(View.FOCUS_RIGHT)
            }
        }

        ivApplySeat?.applyPressEffect()
        ivApplySeat?.setOnClickListener {
            // When the avatar check intercepts the tap, neither the list nor the click log
            // happens.
            if (AvatarUtils.shouldIntercept(context)) return@setOnClickListener
            showApplySeatList()
            logClickEvent("seat_application")
        }

        vMenuReport?.onClick {
            openRoomProfile()
        }

        ivMultiMenuActPk?.onClick {
            onPkMenuClick()
            // The seat view model is told about the PK entrance click after the PK message has
            // been sent.
            seatViewModel?.onPkEntranceClick()
        }
    }

    /**
     * Called from onViewCreated after initMenuViewModel. Each subscription is registered through
     * addDisposable.
     */
    open fun subscribeEvents() {
        // This is sticky, so a refresh posted before subscription is still delivered. Removing it
        // right away stops the same refresh from being replayed to later sticky subscribers.
        addDisposable(
            EventBus.getDefault().toObservableSticky(DrawerRefreshEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { event ->
                    EventBus.getDefault().removeStickyEvent(DrawerRefreshEvent::class.java)
                    // The dot and count are read again from the drawer controller, not taken from
                    // the event. A null controller gives no dot and a count of 0.
                    onRedDotChanged(
                        drawerController?.hasShowableItem(2) ?: false,
                        drawerController?.getUnReadCount() ?: 0
                    )
                }
        )
        // A one-off read of the chat unread count fills the drawer badge and the controller's
        // count. The merged stream below keeps both up to date afterwards.
        addDisposable(ChatShareSender.getUnreadCount().observeOn(yl0.a_2.a()).subscribe(
            { integer ->
                vDrawerUnRead?.setUnreadCount(integer)
                drawerController?.updateUnReadCount(integer)
            },
            { throwable ->
                "getChatUnReadCountError:$throwable"
            })
        )
        // The just(Unit) source triggers one recount as soon as this is subscribed. After that,
        // each matching message, read, delete, update or refresh event triggers a fresh read of
        // the unread count.
        addDisposable(
            vl0.o_2
                .mergeArray(
                    vl0.o_2.just(Unit),
                    EventBus.getDefault().toObservable(MessageEvent::class.java)
                        .filter {
                            // Only a MessageEvent of a main-inbox conversation triggers a recount. Read, delete, update
                            // and refresh events always pass.
                            it.flags and MessageEvent.IN_MAIN_INBOX != 0
                        },
                    EventBus.getDefault().toObservable(MessageReadEvent::class.java),
                    EventBus.getDefault().toObservable(MessageDeleteEvent::class.java),
                    EventBus.getDefault().toObservable(MessageUpdateEvent::class.java),
                    EventBus.getDefault().toObservable(UnreadRefreshEvent::class.java)
                )
                .flatMap {
                    // A failed read turns into a count of 0 instead of an error, so one failure
                    // does not end the merged stream and later events still recount.
                    ChatShareSender.getUnreadCount().onErrorResumeNext(vl0.o_2.just(0))
                }
                .observeOn(yl0.a_2.a())
                .subscribe(
                    { count ->
                        vDrawerUnRead?.setUnreadCount(count)
                        drawerController?.updateUnReadCount(count)
                    },
                    {
                    })
        )
        addDisposable(
            EventBus.getDefault().toObservable(ShowHalfChatEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    // The user, source and trigger text from the event go straight into the half
                    // chat. The login check in showChatDialog still applies.
                    showChatDialog(it.getUser(), it.getSource(), it.getTriggerText())
                    // The click is logged only when the room manager has log extras with a log
                    // record. Its page and source are used.
                    roomManager.getLogExtras()?.logRecord?.apply {
                        ClickLogger.getInstance().recordClick(
                            page, "half_message_card",
                            source, roomManager.getLogParams()
                        )
                    }
                }
        )
        addDisposable(
            EventBus.getDefault().toObservableSticky(PanelRefreshEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { event ->
                    EventBus.getDefault().removeStickyEvent(PanelRefreshEvent::class.java)
                    // Like the drawer refresh, the sticky panel event is removed once handled. The
                    // three play-center events that follow are not sticky and refresh the panel
                    // every time.
                    panelController?.refresh()
                }
        )
        addDisposable(
            EventBus.getDefault().toObservable(PlayCenterUpdateEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { event ->
                    panelController?.refresh()
                }
        )
        addDisposable(
            EventBus.getDefault().toObservable(PlayCenterStateEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { event ->
                    panelController?.refresh()
                }
        )
        addDisposable(
            EventBus.getDefault().toObservable(PlayCenterEntryEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { event ->
                    panelController?.refresh()
                }
        )
    }

    /**
     * The login check runs first, so nothing opens when it reports false. The tag lookup stops a
     * second half chat from being stacked on one that is already shown, and a null fragment from
     * the sender is ignored.
     */
    private fun showChatDialog(userModel: UserModel? = null, source: String? = null, triggerText: String? = null) {
        addDisposable(
            LoginGuard(context).checkLogin(true).subscribe {
                if (it) {
                    val chatFragment = ChatShareSender.createHalfChatFragment(
                        userModel, source, triggerText
                    )
                    if (chatFragment != null && childFragmentManager.findFragmentByTag("KtvHalfChatFragment") == null) {
                        chatFragment.show(childFragmentManager, "KtvHalfChatFragment")
                    }
                }
            }
        )
    }

    override fun onSendComment(comment: String, isErrorNotice: Boolean, isBackgroundChange: Boolean) {
        // The comment goes out with this page's roomInfoRvType, and the input is hidden after it
        // is handed over.
        chatViewModel?.sendComment(comment, isErrorNotice, isBackgroundChange, roomInfoRvType())
        hideCommentInput()
    }

    /**
     * The GIF goes to the chat view model, and then the input is hidden, just as after a text
     * comment.
     */
    override fun onGifSent(gifBean: ChatGifBean, choicePic: String?) {
        chatViewModel?.sendGif(gifBean, choicePic)
        hideCommentInput()
    }

    /**
     * Called from onViewCreated, so every observer is tied to viewLifecycleOwner and stops with
     * the view.
     */
    open fun initMenuViewModel() {
        seatApplyManager.getRoomExtraLiveData().observe(viewLifecycleOwner) { bean ->
            if (bean != null) {
                // A non-null room extra always reaches the chat view model first. The apply-seat
                // entrance only changes when the extra carries a seat config.
                chatViewModel?.updateRoomExtra(bean)
            }
            bean?.applyJoinSeatConfig?.let {
                updateApplySeatEntrance(it)
            }
        }
        seatApplyManager.getApplyCountLiveData().observe(viewLifecycleOwner) { applyCount ->
            onApplyCountChanged(applyCount)
        }
        seatApplyManager.getApplyStateLiveData().observe(viewLifecycleOwner) { show ->
            if (show) {
                showApplySeatList()
            }
        }
        // panelController was already created in onAttach, which runs before this, so the PK view
        // model gets the subclass controller.
        pkViewModel.setController(panelController)
        menuViewModel?.getHideFamily()?.observe(viewLifecycleOwner) {
            // The LiveData says whether to hide the family entrance, so its value is flipped. The
            // room's own familyEntrance flag must also be true for the entrance to show.
            updateFamilyEntrance(!it)
        }
        menuViewModel?.getCurrentSeatId()?.observe(viewLifecycleOwner) { curSeatId ->
            seatViewModel?.setCurrentSeatId(curSeatId)
        }
        pkViewModel.roomExtraLive.observe(viewLifecycleOwner) {
            updatePkEntrance(it)
        }
        // Only MENU_ICON changes are handled here. Other icon types are ignored.
        menuIconViewModel.getIconChange().observe(viewLifecycleOwner) { (type, iconUrl) ->
            if (type == MenuIconType.MENU_ICON) {
                // A null or empty skin URL puts every menu icon back to its default resource.
                if (iconUrl.isNullOrEmpty()) {
                    vMenuSendMsgIcon?.setImageResource(SkinIcon.IC_SEND_MSG.defaultResId)
                    ivApplySeat?.setImageResource(SkinIcon.IC_APPLY_SEAT.defaultResId)
                    vDrawer?.setImageResource(SkinIcon.IC_MORE.defaultResId)
                    vMenuFamily?.setImageResource(SkinIcon.IC_FAMILY_CHAT.defaultResId)
                    vPlayCenterIcon?.setImageResource(SkinIcon.IC_PLAY_CENTER.defaultResId)
                    emojiView?.setImageResource(SkinIcon.IC_EXPRESSION.defaultResId)
                    ivSwitchRoom?.setImageResource(SkinIcon.IC_GAME_CHANGE.defaultResId)
                } else {
                    // Each icon gets its own URL built from the skin URL. When seatBgUrl returns
                    // null, that icon keeps whatever image it already has.
                    SeatSkinUtils.seatBgUrl(SkinIcon.IC_SEND_MSG, iconUrl)?.let { url ->
                        vMenuSendMsgIcon?.setImageURI(url.parseUri())
                    }
                    SeatSkinUtils.seatBgUrl(SkinIcon.IC_APPLY_SEAT, iconUrl)?.let { url ->
                        ivApplySeat?.setImageURI(url.parseUri())
                    }
                    SeatSkinUtils.seatBgUrl(SkinIcon.IC_MORE, iconUrl)?.let { url ->
                        vDrawer?.setImageURI(url.parseUri())
                    }
                    SeatSkinUtils.seatBgUrl(SkinIcon.IC_FAMILY_CHAT, iconUrl)?.let { url ->
                        vMenuFamily?.setImageURI(url.parseUri())
                    }
                    SeatSkinUtils.seatBgUrl(SkinIcon.IC_PLAY_CENTER, iconUrl)?.let { url ->
                        vPlayCenterIcon?.setImageURI(url.parseUri())
                    }
                    SeatSkinUtils.seatBgUrl(SkinIcon.IC_EXPRESSION, iconUrl)?.let { url ->
                        emojiView?.setImageURI(url.parseUri())
                    }
                    SeatSkinUtils.seatBgUrl(SkinIcon.IC_GAME_CHANGE, iconUrl)?.let { url ->
                        ivSwitchRoom?.setImageURI(url.parseUri())
                    }
                }
                // Runs in both branches, so the mic icon and the stored micIconUrl always follow
                // the latest menu skin.
                updateMicIcon(iconUrl)
            }
        }
    }

    /**
     * The mic's selected state is where the mute flag is kept; updateMicIcon reads it back from
     * there. A null isMute counts as not muted.
     */
    open fun onMicMuteChanged(isMute: Boolean?) {
        closeMuteIcon?.isSelected = isMute == true
        // Without a stored skin URL, only the selected state changes here and the image is not
        // swapped.
        if (!micIconUrl.isNullOrEmpty()) {
            SeatSkinUtils.seatBgUrl(
                if (isMute == true) SkinIcon.IC_MIC_CLOSE else SkinIcon.IC_MIC_OPEN,
                micIconUrl
            )?.also { url ->
                closeMuteIcon?.setImageURI(url.parseUri())
            }
        }
    }

    /**
     * Controllers are created here, before any view exists, so initMenuViewModel and the click
     * handlers already find them. Both are attached to the seat view model, and onDestroy detaches
     * and releases them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        chatViewModel = ServiceLocator.get(ChatViewModel::class.java)
        seatViewModel = ServiceLocator.get(SeatViewModel::class.java)
        drawerController = createDrawerController(context)
        panelController = createPanelController(context)
        seatViewModel?.attachPanelController(panelController)
        seatViewModel?.attachDrawerController(drawerController)
    }

    fun updateFirstRecharge() {
        // A missing room extra counts as false, so the entrance is hidden. The icon drawable is
        // only applied when the entrance is shown.
        val showFirstRecharge = roomManager.getRoomExtra()?.showFirstRecharge == true
        vMenuRecharge?.visibility = if (showFirstRecharge) View.VISIBLE else View.GONE
        if (showFirstRecharge) {
            vMenuRecharge?.showDrawableIcon(ResourceUtils.getDrawable(R.drawable.U1), true)
        }
    }

    /**
     * Unlike hideCommentInput, this first checks isFragmentReady and then calls dismissInput
     * instead of hideInput.
     */
    private fun dismissCommentInput() {
        if (isFragmentReady(inputCommentFragment)) {
            inputCommentFragment.dismissInput()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createContentView(inflater, container, savedInstanceState)

    /**
     * This undoes onAttach. Both controllers are detached from the seat view model and removed
     * from the PK view model, then the drawer is closed and the panel released.
     */
    override fun onDestroy() {
        super.onDestroy()
        seatViewModel?.detachDrawerController(drawerController)
        seatViewModel?.detachPanelController(panelController)
        pkViewModel.removeController(panelController)
        drawerController?.close()
        panelController?.release()
    }

    /**
     * The order matters. Clicks are bound first, then the LiveData observers that need
     * viewLifecycleOwner, and then the bus subscriptions that update the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        initMenuViewModel()
        subscribeEvents()
    }

    fun updateFamilyEntrance(isShow: Boolean) {
        // The entrance is shown only when the caller asks for it and the room extra has
        // familyEntrance set to true. A null extra or family info hides it.
        vMenuFamily?.visibility =
            if (isShow && roomManager.getRoomExtra()?.familyInfo?.familyEntrance == true) View.VISIBLE else View.GONE
    }

    override fun updatePlayCenterVisibility() {
        // With no panel controller the comparison is not false, so the play center stays hidden.
        vPlayCenterContainer?.visibility =
            if (panelController?.isEmpty() == false) View.VISIBLE else View.GONE
    }

    /**
     * A count takes priority over the dot. A count of 3 shows "3" and hides the dot, a count of 0
     * with showDot shows only the dot, and anything else hides both.
     */
    override fun onPlayCenterUnreadChanged(showDot: Boolean, unreadCount: Int) {
        if (unreadCount > 0) {
            tvPlayCenterUnreadCount?.text = unreadCount.toString()
            tvPlayCenterUnreadCount?.visibility = View.VISIBLE
            vPlayCenterUnreadDot?.visibility = View.GONE
        } else if (showDot) {
            tvPlayCenterUnreadCount?.visibility = View.GONE
            vPlayCenterUnreadDot?.visibility = View.VISIBLE
        } else {
            tvPlayCenterUnreadCount?.visibility = View.GONE
            vPlayCenterUnreadDot?.visibility = View.GONE
        }
    }

    private fun onDrawerClick() {
        // Nothing opens and nothing is logged when the avatar check intercepts the tap.
        if (AvatarUtils.shouldIntercept(context)) return
        drawerController?.showDialog()
        roomManager.getLogExtras()?.logRecord?.apply {
            ClickLogger.getInstance().recordClick(
                page, "drawer",
                source, roomManager.getLogParams()
            )
        }
    }

    fun hideCommentInput() {
        // This is skipped when the activity is no longer valid, and it only hides an input that is
        // already added.
        if (!ActivityUtils.isActivityValid(activity))
            return
        if (inputCommentFragment.isAdded) {
            inputCommentFragment.hideInput()
        }
    }

    private fun onPlayCenterClick() {
        panelController?.openPanel()
    }

    private fun onSendMsgClick() {
        if (AvatarUtils.shouldIntercept(context)) return
        // Opens the input with empty text. Handler message 810001 opens it with the text in
        // msg.obj.
        showCommentInput("")
    }

    private fun onFamilyClick() {
        // The family id is read from the room extra at click time. When the extra or family info
        // is missing, null is passed to getFamilyHomeUrl.
        DeeplinkRouter.open(
            context,
            DeepLinks.getFamilyHomeUrl(
                roomManager.getRoomExtra()?.familyInfo?.familyId?.toString()
            )
        )
    }

    private fun onRechargeClick() {
        EventBus.getDefault().post(RechargeEvent())
    }

    private fun onShareClick() {
        // The comment input is hidden before the share starts.
        hideCommentInput()
        seatViewModel?.share(context)
    }

    private fun updatePkEntrance(bean: RoomExtraBean) {
        // A non-empty icon URL is loaded with Glide and the entrance is shown. The seat view model
        // is told on every such emission, not only the first. An empty URL hides the entrance.
        if (!TextUtils.isEmpty(bean.pkEntranceIcon)) {
            ivMultiMenuActPk?.let { imageView ->
                com.bumptech.glide.Glide.with(imageView.context)
                    .load(bean.pkEntranceIcon)
                    .into(imageView)
            }
            ivMultiMenuActPk?.visibility = View.VISIBLE
            seatViewModel?.onPkEntranceShown()
        } else {
            ivMultiMenuActPk?.visibility = View.GONE
        }
    }

    /**
     * The URL is stored first so that later onMicMuteChanged calls use the same skin. The current
     * mute state is read back from the icon's selected flag.
     */
    private fun updateMicIcon(iconUrl: String?) {
        this.micIconUrl = iconUrl
        val isMute = closeMuteIcon?.isSelected ?: false
        if (iconUrl.isNullOrEmpty()) {
            closeMuteIcon?.setImageResource(
                if (isMute) {
                    SkinIcon.IC_MIC_CLOSE.defaultResId
                } else {
                    SkinIcon.IC_MIC_OPEN.defaultResId
                }
            )
        } else {
            SeatSkinUtils.seatBgUrl(if (isMute) SkinIcon.IC_MIC_CLOSE else SkinIcon.IC_MIC_OPEN, iconUrl)?.also { url ->
                closeMuteIcon?.setImageURI(url.parseUri())
            }
        }
    }

    private fun showCommentInput(triggerText: String) {
        // The text is set on every call, even when the input is already showing. The panel flag
        // and the anchor are only set before the first show.
        inputCommentFragment.setInputText(triggerText)
        if (inputCommentFragment.isAdded.not()) {
            inputCommentFragment.setPanelCommentEnabled(isPanelCommentEnabled())
            inputCommentFragment.setAnchorView(inputAnchorView())
            inputCommentFragment.showSafely(childFragmentManager, KtvInputCommentDialogFragment::class.java.name)
        }
    }

    override fun onRedDotChanged(showDot: Boolean, unreadCount: Int) {
        vDrawerUnRead?.let {
            // The dot is shown only when there is no count, and the count is always passed on, so
            // a positive count replaces the dot.
            it.showDot(showDot && unreadCount <= 0)
            it.setUnreadCount(unreadCount)
        }
    }

    override fun onDrawerItemClick(entity: DrawerInfoEntity) {
        // Clicks that arrive after the view is gone are dropped. Categories not listed below do
        // nothing.
        if (!isViewReady()) return
        // Drawer item categories
        when (entity.category) {
            2 -> {
                showRoomInfoDialog()
            }
            3 -> {
                openRoomProfile()
            }
            4, 5, 6 -> {
                // The ROOMID and XXXXXX placeholders both become the room id, and YYYYYY becomes
                // "2". For example, "…?id=ROOMID" in room 123 becomes "…?id=123". A null URL stays
                // null and nothing is opened.
                val url = entity.url
                    ?.replace("ROOMID", getRoom().id.toString())
                    ?.replace("XXXXXX", getRoom().id.toString())
                    ?.replace("YYYYYY", "2")
                if (url.isNullOrEmpty().not()) {
                    // Half-screen entries are sent as handler message 810008 with the URL. All
                    // others open through the deep-link router on the activity.
                    if (entity.isShowInHalfScreen) {
                        sendMessage(810008, url)
                    } else
                        DeeplinkRouter.open(
                            activity, url
                        )
                }
            }
            24 -> {
                showKtvInfoDialog()
            }
            29 -> {
                onShareClick()
            }
            32 -> {
                showConfirmDialog()
            }
            34 -> {
                onPkMenuClick()
            }
            36 -> {
                openRoomSettings()
            }
            38 -> {
                showChatDialog(null, "Party", null)
                roomManager.getLogExtras()?.logRecord?.apply {
                    ClickLogger.getInstance().recordClick(
                        page, "half_message_outer",
                        source, roomManager.getLogParams()
                    )
                }
                AnalyticsTracker.track(
                    "voice_voiceroom_msg_click",
                    PartyTrackHelper.buildCommonParams()
                )
            }
            39 -> {
                // The launch failure is caught so that the click is still logged afterwards.
                try {
                    KtvNavigator.launchRoomControl(activity, getRoom())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                roomManager.getLogExtras()?.logRecord?.apply {
                    ClickLogger.getInstance().recordClick(
                        page, "room_control",
                        source, roomManager.getLogParams()
                    )
                }
            }
        }
    }

    private fun showRoomInfoDialog() {
        // This returns when the fragment is detached, because childFragmentManager is only usable
        // while the fragment is added.
        if (!isAdded) {
            return
        }
        // The dialog reference is kept, so a second tap while the first dialog is still added does
        // nothing. The show event is tracked only when a new dialog is created.
        if (roomInfoDialog?.isAdded == true) {
            return
        }
        roomInfoDialog = KtvRoomBasicInfoDialogFragment.show(
            childFragmentManager,
            getRoomId()
        )
        AnalyticsTracker.track(
            "voice_voiceroom_activityinfopage_show",
            AnalyticsTracker.AnalyticsEventBuilder().put("source", "more_bt_popup")
        )
    }

    private fun openRoomProfile() {
        // The launch is wrapped so that a failure is printed instead of passed on to the click
        // handler.
        try {
            KtvNavigator.launchRoomProfile(activity, getRoom().id.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    open fun openRoomSettings() {
        // This does nothing when there is no context.
        context?.let {
            seatViewModel?.openRoomSetting(it)
        }
    }

    override fun onJoinRoomResult(res: JoinRoomRes, isPartyFinished: Boolean, roomIdChanged: Boolean) {
        super.onJoinRoomResult(res, isPartyFinished, roomIdChanged)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // A message that arrives while the view is not ready also never reaches the seat,
        // apply-seat and PK view models below.
        if (!isViewReady()) {
            return
        }
        when (msg.what) {
            720018 -> {
                showApplySeatList()
            }
            810001 -> {
                // The message carries the prefilled input text as a String in obj. Any other
                // payload is ignored.
                val input = msg.obj as? String
                if (input != null) {
                    showCommentInput(input)
                }
            }
            810002 -> {
                activity?.let {
                    PageLauncher.open(it)
                }
            }
            810013 -> {
                dismissCommentInput()
            }
            810027 -> {
                updateFirstRecharge()
            }
        }
        // Every message that gets this far is passed on in this order, whether or not it matched a
        // case above.
        seatViewModel?.handleMessage(msg)
        seatApplyManager.handleMessage(msg)
        pkViewModel.handleMessage(msg)
    }

    protected fun logClickEvent(element_name: String) {
        // This reads the room manager through AppHolder. Nothing is logged when there are no log
        // extras or no log record.
        AppHolder.getRoomManager().getLogExtras()?.logRecord?.apply {
            ClickLogger.getInstance().recordClick(
                page, element_name,
                source, AppHolder.getRoomManager().getLogParams()
            )
        }
    }

    private fun showConfirmDialog() {
        context?.let { ctx ->
            if (ActivityUtils.isContextValid(ctx)) {
                // The dialog is only built when there is a context that passes the validity check.
                val dialog = ConfirmCheckDialog(ctx)
                dialog.setOnConfirmListener(object : OnConfirmListener {
                    override fun onConfirm(checked: Boolean) {
                        // The checked option is saved before message 810032 is sent, so a handler
                        // of that message already sees the stored setting.
                        RecordSettings.getInstance().setOptionChecked(checked)
                        RecordSettings.getInstance().save()
                        sendMessage(810032)
                    }
                })
                activeDialog = dialog
                dialog.show()
            }
        }
    }

    private fun showKtvInfoDialog() {
        context?.let {
            if (ActivityUtils.isContextValid(it)) {
                KtvInfoDialog(it).show()
            }
        }
    }

    /**
     * Opening the list clears the stored dot flag and both badges, and marks the list as shown.
     * The list gets this page's arguments (the room, its id and view type), which its room id is read from.
     */
    private fun showApplySeatList() {
        // This returns when the fragment is detached, because childFragmentManager is only usable
        // while the fragment is added.
        if (!isAdded) return
        createFragment(ApplySeatListDialogFragment::class.java).showSafely(childFragmentManager, "fm_tag_apply_seat_list")
        OnlinePrefs.setApplySeatDotVisible(false)
        vApplySeatReadDot?.visibility = View.GONE
        tvApplySeatCount?.visibility = View.GONE
        seatApplyManager.setApplyEnabled(true)
    }

    private fun onPkMenuClick() {
        // While the PK view model is loading, message 740013 is sent with its current room.
        // Otherwise 740011 is sent with arg1 set to 1 when the play-center count badge is visible,
        // and 0 when it is not.
        if (pkViewModel.loadingLive.value == true) {
            sendMessage(740013, pkViewModel.currentRoom)
        } else {
            sendMessage(740011, if (tvPlayCenterUnreadCount?.visibility == View.VISIBLE) 1 else 0, 0, 0)
        }
    }

    private fun updateApplySeatEntrance(config: ApplyJoinSeatConfig) {
        // A closed entrance is hidden, and the apply type is not updated.
        if (!config.openEntrance) {
            vApplySeatContainer?.visibility = View.GONE
            return
        }
        vApplySeatContainer?.visibility = View.VISIBLE
        // The entrance is shown whenever it is open, but the apply type is only passed on when the
        // subclass allows seat applying.
        if (isSeatApplyEnabled()) {
            seatApplyManager.setApplySeatType(config.applySeatType)
        }
    }

    private fun onApplyCountChanged(applyCount: Int) {
        // A positive count shows its number. Zero or less hides the badge. The read dot is hidden
        // in both cases.
        if (applyCount > 0) {
            tvApplySeatCount?.text = applyCount.toString()
            tvApplySeatCount?.visibility = View.VISIBLE
            vApplySeatReadDot?.visibility = View.GONE
        } else {
            tvApplySeatCount?.visibility = View.GONE
            vApplySeatReadDot?.visibility = View.GONE
        }
    }

    private fun onSendGiftClick() {
        // When the avatar check intercepts the tap, the input is left alone and no message is
        // sent. Otherwise the input is hidden before message 810003 is sent.
        if (AvatarUtils.shouldIntercept(context)) return
        hideCommentInput()
        sendMessage(810003)
    }

    companion object
}
