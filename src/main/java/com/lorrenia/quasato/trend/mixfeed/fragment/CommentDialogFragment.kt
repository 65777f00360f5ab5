/*
 * Shows a tweet's comments in an expanded bottom sheet that hosts a ContentCommentFragment for the
 * list, an input row and send button, and optionally a row of quick emojis. onViewCreated runs
 * initContent, which reads the arguments set by newInstance, and then initEvent, which subscribes
 * to RxBus events. CommentTextEvent copies the draft into commentText, and updateSendButton
 * mirrors it into etComment. Add and delete events adjust commentCount, and CommentPostEvent saves
 * the used emojis and clears the draft. Quick emojis inserted here are recorded in the
 * activity-scoped viewModel.emojiMap, which saveUsedEmoji reads and onDestroy clears.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.quasato.core.log.interfaces.LogParamsInterface
import com.lorrenia.quasato.core.toolkit.ClickGuard
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClickListener
import com.lorrenia.quasato.detail.adapter.QuickExpressionAdapter
import com.lorrenia.quasato.detail.ui.social.InputCommentFragment
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.db.emoji.EmojiDataBase
import com.lorrenia.quasato.general.db.emoji.EmojiHelper
import com.lorrenia.quasato.newdetail.ui.ContentCommentFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.dialog.BaseBottomSheetDialogFragment
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import databinding.CommentDialogBinding
import config.AppConfig
import viewmodel.CommentViewModel
import presenter.CommentLogHelper
import commentevent.CommentAddEvent
import commentevent.CommentTextEvent
import postevent.CommentPostEvent
import detailevent.CommentDeleteEvent
import detailevent.ShowCommentInputEvent
import emojidata.DefaultEmojiProvider
import emojitext.getTextWithEmoji
import emojitext.insertAtCursor
import emojitext.setTextWithEmoji
import login.LoginDialogHelper
import textwatcher.TextLimitWatcher
import rxbus.RxBus
import rxbus.RxSchedulers
import systembar.setSystemBarStyle

class CommentDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Set in onCreateView and reached only through safe calls, so a callback that runs before
     * inflation does nothing instead of throwing.
     */
    private var binding: CommentDialogBinding? = null

    private var tweetBean: TweetBean? = null
    /**
     * Starts at the tweet's commentNum in initContent, and CommentAddEvent and CommentDeleteEvent
     * then change it in place.
     */
    private var commentCount: Int = 0
    /**
     * Collects the RxBus subscriptions from initEvent and the send chain from bindTextInput, so
     * onDestroy can dispose all of them in one call.
     */
    private val disposables = r71.a_2()

    private var sourceName: String? = ""
    /**
     * Draft text mirrored from CommentTextEvent; while it is empty, updateSendButton keeps the
     * send button disabled.
     */
    private var commentText: String = ""
    /**
     * Quick-emoji insertion is allowed only while the emoji text plus the current length stays
     * strictly below this value.
     */
    private var maxLength = 1000

    private var inputFragment: InputCommentFragment? = null
    override fun isDraggable() = true
    private val viewModel: CommentViewModel by activityViewModels()

    /**
     * Built on first use, which is normally a send, so by then initContent has already set
     * tweetBean. The host activity must implement LogParamsInterface, or the cast throws. The
     * reply user fields come from the helper itself before initData receives the bundle.
     */
    private val logHelper: CommentLogHelper by lazy {
        val helper = CommentLogHelper(activity as LogParamsInterface)
        val bundle = Bundle().apply {
            putString("id", tweetBean?.tweetId ?: "")
            putString("reply_user_id", helper.getReplyUserId())
            putString("reply_user_name", helper.getReplyUserName())
            putString("container_type", tweetBean?.tweetType)
            putString("smd_type", tweetBean?.tweetType)
            putBoolean("is_new_content", true)
            putString("author_id", tweetBean?.userId)
            putString("bussinessSource", arguments?.getString("source"))
        }
        helper.initData(Intent().apply {
            putExtras(bundle)
        })
        helper
    }

    /**
     * Read lazily from the arguments and passed to the login dialog, so it can report where the
     * login started.
     */
    private val loginCurrentPage: String? by lazy {
        arguments?.getString(LoginSource.KEY_CURRENT_PAGE)
    }

    private val loginSource: String? by lazy {
        arguments?.getString(LoginSource.KEY_SOURCE)
    }

    companion object {
        /**
         * Every value goes into the arguments, so it survives fragment recreation.
         * show_quick_emoji is a snapshot of AppConfig taken at creation time and is forwarded to
         * InputCommentFragment, while initContent reads AppConfig again directly.
         */
        fun newInstance(tweetBean: TweetBean?, sourceName: String, source: String? = null, loginCurrentPage: String? = null, loginSource: String? = null) = CommentDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key_tweet_bean", tweetBean)
                putString("key_source_name", sourceName)
                putString("source", source)
                // 快捷表情开关
                putBoolean("show_quick_emoji", AppConfig.isQuickEmojiEnabled())
                putString(LoginSource.KEY_CURRENT_PAGE, loginCurrentPage)
                putString(LoginSource.KEY_SOURCE, loginSource)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied here because the style must be set before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, FriendshipR.style.CommentBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)
        // Keeps the keyboard from resizing or panning the sheet's window.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.window?.setSystemBarStyle(-1, false, true, true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CommentDialogBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        viewModel.emojiMap.clear()
    }

    /**
     * Recent emojis for the current user come first, then defaults fill the list up to
     * getQuickEmojiMaxCount. For example, with a maximum of 8 and 3 recent emojis, it asks for 5
     * defaults. If the recent list is null, it asks for the full 8.
     */
    private fun initQuickExpression() {
        binding?.rvQuickExpression?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        lifecycleScope.launch {
            val data = withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher, and requireContext there throws if the fragment has
                // detached by then.
                val dao = EmojiDataBase.getDatabase(requireContext()).emojiDao()
                val userId = UserManager.getCurrentUser()?.userID
                val commentEmojis = dao.getRecentEmojis(userId)
                val emojiData = DefaultEmojiProvider.getDefaultEmojis(commentEmojis, InputCommentFragment.getQuickEmojiMaxCount() - (commentEmojis?.size
                    ?: 0)) ?: emptyList()
                val list = EmojiHelper.toEmojiBeans(commentEmojis)?.toMutableList() ?: arrayListOf()
                list.addAll(emojiData)
                list
            }
            // The decoration receives the index of the last item.
            binding?.rvQuickExpression?.addItemDecoration(InputCommentFragment.QuickExpressionDecoration(data.size - 1))
            binding?.rvQuickExpression?.adapter = QuickExpressionAdapter(requireContext(), data) { view ->
                val index = view.tag as? Int
                data.getOrNull(index ?: -1)?.let {
                    val text = EmojiHelper.getEmojiText(it)
                    // The check is strict: with maxLength 1000 and 995 characters typed, a
                    // 4-character emoji fits (999), but a 5-character one does not (1000).
                    if (text != null && text.length + (binding?.etComment?.length() ?: 0) < maxLength) {
                        // Records which inserted text stands for which emoji value, so
                        // saveUsedEmoji can pick the emojis out of the posted text later.
                        viewModel.emojiMap.put(text, EmojiHelper.getEmojiValue(it))
                        binding?.etComment?.insertAtCursor(text)
                        val builder = AnalyticsTracker.EventBuilder()
                            .put("source", "feedcard")
                        AnalyticsTracker.track( "- community_mixedflow_quickcomment_click",
                            builder)
                        // Enables send right away, because the insertion only changes etComment
                        // and does not go through commentText.
                        binding?.ivSend?.isEnabled = true
                        binding?.ivSend?.alpha = 1f
                    }
                }
            }
            binding?.rvQuickExpression?.visibility = if (getQuickExpressionCount() >= 0) View.VISIBLE else View.GONE
            if (getQuickExpressionCount() <= 0) {
                // With no quick row, the list gets 80% of the screen height minus 57dp. On a
                // 2000px screen that is 1600px minus dp2px(57). With a quick row, it also loses
                // 40dp.
                binding?.layoutComments?.layoutParams?.height = (ScreenUtils.getScreenHeight() * 0.8f).toInt() - dp2px(57)
            } else {
                binding?.layoutComments?.layoutParams?.height = (ScreenUtils.getScreenHeight()
                        * 0.8f).toInt() - dp2px(57) - dp2px(40)
                val builder = AnalyticsTracker.EventBuilder()
                    .put("source", "feedcard")
                AnalyticsTracker.track("community_mixedflow_quickcomment_show", builder)
            }
            // Runs only after the emoji load resumes on the main thread. The peek height is set to
            // the same 80% so the sheet expands to the size the list was given.
            val bottomSheet = (dialog as BottomSheetDialog).behavior
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheet.peekHeight = (ScreenUtils.getScreenHeight() * 0.8f).toInt()
        }
    }

    /**
     * Returns 0 until the adapter is attached or when it has no emojis.
     */
    private fun getQuickExpressionCount(): Int {
        val adapter = binding?.rvQuickExpression?.adapter as? QuickExpressionAdapter
        return adapter?.emojis?.size ?: 0
    }

    private fun initContent() {
        sourceName = arguments?.getString("key_source_name", "")
        tweetBean = arguments?.getParcelable("key_tweet_bean")
        tweetBean?.let {
            // The list fragment replaces whatever is in comment_container. commitAllowingStateLoss
            // lets the commit go through even if state was already saved.
            ContentCommentFragment.newInstance(
                    it.tweetId ?: "",
                    dataSource = null,
                    tweetType = it.tweetType,
                    source = sourceName
                            ?: "",
                    grade = it.grade,
                    isPublic = it.isPublic
            ).apply {
                setAuthorId(it.userId)
            }.also { fragmentContent ->
                childFragmentManager.beginTransaction()
                        .replace(R.id.comment_container, fragmentContent)
                        .commitAllowingStateLoss()
            }

            commentCount = it.commentNum
            updateCommentCount(it.commentNum)
            // When the tweet has no comments yet, the dialog goes straight to the input, still
            // through the closed and login checks.
            if (it.commentNum == 0) {
                checkLoginAndOpenInput(it)
            }
            // A comment_status of 1 dims the input row, and checkLoginAndOpenInput then refuses
            // with a toast.
            binding?.layoutInput?.alpha = if (it.recoding?.recording?.comment_status == 1) 0.6f else 1f
            // commentText is still empty here, so this call disables send and sets the hint.
            updateSendButton()
            binding?.layoutInput?.setOnClickListener { _ ->
                checkLoginAndOpenInput(it)
            }
            binding?.ivEmoji?.setOnClickListener { _ ->
                checkLoginAndOpenInput(it, true)
            }
            binding?.ivAt?.setOnClickListener { _ ->
                checkLoginAndOpenInput(it, showAt = true)
            }

            binding?.ivSend?.setOnSafeClickListener {
                onSendClicked()
            }
        }

        binding?.etComment?.let { editText ->
            editText.addTextChangedListener(TextLimitWatcher(1000, editText, InputCommentFragment.TextLimitListener()))
        }
        // 登录后才展示
        if (!UserManager.isGuest() && AppConfig.isQuickEmojiEnabled()) {
            initQuickExpression()
        } else {
            // Without the quick row, the list is sized the same way but without the extra 40dp,
            // and the sheet is expanded immediately.
            binding?.layoutComments?.layoutParams?.height = (ScreenUtils.getScreenHeight() * 0.8f).toInt() - dp2px(57)
            val bottomSheet = (dialog as BottomSheetDialog).behavior
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheet.peekHeight = (ScreenUtils.getScreenHeight() * 0.8f).toInt()
        }
    }

    private fun onSendClicked() {
        // This adds a second guard on top of setOnSafeClickListener. bindTextInput runs only if
        // checkBeforeSend invokes its callback.
        if (ClickGuard.isFastClick()) return
        logHelper.checkBeforeSend {
            bindTextInput()
        }
    }

    /**
     * Wraps the current editable in a one-item stream, switches threads with ioToMain, and passes
     * the text as a String to sendComment. The error and completion handlers do nothing.
     */
    fun bindTextInput() {
        disposables.add(
            n71.o_2.just<Editable>(binding?.etComment?.text)
                .map<CharSequence> { editable -> editable }
                .compose(RxSchedulers.ioToMain())
                .subscribe({ logHelper.sendComment(it.toString()) }, { }, { })
        )
    }

    private fun updateCommentCount(it: Int) {
        // If formatCount returns null, the label falls back to "0".
        binding?.tvCommentCount?.text = ResourceUtils.getFormatString(ResourceR.string.comment_count, formatCount(it) ?: "0")
    }

    /**
     * Checks run in order: closed comments stop everything first, then guests are sent to login
     * and regular users go straight to the input.
     */
    private fun checkLoginAndOpenInput(tweetBean: TweetBean?, showEmoji: Boolean = false, showAt: Boolean = false) {
        if (tweetBean?.recoding?.recording?.comment_status == 1) {
            ToastUtils.show(ResourceUtils.getString(ResourceR.string.comment_closed_tip))
            return
        }
        context?.let { ctx ->
            if (UserManager.isGuest()) {
                LoginDialogHelper.showLoginDialog(ctx, loginSourceFrom = LoginSource.COMMENT, currentPageInfo = loginCurrentPage, loginSource = loginSource, openSuccess = { _, isOpen ->
                    if (isOpen) {
                        // Opens the input only if the login dialog reports it is open, and defers
                        // it to a later main-thread message through the root view.
                        binding?.layoutRoot?.post { openInputFragment(tweetBean, showEmoji, showAt) }
                    }
                })
            } else {
                openInputFragment(tweetBean, showEmoji, showAt)
            }
        }
    }

    private fun openInputFragment(tweetBean: TweetBean?, showEmoji: Boolean, showAt: Boolean) {
        // A null or empty tweetId opens nothing.
        val tweetId = tweetBean?.tweetId ?: return
        if (tweetId.isEmpty()) {
            return
        }
        // initialText carries the current draft, emojis included, so the input sheet starts from
        // what is shown here.
        inputFragment = InputCommentFragment.newInstance(
                rootId = tweetId,
                replyCommentId = null,
                tweetType = tweetBean.tweetType,
                isTweet = true,
                contentType = tweetBean.tweetType,
                tweetOwnerId = tweetBean.userId,
                sourceName = "",
                showEmoji = showEmoji,
                initialText = binding?.etComment?.getTextWithEmoji(),
                source = "feedcard",
                showQuickEmoji = arguments?.getBoolean("show_quick_emoji"),
                showAt = showAt,
                listSource = arguments?.getString("source")
        )
        inputFragment?.safeShow(childFragmentManager, InputCommentFragment::class.java.name)
    }

    /**
     * Rewrites etComment from commentText on every call, so the field always shows the latest
     * draft from the input sheet.
     */
    private fun updateSendButton() {
        binding?.etComment?.setTextWithEmoji(commentText)
        if (commentText.isEmpty()) {
            binding?.ivSend?.isEnabled = false
            binding?.ivSend?.alpha = 0.5f
            binding?.etComment?.hint = ResourceUtils.getString(ResourceR.string.comment_input_hint)
        } else {
            binding?.ivSend?.isEnabled = true
            binding?.ivSend?.alpha = 1f
        }
    }

    /**
     * Reads the posted text from etComment, extracts up to getQuickEmojiMaxCount emojis using
     * emojiMap, and saves them for the current user's recent list.
     */
    private suspend fun saveUsedEmoji() {
        withContext(Dispatchers.IO) {
            val emojiDao = EmojiDataBase.getDatabase(requireContext()).emojiDao()
            val text = binding?.etComment?.text?.toString() ?: ""
            val emojis = EmojiHelper.getUsedEmojis(text, viewModel.emojiMap, InputCommentFragment.getQuickEmojiMaxCount())
            emojiDao.saveEmojis(emojis)
        }
    }

    private fun initEvent() {
        RxBus.getDefault().toObservable(ShowCommentInputEvent::class.java).observeOn(q71.a_2.a())
            .subscribe {
                checkLoginAndOpenInput(tweetBean)
            }
            ?.let(disposables::add)
        // The prefix increment stores the new total before it is shown; for example, 5 becomes 6
        // and "6" is displayed.
        RxBus.getDefault().toObservable(CommentAddEvent::class.java).observeOn(q71.a_2.a())
                .subscribe { updateCommentCount(++commentCount) }
                ?.let(disposables::add)
        RxBus.getDefault().toObservable(CommentDeleteEvent::class.java).observeOn(q71.a_2.a())
                .subscribe {
                    // Subtracts the event's count, so deleting a comment with 2 replies from 10
                    // might pass 3 and leave 7.
                    commentCount -= it.count
                    updateCommentCount(commentCount)
                }
                .let(disposables::add)
        RxBus.getDefault().toObservable(CommentTextEvent::class.java).observeOn(q71.a_2.a())
                .subscribe {
                    commentText = it.text
                    updateSendButton()
                }
                .let(disposables::add)
        RxBus.getDefault().toObservable(CommentPostEvent::class.java).observeOn(q71.a_2.a())
                .subscribe {
                    // saveUsedEmoji has to finish before commentText is cleared, because
                    // updateSendButton then empties etComment, which is where the used emojis are
                    // read from.
                    lifecycleScope.launch {
                        saveUsedEmoji()
                        commentText = ""
                        updateSendButton()
                    }
                }
                .let(disposables::add)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initContent must run first so that tweetBean is set before any event handler uses it.
        // Events posted before initEvent subscribes are not received.
        initContent()
        initEvent()
    }
}
