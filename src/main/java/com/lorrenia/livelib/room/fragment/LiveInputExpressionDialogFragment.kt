/*
 * Runs the live-room comment box: a bottom-sheet dialog with a text field, a send button, an
 * announcement checkbox and an expression panel that takes the soft keyboard's place. The host
 * builds it with newInstance, then opens it with showInputDialog or showWithText; onStart later
 * applies any queued text, focuses the field and asks for the keyboard. Send and Enter both run
 * submitComment, which checks the text and the caps before handing it to the callback. GIFs picked
 * in the panel, the associate view or the search-more page all go through sendGifAndDismiss. The
 * panelOpening flag and the keyboard monitor decide together whether a hidden keyboard should
 * close the dialog.
 */
package com.lorrenia.livelib.room.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorrenia.livelib.R as LiveR
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.NetworkChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setLeftMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setOnThrottleClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.LiveEmojiAuthConfig
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.expression.CommonExpressionSearchMoreFragment
import com.lorrenia.quasato.core.view.BaseBottomSheetDialog
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.online.utils.AnnouncementConfig
import com.lorrenia.quasato.user.UserManager
import app.ui.util.Tracker
import bus.AppEventBus
import config.AppConfig
import chatstate.ChatStateManager
import event.CommentRefreshEvent
import emojievent.ExpressionEvent
import logger.ExpressionLogger
import listener.ExpressionTidyCallback
import listener.OnClickExpressionPanelListener
import inputevent.ExpressionChangedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import keyboard.KeyboardUtils
import livebinding.LiveInputExpressionBinding
import messagebus.ExpressionEventBus
import room.RoomManager
import router.DeepLinkRouter
import bus.EventBus

class LiveInputExpressionDialogFragment() : BaseDialogFragment() {
    /**
     * Null until onCreateView; every access uses ?., so public calls made before the view exists
     * do nothing.
     */
    private var binding: LiveInputExpressionBinding? = null
    private var inputDialogCallback: LiveInputDialogCallback? = null
    /**
     * True from the moment the panel is requested until hideExpressionPanel or onDismiss; while
     * set, a hidden keyboard does not dismiss the dialog.
     */
    private var panelOpening = false
    /**
     * Held only in memory and set only by newInstance; while null, showLiveInputDialog does
     * nothing.
     */
    private var hostFragmentManager: FragmentManager? = null
    /**
     * Read once in onStart's posted block: a non-empty value becomes the hint text and is then
     * reset to "".
     */
    private var placeholderText: String? = null
    /**
     * Read once in onStart's posted block: a non-empty value fills the field with the cursor at
     * its end, then is reset to "".
     */
    private var pendingInputText: String? = null
    /**
     * Created once by addLayoutListener and detached in onDestroy through removeLayoutListener.
     */
    private var layoutListener: KeyboardUtils.SoftKeyboardMonitorHelper? = null

    companion object {
        @JvmStatic
        fun newInstance(fragmentmanager: FragmentManager): LiveInputExpressionDialogFragment {
            return LiveInputExpressionDialogFragment().apply {
                hostFragmentManager = fragmentmanager
                arguments = Bundle()
            }
        }
    }

    fun setInputDialogCallback(inPutDialogCallBack: LiveInputDialogCallback?) {
        this.inputDialogCallback = inPutDialogCallBack
    }

    /**
     * The text is not written here; onStart's posted block applies it later, and a null or empty
     * value leaves the field untouched.
     */
    fun showWithText(content: String?) {
        showLiveInputDialog()
        this.pendingInputText = content
    }

    fun clearInputText() {
        binding?.liveInputEdit?.setText("")
    }

    fun showInputDialog() {
        showLiveInputDialog()
    }

    fun dismissIfAdded() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Reads the field through HashtagSpanFactory.getContent; returns "" when the view is absent or
     * getContent yields null.
     */
    fun getInputText(): String {
        return binding?.liveInputEdit?.let { HashtagSpanFactory.getContent(it.text) } ?: ""
    }

    /**
     * Left margin of the edit container is 4 dp when the tail light binds, 16 dp otherwise.
     */
    fun updateFanGroupPadding() {
        val tailLightShowing = binding?.liveRoomTail?.bindTailLight() == true
        if (tailLightShowing) {
            binding?.llEditContainer?.setLeftMarginPx(ResourceUtils.dp2px(4))
        } else {
            binding?.llEditContainer?.setLeftMarginPx(ResourceUtils.dp2px(16))
        }
    }

    /**
     * False while the panel is being opened or its search is open, so the host should keep the
     * dialog up then.
     */
    fun canDismissPanel(): Boolean {
        return !panelOpening && binding?.expressionPanel?.isSearchOpened() != true
    }

