/*
 * Extends the base inbox presenter with a paper plane entry, stranger and recall summary cards,
 * and extra filtering of incoming messages and bus events. The paper plane item comes from saved
 * preferences when a view attaches and is placed first in every prepared result. reloadCards
 * combines a one-conversation query with an unread count for each card, and upsertCard adds the
 * card once before updating it in place. Card removal happens when a load reports a zero count or
 * a CardEvent arrives. Bus subscriptions and card loads are registered through addDisposable, so
 * they share the base class's lifetime.
 */
package com.lorrenia.chatlib.inbox

import android.text.TextUtils

import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ConversationItemModel
import com.lorrenia.chatlib.ChatDatabaseHelper
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SessionEntity
import com.lorrenia.quasato.chatinterfacelib.bean.PaperPlaneConfigBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils

import rxbus.RxEventBus
import rxbus.SchedulerTransformers

import io.rong.imlib.model.Conversation

import app.session.UserPrefs

import util.UserIdUtils

import inboxevent.CardEvent
import inboxevent.RefreshIndexEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import im.MissiveType

import chatevent.RecordEvent
import chatevent.GroupJoinedEvent
import chatevent.ConversationUpdatedEvent
import chatevent.MessageEvent

import chatutil.MessageExtraParser
import chatutil.MissiveSummaryFormatter

import com.lorrenia.chatlib.inbox.stranger.StrangerComponent.StrangerCardModel
import com.lorrenia.chatlib.inbox.recall.RecallComponent.RecallCardModel
import com.lorrenia.chatlib.inbox.PaperPlaneComponent.PaperPlaneModel

import analytics.AnalyticsTracker

open class InboxListFragment(private val halfPage: Boolean) : InboxBasePresenter() {

    companion object

    private var strangerCard: StrangerCardModel? = null
    private var recallCard: RecallCardModel? = null
    private var paperPlaneItem: PaperPlaneModel? = null

    override fun attachView(view: InboxView?) {
        super.attachView(view)
        // The config is read only here, so if none is saved when the view attaches, no paper plane
        // item appears until attachView runs again.
        val config = UserPrefs.getJsonBean("im_chat_paper_plane_config", PaperPlaneConfigBean::class.java)
        config?.let {
            paperPlaneItem = PaperPlaneModel(title = it.title, subtitle = it.paperSubTitle)
        }
    }

    override fun onReleaseResources() {
    }

    override fun clearUnreadCounts() {
        legoIndexItem?.unreadCount = 0
        strangerCard?.unreadCount = 0
        recallCard?.unreadCount = 0
        super.clearUnreadCounts()
    }

    override fun handleMissive(missive: MissiveEntity) {
        // Single-chat missives never reach the base handler through this path. Non-single ones
        // pass only when extra data parses, and topic groups pass only when groupIn is exactly 1.
        if (missive.category == MissiveType.SINGLE) {
            return
        } else {
            val info = MessageExtraParser.parse(missive)
            if (info == null) {
                return
            } else if (info.businessType == "topic_group") {
                if (info.groupIn != 1) {
                    return
                }
            }
        }
        super.handleMissive(missive)
    }

    override fun prepareResult(result: MutableList<Any>) {
        super.prepareResult(result)
        paperPlaneItem?.let {
            AnalyticsTracker.getInstance().recordShow("notification_chat", "airplane", "", null)
            // Inserting at index 0 after the base has built the list keeps this item first
            // whatever order the base uses. A show event is recorded on every preparation that
            // includes it.
            result.add(0, it)
        }
    }

    override fun fetchConversationPage(conversationCount: Int, pageSize: Int): Observable<Map<SessionEntity, MissiveEntity>> {
        return ChatManager.instance().loadConversationPage(conversationCount, pageSize)
    }

    fun reloadCards() {
        if (halfPage) {
            // combineLatest emits only once both sources have emitted, then again whenever either
            // emits. The stranger card is loaded only in half-page mode, while the recall card is
            // always loaded.
            val strangerPair = Observable.combineLatest(
                ChatManager.instance().loadStrangerConversations(0, 1),
                ChatManager.instance().loadUnreadCount(),
                ::buildStrangerCard
            )
            addDisposable(strangerPair.subscribe(::onStrangerCardLoaded, ::logStrangerLoadError))
        }

        val recallPair = Observable.combineLatest(
            ChatManager.instance().loadRecallConversations(0, 1, 1),
            ChatManager.instance().loadUnreadCount(1),
            ::buildRecallCard
        )
        addDisposable(
            recallPair
                .subscribe(::onRecallCardLoaded, ::logRecallLoadError)
        )
    }

