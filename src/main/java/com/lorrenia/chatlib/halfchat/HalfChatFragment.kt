/*
 * Shows a bottom-sheet dialog holding an inbox list and chat pages as child fragments, with the
 * sheet sized to a fraction of its parent's height. The companion factories store arguments, and
 * `onActivityCreated` reads them to pick which chat page to open. In single-page mode no inbox is
 * added and the chat is not put on the back stack, so closing it dismisses the dialog. The inbox
 * gets this fragment as its callback, and `handleAction` dispatches integer action codes from it.
 * Connection warnings are scheduled 500 ms ahead on a main-looper handler and are cancelled by
 * restore callbacks and by some `RxBus` connection states.
 */
package com.lorrenia.chatlib.halfchat

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ChatTracker
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatTargetProfileBean
import com.lorrenia.chatlib.chat.ChatFragment
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.chat.component.recording.ShareRecordingComponent
import com.lorrenia.chatlib.chat.component.share.ShareCardComponent
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageCell
import com.lorrenia.chatlib.inbox.InboxFragment
import com.lorrenia.chatlib.inbox.InboxItemModel
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.chatinterfacelib.bean.JsChatModel
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.core.view.BaseBottomSheetDialog
import com.lorrenia.quasato.core.view.R as StyleR
import com.lorrenia.quasato.user.model.UserModel
import keyboard.KeyboardUtils
import keyboard.KeyboardUtils.SoftKeyboardMonitorHelper
import chat.group.toConversationTypeCode
import im.MissiveType
import config.AppConfig
import io.reactivex.disposables.CompositeDisposable
import rxbus.RxBus
import imevent.ConnectionStateEvent as ChatConnectionEvent
import events.HalfChatClosedEvent
import login.LoginHelper
import room.RoomManager as PartyRoomManager
import dialogs.DialogUtils
import android.os.Handler
import android.os.Looper
import connection.ConnectionStateListener
import app.live.router.LiveRouter
import logging.LogParams
import callback.MapBuilder
import com.lorrenia.quasato.general.R as GeneralR

/**
 * Page and source names for logging come from the hosting activity, and connection callbacks drive
 * the warning views inside `contentContainer`.
 */
class HalfChatFragment : BottomSheetDialogFragment(), LogParams, MapBuilder, ConnectionStateListener {

    private var layoutListener: SoftKeyboardMonitorHelper? = null

    /**
     * Caches the Material `design_bottom_sheet` view once `findSheetLayout` finds it.
     */
    private var sheetLayout: FrameLayout? = null
    /**
     * Holds the `RxBus` subscription. It is cleared in `onDestroyView` and disposed in
     * `onDestroy`.
     */
    private val disposables = CompositeDisposable()
    /**
     * Delayed warning messages (what 1 and 2) are posted here by the connection callbacks and
     * removed when the connection is restored.
     */
    private val handler = HalfChatHandler(this)

    /**
     * Each lazy lookup runs once, so its first read must happen after `onCreateView` has produced
     * the view; a lookup made with no view stays null.
     */
    private val contentContainer: ContentContainer? by lazy { view?.findViewById<ContentContainer>(R.id.content_container) }
    private val parentView: ViewGroup? by lazy { view?.findViewById<ViewGroup>(R.id.status_layout) }
    private val warningButton: Button? by lazy { view?.findViewById<Button>(R.id.status_button) }
    private val ivHandle by viewBinding<ImageView>(R.id.iv_handle)
    /**
     * The arguments are read once on first access. Absent arguments give null, or false for
     * `singlePage`.
     */
    private val msgSource by lazy { arguments?.getString("msg_source") }
    private val msgSourceId by lazy { arguments?.getString("msg_source_id") }
    private val singlePage by lazy { arguments?.getBoolean(KEY_SINGLE_PAGE_SHOW_CHAT) ?: false }
    private var inboxFragment: InboxFragment? = null
    /**
     * Set by action 6 and consumed by the next `onResume`, which refreshes the inbox once.
     */
    private var pendingRefresh = false
    private var isPopped = false
    /**
     * Evaluated on every read: true while a new `PartyRoomManager` reports being in a room, or
     * while `LiveRouter.isLoginLiveRoom` is set.
     */
    private val isChatAllowed: Boolean
        get() = PartyRoomManager().isInRoom() || LiveRouter.isLoginLiveRoom


