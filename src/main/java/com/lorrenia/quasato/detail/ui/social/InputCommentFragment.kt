/*
 * Runs a full-screen dialog for writing a comment or reply, with a text field, a send button, an
 * emoji panel, a row of quick text comments and a row of suggested GIFs. newInstance packs every
 * option into the arguments bundle. onViewCreated copies that bundle into an Intent for the
 * presenter, which sends comments, searches GIFs and calls back through hideKeyboard, clearInput
 * and onGifListLoaded. Each edit restarts a 500 ms timer, and when it fires refreshFastLists
 * chooses between quick comments and a GIF search. The emoji panel and the soft keyboard take
 * turns, and emojiPanelAnimating stops the keyboard-shown callback from dismissing the dialog
 * while the panel is switching in.
 */
package com.lorrenia.quasato.detail.ui.social

import analytics.AnalyticsTracker
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.contentclassify.atuser.ui.AtUserActivity
import com.lorrenia.quasato.core.log.interfaces.LogParamsInterface
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.SystemBarUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.detail.adapter.FastCommentAdapter
import com.lorrenia.quasato.detail.presenter.social.SocialCommentPresenter
import com.lorrenia.quasato.general.comment.EmojiPanelView
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse
import com.lorrenia.quasato.general.view.RichEditText
import com.lorrenia.quasato.general.view.hashtag.getHashtagText
import com.lorrenia.quasato.general.view.insertAtUser
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import gifcomment.GifCommentFormatter
import binder.GifItemBinder
import inputcomment.InputCommentPresenter
import inputcomment.InputCommentView
import io.reactivex.Observable
import keyboard.EmojiKeyboardHelper
import keyboard.KeyboardHelper
import keyboard.KeyboardUtils
import app.prefs.AppPrefs
import rx.RxSchedulers
import throttle.ClickThrottle
import user.UserManager
import watcher.TextLimitWatcher
import java.util.ArrayList

/**
 * Taps on GIFs reach onGifClick from both the suggestion row (through GifItemBinder) and the emoji
 * panel, which gets this fragment as its listener.
 */
class InputCommentFragment : MVPDialogFragment<InputCommentPresenter, InputCommentView>(), InputCommentView, GifItemBinder.OnGifClickListener {
    private lateinit var replyInput: RichEditText
    private lateinit var sendButton: ImageView
    private lateinit var avatarView: AvatarView
    private lateinit var inputLayout: LinearLayout
    private lateinit var fastCommentList: RecyclerView
    private lateinit var fastGifList: RecyclerView
    private lateinit var emojiButton: ImageButton
    private lateinit var emojiPanel: EmojiPanelView
    private lateinit var topPaddingView: View
    private lateinit var headView: View
    /**
     * Set when the at-user picker returns, and a keyboard-back event within 1000 ms of it is
     * ignored; it starts at 0, so back events are handled at first.
     */
    private var lastInputTimestamp = 0L
    /**
     * Built by initEmojiKeyboardHelper only while this field is null; released when "@" opens the
     * picker and in onDestroy.
     */
    private var emojiKeyboardHelper: EmojiKeyboardHelper? = null

    /**
     * True from an emoji-button tap until 250 ms after showEmojiPanel starts its slide; while it
     * is true, the keyboard-shown callback does not dismiss the dialog.
     */
    var emojiPanelAnimating = false
        private set

    /** Says the comment reached its length limit (the limit watchers' callback). */
    class TextLimitListener : Runnable {
        override fun run() {
            ToastUtils.showShort(R.string.comment_limited_exceed)
        }
    }

    /**
     * Created on first use; onDestroy removes all of its callbacks, so a pending length check
     * never runs after destruction.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single Runnable instance, so removeCallbacks in scheduleLengthCheck can cancel the pending
     * run before posting a new one.
     */
    private val lengthCheckTask = Runnable { refreshFastLists() }

