package com.lorrenia.quasato.playlist.comment

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playlist.comment.CommentActionHandler
import app.playlist.comment.LoadMoreAdapter
import app.playlist.comment.LoadMoreCallback
import callback.PlayListCommentCallback
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.playlist.comment.component.PlayListContentCommentComponent
import com.lorrenia.quasato.playlist.comment.contract.PlayListCommentDataReceiver
import com.lorrenia.quasato.playlist.comment.contract.PlayListCommentPresenter
import com.lorrenia.quasato.playlist.comment.contract.PlayListCommentView
import com.lorrenia.quasato.playlist.comment.model.PlayListComment
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import commentcontract.MvpView
import commentevents.PlayListCommentAddedEvent
import commentevents.PlayListCommentDeletedEvent
import event.CommentDeleteEvent
import event.CommentStatusEvent
import eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import network.ResponseCallback

/**
 * A playlist's comments: the hot ones, then each comment with its first replies and a row that
 * loads the rest. A tap replies, a long press offers reply, report and delete; comments sent from
 * the input panel join the list, and the count each page carries goes to the panel that holds it.
 */
class PlayListCommentFragment : Fragment(), PlayListCommentView, PlayListCommentDataReceiver,
    LoadMoreCallback<PlayListComment>, PlayListCommentCallback {

    private val playListId by lazy { arguments?.getLong(EXTRA_PLAYLIST_ID) ?: 0L }
    private val userId by lazy { arguments?.getString(EXTRA_USER_ID) ?: "" }
    private val sourceName by lazy { arguments?.getString(EXTRA_SOURCE_NAME) ?: "" }

    private val adapter = LegoAdapter()
    private val disposables = CompositeDisposable()
    private lateinit var presenter: PlayListCommentPresenter
    private val actions by lazy { Actions() }

    /** The "more replies" row whose page is loading, and each row's first link and count. */
    private var loadingMore: LoadMoreAdapter.LoadMoreModel? = null
    private val firstPages = HashMap<Int, Pair<String?, Int?>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PlayListCommentPresenter(this, playListId, sourceName = sourceName, pageName = PAGE_NAME)
        adapter.addComponent(PlayListContentCommentComponent(this))
        adapter.addComponent(LoadMoreAdapter(this))
        subscribeEvents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also { list ->
            list.layoutManager = LinearLayoutManager(inflater.context)
            list.adapter = adapter
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page loads when the last row comes into view.
                    if (!recyclerView.canScrollVertically(1) && dy > 0) presenter.loadData(false)
                }
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        presenter.loadData(true)
    }

    override fun onDestroy() {
        disposables.clear()
        presenter.destroy(false)
        super.onDestroy()
    }

    private fun subscribeEvents() {
        disposables.add(EventBus.getInstance().toObservable(PlayListCommentAddedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (it.comment.playListId == playListId) addComment(it.comment) })
        disposables.add(EventBus.getInstance().toObservable(CommentDeleteEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (it.playListId == playListId) removeComment(it.position) })
        disposables.add(EventBus.getInstance().toObservable(CommentStatusEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onCommentStatus(it) })
    }

    private fun items(): ArrayList<Any> = ArrayList(adapter.getItems())

    /** A new comment goes first; a reply goes after its comment's last shown reply. */
    private fun addComment(comment: PlayListComment) {
        val items = items()
        if (comment.isFirstLevelComment) {
            items.add(0, comment)
        } else {
            val root = items.indexOfFirst { it is PlayListComment && it.commentId == comment.rootCommentId }
            var at = root + 1
            while (root >= 0 && at < items.size && (items[at] as? PlayListComment)?.rootCommentId == comment.rootCommentId) at++
            items.add(if (root >= 0) at else 0, comment)
        }
        adapter.submitItems(items)
    }

    /** A deleted comment leaves with its replies and its "more replies" row; the panel's count drops by as many comments. */
    private fun removeComment(position: Int) {
        val items = items()
        val comment = items.getOrNull(position) as? PlayListComment ?: return
        items.removeAt(position)
        var removed = 1
        if (comment.isFirstLevelComment && !comment.commentId.isNullOrEmpty()) {
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is PlayListComment && item.rootCommentId == comment.commentId) {
                    iterator.remove()
                    removed++
                } else if (item is LoadMoreAdapter.LoadMoreModel && item.playListRootComment === comment) {
                    iterator.remove()
                }
            }
        }
        adapter.submitItems(items)
        EventBus.getInstance().post(PlayListCommentDeletedEvent(playListId, removed))
    }

    /** A sent comment's row follows its send: the server's copy replaces the local one once it is sent. */
    private fun onCommentStatus(event: CommentStatusEvent) {
        val local = event.localComment
        if (event.status == 0 && local != null) {
            val items = items()
            val at = items.indexOfFirst { it === local }
            if (at >= 0) {
                items[at] = event.comment
                adapter.submitItems(items)
            }
        } else {
            adapter.updateItem(event.comment)
        }
    }

    /** Opens the input panel: a reply to [reply], or a new comment. */
    private fun openInput(reply: PlayListComment?) {
        PlayListInputCommentFragment.getInstance(playListId, reply, userId)
            .safeShow(childFragmentManager, PlayListInputCommentFragment::class.java.name)
    }

    // ---- the list's pages ----

    override fun showLoading() {}

    override fun showData(items: List<Any>, hasMore: Boolean) {
        adapter.submitItems(ArrayList(items))
    }

    override fun showEmpty() {
        adapter.submitItems(ArrayList())
    }

    override fun showError(error: String) {
        showShort(error)
    }

    override fun showNetworkError() {
        showShortRes(R.string.no_network_toast)
    }

    override fun onNewItems(items: List<Any>) {}

    override fun onLoadMoreError(error: String) {
        showShort(error)
    }

    override fun onLoadFinish() {}

    override fun onItemChanged(item: Any) {
        adapter.updateItem(item)
    }

    override fun onCommentNumReceived(commentNum: Int?) {
        commentNum ?: return
        (parentFragment as? MvpView)?.showCommentCount(commentNum)
    }

    // ---- the replies under a comment ----

    override fun loadCommentsByUrl(url: String, model: LoadMoreAdapter.LoadMoreModel, callback: ResponseCallback<PagedResponse<PlayListComment>>) {
        firstPages.getOrPut(model.uniqueId) { model.callBackUrl to model.showCommentNum }
        loadingMore = model
        presenter.loadMoreLevelTwo(url, callback)
    }

    /** A page of replies goes before its "more replies" row; the row then offers the next page, or to fold them. */
    override fun onCommentsLoaded(response: PagedResponse<PlayListComment>) {
        val model = loadingMore ?: return
        loadingMore = null
        val items = items()
        val at = items.indexOfFirst { it === model }
        if (at < 0) return
        val root = model.playListRootComment
        val replies = response.items.orEmpty().onEach { it.rootCommentId = root?.commentId }
        items.addAll(at, replies)
        model.callBackUrl = response.callback
        model.status = if (response.callback.isNullOrEmpty()) 0 else 3
        adapter.submitItems(items)
    }

    /** Folds the replies this row loaded: the comment keeps its first reply, and the row offers them again. */
    override fun onLoadMoreFallback(model: LoadMoreAdapter.LoadMoreModel) {
        val root = model.playListRootComment ?: return
        val first = firstPages[model.uniqueId] ?: return
        val items = items()
        val rootAt = items.indexOfFirst { it === root }
        val rowAt = items.indexOfFirst { it === model }
        if (rootAt < 0 || rowAt < 0) return
        // The comment's first reply stays; every reply after it up to this row goes.
        for (i in rowAt - 1 downTo rootAt + 2) items.removeAt(i)
        model.callBackUrl = first.first
        model.showCommentNum = first.second
        model.status = 3
        adapter.submitItems(items)
    }

    // ---- a row's taps ----

    override fun onCommentClick(model: PlayListComment) = actions.onItemClick(model)

    override fun onCommentLongClick(model: PlayListComment) = actions.onMoreClick(model)

    override fun onAvatarClick(model: PlayListComment) = actions.onAvatarClick(model)

    override fun onNameClick(model: PlayListComment) = actions.onUserClick(model)

    override fun onLikeChanged(model: PlayListComment) = actions.onLikeClick(model)

    override fun onCommentShown(model: PlayListComment) {
        AnalyticsTracker.getInstance().trackEvent(PAGE_NAME, "comment_show", sourceName,
            mapOf("playlist_id" to playListId, "comment_id" to model.commentId))
    }

    /** What a row's menu and taps do on this list. */
    private inner class Actions : CommentActionHandler(this@PlayListCommentFragment) {
        override fun resendComment(comment: PlayListComment) = presenter.resendComment(comment)

        override fun onRetryClick(comment: PlayListComment) = presenter.resendComment(comment)

        override fun onCancelClick(comment: PlayListComment) {}

        // Playlist comments have no report page in this build; the menu item closes the menu.
        override fun onReportComment(comment: PlayListComment) {}

        override fun onReplyComment(comment: PlayListComment) = openInput(comment)

        override fun openComment(comment: PlayListComment) = openInput(comment)

        override fun onDeleteComment(comment: PlayListComment) =
            presenter.deleteComment(comment, adapter.getItems().indexOf(comment))

        /** A like the server refused is undone on the row. */
        override fun onLikeResult(isLiked: Boolean, comment: PlayListComment) {
            if (isLiked) return
            comment.isLiked = comment.isLiked != true
            comment.numLikes = (comment.numLikes + if (comment.isLiked == true) 1 else -1).coerceAtLeast(0)
            adapter.updateItem(comment)
        }
    }

    companion object {
        private const val PAGE_NAME = "playlist_comment"
        private const val EXTRA_PLAYLIST_ID = "play_list_id"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_SOURCE_NAME = "source_name"

        /** The comments of [playListId], whose author is [userId]; events are logged under [sourceName]. */
        fun getInstance(playListId: Long, userId: String, sourceName: String): PlayListCommentFragment =
            PlayListCommentFragment().also {
                it.arguments = Bundle().apply {
                    putLong(EXTRA_PLAYLIST_ID, playListId)
                    putString(EXTRA_USER_ID, userId)
                    putString(EXTRA_SOURCE_NAME, sourceName)
                }
            }
    }
}
