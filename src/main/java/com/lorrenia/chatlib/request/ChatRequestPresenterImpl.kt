/*
 * Keeps an in-memory set of request models converted from stored messages and pushes a copy to the
 * attached view after each change. requestList holds display order, and requestMap indexes the
 * same models by AlbumNavigator.getKey(type, targetId) for lookups from bus events. attachView
 * subscribes to read, removal and user/group info events. Each handler edits a model in place or
 * removes it, updates the request store and refreshes the view. loadRequests and deleteRequest
 * route their work through RxSchedulers.ioToMain().
 */
package com.lorrenia.chatlib.request

import app.core.MessageEntity
import chat.group.AlbumNavigator
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ChatRequestStore
import com.lorrenia.chatlib.bean.ChatRequestItemModel
import com.lorrenia.chatlib.inbox.InboxRepository
import repository.ChatUserRepository
import util.EventBus
import util.RxSchedulers
import profile.GroupInfoEvent
import profile.UserInfoEvent
import app.util.collections.a_2
import share.ChatShareSender
import vl0.o_2
import vl0.t_2
import event.MessageReadEvent
import event.PeerRemoveEvent
import event.SessionRemoveEvent
import zl0.b_2

class ChatRequestPresenterImpl(): ChatRequestPresenter() {

    /**
     * Items stay in load order, and items rejected by isDuplicate are never added.
     */
    private val requestList by lazy { ArrayList<ChatRequestItemModel>() }
    /**
     * Keys are built with AlbumNavigator.getKey(type, targetId). Event handlers build the same
     * form, for example "group_invite" with a group id, or "chat" with a chat user id.
     */
    private val requestMap by lazy { a_2<String, ChatRequestItemModel>() }


    /**
     * Does nothing if no group-invite row matches. A null avatar or name becomes an empty string
     * before the model is updated.
     */
    private fun onGroupInfoUpdated(groupInfo: GroupInfoEvent){
        val requestItemModel = requestMap[AlbumNavigator.getKey("group_invite", groupInfo.groupId)]
        if(requestItemModel != null){
            requestItemModel.updateAvatar(groupInfo.avatar ?: "")
            requestItemModel.updateName(groupInfo.name ?: "")
            refreshView()
        }
    }



