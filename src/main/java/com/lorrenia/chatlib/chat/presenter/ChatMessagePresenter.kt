/*
 * Builds the message list for a chat multi-select screen and tracks which messages the user has
 * selected. applyIntent reads the target id, conversation type and preselected server ids, and
 * loads the contact for the screen header. deleteSelected loads the newest page and appends it,
 * while cancelSelect loads the page before the first shown message and prepends it. Both paths
 * turn each MissiveEntity into a view model, mark the preselected ones and feed them through
 * onMessageSelected. addMessages interleaves time dividers into the shared models list and pushes
 * a copy to the view. Selected models are converted to ChatSelectBean records, capped at
 * MAX_SELECT_COUNT.
 */
package com.lorrenia.chatlib.chat.presenter

import android.content.Intent
import app.chat.ChatSelectPresenter
import app.chat.gift.SelectMessageItem
import app.chat.gift.SelectableMessageCell
import chat.cards.SelfIntroCard
import chat.cards.UserIntroCard
import feed.SelectableReferredFeedCell as OtherTextMessageComponent
import feed.SelectableReferredFeedComponent as SelfTextMessageComponent
import chat.group.toConversationType
import chat.image.select.ChatImageItem
import chat.image.select.ChatImageStatusItem
import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent as SystemNotifyComponent
import com.lorrenia.chatlib.chat.component.system.ChatTimeComponent
import chat.relationship.OtherRelationshipMessageBinder
import chat.relationship.SelfRelationshipMessageBinder
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ConversationKeyBuilder
import com.lorrenia.chatlib.bean.ChatTargetProfileBean
import com.lorrenia.chatlib.chat.component.FamilyAnnouncementAdapter
import com.lorrenia.chatlib.chat.component.UnsupportedMessageComponent
import com.lorrenia.chatlib.chat.component.activity.SelectableActivityMessageComponent as OtherActivityComponent
import com.lorrenia.chatlib.chat.component.activity.SelectableActivityMessageAdapter as SelfActivityComponent
import com.lorrenia.chatlib.chat.component.friendship.SelectableInviteSoulmateComponent
import com.lorrenia.chatlib.chat.component.friendship.SelectableInviteStatusComponent
import com.lorrenia.chatlib.chat.component.recording.SelectableRecordingCell as OtherRecordingComponent
import com.lorrenia.chatlib.chat.component.recording.SelectableRecordingAdapter as SelfRecordingComponent
import com.lorrenia.chatlib.chat.component.share.SelectableShareCardComponent as OtherSharePostComponent
import com.lorrenia.chatlib.chat.component.share.SelectableShareCardAdapter as SelfSharePostComponent
import com.lorrenia.chatlib.chat.component.voice.SelectableVoiceAdapter
import com.lorrenia.chatlib.chat.component.voice.SelectableVoiceMessageCell
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.chat.model.SelectMessageModel
import com.lorrenia.chatlib.entity.ChatActivityEntity
import com.lorrenia.chatlib.entity.ChatFamilyAnnouncementEntity
import com.lorrenia.chatlib.entity.ChatGiftEntity
import com.lorrenia.chatlib.entity.ChatUserIntroEntity
import com.lorrenia.chatlib.entity.InviteSoulmateEntity
import com.lorrenia.chatlib.entity.RelationshipMessageEntity
import com.lorrenia.chatlib.entity.SharePostEntity
import com.lorrenia.chatlib.entity.ShareRecordingEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.AudioContentEntity
import com.lorrenia.imsdk.entity.content.CreateGroupContentEntity
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.imsdk.entity.content.JoinGroupContentEntity
import com.lorrenia.imsdk.entity.content.KickUserContentEntity
import com.lorrenia.imsdk.entity.content.LeaveGroupContentEntity
import com.lorrenia.imsdk.entity.content.NotifyContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.imsdk.entity.content.UpdateGroupContentEntity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatSelectBean
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import config.AppConfig
import im.MessageDirection
import im.MissiveType
import io.rong.imlib.model.Conversation
import java.util.Collections
import java.util.concurrent.TimeUnit
import network.RxSchedulers
import util.UserIdUtils

