package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrenia.ktvlib.feature.turntable.bean.MessageTurntableStatus
import com.lorrenia.quasato.online.bean.MessageBaseBean
import kotlinx.coroutines.launch

/**
 * A party room's chat: the messages its chat page lists, which the room's pages add (the menus' turntable result,
 * ...). One for the app (ServiceLocator), as the menus and the chat pages take it. No file of the first commit holds
 * it: written from its callers (BaseMenuFragment, MultiVoiceMenuFragment, BaseRoomChatFragment's subclasses).
 */
class ChatViewModel : ViewModel() {
    private val messages = ArrayList<MessageBaseBean>()
    private val messagesData = MutableLiveData<List<MessageBaseBean>>(emptyList())
    private val modeState = MutableLiveData<Int>()

    fun getMessages(): List<MessageBaseBean> = messages

    /** The messages as the chat list shows them, each change a new list. */
    fun getMessagesData(): LiveData<List<MessageBaseBean>> = messagesData

    /** The chat's mode state, as the multi-seat chat reads it when the seats change. */
    fun getModeState(): LiveData<Int> = modeState

    /** A chat page that keeps some messages out of its room's chat (the heartbeat chorus's). */
    interface MessageListener {
        fun filterMessage(message: MessageBaseBean): Boolean
    }

    private var messageListener: MessageListener? = null

    fun setMessageListener(listener: MessageListener?) {
        messageListener = listener
    }

    /** A system line in the chat: [text] as a server system message. */
    fun addSystemMessage(text: String) =
        addMessage(com.lorrenia.ktvlib.bean.MessageServerSystemMsgBean(com.lorrenia.quasato.online.bean.OnlineServerSystemMsg(), text))

    /** A system line in the chat under the name the grab-mic content page uses (a library change). */
    fun postMessage(text: String) = addSystemMessage(text)

    /** A line in the chat about [user] (the grab-mic host's reminder to start): the user's name, then [text]. */
    fun addUserMessage(text: String, user: com.lorrenia.quasato.online.smgateway.bean.UserInfo) =
        addSystemMessage("${user.nickName.orEmpty()} $text".trim())

    /**
     * A message joins the chat after its text is made (a message that needs it is preloaded), unless the chat page's
     * listener keeps it out.
     */
    fun addMessage(message: MessageBaseBean) {
        if (messageListener?.filterMessage(message) == true) return
        if (message.needPreload()) message.preload()
        synchronized(messages) {
            messages.add(message)
            messagesData.postValue(ArrayList(messages))
        }
    }

    /** A message leaves the chat (an invite the user ignored). */
    fun removeMessage(message: MessageBaseBean) {
        synchronized(messages) {
            if (messages.remove(message)) messagesData.postValue(ArrayList(messages))
        }
    }

    /**
     * The user asks to join the family a chat invite names (JoinInteractionFamilyRepository: the invite's family, its
     * source, its sender and room); the answer becomes the invite's join state, which its row shows: join status 1 is
     * in the family, another an application sent (as the family page reads a join's answer).
     */
    fun joinFamily(invite: com.lorrenia.ktvlib.feature.inviteuser.bean.MessageFamilyInviteInteractionBean) {
        val repository = com.lorrenia.ktvlib.repository.JoinInteractionFamilyRepository(
            invite.familyId, invite.getInteractionSource(), invite.fromUserId, roomId = invite.roomId)
        viewModelScope.launch {
            val answer = try {
                com.lorrenia.quasato.core.toolkit.Gsons.get().fromJson(repository.execute(repository.req), repository.rspClass)
            } catch (e: Exception) {
                null
            } ?: return@launch
            invite.joinStatus = com.lorrenia.quasato.general.bean.FamilyJoinResBean().apply {
                isApplyAndJoined = answer.joinStatus == 1
                isJustApplied = !isApplyAndJoined
            }
            synchronized(messages) { messagesData.postValue(ArrayList(messages)) }
        }
    }

