/*
 * Shows a bottom-sheet dialog where the user types a live-room comment and decides whether it is
 * sent. A comment is sent only if it is non-empty, the network is up and its length fits two
 * limits: 60 characters while the announce checkbox is checked, and the current level limit while
 * the announcement view is enabled. A comment that passes is handed to the submit listener, and
 * then a refresh event is posted. The fragment is shown through the manager passed to newInstance.
 * Text given to presetText is held until onStart, which also requests focus and the keyboard. A
 * keyboard monitor on the activity's decor view is registered in onCreate and removed in
 * onDestroy.
 */
package com.lorrenia.livelib.room.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.view.BaseBottomSheetDialog
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.online.utils.AnnouncementConfig
import com.lorrenia.quasato.online.view.CommentAnnouncementView
import keyboard.KeyboardUtils
import app.ui.util.Tracker
import bus.AppEventBus
import event.CommentRefreshEvent
import gift.GiftInfoManager

class LiveInputDialogFragment : BaseDialogFragment() {

    /**
     * Holds either the input hint or the announcement cost tip; it is hidden while the input has
     * non-blank text.
     */
    private var tipView: TextView? = null
    private var inputEditText: EditText? = null
    private var sendIcon: ImageView? = null

    private var announceCheckBox: CheckBox? = null

    //清晰度公告View
    private var announcementView: CommentAnnouncementView? = null

    /**
     * Receives finished comments. If it is null, submitComment sends nothing but still posts the
     * refresh event.
     */
    private var submitListener: RoomsInteractor? = null

    /**
     * Set only by newInstance. If it is null, commitNow and presetText cannot show the dialog.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * Undoes registerLayoutListener on the same decor view, then drops the helper so a later
     * registration builds a new one.
     */
    private fun detachLayoutListener() {
        val window = activity?.window
        val decorView = window?.decorView
        if (decorView != null) {
            decorView.viewTreeObserver?.removeOnGlobalLayoutListener(
                layoutListener)
        }
        layoutListener = null
    }

    fun setSubmitListener(listener: RoomsInteractor?) {
        this.submitListener = listener
    }

    /**
     * Each check returns early with at most a toast, so nothing is sent and the input keeps its
     * text. Even a successful send leaves the text in place; clearInput exists for that.
     */
    private fun submitComment() {
        if (TextUtils.isEmpty(inputEditText?.text)) {
            return
        }
        if (!NetworkUtils2.isNetworkAvailable(App.INSTANCE)) {
            showShort(ResourceUtils.getString(com.lorrenia.common.R.string.common_toast_no_connect))
            return
        }
        // This counts the raw Editable, hashtag spans included, not the string that
        // HashtagSpanFactory later extracts.
        val length = inputEditText?.text?.length ?: 0
        //当前输入文本超过60个字
        if (announceCheckBox?.isChecked == true && length > 60) {
            showLengthLimitToast()
            return
        }
        //当前输入文本超过XXX个字
        if (announcementView != null && announcementView?.isAnnouncementEnabled() == true && length > AnnouncementConfig.currentLevelLengthLimit) {
            showAnnouncementLimitToast()
            return
        }
        // The two flags are passed as they are at send time, so unchecking the box just before
        // sending sends a plain comment.
        submitListener?.sendComment(
            announceCheckBox?.isChecked ?: false,
            announcementView?.isAnnouncementEnabled() ?: false,
            HashtagSpanFactory.getContent(inputEditText?.text) ?: ""
        )
        AppEventBus.getInstance().post(CommentRefreshEvent())
    }

    //超过公告限制长度
    private fun showAnnouncementLimitToast() {
        showShort(
            ResourceUtils.formatString(
                com.lorrenia.quasato.onlinelib.R.string.online_comment_level_limit,
                AnnouncementConfig.currentLevelLengthLimit
            )
        )
    }

    // 超过设置公告长度
    private fun showLengthLimitToast() {
        showShortRes(com.lorrenia.quasato.onlinelib.R.string.online_comment_announce_limit)
    }

    /**
     * Synchronized because presetText and showIfNeeded both enter here.
     */
    @Synchronized
    private fun commitNow() {
        // Flushing pending transactions first makes isAdded reflect a show that is already queued,
        // so two quick calls do not add the fragment twice.
        this.fragmentManager?.executePendingTransactions()
        if (!isAdded) {
            this.fragmentManager?.let { safeShow(it, LiveInputDialogFragment::class.java.name) }
        } else {
            // When the fragment is already added, an empty transaction is committed and the dialog
            // is not shown a second time.
            this.fragmentManager?.beginTransaction()?.commitAllowingStateLoss()
        }
    }

