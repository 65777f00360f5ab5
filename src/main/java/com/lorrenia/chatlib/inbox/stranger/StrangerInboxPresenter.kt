/*
 * Drives the stranger-chat inbox by narrowing the shared inbox behaviour to single-chat messages
 * from sessions that ChatManager reports as stranger sessions. On top of the base subscriptions it
 * listens to three event-bus streams on the `yl0.a_2.a()` scheduler. Incoming message events go to
 * handleSingleChatMissive, which passes stranger messages to the base handler and removes the
 * matching conversation item otherwise. A type-1 refresh event shows the empty state, and a
 * category-3 event zeroes every conversation's unread count. Pages come from
 * ChatManager.loadSessionMissives, and an empty list after loading also shows the empty state.
 */
package com.lorrenia.chatlib.inbox.stranger

import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ConversationKeyBuilder
import com.lorrenia.chatlib.inbox.InboxBasePresenter
import com.lorrenia.chatlib.inbox.InboxItemModel
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SessionEntity
import fz.EventBus
import chat.group.AlbumNavigator
import im.MissiveType
import tv.GuideHelper
import tv.MatchGameViewModel
import vl0.o_2
import xj.RoomInfoPopup

class StrangerInboxPresenter : InboxBasePresenter() {

    companion object {}

    override fun onViewDetached() {
        // no op
    }

    override fun subscribeEvents() {
        // The base subscriptions are kept, and the three streams below are added to them, each
        // registered through addDisposable2.
        super.subscribeEvents()
        addDisposable2(
            EventBus.getInstance().ofType(RoomInfoPopup::class.java).observeOn(yl0.a_2.a())
                .subscribe({ dispatchSessionEvent(it) }, ::ignoreMissiveError)
        )

        addDisposable2(
            EventBus.getInstance().ofType(MatchGameViewModel::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe({ onRefreshEvent(it) }, ::ignoreRefreshError)
        )

        addDisposable2(
            EventBus.getInstance().ofType(GuideHelper::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe({ onConversationCleared(it) }, ::onEventError9)
        )
    }

    /**
     * RoxomInfoPopup events carry both the message and its session, and both are needed to decide
     * whether the message belongs here.
     */
    private fun dispatchSessionEvent(event: RoomInfoPopup) {
        handleSingleChatMissive(event)
    }

    private fun ignoreMissiveError(it: Throwable) {
    }

    private fun onEventError9(it: Throwable) {
    }

    private fun ignoreRefreshError(it: Throwable) {
    }

    /**
     * Events with any type other than 1 are ignored.
     */
    private fun onRefreshEvent(it: MatchGameViewModel) {
        if (it.type == 1) {
            view?.showEmpty()
        }
    }

    private fun onConversationCleared(event: GuideHelper) {
        if (event.category == 3) {
            // The map is used only for its side effect. Its result list is discarded, and items
            // that are not ConversationModel are left untouched.
            inboxModels.map {
                (it as? InboxItemModel.ConversationModel)?.apply { this.unreadCount = 0 }
            }
            refreshView()
        }
    }

    /**
     * This override does nothing, so base-class calls to handleMissive are ignored. Messages reach
     * the base handler only through super.handleMissive in handleSingleChatMissive.
     */
    override fun handleMissive(missive: MissiveEntity) {
        return
    }

    private fun handleSingleChatMissive(event: RoomInfoPopup) {
        // Messages of any other category are dropped without a view update.
        if (event.missive.category == MissiveType.SINGLE) {
            if (ChatManager.getInstance()
                    .isStrangerSession(event.session, 0)
            ) {
                super.handleMissive(event.missive)
            } else {
                // A single-chat message whose session is not reported as a stranger session has
                // its conversation taken out of this inbox.
                removeConversationItem(event.missive)
            }
        }
    }

    private fun removeConversationItem(entity: MissiveEntity) {
        val rawSessionId = ConversationKeyBuilder.buildRawSessionId(entity.category)
        val fullSessionId = ConversationKeyBuilder
            .buildFullSessionId(entity.category, entity.targetId)
        val sessionKey = AlbumNavigator.buildSessionKey(rawSessionId, fullSessionId)
        // The key is built from the message's category and targetId. If no entry matches, the
        // lists stay as they are, but refreshView still runs.
        val oldItem = conversationMap.remove(sessionKey)
        oldItem?.let {
            inboxModels.remove(it)
        }
        refreshView()
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        // This runs after the base load finishes, so an empty page replaces the list with the
        // empty view.
        if (inboxModels.isEmpty()) {
            view?.showEmpty()
        }
    }

    override fun fetchConversationPage(
        conversationCount: Int,
        pageSize: Int
    ): o_2<Map<SessionEntity, MissiveEntity>> =
        ChatManager.getInstance().loadSessionMissives(conversationCount, pageSize)
}
