package com.lorrenia.chatlib

import android.content.Context
import com.lorrenia.chatlib.bean.sender.BaseMessageSender
import com.lorrenia.imsdk.LoginState
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.RecvStatus
import com.lorrenia.imsdk.entity.SessionEntity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.user.UserManager
import bus.EventBus
import chatapi.ChatApiClient
import chatevent.MissiveActionEvent
import imevent.MissiveListEvent
import com.lorrenia.imsdk.api.model.MentionModel
import com.lorrenia.imsdk.api.model.MentionType
import com.lorrenia.imsdk.api.model.MissiveModel
import com.lorrenia.imsdk.entity.SendStatus
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import io.reactivex.schedulers.Schedulers
import im.callback.MissiveListListener
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import tv.LoginStateEvent
import chatevent.MessageEvent
import xj.RoomInfoPopup
import tv.GuideHelper
import tv.MatchGameViewModel

/**
 * The chat module's IM store. The IM SDK can't be had here, so the store keeps this device's
 * conversations (sessions), their messages (missives), the users and groups they name, drafts and
 * switches in memory, and hands each message that is saved or received to the missive listeners (one received
 * from another user is also posted as MissiveListEvent).
 * A message this user sends goes to the IM server's HTTP API (deliver), whose answer is the send result.
 * A conversation is one target id with its type (a user or a group).
 */
class ChatManager private constructor() {

    private data class Key(val targetId: Long, val type: ChatTargetType)

    private val sessions = LinkedHashMap<Key, SessionEntity>()
    private val missives = HashMap<Key, MutableList<MissiveEntity>>()
    private val users = HashMap<Key, UserEntity>()
    private val drafts = HashMap<Key, String>()
    private val silent = HashSet<Key>()

    /** Which inbox a conversation shows in: 0 the main one, else a category (1 broadcaster calls). */
    private val inboxes = HashMap<Key, Int>()
    private val listeners = CopyOnWriteArrayList<MissiveListListener>()
    private val unread = BehaviorSubject.createDefault(0)
    private val localIds = AtomicLong()
    private val earnsPopupTargets = HashSet<String>()
    private var state = LoginState.IDLE

    /** The inbox category that the inbox opened last (-1 the main inbox, 0 strangers). */
    var openedInbox = -1
        private set

    /** How often the chat-request entrance was opened. */
    var requestEntranceClicks = 0
        private set

    val isConnected: Boolean get() = state == LoginState.CONNECTED

    fun loginState(): LoginState = state

    fun isEnabled(): Boolean = state != LoginState.FAREWELL

    /** Connects the store for the logged-in user and posts the outcome (code 1 connected, 2 no user logged in). */
    fun startReconnect() {
        state = if (getCurrentUserId().isNullOrEmpty()) LoginState.IDLE else LoginState.CONNECTED
        // The silent messages' tip (PromotionMessageSettingManager) listens from the first connect on.
        if (isConnected) PromotionMessageSettingManager
        EventBus.getInstance().post(LoginStateEvent(if (isConnected) 1 else 2))
    }

    fun reconnect() = startReconnect()

    /** The user logged out: this device's conversations are forgotten. */
    @Synchronized
    fun onLogout(context: Context?) {
        sessions.clear(); missives.clear(); users.clear(); drafts.clear(); silent.clear(); inboxes.clear()
        earnsPopupTargets.clear()
        state = LoginState.FAREWELL
        publishUnread()
    }

    fun getCurrentUserId(): String? = UserManager.getUserId()

    fun currentUserId(): String? = getCurrentUserId()

    fun getCurrentImId(): String? = getCurrentUserId()

    fun hasFlag(flags: Int, flag: Int): Boolean = flags and flag == flag

    fun getEarnsPopupTargets(): MutableSet<String> = earnsPopupTargets

    // ---- listeners

