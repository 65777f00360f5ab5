package com.lorrenia.chatlib.inbox

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import chat.MessageInboxView
import chat.MessageListView
import chat.MessageRefreshView
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteEntrance
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import interaction.InboxItemInteraction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import rx.RxSchedulers
import sticky.StickyHeaderHelper

/**
 * An inbox page: the list of rows its presenter ([setupFragment]) makes, with a component for
 * each kind of row ([registerDataBinders]). It loads more as the list nears its end, opens a
 * conversation that is tapped, and tells the message tab that holds it (its parent fragment)
 * how its loads end, the unread total and whether the list is at its top.
 */
abstract class InboxBaseFragment<P : InboxBasePresenter, T> : MVPFragment<P, InboxView>(), InboxView,
    InboxItemInteraction, ChatInboxItemDelegate, MessageListView {

    /**
     * Lets a host (the half chat) take a row's action first: 1 a conversation's tap, 6 an entrance's tap (requests,
     * invites, strangers, recalled); true when it took it.
     */
    fun interface ClickInterceptor {
        fun handleAction(action: Int, vararg args: Any?): Boolean

        /** The inbox's call, with the row and its extras as the action's arguments. */
        fun intercept(action: Int, args: Array<out Any?>): Boolean = handleAction(action, *args)
    }

    /** The rows' adapter: a component is bound for each class of row. */
    class InboxAdapter : LegoAdapter() {
        val data: MutableList<Any> get() = items

        fun boundClass(component: LegoComponent<*, *>) = addComponent(component)

        fun notifyModelChanged(model: Any) = notifyItemChanged(items.indexOf(model))
    }

    val adapter = InboxAdapter()
    lateinit var scrollListView: RecyclerView
        private set
    var clickInterceptor: ClickInterceptor? = null

    /** The host that takes the rows' actions first (see [ClickInterceptor]). */
    fun setCallback(callback: ClickInterceptor?) {
        clickInterceptor = callback
    }

    /** An inbox with no rows yet (not loaded, or emptied) loads again when its host shows it. */
    fun shouldRefreshOnStart(): Boolean = adapter.itemCount == 0
    private val subscriptions = CompositeDisposable()
    private val shownRows = HashSet<String>()

    /** Where the next page starts: the conversations loaded so far. */
    val loadMoreCursor: Int get() = presenter.loadedCount

    /** The presenter of this page's rows. */
    open fun setupFragment(): P? = null

    override fun createPresenter(): P = setupFragment() ?: throw IllegalStateException("no inbox presenter")

    open fun isSupportStickyHeader(): Boolean = false

    open fun getSourceName(): String? = sourceName

    private val messageHost: Any? get() = parentFragment ?: activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_inbox_base, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        scrollListView = view.findViewById(R.id.inbox_list)
        scrollListView.layoutManager = LinearLayoutManager(view.context)
        registerDataBinders()
        scrollListView.adapter = adapter
        scrollListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (messageHost as? MessageInboxView)?.onRefreshAllowedChanged(!recyclerView.canScrollVertically(-1))
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (dy > 0 && last >= adapter.itemCount - 3 && presenter.hasMore()) onLoadMore()
            }
        })
        super.onViewCreated(view, savedInstanceState)
        registerSubscription(ChatManager.get().observeUnreadCount(false)
            .observeOn(RxSchedulers.mainThread())
            .subscribe { (messageHost as? MessageInboxView)?.onUnreadCountChanged(it) })
        bindLifecycle()
        loadData(true)
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    /** The components of the rows; a subclass adds its own after these. */
    open fun registerDataBinders() {
        adapter.boundClass(ConversationBinder(this))
    }

    /** Subscribes to the events the page follows while its view lives ([registerSubscription]). */
    open fun bindLifecycle() {}

    fun registerSubscription(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    /** The page's first load shows the loading state; the subclass starts the presenter's load. */
    open fun loadData(isFirstLoad: Boolean) {
        if (isFirstLoad) showLoading()
    }

    open fun onRefresh() = presenter.refresh()

    open fun onLoadMore() = presenter.loadMore()

    open fun onFooterRetry() = presenter.retryLoadMore()

    override fun onPageShown(firstShown: Boolean) {
        super.onPageShown(firstShown)
        onPageSelect(firstShown)
    }

    override fun onPageHidden() {
        super.onPageHidden()
        onPageUnSelect()
        shownRows.clear()
    }

    open fun onPageSelect(isVisible2User: Boolean) {}

    open fun onPageUnSelect() {}

    /** A tapped conversation opens its chat. */
    override fun clickCall(view: View, itemData: Any?, vararg extra: Any?) {
        if (itemData is InboxItemModel.ConversationModel && clickInterceptor?.intercept(1, arrayOf(itemData, *extra)) != true) {
            presenter.openConversation(itemData.targetId.toString(), InboxBasePresenter.toConversationType(itemData.type))
        }
    }

    /** The family invite row's tap goes where [clickCall] sends the entrance. */
    override fun onFamilyInviteClick(view: View, entrance: FamilyInviteEntrance?) = clickCall(view, entrance)

    override fun handleView(itemView: View, itemData: Any?, vararg extra: Any?): Boolean {
        if (itemData is InboxItemModel.ConversationModel) {
            trackImpTopic(itemView, itemData.conversationId, null, itemData.isTop, extra[0] as Point, null)
        }
        return false
    }

    /** Logs a row's impression once while the page is shown: its id, whether pinned, its position. */
    fun trackImpTopic(itemView: View, conversationId: String?, type: String?, isTop: Boolean, position: Point, params: Map<String, Any?>?) {
        if (conversationId == null || !shownRows.add(conversationId)) return
        AnalyticsTracker.get().logImpression(getClassName(), "conversation", getSourceName(),
            mapOf("conversation_id" to conversationId, "type" to type, "is_top" to isTop, "position" to position.y) + params.orEmpty())
    }

    // ---- InboxView

    override fun showLoading() {
        (messageHost as? MessageInboxView)?.showLoading()
    }

    override fun hideLoading() {
        (messageHost as? MessageInboxView)?.hideLoading()
    }

    override fun showEmpty() {
        adapter.submitItems(emptyList())
        (messageHost as? MessageRefreshView)?.onInboxEmpty()
        (messageHost as? MessageInboxView)?.onChatListEmpty()
    }

    override fun showItems(items: List<Any>, hasMore: Boolean) {
        val before = adapter.itemCount
        adapter.submitItems(items)
        (messageHost as? MessageRefreshView)?.onInboxLoaded(items.size)
        if (items.any { it is InboxItemModel.ConversationModel }) {
            (messageHost as? MessageInboxView)?.onChatListNotEmpty()
        } else {
            (messageHost as? MessageInboxView)?.onChatListEmpty()
        }
        if (items.size > before) loadMoreCompleted(items.subList(before, items.size))
        if (isSupportStickyHeader()) StickyHeaderHelper.update(scrollListView)
    }

    override fun showLoadFailed() {
        (messageHost as? MessageRefreshView)?.onInboxLoadFailed()
    }

    /** Rows were appended to the list: [dataList] are the new ones. */
    open fun loadMoreCompleted(dataList: List<Any>) {}

    override fun notifyItemChanged(item: Any) {
        adapter.notifyModelChanged(item)
    }

    // ---- MessageListView (the message tab)

    override fun refreshConversations() = presenter.refresh()

    override fun onRefreshDisabled() = presenter.setRefreshEnabled(false)

    /** The tab's pull-to-refresh ([force]) loads again; else pull-to-refresh is only on again. */
    override fun reload(force: Boolean) {
        presenter.setRefreshEnabled(true)
        if (force) presenter.refresh()
    }

    override fun onPageReshown() = presenter.refresh()

    override fun onConnected() = presenter.refresh()
}
