package com.lorrenia.chatlib.inbox

import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import chat.group.AlbumNavigator
import chatutil.MissiveSummaryFormatter
import com.lorrenia.chatlib.ChatDatabaseHelper
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.bean.ConversationItemModel
import com.lorrenia.chatlib.bean.InboxModel
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SessionEntity
import com.lorrenia.quasato.core.mvp.BasePresenter
import im.callback.MissiveListListener
import io.reactivex.Observable
import io.rong.imlib.model.Conversation
import rx.RxSchedulers

/**
 * An inbox's list: pages of conversations from the IM store ([fetchConversationPage]), kept up to
 * date as messages arrive, with the cards and rows that a subclass adds ([prepareResult],
 * [finishResult]). The rows go to the view sorted pinned first, then the most recent first.
 */
abstract class InboxBasePresenter : BasePresenter<InboxView>(), MissiveListListener {

    /** The inbox's rows: its conversations and the cards added among them. */
    val inboxModels: MutableList<Any> = ArrayList()

    /** The rows by their conversation id. */
    val conversationMap: MutableMap<String, ConversationItemModel> = HashMap()

    /** The chat-requests row, at the top while requests are kept. */
    var legoIndexItem: LegoIndexBinder.LegoIndexModel? = null

    /** How many conversations the list has loaded (the next page starts there). */
    var loadedCount = 0
        private set
    private var hasMorePages = false
    private var loading = false
    private var refreshEnabled = true
    private var subscribed = false

    override fun getViewClass(): Class<*> = InboxView::class.java

    override fun attachView(view: InboxView?) {
        super.attachView(view)
        if (!subscribed) {
            subscribed = true
            subscribeEvents()
        }
    }

    override fun destroy(isOnSaveViewHierarchy: Boolean) {
        ChatManager.get().removeMissiveListener(this)
        subscribed = false
        onViewDetached()
        onReleaseResources()
        super.destroy(isOnSaveViewHierarchy)
    }

    /** Listens for the messages the IM store receives; subclasses add their own events. */
    open fun subscribeEvents() {
        ChatManager.get().addMissiveListener(this)
        // Everything was read elsewhere: the rows' counts go too.
        addDisposable(ChatManager.get().observeUnreadCount(false)
            .observeOn(RxSchedulers.mainThread())
            .subscribe { if (it == 0) clearUnreadCounts() })
    }

    open fun onViewDetached() {}

    open fun onReleaseResources() {}

    /** After each page has been added. */
    open fun onDataLoaded() {}

    override fun onMissiveListLoaded(missives: List<MissiveEntity?>?) {
        val received = missives?.filterNotNull() ?: return
        RxSchedulers.mainThread().scheduleDirect { received.forEach { handleMissive(it) } }
    }

    /** A message arrived: its conversation's row is brought up to date (added if new). */
    open fun handleMissive(missive: MissiveEntity) {
        loadConversation(missive.targetId.toString(), toConversationType(missive.category))
    }

    /** The page of [pageSize] conversations after the first [conversationCount]. */
    abstract fun fetchConversationPage(conversationCount: Int, pageSize: Int): Observable<Map<SessionEntity, MissiveEntity>>

    /** Whether a page of [modelSize] conversations leaves more to load. */
    open fun hasMoreItems(modelSize: Int): Boolean = modelSize >= PAGE_SIZE

    open fun hasMore(): Boolean = hasMorePages

    /** Whether this inbox leaves out the official account's recent row. */
    open fun isRecentSmDisabled(): Boolean = false

    fun setRefreshEnabled(enable: Boolean) {
        refreshEnabled = enable
    }

    /**
     * Loads the list again from its top. While pull-to-refresh is off the list pages by scrolling,
     * so as many conversations as are shown are loaded again, not only the first page.
     */
    fun refresh() {
        if (loading) return
        view?.showLoading()
        refreshRequests()
        load(0, if (refreshEnabled) PAGE_SIZE else maxOf(loadedCount, PAGE_SIZE), true)
    }

    open fun loadMore() {
        if (!loading && hasMorePages) load(loadedCount, PAGE_SIZE, false)
    }

    /** Loads the page after the first [cursor] conversations. */
    fun loadMore(cursor: Int) {
        loadedCount = cursor
        loadMore()
    }

    fun retryLoadMore() = loadMore()

    fun requestMoreData() {
        if (hasMore()) loadMore()
    }