    /**
     * Reports only whether the panel's search is open, not whether the panel itself is visible.
     */
    fun isExpressionPanelShowing(): Boolean {
        return binding?.expressionPanel?.isSearchOpened() ?: false
    }

    private fun toggleExpressionPanel() {
        // A visible panel is swapped back to the keyboard; otherwise the keyboard is hidden and
        // the panel opened.
        if (binding?.expressionPanel?.visibility == View.VISIBLE) {
            KeyboardUtils.showKeyboard(binding?.liveInputEdit)
            hideExpressionPanel()
        } else {
            // Set before hiding the keyboard so onKeyboardHidden does not dismiss the dialog.
            panelOpening = true
            KeyboardUtils.hideKeyboard(binding?.liveInputEdit)
            // The panel slides in 50 ms later, through a post on the edit text after the keyboard
            // hide call.
            binding?.liveInputEdit?.postDelayed(Runnable { showPanelAnimated() }, 50L)
            ExpressionLogger.logPanelOpen("voiceroom")
        }
    }

    private fun removeLayoutListener() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        this.layoutListener = null
    }

    /**
     * Checks run in order: empty text, no network (toast), announcement cap of 60, level cap; the
     * first to fail stops the send. The field is not cleared here.
     */
    private fun submitComment() {
        val text = binding?.liveInputEdit?.text
        if (TextUtils.isEmpty(text)) {
            return
        }
        if (!NetworkChecker.isConnected(AppContextHolder.getAppContext())) {
            ToastUtils.showToast(ResourceUtils.getString(com.lorrenia.common.R.string.common_toast_no_connect))
            return
        }
        val length = binding?.liveInputEdit?.text?.length ?: 0
        // Example: checkbox ticked and 61 characters typed gives the announcement toast and
        // nothing is sent.
        if (binding?.cbAnnouncement?.isChecked == true && length > 60) {
            showAnnouncementLimitToast()
            return
        }
        // The level cap comes from AnnouncementConfig.currentLevelLengthLimit and applies only
        // while announcementView reports it enabled.
        if (binding?.announcementView?.isAnnouncementEnabled() == true && length > AnnouncementConfig.currentLevelLengthLimit) {
            showMaxLengthToast()
            return
        }
        // Passes the checkbox state, the announcement-enabled state and the text as plain content
        // from HashtagSpanFactory (empty string if that returns null).
        inputDialogCallback?.onSendComment(binding?.cbAnnouncement?.isChecked == true, binding?.announcementView?.isAnnouncementEnabled() ?: false, HashtagSpanFactory.getContent(binding?.liveInputEdit?.text) ?: "")
        AppEventBus.getInstance().post(CommentRefreshEvent())
    }

    /**
     * Clears the field before the callback runs, then closes the dialog without a state check.
     */
    private fun sendGifAndDismiss(gifBean: ChatGifBean, watermarkUrl: String?) {
        clearInputText()
        inputDialogCallback?.onSendGif(gifBean, watermarkUrl)
        dismissAllowingStateLoss()
    }

    private fun showMaxLengthToast() {
        ToastUtils.showToast(ResourceUtils.getFormatString(com.lorrenia.quasato.onlinelib.R.string.online_comment_level_limit, AnnouncementConfig.currentLevelLengthLimit))
    }

    private fun showAnnouncementLimitToast() {
        ToastUtils.showToastRes(com.lorrenia.quasato.onlinelib.R.string.online_comment_announce_limit)
    }

    private fun showPanelAnimated() {
        // All types are 1 (RELATIVE_TO_SELF): Y goes from one full panel height below to 0, so the
        // panel slides up over 250 ms.
        val animation = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f)
        animation.duration = 250L
        binding?.expressionPanel?.startAnimation(animation)
        binding?.expressionPanel?.visibility = View.VISIBLE
    }

    /**
     * Also clears panelOpening, so keyboard hides after this may dismiss the dialog again.
     */
    private fun hideExpressionPanel() {
        binding?.expressionPanel?.visibility = View.GONE
        panelOpening = false
    }

    /**
     * Has effect only while the announcement box is ticked; the hint then shows ChatStateManager's
     * announcement hint.
     */
    private fun showDefaultAnnouncement() {
        if (binding?.cbAnnouncement?.isChecked == true) {
            binding?.tvInputEmpty?.text = ChatStateManager.getAnnouncementHint()
        }
    }

    // 超出长度时截断输入内容，并尽量保持光标位置
    private fun applyMaxLength(charSequence: CharSequence, maxLength: Int) {
        // Example: 85 characters with the cursor at 85 and maxLength 80 leaves the first 80 and
        // puts the cursor at 80; the nested text change that setText causes then finds equal
        // lengths and stops.
        val selectionEnd = Selection.getSelectionEnd(charSequence)
        val limited = charSequence.toString().take(maxLength)
        if (limited.length != charSequence.length) {
            binding?.liveInputEdit?.setText(limited)
            val text = binding?.liveInputEdit?.text!!
            Selection.setSelection(text, if (selectionEnd > text.length) text.length else selectionEnd)
        }
    }

    /**
     * Flushes pending transactions first so isAdded is current; when already added, only an empty
     * transaction is committed.
     */
    @Synchronized
    private fun showLiveInputDialog() {
        hostFragmentManager?.let { manager ->
            manager.executePendingTransactions()
            if (!isAdded) {
                showSafely(manager, LiveInputDialogFragment::class.java.name)
            } else {
                manager.beginTransaction().commitAllowingStateLoss()
            }
        }
    }

    /**
     * Needs an attached activity; the search page is shown on the activity's manager, and a GIF
     * chosen there is sent and closes this dialog.
     */
    private fun showExpressionSearchMore(searchText: String?, logSourceFromPage: String?, logSourceFromPosition: String?) {
        val fragmentActivity = activity ?: return
        val manager: FragmentManager = fragmentActivity.supportFragmentManager ?: return
        CommonExpressionSearchMoreFragment.newInstance(searchText, logSourceFromPage, logSourceFromPosition).apply {
            listener = object : ExpressionTidyCallback {
                override fun onGifSelected(gifBean: ChatGifBean, watermarkUrl: String?) {
                    sendGifAndDismiss(gifBean, watermarkUrl)
                }
            }
            this.showSafely(manager, "CommonExpressionSearchFragment")
        }
    }

    /** The expression panel's host calls: a GIF picked, a tap on the locked collection, the panel's loads to dispose. */
    private val panelListener = object : OnClickExpressionPanelListener {
        override fun onSendGif(gifBean: ChatGifBean, watermarkUrl: String?) = onGifSelected(gifBean, watermarkUrl)

        override fun onLockClick() = openEmojiAuthUrl()

        // Forwards to the fragment's own addDisposable, so panel loads share the fragment's
        // disposal.
        override fun addDisposable(disposable: Disposable) = this@LiveInputExpressionDialogFragment.addDisposable(disposable)
    }

    /**
     * Does nothing when the config is missing or unparsable or its url is empty; otherwise opens
     * the url through DeepLinkRouter.
     */
    private fun openEmojiAuthUrl() {
        val (_, config) = loadEmojiAuthConfig()
        val url: String = config?.url ?: return
        if (url.length == 0) return
        DeepLinkRouter.open(context, config?.url)
    }

    private fun onGifSelected(gifBean: ChatGifBean, watermarkUrl: String?) {
        sendGifAndDismiss(gifBean, watermarkUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bus key registered here is unregistered in onDestroy.
        ExpressionEventBus.register("live_send_message")
        addLayoutListener()
        // On each ExpressionEvent, on the main thread: reset the collect tab, toast the config's
        // unlockText if it is non-empty, and rebind the associate view with a fresh permission
        // check.
        addDisposable(EventBus.getDefault().toObservable(ExpressionEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({ event ->
            binding?.expressionPanel?.resetCollectTab()
            val (_, config) = loadEmojiAuthConfig()
            val desc = config?.unlockText
            if (desc != null && desc.length > 0) {
                ToastUtils.showToast(desc)
            }
            setupAssociateView()
        }) { th -> }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Soft input mode 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes above the
        // keyboard.
        val dialog = InputDialog(context ?: activity!!, LiveR.style.LiveInputDialogTheme).apply {
            window?.setSoftInputMode(16)
        }
        // Once shown, the bottom sheet cannot be swiped hidden, opens expanded, and dismisses the
        // dialog if it ever reaches state 4 (collapsed) or 5 (hidden).
        dialog.setOnShowListener({ dialogInterface ->
            dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)?.let { container ->
                BottomSheetBehavior.from(container).apply {
                    isHideable = false
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (newState == 4 || newState == 5) {
                                dismissAllowingStateLoss()
                            }
                        }
                    })
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        })
        return dialog
    }

    private fun setupAssociateView() {
        // Skipped entirely when loadEmojiAuthConfig reports the user forbidden.
        val forbidden = loadEmojiAuthConfig().first
        if (!forbidden) {
            // The Boolean tells the view whether the field already holds ImageSpans; a null text
            // passes null.
            binding?.associateView?.bindSearchInput("liveroom", "live", binding?.liveInputEdit, binding?.liveInputEdit?.text?.let { it.getSpans(0, it.length, ImageSpan::class.java).isNotEmpty() },
                onClickGif = { gifBean, watermarkUrl ->
                    sendGifAndDismiss(gifBean, watermarkUrl)
                },
                onClickMore = { query, logSource, logSourcePosition ->
                    showExpressionSearchMore(query, logSource, logSourcePosition)
                    clearInputText()
                    dismissAllowingStateLoss()
                },
                disposeCall = { d ->
                    addDisposable(d)
                }
            )
        }
    }

    // 从远程配置读取表情权限配置，返回当前用户是否无权使用表情及配置本身
    private fun loadEmojiAuthConfig(): Pair<Boolean, LiveEmojiAuthConfig?> {
        // The config is read and parsed again on every call, so each caller sees the current
        // value.
        val json = AppConfig.getLiveEmojiAuthConfig()
        val gson = Gsons.defaultGson()
        val config = runCatching { gson.fromJson(json, LiveEmojiAuthConfig::class.java) }.getOrNull()
        // A parse failure or a missing config gives authOpen false.
        val authOpen = if (config == null) false else config.isOpen == true
        var isNoble = false
        UserManager.getCurrentUser()?.let { isNoble = it.isNoble }
        // Forbidden unless the config is open and the current user is noble; parse failure gives
        // (true, null), and no current user also gives forbidden.
        return (!authOpen || !isNoble) to config
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveInputExpressionBinding.inflate(inflater, container, false)
        // Sets binding before returning; onViewCreated and the later lifecycle calls rely on it.
        return binding!!.root
    }

    /**
     * The helper is built only once, but the listener is added to the decor view's tree observer
     * on every call.
     */
    private fun addLayoutListener() {
        activity?.let { act ->
            act.window?.decorView?.let { decorView ->
                if (layoutListener == null) {
                    layoutListener = KeyboardUtils.SoftKeyboardMonitorHelper(decorView, object : KeyboardUtils.KeyboardListener {
                        // Keyboard gone: the button shows the keyboard icon, and the dialog closes
                        // unless the panel is opening or its search is open.
                        override fun onKeyboardHidden(height: Int) {
                            binding?.liveEmojiBtn?.setImageResource(GeneralR.drawable.ic_input_keyboard)
                            if (!panelOpening && binding?.expressionPanel?.isSearchOpened() != true) {
                                if (dialog?.isShowing == true) {
                                    dismissAllowingStateLoss()
                                }
                            }
                        }

                        override fun onKeyboardShown(height: Int) {
                            binding?.liveEmojiBtn?.setImageResource(GeneralR.drawable.ic_input_emoji)
                            // The panel is sized to the keyboard's height so it fills the same
                            // space when swapped in.
                            binding?.expressionPanel?.layoutParams?.height = height
                            binding?.expressionPanel?.requestLayout()
                            // A keyboard that appears closes the panel unless its search is open.
                            if (binding?.expressionPanel?.isSearchOpened() != true) {
                                hideExpressionPanel()
                            }
                        }
                    })
                }
                decorView.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy; the layout listener and ChatStateManager are
        // cleaned up after it.
        ExpressionEventBus.unregister("live_send_message")
        super.onDestroy()
        removeLayoutListener()
        ChatStateManager.reset()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cleared before the change event is posted, so listeners see the panel as closed.
        panelOpening = false
        EventBus.getDefault().post(ExpressionChangedEvent())
        super.onDismiss(dialog)
    }

    override fun onPause() {
        ((context?.getSystemService("input_method") as? InputMethodManager)?.hideSoftInputFromWindow(binding?.liveInputEdit?.windowToken, 0))
        binding?.liveInputEdit?.clearFocus()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        binding?.liveInputEdit?.let { editText ->
            editText.post({
                placeholderText?.let { text: String ->
                    if (text.isNotEmpty()) {
                        binding?.tvInputEmpty?.text = placeholderText
                        placeholderText = ""
                    }
                }
                pendingInputText?.let { text: String ->
                    if (text.isNotEmpty()) {
                        editText.setText(pendingInputText)
                        editText.setSelection(pendingInputText?.length ?: 0)
                        pendingInputText = ""
                    }
                }
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                (context?.getSystemService("input_method") as? InputMethodManager)?.let { manager ->
                    manager.showSoftInput(binding?.liveInputEdit, 1)
                }
            })
        }
        // Unchecking here fires the checkbox listener, which restores the normal colours and hint
        // on every start.
        binding?.cbAnnouncement?.isChecked = false
        binding?.announcementView?.bindLevel(AnnouncementConfig.getCurrentLevel())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Send starts at full opacity only when the field already has non-blank text, otherwise at
        // 0.5.
        if (binding?.liveInputEdit?.text?.isBlank() == false) {
            binding?.tvSend?.alpha = 1.0f
        } else {
            binding?.tvSend?.alpha = 0.5f
        }
        setupAssociateView()
        binding?.liveInputEdit?.setOnKeyListener({ _, keyCode, event ->
            if (keyCode != 66 || event.action != 1) {
                false
            } else {
                if (!TextUtils.isEmpty(binding?.liveInputEdit?.text)) {
                    submitComment()
                }
                true
            }
        })
        // Hard cap of 80 characters at input time; the panel is given the same 80 in setup below.
        binding?.liveInputEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(80))
        binding?.liveInputEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                binding?.liveInputEdit?.let { editText ->
                    val text = editText.text
                    val length: Int = text.length
                    var length2 = length
                    var maxLenthReached = false
                    // Each change over the announcement cap of 60 (box ticked) or over the level
                    // cap (when enabled) shows its toast; both toasts can show for one change.
                    if (binding?.cbAnnouncement?.isChecked == true && length > 60) {
                        maxLenthReached = true
                        length2 = 60
                        showAnnouncementLimitToast()
                    }
                    if (binding?.announcementView?.isAnnouncementEnabled() == true && length > AnnouncementConfig.currentLevelLengthLimit) {
                        maxLenthReached = true
                        length2 = AnnouncementConfig.currentLevelLengthLimit
                        showMaxLengthToast()
                    }
                    if (!maxLenthReached) {
                        applyMaxLength(text, length2)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Whitespace-only text counts as empty: send is dimmed and the hint shown, with
                // the announcement hint if the box is ticked.
                if (!TextUtils.isEmpty(s.trim())) {
                    binding?.tvSend?.alpha = 1.0f
                    binding?.tvInputEmpty?.visibility = View.GONE
                } else {
                    binding?.tvSend?.alpha = 0.5f
                    binding?.tvInputEmpty?.visibility = View.VISIBLE
                    showDefaultAnnouncement()
                }
            }
        })
        // The click is throttled, tracked, then goes through the same checks as Enter.
        binding?.tvSend?.setOnThrottleClick({
            Tracker.track("live_liveroom_comment_click", null)
            submitComment()
        })
        // Ticking switches field and hint to the announcement colour; unticking restores input
        // colours and the default tip text.
        binding?.cbAnnouncement?.setOnCheckedChangeListener({ buttonView, isChecked ->
            if (isChecked) {
                binding?.liveInputEdit?.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.announce_text))
                binding?.tvInputEmpty?.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.announce_text))
                showDefaultAnnouncement()
            } else {
                binding?.liveInputEdit?.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.input_text))
                binding?.tvInputEmpty?.setTextColor(ResourceUtils.getColor(LiveR.color.input_tip_text))
                binding?.tvInputEmpty?.text = ResourceUtils.getString(LiveR.string.live_input_tip)
            }
        })
        // The checkbox is shown (0, VISIBLE) only when the room config has fansGroupInfoBean,
        // otherwise unticked and hidden (8, GONE).
        val isFan = RoomManager.getRoomConfig().fansGroupInfoBean != null
        if (!isFan) {
            binding?.cbAnnouncement?.isChecked = false
        }
        binding?.cbAnnouncement?.visibility = if (isFan) 0 else 8
        binding?.liveEmojiBtn?.setOnClickListener({ _ ->
            toggleExpressionPanel()
        })
        // The panel gets the permission result, the lock text, the field, the 80-character cap,
        // the child manager and panelListener.
        val (forbidden, config) = loadEmojiAuthConfig()
        binding?.expressionPanel?.setup("liveroom", forbidden, config?.lockText, binding?.liveInputEdit, 80, childFragmentManager, panelListener, null)
        updateFanGroupPadding()
        // The keyboard is requested 200 ms later, and only if the field is still attached.
        binding?.liveInputEdit?.postDelayedIfAttached(Runnable {
            KeyboardUtils.showKeyboard(binding?.liveInputEdit)
        }, 200L)
    }

    private class InputDialog(context: Context, theme: Int) : BaseBottomSheetDialog(context, theme) {
        /**
         * Hides the keyboard through the focused view's window token before the dialog goes away.
         */
        override fun dismiss() {
            KeyboardUtils.hideKeyboardByToken(window?.currentFocus?.windowToken)
            super.dismiss()
        }
    }
}
