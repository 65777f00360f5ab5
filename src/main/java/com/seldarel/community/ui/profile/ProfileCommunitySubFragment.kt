/*
 * Lists a profile's community content for one TabBean and keeps the shown tweets in step with
 * comment and like events from the app-wide EventBus. The tab bean read from the arguments feeds
 * both the CollectionExtKt presenter and logKey. logKey is passed to the image-text and video
 * components and to the share dialog. Each event handler finds the matching tweet among the
 * adapter's items from u(), changes its counts in place and passes that item to w(). Tapping a
 * post's menu runs a login check before the share dialog can open.
 */
package com.seldarel.community.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import bi0.ActivityChecker
import bi0.CommentDeleteEvent
import bi0.LikeStateChangedEvent
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.ui.component.CommunityImageTextComponent
import com.seldarel.community.ui.component.CommunityVideoComponent
import com.seldarel.community.ui.profile.component.ProfileCommunityGroupComponent
import com.seldarel.community.ui.profile.component.ProfileCommunityTotalCountComponent
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.shared.models.bean.TabBean
import com.lorrenia.quasato.user.LoginSource
import kotlin.math.max
import q71.AndroidSchedulers
import r71.Disposable
import ra0.EventBus
import rk.CommunityPostModel
import rk.TweetCardItem
import tk.DisposableCallback
import v31.LoginDialogHelper
import vk.AtUserModel
import vk.CollectionExtKt
import vk.CommunitySubContract

