package com.lorrenia.chatlib.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatTargetProfileBean
import com.lorrenia.chatlib.album.ChatMediaSelectFragment
import com.lorrenia.chatlib.chat.presenter.ChatPresenter
import com.lorrenia.chatlib.chat.model.GetChatBottomGifResponse
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.FamilyDisband
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.BaseUserModel
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.chat.component.UnreadDividerComponent
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.component.system.ChatTimeComponent
import com.lorrenia.common.component.TailSpaceComponent
import chat.feed.ReferredFeedComponent
import chat.feed.ReferredFeedMessageCell
import chat.menu.ChatMessageMenuHandler
import chat.image.select.ImageMessageCell
import chat.image.select.ImageMessageProvider
import com.lorrenia.chatlib.chat.component.UnsupportedMessageComponent
import com.lorrenia.chatlib.chat.component.FamilyAnnouncementAdapter
import com.lorrenia.chatlib.chat.component.PrivateTrendsAdapter
import com.lorrenia.chatlib.chat.component.SayHiAdapter
import com.lorrenia.chatlib.chat.component.profile.UserProfileComponent
import com.lorrenia.chatlib.chat.component.robot.ChatReplyRobotComponent
import com.lorrenia.chatlib.chat.component.system.ChatFamilyJoinGuideComponent
import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent
import com.lorrenia.chatlib.chat.component.text.ChatInteraction
import com.lorrenia.chatlib.bean.ReplyTextRobotItem
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.chat.component.system.ChatFamilyNewerComponentOther
import com.lorrenia.chatlib.chat.component.system.ChatFamilyNewerComponentSelf
import com.lorrenia.chatlib.chat.component.activity.ChatActivityComponentOther
import com.lorrenia.chatlib.chat.component.activity.ChatActivityComponentSelf
import com.lorrenia.chatlib.chat.component.base.CommonInteraction
import com.lorrenia.chatlib.chat.component.friendship.InviteResendComponent
import com.lorrenia.chatlib.chat.component.friendship.InviteSoulmateComponent
import com.lorrenia.chatlib.chat.component.recording.SelfShareRecordingComponent
import com.lorrenia.chatlib.chat.component.recording.ShareRecordingComponent
import com.lorrenia.chatlib.chat.component.share.ShareCardAdapter
import com.lorrenia.chatlib.chat.component.share.ShareCardComponent
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageAdapter
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageCell
import app.chat.gift.GiftMessageCell
import app.chat.gift.GiftMessageItem
import app.chat.usercard.UserCardAdapter
import app.chat.usercard.UserCardComponent
import chat.cards.SelfIntroCard
import chat.cards.UserIntroCard
import chat.relationship.OtherRelationshipMessageBinder
import chat.relationship.SelfRelationshipMessageBinder
import statuscell.ConnectionStatusComponent
import app.chat.ChatView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import keyboard.KeyboardUtils
import java.util.HashMap

/**
 * The chat page of one conversation: its title bar, the message list the presenter fills, the
 * input box with its send button and the bottom panels. The arguments are the chat page's extras
 * ([ChatActivity]); the presenter reads them as its intent. Each kind of chat ([ChatPrivateFragment])
 * gives the presenter and what differs.
 */
abstract class ChatBaseFragment<P : ChatPresenter<V>, V : ChatView> : MVPFragment<P, V>(), ChatView {

    /** The conversation's target: its id, kind and (until the profile loads) name and avatar. */
    val chatTargetProfile: ChatTargetProfileBean by lazy {
        arguments?.getParcelable<ChatTargetProfileBean>(KEY_CHAT_BEAN) ?: ChatTargetProfileBean()
    }

    /** "1" a user's chat, "2" a group's. */
    val chatType: String by lazy { arguments?.getString(KEY_CHAT_TYPE) ?: "1" }

    /** Shown inside another page (the half-screen chat) rather than as the chat page. */
    private val isHalfPage: Boolean by lazy { arguments?.getBoolean(KEY_IS_HALF_PAGE, false) ?: false }

    /** The id of what the chat was opened from (a post, a room), sent with the answers to questions. */
    val requestSourceId: String? by lazy { arguments?.getString(KEY_MSG_SOURCE_ID) }