/**
 * The selection limit and the preselected ids both come from state set in setIntent, so setIntent
 * has to run before any page is loaded.
 */
class ChatMessagePresenter : ChatSelectPresenter() {

    /**
     * Size of selectedMessages after the previous selection change, kept so onMessageSelected can
     * tell when the limit is crossed.
     */
    private var selectedCount = 0

	/**
	 * Stays null until the first applyIntent, so the first intent always counts as a type change
	 * and triggers the contact load.
	 */
	private var conversationType: Conversation.ConversationType? = null
    /**
     * Server ids passed in the intent; loaded messages whose messageServerId is in this list start
     * out selected.
     */
    private var selectedMsgIds: List<Long>? = null
    /**
     * Display order of mixed items: ChatTimeComponent.TimeModel dividers and MessageModel entries,
     * the oldest page at the front after pull-down inserts.
     */
    private var models: ArrayList<Any> = ArrayList()
    /**
     * Holds each selected model at most once, in the order it was selected; getSelectedItems
     * converts it.
     */
    private val selectedMessages: ArrayList<SelectMessageModel> = arrayListOf()
    private var targetProfile = ChatTargetProfileBean()

    //选中消息limit
    private val MAX_SELECT_COUNT = 20

    /**
     * The intent is applied here before super.setIntent, so the conversation type, target id and
     * preselected ids are already set when the base class handles the same intent.
     */
    override fun setIntent(intent: Intent?) {
        applyIntent(intent)
        super.setIntent(intent)
    }

    /**
     * Returns true while fewer than 20 messages are selected. At 20 it returns false, which stops
     * further selection.
     */
    override fun isMultiSelect(): Boolean {
        return selectedMessages.size < MAX_SELECT_COUNT
    }

    /**
     * A selected model is added only if it is absent, and a deselected one is removed. The view is
     * notified only when the count crosses the limit: going from 19 to 20 calls onSuccess, and so
     * does dropping from 20 back to 19. Moves that stay below the limit, such as 5 to 6, do not
     * notify.
     */
    override fun onMessageSelected(message: SelectMessageModel) {
        if (message.isSelected) {
            if (!selectedMessages.contains(message)) {
                selectedMessages.add(message)
            }
        } else {
            selectedMessages.remove(message)
        }
        val size = selectedMessages.size
        if (selectedCount < MAX_SELECT_COUNT && size == MAX_SELECT_COUNT) {
            view?.onSuccess()
        } else if (size < MAX_SELECT_COUNT && selectedCount == MAX_SELECT_COUNT) {
            view?.onSuccess()
        }
        selectedCount = size
    }

    /**
     * toChatSelectBean always returns a bean, so mapNotNull keeps one entry per selected message,
     * in selection order.
     */
    override fun getSelectedItems(): List<ChatSelectBean> {
        return selectedMessages.mapNotNull { toChatSelectBean(it) }
    }

