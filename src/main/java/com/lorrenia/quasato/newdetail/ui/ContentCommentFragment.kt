/*
 * Shows the comment list for one piece of content, keyed by the sm_id argument, in a paged
 * fragment whose presenter loads top-level comments, reply pages and a native ad. The rows live in
 * adapter.items as a mix of comments, load-more rows, title rows and an ad; the fragment edits
 * that list directly and then notifies the adapter. Loading starts only once the view exists and
 * an author id is in the arguments, and only when the content is public or the signed-in user is
 * that author. Comment events from the event bus are matched by sm_id and inserted or merged into
 * the list. The item listener handles likes, deletes, replies and exposures, and logs analytics on
 * a copy of the extra params.
 */
package com.lorrenia.quasato.newdetail.ui

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.MelodiApplication as BaseApplication
import bus.RxEventBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.comment.bean.CommentTitleBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.detail.ui.social.InputCommentFragment
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.newdetail.component.CommentAdapter
import com.lorrenia.quasato.newdetail.component.CommentPageBundle
import com.lorrenia.quasato.newdetail.component.NativeAdComponent
import com.lorrenia.quasato.newdetail.contract.NewDetailCommentPresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailCommentView
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.newdetail.NewDetailCommentHost
import com.lorrenia.quasato.reported.ReportManager
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.tourist.LoginGuard
import comment.CommentEvent
import detail.AddCommentEvent
import event.RemoveItemEvent
import event.ScrollToCommentEvent
import listener.CommentItemListener
import app.playlist.comment.LoadMoreAdapter
import app.playlist.comment.LoadMoreCallback
import log.LogParams
import network.ResponseCallback
import recycler.ContentLegoAdapter
import recycler.ScrollLoadListener
import recycler.StickyHeaderHelper
import app.session.LoginSource
import session.UserManager
import app.session.UserPrefs

/**
 * Serves as the view that the presenter calls back (showData, onCommentsLoaded, onNativeAdLoaded,
 * onCommentCountLoaded) and as the comment host.
 */
class ContentCommentFragment : BasePageFragment<Any, NewDetailCommentView, NewDetailCommentPresenter>(), NewDetailCommentView, NewDetailCommentHost {