    val tvName: TextView by bindView(R.id.chat_title_name)
    val tvTitleNameHalfSingle: TextView by bindView(R.id.chat_title_name_half_single)
    val avUserAvatar: AvatarView? by bindOptionalView(R.id.chat_title_avatar)
    val tvStreamer: TextView? by bindOptionalView(R.id.chat_streamer_text)
    val layoutStreamer: View? by bindOptionalView(R.id.chat_streamer_layout)
    val recyclerView: RecyclerView by bindView(R.id.chat_message_list)
    val editMessage: com.lorrenia.quasato.general.view.RichEditText by bindView(R.id.chat_edit_message)
    val sendButton: TextView by bindView(R.id.chat_send_button)
    val mButtonsRootView: View by bindView(R.id.chat_buttons_root)
    val leftButtonsRootView: View by bindView(R.id.chat_left_buttons_root)
    val messageRefreshSayHi: ImageView by bindView(R.id.chat_refresh_say_hi)
    private val btnVoice: View by bindView(R.id.chat_voice_button)
    private val btnPicture: View by bindView(R.id.chat_picture_button)
    private val ivBack: View by bindView(R.id.chat_back)
    private val tvLoadingMore: View by bindView(R.id.chat_loading_more)

    /** The rows of the chat, as the presenter gives them. */
    val chatAdapter = LegoAdapter()

    /** A tap on a message row: the row acts on it. */
    private val rowTaps = object : InterceptInteraction {
        override fun intercept(view: View, target: Any?, action: () -> Unit): Boolean = false
    }

    /** A text row held down opens its menu (copy); a sent row's fail mark sends its message again. */
    private val textRowActions = object : ChatMessageMenuHandler() {
        override fun onResend(messageId: Long) = ChatManager.get().resend(messageId)
    }

    /** The page the cells of the newer kind (activity cards, a family newcomer's hello) log under. */
    private val cellActions = object : CommonInteraction {
        override fun getPageName(): String = logPageName
        override fun getSourceTag(): String = msgSource
        override fun getPageSource(): String = msgSource
    }

    /** A tapped robot reply goes out as the user's text, marked as a quick reply (with the say-hi id it came with). */
    private val robotReplies = object : ChatReplyRobotComponent.ReplyClickListener {
        override fun onReplyClick(text: ReplyTextRobotItem, replySayHiId: Long) {
            presenter.sendText(text.text ?: return, null, null,
                MessageExtra(sayHiMsgId = replySayHiId.takeIf { it > 0 }?.toString(), replyMessage = true))
        }
    }

    /** The official tip's button shows the tip's full text. */
    private val noticeActions = object : ChatInteraction {
        override fun onStrangerDescClick(tip: String?) = showChatTip(tip)

        override fun onMsgTipsClick(tip: String?) = showChatTip(tip)

        override fun onGiftClick() {
            val panel = giftPanel ?: ChatGiftPanel(requireActivity(), giftData, null, null, null).also { giftPanel = it }
            panel.checkTouristForPanel()
        }

        /** A notice's keyboard link puts its text in the input box, ready to send. */
        override fun onPullUpKeyboard(input: String) {
            editMessage.setText(input)
            editMessage.setSelection(editMessage.length())
            editMessage.requestFocus()
            KeyboardUtils.showSoftInput(editMessage)
        }

        override fun onFamilyInvite(id: String) = onFamilyInviteClick(id)

        override fun onFamilyJoin(id: String) = onFamilyClick(id)
    }

    /** What the chat's gift panel sends to: this chat's user (or, in a group, the member picked). */
    private val giftData = object : ChatGiftPanel.DataResource {
        override val targetUid: Long get() = getTargetUid()
        override val comboCount: Int get() = 0
        override val groupId: String? get() = if (chatType == "2") chatTargetProfile.targetId else null
        override val senderUser: BaseUserModel? get() = this@ChatBaseFragment.senderUser
        override val sceneName: String get() = getSceneName()
        override fun showGroupGiftPanel() = showGroupGift()
    }

    /** The chat's gift panel, made on the first gift link (the chat's layout has no gift play views) and released with the view. */
    private var giftPanel: ChatGiftPanel? = null

    /** The user card's photo held down goes to the input box as the album shared with the next text. */
    private val profileActions = object : UserProfileComponent.ProfileInteractionListener {
        override fun onPhotoClick(userName: String, photoUrlString: String) = onPartnerProfileChosen(userName, photoUrlString)

        // No file of the first commit says what the card's chorus invitation opens.
        override fun onChorusInviteClick() {}
    }

