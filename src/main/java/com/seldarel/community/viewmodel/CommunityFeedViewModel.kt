/*
 * Holds a recommended community feed for a screen. A load runs the request on IO, parses the JSON
 * into CommunityFeedResponse, and hands it to buildFeedItems. buildFeedItems builds a mixed list
 * of item models and posts the shared items list, with a load-more flag, to feedResultLiveData.
 * Event-bus subscriptions started in init update follow, comment, like and removal state on
 * matching tweets in that same list and post it again with the flag false. A login event reloads
 * the first page. The loading flag and the nextCallback cursor decide whether a request may start,
 * and errors reach the UI as toast text.
 */
package com.seldarel.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.seldarel.community.bean.CommunityFeedResponse
import com.seldarel.community.ui.component.CommunityRecComponent
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.LoginEvent
import communityevent.TweetRemovedEvent
import feedhelper.AnalyticsLogHelper
import feeditem.BannerFeedItem
import feeditem.CommunityPostModel
import feeditem.MyCommunityFeedItem
import feeditem.TweetCardItem
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import rxbus.EventBus
import tweetevent.ActivityChecker
import tweetevent.CommentDeleteEvent
import tweetevent.LikeEvent

class CommunityFeedViewModel : BaseViewModel() {

    companion object {
        private const val URL_FEED =
            "/api/v17/android/{flavor}/{language}/phone/{density}/community/recommend-list"
        /**
         * Follow events carrying this tag are ignored by the follow subscription.
         */
        private const val FOLLOW_TAG_COMMUNITY_MEMBER = "community_member"
    }

    /**
     * Set just before a request starts and cleared after a successful page or a non-cancel error;
     * while it is true, refresh, loadMore and login reloads return at once.
     */
    private var loading = false
    private val toastData = MutableLiveData<String>()
    val toastLiveData: LiveData<String> = toastData

    /**
     * The first value is the same mutable items list this class keeps editing; the second is true
     * only for results of loadMore.
     */
    private val feedResultData = MutableLiveData<Pair<List<Any>, Boolean>>()
    val feedResultLiveData: LiveData<Pair<List<Any>, Boolean>> = feedResultData

    /**
     * Next-page URL from the last response; hasMore treats null or empty as no further page.
     */
    private var nextCallback: String? = null
    private val items = mutableListOf<Any>()

    private val singleEventData = MutableLiveData<Any>()
    val singleEventLiveData: LiveData<Any> = singleEventData

    /**
     * Subscriptions are registered during construction, so events are applied from the moment the
     * view model exists.
     */
    init {
        subscribeEvents()
    }

    // ---- follow 状态变化通知 ----
    private fun updatedFollowStatus(targetId: String, isFollow: Boolean) {
        // Runs on IO and checks every item, so several posts by the same author are all updated;
        // the list is posted only if at least one item matched.
        var hasTheTargetUser = false
        viewModelScope.launch(Dispatchers.IO) {
            items.forEach {
                if (it is CommunityPostModel && it.tweet.user?.userID == targetId) {
                    it.tweet.user?.isFollowed = isFollow
                    hasTheTargetUser = true
                } else if (it is TweetCardItem && it.tweet.user?.userID == targetId) {
                    it.tweet.user?.isFollowed = isFollow
                    hasTheTargetUser = true
                }
            }
            if (hasTheTargetUser) {
                feedResultData.postValue(items to false)
            }
        }
    }

    private fun buildFeedItems(res: CommunityFeedResponse, isLoadMore: Boolean) {
        // Stored first, but cleared again below if this page adds no items.
        nextCallback = res.callback
        val appendItems = mutableListOf<Any>()
        if (!isLoadMore) {
            res.myCommunity?.let { appendItems.add(MyCommunityFeedItem(it, res.showCreateEntry ?: false)) }
            // Groups with an empty community list or zero rows or columns are dropped before
            // indexing, so the index is a position among the kept groups.
            res.communityList?.let { communityList ->
                appendItems.addAll(
                    communityList
                        .filter { !it.communityList.isNullOrEmpty() && it.rowNum > 0 && it.columnNum > 0 }
                        .mapIndexed { index, item ->
                            CommunityRecComponent.RecGroupModel(item, res.showCreateEntry ?: false, index == communityList.lastIndex)
                        }
                )
            }
            // On a first page the order is my-community header, recommendation groups, banner,
            // then tweets; later pages add tweets only.
            res.banner?.let { appendItems.add(BannerFeedItem(it.bannerList, it.autoRollIntervalTime)) }
        }
        res.tweets?.let {
            // toTweetItem may return null, which drops that tweet; the index passed is its
            // position in the response, counting dropped ones.
            val data = it
                .mapIndexedNotNull { index, item -> AnalyticsLogHelper.toTweetItem(item.tweetBean, index) }
            appendItems.addAll(data)
        }
        // A refresh replaces the old list only when it brings something. An empty first page
        // leaves the previous items on screen, and an empty page of either kind ends paging by
        // clearing the cursor.
        if (appendItems.isNotEmpty()) {
            if (!isLoadMore) {
                items.clear()
            }
            items.addAll(appendItems)
        } else {
            nextCallback = null
        }
        // Posted even when nothing was appended, so the UI is told the load finished.
        feedResultData.postValue(items to isLoadMore)
    }