    companion object {
        /**
         * Puts every argument into the bundle under the fixed keys that the lazy fields and
         * checkPermissionAndLoad read back. A null grade, isPublic or activitySource is stored as
         * 0, false or 0, and a null topCommentId is stored as a null string. user_id is not set
         * here; it comes later from setUserIdIfAbsent or setAuthorId.
         */
        fun newInstance(
            smId: String,
            dataSource: TweetTrendLogBean?,
            tweetType: String?,
            source: String,
            grade: Int?,
            isPublic: Boolean?,
            isRefreshOnRepost: Boolean = false,
            parentType: Int = 0,
            activitySource: Int? = 0,
            topCommentId: String? = null
        ): ContentCommentFragment {
            val fragment = ContentCommentFragment()
            val bundle = Bundle()
            bundle.putString("sm_id", smId)
            // dataSource is stored only when present, so a missing log bean leaves the key absent.
            dataSource?.let { bundle.putParcelable("key_tweet_log_params", it) }
            bundle.putString("SOURCE", source)
            bundle.putString("media_type", tweetType)
            bundle.putInt("grade", grade ?: 0)
            bundle.putBoolean("is_public", isPublic ?: false)
            bundle.putBoolean("is_refresh_on_repost", isRefreshOnRepost)
            bundle.putInt("parent_type", parentType)
            bundle.putInt("activity_source", activitySource ?: 0)
            bundle.putString("comment_id", topCommentId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds an ad that arrived while the list was empty, or one taken from the old list just
     * before showData ran; insertAdBean clears it once the ad is placed.
     */
    private var pendingAdBean: NativeAdBean? = null
    /**
     * Set in onViewCreated; until then checkPermissionAndLoad returns at once, so a user id
     * supplied earlier waits for the view.
     */
    private var viewReady = false
    /**
     * The load-more row whose reply page was requested most recently; onCommentsLoaded places the
     * returned replies just above it.
     */
    private var replyModel: LoadMoreAdapter.LoadMoreModel? = null
    private var extraParams: Map<String, Any?>? = null
    /**
     * Makes sure the comment count is logged at most once per fragment instance, however often the
     * presenter reports it.
     */
    private var commentCountReported = false
    /**
     * Only parentType -1 and 0 pass avatar, long-press and reply clicks on to the base listener. A
     * value of 1 also intercepts URLs, sets canReply to false and removes the empty-state button.
     */
    private val parentType by lazy { arguments?.getInt("parent_type") ?: 0 }
    private val activitySource by lazy { arguments?.getInt("activity_source") ?: 0 }
    private val smId by lazy { arguments?.getString("sm_id") }
    private val mediaType by lazy { arguments?.getString("media_type") }
    private val commentId by lazy { arguments?.getString("comment_id") }
    /**
     * A running index given to each reply loaded through onCommentsLoaded and sent as the index
     * analytics param; it starts at 1 and only grows.
     */
    private var commentIndex: Int = 1

    /**
     * Each override either filters the action by parentType, keeps adapter.items in step with the
     * change, or logs analytics.
     */
    private val commentActionListener: CommentItemListener = object : CommentItemListener(this) {
        override fun onAvatarClick(uniComment: UniComment) {
            when (parentType) {
                -1, 0 -> super.onAvatarClick(uniComment)
            }
        }

        override fun onItemLongClick(uniComment: UniComment) {
            when (parentType) {
                -1, 0 -> super.onItemLongClick(uniComment)
            }
        }

        override fun onReplyClick(uniComment: UniComment) {
            when (parentType) {
                -1, 0 -> super.onReplyClick(uniComment)
            }
        }

        // Does not call the base implementation; it reports a URL as intercepted only when
        // parentType is 1.
        override fun interceptUrl(context: Context, url: String?, requestCode: Int?): Boolean {
            return parentType == 1
        }

        override fun onLikeChanged(uniComment: UniComment) {
            super.onLikeChanged(uniComment)
            // Matches by commentId rather than by object identity, so every UniComment in the list
            // with that id takes the clicked comment's like flag and like count.
            adapter.items.forEach { item ->
                when (item) {
                    is UniComment -> {
                        if (item.commentId == uniComment.commentId) {
                            item.isLiked = uniComment.isLiked
                            item.numLikes = uniComment.numLikes
                            adapter.A(item)
                        }
                    }
                }
            }
        }

        override fun onLikeResult(success: Boolean, uniComment: UniComment) {
            // A null isLiked counts as unliked, which selects the unlike event name.
            val newLikeState = uniComment.isLiked ?: false
            val params = copyExtraParams()
            params["comment_id"] = uniComment.commentId ?: ""
            uniComment.index?.let {
                params["index"] = uniComment.index
            }
            params["result"] = if (success) "success" else "failed"
            params["comment_Like_count"] = uniComment.numLikes
            // author holds the content author's id only when the author has liked this comment;
            // otherwise it is an empty string.
            params["author"] = if (uniComment.authorIsLiked ?: false) arguments?.getString("user_id") ?: "" else ""

            // A first-level comment logs r_info under like_comment or unlike_comment; a reply logs
            // its replyId (0 when null) under the _reply event names.
            val event = if (uniComment.isFirstLevelComment()) {
                params["r_info"] = uniComment.r_info
                if (newLikeState) "like_comment" else "unlike_comment"
            } else {
                params["commentreply_id"] = uniComment.replyId ?: 0
                if (newLikeState) "like_comment_reply" else "unlike_comment_reply"
            }
            AnalyticsTracker.getInstance().logEvent(getClassName(), event, sourceName, params)
        }

        // The steps run in this order: the root's reply count is lowered, the presenter is told
        // how many comments go, the rows are filtered out locally, and an empty result switches to
        // the empty state. Deleting a root whose levelTwo.commentNum is 4 passes 5 to
        // deleteComment2: the root plus its four replies.
        override fun onDelete(uniComment: UniComment) {
            if (uniComment.commentId.isNullOrEmpty()) {
                return
            }

            val context = BaseApplication.getAppContext()
            // Without a connection a toast is shown and the list is left unchanged.
            if (!NetworkUtils2.isConnected(context)) {
                showShortRes(R.string.no_network_toast)
                return
            }

            // For a reply, find its root and lower the root's levelTwo count by one; a root
            // without levelTwo is left as it is. return@forEach only moves on to the next item, so
            // the scan still visits the rest of the list.
            if (!uniComment.isFirstLevelComment()) {
                uniComment.rootCommentId?.also { rootCommentId ->
                    adapter.items.forEach {
                        if (it is UniComment && it.isFirstLevelComment() && it.commentId == rootCommentId) {
                            val level2 = it.levelTwo
                            if (level2 != null) {
                                level2.commentNum = (level2.commentNum ?: 0) - 1
                                adapter.A(it)
                            }
                            return@forEach
                        }
                    }
                }
            }

            presenter.deleteComment2(uniComment, if (uniComment.isFirstLevelComment()) (uniComment.levelTwo?.commentNum ?: 0) + 1 else 1)
            // For a root, this drops the root, every reply whose rootCommentId matches it and its
            // load-more row. For a reply, it drops only entries whose rootCommentId and commentId
            // both match.
            adapter.C(adapter.items.filter {
                if (uniComment.isFirstLevelComment()) {
                    when (it) {
                        is UniComment -> if (it.isFirstLevelComment()) it.commentId != uniComment.commentId else it.rootCommentId != uniComment.commentId
                        is LoadMoreAdapter.LoadMoreModel -> it.uniRootComment?.commentId != uniComment.commentId
                        else -> true
                    }
                } else {
                    when (it) {
                        is UniComment -> it.rootCommentId != uniComment.rootCommentId || it.commentId != uniComment.commentId
                        else -> true
                    }
                }
            })
            // Rows may have gone from several places at once, so the whole adapter is refreshed.
            adapter.notifyDataSetChanged()

            val list = adapter.items.filterIsInstance<UniComment>()
            // When no UniComment remains, any leftover title, ad or load-more rows are cleared as
            // well before the empty state shows.
            if (list.isEmpty()) {
                adapter.items.clear()
                showEmpty()
            }
        }

        // Logs the reply click only when the host context implements LogParams, then waits for the
        // login check. On a true result it opens InputCommentFragment as a child, threaded under
        // the root: a root comment's own id, or a reply's rootCommentId.
        override fun onReply(uniComment: UniComment) {
            val params = copyExtraParams()
            params["comment_id"] = uniComment.commentId ?: ""
            params["author"] = uniComment.userId ?: ""
            uniComment.index?.let {
                params["index"] = it
            }
            if (uniComment.isFirstLevelComment()) {
                params["r_info"] = uniComment.r_info
            } else {
                params["parent_id"] = uniComment.rootCommentId
            }
            if (context is LogParams) {
                AnalyticsTracker.getInstance().logEvent(getClassName(), "reply", (context as LogParams).sourceName, params)
            }

            // A false result from the login check opens nothing; the subscription is kept with
            // addDisposable.
            addDisposable(LoginGuard(context).check(false, LoginSource.COMMENT).subscribe {
                if (!it) return@subscribe
                val fragment = InputCommentFragment.newInstance(
                    presenter.smId,
                    uniComment.commentId,
                    uniComment.userId,
                    uniComment.commentUser?.name,
                    presenter.tweetTrendLog,
                    mediaType,
                    true,
                    presenter.smType,
                    if (uniComment.isFirstLevelComment()) uniComment.commentId else uniComment.rootCommentId,
                    arguments?.getString("user_id")
                )
                fragment.showFragment(childFragmentManager, InputCommentFragment::class.java.name)
            })
        }

        // Passes the comment to ReportManager.report. Record content uses type 3 with recording_id
        // taken from the extra params; any other content uses type 10 with a null id, which
        // toString turns into the text "null".
        override fun onLikeAction(uniComment: UniComment) {
            // Returns early when there is no attached activity or the comment has no id.
            val activity = activity ?: return
            val commentId = uniComment.commentId ?: return
            val (contentType, contentId) = if (presenter.smType == "record") {
                3 to copyExtraParams()["recording_id"]
            } else {
                10 to null
            }
            ReportManager.report(
                activity,
                contentType,
                commentId,
                arguments?.getInt("grade") ?: 0,
                false,
                presenter.smId,
                contentId.toString(),
                presenter.smType)
        }

        // Sends the same UniComment object again through presenter.sendComment.
        override fun onRetry(uniComment: UniComment) {
            presenter.sendComment(uniComment)
        }

        // Builds the same params as onReply but logs them through logClick under comment_item;
        // nothing is logged when the context does not implement LogParams.
        override fun onItemExposed(uniComment: UniComment) {
            val params = copyExtraParams()
            params["comment_id"] = uniComment.commentId ?: ""
            params["author"] = uniComment.userId ?: ""
            uniComment.index?.let {
                params["index"] = it
            }
            if (uniComment.isFirstLevelComment()) {
                params["r_info"] = uniComment.r_info
            } else {
                params["parent_id"] = uniComment.rootCommentId
            }
            if (context is LogParams) {
                AnalyticsTracker.getInstance().logClick(getClassName(), "comment_item", (context as LogParams).sourceName, params)
            }
        }
    }

    /**
     * Handles the load-more row under each root comment. Status 3 unfolds the next stored chunk of
     * replies; any other status folds the shown replies back.
     */
    private val replyLoader = object : LoadMoreCallback<UniComment> {
        override fun onLoadMoreFallback(model: LoadMoreAdapter.LoadMoreModel) {
            // A null status is treated as 3, the unfold path.
            val source = model.status ?: 3
            if (source != 3) {
                // Collects every reply currently shown under this root, in list order.
                @Suppress("UNCHECKED_CAST")
                val replys = adapter.items.filter { it is UniComment && it.isFirstLevelComment().not() && it.rootCommentId == model.uniRootComment?.commentId } as List<UniComment>
                // Folding keeps the first reply visible and stores the rest in chunks of three.
                // With five replies shown, replies two to five are removed and become chunks
                // [2,3,4] and [5]; showCommentNum becomes 4, the status becomes 3, and the list
                // scrolls to the root.
                if (replys.size > 1) {
                    model.uniRootComment?.levelTwo?.items = replys
                    val data = replys.subList(1, replys.size)
                    model.uniRootComment?.levelTwo?.apply {
                        tempChunkedList = data.chunked(3).toMutableList()
                    }
                    adapter.items.removeAll(data)
                    adapter.notifyDataSetChanged()
                    model.status = 3
                    model.showCommentNum = data.size
                    adapter.A(model)
                    mRvList.scrollToPosition(adapter.items.indexOf(model.uniRootComment))
                } else {
                    // With one reply or none there is nothing to fold, so the load-more row itself
                    // is removed.
                    val index = adapter.items.indexOf(model)
                    adapter.items.remove(model)
                    adapter.notifyItemRemoved(index)
                }
            } else {
                // Unfolding inserts the first stored chunk just above the row and drops it from
                // tempChunkedList. After the last chunk the status becomes 4, so the next click
                // folds again. A null tempChunkedList leaves the row unchanged.
                val pageComments = model.uniRootComment?.levelTwo?.tempChunkedList
                if (pageComments != null) {
                    val index = adapter.items.indexOf(model)
                    adapter.items.addAll(index, pageComments[0])
                    adapter.notifyItemRangeInserted(index, pageComments[0].size)
                    pageComments.removeAt(0)
                    if (pageComments.size == 0) {
                        model.status = 4
                    } else {
                        model.status = 3
                        model.showCommentNum = 0
                    }
                    adapter.A(model)
                }
            }
        }

        // Saves the row before asking the presenter for the page at callBackUrl, because
        // onCommentsLoaded reads replyModel to place the replies.
        override fun loadCommentsByUrl(
            callBackUrl: String,
            model: LoadMoreAdapter.LoadMoreModel,
            subscriber: ResponseCallback<PagedResponse<UniComment>>
        ) {
            replyModel = model
            presenter.loadCommentReplies(callBackUrl, subscriber)
        }

    }

    override fun onCommentCountLoaded(commentNum: Int?) {
        if (!commentCountReported) {
            commentCountReported = true
            reportCommentCount(commentNum)
        }
    }

    /**
     * An absent sm_id becomes an empty string. The presenter also receives the whole argument
     * bundle inside an Intent. smType is read from sm_type in the extra params, so if that key is
     * missing when this runs, toString gives the text "null".
     */
    override fun createPresenter() = NewDetailCommentPresenter(
        this,
        smId ?: "",
        activitySource,
        commentId,
        sourceName = sourceName,
        pageName = getClassName()
    ).also {
        arguments?.also { args ->
            it.setIntent(Intent().putExtras(args))
        }
        it.smType = copyExtraParams()["sm_type"].toString()
    }

    /**
     * Each time the page becomes visible, the presenter loads a native ad unless
     * UserPrefs.shouldShowFamilyPrivilege is set.
     */
    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        if (visible && !UserPrefs.shouldShowFamilyPrivilege) {
            presenter.loadNativeAd()
        }
    }

    /**
     * Keeps one ad across a reload. Any ad in the current list is saved before super.showData runs
     * and is then inserted into the new list. The sticky header is recomputed 300 ms later.
     */
    override fun showData(items: List<Any>, z: Boolean) {
        findNativeAd(adapter.items)?.also { pendingAdBean = it }
        super.showData(items, z)
        pendingAdBean?.let { insertAdBean(it, adapter.items) }
        mRvList.postDelayed({ StickyHeaderHelper.update(mRvList) }, 300)
    }

    /**
     * parentType 1 shows only a message; any other value also shows a button that goes through
     * onAddCommentClick.
     */
    override fun showEmpty() {
        mContentContainer.showEmptyState()
        when (parentType) {
            1 -> {
                mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.content_comment_empty_message))
            }
            else -> {
                mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.content_comment_leave_the_first_comment_new))
                mContentContainer.setEmptyButton(ResourceUtils.getString(R.string.content_comment_go)) { onAddCommentClick(it) }
            }
        }
    }

    /**
     * Builds the adapter from CommentAdapter, LoadMoreAdapter and NativeAdComponent, each handed
     * to it.B; canReply is false only when parentType is 1.
     */
    override fun createAdapter(): com.quavarex.lego.b_2 = ContentLegoAdapter().also {
        it.B(CommentAdapter(commentActionListener, mapOf("canReply" to (parentType != 1), "activitySource" to activitySource)))
        it.B(LoadMoreAdapter(replyLoader))
        it.B(NativeAdComponent())
    }

    /**
     * An ad that arrives while the list is empty is held in pendingAdBean and placed by the next
     * showData.
     */
    override fun onNativeAdLoaded(bean: NativeAdBean) {
        bean ?: return
        if (!MapUtils.isEmptyList(adapter.items)) {
            insertAdBean(bean, adapter.items)
        } else {
            pendingAdBean = bean
        }
    }

    // The ad goes right after the last primary title, or at the top if there is none.
    private fun insertAdBean(bean: NativeAdBean, list: MutableList<Any?>) {
        // Does nothing when the list already has an ad. The loop keeps the last primary title it
        // finds, so with primary titles at positions 0 and 5 the ad goes to position 6.
        if (findNativeAd(list) == null) {
            var index = 0
            list.forEachIndexed { position, item ->
                if (item is CommentTitleBean && item.isPrimarykey) {
                    index = position + 1
                }
            }
            index = index.coerceAtMost(list.size)
            list.add(index, bean)
            adapter.notifyItemInserted(index)
            // Clearing this stops showData from inserting the same ad a second time.
            pendingAdBean = null
            // When the ad lands at position 0 and the list was showing its first row, scrolling
            // back to 0 keeps the new ad in view.
            if (index == 0) {
                (mRvList.layoutManager as? LinearLayoutManager)?.also {
                    if (it.findFirstVisibleItemPosition() == 0) {
                        it.scrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * Returns the first NativeAdBean in the list, or null if there is none.
     */
    private fun findNativeAd(data: List<Any?>): NativeAdBean? = data.find {
        it is NativeAdBean
    } as? NativeAdBean

    /**
     * Pull-to-refresh is switched off and loading is left to checkPermissionAndLoad. Image content
     * gets no bottom padding; any other type keeps 50 dp at the bottom.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLytRefresh.isNestedScrollingEnabled = false
        mLytRefresh.isEnabled = false
        // viewReady must be set before checkPermissionAndLoad runs, or that call returns early.
        viewReady = true
        checkPermissionAndLoad()
        if (mediaType == "image") {
            mRvList.setPadding(0, 0, 0, 0)
        } else {
            mRvList.setPadding(0, 0, 0, ResourceUtils.dp(50))
        }
        mRvList.addOnScrollListener(ScrollLoadListener())
    }

    /**
     * Called from onViewCreated and setUserIdIfAbsent, and acts only when both the view and
     * user_id are present, whichever comes last. It loads when is_public is true or the signed-in
     * user is the author, and shows the empty state otherwise. setAuthorId writes the same key
     * without calling this.
     */
    private fun checkPermissionAndLoad() {
        if (!viewReady) {
            return
        }
        if (arguments != null && arguments?.getString("user_id") != null) {
            if (arguments?.getBoolean("is_public") == true
                || UserManager.userId == arguments?.getString("user_id")) {
                refreshAndScroll()
            } else {
                showEmpty()
            }
        }
    }

    override val layoutId: Int get() = R.layout.fragment_content_comment

    /**
     * Refresh and reload are both off; the list is first loaded by refreshAndScroll inside
     * checkPermissionAndLoad.
     */
    override fun isRefreshEnabled(): Boolean = false

    override fun isReloadEnabled(): Boolean = false

    /**
     * Used as the page name for every analytics call here and passed to the presenter.
     */
    override fun getClassName(): String = "playdetail:comments"
    /**
     * 提供UserID
     */
    fun setUserIdIfAbsent(userId: String?) {
        // Only the first non-null id is kept. A null argument leaves the key unset, and the check
        // that follows then returns because user_id is still absent.
        if (arguments?.getString("user_id") == null) {
            arguments?.putString("user_id", userId)
            checkPermissionAndLoad()
        }
    }

    /**
     * The map is kept by reference; analytics and createPresenter each work on the HashMap copy
     * from copyExtraParams, so keys they add never reach this map.
     */
    fun setExtraParams(params: Map<String, Any?>) {
        this.extraParams = params
    }

    private fun copyExtraParams(): HashMap<String, Any?> = HashMap(extraParams ?: hashMapOf())

    /**
     * Acts only while the row saved by loadCommentsByUrl is still in the list. Each reply gets
     * that row's root id and the next commentIndex, and the replies are inserted above the row.
     * The row's status becomes 4 when the response has no callback; otherwise it becomes 3 and
     * takes the new callback URL. With commentIndex at 4 and three replies, they get 4, 5 and 6,
     * and the counter ends at 7.
     */
    override fun onCommentsLoaded(comments: PagedResponse<UniComment>?) {
        if (adapter.items.contains(replyModel) && comments != null) {
            comments.items?.let { items ->
                val position = adapter.items.indexOf(replyModel)
                items.forEach {
                    it.rootCommentId = replyModel?.uniRootComment?.commentId
                    it.index = commentIndex
                    commentIndex++
                }
                replyModel?.showCommentNum = 0
                replyModel?.callBackUrl = comments.callback
                replyModel?.status = if (comments.callback.isNullOrEmpty()) 4 else 3
                adapter.A(replyModel)
                adapter.items.addAll(position, items)
                adapter.notifyItemRangeInserted(position, items.size)
            }
        }
        // The sticky header is recomputed after 300 ms even when nothing was inserted.
        mRvList.postDelayed({ StickyHeaderHelper.update(mRvList) }, 300)
    }

    fun scrollToTop() {
        mRvList.scrollToPosition(0)
    }

    /**
     * Bus subscriptions start in onCreate and are kept with addDisposable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeEvents()
    }

    /**
     * The presenter releases its native ad when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.releaseNativeAd()
    }

    /**
     * CommentEvent is passed through applyTempContent on a computation thread, so span building
     * runs off the scheduler given by yl0.a_2.a(), and is then handled on that scheduler. The
     * other two events go straight to that scheduler.
     */
    private fun subscribeEvents() {
        //评论发送状态
        addDisposable(RxEventBus.getDefault().toObservable(CommentEvent::class.java)
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .map(this::applyTempContent)
            .observeOn(yl0.a_2.a())
            .subscribe(this::handleCommentEvent))

        //删除item
        addDisposable(RxEventBus.getDefault().toObservable(RemoveItemEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe(this::removeItemEvent))

        //滚动到某条评论
        addDisposable(RxEventBus.getDefault().toObservable(ScrollToCommentEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe(this::onScrollToCommentEvent))
    }

    /**
     * event.position is used directly as an index into adapter.items, and the notify call runs
     * even when the list was empty.
     */
    private fun removeItemEvent(event: RemoveItemEvent) {
        if (adapter.items.isNotEmpty()) {
            adapter.items.removeAt(event.position)
        }
        adapter.notifyItemRemoved(event.position)
    }

    private fun onScrollToCommentEvent(event: ScrollToCommentEvent) {
        scrollToComment(event.commentId)
    }

    /**
     * Applies only to type 2 events for this content that have no tempContent yet. A reply aimed
     * at another reply (replyId differs from rootCommentId) whose reply user has a name and id
     * gets an at-mention of that user in front of its text. Anything else has only its text
     * parsed. The comment is changed in place and the same event is returned.
     */
    private fun applyTempContent(event: CommentEvent) = event.apply {
        if (this.comment.smId == smId
            && this.type == 2
            && this.comment.tempContent == null) {

            if (this.comment.replyUser?.name.isNullOrEmpty().not()
                && this.comment.replyUser?.userID.isNullOrEmpty().not()
                && this.comment.replyId != this.comment.rootCommentId) {
                this.comment.tempContent = HashtagSpanFactory.parseContent(
                    "${HashtagSpanFactory.buildAtUser(this.comment.replyUser?.userID, this.comment.replyUser?.name)}${this.comment.comment}",
                    App.INSTANCE)

            } else {
                this.comment.tempContent = HashtagSpanFactory.parseContent(this.comment.comment, App.INSTANCE)
            }
        }
    }

    /**
     * Type 2 adds a comment: addCommentType 9 puts it at the top and scrolls there. Other type 2
     * comments go beside their root through findCommentPosition and are dropped when the root is
     * not in the list. Types 1 and 3 only hand the comment to adapter.A.
     */
    private fun handleCommentEvent(event: CommentEvent) {
        if (event.comment.smId == smId) {
            when (event.type) {
                2 -> {
                    if (event.comment.addCommentType == 9) {
                        adapter.items.add(0, event.comment)
                        mRvList.scrollToPosition(0)
                        adapter.notifyItemInserted(0)
                    } else {
                        val newPosition = findCommentPosition(event.comment.rootCommentId)
                        if (newPosition >= 0) {
                            adapter.items.add(newPosition, event.comment)
                            adapter.notifyItemInserted(newPosition)
                        }
                    }
                }
                1, 3 -> {
                    adapter.A(event.comment)
                }
                // Copies the event's comment into oldComment. For addCommentType 10, the root's
                // levelTwo count goes up by one, or a CommentPageBundle(1, null) is created when
                // the root had none.
                0 -> {
                    event.oldComment?.copyFrom(event.comment)
                    if (event.oldComment?.addCommentType == 10) {
                        val commentId = event.oldComment?.rootCommentId
                        if (commentId != null) {
                            adapter.items.forEach {
                                if (it is UniComment && it.isFirstLevelComment() && it.commentId == commentId) {
                                    if (it.levelTwo == null) {
                                        it.levelTwo = CommentPageBundle(1, null)
                                        adapter.A(it)
                                    } else {
                                        it.levelTwo?.apply {
                                            commentNum = (commentNum ?: 0) + 1
                                            adapter.A(it)
                                        }
                                    }
                                    return@forEach
                                }
                            }
                        }
                    }
                    adapter.A(event.oldComment)
                    mRvList.postDelayed({ StickyHeaderHelper.update(mRvList) }, 100)
                }
            }
        }
        // Switches to the content state after every event, including events for other content.
        mContentContainer.showContentState()
    }

    /**
     * Returns the slot for a comment under rootCommentId, or -1. The root itself gives its index +
     * 1. The first reply found under it returns at once: its own index, or index + 1 when isAuthor
     * is true. With the root at 2 and a non-author first reply at 3, the result is 3; with no
     * replies shown it is also 3.
     */
    private fun findCommentPosition(rootCommentId: String?): Int {
        var position = -1
        rootCommentId ?: return position
        adapter.items.forEach {
            if (it is UniComment && it.isFirstLevelComment() && it.commentId == rootCommentId) {
                position = adapter.items.indexOf(it) + 1
            } else if (it is UniComment && it.isFirstLevelComment().not() && it.rootCommentId == rootCommentId) {
                val index = adapter.items.indexOf(it)
                return if (it.isAuthor == true) adapter.items.indexOf(it) + 1 else index
            }
        }
        return position
    }

    /**
     * Uses findCommentPosition, so the target is the row after the given root or its first reply;
     * a result of 0 or -1 scrolls to the top.
     */
    private fun scrollToComment(commentId: String?) {
        val position = findCommentPosition(commentId)
        if (position > 0) {
            mRvList.scrollToPosition(position)
        } else {
            scrollToTop()
        }
    }

    /**
     * Posts AddCommentEvent on the bus and logs add_comment_go with a copy of the extra params.
     */
    private fun onAddCommentClick(view: View) {
        RxEventBus.getDefault().post(AddCommentEvent())
        AnalyticsTracker.getInstance().logEvent(getClassName(), "add_comment_go", sourceName, copyExtraParams())
    }

    /**
     * Logs the count together with media_type as a click event named comment.
     */
    private fun reportCommentCount(commentNum: Int?) {
        val params = copyExtraParams()
        params["comment_count"] = commentNum
        params["media_type"] = mediaType
        AnalyticsTracker.getInstance().logClick(getClassName(), "comment", sourceName, params)
    }

    /** The content's author, whose likes and replies the list marks. */
    fun setAuthorId(authorId: String?) {
        // Unlike setUserIdIfAbsent, this replaces any existing id and does not run
        // checkPermissionAndLoad.
        arguments?.putString("user_id", authorId)
    }
}