    /** Where the chat was opened from, handed to the rows that open links. */
    private val msgSource: String by lazy { arguments?.getString(KEY_MSG_SOURCE).orEmpty() }

    /** What the page that holds the chat allows (a half chat in a room hides some entries). */
    var chatHost: ChatPrivateHost? = null
        private set

    /** Whether the soft keyboard is up (the input box has focus). */
    var isKeyboardShown = false
        private set

    private val disposables = CompositeDisposable()

    open val senderUser: BaseUserModel? get() = null

    open val logPageName: String get() = "chatboxpage"

    open val shareLinkKey: String get() = "share_link"

    fun setChatHost(host: ChatPrivateHost) {
        chatHost = host
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_base, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter reads the chat's extras as its intent when it is attached (in super).
        presenter.onNewIntent(Intent().putExtras(arguments ?: Bundle()))
        recyclerView.layoutManager = LinearLayoutManager(view.context).apply { stackFromEnd = true }
        // The rows the presenter makes around the messages, the rows of each kind of message (sent and
        // received), the presenter's panels (robot replies, the user's card, the official tip, the family guide, the say-hello GIFs, the user's
        // latest post), the system notices'
        // row and the row of a received kind the page can't show. No file implements
        // the gift, intro and newcomer rows' callbacks (gift play and return, welcome, ask): they get none.
        listOf(ChatTimeComponent(), TailSpaceComponent(), ConnectionStatusComponent(), UnreadDividerComponent(),
            ReferredFeedComponent(rowTaps, textRowActions), ReferredFeedMessageCell(rowTaps, textRowActions, textRowActions),
            ImageMessageProvider(rowTaps, textRowActions), ImageMessageCell(rowTaps, textRowActions),
            SelfRelationshipMessageBinder(rowTaps), OtherRelationshipMessageBinder(rowTaps),
            VoiceMessageCell(rowTaps, textRowActions), VoiceMessageAdapter(rowTaps, textRowActions),
            ShareRecordingComponent(rowTaps, textRowActions), SelfShareRecordingComponent(rowTaps, textRowActions, msgSource),
            GiftMessageCell(rowTaps, textRowActions, null), GiftMessageItem(rowTaps, null, null, msgSource),
            ShareCardComponent(rowTaps, textRowActions, msgSource, null),
            ShareCardAdapter(rowTaps, textRowActions, msgSource, logPageName, null),
            UserCardComponent(rowTaps, msgSource, logPageName), UserCardAdapter(rowTaps, msgSource, logPageName),
            ChatActivityComponentSelf().apply { commonInteraction = cellActions },
            ChatActivityComponentOther().apply { commonInteraction = cellActions },
            ChatFamilyNewerComponentSelf(null).apply { commonInteraction = cellActions },
            ChatFamilyNewerComponentOther(RandomWelcomeCallback(this)).apply { commonInteraction = cellActions },
            FamilyAnnouncementAdapter(logPageName),
            UserIntroCard(null), SelfIntroCard(),
            InviteSoulmateComponent(rowTaps, textRowActions, msgSource),
            InviteResendComponent(rowTaps, textRowActions, textRowActions, msgSource),
            ChatReplyRobotComponent(robotReplies), ChatNotificationMessageComponent(noticeActions), UserProfileComponent(profileActions), ChatFamilyJoinGuideComponent(),
            SayHiAdapter(GifSelectCallback(this)), PrivateTrendsAdapter(null),
            UnsupportedMessageComponent())
            .forEach { chatAdapter.addComponent(it) }
        recyclerView.adapter = chatAdapter
        showTitle(getTitleText())
        ivBack.setOnClickListener { close() }
        sendButton.setOnClickListener { sendTextMessage() }
        btnVoice.setOnClickListener { onVoiceClicked(it) }
        btnPicture.setOnClickListener { onPictureClicked(it) }
        editMessage.setOnFocusChangeListener { _, hasFocus -> isKeyboardShown = hasFocus }
        arguments?.getString(KEY_MESSAGE)?.takeIf { it.isNotEmpty() }?.let { editMessage.setText(it) }
        // Inside another page (the half-screen chat) the name shows in its own short title.
        tvTitleNameHalfSingle.visibility = if (isHalfPage) View.VISIBLE else View.GONE
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        giftPanel?.release()
        giftPanel = null
        presenter.saveDraft(editMessage.text?.toString())
        disposables.clear()
        super.onDestroyView()
    }