    private fun loadData(isLoadMore: Boolean) {
        if (loading) {
            return
        }

        // Refresh always starts from the fixed path; load more swaps in the cursor URL and returns
        // without a request when there is none.
        var url = URL_FEED
        val nextUrl = nextCallback
        if (isLoadMore) {
            if (nextUrl == null) {
                return
            }
            url = nextUrl
        }

        // Set only after both early returns, so a refused call leaves the flag untouched.
        loading = true
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { url }
        repo.req = request
        flow {
            val req = repo.req
            // The repo result is taken as the raw response text.
            val s = repo.execute(req) as String
            val gson = Gsons.defaultGson()
            val obj = runCatching {
                gson.fromJson(s, CommunityFeedResponse::class.java)
            }.getOrNull() ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
            emit(obj)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                val t = ErrorMapper(e)
                // A mapped code of "-3" is handled as a cancellation with no toast; any other
                // error posts the mapped message and clears loading.
                if (t.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val err = RspResult.Failure(t)
                    val msg = err.p.second
                    toastData.postValue(msg)
                    loading = false
                }
            }
            .onEach { response ->
                val data = RspResult.Success(response).value as CommunityFeedResponse
                buildFeedItems(data, isLoadMore)
                loading = false
            }
            .catch { e: Throwable ->
                val t = ErrorMapper(e)
                // This second catch handles exceptions thrown inside onEach, such as from
                // buildFeedItems, under the same rules.
                if (t.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val err = RspResult.Failure(t)
                    val msg = err.p.second
                    toastData.postValue(msg)
                    loading = false
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Every subscription observes on the main thread, and its disposable is registered through
     * addDispose.
     */
    private fun subscribeEvents() {
        EventBus.getDefault().let {
            it.toFlowable(FollowEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (event.tag == FOLLOW_TAG_COMMUNITY_MEMBER) {
                        return@subscribe
                    }
                    updatedFollowStatus(event.userID, event.isFollow)
                }
        }?.let { addDispose(it) }
        addDispose(
            EventBus.getDefault()
                .toFlowable(ActivityChecker::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only action 0 is counted, as one new comment on the tweet it names.
                    if (it.action() == 0) {
                        updateCommentCount(it.comment()?.tweetId, 1)
                    }
                }
        )
        addDispose(
            EventBus.getDefault()
                .toFlowable(CommentDeleteEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Subtracts the deleted count; for example, deleting 3 from a tweet showing 2
                    // gives 0 because updateCommentCount clamps at zero.
                    updateCommentCount(it.tweetId(), 0 - it.count())
                }
        )
        addDispose(
            EventBus.getDefault()
                .toFlowable(LikeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateLikeStatus(it.tweetId(), it.isLiked())
                }
        )
        EventBus.getDefault()
            .toFlowable(LoginEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Reloads the first page after login, unless a load is already running.
                loadData(false)
            }?.let { addDispose(it) }
        // Only the first item with the removed tweet id is taken out, and the list is posted only
        // when one was found.
        EventBus.getDefault()
            .toFlowable(TweetRemovedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                items.firstOrNull {
                    (it is CommunityPostModel && it.tweet.tweetId == event.tweetId()) ||
                        (it is TweetCardItem && it.tweet.tweetId == event.tweetId())
                }?.let { item ->
                    items.remove(item)
                    feedResultData.postValue(items to false)
                }
            }?.let { addDispose(it) }
    }

    /**
     * Changes the first post or card whose tweet id matches and clamps the result at zero; the
     * list is posted only when a match exists.
     */
    private fun updateCommentCount(tweetId: String?, number: Int) {
        items.firstOrNull {
            (it is CommunityPostModel && it.tweet.tweetId == tweetId) || (it is TweetCardItem && it.tweet.tweetId == tweetId)
        }?.let {
            when (it) {
                is CommunityPostModel -> {
                    it.tweet.commentNum = (it.tweet.commentNum + number).coerceAtLeast(0)
                }
                is TweetCardItem -> {
                    it.tweet.commentNum = (it.tweet.commentNum + number).coerceAtLeast(0)
                }
                else -> return
            }
            feedResultData.postValue(items to false)
        }
    }

    private fun applyLikeToTweet(tweet: TweetBean?, isLike: Boolean) {
        // A null likeNum counts as 0. Liking adds one and unliking subtracts one without going
        // below zero, so 0 unliked stays 0 and 5 liked becomes 6.
        var like = tweet?.likeNum ?: 0
        tweet?.liked = isLike
        tweet?.likeNum = if (isLike) like + 1 else (like - 1).coerceAtLeast(0)
    }

    /**
     * A null id is rejected before the search, so it never matches an item.
     */
    private fun updateLikeStatus(tweetId: String?, likeState: Boolean) {
        if (tweetId == null) {
            return
        }
        items.firstOrNull {
            (it is CommunityPostModel && it.tweet.tweetId == tweetId) || (it is TweetCardItem && it.tweet.tweetId == tweetId)
        }?.let {
            when (it) {
                is CommunityPostModel -> {
                    applyLikeToTweet(it.tweet, likeState)
                }
                is TweetCardItem -> {
                    applyLikeToTweet(it.tweet, likeState)
                }
            }
            feedResultData.postValue(items to false)
        }
    }


    fun refresh() {
        loadData(false)
    }

    fun loadMore() {
        loadData(true)
    }

    /**
     * True only when the last page supplied a non-empty cursor and it was not cleared by an empty
     * page.
     */
    fun hasMore(): Boolean {
        return !nextCallback.isNullOrEmpty()
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }
}