    /**
     * An empty target id always counts as a duplicate, so such items are never listed. Otherwise
     * an item is a duplicate when its key is already mapped to a model of the same type. For
     * example, a second "chat" item for target "u1" is dropped. If the stored model under that key
     * has a different type, the item is accepted and its put replaces that map entry.
     */
    private fun isDuplicate(item: ChatRequestItemModel): Boolean{
        val id = item.getRequestTargetId()
        if(id.isEmpty()){
            return true
        }
        // 在列表中已经存在了这个id
        val key = AlbumNavigator.getKey(item.getRequestType(), item.getRequestTargetId())
        if(requestMap.containsKey(key)) {
            // 两个消息相同的标准是：id相同，类型也相同
            return if(requestMap.get(key)?.getRequestType() == item.getRequestType()){
                // 两个消息是重复的
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * New results are appended to what is already held rather than replacing it, so calling
     * loadRequests again only adds unseen keys. The view is refreshed once after the whole batch.
     */
    private fun onRequestsLoaded(result: List<ChatRequestItemModel>){
        result.forEach {
            if(!isDuplicate(it)){
                requestMap.put(AlbumNavigator.getKey(it.getRequestType(), it.getRequestTargetId()), it)
                requestList.add(it)
            }
        }
        refreshView()
    }

    /**
     * Entities that convertEntity returns null for are left out.
     */
    private fun convertEntities(messageList: List<MessageEntity>): MutableList<ChatRequestItemModel> {
        val ret = ArrayList<ChatRequestItemModel>()
        messageList.forEach {
            val item = convertEntity(it)
            if(item != null) {
                ret.add(item)
            }
        }
        return ret
    }

    /**
     * Only "chat" and "group_invite" messages become rows, and every other type yields null. Chat
     * rows take the name and image from the cached user bean. Group invites take them from the
     * cached group bean and are built as RequestAdapter.RequestItem with the entity key in place
     * of shareContent. When no bean is cached, the name falls back to targetId and the image to
     * "".
     */
    private fun convertEntity(entityFromDB: MessageEntity): ChatRequestItemModel? {
        when(entityFromDB.type) {
            "chat" -> {
                val chatUserBean = ChatUserRepository.get().getUserBean(entityFromDB.targetId)
                val name = chatUserBean?.stageName ?: entityFromDB.targetId
                val profileImage = chatUserBean?.profileImage ?: ""
                return ChatRequestAdapter.ChatRequestItem(
                        entityFromDB.id.toLong(),
                        profileImage,
                        entityFromDB.isRead,
                        entityFromDB.targetId,
                        name,
                        entityFromDB.time.toLong(),
                        entityFromDB.message,
                        entityFromDB.isSender,
                        entityFromDB.type,
                        entityFromDB.shareContent)
            }
            "group_invite" -> {
                // 邀请入群的消息，使用群信息
                val groupDetailBean = ChatUserRepository.get().getGroupBean(entityFromDB.targetId)
                val groupName = groupDetailBean?.groupName ?: entityFromDB.targetId
                val image = groupDetailBean?.image ?: ""
                return RequestAdapter.RequestItem(entityFromDB.id.toLong(),
                        image,
                        entityFromDB.isRead,
                        entityFromDB.targetId,
                        groupName,
                        entityFromDB.time.toLong(),
                        entityFromDB.message,
                        entityFromDB.isSender,
                        entityFromDB.type,
                        entityFromDB.key)
            }
            else -> return null
        }
    }

    /**
     * The view receives a fresh List<Any> copy, so later list edits do not change what it holds,
     * though the item objects are shared. Without an attached view nothing happens.
     */
    private fun refreshView(){
        val requestList = ArrayList<Any>()
        this.requestList?.let {
            requestList.addAll(it)
        }
        view?.showRequests(requestList)
    }


    /**
     * Returns early for a null or empty id or type, or for a key not in the map. After deleting
     * the stored row for the current user, it removes only the first list entry matching both
     * targetId and type.
     */
    private fun removeRequest(targetId: String?, type: String?) {
        if (targetId.isNullOrEmpty() || type.isNullOrEmpty()){
            return
        }
        val key = AlbumNavigator.getKey(type, targetId)
        if(!requestMap.containsKey(key)){
            return
        }

        val sessionId = ChatManager.get().currentUserId()
        ChatRequestStore.dao().deleteRequest(sessionId, targetId, type)
        val iterator = requestList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.getRequestTargetId() == targetId && next.getRequestType() == type) {
                iterator.remove()
                break
            }
        }
        refreshView()
    }

    /**
     * Matches are collected first and removed afterwards, so the list is not changed while it is
     * being iterated. Every item with this entity id is taken out of the list, the map and the
     * store. The method always returns true.
     */
    private fun removeByEntityId(entityId: Long): Boolean {
        val requestItemList = ArrayList<ChatRequestItemModel>()
        requestList.forEach {
            if(it.getEntityId() == entityId){
                requestItemList.add(it)
            }
        }
        requestList.removeAll(requestItemList)
        // 在这里需要把db和map中的数据都给刷新
        val sessionId = ChatManager.get().currentUserId()
        requestItemList.forEach {
            // 让map不再拥有这个message
            val key = AlbumNavigator.getKey(it.getRequestType(), it.getRequestTargetId())
            requestMap.remove(key)
            ChatRequestStore.dao().deleteRequest(sessionId, it.getRequestTargetId(), it.getRequestType())
        }
        return true
    }

    /**
     * Each subscription is kept through addDisposable2, and handlers run on the scheduler given by
     * yl0.a_2.a().
     */
    private fun registerEventListeners(){
        addDisposable2(EventBus.getDefault()
                .toObservable(MessageReadEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    onMessageRead(it)
                })
        addDisposable2(EventBus.getDefault()
                .toObservable(PeerRemoveEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    onPeerRemoveEvent(it)
                })
        addDisposable2(EventBus.getDefault()
                .toObservable(SessionRemoveEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    onSessionRemoveEvent(it)
                })
        addDisposable2(EventBus.getDefault()
                .toObservable(UserInfoEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    onUserInfoUpdated(it)
                })
        addDisposable2(EventBus.getDefault()
                .toObservable(GroupInfoEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    onGroupInfoUpdated(it)
                })
    }

    /**
     * The event destructures as (type, targetId), which is the order getKey needs. Unknown keys
     * are ignored. A match is marked read in memory, persisted by entity id, and the view is
     * refreshed.
     */
    private fun onMessageRead(event: MessageReadEvent){
        val (type, targetId) = event
        val messageItem = requestMap[AlbumNavigator.getKey(type, targetId)]
        if(messageItem != null){
            // 说明有这个消息了
            messageItem.setIsRequestRead(true)
            ChatRequestStore.dao().markRead(messageItem.getEntityId())
            refreshView()
        }

    }

    /**
     * Peer removal and session removal (below) share removeRequest, keyed by the event's targetId
     * and type.
     */
    private fun onPeerRemoveEvent(event: PeerRemoveEvent){
        removeRequest(event.targetId, event.type)
    }

    private fun onSessionRemoveEvent(event: SessionRemoveEvent){
        removeRequest(event.targetId, event.type)
    }

    /**
     * The user id is converted with ChatShareSender.toChatUserId before the "chat" key is built,
     * so that it matches the targetId form stored in the map.
     */
    private fun onUserInfoUpdated(userInfo: UserInfoEvent){
        val requestItemModel = requestMap[AlbumNavigator.getKey("chat", ChatShareSender.toChatUserId(userInfo.userId))]
        if(requestItemModel != null){
            requestItemModel.updateAvatar(userInfo.avatar ?: "")
            requestItemModel.updateName(userInfo.name ?: "")
            refreshView()
        }
    }

    /**
     * removeByEntityId runs inside fromCallable. Only completion is acted on: the view is told the
     * delete finished and then gets a refreshed list. onNext and onError do nothing.
     */
    override fun deleteRequest(entityId: Long) {
        o_2.fromCallable {
            removeByEntityId(entityId)
        }.compose(RxSchedulers.ioToMain())
                .subscribe(object : t_2<Boolean> {
                    override fun onSubscribe(disposable: b_2?) {
                        if(disposable != null){
                            addDisposable2(disposable)
                        }
                    }

                    override fun onComplete() {
                        view?.onDeleteComplete()
                        refreshView()
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Boolean) {
                    }

                })
    }

    /**
     * Stored messages are converted to row models inside map, then merged through
     * onRequestsLoaded.
     */
    override fun loadRequests() {
        addDisposable2(InboxRepository.loadCurrentImMessages()
                .map {
                    convertEntities(it)
                }
                .compose(RxSchedulers.ioToMain())
                .subscribe {
                    onRequestsLoaded(it)
                })
    }

    /**
     * Marks every in-memory model read and clears all stored unread flags with one store call
     * before refreshing.
     */
    override fun markAllAsRead() {
        requestList.forEach {
            it.setIsRequestRead(true)
        }
        ChatRequestStore.dao().markAllRead()
        refreshView()
    }

    /**
     * The event subscriptions are registered on each attach, after the base class has stored the
     * view.
     */
    override fun attachView(view: ChatRequestView) {
        super.attachView(view)
        registerEventListeners()
    }

    override fun getViewClass(): Class<*>? {
        return ChatRequestView::class.java
    }
}