    override fun subscribeEvents() {
        super.subscribeEvents()
        addDisposable(
            RxEventBus.get().toObservable(RecordEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onRecordEvent, ::onRecordEventError)
        )
        addDisposable(
            RxEventBus.get().toObservable(GroupJoinedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onGroupJoined, ::onGroupJoinedError)
        )
        addDisposable(
            RxEventBus.get().toObservable(ConversationUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onConversationUpdated, ::onConversationUpdatedError)
        )
        addDisposable(
            RxEventBus.get().toObservable(MessageEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onMessageEvent, ::onMessageEventError)
        )
        addDisposable(
            RxEventBus.get().toObservable(CardEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onCardEvent, ::onCardEventError)
        )
    }

    override fun hasMoreItems(modelSize: Int): Boolean {
        // Half-page mode always reports more items. Otherwise, for example, a size of 9 gives
        // false and 10 gives true.
        return halfPage || modelSize >= 10
    }

    override fun openConversation(targetId: String?, type: Conversation.ConversationType?) {
        // These reserved IDs belong to the card entries rather than real conversations. The chat
        // request entry marks requests read instead of opening anything.
        when (targetId) {
            "lego_index_stranger" -> ChatManager.instance().enterStrangerInbox()
            "lego_index_broadcaster_call" -> ChatManager.instance().enterCategoryInbox(1)
            "lego_index_chat_request" -> refreshChatRequestIndex()
            else -> super.openConversation(targetId, type)
        }
    }

    override fun isRecentSmDisabled(): Boolean {
        return halfPage
    }

    private fun onRecordEvent(event: RecordEvent) {
        updateConversationRecord(event.targetId, event.content)
    }

    private fun onGroupJoined(event: GroupJoinedEvent) {
        // Destructuring takes the event's first component as the group ID.
        val (groupId) = event
        loadConversation(groupId, Conversation.ConversationType.GROUP)
    }

    private fun onConversationUpdated(event: ConversationUpdatedEvent) {
        // An event missing either the target or the type is dropped without any change.
        val targetId = event.targetId ?: return
        val type = event.conversationType ?: return
        val conversation = findConversation(targetId, type)
        if (conversation != null) {
            conversation.status = event.status
            refreshView()
        }
    }

    private fun onMessageEvent(event: MessageEvent) {
        handleMessageEvent(event)
    }

    private fun onCardEvent(event: CardEvent) {
        // The held field is cleared even when the card is not in the list, so the next load with a
        // nonzero count adds a fresh card through upsertCard.
        when (event.type) {
            1 -> {
                strangerCard?.let {
                    if (inboxModels.contains(it)) {
                        inboxModels.remove(it)
                        refreshView()
                    }
                    strangerCard = null
                }
            }

            2 -> {
                recallCard?.let {
                    if (inboxModels.contains(it)) {
                        inboxModels.remove(it)
                        refreshView()
                    }
                    recallCard = null
                }
            }
        }
    }

    private fun buildStrangerCard(t1: Map<SessionEntity, MissiveEntity?>, t2: Int): StrangerCardModel {
        // An empty result yields a card built from zero and an empty subtitle instead of failing.
        if (t1.isEmpty()) {
            return StrangerCardModel(0, "", 0L)
        }
        // Only the first entry is used, and which entry that is depends on the map's iteration
        // order.
        val (key, value) = t1.entries.first()
        // The title falls back from the session title to the sender's title, then to an empty
        // string.
        val title = key.title ?: value?.sender?.title ?: ""
        val subtitle = ResourceUtils.getString(R.string.chat_stranger_card_subtitle, title)
        // The stamp prefers the session's last stamp, then the missive stamp, then 0.
        val stamp = key.lastStamp ?: value?.stamp ?: 0L
        return StrangerCardModel(t2, subtitle, stamp)
    }

    private fun buildRecallCard(t1: Map<SessionEntity, MissiveEntity?>, t2: Int): RecallCardModel {
        if (t1.isEmpty()) {
            return RecallCardModel(0, "", 0L)
        }
        val (key, value) = t1.entries.first()
        val subtitle = MissiveSummaryFormatter.format(value)
        val stamp = key.lastStamp ?: value?.stamp ?: 0L
        return RecallCardModel(t2, subtitle, stamp)
    }