    /**
     * The fields every message shares are copied first, then msgType and the payload are chosen by
     * model class. The codes are 0 for text, 1 for image, 2 for voice, 3 for recording, 4 for
     * shared post, 5 for the two gift-carrying models and 6 for activity. Models matching no
     * branch keep only the shared fields.
     */
    private fun toChatSelectBean(selectBean: SelectMessageModel): ChatSelectBean? {
        val chatSelectBean = ChatSelectBean()
        chatSelectBean.targetId = selectBean.targetId
        chatSelectBean.sender = selectBean.senderId
        // The model time is in milliseconds and the bean wants whole seconds, so the value is
        // divided by 1000. For example, 123456 ms becomes 123.
        chatSelectBean.msgTime = (selectBean.messageTime / 1000).toInt()
        chatSelectBean.msgServerId = selectBean.messageServerId
        // A null isGroup counts as a private chat and gets chatType 0.
        if (selectBean.isGroup == true) {
            chatSelectBean.chatType = 1
        } else {
            chatSelectBean.chatType = 0
        }
        when (selectBean) {
            is SelfTextMessageComponent.SelfTextMessageModel -> {
                chatSelectBean.msgType = 0
                chatSelectBean.msg = selectBean.content?.toString()
            }
            is OtherTextMessageComponent.OtherTextMessageModel -> {
                chatSelectBean.msgType = 0
                chatSelectBean.msg = selectBean.content?.toString()
            }
            is ChatImageItem.ChatImageModel -> {
                chatSelectBean.msgType = 1
                chatSelectBean.msgUrl = selectBean.mediaUrl
                chatSelectBean.needUpload = true
            }
            is ChatImageStatusItem.ChatImageStatusModel -> {
                chatSelectBean.msgType = 1
                chatSelectBean.msgUrl = selectBean.thumbnailUri.toString()
                chatSelectBean.needUpload = true
            }
            is SelectableVoiceMessageCell.SelectableVoiceModel -> {
                chatSelectBean.msgType = 2
                chatSelectBean.msgUrl = selectBean.uri.toString()
                chatSelectBean.needUpload = true

            }
            is SelectableVoiceAdapter.SelectableVoiceModel -> {
                chatSelectBean.msgType = 2
                chatSelectBean.msgUrl = selectBean.uri.toString()
                chatSelectBean.needUpload = true
            }
            is OtherRecordingComponent.OtherRecordingModel -> {
                chatSelectBean.msgType = 3
                chatSelectBean.msg = selectBean.recordingId
            }
            is SelfRecordingComponent.SelfRecordingModel -> {
                chatSelectBean.msgType = 3
                chatSelectBean.msg = selectBean.recordingId
            }
            is OtherSharePostComponent.OtherSharePostModel -> {
                chatSelectBean.msgType = 4
                chatSelectBean.msg = selectBean.postId
            }
            is SelfSharePostComponent.SelfSharePostModel -> {
                chatSelectBean.msgType = 4
                chatSelectBean.msg = selectBean.postId
            }
            is SelectableMessageCell.SelectableMessageModel -> {
                chatSelectBean.msgType = 5
                chatSelectBean.msg = selectBean.gift.toString()
            }
            is SelectMessageItem.SelectMessageModel2 -> {
                chatSelectBean.msgType = 5
                chatSelectBean.msg = selectBean.gift.toString()
            }
            is SelfActivityComponent.SelfActivityModel->{
                chatSelectBean.msgType = 6
                chatSelectBean.msg = selectBean.activityInfo.toString()
            }
            is OtherActivityComponent.OtherActivityModel->{
                chatSelectBean.msgType = 6
                chatSelectBean.msg = selectBean.activityInfo.toString()
            }
        }
        return chatSelectBean
    }

    override fun deleteSelected() {
        // Loads the newest page of up to 20 messages, because msgId -1 means no anchor. A missing
        // or non-numeric imTargetId becomes 0. Errors are ignored.
        val targetId = targetProfile.imTargetId?.toLongOrNull() ?: 0L
        val conversationId = ConversationKeyBuilder.toMissiveType(conversationType)
        val networkCallback = ChatManager.getInstance().loadMessages(
            targetId = targetId,
            conversationType = conversationId,
            msgId = -1,
            pageSize = 20
        ).subscribe(
            {
                // The page is reversed before models are built, so the messages are appended in
                // the reverse of the order loadMessages returned.
                val messages = it.toMutableList()
                if (!CollectionUtils.isEmpty(messages)) {
                    messages.reverse()
                    val list = ArrayList<MessageModel>()
                    for (msg in messages) {
                        val model = createMessageModel(msg)
                        if (model != null) {
                            list.add(model)
                        }
                    }
                    val newList = list.map {
                        // Each preselected model goes through onMessageSelected, so
                        // selectedMessages and the limit notification also cover messages chosen
                        // before the screen opened.
                        if (it is SelectMessageModel) {
                            it.isSelected = selectedMsgIds?.contains(it.messageServerId) == true
                            onMessageSelected(it)
                        }
                        it
                    }
                    // pullDown false appends after the current items and continues dividers from
                    // the last shown message time.
                    addMessages(newList, false)
                }
            },
            {
                it.message
            }
        )
        addDisposable(networkCallback)
    }

