package com.lorrenia.ktvlib.base.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.view.RoomChatView
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel
import com.lorrenia.ktvlib.bean.HeartbeatChorusPickMsg
import com.lorrenia.ktvlib.bean.MessageChorusServerGiftReturnSaluteBean
import com.lorrenia.ktvlib.bean.MessageJoinFamilyNotifyBean
import com.lorrenia.ktvlib.bean.MessageLuckyNumGiftBean
import com.lorrenia.ktvlib.bean.MessageLuckyResultBean
import com.lorrenia.ktvlib.bean.MessageStarMultipleBean
import com.lorrenia.ktvlib.bean.WelcomeMessageBean
import com.lorrenia.ktvlib.binder.MessageChorusServerGiftReturnSaluteBinder
import com.lorrenia.ktvlib.binder.MessageFamilyActivityViewBinder
import com.lorrenia.ktvlib.binder.MessageFamilyInviteInteractionViewBinder
import com.lorrenia.ktvlib.binder.MessageGifViewBinder
import com.lorrenia.ktvlib.binder.MessageGiftLuckyNumBinder
import com.lorrenia.ktvlib.binder.MessageHeartbeatPickViewBinder
import com.lorrenia.ktvlib.binder.MessageJoinFamilyNotifyBinder
import com.lorrenia.ktvlib.binder.MessageLuckyResultViewBinder
import com.lorrenia.ktvlib.binder.MessageRewardViewBinder
import com.lorrenia.ktvlib.binder.MessageSeatEmojiViewBinder
import com.lorrenia.ktvlib.binder.MessageStarMultipleViewBinder
import com.lorrenia.ktvlib.binder.MessageTurntableStatusViewBinder
import com.lorrenia.ktvlib.binder.WelcomeMessageViewBinder
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageFamilyInviteInteractionBean
import com.lorrenia.ktvlib.feature.turntable.bean.MessageTurntableStatus
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.bean.MessageFamilyActivityBean
import com.lorrenia.quasato.online.bean.MessageRewardBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.MessageGifBean
import locator.ServiceLocator
import presenter.ChatPresenter
import presenter.ChatPresenterImpl
import room.RoomManager
import roomchat.ChatHelper

/**
 * The chat page of a party room's mode (KtvChatFragment, MultiVoiceChatFragment, TurntableGameChatFragment, ...): the
 * room chat's messages ([ChatViewModel]) in a list, newest at the end, with the mode's paddings and height. No file of
 * the first commit holds it: written from its subclasses' calls. The list's rows are those of the messages the chat is
 * handed whose rows compile (the room's full row set, RoomChatAdapter, waits on rows no file holds).
 */
abstract class BaseRoomChatFragment : PartyBaseFragment() {

