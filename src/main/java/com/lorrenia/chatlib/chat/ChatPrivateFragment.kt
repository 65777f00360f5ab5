/*
 * Runs the one-to-one chat screen on top of the shared chat base fragment, creating a
 * PrivateChatPresenter and acting as its viewer. The presenter pushes state into the view
 * callbacks: title status, countdown, follow button and guide, gift progress versus intimacy
 * entrance, say-hi texts and notices. User input is gated or routed back to the presenter. Several
 * optional panels live in ViewStubs that are inflated on first use, and boolean flags record which
 * ones exist so later calls never touch views that are not yet inflated. The say-hi list and
 * selected id are shared by showNextSayHi and getMaxInputLength. The countdown subscription is
 * cancelled whenever the view is destroyed or the countdown panel is hidden.
 */
package com.lorrenia.chatlib.chat

import account.AccountStore
import activityutils.ActivityHelper
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import chatitem.ChatItemModels.RemovableModel
import chatlisteners.GiftDialogDismissListener
import chatlisteners.QuestionSetListener
import chatprivate.ChatPrivateBasePresenter
import chatprivate.ChatPrivateViewer
import chatuser.ChatUserRepository
import chorus.ChorusJoinEvent
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatAnswerQuestionBean
import com.lorrenia.chatlib.bean.ChatQuestionBean
import com.lorrenia.chatlib.bean.GiftProgressInfo
import com.lorrenia.chatlib.bean.RelationshipEarnsResult
import com.lorrenia.chatlib.bean.SayHiTextBean
import com.lorrenia.chatlib.chat.model.IntimacyEntranceInfo
import com.lorrenia.chatlib.chat.presenter.PrivateChatPresenter
import com.lorrenia.chatlib.chat.question.ChooseQuestionDialog
import com.lorrenia.chatlib.chat.view.ChatRelationshipEntranceView
import com.lorrenia.chatlib.chat.view.GiftProgressView
import com.lorrenia.chatlib.inbox.ChatInboxManager
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.chatinterfacelib.bean.AlbumFeedBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCountdown
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.shared.analytics.EventLogger
import com.lorrenia.quasato.user.R as UserR
import com.lorrenia.quasato.user.model.BaseUserModel
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import dialogs.DialogUtils
import eventbus.AppEventBus
import familynav.FamilyNavigator
import im.MissiveType
import imageloader.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.rong.imlib.model.Conversation
import keyboard.KeyboardUtils
import app.prefs.AppPrefs
import chat.dialog.RelationshipEarnsDialog
import session.UserManager
import tracker.AnalyticsTracker
import util.UserIdUtils
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class ChatPrivateFragment : ChatBaseFragment<ChatPrivateBasePresenter, ChatPrivateViewer>(), ChatPrivateViewer {

    /**
     * Set once vsRecentFeed has been inflated; ViewStub.inflate may only run once, and the
     * recent-feed views below are only read after this is true.
     */
    private var recentFeedInflated = false
    private val tvFollowGuide: TextView by bindView(R.id.tv_follow_guide)
    private val btnFollowGuide: QuasaToButton by bindView(R.id.btn_follow_guide)
    private val ivCloseFollow: ImageView by bindView(R.id.iv_close_follow)
    private val llFollowGuide: RelativeLayout by bindView(R.id.ll_follow_guide)

    private val vsRecentFeed: ViewStub by bindView(R.id.vs_recent_feed)
    private val ivRecentFeedImg: ImageView by bindView(R.id.iv_recent_feed_img)
    private val lytRecentFeedContainer: ViewGroup by bindView(R.id.lyt_recent_feed_container)
    private val lytRecentFeedContainerInner: ViewGroup by bindView(R.id.lyt_recent_feed_container_inner)
    private val tvRecentFeedText: TextView by bindView(R.id.tv_recent_feed_text)
    private val lytRecentFeedText: ViewGroup by bindView(R.id.lyt_recent_feed_text)
    private val ivRecentFeedClose: ImageView by bindView(R.id.iv_recent_feed_close)

    /**
     * Guards the follow-guide stub the same way; showFollowBtn inflates it and later calls only
     * toggle llFollowGuide.
     */
    private var followGuideInflated = false

    /**
     * True once the album-feed stub is inflated; isRelationshipActive, hideSayHi and
     * onPartnerProfileChosen all check or set it before touching the album views.
     */
    private var albumFeedInflated = false
    /**
     * Candidate say-hi messages from the presenter. Null or empty means no say-hi is offered, and
     * the list is replaced with an empty one if picking a message fails.
     */
    private var sayHiTexts: List<SayHiTextBean>? = null
    /**
     * Id of the say-hi text last placed in the input. showNextSayHi uses it to avoid repeating
     * that text, and getMaxInputLength reads and then clears it.
     */
    private var currentSayHiId: Int? = null

    private val vsFollowGuide: ViewStub by bindView(R.id.vs_follow_guide)
    private val vsAlbumFeed: ViewStub by bindView(R.id.vs_album_feed)

    private val lytAlbumFeedContainer: View by bindView(R.id.lyt_album_feed_container)
    private val lytAlbumFeedImage: ImageView by bindView(R.id.lyt_album_feed_image)
    private val lytAlbumFeedClose: ImageView by bindView(R.id.lyt_album_feed_close)
    private val lytAlbumFeedText: TextView by bindView(R.id.lyt_album_feed_text)

    /**
     * Optional binding: the layout may lack this view, so every use goes through a safe call.
     */
    private val chatIntimacyEntranceView: ChatRelationshipEntranceView? by bindOptionalView(R.id.chat_intimacy_entrance_view)
    private val chatGiftProgressView: GiftProgressView? by bindOptionalView(R.id.chat_gift_progress_view)

    /**
     * Subscription of the running paper-plane countdown; null when no countdown is active.
     */
    private var countdownDisposable: Disposable? = null
    private val mPrivateTitle: LinearLayout by bindView(R.id.private_title)
    private val mTvPartyLive: TextView by bindView(R.id.tv_party_live)
    private val mIvPartyLive: ImageView by bindView(R.id.iv_party_live)
    private val mLottieStatus: LottieAnimationView by bindView(R.id.lottie_status)
    private val mLlPartyLive: LinearLayout by bindView(R.id.ll_party_live)
    private val onlineTimeContainer: View by bindView(R.id.online_time_container)
    private val onlineFlag: ImageView by bindView(R.id.online_flag)
    private val onlineTime: TextView by bindView(R.id.online_time)
    private val paperPlaneTimeContainer: View by bindView(R.id.paper_plane_time_container)
    private val paperPlaneTime: TextView by bindView(R.id.paper_plane_time)
    private val btnFollow: QuasaToButton by bindView(R.id.btn_follow)

    /**
     * Photo URL from onPartnerProfileChosen, returned by getAlbumFeed as the cover; hideSayHi
     * resets it to an empty string.
     */
    private var albumCover: String? = null

    /**
     * Read lazily from the "is_half_page" argument, defaulting to false. In half-page mode the
     * gift progress, intimacy entrance and follow guide are never shown.
     */
    private val isHalfPage: Boolean by lazy {
        arguments?.getBoolean("is_half_page", false) ?: false
    }

    /**
     * Scene is "chat" only when the presenter reports exactly one answer; zero, two or more
     * answers all give "chat_strange".
     */
    override fun getSceneName(): String {
        return if (presenter.getAnswerCount() == 1) {
            "chat"
        } else {
            "chat_strange"
        }
    }

    /**
     * Parses the presenter's user id; a missing user or a non-numeric id yields 0.
     */
    override fun getTargetUid(): Long {
        return presenter.getUserInfo()?.userID?.toLongOrNull() ?: 0L
    }

    /**
     * Uses the cached follow flag from the repository and falls back to the base answer only when
     * the repository has no entry for the target.
     */
    override fun isFollowed(): Boolean {
        return ChatUserRepository.getInstance().getUser(chatTargetProfile.targetId)?.isFollow
                ?: super.isFollowed()
    }

    override fun createPresenter(): ChatPrivateBasePresenter {
        return PrivateChatPresenter()
    }

    /**
     * Keeps whatever arguments the base fragment already put in the bundle, creating and attaching
     * a new Bundle only when none exists, then adds chatType 1.
     */
    override fun createFunctionFragment(): ChatFunctionFragment {
        val functionFragment = super.createFunctionFragment()
        (functionFragment.arguments ?: Bundle()).let {
            functionFragment.arguments = it
            it.putInt("chatType", 1)
        }

        return functionFragment
    }

    /**
     * Target type 1 shows the regular earns dialog, and types 2 and 3 show the new-user variant; a
     * null result or any other type shows nothing.
     */
    override fun showRelationshipEarns(result: RelationshipEarnsResult?) {
        if (result == null) {
            return
        }

        if (result.targetType == 1) {
            RelationshipEarnsDialog.showEarnsDialog(activity, result)
        } else if (result.targetType == 2 || result.targetType == 3) {
            RelationshipEarnsDialog.showNewUserEarnsDialog(activity, result)
        }
    }

    /**
     * Inflates the recent-feed stub on the first call only. Each call re-binds the close and open
     * listeners, so they always use the latest feedBean.
     */
    override fun showRecentFeed(feedBean: RecentFeedBean) {
        if (!recentFeedInflated) {
            vsRecentFeed.inflate()
            recentFeedInflated = true
        }

        ivRecentFeedClose.setOnClickListener {
            lytRecentFeedContainer.visibility = View.GONE
        }

        // An empty cover skips loading, leaving whatever image the view already shows.
        if (feedBean.cover.isNotEmpty()) {
            ImageLoader
                    .with(ivRecentFeedImg)
                    .load(feedBean.cover)
                    .into(ivRecentFeedImg)
        }

        // An empty feed text falls back to a fixed string resource, so the label is never blank.
        if (feedBean.text.isNotEmpty()) {
            tvRecentFeedText.text = feedBean.text
        } else {
            tvRecentFeedText.text = ResourceUtils.getString(R.string.guild_sub_title)
        }

        lytRecentFeedContainerInner.setOnClickListener {
            DeeplinkRouter.open(it.context, feedBean.deeplink)
        }
    }

    /**
     * Voice input is refused with a toast while the presenter has questions disabled; otherwise
     * the base handling runs.
     */
    override fun onVoiceClicked(view: View?) {
        if (!presenter.isQuestionEnabled()) {
            ToastUtils.showShort(R.string.like_this)
            return
        }
        super.onVoiceClicked(view)
    }

    /**
     * Same gate as voice input, but with a different toast message.
     */
    override fun onPictureClicked(view: View?) {
        if (!presenter.isQuestionEnabled()) {
            ToastUtils.showShort(R.string.is_small)
            return
        }
        super.onPictureClicked(view)
    }

    /**
     * Stores the photo for getAlbumFeed, shows the album-feed panel with the partner's photo and a
     * formatted line containing the user name, then opens the keyboard so a reply can be typed.
     */
    override fun onPartnerProfileChosen(userName: String, photoUrlString: String) {
        albumCover = photoUrlString

        if (!albumFeedInflated) {
            vsAlbumFeed.inflate()
            albumFeedInflated = true
        }

        lytAlbumFeedContainer.visibility = View.VISIBLE
        lytAlbumFeedClose.setOnClickListener {
            lytAlbumFeedContainer.visibility = View.GONE
        }

        ImageLoader
                .with(lytAlbumFeedImage)
                .load(photoUrlString)
                .into(lytAlbumFeedImage)

        lytAlbumFeedText.text = ResourceUtils.getStringFormat(R.string.lack, userName)

        KeyboardUtils.showKeyboard(editMessage)
    }

    override fun onFamilyInviteClick(roomId: String?) {
        FamilyNavigator.openFamilyInvite(
            roomId,
            UserIdUtils.toUserId(chatTargetProfile.targetId)
        )
    }

    override fun onFamilyClick(familyId: String?) {
        FamilyNavigator.openFamily(familyId, false, {}, getChatId(), null)
    }

    /**
     * The base setup runs first, so the button containers it prepares exist before they are
     * hidden.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hideRootViews()
    }

    /**
     * Both side button containers stay hidden in private chat.
     */
    private fun hideRootViews() {
        mButtonsRootView.visibility = View.GONE
        leftButtonsRootView.visibility = View.GONE
    }

    /**
     * Passes the inverse of the question-enabled flag, so the panel is reported as restricted
     * while questions are disabled.
     */
    override fun refreshBottomPanel() {
        trackBottomPanel(!presenter.isQuestionEnabled())
    }

    /**
     * The private-chat host is set before the base attach runs.
     */
    override fun onAttach(context: Context) {
        setChatHost(ChatPrivateHost())
        super.onAttach(context)
    }

    override fun getChatTargetId(): String {
        return getTargetUid().toString()
    }

    override fun sendChatMessageSuccess() {
        AnalyticsTracker.getInstance().trackClick("chat_conversation", "gift_chat_private",
                AccountStore.getInstance().accountId, null)
    }

    /**
     * Falls back to the name label's current text when the base title is empty.
     */
    override fun getTitleText(): String {
        if (super.getTitleText().isEmpty()) {
            return tvName.text.toString()
        }
        return super.getTitleText()
    }

    /**
     * Builds the feed from what the album panel currently shows. The cover is an empty string when
     * no partner photo was chosen or after hideSayHi.
     */
    override fun getAlbumFeed(): AlbumFeedBean {
        val bean = AlbumFeedBean()
        bean.text = lytAlbumFeedText.text.toString()
        bean.cover = albumCover ?: ""
        return bean
    }

    override fun onRelationshipBroken() {
        if (!recentFeedInflated) {
            return
        }
        lytRecentFeedContainer.visibility = View.GONE
    }

    /**
     * Reports whether the album-feed panel is visible; false when its stub was never inflated, so
     * no uninflated view is read.
     */
    override fun isRelationshipActive(): Boolean {
        if (!albumFeedInflated) {
            return false
        }

        return lytAlbumFeedContainer.visibility == View.VISIBLE
    }

    /**
     * Reports the recent-feed container's visibility, with the same false-before-inflation rule.
     */
    override fun isAlbumShown(): Boolean {
        if (!recentFeedInflated) return false
        return lytRecentFeedContainer.visibility == View.VISIBLE
    }

    /**
     * Stops the ticking countdown so it no longer updates paperPlaneTime after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelCountdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnFollow.setStyle(QuasaToButton.ButtonStyle.getLightStyle())

        // Clicking the intimacy entrance logs three analytics events, then either shows a toast or
        // opens the intimacy authorization page for the target.
        chatIntimacyEntranceView?.setOnClickListener {
            AnalyticsTracker.getInstance().trackClick("chat_conversation", "intimacy", null, null)
            EventLogger.log("social_chatboxpage_intimacy_click",
                EventLogger.AnalyticsEventBuilder().put("target_uid", getTargetUid().toString()))
            EventLogger.log("social_messagechatpage_friendshipentrance_click",
                EventLogger.AnalyticsEventBuilder().withParams(chatIntimacyEntranceView?.getLogParams())
            )

            val user = ChatUserRepository.getInstance().getUser(chatTargetProfile.targetId)

            // A cached user flagged isExpandFriends who is not yet a friend gets a toast instead
            // of navigation; an uncached user goes straight to the link.
            if (user != null && user.isExpandFriends && !user.isFriend) {
                ToastUtils.showShort(R.string.chat_private_intimacy_not_friend_toast)
                return@setOnClickListener
            }
            DeeplinkRouter
                    .openUrl(context,
                            DeepLinks.getIntimacyAuthUrl(
                                UserIdUtils.toUserId(chatTargetProfile.targetId)
                            ))
        }

        // Chats opened from say-hi show the refresh control and put a first suggested message in
        // the input right away; the click listener is attached in every case.
        if (arguments?.getBoolean("chat_is_from_say_hi", false) == true) {
            messageRefreshSayHi.visibility = View.VISIBLE

            showNextSayHi()
        }

        messageRefreshSayHi.setOnClickListener {
            showNextSayHi()
        }

        if (isHalfPage) {
            chatIntimacyEntranceView?.visibility = View.GONE
            chatGiftProgressView?.visibility = View.GONE

        } else {
            // When the gift dialog closes, the gift progress view is swapped for the intimacy
            // entrance and the entrance show events are logged.
            chatGiftProgressView?.setGiftDialogDismissListener(object : GiftDialogDismissListener {
                override fun onGiftDialogDismiss() {
                    chatIntimacyEntranceView?.visibility = View.VISIBLE
                    chatGiftProgressView?.visibility = View.GONE

                    EventLogger.log("social_chatboxpage_intimacy_show",
                        EventLogger.AnalyticsEventBuilder().put("target_uid", getTargetUid().toString()))
                    EventLogger.log("social_messagechatpage_friendshipentrance_show",
                        EventLogger.AnalyticsEventBuilder().withParams(chatIntimacyEntranceView?.getLogParams())
                    )
                }
            })

            chatGiftProgressView?.setOnQuestionSet(object : QuestionSetListener {
                override fun onQuestionSetRequested() {
                    // The callback receives the fetched questions, hides the keyboard and opens a
                    // chooser dialog holding a mutable copy of that list.
                    presenter.fetchQuestions {
                        KeyboardUtils.hideKeyboard(editMessage)

                        ChooseQuestionDialog().apply {
                            setQuestionChosenListener(object : ChooseQuestionDialog.QuestionChooseListener {
                                override fun onQuestionChosen(question: ChatQuestionBean) {
                                    // The "edit" value is the question id clamped to at least 1,
                                    // so an id of 0 is sent as 1 while question_id keeps 0.
                                    AnalyticsTracker.getInstance().trackEvent("question_send",
                                        mapOf(
                                            "edit" to question.id.coerceAtLeast(1L),
                                            "question_id" to question.id,
                                            "content" to question.content
                                        )
                                    )
                                    // The chosen question goes to the presenter together with this
                                    // fragment's requestSourceId.
                                    presenter.submitAnswerBean(
                                            ChatAnswerQuestionBean(
                                                    requestSourceId,
                                                    question.id,
                                                    question.content
                                            )

                                    )
                                }
                            })
                            // The questions and listener are set and prepare is called before the
                            // dialog is shown through the child fragment manager.
                            questions = it.toMutableList()
                            prepare()
                            showDialogFragment(this@ChatPrivateFragment.childFragmentManager,
                                    ChooseQuestionDialog::class.java.simpleName)
                        }
                    }
                }
            })
        }
    }

    /**
     * Stores the new list and immediately fills the input with one of its messages, or clears the
     * questions if the list is null or empty.
     */
    override fun showSayHiTexts(texts: List<SayHiTextBean>?) {
        sayHiTexts = texts
        showNextSayHi()
    }

    /**
     * Picks a random say-hi text other than the one currently selected, writes it into the input
     * with the cursor at the end, and records its id.
     */
    private fun showNextSayHi() {
        try {
            val texts = this.sayHiTexts
            if (texts == null || texts.isEmpty()) {
                presenter.clearQuestions()
            } else {
                // If every remaining text has the current id, for example a one-item list already
                // shown, the filtered list is empty and random throws. The catch below then
                // empties sayHiTexts, so later calls take the clearQuestions branch.
                texts
                        .filter {
                            currentSayHiId != it.sayHiId
                        }.let {
                            val pick = it.random()
                            editMessage.setText(pick.sayHiMsg)
                            editMessage.setSelection(pick.sayHiMsg?.length ?: 0)

                            currentSayHiId = pick.sayHiId
                        }

                // Opens the keyboard 300 ms later, after the text has been set; this step is
                // skipped when picking throws.
                editMessage.postDelayed({
                    KeyboardUtils.showKeyboard(editMessage)
                }, 300)
            }
        } catch (e: Exception) {
            sayHiTexts = emptyList()
        }
    }

    /**
     * Does nothing before the album stub exists. Otherwise it hides the panel and blanks the
     * stored cover, so getAlbumFeed returns an empty cover.
     */
    override fun hideSayHi() {
        if (!albumFeedInflated) {
            return
        }
        lytAlbumFeedContainer.visibility = View.GONE
        albumCover = ""
    }

    /**
     * Shows the private-chat menu popup above the send button, but only when the activity is
     * alive, host item 8 is not enabled, the send button type is 11 and the keyboard is hidden.
     */
    override fun refreshGiftProgress() {
        val currentActivity = activity
        if (currentActivity == null || !ActivityHelper.isAlive(currentActivity)) return
        if (chatHost?.isItemEnabled(8) == true) return
        if (sendButton.type != 11) return
        if (isKeyboardShown) return
        val activity = activity ?: return
        val menu = ChatPrivateMenuPopup(activity)
        // In right-to-left layouts the popup is shifted left by the send button's width; otherwise
        // it is shifted left by its own measured width.
        val offsetX = -(if (ResourceUtils.isRtl()) {
            sendButton.width
        } else {
            menu.measureContentSize()[0]
        })
        // Places the popup above the button, overlapping it by 15dp. For example, an 80 px tall
        // menu, a 48 px button and 15dp = 45 px give -80 - 48 + 45 = -83.
        val offsetY = -menu.measureContentSize()[1] - sendButton.height + ResourceUtils.dpToPx(15)
        if (menu.isShowing) return
        menu.showAtAnchor(sendButton, offsetX, offsetY)
        // Dismisses the popup after 5 seconds on the main thread if it is still open; the timer is
        // registered through subscribeDisposable.
        subscribeDisposable(Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (menu.isShowing) menu.dismiss()
        })
    }

    /**
     * Only a true value acts, and only while the countdown panel is visible: the countdown stops
     * and the panel hides. A false value changes nothing.
     */
    override fun setIntimacyVisible(visible: Boolean) {
        if (visible && paperPlaneTimeContainer.visibility == View.VISIBLE) {
            cancelCountdown()
            paperPlaneTimeContainer.visibility = View.GONE
        }
    }

    /**
     * Outside half-page mode, a null progress or -1 hides the progress view and shows the intimacy
     * entrance; any other value binds and shows the progress view instead.
     */
    override fun showGiftProgress(targetId: String, info: GiftProgressInfo?) {
        if (!isHalfPage) {
            if (info?.progress == null || info.progress == -1L) {
                chatGiftProgressView?.visibility = View.GONE
                chatIntimacyEntranceView?.visibility = View.VISIBLE

                EventLogger.log("social_chatboxpage_intimacy_show",
                    EventLogger.AnalyticsEventBuilder().put("target_uid", getTargetUid().toString()))
                EventLogger.log("social_messagechatpage_friendshipentrance_show",
                    EventLogger.AnalyticsEventBuilder().withParams(chatIntimacyEntranceView?.getLogParams())
                )

            } else {
                // The show event fires only when the progress view changes from not visible to
                // visible, not on every rebind.
                if (chatGiftProgressView?.visibility != View.VISIBLE) {
                    AnalyticsTracker.getInstance().trackShow("chat_gift_btn", null)
                }
                chatGiftProgressView?.visibility = View.VISIBLE
                chatGiftProgressView?.bind(targetId, info)
                chatIntimacyEntranceView?.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the keyboard first. Non-blank text goes into a custom dialog with a close button,
     * while null or blank text shows the default ChatTipDialog; nothing is shown without an
     * activity.
     */
    override fun showChatTip(text: String?) {
        KeyboardUtils.hideKeyboard(editMessage)
        activity?.apply {
            if (!text.isNullOrBlank()) {
                DialogUtils.createDialog(activity,
                        LayoutInflater.from(activity).inflate(R.layout.dialog_chat_tip, null),
                        true)?.let { dialog ->
                    dialog.show()
                    val dialogTvTip = dialog.findViewById<TextView>(R.id.tv_chat_tip)
                    dialogTvTip?.text = text
                    dialog.findViewById<View>(R.id.iv_chat_tip_close)?.setOnClickListener {
                        dialog.dismiss()
                    }
                }
            } else {
                ChatTipDialog(this).show()
            }
        }
    }

    /**
     * Passes the notice to the intimacy entrance along with the chat id, then asks the presenter
     * to load questions.
     */
    override fun showPrivateNotice(privateNoticeBean: String?) {
        chatIntimacyEntranceView?.setNotice(privateNoticeBean, getChatId())
        presenter.loadQuestions()
    }

    /**
     * Returns null when no say-hi is selected or no texts exist. Otherwise it returns the sayHiId
     * of the text whose message equals the input exactly, or null if none matches.
     */
    override fun getMaxInputLength(text: String): Int? {
        val choosedQuestion = currentSayHiId
        return if (choosedQuestion == null || sayHiTexts.isNullOrEmpty()) {
            null
        } else {
            sayHiTexts
                    ?.firstOrNull { it.sayHiMsg == text }
                    ?.sayHiId

        }.also {
            // The selection is cleared after every call, so a second call without a new pick
            // returns null.
            currentSayHiId = null
        }
    }

    override fun clearRelationship() {
        chatGiftProgressView?.reset()
    }

    /**
     * Enabling shows the streamer banner and starts its marquee in a posted runnable that runs
     * after the pending layout, then logs the banner show. Disabling hides the banner and stops
     * the marquee; both paths end in the base method.
     */
    override fun setGifEnabled(gifEnabled: Boolean) {
        if (gifEnabled) {
            tvStreamer?.setText(ResourceUtils.getString(UserR.string.chat_admin))
            layoutStreamer?.visibility = View.VISIBLE
            tvStreamer?.post {
                tvStreamer?.startMarquee()
            }
            AnalyticsTracker.getInstance().trackBannerShow(getChatId(), "banner", "private", null)
        } else {
            layoutStreamer?.visibility = View.GONE
            tvStreamer?.stopMarquee()
        }
        super.setGifEnabled(gifEnabled)
    }

    /**
     * Passes the entrance info with the target's user id and the chat id to the entrance view.
     */
    override fun showIntimacyEntrance(info: IntimacyEntranceInfo?) {
        chatIntimacyEntranceView?.bind(info, UserIdUtils.toUserId(chatTargetProfile.targetId), getChatId())
    }

    /**
     * The avatar argument becomes the stage name when non-empty and is passed to showTitle, while
     * background is what loads into avUserAvatar. The avatar, name and half-page title all open
     * the profile page for id.
     */
    override fun showRelationshipDialog(avatar: String?, background: String?, id: String?) {
        avatar?.apply {
            if (isNotEmpty()) {
                chatTargetProfile.stageName = this
            }
        }
        showTitle(avatar)

        avUserAvatar?.loadAvatar(background)
        avUserAvatar?.setOnClickListener {
            DeeplinkRouter.open(it.context, DeepLinks.getUserProfileUrl(id))
        }

        tvName.setOnClickListener {
            DeeplinkRouter.open(it.context, DeepLinks.getUserProfileUrl(id))
        }
        tvTitleNameHalfSingle.setOnClickListener {
            DeeplinkRouter.open(it.context, DeepLinks.getUserProfileUrl(id))
        }

    }

    /**
     * The logged event carries an empty chat_source, the target uid and the chat type.
     */
    override fun onPageShown(showBack: Boolean) {
        super.onPageShown(showBack)
        EventLogger.log("social_chatboxpage_show", EventLogger.AnalyticsEventBuilder()
                .put("chat_source", "")
                .put("target_uid", getTargetUid().toString())
                .put("type", chatType))
    }

    /**
     * After the base open handling, the target id is converted and submitted to the presenter.
     */
    override fun onChatOpened() {
        super.onChatOpened()
        val targetId = chatTargetProfile.targetId
        presenter.submitAnswer(UserIdUtils.toUserId(targetId))
    }

    override fun showGroupGift() {
    }

    override fun getPageSource(): Int {
        return 5
    }

    /**
     * After the base handling, opens the image-creation page for this chat, using an empty id when
     * the chat id is null.
     */
    override fun openChatDetail() {
        super.openChatDetail()
        DeeplinkRouter.openUrl(context, DeepLinks.getImageCreationUrl(
            getChatId() ?: ""
        ))
    }

    /**
     * Logs a banner click against this chat id when the bottom panel hides.
     */
    override fun onBottomPanelHidden() {
        AnalyticsTracker.getInstance().trackClick(getChatId(), "banner", "private", null)
    }

    override fun onSendSuccess(receiveId: String, message: String?) {
        scrollToBottom()
    }

    /**
     * Applies the presenter's status to the title bar. A non-zero enableUntil switches to
     * countdown mode and returns before status is read; otherwise status 1 or 2 shows a party or
     * live badge, 3 shows online, and any other value shows time offline.
     */
    override fun setPrivateTitle(title: String?, status: Int, groupId: String?, lastupdateTime: Long, enableUntil: Long) {
        if (!title.isNullOrEmpty()) {
            chatTargetProfile.stageName = title
        }
        mPrivateTitle.visibility = View.VISIBLE
        // Any previously playing status animation is stopped before a new one may be chosen below.
        mLottieStatus.cancelAnimation()
        mLottieStatus.pauseAnimation()

        if (enableUntil != 0L) {
            // enableUntil is in epoch seconds; for example, a value 90 seconds ahead of now gives
            // a countdown of 90.
            val countdown = enableUntil - Calendar.getInstance().time.time / 1000

            // When the deadline has already passed, none of the visibilities change, but the
            // method still returns.
            if (countdown > 0) {
                paperPlaneTimeContainer.visibility = View.VISIBLE
                mLlPartyLive.visibility = View.GONE
                onlineTimeContainer.visibility = View.GONE

                startCountdown(countdown)
            }

            return
        }
        when (status) {
            1 -> {
                mLlPartyLive.visibility = View.VISIBLE

                onlineTimeContainer.visibility = View.GONE
                mLottieStatus.setAnimation("lottie/chat_private/chatlib_lottie_party.json")
                mLottieStatus.playAnimation()
                mTvPartyLive.text = ResourceUtils.getString(CommonR.string.auction_party)
                mTvPartyLive.setTextColor(ResourceUtils.getColor(CommonR.color.party_status_text))
                mIvPartyLive.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_chat_party))
                // Party and live both make the name and badge open the family link resolved from
                // groupId.
                bindRecommendClicks(FamilyUrlResolver.resolve(groupId, "messagechatpage_toprecommend"))
            }
            2 -> {
                mLlPartyLive.visibility = View.VISIBLE
                onlineTimeContainer.visibility = View.GONE
                mLottieStatus.setAnimation("lottie/chat_private/chatlib_lottie_live.json")
                mLottieStatus.playAnimation()
                mTvPartyLive.text = ResourceUtils.getString(CommonR.string.chorus)
                mTvPartyLive.setTextColor(ResourceUtils.getColor(CommonR.color.live_status_text))
                mIvPartyLive.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_chat_live))
                bindRecommendClicks(FamilyUrlResolver.resolve(groupId, "messagechatpage_toprecommend"))
            }
            // Online state disables the name click, which the party and live branches re-enable
            // through bindRecommendClicks.
            3 -> {
                mLlPartyLive.visibility = View.GONE
                onlineTimeContainer.visibility = View.VISIBLE
                onlineFlag.setImageResource(R.drawable.ic_chat_online)
                onlineTime.text = ResourceUtils.getString(R.string.chat_status_online)
                tvName.isEnabled = false
            }
            else -> {
                mLlPartyLive.visibility = View.GONE
                (System.currentTimeMillis() - lastupdateTime * 1000).let {
                    val offlineTimeDay = it / (24 * 60 * 60 * 1000)
                    val offlineTimeHour = it / (60 * 60 * 1000)
                    val offlineTimeMin = it / (60 * 1000)

                    // Shown only with a known last update at most 3 whole days ago. For example,
                    // 26 hours gives day 1 and hour 26, showing 26 hours; 3 days 5 hours shows 3
                    // days; 30 seconds gives 0 minutes, shown as 1.
                    if (lastupdateTime != 0L && offlineTimeDay <= 3) {
                        onlineTimeContainer.visibility = View.VISIBLE
                        onlineFlag.setImageResource(R.drawable.ic_chat_offline)
                        onlineTime.text = when {
                            offlineTimeDay > 1 -> ResourceUtils.getStringFormat(R.string.late, offlineTimeDay.toString())
                            offlineTimeDay <= 1 && offlineTimeHour >= 1 -> ResourceUtils.getStringFormat(R.string.chat_offline_hours, offlineTimeHour.toString())
                            else -> ResourceUtils.getStringFormat(R.string.chat_offline_minutes, if (offlineTimeMin > 0) offlineTimeMin else 1L)
                        }
                    } else {
                        onlineTimeContainer.visibility = View.GONE
                    }
                }
                tvName.isEnabled = false
            }
        }
    }

    override val senderUser: BaseUserModel?
        get() = presenter.getUserInfo()

    override val logPageName: String
        get() = "singlechatboxpage"

    override val shareLinkKey: String
        get() = "share_single_link"

    /**
     * Updates the follow button and follow guide. A call from a background thread is re-posted to
     * the main thread with the same arguments.
     */
    override fun showFollowBtn(isFollow: Boolean, isFollowed: Boolean?, userId: String, forceGone: Boolean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.runOnMainThread { showFollowBtn(isFollow, isFollowed, userId, forceGone) }
            return
        }
        // forceGone or an empty userId hides both the button and any inflated guide.
        if (!forceGone && userId.isNotEmpty()) {
            // Already following with the button visible hides it; already following with the
            // button hidden leaves everything as it is.
            if (isFollow && View.VISIBLE == btnFollow.visibility) {
                btnFollow.visibility = View.GONE
                if (followGuideInflated) {
                    llFollowGuide.visibility = View.GONE
                }
            } else if (!isFollow) {
                btnFollow.visibility = View.VISIBLE
                btnFollow.setText(ResourceUtils.getString(if (isFollow) UserR.string.following else UserR.string.follow))
                btnFollow.setClickAble(!isFollow)
                // Both the button and the guide button submit the userId to the presenter.
                btnFollow.listener = object : QuasaToButton.ClickListener {
                    override fun onClick(view: View) {
                        presenter.submitAnswer(userId)
                    }
                }

                // The record starts with today's date, followed by the ids whose guide was closed today.
                val appPrefs = AppPrefs
                // The saved record is split on spaces. A record whose first entry is not today's
                // formatted date is reset to just today's date, so closed ids from earlier days
                // are dropped.
                val closedRecord = appPrefs.followGuideRecord.split(" ").toMutableList()
                val todayEntry = DateFormatter.format(Date())
                if (closedRecord.getOrNull(0) != todayEntry) {
                    appPrefs.followGuideRecord = todayEntry
                    closedRecord.clear()
                }

                // The guide appears outside half-page mode when this user's guide was not closed
                // today, or whenever isFollowed is true; a null isFollowed keeps the previous
                // label.
                if (!isHalfPage && (!closedRecord.contains(userId) || isFollowed == true)) {
                    if (!followGuideInflated) {
                        vsFollowGuide.inflate()
                        followGuideInflated = true
                        btnFollowGuide.setStyle(QuasaToButton.ButtonStyle.getLightStyle())
                    }
                    llFollowGuide.visibility = View.VISIBLE
                    if (isFollowed == true) {
                        tvFollowGuide.text = ResourceUtils.getString(R.string.recharge_gift)
                    } else if (isFollowed == false) {
                        tvFollowGuide.text = ResourceUtils.getString(R.string.enter_bio)
                    }
                    btnFollowGuide.listener = btnFollow.listener
                    ivCloseFollow.setOnClickListener {
                        // Closing appends the user id to the record, giving for example "today id1
                        // id2", so the guide stays hidden for that user for the rest of the day.
                        appPrefs.followGuideRecord = "${appPrefs.followGuideRecord} $userId".trim()
                        llFollowGuide.visibility = View.GONE
                    }
                    ivCloseFollow.setColorFilter(ResourceUtils.getColor(R.color.follow_close_tint))
                }
            }
        } else {
            btnFollow.visibility = View.GONE
            if (followGuideInflated) {
                llFollowGuide.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the starting value at once, then decrements it every second on the main thread. For
     * example, a value of 3 shows 3, then 2, 1 and 0, stopping on the third tick.
     */
    private fun startCountdown(countdownTime: Long) {
        var countdown = countdownTime
        // Any earlier countdown is stopped first, so only one interval updates the label at a
        // time.
        cancelCountdown()
        paperPlaneTime.text = countdown.formatCountdown()
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({ _ ->
            paperPlaneTime.text = (--countdown).formatCountdown()

            // At zero, clears the private conversation when the target id parses to a positive
            // number, then stops ticking. The empty error handler discards stream errors.
            if (countdown <= 0) {
                val targetUid = UserIdUtils.toUserId(chatTargetProfile.targetId).toLongOrNull()
                        ?: 0L
                if (targetUid > 0) {
                    ChatInboxManager.clearConversation(targetUid,
                            Conversation.ConversationType.PRIVATE)
                }
                cancelCountdown()
            }
        }) {}
    }

    /**
     * Disposes the active subscription and drops the reference; safe to call when none is running.
     */
    private fun cancelCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * Enables the name view and makes it and the party badge open the link; with a null link the
     * clicks do nothing.
     */
    private fun bindRecommendClicks(deeplink: String?) {
        tvName.isEnabled = true
        tvName.setOnClickListener {
            deeplink?.let { link ->
                DeeplinkRouter.openUrl(context, link)
            }
        }
        mLlPartyLive.setOnClickListener {
            deeplink?.let { link ->
                DeeplinkRouter.openUrl(context, link)
            }
        }
    }

    /**
     * A recording owned by the current user goes to the base handling as a send; someone else's
     * recording posts a chorus join event for the target with the single-chat code.
     */
    override fun onSingRecordingClicked(recording: ChatRecordingBean?) {
        if (recording == null) {
            return
        }
        if (recording.userId == UserManager.userId) {
            super.onSingRecordingClicked(recording)
            AnalyticsTracker.getInstance().trackEvent("chat_sing_send", null)
        } else {
            AppEventBus.getDefault().post(ChorusJoinEvent(UserIdUtils.toUserId(chatTargetProfile.targetId), MissiveType.SINGLE.code))
            AnalyticsTracker.getInstance().trackEvent("chat_sing_join", null)
        }
    }

    /**
     * On the main thread, removes every adapter item that is a RemovableModel reporting itself
     * removable.
     */
    override fun onFollowChanged() {
        TaskExecutor.runOnMainThread {
            chatAdapter.items?.forEach {
                if (it is RemovableModel && it.isRemovable()) {
                    chatAdapter.removeItem(it)
                }
            }
        }
    }

    companion object {

        /**
         * Creates the fragment with the given bundle as its arguments, which supplies flags such
         * as "is_half_page" and "chat_is_from_say_hi".
         */
        fun newInstance(arguments: Bundle?): ChatPrivateFragment {
            val fr = ChatPrivateFragment()
            fr.arguments = arguments
            return fr
        }
    }
}
