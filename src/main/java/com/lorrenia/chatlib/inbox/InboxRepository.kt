/*
 * Builds RxJava pipelines for chat request messages and group details. The chat request flow
 * fetches from the server, filters the list and runs handlers on it, then replaces it with the
 * current IM user's messages read from the local database. The group flow loads conversations with
 * fixed arguments 0 and 20, sends request keys for group conversations only, and converts group
 * responses into GroupDetailBean objects. Each of those beans is saved through ChatUserRepository
 * as it is mapped, on the IO scheduler.
 */
package com.lorrenia.chatlib.inbox

import chatdb.MessageEntity

import network.ChatHttpClient

import com.lorrenia.chatlib.bean.invite.ChatRequestMessageList
import com.lorrenia.chatlib.bean.request.RefreshConversationInfoResponseModel
import com.lorrenia.chatlib.bean.request.RefreshGroupInfoRequestModel
import com.lorrenia.chatlib.ChatDatabaseHelper
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ConversationKeyBuilder
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SessionEntity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRequestMessage
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean

import repository.ChatUserRepository

import im.MissiveType

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import chatrequest.ChatRequestCallback
import chatrequest.ChatRequestErrorMapper
import chatrequest.ChatRequestEmptyHandler

import chatutil.ChatRequestTypeChecker

object InboxRepository {

    fun loadChatRequests(): Observable<List<MessageEntity>> {
        return fetchChatRequestMessages()
    }

    fun loadAllConversations(): Observable<List<Pair<SessionEntity, MissiveEntity>>> {
        return ChatManager.instance().loadConversations(0, 20)
            .map { it.toSessionList() }
    }

    fun loadGroupConversations(): Observable<List<GroupDetailBean>> {
        return loadAllConversations().flatMap(::loadGroupDetailsOnIo)
    }

    fun loadCurrentImMessages(): Observable<List<MessageEntity>> {
        val selfId = ChatManager.instance().getCurrentImId()
        // Without an IM ID the result completes with no items, so the chat request flow also emits
        // nothing.
        if (selfId.isNullOrEmpty()) {
            return Observable.empty()
        }
        // The database query runs only when the observable is subscribed.
        return Observable.fromCallable { queryMessagesFromDb(selfId) }
    }

    fun fetchChatRequestMessages(): Observable<List<MessageEntity>> {
        // The error mapper and the empty handler both see the list after invalid entries have been
        // filtered out.
        return ChatHttpClient.API.service()
            .requestChatRequestMessage()
            .map { filterValidRequests(it) }
            .doOnNext(ChatRequestErrorMapper())
            .doOnNext(ChatRequestEmptyHandler())
            .flatMap { fallbackToLocalRequests(it) }
    }

    private fun queryMessagesFromDb(currentImId: String): List<MessageEntity> {
        return ChatDatabaseHelper.instance().queryRequestMessages(currentImId).toList()
    }

    private fun filterValidRequests(t: ChatRequestMessageList): ChatRequestMessageList {
        // The server's total is kept unchanged, so it can exceed the size of the filtered message
        // list.
        return ChatRequestMessageList(t.total, t.messages.toMissiveList())
    }

    // The server result only drives the refresh; the list shown is always read from the local database.
    private fun fallbackToLocalRequests(it: ChatRequestMessageList): Observable<List<MessageEntity>> {
        return loadCurrentImMessages()
    }

    private fun List<ChatRequestMessage>?.toMissiveList(): List<ChatRequestMessage>? {
        // A null list stays null instead of becoming empty.
        if (this == null) {
            return null
        }
        // ChatRequestCallback runs on every kept message as a side effect of the filter, each time
        // the server emits.
        return filter { it.sender != null && it.receiver != null && ChatRequestTypeChecker.isSupported(it.type) }
            .also { it.forEach(ChatRequestCallback()) }
            .toList()
    }

    private fun Map<SessionEntity, MissiveEntity>.toSessionList(): List<Pair<SessionEntity, MissiveEntity>> {
        // The pair order follows the map's iteration order.
        return map { (session, missive) -> Pair(session, missive) }
    }

    private fun loadGroupDetails(result: List<Pair<SessionEntity, MissiveEntity>>): Observable<List<GroupDetailBean>> {
        // If no conversation is a group, an empty request list is still sent.
        return ChatHttpClient.API.service().getConversationInfo(result.toRefreshGroupRequests()).map { it.toGroupDetailList() }
    }

    private fun List<RefreshConversationInfoResponseModel>.toGroupDetailList(): List<GroupDetailBean> {
        return toGroupDetails()
    }

    private fun List<RefreshConversationInfoResponseModel>.toGroupDetails(): List<GroupDetailBean> {
        // Only responses of type group become beans, and each one is saved while mapping, so
        // collecting the list also writes to the repository.
        return mapNotNull {
            if (it.conversationType == "group") {
                GroupDetailBean().apply {
                    groupId = it.conversationId
                    groupName = it.conversationName
                    image = it.conversationImage
                    familyId = it.familyId
                    businessType = it.businessType
                    ChatUserRepository.instance().saveGroup(this)
                }
            } else {
                null
            }
        }
    }

    private fun loadGroupDetailsOnIo(list: List<Pair<SessionEntity, MissiveEntity>>): Observable<List<GroupDetailBean>> {
        // subscribeOn moves the HTTP call and the save-during-mapping steps onto the IO scheduler.
        return loadGroupDetails(list).subscribeOn(Schedulers.io())
    }

    private fun List<Pair<SessionEntity, MissiveEntity>>?.toRefreshGroupRequests(): List<RefreshGroupInfoRequestModel> {
        if (this == null) {
            return emptyList()
        }
        // Only the session is needed. Its category and target ID are passed to
        // ConversationKeyBuilder to form the request key, and non-group sessions are skipped.
        return mapNotNull { (session) ->
            when (session.category) {
                MissiveType.GROUP ->
                    RefreshGroupInfoRequestModel(ConversationKeyBuilder.build(session.category, session.targetId))

                else ->
                    null
            }
        }
    }
}