    protected var presenter: ChatPresenter? = null

    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)

    /** The rows this list draws, by message class. */
    private val rows = mapOf<Class<*>, BaseItemViewBinder<*, *>>(
        MessageTurntableStatus::class.java to MessageTurntableStatusViewBinder(),
        MessageLuckyResultBean::class.java to MessageLuckyResultViewBinder(getChatMode()),
        MessageStarMultipleBean::class.java to MessageStarMultipleViewBinder(getChatMode()),
        WelcomeMessageBean::class.java to WelcomeMessageViewBinder(),
        MessageJoinFamilyNotifyBean::class.java to MessageJoinFamilyNotifyBinder(),
        MessageRewardBean::class.java to MessageRewardViewBinder(getChatMode()),
        HeartbeatChorusPickMsg::class.java to MessageHeartbeatPickViewBinder(),
        MessageLuckyNumGiftBean::class.java to MessageGiftLuckyNumBinder(roomId),
        MessageFamilyInviteInteractionBean::class.java to MessageFamilyInviteInteractionViewBinder(0),
        MessageChorusServerGiftReturnSaluteBean::class.java to MessageChorusServerGiftReturnSaluteBinder(),
        SeatEmojiMessageBean::class.java to MessageSeatEmojiViewBinder(),
        MessageGifBean::class.java to MessageGifViewBinder(getChatMode()),
        MessageFamilyActivityBean::class.java to MessageFamilyActivityViewBinder(getChatMode(), roomId)
    )
    private var chatList: RecyclerView? = null

    /** The page's layout; 0 gives the plain chat list. */
    open val view_holder_resource: Int
        get() = 0

    open fun createPresenter(): ChatPresenter = createChatPresenter()

    open fun createChatPresenter(): ChatPresenter = ChatPresenterImpl(getRoomParams())

    /** What the mode's presenter is made over: the room's manager. */
    fun getRoomParams(): RoomManager = roomManager

    fun getChatContext(): RoomManager = roomManager

    fun getChatViewModel(): ChatViewModel = ServiceLocator.get(ChatViewModel::class.java)

    open fun isChatVisible(): Boolean = true

    /** The chat's view type (1: every kind of message). */
    open fun getChatType(): Int = 1

    open fun getChatMode(): Int = 0

    /** The list's height in pixels; 0 or less keeps the layout's. */
    open fun getChatHeight(): Int = 0

    open fun getListTopPadding(): Int = 0

    open fun getListBottomPadding(): Int = 0

    open fun getListExtraOffset(): Int = 0

    /** Whether the mode's bottom bar shows under the chat. */
    open fun isBottomBarVisible(): Boolean = true

    /** The page's own events, followed from its creation (not its view's). */
    open fun initEvent() {}

    /** What formats the chat's rows for the mode (none: the rows' own). */
    open fun createChatHelper(): ChatHelper? = null

    /** The chat's list while the page has its view: its rows drawn again. */
    fun getChatView(): RoomChatView? = chatList?.let { RoomChatView { adapter.notifyDataSetChanged() } }

    /** The chat's list while the page has its view (its mode sets its height). */
    fun chatContainer(): View? = chatList

    /** The multi-seat mode's chat state (the chat's mode state 1) after the seats change: its page's to show. */
    open fun updateGzState(enabled: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        initEvent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(if (view_holder_resource != 0) view_holder_resource else R.layout.fragment_room_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rows.forEach { (type, row) -> adapter.register(type, row) }
        val list = view.findViewById<RecyclerView>(R.id.room_chat_list)
        chatList = list
        list.visibility = if (isChatVisible()) View.VISIBLE else View.GONE
        getChatHeight().takeIf { it > 0 }?.let { height -> list.layoutParams = list.layoutParams.also { it.height = height } }
        list.setPadding(list.paddingLeft, getListTopPadding(), list.paddingRight, getListBottomPadding() + getListExtraOffset())
        list.layoutManager = LinearLayoutManager(view.context).apply { stackFromEnd = true }
        list.adapter = adapter
        getChatViewModel().getMessagesData().observe(viewLifecycleOwner) { messages ->
            items.clear()
            messages.filterTo(items) { it.javaClass in rows }
            adapter.notifyDataSetChanged()
            if (items.isNotEmpty()) list.scrollToPosition(items.size - 1)
        }
    }

    /**
     * The room's messages for its chat: a message a room page hands the chat (810009: a reward, an announcement, ...)
     * joins it, as does a member's GIF among the room messages (900401); a family invite's join (900412) asks to join its
     * family, its ignore (900413) takes it out of the chat.
     */
    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        when (message.what) {
            810009 -> (message.obj as? MessageBaseBean)?.let { getChatViewModel().addMessage(it) }
            900401 -> (message.obj as? RoomMessageCommand)?.let { getChatViewModel().onRoomMessage(it, roomId) }
            900412 -> (message.obj as? MessageFamilyInviteInteractionBean)?.let { getChatViewModel().joinFamily(it) }
            900413 -> (message.obj as? MessageFamilyInviteInteractionBean)?.let { getChatViewModel().removeMessage(it) }
        }
    }

    override fun onDestroyView() {
        chatList = null
        super.onDestroyView()
    }
}