    override fun cancelSelect() {
        // Loads up to 20 messages anchored at the first message shown. The target id here comes
        // from targetProfile.targetId.
        val msgId = getFirstMessageId()
        // getFirstMessageId returns 0 when nothing is shown yet. In that case no request is made
        // and only the loading indicator is hidden.
        if (msgId > 0) {
            val targetId = targetProfile.targetId?.toLongOrNull() ?: 0L
            val conversationId = ConversationKeyBuilder.toMissiveType(conversationType)
            val networkCallback = ChatManager.getInstance().loadMessages(
                targetId = targetId,
                conversationType = conversationId,
                msgId = msgId,
                pageSize = 20
            ).subscribe(
                {
                    if (!CollectionUtils.isEmpty(it)) {
                        Collections.reverse(it)
                        val list = ArrayList<MessageModel>()
                        for (msg in it) {
                            val model = createMessageModel(msg)
                            if (model != null) {
                                list.add(model)
                            }
                        }
                        val newList = list.map {
                            if (it is SelectMessageModel) {
                                it.isSelected = selectedMsgIds?.contains(it.messageServerId) == true
                                onMessageSelected(it)
                            }
                            it
                        }
                        // pullDown true prepends the page and restarts the divider timing at zero.
                        addMessages(newList, true)
                    }
                    // The loading indicator is hidden whether the page was empty, filled or
                    // failed.
                    view?.setLoadingVisible(false)
                },
                {
                    view?.setLoadingVisible(false)
                    it.message
                }
            )
            addDisposable(networkCallback)
        } else {
            view?.setLoadingVisible(false)
        }
    }

    /**
     * Fills a model from the entity, then sets group membership from the current conversation
     * type. For one-to-one chats, targetId is converted with UserIdUtils.toImId, and a null
     * targetId becomes an empty string first. If the sender is absent, senderId becomes the string
     * "null", because it is built with toString on a nullable value.
     */
    private fun bindSender(model: MessageModel?, entity: MissiveEntity?) {
        model?.update(entity)
        model?.isGroup = conversationType == Conversation.ConversationType.GROUP
        model?.userAvatar = entity?.sender?.avatar
        model?.senderName = entity?.sender?.title
        model?.senderId = entity?.sender?.contactId.toString()
        if (model?.isGroup == false) {
            model.targetId = UserIdUtils.toImId(model.targetId ?: "")
        }
    }

    /**
     * Only MessageDirection.SEND counts as outgoing. Every other direction is treated as incoming.
     */
    private fun isOutgoing(missive: MissiveEntity): Boolean {
        return missive.direction == MessageDirection.SEND
    }

    /**
     * Used for group contacts; a null id leaves the header unchanged.
     */
    private fun updateTitle(targetId: String?, title: String?) {
        if (targetId == null) {
            return
        }
        view?.showHeaderTitle(title)
    }

    /**
     * Applies a loaded contact only if its id matches the current imTargetId. A reply for a
     * different target is ignored.
     */
    private fun updateTargetProfile(imTargetId: String?, portrait: String?, stageName: String?) {
        if (imTargetId == null) {
            return
        }
        if (targetProfile.imTargetId == imTargetId) {
            targetProfile.stageName = stageName
            targetProfile.portrait = portrait
            view?.showHeaderTitle(targetProfile.stageName)
            // takeWhile stops at the first item that is not a MessageModel, such as a time
            // divider, so only messages before it are visited.
            val messageModels = models.takeWhile { it is MessageModel }.map { it as MessageModel }
            messageModels.forEach {
                if (targetProfile.imTargetId == it.senderId) {
                    if (targetProfile.portrait.equals(it.userAvatar)) {
                        it.userAvatar = targetProfile.portrait
                    }
                }
            }
        }
    }