    /**
     * Themed dialog that fills the window; its dismiss hides the soft keyboard first.
     */
    class CommentInputDialog(context: android.content.Context) : AppCompatDialog(context, R.style.CommentInputDialogTheme) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            applyFullWidthWindow()
        }

        private fun applyFullWidthWindow() {
            // The window can be null; the layout is set to MATCH_PARENT in both directions only
            // when it exists.
            window?.run {
                val width = WindowManager.LayoutParams.MATCH_PARENT
                val height = WindowManager.LayoutParams.MATCH_PARENT
                setLayout(width, height)
            }
        }

        override fun dismiss() {
            // Uses the focused view's token while the window still exists, which is before
            // super.dismiss tears it down.
            KeyboardUtils.hideKeyboardByToken(window?.currentFocus?.windowToken)
            super.dismiss()
        }
    }

    override fun createPresenter(): InputCommentPresenter {
        // Requires the host activity to implement LogParamsInterface; a null activity or another
        // type makes this cast throw.
        return SocialCommentPresenter(activity as LogParamsInterface)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Evaluated even when context is non-null, so a null activity throws here before the elvis
        // is reached.
        val fallbackContext = activity as Context
        val dialog = CommentInputDialog(context ?: fallbackContext)
        dialog.window?.run {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's text field work with the input
            // method; ADJUST_RESIZE shrinks the window so the input row stays above the keyboard.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return dialog
    }

    private fun initEmojiKeyboardHelper() {
        // Called from onCreate and again after the picker result; it does nothing without a host
        // window or when a helper already exists.
        if (activity?.window != null && emojiKeyboardHelper == null) {
            emojiKeyboardHelper = EmojiKeyboardHelper(requireActivity(), object : EmojiKeyboardHelper.OnKeyboardChangeListener {
                override fun onHeightChanged(height: Int) {
                    // The height is saved so that onCreateView sizes the emoji panel to the
                    // keyboard next time, and it is also applied to the panel now.
                    AppPrefs.setKeyboardHeight(height)
                    emojiPanel.layoutParams.height = height
                    emojiPanel.requestLayout()
                }

                override fun onShown() {
                    emojiButton.setImageResource(R.drawable.ic_comment_input_imme)
                    // Any keyboard show that is not part of an emoji-panel switch closes the
                    // dialog.
                    if(!emojiPanelAnimating)
                        dismiss()
                }

                override fun onHidden() {
                    emojiButton.setImageResource(R.drawable.send_button_emoji_drawable)
                    // Hiding the keyboard also hides the emoji panel and resets the button icon.
                    hideEmojiPanel()
                }

            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEmojiKeyboardHelper()
    }

    private fun hideEmojiPanel() {
        emojiPanel.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_detail_input_comment, container, false).apply {
            topPaddingView = findViewById(R.id.iv_top_padding_view)
            headView = findViewById(R.id.iv_top_head_view)
            replyInput = findViewById(R.id.r_edit_text)
            sendButton = findViewById(R.id.iv_send)
            avatarView = findViewById(R.id.iv_avatar)
            inputLayout = findViewById(R.id.ll_input)
            fastCommentList = findViewById(R.id.rv_fast_comment)
            fastGifList = findViewById(R.id.rv_fast_gif)
            emojiButton = findViewById(R.id.btn_emoji)
            emojiPanel = findViewById(R.id.emoji_view)

            val lastHeight = AppPrefs.getKeyboardHeight()
            // Only a stored height above 0 is applied; otherwise the panel keeps its layout
            // height.
            if (lastHeight > 0) {
                emojiPanel.layoutParams.height = AppPrefs.getKeyboardHeight()
            }

            // The top spacer takes the available height minus 600 dp, floored at 0. For example,
            // 2190 px available at density 3 (1800 px) leaves 390 px, while 1600 px available
            // leaves 0; tapping the spacer dismisses.
            topPaddingView.layoutParams.height = Math.max(calculateAvailableHeight(requireActivity()) - ResourceUtils.dp2px(600), 0)
        }
    }

    /**
     * Screen height minus the status bar, and minus the navigation bar when the activity reports
     * one. For example, 2400 − 126 − 84 = 2190. If the Activity cast or a bar query throws, the
     * formula without the navigation bar is used.
     */
    fun calculateAvailableHeight(context: Context): Int {
        val applicationContext = context.applicationContext
        return try {
            if (SystemBarUtils.hasNavigationBar(context as Activity)) {
                ScreenUtils.getScreenHeight() - SystemBarUtils.getNavigationBarHeight(applicationContext) - SystemBarUtils.getStatusBarHeight()
            } else {
                ScreenUtils.getScreenHeight() - SystemBarUtils.getStatusBarHeight()
            }
        } catch (e: Exception) {
            ScreenUtils.getScreenHeight() - SystemBarUtils.getStatusBarHeight()
        }
    }

    override fun onDestroy() {
        // Pending length checks are dropped first; the keyboard helper is released after
        // super.onDestroy.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        releaseEmojiKeyboardHelper()
    }

    override fun onPause() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(replyInput.windowToken, 0)
        replyInput.clearFocus()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including the return from the at-user activity: "open_emoji" shows
        // the panel at once, otherwise the field gets focus after 200 ms.
        val useEmoji = arguments?.getBoolean("open_emoji") == true
        if (useEmoji) {
            showEmojiPanel()
            emojiButton.setImageResource(R.drawable.ic_comment_input_imme)
        } else
            replyInput.postDelayed({ focusInputAndShowKeyboard() }, 200)
    }

    private fun focusInputAndShowKeyboard() {
        replyInput.run {
            // Forces the field to be focusable before requesting focus, then asks for the keyboard
            // with SHOW_IMPLICIT.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            val mInputManager = this@InputCommentFragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            mInputManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The presenter reads the same keys ("id", "reply_id" and the rest) from this Intent;
            // the quick-comment row is built from the "fast_comment_list" JSON.
            val intent = Intent()
            intent.putExtras(it)
            presenter.setIntent(intent)

            intent.getStringExtra("fast_comment_list")?.apply {
                showFastComments(this)
            }
        }

        inputLayout.visibility = View.VISIBLE
        // The avatar loads only for a current user who has one.
        UserManager.currentUser()?.let {
            it.avatar?.run {
                avatarView.loadAvatar(this)
            }
        }

        // Sets the send button for any text already present; blank text disables it.
        setSendButtonEnabled(!replyInput.text.isNullOrBlank())
        presenter.getReplyUserName()?.let {
            // The reply hint appears only for a non-blank reply user name; otherwise the layout's
            // hint stays.
            if (it.isNotBlank()) {
                replyInput.hint = ResourceUtils.getString(R.string.comment_reply_hint_template, presenter.getReplyUserName())
            }
        }

        // Catches a typed "@" before it reaches the text, see onAtSymbolTyped.
        replyInput.addInputFilter(::onAtSymbolTyped)
        // Caps the text at 1000 characters and shows the limit toast.
        replyInput.addTextChangedListener(TextLimitWatcher(1000, replyInput, TextLimitListener()))
        replyInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit restarts the 500 ms debounce.
                scheduleLengthCheck()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The text is trimmed, so whitespace alone keeps send disabled.
                setSendButtonEnabled(!TextUtils.isEmpty(s.trim()))
            }

        })
        sendButton.setOnClickListener(::onSendClicked)

        fastCommentList.isNestedScrollingEnabled = false
        fastGifList.isNestedScrollingEnabled = false


        // The emoji panel writes into replyInput, logs under "playdetail" and sends GIF taps to
        // onGifClick.
        emojiPanel.editView = replyInput
        emojiPanel.logPage = "playdetail"
        emojiPanel.onGifClickListener = this
        replyInput.setOnKeyboardBack(object : RichEditText.OnKeyboardBackListener {
            override fun onKeyboardBack() {
                // Keyboard back is ignored within a second of the picker returning and when the
                // text is exactly 1000 characters, the same count given to the limit watcher;
                // otherwise it dismisses a showing dialog.
                if(lastInputTimestamp > System.currentTimeMillis() - 1000){
                    return
                }
                if (replyInput.length() == 1000) {
                    return
                }
                if (dialog?.isShowing == true) {
                    dismiss()
                }
            }

        })
        replyInput.setOnFocusChangeListener(::onInputFocusChanged)
        emojiButton.setOnClickListener(::onEmojiButtonClicked)
        topPaddingView.setOnClickListener(::onTopPaddingClicked)
        headView.setOnClickListener(::onHeadViewClicked)


    }


    private fun onHeadViewClicked(view: View) {
        dismiss()
    }

    private fun onTopPaddingClicked(view: View) {
        dismiss()
    }

    private fun releaseEmojiKeyboardHelper() {
        emojiKeyboardHelper?.release()
    }

    private fun onEmojiButtonClicked(view: View) {
        // When the panel is hidden, the flag is set and the keyboard hidden, and the panel shows
        // 150 ms later so the keyboard has started closing; when the panel is visible, the
        // keyboard returns and the panel hides.
        if (emojiPanel.visibility != View.VISIBLE) {
            emojiPanelAnimating = true
            KeyboardUtils.hideKeyboard(replyInput)
            replyInput.postDelayed({ showEmojiPanel() }, 150)
        } else {
            KeyboardUtils.showKeyboard(replyInput)
            hideEmojiPanel()
        }
    }

    private fun onInputFocusChanged(v: View, hasFocus: Boolean) {
        // Runs once: on first focus it resets the icon and then removes itself.
        if (hasFocus) {
            emojiButton.setImageResource(R.drawable.send_button_emoji_drawable)
            replyInput.setOnFocusChangeListener(null)
        }
    }

    private fun setSendButtonEnabled(enabled: Boolean) {
        sendButton.isEnabled = enabled
    }


    private fun onAtSymbolTyped(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // InputFilter callback: only an insertion that is exactly "@" opens the picker. Pasting
        // "@a" passes through unchanged. Returning "" drops the "@", while null keeps the input as
        // typed.
        if ("@" == source.toString()) {
            // The keyboard helper is released before the picker launches with request code 233,
            // which onActivityResult matches.
            releaseEmojiKeyboardHelper()
            AtUserActivity.startForResultFromFragment(this, 233, "light")
            return ""
        }
        return null
    }

    private fun onSendClicked(view: View) {
        // Repeated fast taps are dropped; the send itself is handed to presenter.doAfterLogin.
        if (ClickThrottle.isFastClick()) return
        presenter.doAfterLogin {
            submitInputText()
        }
    }

    override fun hideKeyboard() {
        activity?.let { KeyboardHelper.hideKeyboard(it) }
    }

    override fun clearInput() {
        replyInput.setText("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 233) {
            // On RESULT_OK without a "choose_at_user" model, the method returns early and skips
            // the steps below. Any other result code still stamps the time, shows the keyboard and
            // re-runs the helper setup.
            if (resultCode == Activity.RESULT_OK) {
                val model = data?.getParcelableExtra<AtUserRecordModel>("choose_at_user") ?: return
                replyInput.insertAtUser(model.stageName, model.id)
            }

            lastInputTimestamp = System.currentTimeMillis()
            KeyboardUtils.showKeyboard(replyInput)
            initEmojiKeyboardHelper()
        }
    }

    fun scheduleLengthCheck() {
        // Debounce: the check runs 500 ms after the last edit. For example, edits at 0, 300 and
        // 600 ms give a single run at 1100 ms.
        mainHandler.removeCallbacks(lengthCheckTask)
        mainHandler.postDelayed(lengthCheckTask, 500)
    }

    // Blank input brings the quick comments back; otherwise the typed text goes to the presenter.
    private fun refreshFastLists() {
        val text = replyInput.text.toString()
        if (text.isBlank()) {
            // Blank text hides both rows, then rebuilds the quick comments from the stored
            // "fast_comment_list".
            fastGifList.visibility = View.GONE
            fastCommentList.visibility = View.GONE
            presenter.getIntent()?.getStringExtra("fast_comment_list")?.let {
                showFastComments(it)
            }
            return
        }
        fastCommentList.visibility = View.GONE
        // GIF results come back through onGifListLoaded.
        presenter.searchGif(this, text)
    }

    fun submitInputText() {
        // Converts the text with getHashtagText, uses an empty string for a null result and passes
        // it to presenter.sendComment. Errors and completion are ignored, and the subscription is
        // registered with addDisposable.
        addDisposable(Observable.just(replyInput.text)
            .map {
                it.getHashtagText() ?: ""
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                presenter.sendComment(it)
            }, {

            }, {

            }))
    }


    private fun showFastComments(text: String) {
        try {
            // Expects a JSON array of strings. Malformed JSON, or a JSON null (whose size access
            // throws), is caught and ignored, and the row's visibility stays as it was.
            val commentList = Gsons.getGson().fromJson<ArrayList<String>>(text, object : TypeToken<ArrayList<String>>() {}.type)
            if (commentList.size != 0) {
                fastCommentList.visibility = View.VISIBLE
                fastCommentList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                // A tapped quick comment is sent through postCommentContent inside doAfterLogin;
                // the click log below sits outside that block, so it runs on every tap, with
                // "smd_type" logged as "sm_type".
                fastCommentList.adapter = FastCommentAdapter(commentList) {
                    presenter.doAfterLogin {
                        postCommentContent(it)
                    }


                    val data = presenter.getIntent()?.extras?.getString("smd_type")

                    AnalyticsTracker.getInstance().logClick("playdetail",
                        "quick_copywriting", null,
                        mapOf("text" to it,
                            "sm_type" to data))
                }


                val data = presenter.getIntent()?.extras?.getString("smd_type")

                // One show event per build, carrying the whole list.
                AnalyticsTracker.getInstance().logShow("playdetail",
                    "quick_copywriting", null,
                    mapOf("text_list" to commentList,
                        "sm_type" to data))

            } else {
                fastCommentList.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    override fun onGifListLoaded(response: GetChatBottomGifResponse?) {
        val data = response?.items
        // A null response or empty items hides the row. Otherwise each call builds a new adapter
        // on a one-row horizontal grid, and every item is paired with the response's watermarkUrl.
        if (data.isNullOrEmpty()) {
            fastGifList.visibility = View.GONE
        } else {
            fastGifList.visibility = View.VISIBLE
            fastGifList.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.HORIZONTAL, false)
            val adapter = LegoAdapter()
            adapter.B(GifItemBinder(this))
            fastGifList.adapter = adapter
            adapter.u(response?.items?.map {
                GifItemBinder.GifItem(it, response.watermarkUrl)
            } ?: emptyList())
        }
    }

    override fun onGifClick(gifBean: ChatGifBean, s: String?) {
        // The click is logged on every tap, while the send runs inside doAfterLogin.
        presenter.doAfterLogin { sendGifComment(gifBean) }

        AnalyticsTracker.getInstance().logClick("popular",
            "popular_comment_gif",
            null, null)
    }

    private fun sendGifComment(gifBean: ChatGifBean) {
        // GifCommentFormatter turns the GIF's url into comment text, which goes through the same
        // send path as quick comments.
        postCommentContent(GifCommentFormatter.format(gifBean.url))
    }


    fun postCommentContent(it: String) {
        // Sends the string unchanged after applying RxSchedulers; errors and completion are
        // ignored.
        addDisposable(Observable.just(it)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                presenter.sendComment(it)
            }, {

            }, {

            }))
    }

    private fun showEmojiPanel() {
        // Slides the panel up from one own height below its place over 250 ms. onEmojiPanelShown
        // clears emojiPanelAnimating after the same 250 ms.
        val animate = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f)
        animate.duration = 250
        emojiPanel.startAnimation(animate)
        emojiPanel.visibility = View.VISIBLE
        emojiPanel.postDelayed(
            ::onEmojiPanelShown
            , 250
        )
    }

    private fun onEmojiPanelShown() {
        emojiPanelAnimating = false
    }

    /** Spaces the quick emojis' row: a gap after each emoji but the last ([lastIndex]). */
    class QuickExpressionDecoration(private val lastIndex: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item except the one at lastIndex gets a 12 dp gap on its right.
            if (parent.getChildAdapterPosition(view) != lastIndex) outRect.right = ResourceUtils.dp2px(12)
        }
    }

    companion object {
        /** How many quick emojis a comment box offers (the recent ones first). */
        @JvmStatic
        fun getQuickEmojiMaxCount(): Int = 8

        /** The input for a comment on the content [rootId] (or a reply to [replyCommentId]), as the mix feed's comment panel opens it. */
        fun newInstance(rootId: String, replyCommentId: String?, tweetType: String?, isTweet: Boolean, contentType: String?,
                        tweetOwnerId: String?, sourceName: String, showEmoji: Boolean, initialText: String?, source: String?,
                        showQuickEmoji: Boolean?, showAt: Boolean, listSource: String?): InputCommentFragment =
            newInstance(rootId, replyId = replyCommentId, containerType = contentType, isNewContent = isTweet, smType = tweetType,
                authorId = tweetOwnerId, openEmoji = showEmoji)

        fun newInstance(id: String,
                        replyId: String? = null,
                        replyUserId: String? = null,
                        replyUserName: String? = null,
                        dataSource: TweetTrendLogBean? = null,
                        containerType: String? = null,
                        isNewContent: Boolean? = false,
                        smType: String? = null,
                        rootCommentId: String? = null,
                        authorId: String? = null,
                        fastCommentList: String? = "[]",
                        openEmoji: Boolean = false): InputCommentFragment = InputCommentFragment().apply {
            // Each argument goes under the string key that onViewCreated, onStart or the presenter
            // reads. A null isNewContent is stored as false, and the default "[]" parses to an
            // empty list, which hides the quick-comment row.
            arguments = Bundle().apply {
                putString("id", id)
                putString("reply_id", replyId)
                putString("reply_user_id", replyUserId)
                putString("reply_user_name", replyUserName)
                putString("root_comment_id", rootCommentId)
                putParcelable("key_tweet_log_params", dataSource)
                putString("container_type", containerType)
                putString("smd_type", smType)
                putBoolean("is_new_content", isNewContent ?: false)
                putString("author_id", authorId)
                putString("fast_comment_list", fastCommentList)
                putBoolean("open_emoji", openEmoji)
            }
        }
    }
}
