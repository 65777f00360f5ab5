/*
 * Hosts a playlist's comment list as a child fragment under a header that shows the comment count,
 * and opens a separate input fragment for writing comments. The count starts from showCommentCount
 * and then changes with comment-added and comment-deleted events from the shared EventBus that
 * match this playlist. Hiding the panel and reporting the final count go to the nearest ancestor
 * fragment, or else the activity, that implements CommentParentListener. Views must be bound
 * before the child fragment is added, because adding it first resizes the comment container.
 */
package com.lorrenia.quasato.playlist.comment

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import commentcontract.CommentParentListener
import commentcontract.MvpView
import commentevents.PlayListCommentAddedEvent
import commentevents.PlayListCommentDeletedEvent
import commentevents.RefreshRequestEvent
import eventbus.EventBus
import fragmenttrack.FragmentPageTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import session.UserManager
import tracking.LogParams

class PlayListContentCommentFragment : BaseFragment(), LogParams, MvpView {
    private var commentNum: TextView? = null
    private var bottomInputContainer: RelativeLayout? = null
    private var commentContainer: FrameLayout? = null
    private var outSideTop: View? = null
    private var commentLayout: View? = null
    private var parentListener: CommentParentListener? = null

    /**
     * Missing arguments fall back to 0L, 0 and an empty string for the three lazy values.
     */
    private val mPlayListId by lazy { arguments?.getLong(EXTRA_PLAYLIST_ID) ?: 0L }
    /**
     * A value of zero or less leaves the container at its layout height, because
     * updateContentHeight only applies positive heights.
     */
    private val mContentHeight by lazy { arguments?.getInt(EXTRA_COMMENT_CONTENT_HEIGHT) ?: 0 }
    private val mUserId by lazy { arguments?.getString(EXTRA_USER_ID) ?: "" }

    /**
     * Deletions subtract without a floor, so this can drop below zero; the header then shows
     * nothing, the same as for zero.
     */
    private var commentCount: Int = 0

    companion object {
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_PLAYLIST_ID = "play_list_id"
        private const val EXTRA_COMMENT_CONTENT_HEIGHT = "comment_content_height"

        fun newInstance(playListId: Long, userId: String, contentHeight: Int): PlayListContentCommentFragment {
            val args = Bundle()
            args.putLong(EXTRA_PLAYLIST_ID, playListId)
            args.putString(EXTRA_USER_ID, userId)
            args.putInt(EXTRA_COMMENT_CONTENT_HEIGHT, contentHeight)
            val fragment = PlayListContentCommentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Walks up the parent-fragment chain and keeps the first CommentParentListener found, so the
     * nearest ancestor wins over the activity. If neither implements it, parentListener stays null
     * and the hide and count calls become no-ops.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment != null) {
            var fragment: Fragment? = parentFragment
            while (fragment != null) {
                if (fragment is CommentParentListener) {
                    parentListener = fragment
                    break
                }
                fragment = fragment.parentFragment
            }
        }
        if (parentListener == null && activity is CommentParentListener) {
            parentListener = activity as CommentParentListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscriptions start before any view exists; until bindViews runs, commentNum is null, so
        // events still change commentCount but no text is written.
        subscribeEvents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_play_list_content_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        bindClickListeners()
        addCommentFragment()
    }

    private fun addCommentFragment() {
        // Needs commentContainer from bindViews, which is why onViewCreated binds views before
        // calling this.
        updateContentHeight()
        val fragment = PlayListCommentFragment.getInstance(mPlayListId, mUserId, getSourceName())
        // Using replace means a recreated view swaps out the existing child in
        // R.id.comment_fragment instead of adding a second one.
        childFragmentManager.beginTransaction().replace(R.id.comment_fragment, fragment, PlayListCommentFragment::class.java.name).commit()
    }

    private fun bindViews(view: View) {
        commentNum = view.findViewById(R.id.comment_num)
        bottomInputContainer = view.findViewById(R.id.comment_bottom_input_container)
        commentContainer = view.findViewById(R.id.comment_container)
        outSideTop = view.findViewById(R.id.comment_out_side_top)
        commentLayout = view.findViewById(R.id.comment_layout)
    }

    private fun bindClickListeners() {
        bottomInputContainer?.setOnClickListener {
            openInputComment()
        }
        outSideTop?.setOnClickListener {
            parentListener?.hideComment()
        }
        // Giving the panel its own click listener makes it take the taps, so a tap inside the
        // panel doesn't reach the dismiss area or views behind it.
        commentLayout?.setOnClickListener {
            // 点击什么都不做
        }
    }

    override fun getSourceName(): String = "PlayListContentCommentFragment"

    override fun getPageName(): String = "PlayListContentCommentFragment"

    private fun subscribeEvents() {
        EventBus.getInstance().toObservable(PlayListCommentAddedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (mPlayListId == event.comment.playListId && event.commentType == 0) {
                        commentCount += 1
                        updateCommentCountText()
                    }
                }?.let {
                    addDisposable(it)
                }
        EventBus.getInstance().toObservable(PlayListCommentDeletedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (mPlayListId == event.playListId) {
                        // A deletion can remove several comments at once, for example a count of 5
                        // with deletedCount 2 leaves 3.
                        commentCount -= event.deletedCount
                        updateCommentCountText()
                    }
                }?.let {
                    addDisposable(it)
                }
        EventBus.getInstance().toObservable(RefreshRequestEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Any RefreshRequestEvent opens the input, with no check of the playlist id.
                    openInputComment()
                }?.let {
                    addDisposable(it)
                }
    }

    private fun updateContentHeight() {
        if (mContentHeight > 0) {
            // Setting the layoutParams back on the view makes the new height take effect, which
            // editing the height field alone would not do.
            commentContainer?.layoutParams = commentContainer?.layoutParams?.apply {
                this.height = mContentHeight
            }
        }
    }

    private fun updateCommentCountText() {
        commentNum?.apply {
            // For example, 12 gives "(12)" after formatNumber, and 0 or a negative count gives an
            // empty string.
            text = if (commentCount > 0) "(${formatNumber(commentCount)})" else ""
        }
    }

    private fun buildParams(): MutableMap<String, Any?> {
        return mutableMapOf("comment_user_id" to UserManager.getUserId(), "playlist_id" to mPlayListId)
    }

    private fun openInputComment() {
        val params = buildParams()
        params["playlist_id"] = mPlayListId
        params["comment_count"] = commentCount
        // Records the current page path from FragmentPageTracker along with the count in the
        // analytics event.
        params["data_source"] = FragmentPageTracker.get().buildPathStr()
        AnalyticsTracker.getInstance().logEvent(getPageName(), "comments_input", getSourceName(), params)
        val fragment: PlayListInputCommentFragment = PlayListInputCommentFragment.getInstance(mPlayListId, userId = mUserId)
        fragment.safeShow(childFragmentManager, PlayListInputCommentFragment::class.java.name)
    }

    override fun showCommentCount(count: Int) {
        commentCount = count
        // The count is stored at once, but the text update is sent through
        // TaskExecutor.runOnMainThread so the view is only touched on the main thread.
        TaskExecutor.runOnMainThread { updateCommentCountText() }
    }

    override fun onPageHidden() {
        super.onPageHidden()
        // Hands the latest count to the parent when the page is hidden, so the parent can update
        // its own display.
        parentListener?.onCommentCountChanged(commentCount)
    }
}