    /**
     * Builds the items for a page, adding dividers as needed, and inserts them at the front or the
     * end. For example, with the last time at 1_000_000 ms, a message at 1_150_000 ms is 150_000
     * ms later, which exceeds 120_000, so it gets a divider. A message at 1_100_000 ms does not.
     * An empty list changes nothing.
     */
    private fun addMessages(list: List<MessageModel>, pullDown: Boolean) {
        if (list.isEmpty()) {
            return
        }
        var lastMessageTime = if (!pullDown) {
            getLastMessageTime()
        } else {
            0L
        }
        val items = ArrayList<Any>()
        // a time divider goes before the first message and before any gap longer than two minutes
        list.forEach { model ->
            if (lastMessageTime == 0L || model.messageTime - lastMessageTime > 2 * 60 * 1000) {
                items.add(ChatTimeComponent.TimeModel(formatTime(model.messageTime)))
            }
            lastMessageTime = model.messageTime
            items.add(model)
        }
        if (pullDown) {
            models.addAll(0, items)
        } else {
            models.addAll(items)
        }
        // Only appended pages call setEnabledState(false); prepending returns before reaching that
        // call.
        notifyModelsChanged()
        if (pullDown) {
            return
        }
        view?.setEnabledState(false)
    }

    /**
     * The view receives a new list holding the same items, so its list is not the presenter's
     * models list itself.
     */
    private fun notifyModelsChanged() {
        val list = ArrayList<Any>()
        list.addAll(models)
        view?.showList(list)
    }

    /**
     * The model class is chosen by content type and direction. All group-change and notify
     * contents share one notification model, and announcements use one model for both directions.
     * Unknown content is dropped when outgoing and shown as an unsupported model when incoming. A
     * null missive yields null, and addMessages skips any null result.
     */
    private fun createMessageModel(missive: MissiveEntity?): MessageModel? {
        if (missive == null) {
            return null
        }
        val isOutgoing = isOutgoing(missive)
        val contentEntity = missive.content
        val model = when (contentEntity) {
            is TextContentEntity ->
                if (isOutgoing) {
                    SelfTextMessageComponent.SelfTextMessageModel()
                } else {
                    OtherTextMessageComponent.OtherTextMessageModel()
                }
            is ImageContentEntity ->
                if (isOutgoing) {
                    ChatImageStatusItem.ChatImageStatusModel()
                } else {
                    ChatImageItem.ChatImageModel()
                }
            is AudioContentEntity ->
                if (isOutgoing) {
                    SelectableVoiceAdapter.SelectableVoiceModel()
                } else {
                    SelectableVoiceMessageCell.SelectableVoiceModel()
                }
            is ShareRecordingEntity ->
                if (isOutgoing) {
                    SelfRecordingComponent.SelfRecordingModel()
                } else {
                    OtherRecordingComponent.OtherRecordingModel()
                }
            is CreateGroupContentEntity, is JoinGroupContentEntity, is LeaveGroupContentEntity,
            is KickUserContentEntity, is UpdateGroupContentEntity,
            is NotifyContentEntity ->
                SystemNotifyComponent.NotificationMessageModel()
            is SharePostEntity -> {
                if (isOutgoing) {
                    SelfSharePostComponent.SelfSharePostModel()
                } else {
                    OtherSharePostComponent.OtherSharePostModel()
                }
            }

            is ChatGiftEntity ->
                if (isOutgoing) {
                    SelectMessageItem.SelectMessageModel2()
                } else {
                    SelectableMessageCell.SelectableMessageModel()
                }
            is ChatActivityEntity ->
                if (isOutgoing) {
                    SelfActivityComponent.SelfActivityModel()
                } else {
                    OtherActivityComponent.OtherActivityModel()
                }
            is RelationshipMessageEntity ->
                if (isOutgoing) {
                    SelfRelationshipMessageBinder.SelfRelationshipMessageModel()
                } else {
                    OtherRelationshipMessageBinder.OtherRelationshipMessageModel()
                }
            is ChatFamilyAnnouncementEntity -> {
                FamilyAnnouncementAdapter.AnnouncementItem()
            }
            is ChatUserIntroEntity -> {
                if (isOutgoing) {
                    SelfIntroCard.SelfIntroModel()
                } else {
                    UserIntroCard.UserIntroModel()
                }
            }
            is InviteSoulmateEntity -> {
                if (isOutgoing) {
                    SelectableInviteStatusComponent.SelectableInviteStatusModel()
                } else {
                    SelectableInviteSoulmateComponent.SelectableInviteSoulmateModel()
                }
            }
            else -> if (isOutgoing) {
                null
            } else {
                UnsupportedMessageComponent.UnsupportedModel()
            }
        }
        bindSender(model, missive)
        // messages that need a newer app version than the installed one are hidden
        if (model is SystemNotifyComponent.NotificationMessageModel) {
            val minAppVersion = model.minAndroidVersion
            if (minAppVersion != null) {
                // compareVersion returning below 0 means the installed version is lower than
                // minAndroidVersion.
                if (ScreenUtils2.compareVersion(AppConfig.getAppVersion(), minAppVersion) < 0) {
                    return null
                }
            }
        }
        return model
    }