class ProfileCommunitySubFragment : BasePageFragment<Any, CommunitySubContract, AtUserModel>(),
    CommunitySubContract {

    companion object {
        const val KEY_TAB_BEAN = "key_tab_bean"
    }

    private val tabBean by lazy { loadTabBean() }

    /**
     * Recomputed on every read. With no tab bean, or a null key, the result is
     * "profile_community_null".
     */
    private val logKey: String
        get() = "profile_community_" + tabBean?.key

    /**
     * Lets the tweet components hand their disposables to addDisposable, the same collection the
     * event subscriptions use. Null disposables are dropped.
     */
    private val disposableCallback = object : DisposableCallback {
        override fun onDisposable(disposable: r71.Disposable?) {
            disposable?.let { addDisposable(it) }
        }
    }

    private fun loadTabBean(): TabBean? {
        return arguments?.getParcelable(KEY_TAB_BEAN)
    }

    override fun createPresenter(): CollectionExtKt {
        return CollectionExtKt(tabBean)
    }

    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter().also {
            it.D(true)
            it.z(true)

        }

        adapter.x(ProfileCommunityTotalCountComponent())

        adapter.x(ProfileCommunityGroupComponent())

        // Both tweet components share logKey, and their menu callbacks both end in showTweetMenu.
        adapter.x(
            CommunityImageTextComponent(
                logKey = logKey,
                showMenu = this::onImageTextTweetClicked
            ).apply {
                setDisposableCallback(disposableCallback)
            }
        )

        adapter.x(
            CommunityVideoComponent(
                logKey = logKey,
                showMenu = this::onVideoTweetClicked
            ).apply {
                setDisposableCallback(disposableCallback)
            }
        )

        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getRecyclerView().setPadding(0, 0, 0, 0)

        subscribeEvents()
    }

    /**
     * Each stream is observed on the main thread because its handler changes tweet beans held by
     * the adapter. All three subscriptions go through addDisposable.
     */
    private fun subscribeEvents() {
        addDisposable(
            EventBus.getInstance().toObservable(ActivityChecker::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentAdded)
        )

        addDisposable(
            EventBus.getInstance().toObservable(CommentDeleteEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentCountDelta)
        )

        addDisposable(
            EventBus.getInstance().toObservable(LikeStateChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLikeStateChanged)
        )
    }


    /**
     * Sets isLiked and adjusts likeNum by one, never going below zero. For example, liking at 3
     * gives 4, and unliking at 0 gives -1, which is clamped to 0. A null bean is left alone.
     */
    private fun applyLike(tweetBean: TweetBean?, isLike: Boolean) {
        var likeNum: Int = tweetBean?.likeNum ?: 0
        tweetBean?.isLiked = isLike
        if (tweetBean != null) {
            if (isLike) {
                likeNum++
            } else {
                likeNum--
                likeNum = max(0, likeNum)
            }

            tweetBean.likeNum = likeNum
        }

    }

    private fun onImageTextTweetClicked(index: Int, tweet: TweetBean) {
        showTweetMenu(index, tweet)
    }
    private fun onVideoTweetClicked(index: Int, tweet: TweetBean) {
        showTweetMenu(index, tweet)
    }

    /**
     * Takes the first CommunityPostModel or TweetCardItem whose tweet has the given id. It returns
     * without change when u() is null or nothing matches.
     */
    private fun updateCommentCount(tweetId: String?, delta: Int) {
        val list = getLegoAdapter().u() ?: return
        val found = list.firstOrNull {
            (it is CommunityPostModel && it.tweet.tweetId == tweetId) ||
                    (it is TweetCardItem && it.tweet.tweetId == tweetId)
        } ?: return

        val tweet = when (found) {
            is CommunityPostModel -> found.tweet
            is TweetCardItem -> found.tweet
            else -> return
        }
        // Clamped at zero: 2 comments with delta -5 becomes 0.
        val newCount = (tweet.commentNum + delta).coerceAtLeast(0)
        tweet.commentNum = newCount
        getLegoAdapter().w(found)
    }

    private fun onCommentCountDelta(event: CommentDeleteEvent) {
        // A deletion of event.count comments becomes a negative delta; for example, a count of 3
        // gives -3.
        updateCommentCount(event.tweetId, 0 - event.count)
    }

    private fun onCommentAdded(event: ActivityChecker) {
        // Only type 0 events are counted, as one new comment each. A null comment passes a null
        // tweetId on to the search.
        if (event.type == 0) {
            val comment = event.comment
            updateCommentCount(comment?.tweetId, 1)
        }
    }

    private fun updateLikeState(tweetId: String?, likeState: Boolean) {
        // A null id stops here, before the adapter is read.
        tweetId ?: return
        val list = getLegoAdapter().u() ?: return
        val found = list.firstOrNull {
            (it is CommunityPostModel && it.tweet.tweetId == tweetId) ||
                    (it is TweetCardItem && it.tweet.tweetId == tweetId)
        } ?: return

        when (found) {
            is CommunityPostModel -> applyLike(found.tweet, likeState)
            is TweetCardItem -> applyLike(found.tweet, likeState)
        }
        getLegoAdapter().w(found)
    }


    private fun onLikeStateChanged(event: LikeStateChangedEvent) {
        updateLikeState(event.tweetId, event.isLiked)
    }

    private fun showTweetMenu(index: Int, tweetBean: TweetBean) {
        // Returns silently when the fragment has no context. Otherwise the menu opens only from
        // the afterLogin callback.
        val context = context ?: return

        LoginDialogHelper.checkLogin(
            context,
            false,
            LoginSource.DEFAULT,
            afterLogin = { c, isTaskCompleted ->
                openTweetWithLog(tweetBean, index, c, isTaskCompleted)
            }
        )
    }

    private fun openTweetWithLog(
        tweet: TweetBean,
        index: Int,
        c: Context,
        isTaskCompleted: Boolean,
    ) {

        // No share dialog opens unless the login step reports completion.
        if (!isTaskCompleted) {
            return
        }

        // The TweetTrendLogBean carries logKey twice, the item's position as a string, and the
        // tweet's grade and rInfo.
        ShareDialogHelper.showShareDialog(
            childFragmentManager,
            tweet,
            logKey,
            true,
            TweetTrendLogBean(
                logKey,
                logKey,
                index.toString(),
                tweet.grade,
                tweet.rInfo,
                null,
            )
        )
    }
}