    /** The room is left: its messages and extras go, so that the next room's chat starts empty. */
    fun clear() {
        synchronized(messages) {
            messages.clear()
            // Emptied at once on the main thread, so that the next room's chat never shows this room's rows.
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) messagesData.value = emptyList()
            else messagesData.postValue(emptyList())
        }
        roomExtra = null
    }

    /** A user's cached info changed: the list shows its rows again. */
    fun updateUserInfo(user: com.lorrenia.quasato.online.smgateway.bean.UserInfo) {
        synchronized(messages) { messagesData.postValue(ArrayList(messages)) }
    }

    /** The turntable's round result, as the voice room's menu hands it on. */
    fun showTurntableResult(message: MessageTurntableStatus) = addMessage(message)

    /** The joined room's extras, as the room menu last passed them on. */
    var roomExtra: com.lorrenia.quasato.ktv.bean.RoomExtraBean? = null
        private set

    fun updateRoomExtra(extra: com.lorrenia.quasato.ktv.bean.RoomExtraBean) {
        roomExtra = extra
    }

    /**
     * A typed comment goes to the room as a room message to all (type [TYPE_COMMENT]), with the sender's name; the
     * error-notice and background-change flags and the room's view type ([roomViewType]) go in its extra.
     */
    fun sendComment(text: String, isErrorNotice: Boolean, isBackgroundChange: Boolean, roomViewType: Int) {
        if (text.isBlank()) return
        val extra = com.google.gson.Gson().toJson(mapOf(
            "is_error_notice" to isErrorNotice, "is_background_change" to isBackgroundChange, "room_view_type" to roomViewType))
        sendRoomMessage(TYPE_COMMENT, text, extra)
    }

    /**
     * A picked GIF goes to the room as a room message (type [TYPE_GIF]): the GIF and the picture chosen as a
     * MessageGifBean's JSON ("gif", "watermark_url"), the sender as its extra (MessageGifSysExtra).
     */
    fun sendGif(gifBean: com.lorrenia.quasato.general.comment.bean.ChatGifBean, choicePic: String?) {
        val gson = com.google.gson.Gson()
        val content = com.google.gson.JsonObject().apply { add("gif", gson.toJsonTree(gifBean)); addProperty("watermark_url", choicePic) }
        val extra = com.lorrenia.quasato.online.smgateway.bean.MessageGifSysExtra(com.lorrenia.quasato.online.utils.NotifyUtils.getSelfInfo())
        sendRoomMessage(TYPE_GIF, content.toString(), gson.toJson(extra))
    }

    /**
     * A room message from another member (900401) that is the chat's: a GIF ([TYPE_GIF], a MessageGifBean's JSON) joins
     * the chat from its sender (its extra's, MessageGifSysExtra; else the user cache's, else the id and name the message
     * gives, as the seats read an emoji's sender), and so does a paid seat emoji (the seats' emoji message,
     * [TYPE_EMOJI], with its emoji_key: a SeatEmojiMessageBean's JSON, its sender the emoji's user_id).
     */
    fun onRoomMessage(command: com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand, roomId: Long) {
        if (command.tinyType == TYPE_EMOJI) return onSeatEmoji(command, roomId)
        if (command.tinyType != TYPE_GIF) return
        val gson = com.google.gson.Gson()
        val gif = try {
            gson.fromJson(command.tinyContent, com.lorrenia.quasato.online.smgateway.bean.MessageGifBean::class.java)
        } catch (e: Exception) {
            null
        }?.takeIf { it.chatGifBean != null } ?: return
        val extra = try {
            gson.fromJson(command.sysExtra, com.lorrenia.quasato.online.smgateway.bean.MessageGifSysExtra::class.java)
        } catch (e: Exception) {
            null
        }
        addMessage(gif.also {
            it.userBean = extra?.userInfo ?: senderOf(command, command.fromUid)
            it.roomId = roomId
        })
    }

    private fun onSeatEmoji(command: com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand, roomId: Long) {
        val emoji = try {
            com.google.gson.Gson().fromJson(command.tinyContent, com.lorrenia.quasato.online.bean.SeatEmojiMessageBean::class.java)
        } catch (e: Exception) {
            null
        }?.takeIf { it.emojiKey != null } ?: return
        addMessage(emoji.also {
            it.userBean = senderOf(command, it.userId ?: command.fromUid)
            it.fromUserName = command.fromNickName
            it.roomId = roomId
        })
    }

    private fun senderOf(command: com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand, uid: Long) =
        command.userInfo ?: userinfo.UserInfoCache.getInstance().getUserInfo(uid, command.fromNickName)
            ?: com.lorrenia.quasato.online.smgateway.bean.UserInfo(uid, command.fromNickName)

    /** The ids of the room's seated users that [text] mentions (an "@" before a user's name). */
    fun getAtUserList(text: String): List<Long> =
        app.AppHolder.getRoomManager().getSeatList().orEmpty()
            .filter { it.userId != 0L && !it.userName.isNullOrEmpty() && text.contains("@" + it.userName) }
            .map { it.userId }
            .distinct()

    private fun sendRoomMessage(messageType: Int, text: String, extra: String?) {
        val self = com.lorrenia.quasato.online.utils.NotifyUtils.getSelfInfo()
        val request = object : com.lorrenia.quasato.online.smgateway.bean.request.BaseCommonSocketRequest() {
            override val type: Int = messageType
            override val toUid: Long = TO_ALL
            override val content: String = text
            override fun getSysExtra(): String? = extra
        }
        request.fromNickName = self.nickName
        com.lorrenia.quasato.online.smgateway.SMGatewayManager.send<Any?>(request, null)
    }

    companion object {
        /** The room chat's message types: no file of the first commit names them (guessed; the gateway passes any on). */
        const val TYPE_COMMENT = 1
        const val TYPE_GIF = 2
        /** The seats' emoji message, as AppHolder.sendEmojiMessage sends it and the seats read it. */
        const val TYPE_EMOJI = 6
    }
}