    private fun load(offset: Int, count: Int, reset: Boolean) {
        loading = true
        addDisposable(fetchConversationPage(offset, count)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ page ->
                loading = false
                view?.hideLoading()
                if (reset) {
                    inboxModels.removeAll { it is InboxItemModel.ConversationModel }
                    conversationMap.values.removeAll { it is InboxItemModel.ConversationModel }
                    loadedCount = 0
                }
                page.forEach { (session, missive) -> upsert(session, missive) }
                loadedCount += page.size
                hasMorePages = hasMoreItems(page.size)
                onDataLoaded()
                refreshView()
            }, {
                loading = false
                view?.hideLoading()
                view?.showLoadFailed()
            }))
    }

    /** The chat-requests row shows while requests are kept, with their unread count. */
    private fun refreshRequests() {
        addDisposable(Observable.fromCallable { ChatDatabaseHelper.instance().requestCounts() }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ (total, unread) ->
                legoIndexItem = if (total == 0) null else (legoIndexItem ?: LegoIndexBinder.LegoIndexModel()).also { it.unreadCount = unread }
                refreshView()
            }, {}))
    }

    /** Reads one conversation from the IM store and brings its row up to date. */
    fun loadConversation(targetId: String?, type: Conversation.ConversationType) {
        val id = targetId?.toLongOrNull() ?: return
        val category = toTargetType(type)
        addDisposable(Observable.zip(ChatManager.get().getSession(id, category), ChatManager.get().loadMissives(id, category, 0L, 1)) { session, last -> session to last }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ (session, last) ->
                upsert(session, last.firstOrNull())
                refreshView()
            }, {}))
    }

    private fun upsert(session: SessionEntity, missive: MissiveEntity?) {
        val key = AlbumNavigator.buildConversationId(session.category, session.targetId.toString())
        val model = conversationMap[key] as? InboxItemModel.ConversationModel
            ?: InboxItemModel.ConversationModel(session.targetId, session.category).also {
                it.conversationId = key
                conversationMap[key] = it
                inboxModels.add(it)
            }
        model.title = session.title ?: missive?.sender?.title
        model.avatar = session.avatar ?: missive?.sender?.avatar
        model.subtitle = MissiveSummaryFormatter.format(missive)
        model.stamp = maxOf(session.lastUpdate, missive?.timestamp ?: 0L)
        model.unreadCount = session.unreadCount
        model.isTop = session.sticked == true
    }

    fun findConversation(targetId: String, type: Conversation.ConversationType): ConversationItemModel? =
        conversationMap[AlbumNavigator.buildConversationId(toTargetType(type), targetId)]

    /** Opens a conversation's chat; its unread messages count as read. */
    open fun openConversation(targetId: String?, type: Conversation.ConversationType?) {
        val conversationType = type ?: Conversation.ConversationType.PRIVATE
        val category = toTargetType(conversationType)
        targetId?.toLongOrNull()?.let { ChatManager.get().clearUnread(it, category) }
        findConversation(targetId.orEmpty(), conversationType)?.let {
            it.unreadCount = 0
            refreshView()
        }
        DeeplinkRouter.route(DeepLinks.getChatUrl(category.code, targetId.orEmpty()))
    }

    open fun clearUnreadCounts() {
        inboxModels.forEach { (it as? InboxItemModel.ConversationModel)?.unreadCount = 0 }
        refreshView()
    }

    /** The rows in their order, before [prepareResult] and [finishResult] add theirs. */
    fun refreshView() {
        val result = ArrayList<Any>()
        legoIndexItem?.let { result.add(it) }
        result.addAll(inboxModels.sortedWith(
            compareByDescending<Any> { (it as? InboxModel)?.messageTop == true }
                .thenByDescending { (it as? InboxModel)?.messageLastTime ?: 0L }))
        prepareResult(result)
        finishResult(result)
    }

    open fun prepareResult(result: MutableList<Any>) {}

    open fun finishResult(result: MutableList<Any>) {
        val view = view ?: return
        if (result.isEmpty()) view.showEmpty() else view.showItems(result, hasMore())
    }

    fun notifyItemChanged(item: Any) {
        view?.notifyItemChanged(item)
    }

    /** The footer while another page loads, and the one at the list's end. */
    fun createLoadMoreItem(): Any = components.ActivityStack.State(true)

    fun createNoMoreItem(): Any = components.ActivityStack.State(false)

    companion object {
        const val PAGE_SIZE = 20

        fun toTargetType(type: Conversation.ConversationType?): ChatTargetType =
            if (type == Conversation.ConversationType.GROUP) ChatTargetType.GROUP else ChatTargetType.SINGLE

        fun toConversationType(type: ChatTargetType?): Conversation.ConversationType =
            if (type == ChatTargetType.GROUP) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE
    }
}