    /**
     * Builds the chat page from the target profile, passing the activity's source name and this
     * page's message-source arguments, then swaps it into `chat_container`.
     */
    private fun showChatPage(bean: ChatTargetProfileBean, chatType: String, animate: Boolean = true, isSinglePage: Boolean = false, isSayHi: Boolean = false, recentFeed: RecentFeedBean? = null) {
        val fragment = ChatFragment.newInstance(chatType, bean, null, getSourceName(), 15, msgSource = msgSource, msgSourceId = msgSourceId, isSinglePage = isSinglePage, isSayHi = isSayHi, rightOpAuto = true, recentFeedBean = recentFeed)
        replaceChildFragment(fragment, "chat_fragment", animate, isSinglePage)
    }

    private fun replaceChildFragment(fragment: Fragment, tag: String, animate: Boolean, isSinglePage: Boolean) {
        // Single-page mode always uses the single-page animations. Otherwise `animate` chooses the
        // normal pair or 0, which means no animation. For example, `animate = false` and
        // `isSinglePage = false` give 0 for both.
        val enterAnim = if (isSinglePage) R.anim.half_chat_single_enter else if (animate) R.anim.half_chat_enter else 0
        val exitAnim = if (isSinglePage) R.anim.half_chat_single_exit else if (animate) R.anim.half_chat_exit else 0
        // The enter animation runs on add and the exit animation only on pop; the exit and
        // pop-enter slots are left empty.
        val transition = childFragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, 0, 0, exitAnim)
                .replace(R.id.chat_container, fragment, tag)
        // With no back-stack entry in single-page mode, the dialog's `onBackPressed` finds nothing
        // to pop and dismisses.
        if (!isSinglePage) {
            transition.addToBackStack(tag)
        }
        // Allows the commit even after state is saved, at the cost of the change not surviving a
        // restore.
        transition.commitAllowingStateLoss()
        // Every chat page starts at 80% of the parent's height.
        setSheetHeight(0.8f)
    }


    /**
     * Grows the sheet from 0.8 to just under 1.0 of the parent height over 200 ms. For example, a
     * frame value of 0.1 sets 0.9.
     */
    fun startOpenAnimation(onAnimEnd: Runnable) {
        val animator = ValueAnimator.ofFloat(0F, 0.19999999f)
        animator.addUpdateListener {
            val output = it.animatedValue as Float
            setSheetHeight(output + 0.8f)
            // The final update reports the animator's end value, so this equality marks the last
            // frame. Only then do the status bar styling and the callback run.
            if (it.animatedValue == 0.19999999f) {
                // The light-status-bar flag requires API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dialog?.window?.statusBarColor = resources.getColor(R.color.half_chat_status_bar)
                    dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                onAnimEnd.run()
            }
        }
        animator.duration = 200
        animator.start()
    }

    /**
     * Sets the sheet's height, and the behavior's peek height, to `f` times the parent's height so
     * the sheet opens fully at that size. For example, `f = 0.8` with a 2000 px parent gives 1600.
     */
    private fun setSheetHeight(f: Float) {
        // Does nothing when the dialog or its bottom-sheet view does not exist yet.
        val layout = findSheetLayout() ?: return
        val lp = layout.layoutParams
        var parentHeight = (layout.parent as? View)?.height ?: 0
        // A height of 0 means the parent is not laid out yet. The work is deferred to the view's
        // message queue and retried there with the measured height.
        if (parentHeight == 0) {
            layout.post {
                val currentParentHeight = (layout.parent as? View)?.height ?: 0
                if (currentParentHeight > 0) {
                    setSheetHeight(f)
                } else {
                    //this handles the case where view height change before full layout.
                    parentHeight = ScreenUtils.getScreenHeight()
                    val height = (f * parentHeight).toInt()
                    if (lp.height != height) {
                        lp.height = height
                        layout.layoutParams = lp
                        BottomSheetBehavior.from<View>(layout).setPeekHeight(height)
                    }
                }
            }
        } else {
            lp.height = (f * parentHeight).toInt()
            layout.layoutParams = lp
            BottomSheetBehavior.from<View>(layout).setPeekHeight(lp.height)
        }
    }

    /**
     * Reacts to connection-state events on the bus. State 1 also refreshes the inbox, and state
     * 152 shows loading. Both of these hide the status layout and cancel pending delayed warnings,
     * while any other state shows the status layout.
     */
    private fun subscribeEvents() {
        val disposable = RxBus.getDefault().toObservable(ChatConnectionEvent::class.java).subscribe {
            when (it.state) {
                1 -> {
                    parentView?.visibility = View.GONE
                    inboxFragment?.onRefresh()
                    handler.removeMessages(1)
                    handler.removeMessages(2)
                }
                152 -> {
                    parentView?.visibility = View.GONE
                    handler.removeMessages(1)
                    handler.removeMessages(2)
                    contentContainer?.showLoadingIfHidden()
                }
                else -> parentView?.visibility = View.VISIBLE
            }
        }
        disposables.add(disposable)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // `context!!` throws if the fragment is not attached when the dialog is built.
        val dialog = HalfChatDialog(context!!, StyleR.style.BottomSheetDialogTheme)
        // `SOFT_INPUT_ADJUST_NOTHING` keeps the keyboard from resizing or panning the sheet's
        // window.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        return dialog
    }

    /**
     * An inner class, so it can reach the fragment's view, `childFragmentManager` and
     * `setSheetHeight`.
     */
    inner class HalfChatDialog(context: Context, theme: Int) : BaseBottomSheetDialog(context, theme) {
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Makes the window and the fragment view's parent transparent, so only the inflated
            // layout draws a background.
            window?.run {
                setBackgroundDrawableResource(android.R.color.transparent)
                (view?.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
            }
        }

        override fun onContentChanged() {
            super.onContentChanged()
            // Sizes the sheet to 80% as soon as content is set. The show listener then swaps in
            // the custom window animations, replacing any earlier show listener.
            setSheetHeight(0.8f)
            setOnShowListener { di: DialogInterface ->
                val dialog = di as? Dialog
                val window = dialog?.window
                window?.setWindowAnimations(R.style.HalfChatDialogAnimation)
            }
        }

        override fun dismiss() {
            // Hides the keyboard using the focused view's token before the window goes away.
            KeyboardUtils.hideKeyboard(currentFocus?.windowToken)
            super.dismiss()
        }

        override fun onBackPressed() {
            // Back first pops child chat pages and only dismisses the dialog when the child back
            // stack is empty.
            if (!childFragmentManager.popBackStackImmediate()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Sets the container's empty, warning and retry texts. The retry button shows loading,
     * disables pull-to-refresh and reloads the inbox, and the status button asks `ChatManager` to
     * reconnect.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentContainer?.setEmptyViewMsg(ResourceUtils.getString(R.string.half_chat_empty))
        contentContainer?.setWarningButtonText(ResourceUtils.getString(R.string.half_chat_retry))
        contentContainer?.setWarningMessage(ResourceUtils.getString(R.string.half_chat_network_error))
        contentContainer?.setWarningClickListener {
            contentContainer?.showLoadingIfHidden()
            inboxFragment?.setRefreshEnabled(false)
            inboxFragment?.onRefresh()
            ChatTracker.recordRetryClick(getSourceName())
        }
        warningButton?.setOnClickListener {
            ChatManager.getInstance().reconnect()
        }
        subscribeEvents()
        // In single-page mode the handle is hidden and no inbox is added, so `inboxFragment` stays
        // null and every `inboxFragment?.` call becomes a no-op.
        if (isSinglePage()) {
            ivHandle.visibility = View.GONE
        } else {
            val fragment = InboxFragment.newInstance(getSourceName(), true)
            fragment.setCallback(this)
            // Committed synchronously, so `inboxFragment` points at an attached fragment right
            // after this returns.
            childFragmentManager.beginTransaction().replace(R.id.inbox_container, fragment).commitNowAllowingStateLoss()
            inboxFragment = fragment
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        KeyboardUtils.hideSoftInput(activity)
    }

    /**
     * Picks the chat to open from the arguments, checking the user first, then the web-chat model,
     * then the group ID. If none is present, only the inbox shows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val userBasicInfo = arguments?.getParcelable<UserModel>(KEY_SM_USER_INFO)
        val jsChatBean = arguments?.getParcelable<JsChatModel>(KEY_JS_CHAT_INFO)
        val groupId = arguments?.getString(KEY_GROUP_ID)
        when {
            // A user target always uses chat type "1" and honours the single-page, say-hi and
            // recent-feed arguments.
            userBasicInfo != null -> showChatPage(ChatTargetProfileBean(userBasicInfo), "1", true, isSinglePage(), arguments?.getBoolean(KEY_CHAT_IS_FROM_SAY_HI) ?: false, arguments?.getParcelable(KEY_RECENT_FEED))
            jsChatBean != null -> {
                val targetId = jsChatBean.targetId
                val familyId = jsChatBean.familyId
                // Only web chat types 1 and 2 open a page. Type 2 also carries the family ID, and
                // any other type opens nothing. These pages always animate and are never
                // single-page.
                when (val chatType = jsChatBean.chatType) {
                    1 -> showChatPage(ChatTargetProfileBean(targetId), chatType.toString())
                    2 -> showChatPage(ChatTargetProfileBean(targetId, familyId = familyId), chatType.toString())
                }
            }
            groupId != null -> showChatPage(ChatTargetProfileBean(groupId, familyId = arguments?.getString(KEY_FAMILY_ID)), MissiveType.GROUP.code.toString(), isSinglePage = isSinglePage())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not recursive (`false`), so only direct children of this fragment trigger these
        // callbacks.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                super.onFragmentStarted(fm, f)
                if (f is InboxFragment) {
                    if (f.shouldRefreshOnStart()) {
                        f.onRefresh()
                    }
                }
            }

            // When a chat page's view goes away, through a pop or a replace, the sheet returns to
            // 80% and the inbox reloads.
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentViewDestroyed(fm, f)
                if (f is ChatFragment) {
                    setSheetHeight(0.8f)
                    inboxFragment?.onRefresh()
                }
            }
        }, false)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_half_chat, container, false)


    /**
     * Returns true when the action is handled here and false to leave it to the caller. Missing or
     * mistyped arguments return false.
     */
    override fun handleAction(action: Int, vararg args: Any?): Boolean {
        when (action) {
            1 -> {
                val item = args.getOrNull(0) as? InboxItemModel.ConversationModel ?: return false
                val userId = item.targetId ?: return false
                val conversationType = item.conversationType ?: return false
                // The chat type string comes from the conversation type's code, and the target ID
                // is passed on as a string.
                val chatType = conversationType.toConversationTypeCode().toString()
                val familyId = item.conversationInfo?.familyId
                val bean = ChatTargetProfileBean(userId.toString(), familyId = familyId)
                showChatPage(bean, chatType)
            }
            2 -> {
                // With no inbox behind the chat, closing it dismisses the whole dialog.
                if (isSinglePage()) {
                    dismissAllowingStateLoss()
                } else {
                    childFragmentManager.popBackStackImmediate()
                    isPopped = false
                }
            }
            3 -> {
                val chatItemBase = args.getOrNull(0) as? MessageModel ?: return false
                val afterAction = args.getOrNull(1) as? (() -> Unit)
                return handleComponentAction(chatItemBase, afterAction)
            }
            4 -> {
                // These show a toast and consume the action only while `isChatAllowed` is true;
                // otherwise they return false.
                if (isChatAllowed) {
                    ToastUtils.showShortRes(R.string.half_chat_missive_disabled)
                } else {
                    return false
                }
            }
            5 -> {
                if (isChatAllowed) {
                    ToastUtils.showShortRes(R.string.half_chat_family_missive_disabled)
                } else {
                    return false
                }
            }
            // Returns false even though the refresh is recorded for the next `onResume`.
            6 -> {
                pendingRefresh = true
                return false
            }
            7 -> {
                childFragmentManager.beginTransaction().setCustomAnimations(0, 0).commitNow()
                childFragmentManager.popBackStackImmediate()
            }
            // Returns the room state itself rather than a fixed true.
            8 -> return isChatAllowed
            9 -> {
                if (isChatAllowed) {
                    ToastUtils.showShortRes(R.string.half_chat_delete_tip_in_room)
                } else {
                    ToastUtils.showShortRes(R.string.half_chat_delete_tip)
                }
            }
            // Consumed with no effect.
            10 -> {
            }
            // A missing or non-Boolean first argument sets false.
            11 -> {
                isPopped = args.getOrNull(0) as? Boolean ?: false
            }
            else -> return false
        }
        return true
    }

    /**
     * Returns true when this page consumes a message tap. For a share-recording model, or a share
     * card whose link host is not `party_room`, `playlive`, `chat` or `family` (compared
     * case-insensitively), a logged-in user gets a confirm dialog that runs `afterAction`. A
     * logged-out user gets the login dialog. In both cases the tap is consumed, unless the user is
     * logged in and `isChatAllowed` is false.
     */
    private fun handleComponentAction(chatItemBase: MessageModel, afterAction: (() -> Unit)?): Boolean {
        if (chatItemBase is ShareRecordingComponent.ShareRecordingModel) {
            if (AppConfig.isLoggedIn()) {
                if (!isChatAllowed) {
                    return false
                }
                showConfirmDialog(afterAction)
            } else {
                activity?.let { LoginHelper(it).showLoginDialog() }
            }
            return true
        }
        if (chatItemBase is ShareCardComponent.ShareCardModel) {
            // A link with no host leaves `uri.host` null, so none of the checks below match and it
            // takes the confirm path.
            val uri = Uri.parse(chatItemBase.linkUrl)
            // links into rooms and chats are handled without confirmation
            if (!"party_room".equals(uri.host, ignoreCase = true)
                    && !"playlive".equals(uri.host, ignoreCase = true)
                    && !"chat".equals(uri.host, ignoreCase = true)
                    && !"family".equals(uri.host, ignoreCase = true)) {
                if (AppConfig.isLoggedIn()) {
                    if (!isChatAllowed) {
                        return false
                    }
                    showConfirmDialog(afterAction)
                } else {
                    activity?.let { LoginHelper(it).showLoginDialog() }
                }
                return true
            }
            return false
        }
        // Voice messages are blocked with a toast only while `isChatAllowed` is true.
        if (chatItemBase is VoiceMessageCell.VoiceMessageModel && isChatAllowed) {
            ToastUtils.showShortRes(R.string.half_chat_voice_disabled)
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            inboxFragment?.onRefresh()
            pendingRefresh = false
        }
        // `resumed` lives in the companion, so it reflects the latest `onResume` or `onPause` of
        // any instance.
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Both names are null when the activity does not implement `LogParams`.
     */
    override fun getPageName(): String? = (activity as? LogParams)?.getPageName()

    override fun getSourceName(): String? = (activity as? LogParams)?.getSourceName()


    private fun isSinglePage(): Boolean = singlePage

    /**
     * Returns null until the dialog's content contains the bottom-sheet view. Once the view is
     * found, it is cached for later calls.
     */
    fun findSheetLayout(): FrameLayout? {
        if (sheetLayout == null) {
            sheetLayout = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout
        }
        return sheetLayout
    }

    override fun onConnectionUnavailable() {
        // The 500 ms delay lets a quick restore remove the message before any warning appears.
        handler.sendEmptyMessageDelayed(2, 500)
    }

    override fun onConnectionWarning() {
        handler.sendEmptyMessageDelayed(1, 500)
    }

    override fun onConnectionRestored(code: Int) {
        // Cancels both pending warnings before switching the container back to its content.
        handler.removeMessages(1)
        handler.removeMessages(2)
        contentContainer?.showContentState()
    }

    override fun onConnectionPending() {

    }


    override fun onConnectionReset() {

    }

    /** Shows the connection's delayed warnings on the page while it is still there (the page is held weakly). */
    private class HalfChatHandler(fragment: HalfChatFragment) : Handler(Looper.getMainLooper()) {
        /**
         * Queued messages hold the page only weakly, so a collected page just drops them.
         */
        private val page = java.lang.ref.WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            page.get()?.handleMessage(msg)
        }
    }

    /**
     * What 1 shows the bare warning; what 2 shows the warning with an icon and the network-error
     * text.
     */
    private fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> contentContainer?.showWarningOnly()
            2 -> contentContainer?.showWarningWithIcon(ResourceUtils.getString(R.string.half_chat_network_error))
        }
    }

    private fun removeLayoutListener() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroyView() {
        // `clear` keeps the container usable for the subscription added when a new view is
        // created. The closed event is posted only after the view is torn down.
        disposables.clear()
        super.onDestroyView()
        RxBus.getDefault().post(HalfChatClosedEvent())
    }

    override fun onDestroy() {
        // `dispose` rejects any later additions, which suits the end of the fragment's life.
        disposables.dispose()
        removeLayoutListener()
        super.onDestroy()
    }

    /**
     * The confirm button runs `onConfirm` when it is non-null, and the cancel button does nothing.
     */
    private fun showConfirmDialog(onConfirm: (() -> Unit)?) {
        DialogUtils.createAlertDialog(context, null, ResourceUtils.getString(R.string.half_chat_confirm_message), ResourceUtils.getString(GeneralR.string.confirm), { _, _ -> onConfirm?.invoke() }, ResourceUtils.getString(GeneralR.string.cancel), { _, _ -> })?.show()
    }

    companion object {
        private const val KEY_JS_CHAT_INFO = "js_chat_info"
        private const val KEY_SM_USER_INFO = "sm_user_info"
        private const val KEY_CHAT_IS_FROM_SAY_HI = "chat_is_from_say_hi"
        private const val KEY_GROUP_ID = "group_id"
        private const val KEY_RECENT_FEED = "key_recent_feed"
        private const val KEY_FAMILY_ID = "family_id"
        private const val KEY_SINGLE_PAGE_SHOW_CHAT = "key_single_page"    //仅显示聊天弹窗


        private var resumed = false
        /**
         * This is a companion function, separate from the instance `Fragment.isResumed()`. It
         * reports the shared flag.
         */
        fun isResumed(): Boolean = resumed

        /**
         * The factories only fill the arguments. Which key is present decides what
         * `onActivityCreated` opens, and this one leaves single-page mode off.
         */
        fun newInstanceFromJs(jsChatBean: JsChatModel?) = HalfChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_JS_CHAT_INFO, jsChatBean)
            }
        }

        /**
         * A null `userInfo` is stored as null, so with no other key set the dialog opens on the
         * inbox alone.
         */
        fun newInstanceFromUser(userInfo: UserModel?, msgSource: String?, msgSourceId: String?, isSinglePage: Boolean, isSayHi: Boolean, recentFeed: RecentFeedBean?) = HalfChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_SM_USER_INFO, userInfo)
                putBoolean(KEY_SINGLE_PAGE_SHOW_CHAT, isSinglePage)
                putString("msg_source", msgSource)
                putString("msg_source_id", msgSourceId)
                putBoolean(KEY_CHAT_IS_FROM_SAY_HI, isSayHi)
                putParcelable(KEY_RECENT_FEED, recentFeed)
            }
        }

        /**
         * Group chats carry an optional family ID, which is passed into the chat target profile.
         */
        fun newInstanceFromGroup(groupId: String?, familyId: String?, msgSource: String?, msgSourceId: String?, isSinglePage: Boolean, isSayHi: Boolean) = HalfChatFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_GROUP_ID, groupId)
                putString(KEY_FAMILY_ID, familyId)
                putBoolean(KEY_SINGLE_PAGE_SHOW_CHAT, isSinglePage)
                putString("msg_source", msgSource)
                putString("msg_source_id", msgSourceId)
                putBoolean(KEY_CHAT_IS_FROM_SAY_HI, isSayHi)
            }
        }
    }
}