    private fun onStrangerCardLoaded(it: StrangerCardModel) {
        val count = it.count
        // Only a count of exactly 0 removes the card, and a null count falls through to
        // upsertCard. If no card is held, a zero count changes nothing.
        if (count != null && count == 0L) {
            strangerCard?.let {
                if (inboxModels.contains(it)) {
                    inboxModels.remove(it)
                    // The reserved key is dropped along with the list entry so the map and the
                    // list stay in step.
                    conversationMap.remove("lego_index_stranger")
                    refreshView()
                }
                strangerCard = null
            }
        } else {
            upsertCard(it)
        }
    }

    private fun logStrangerLoadError(it: Throwable) {
        it.printStackTrace()
    }

    private fun onRecallCardLoaded(it: RecallCardModel) {
        val count = it.count
        // This mirrors the stranger handling, keyed by the broadcaster call ID.
        if (count != null && count == 0L) {
            recallCard?.let {
                if (inboxModels.contains(it)) {
                    inboxModels.remove(it)
                    conversationMap.remove("lego_index_broadcaster_call")
                    refreshView()
                }
                recallCard = null
            }
        } else {
            upsertCard(it)
        }
    }

    private fun logRecallLoadError(it: Throwable) {
        it.printStackTrace()
    }

    private fun upsertCard(model: ConversationItemModel) {
        // The first load stores the incoming object itself in the field, the list and the map.
        // Later loads copy only subtitle, count and unread count onto that same instance, which
        // keeps the contains and remove checks working by identity. The held card's stamp is never
        // updated.
        when (model) {
            is StrangerCardModel -> {
                if (strangerCard == null) {
                    strangerCard = model
                    inboxModels.add(model)
                    conversationMap["lego_index_stranger"] = model
                } else {
                    strangerCard?.let {
                        it.subtitle = model.subtitle
                        it.count = model.count
                        it.unreadCount = model.unreadCount
                    }
                }
            }

            is RecallCardModel -> {
                if (recallCard == null) {
                    recallCard = model
                    inboxModels.add(model)
                    conversationMap["lego_index_broadcaster_call"] = model
                } else {
                    recallCard?.let {
                        it.subtitle = model.subtitle
                        it.count = model.count
                        it.unreadCount = model.unreadCount
                    }
                }
            }
        }
        // The view is refreshed after both adding and updating.
        refreshView()
    }

    private fun handleMessageEvent(event: MessageEvent) {
        // For single chats, missing flag 2 in flags triggers a card reload and the missive is not
        // handed on. With flag 2 present, extraFlags lacking flag 2 also reloads the cards, and
        // the missive always goes to the base handler. That call bypasses this class's
        // handleMissive filter. Other categories go to the base only when bit 8 is set, for
        // example flags 9 passes and flags 4 is dropped.
        val targetType = event.missive.category
        if (targetType == MissiveType.SINGLE) {
            if (!ChatManager.instance().hasFlag(event.flags, 2)) {
                reloadCards()
            } else {
                event.extraFlags?.let {
                    if (!ChatManager.instance().hasFlag(it.toInt(), 2)) {
                        reloadCards()
                    }
                }
                super.handleMissive(event.missive)
            }
        } else if ((event.flags and 8) == 8) {
            super.handleMissive(event.missive)
        }
    }

    private fun updateConversationRecord(targetId: String?, content: String?) {
        // A null or empty target writes nothing.
        if (!TextUtils.isEmpty(targetId)) {
            val userId = UserIdUtils.toUserId(ChatManager.instance().getCurrentUserId())
            ChatDatabaseHelper.instance().updateRecord(userId, targetId, content)
        }
    }

    private fun refreshChatRequestIndex() {
        // fromCallable emits once and completes, so the loading indicator is hidden exactly once,
        // either on completion or on error. The refresh event is posted only after the database
        // update succeeds.
        view?.showLoading()
        addDisposable(
            Observable.fromCallable {
                ChatDatabaseHelper.instance().markAllRequestsRead()
                true
            }
                .compose(SchedulerTransformers.applySchedulers())
                .doOnNext {
                    RxEventBus.get().post(RefreshIndexEvent("lego_index_chat_request", null))
                }
                .subscribe({ }, ::hideLoadingOnError, ::hideLoadingOnComplete)
        )
    }

    private fun hideLoadingOnComplete() {
        view?.hideLoading()
    }

    private fun hideLoadingOnError(it: Throwable) {
        view?.hideLoading()
    }

    /**
     * An error ends the matching bus subscription, and nothing further is done.
     */
    private fun onRecordEventError(it: Throwable) {
    }

    private fun onGroupJoinedError(it: Throwable) {
    }

    private fun onConversationUpdatedError(it: Throwable) {
    }

    private fun onMessageEventError(it: Throwable) {
    }

    private fun onCardEventError(it: Throwable) {
    }

}