    /**
     * Formats the millisecond timestamp used in time dividers.
     */
    private fun formatTime(time: Long): String {
        return com.lorrenia.quasato.core.toolkit.date.ChatTimeFormatter.format(time, TimeUnit.MILLISECONDS)
    }

    /**
     * A missing intent or missing "chatType" extra gives PRIVATE. A value that does not parse as
     * an integer gives the type for 0, and any other number is mapped by toConversationType.
     */
    private fun parseConversationType(intent: Intent?): Conversation.ConversationType {
        if (intent == null) {
            return Conversation.ConversationType.PRIVATE
        }
        val chatType = intent.getStringExtra("chatType") ?: return Conversation.ConversationType.PRIVATE
        val typeValue = try {
            chatType.toInt()
        } catch (e: NumberFormatException) {
            return 0.toConversationType()
        } catch (e: Throwable) {
            return 0.toConversationType()
        }
        return typeValue.toConversationType()
    }

    /**
     * Returns the messageId of the first MessageModel in models, skipping dividers, or 0 when
     * there is none.
     */
    private fun getFirstMessageId(): Long {
        val message = models.find { it is MessageModel }
        return if (message != null) (message as MessageModel).messageId else 0
    }

    /**
     * Scans backward and stops at index 1. Index 0 always holds the leading divider, because
     * addMessages puts one first whenever it starts from time 0. A result of 0 makes the next
     * appended message get a divider.
     */
    private fun getLastMessageTime(): Long {
        for (i in models.size - 1 downTo 1) {
            val item = models[i]
            if (item is MessageModel) {
                return item.messageTime
            }
        }
        return 0
    }

    private fun applyIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        // The target id is refreshed on every intent, even when the conversation type is
        // unchanged.
        targetProfile.imTargetId = intent.getStringExtra("targetId")

        val ct = parseConversationType(intent)
        // The contact load and the preselected ids are read only when the type changes. A repeated
        // intent of the same type keeps the earlier selectedMsgIds.
        if (ct != conversationType) {
            conversationType = ct
            if (ct == Conversation.ConversationType.PRIVATE) {
                // A non-numeric target id skips the contact load. Load errors are ignored, and the
                // header keeps its current state.
                targetProfile.imTargetId?.toLongOrNull()?.let {
                    ChatManager.getInstance().loadContact(it, MissiveType.SINGLE)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe({
                            updateTargetProfile(it.senderId.toString(), it.avatar, it.title)
                        }, {})
                }
            } else {
                targetProfile.imTargetId?.toLongOrNull()?.let {
                    ChatManager.getInstance().loadContact(it, MissiveType.GROUP)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe({
                            updateTitle(it.senderId.toString(), it.title)
                        }, {})
                }
            }

            // Ids that do not parse as numbers become 0. A missing extra leaves selectedMsgIds
            // null, and then nothing is preselected.
            selectedMsgIds = intent.getStringArrayListExtra("selected_msg_ids")?.map {
                it.toLongOrNull() ?: 0L
            }
        }
    }

    companion object {

    }
}