    /**
     * 如果 LiveInputDialogFragment 未显示则显示
     */
    fun showIfNeeded() {
        commitNow()
    }

    /**
     * 需要的时候dismiss dialog
     */
    fun dismissIfAdded() {
        // Only calls dismiss while the fragment is attached to a FragmentManager.
        if (isAdded) {
            dismiss()
        }
    }

    /**
     * Created lazily in registerLayoutListener and cleared in detachLayoutListener.
     */
    private var layoutListener: KeyboardUtils.SoftKeyboardMonitorHelper? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BaseBottomSheetDialog(context
            ?: activity as Context, R.style.LiveInputDialogTheme)
        // The fullscreen flag is added only on screens without a notch, so notched devices keep
        // their status bar area.
        if (!ScreenUtils2.isNotchScreen(context ?: activity as Context)) {
            bottomSheetDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // With resize mode, the sheet's window shrinks above the keyboard instead of being covered
        // by it.
        bottomSheetDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The bottom-sheet view exists only once the dialog is shown, so the behavior is set up
        // here rather than at creation.
        bottomSheetDialog.setOnShowListener { dialog ->
            val view = bottomSheetDialog.delegate?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (view != null) {
                val behavior = BottomSheetBehavior.from(view)
                behavior.isHideable = false
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Because the sheet is not hideable, dragging it down normally ends in
                        // COLLAPSED. Either state closes the whole fragment rather than leaving a
                        // half-visible sheet.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            this@LiveInputDialogFragment.dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
                // Opens the sheet fully so the input row is never shown collapsed.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return bottomSheetDialog
    }

    fun clearInput() {
        inputEditText?.setText("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because it needs the activity window.
        registerLayoutListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_live_input_dialog, container, false).apply {
            tipView = findViewById(R.id.send_tip_msg_tv)
            inputEditText = findViewById(R.id.send_text_et)
            sendIcon = findViewById(R.id.send_iv)
            announceCheckBox = findViewById(R.id.m_announce_cb)
            announcementView = findViewById(R.id.room_commnet_announcement_view)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        detachLayoutListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // The keyboard is hidden and focus cleared before super.onPause, while the EditText still
        // has a window token.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(inputEditText?.windowToken, 0)
        inputEditText?.clearFocus()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        inputEditText?.apply {
            // Deferred with post so the view is attached before text, focus and the keyboard
            // request are applied.
            post {
                if (!pendingHint.isNullOrEmpty()) {
                    tipView?.text = pendingHint
                    pendingHint = ""
                }

                if (!pendingText.isNullOrEmpty()) {
                    setText(pendingText)
                    // Puts the cursor after the preset text; for a 12-character preset it lands at
                    // index 12.
                    setSelection(pendingText?.length ?: 0)
                    // Cleared once used so a later onStart does not apply the same text again.
                    pendingText = ""
                }

                //设置可获得焦点
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                val imm = this@LiveInputDialogFragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // Every start resets the box to unchecked. If it was checked, its listener also restores
        // the normal colors and tip text.
        announceCheckBox?.isChecked = false
        announcementView?.bindLevel(AnnouncementConfig.getCurrentLevel())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The send icon is dimmed to 0.5 while the input is blank and set to full opacity once it
        // has text.
        if (inputEditText?.text.isNullOrBlank()) {
            sendIcon?.alpha = 0.5f
        } else {
            sendIcon?.alpha = 1f
        }
        // Enter is always consumed, so no newline is inserted, and it submits only when there is
        // text.
        inputEditText?.setOnKeyListener { _, keyCode, keEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!TextUtils.isEmpty(this.inputEditText?.text)) {
                    submitComment()
                }
                true
            } else false
        }
        //是否需要再次更新评论限制
        inputEditText?.filters = arrayOf(InputFilter.LengthFilter(80))
        inputEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimming keeps the icon dimmed and the tip visible for input that is only
                // whitespace.
                if (!TextUtils.isEmpty(s.trim())) {
                    sendIcon?.alpha = 1f
                    tipView?.visibility = View.GONE
                } else {
                    sendIcon?.alpha = 0.5f
                    tipView?.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                inputEditText?.apply {
                    val text = text
                    val textLength = text.length
                    var hasLimited = false
                    var limitCount = 60
                    // limitCount starts at 60. When that limit is not exceeded it becomes the
                    // current length, so the level check can lower it.
                    if (announceCheckBox?.isChecked == true && textLength > 60) {
                        //超过60字限制
                        showLengthLimitToast()
                        hasLimited = true
                    } else {
                        // For example, with the box unchecked and 20 characters, limitCount
                        // becomes 20 and truncateText keeps all 20.
                        limitCount = textLength
                    }
                    if (announcementView?.isAnnouncementEnabled() == true && textLength > AnnouncementConfig.currentLevelLengthLimit) {
                        //超过当前公告等级限制的字数
                        limitCount = AnnouncementConfig.currentLevelLengthLimit
                        showAnnouncementLimitToast()
                        hasLimited = true
                    }
                    // When either limit is exceeded, only a toast is shown and the text stays, so
                    // submitComment rejects it on send. For example, with the box checked and 65
                    // characters, the limit toast is shown and nothing is cut.
                    if (!hasLimited) {
                        truncateText(text, limitCount)
                    }
                }
            }
        })
        sendIcon?.setOnClickListener {
            Tracker.track("live_liveroom_comment_click", null)
            submitComment()
        }

        // Checking the box switches the input and tip to the announce color and shows the cost
        // tip. Unchecking it restores the normal color and hint.
        announceCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                inputEditText?.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.announce_text))
                tipView?.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.announce_text))
                // If either gift entry is null, the !! throws and the catch leaves the tip text
                // unchanged while the color still switches.
                try {
                    val first = GiftInfoManager.first()
                    val second = GiftInfoManager.second()
                    tipView?.text = ResourceUtils.formatString(
                        com.lorrenia.quasato.onlinelib.R.string.online_announce_cost_tip,
                        first!!.gold,
                        second!!.gold
                    )
                } catch (e: Exception) {
                }
            } else {
                inputEditText?.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.input_text))
                tipView?.setTextColor(
                    ResourceUtils.getColor(
                        R.color.input_tip_text
                    )
                )
                tipView?.text = ResourceUtils.getString(R.string.live_input_tip)
            }

        }
    }

    fun getInputText(): String {
        // Returns the hashtag-processed content, or an empty string before the view exists.
        return inputEditText?.let { HashtagSpanFactory.getContent(it.text) } ?: String()
    }

    //截字
    private fun truncateText(s: CharSequence, length: Int) {
        // The cursor end is read before setText resets it, so it can be restored afterwards.
        val selectionEnd = Selection.getSelectionEnd(s)
        val truncatedS = s.toString().take(length)
        if (truncatedS.length != s.length) {
            this@LiveInputDialogFragment.inputEditText?.setText(truncatedS)
            val charSequence = this@LiveInputDialogFragment.inputEditText?.text!!
            // The old cursor is clamped to the new length. For example, a cursor at 70 with text
            // cut to 60 ends at 60.
            Selection.setSelection(
                charSequence,
                if (selectionEnd > charSequence.length) charSequence.length else selectionEnd
            )
        }
    }

    /**
     * Read once in onStart's posted block and then reset to an empty string.
     */
    private var pendingHint: String? = null
    private var pendingText: String? = null

    fun presetText(s: String?) {
        // The text is stored after commitNow. onStart reads it later inside a posted block, so it
        // still reaches the input as long as that block has not yet run.
        commitNow()
        pendingText = s
    }

    private fun registerLayoutListener() {
        val window = activity?.window
        val decorView = window?.decorView
        if (decorView != null) {
            // Reuses the existing helper, so a second call adds the same listener object again
            // rather than a new one.
            if (layoutListener == null) {
                layoutListener =
                    KeyboardUtils.SoftKeyboardMonitorHelper(decorView, object : KeyboardUtils.KeyboardListener {
                        override fun onKeyboardShown(height: Int) {
                            // Dismisses the dialog when the helper reports the keyboard shown on
                            // the activity's decor view, but only if the dialog is currently
                            // showing.
                            if (dialog?.isShowing == true) {
                                dismiss()
                            }
                        }

                        override fun onKeyboardHidden(height: Int) {
                        }
                    })
            }
            val viewTreeObserver = decorView.viewTreeObserver
            viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(fragmentmanager: FragmentManager): LiveInputDialogFragment {
            val fragment = LiveInputDialogFragment()
            // Stores the manager that commitNow uses to show this fragment, and gives the fragment
            // an empty arguments bundle.
            fragment.fragmentManager = fragmentmanager
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