    fun addMissiveListener(listener: MissiveListListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeMissiveListener(listener: MissiveListListener) {
        listeners.remove(listener)
    }

    // ---- messages

    /**
     * A message arrives (from the server, or one this device sent): it is stored in its
     * conversation, which moves to the top, counts as unread when it is new and from another user, and
     * goes to the listeners. inbox is the inbox the conversation shows in (0 main, 2 strangers).
     */
    fun receive(missive: MissiveEntity, inbox: Int = 0): MissiveEntity {
        val key = Key(missive.targetId, missive.category)
        synchronized(this) {
            if (missive.localId == 0L) missive.setLocalSeq(localIds.incrementAndGet())
            val list = missives.getOrPut(key) { ArrayList() }
            val isNew = !list.remove(missive)
            list.add(missive)
            val session = sessions.remove(key) ?: SessionEntity(key.targetId, key.type)
            if (isNew && missive.direction != MessageDirection.SEND && missive.recvStatus?.isRead != true) session.unreadCount++
            session.lastUpdate = missive.timestamp
            sessions[key] = session
            inboxes.putIfAbsent(key, inbox)
        }
        publishUnread()
        listeners.forEach { it.onMissiveListLoaded(listOf(missive)) }
        // a message from another user is posted as received, for the open chats (their robot replies go)
        if (missive.direction != MessageDirection.SEND) EventBus.getInstance().post(MissiveListEvent(listOf(missive)))
        val key2 = Key(missive.targetId, missive.category)
        val inMain = inboxOf(key2) == 0
        val flags = (if (inMain) MessageEvent.IN_MAIN_INBOX else 0) or (if (inMain && key2.type == ChatTargetType.GROUP) MessageEvent.GROUP else 0)
        EventBus.getInstance().post(MessageEvent(missive, flags))
        if (missive.category == ChatTargetType.SINGLE) EventBus.getInstance().post(RoomInfoPopup(missive, synchronized(this) { sessions[key2] }))
        return missive
    }

    /** Saves a message this device made (sent or a local notice) into its conversation. */
    fun insertMissive(missive: MissiveEntity): Observable<MissiveEntity> = Observable.fromCallable { receive(missive) }

    /** Sends a text to a user: it is stored in the conversation as sent. */
    fun sendTextMessage(targetId: String?, text: String?): MissiveEntity? {
        val id = targetId?.toLongOrNull() ?: return null
        return sendContent(id, ChatTargetType.SINGLE, TextContentEntity(text))
    }

    /** Stores a message of this user's (with its extra JSON, if any) in a conversation, being sent, and sends it. */
    @JvmOverloads
    fun sendContent(targetId: Long, type: ChatTargetType, content: AbstractContentEntity, extra: String? = null,
                    mention: com.lorrenia.imsdk.entity.MentionEntity? = null): MissiveEntity {
        val self = getCurrentUserId()?.toLongOrNull() ?: 0L
        val localId = localIds.incrementAndGet()
        val missive = MissiveEntity(-localId, localId, targetId, type, targetId, MessageDirection.SEND,
            UserEntity(self, null, null), content.javaClass.getAnnotation(contenttype.EntityType::class.java)?.value, content)
        missive.extra = extra
        missive.mention = mention
        receive(missive)
        deliver(missive)
        return missive
    }

    /**
     * Hands a stored message to the IM server's HTTP API (the API replacement here) in its message form. Its answer
     * marks the message sent, or failed with the server's error code, and goes to the chat screens as the send result
     * (MissiveActionEvent, code 0 when sent).
     */
    private fun deliver(missive: MissiveEntity) {
        val mention = missive.mention?.let { MentionModel(if (it.type == 1) MentionType.ALL else MentionType.USR, it.userIds) }
        val model = MissiveModel(0, missive.localId, null, missive.targetId, 0, missive.timestamp, missive.contentType,
            missive.content?.encode()?.toByteArray(), missive.extra, mention)
        ChatApiClient.getApi().sendMissive(if (missive.category == ChatTargetType.GROUP) "group" else "single", model)
            .subscribeOn(Schedulers.io())
            .subscribe({ sendResult(missive, 0) }, { sendResult(missive, ErrorMapper.map(it).first.toIntOrNull() ?: -2) })
    }

    /** Sends again this user's message that failed to send (a row's messageId, its fail mark tapped): being sent, then delivered. */
    fun resend(messageId: Long) {
        val missive = synchronized(this) {
            missives.values.flatten().firstOrNull { it.messageId == messageId && it.direction == MessageDirection.SEND && it.status?.isFailed == true }
        } ?: return
        missive.status = SendStatus.of(SendStatus.SENDING)
        listeners.forEach { it.onMissiveListLoaded(listOf(missive)) }
        deliver(missive)
    }

    private fun sendResult(missive: MissiveEntity, code: Int) {
        missive.status = SendStatus.of(if (code == 0) SendStatus.SENT else SendStatus.FAILED)
        EventBus.getInstance().post(MissiveActionEvent(missive, code, code))
    }

    /** Sends a message a chat screen built; one whose content the store can't keep gives null. */
    fun send(sender: BaseMessageSender): MissiveEntity? {
        val content = sender.createContent() ?: return null
        // A text's mention: everyone (1) or the listed users (2).
        val mention = sender.message?.mentionedInfo?.let {
            com.lorrenia.imsdk.entity.MentionEntity(if (it.type == io.rong.imlib.model.MentionedInfo.MentionedType.ALL) 1 else 2,
                it.mentionedUserIdList.orEmpty().mapNotNull { id -> id.toLongOrNull() })
        }
        return sendContent(sender.sessionTargetId, sender.category, content, sender.createExtraJson(), mention)
    }

    /** Up to count messages of a conversation older than beforeId (a missive id or local id), newest first. */
    @Synchronized
    private fun page(targetId: Long, type: ChatTargetType, beforeId: Long, count: Int): List<MissiveEntity> {
        val list = missives[Key(targetId, type)] ?: return emptyList()
        return list.asReversed().filter { beforeId <= 0L || it.localSeq.coerceAtLeast(it.localId) < beforeId || it.missiveId in 1 until beforeId }
            .take(count.coerceAtLeast(0))
    }

    fun loadMissives(targetId: Long, type: ChatTargetType, beforeId: Long, count: Int): Observable<List<MissiveEntity>> =
        Observable.fromCallable { page(targetId, type, if (beforeId == Long.MAX_VALUE) 0L else beforeId, count) }

    /** A page of a conversation's messages before msgId (-1 the newest), newest first. */
    fun loadMessages(targetId: Long, conversationType: ChatTargetType, msgId: Long, pageSize: Int): Observable<List<MissiveEntity>> =
        loadMissives(targetId, conversationType, msgId, pageSize)

    /** The messages of a conversation whose content is of the given class, from offset on. */
    fun getMissivesByContent(targetId: Long, type: ChatTargetType, offset: Int, content: Class<*>): Observable<List<MissiveEntity>> =
        Observable.fromCallable {
            synchronized(this) { missives[Key(targetId, type)].orEmpty().filter { content.isInstance(it.content) }.drop(offset) }
        }

    /** Keeps [list] as received messages of their conversations. */
    fun saveMissives(list: List<MissiveEntity>): Observable<List<MissiveEntity>> = Observable.fromCallable { list.map { receive(it) } }

    private val joinedTopicGroups = mutableSetOf<Long>()

    /** Whether the user joined the topic group [groupId] (a topic group's records are kept only once joined). */
    fun setTopicGroupJoined(groupId: Long, joined: Boolean) = synchronized(this) {
        if (joined) joinedTopicGroups.add(groupId) else joinedTopicGroups.remove(groupId)
    }

    fun markMissiveRead(missive: MissiveEntity) {
        missive.recvStatus = (missive.recvStatus ?: RecvStatus(0)).apply { setReadFlag(true) }
        clearUnread(missive.targetId, missive.category)
    }

    fun clearMessages(targetId: Long, type: ChatTargetType): Observable<Boolean> = Observable.fromCallable {
        synchronized(this) { missives.remove(Key(targetId, type)); sessions[Key(targetId, type)]?.unreadCount = 0 }
        publishUnread()
        true
    }

    fun clearSessionMessages(targetId: Long, type: ChatTargetType) = clearMessages(targetId, type)

    // ---- conversations

    fun getSession(targetId: Long?, type: ChatTargetType): Observable<SessionEntity> = Observable.fromCallable {
        synchronized(this) { sessions.getOrPut(Key(targetId ?: 0L, type)) { SessionEntity(targetId ?: 0L, type) } }
    }

    fun loadSession(targetId: Long, type: ChatTargetType) = getSession(targetId, type)

    fun deleteSession(targetId: Long, type: ChatTargetType): Observable<Boolean> = Observable.fromCallable {
        val key = Key(targetId, type)
        val removed = synchronized(this) { drafts.remove(key); inboxes.remove(key); sessions.remove(key) != null }
        publishUnread()
        removed
    }

    fun deleteConversation(targetId: Long, type: ChatTargetType) = deleteSession(targetId, type)

    fun setSessionBlocked(targetId: Long, type: ChatTargetType, blocked: Boolean): Observable<Boolean> =
        getSession(targetId, type).map { it.blocked = blocked; blocked }

    fun setSessionSticked(targetId: Long, type: ChatTargetType, sticked: Boolean): Observable<Boolean> =
        getSession(targetId, type).map { it.sticked = sticked; sticked }

    /** A silent conversation's unread messages are left out of the muted unread count. */
    fun setSessionSilent(targetId: Long, type: ChatTargetType, on: Boolean): Observable<Boolean> = Observable.fromCallable {
        synchronized(this) { if (on) silent.add(Key(targetId, type)) else silent.remove(Key(targetId, type)) }
        publishUnread()
        on
    }

    fun isSessionSilent(targetId: Long, type: ChatTargetType): Boolean = synchronized(this) { Key(targetId, type) in silent }

    fun getUnreadCount(targetId: Long, type: ChatTargetType): Observable<Int> = Observable.fromCallable {
        synchronized(this) { sessions[Key(targetId, type)]?.unreadCount ?: 0 }
    }

    fun clearUnread(targetId: Long, type: ChatTargetType) {
        synchronized(this) { sessions[Key(targetId, type)]?.unreadCount = 0 }
        publishUnread()
    }

    fun markConversationRead(targetId: Long): Observable<Boolean> = Observable.fromCallable {
        synchronized(this) { sessions.values.filter { it.targetId == targetId }.forEach { it.unreadCount = 0 } }
        publishUnread()
        true
    }

    fun getDraft(targetId: Long, type: ChatTargetType): Observable<String> =
        Observable.fromCallable { synchronized(this) { drafts[Key(targetId, type)].orEmpty() } }

    fun saveDraft(targetId: Long, type: ChatTargetType, draft: String?): Observable<Boolean> = Observable.fromCallable {
        synchronized(this) { if (draft.isNullOrEmpty()) drafts.remove(Key(targetId, type)) else drafts[Key(targetId, type)] = draft }
        true
    }

    /** The unread messages of all conversations; with isMute, silent conversations are left out. */
    fun observeUnreadCount(isMute: Boolean): Observable<Int> =
        unread.map { unreadTotal(if (isMute) -2 else -1) }

    /** The unread count of one inbox category (-1 all inboxes). */
    fun loadUnreadCount(category: Int = -1): Observable<Int> = Observable.fromCallable { unreadTotal(category) }

    @Synchronized
    private fun unreadTotal(category: Int): Int = sessions.entries
        .filter { (key, _) -> if (category == -2) key !in silent else category == -1 || inboxOf(key) == category }
        .sumOf { it.value.unreadCount }

    private fun inboxOf(key: Key) = inboxes[key] ?: 0

    private fun publishUnread() = unread.onNext(unreadTotal(-1))

    /** The conversations of one inbox, most recent (sticked first) from offset on, with their last message. */
    private fun conversations(inbox: Int, offset: Int, count: Int): Map<SessionEntity, MissiveEntity> = synchronized(this) {
        val result = LinkedHashMap<SessionEntity, MissiveEntity>()
        sessions.entries.filter { inboxOf(it.key) == inbox }
            .sortedWith(compareByDescending<Map.Entry<Key, SessionEntity>> { it.value.sticked == true }.thenByDescending { it.value.lastUpdate })
            .drop(offset).take(count)
            .forEach { (key, session) -> missives[key]?.lastOrNull()?.let { result[session] = it } }
        result
    }

    fun loadConversations(offset: Int, count: Int): Observable<Map<SessionEntity, MissiveEntity>> =
        Observable.fromCallable { conversations(0, offset, count) }

    fun loadConversationPage(offset: Int, count: Int) = loadConversations(offset, count)

    fun loadStrangerConversations(offset: Int, count: Int): Observable<Map<SessionEntity, MissiveEntity?>> =
        Observable.fromCallable { conversations(STRANGER_INBOX, offset, count) }

    fun loadSessionMissives(offset: Int, count: Int): Observable<Map<SessionEntity, MissiveEntity>> =
        Observable.fromCallable { conversations(STRANGER_INBOX, offset, count) }

    fun loadRecallConversations(offset: Int, count: Int, category: Int): Observable<Map<SessionEntity, MissiveEntity?>> =
        Observable.fromCallable { conversations(category, offset, count) }

    /** Whether a conversation shows in the given inbox category (0 strangers). */
    fun isStrangerSession(session: SessionEntity?, category: Int): Boolean {
        session ?: return false
        return inboxOf(Key(session.targetId, session.category)) == if (category == 0) STRANGER_INBOX else category
    }

    fun enterStrangerInbox() {
        openedInbox = 0
    }

    fun enterCategoryInbox(category: Int) {
        openedInbox = category
    }

    fun onRequestEntranceClick() {
        requestEntranceClicks++
    }

    @Synchronized
    fun clearStrangerMessages() {
        inboxes.filterValues { it == STRANGER_INBOX }.keys.forEach { missives.remove(it); sessions.remove(it) }
        publishUnread()
        EventBus.getInstance().post(MatchGameViewModel(1))
    }

    @Synchronized
    fun markStrangerMessagesRead() {
        inboxes.filterValues { it == STRANGER_INBOX }.keys.forEach { sessions[it]?.unreadCount = 0 }
        publishUnread()
        EventBus.getInstance().post(GuideHelper(3))
    }

    fun refreshConversations() = publishUnread()

    // ---- users and groups

    /** The stored name and avatar of a user or group (an entity with no name when none is stored). */
    fun getUser(id: Long, type: ChatTargetType): Observable<UserEntity> =
        Observable.fromCallable { synchronized(this) { users[Key(id, type)] ?: UserEntity(id, null, null) } }

    fun getUserEntity(id: Long, type: ChatTargetType) = getUser(id, type)
    fun loadUserEntity(id: Long, type: ChatTargetType) = getUser(id, type)
    fun getConversationUser(id: Long, type: ChatTargetType) = getUser(id, type)
    fun loadSessionUser(id: Long, type: ChatTargetType) = getUser(id, type)
    fun loadContact(id: Long, type: ChatTargetType) = getUser(id, type)

    /** Stores a user's or group's name and avatar, also on its conversation. */
    fun updateUser(id: Long, type: ChatTargetType, title: String?, avatar: String?) {
        synchronized(this) {
            users[Key(id, type)] = UserEntity(id, title, avatar)
            sessions[Key(id, type)]?.let { it.title = title; it.avatar = avatar }
        }
    }

    fun updateSessionInfo(id: Long, type: ChatTargetType, title: String?, avatar: String?) = updateUser(id, type, title, avatar)
    fun updateConversationInfo(id: Long, type: ChatTargetType, title: String?, avatar: String?) = updateUser(id, type, title, avatar)
    fun updateGroupProfile(id: Long, type: ChatTargetType, title: String?, avatar: String?) = updateUser(id, type, title, avatar)
    fun upsertGroup(id: Long, type: ChatTargetType, title: String?, avatar: String?) = updateUser(id, type, title, avatar)

    fun updateGroupProfileByGroupId(groupId: String?, type: ChatTargetType, title: String?, avatar: String?) {
        groupId?.toLongOrNull()?.let { updateUser(it, type, title, avatar) }
    }

    companion object {
        /** The inbox of conversations with users one doesn't follow. */
        const val STRANGER_INBOX = 2

        private val INSTANCE by lazy { ChatManager() }

        @get:JvmName("instanceValue")
        @JvmStatic
        val instance: ChatManager
            get() = INSTANCE

        @JvmStatic
        fun instance(): ChatManager = INSTANCE

        @JvmStatic
        fun getInstance(): ChatManager = INSTANCE

        @JvmStatic
        fun get(): ChatManager = INSTANCE
    }
}