    /** Sends the typed text (trimmed) and clears the box; an empty box sends nothing. */
    private fun sendTextMessage() {
        val text = editMessage.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            return
        }
        getMaxInputLength(text)
        presenter.sendText(text, null, null, null)
        editMessage.setText("")
        sendChatMessageSuccess()
        onSendSuccess(chatTargetProfile.targetId ?: "", text)
    }

    /** Keeps [disposable] until the page's view goes. */
    fun subscribeDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun getChatId(): String? = chatTargetProfile.targetId

    open fun getChatTargetId(): String = chatTargetProfile.targetId ?: ""

    open fun getTargetUid(): Long = chatTargetProfile.targetId?.toLongOrNull() ?: 0L

    open fun getSceneName(): String = "chat"

    open fun getPageSource(): Int = 0

    open fun isFollowed(): Boolean = false

    open fun getTitleText(): String = chatTargetProfile.stageName ?: ""

    /** The id of the say-hi text the user sent as it was offered, if [text] is one. */
    open fun getMaxInputLength(text: String): Int? = null

    /** The bottom panel of the chat's functions (voice, picture, gift, ...). */
    open fun createFunctionFragment(): ChatFunctionFragment = ChatFunctionFragment()

    open fun refreshBottomPanel() {}

    /** Shows or hides the bottom panel's buttons; [locked] while the user may not chat freely. */
    fun trackBottomPanel(locked: Boolean) {
        mButtonsRootView.visibility = if (locked) View.GONE else View.VISIBLE
    }

    open fun onVoiceClicked(view: View?) {
        KeyboardUtils.hideKeyboard(editMessage)
    }

    open fun onPictureClicked(view: View?) {
        KeyboardUtils.hideKeyboard(editMessage)
        togglePicturePanel()
    }

    /**
     * The picture button opens the picture panel (the device's pictures and the album) under the
     * input box, or closes it; each picture sent from it goes to the chat as an image.
     */
    private fun togglePicturePanel() {
        val shown = childFragmentManager.findFragmentById(R.id.chat_function_container)
        if (shown is ChatMediaSelectFragment) {
            childFragmentManager.beginTransaction().remove(shown).commitNowAllowingStateLoss()
            return
        }
        val panel = ChatMediaSelectFragment()
        panel.selectionListener = ChatMediaSelectFragment.SelectionListener { paths, _ ->
            paths.forEach { presenter.sendImage(it) }
        }
        childFragmentManager.beginTransaction().replace(R.id.chat_function_container, panel).commitNowAllowingStateLoss()
    }

    open fun onPartnerProfileChosen(userName: String, photoUrlString: String) {}

    open fun onFamilyInviteClick(roomId: String?) {}

    open fun onFamilyClick(familyId: String?) {}

    open fun sendChatMessageSuccess() {}

    open fun onSendSuccess(receiveId: String, message: String?) {}

    open fun showChatTip(text: String?) {
        text?.takeIf { it.isNotBlank() }?.let { ToastUtils.showShort(it) }
    }

    /** The chat's follow entry was tapped (the private chat follows its user). */
    open fun onChatOpened() {}

    open fun showGroupGift() {}

    open fun openChatDetail() {
        KeyboardUtils.hideKeyboard(editMessage)
    }

    open fun onBottomPanelHidden() {}

    open fun onSingRecordingClicked(recording: ChatRecordingBean?) {
        recording ?: return
        presenter.sendShareRecording(recording)
    }

    /** The relationship rows of the chat changed: they are bound again. */
    open fun onIntimacyRefresh() {
        chatAdapter.notifyDataSetChanged()
    }

    fun scrollToBottom() = scrollToBottom(false)

    override fun showFamilyDisband(showDisbandTip: Boolean, disband: FamilyDisband?) {
        if (showDisbandTip && disband != null) {
            presenter.cancelPreDisbandFamily(disband)
        }
    }

    override fun updateUsers(onlineUsers: HashMap<String, ChatUserBean>) {
        chatAdapter.notifyDataSetChanged()
    }

    override fun showBlockedUsers(blockedUsers: List<String>) {
        setInputEnabled(chatTargetProfile.targetId !in blockedUsers)
    }

    override fun setUnreadCount(unreadCount: Int) {}

    override fun showUserName(message: String) = showTitle(message)

    override fun showGroup(group: Any) {}

    override fun showTitle(title: String?) {
        tvName.text = title
        tvTitleNameHalfSingle.text = title
    }

    override fun showErrorMessage(message: String) {
        ToastUtils.showShort(message)
    }

    override fun showGifLoading(visibility: Boolean) {}

    override fun showGifs(gifList: List<Any>) {}

    override fun setGifEnabled(gifEnabled: Boolean) {}

    override fun setInputEnabled(enabled: Boolean) {
        editMessage.isEnabled = enabled
        sendButton.isEnabled = enabled
    }

    override fun showGifResponse(response: GetChatBottomGifResponse, message: String) {}

    override fun dismissDialog() {}

    override fun setMuted(mute: Boolean) = setInputEnabled(!mute)

    override fun showCount(messageSize: Int) {}

    override fun refreshList() {
        chatAdapter.notifyDataSetChanged()
    }

    override fun close() {
        KeyboardUtils.hideKeyboard(editMessage)
        if (isHalfPage) {
            // The chat's holder (ChatFragment) leaves the half-screen chat's pages.
            (parentFragment ?: this).parentFragmentManager.popBackStack()
        } else {
            activity?.finish()
        }
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(editMessage)
    }

    override fun updateGroupState(model: Any?, enabled: Boolean) = setInputEnabled(enabled)

    override fun onLoadFinished() {
        tvLoadingMore.visibility = View.GONE
    }

    override fun showModels(models: List<Any>) {
        chatAdapter.submitItems(models)
    }

    override fun updateModel(model: Any?) {
        chatAdapter.updateItem(model)
    }

    override fun scrollToBottom(smooth: Boolean) {
        val last = chatAdapter.itemCount - 1
        if (last < 0) return
        if (smooth) recyclerView.smoothScrollToPosition(last) else recyclerView.scrollToPosition(last)
    }

    override fun scrollToModel(model: Any?, smooth: Boolean) {
        val index = chatAdapter.items.indexOf(model)
        if (index < 0) return
        if (smooth) recyclerView.smoothScrollToPosition(index) else recyclerView.scrollToPosition(index)
    }

    override fun setMessageListVisibility(visibility: Int) {
        recyclerView.visibility = visibility
    }

    override fun setLoadingMore(loading: Boolean) {
        tvLoadingMore.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun onNewMissive() = scrollToBottom(true)

    override fun onMissiveChanged() = refreshList()

    override fun showDraft(draft: String?) {
        if (!draft.isNullOrEmpty() && editMessage.text.isNullOrEmpty()) {
            editMessage.setText(draft)
            editMessage.setSelection(editMessage.length())
        }
    }

    override fun showBannedSpeak() = setInputEnabled(false)

    override fun hideBannedSpeak() = setInputEnabled(true)

    override fun showUnplayedGiftCount(count: Int) {}

    override fun showGifSearchResult(response: GetChatBottomGifResponse?, keyWord: String) {}

    override fun setGroupMembers(members: MutableMap<String, ChatUserBean>?) {}

    override fun showGroupDisabled(message: String?) {
        setInputEnabled(false)
        message?.let { showErrorMessage(it) }
    }

    override fun showImGuide(show: Boolean) {}

    override fun showGroupGuide(show: Boolean) {}

    /** The send button's kind (11 while it offers the gift menu), kept in its tag. */
    val TextView.type: Int get() = tag as? Int ?: 0

    /** The streamer line scrolls its text while selected. */
    fun TextView.startMarquee() {
        isSelected = true
    }

    fun TextView.stopMarquee() {
        isSelected = false
    }

    companion object {
        const val KEY_CHAT_BEAN = "chatBean"
        const val KEY_CHAT_TYPE = "chatType"
        const val KEY_SHOW_FLAG = "KEY_SHOW_FLAG"
        const val KEY_MSG_SOURCE = "msg_source"
        const val KEY_MSG_SOURCE_ID = "msg_source_id"
        const val KEY_SINGLE_PAGE = "key_single_page"
        const val KEY_FAMILY_ID = "family_id"
        const val KEY_MESSAGE = "message"
        const val KEY_REQUEST_KEY = "request_key"
        const val KEY_SHARE_CONTENT = "share_content"
        const val KEY_FROM_PAGE = "from_page_source"
        const val KEY_FROM_REQUEST = "from_request"
        const val KEY_JUMP_NEXT_IN_VIEW = "jump_next_in_view"

        const val KEY_CHAT_IS_FROM_SAY_HI = "chat_is_from_say_hi"
        const val KEY_IS_HALF_PAGE = "is_half_page"
    }
}
