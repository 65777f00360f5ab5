/*
 * Loads the current user's trend feed page by page and turns each tweet into a SendPostModel row
 * for the send-post list view. Both refresh and loadMore go through requestFeed, which sets
 * isLoading so only one request runs at a time. The response lands in onFeedLoaded or
 * onRequestFailed, and both clear that flag. The shared items list holds the rows on screen, plus
 * a loading footer while a next page is fetched. nextCursor, taken from each response, keys the
 * following page, and a null cursor stops paging.
 */
package com.lorrenia.quasato.chat.post

import android.text.TextUtils

import app.api.ApiClient
import app.core.MelodiApplication as MainApplication
import session.UserManager

import com.melodi.android.melodi.R

import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.view.hashtag.HashtagTextUtils
import com.lorrenia.quasato.trend.bean.TrendResponseModel

import reactive.BaseObserver
import reactive.RxSchedulers

import network.ResponseCallback

class SendPostFeedPresenter: SendPostPresenter() {
    private val serviceLazy = lazy {
        MainApplication.workConfiguration.getApiClient()
    }

    private val service: ApiClient
        get() = serviceLazy.value

    private val items: ArrayList<Any> = arrayListOf()
    private var isLoading: Boolean = false
    /**
     * Non-null at start; requestFeed stops paging only when this is null, which happens after a
     * response with no callback or no data at all.
     */
    private var nextCursor: String? = ""
    /**
     * One shared footer instance, so items -= loadingComponent removes exactly the footer that
     * requestFeed appended.
     */
    private val loadingComponent: LoadMoreAdapter.LoadMoreModel by lazy {
        LoadMoreAdapter.LoadMoreModel(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.loading))
    }
    private val cursorEmpty = TextUtils.isEmpty(nextCursor)

    /**
     * Picks fields by tweetType; null input gives null, and an unrecognised type gives a model
     * with none of these fields set here.
     */
    private fun toFeedItem(it: TweetBean?): SendPostAdapter.SendPostModel? {
        if (it == null) return null
        return SendPostAdapter.SendPostModel().apply {
            when (it.tweetType) {
                "record" -> {
                    coverUrl = it.recoding?.recording?.cover_image
                    // A missing is_public counts as public, so the row is not private.
                    isPrivate = !(it.recoding?.recording?.is_public ?: true)
                    // Falls back to displayNum when play_count is null or 0, e.g. play_count 0 and
                    // displayNum 12 gives 12.
                    playCount = it.recoding?.recording?.play_count.let { count ->
                        if (count == null || count == 0) (it.displayNum ?: 0L).toInt() else count
                    }
                    likeNum = 0
                    description = it.recoding?.songName
                }

                "text" -> {
                    coverUrl = null
                    isPrivate = false
                    playCount = 0
                    likeNum = 0
                    description = it.text
                }

                "image" -> {
                    coverUrl = it.images?.getOrNull(0)?.url
                    isPrivate = !it.isPublic
                    playCount = 0
                    likeNum = it.likeNum
                    description = it.text
                }

                "video" -> {
                    coverUrl = it.videos?.getOrNull(0)?.coverUrl
                    isPrivate = !it.isPublic
                    playCount = (it.displayNum ?: 0L).toInt()
                    likeNum = 0
                    description = it.text
                }
            }
        }
    }

    override fun loadMore() {
        // Ignored while a request is in flight, so repeated scroll callbacks do not stack
        // requests.
        if (isLoading) return
        requestFeed(false)
    }

    override fun refresh() {
        if (isLoading) return
        requestFeed(true)
    }

    fun requestFeed(isRefresh: Boolean) {
        if (isRefresh) {
            view?.showContent()
        } else {
            // Load-more needs a cursor and at least one loaded row; otherwise nothing is requested
            // and isLoading stays false.
            if (nextCursor == null) return
            if (MapUtils.isEmpty(items)) return
            items += loadingComponent
            view?.showItems(items)
        }
        isLoading = true

        // Both error paths share onRequestFailed and onFinish does nothing, so the loading flag is
        // cleared only in the two result handlers.
        val subscriber: BaseObserver<TrendResponseModel> = object : ResponseCallback<TrendResponseModel>() {
            override fun onApiError(code: Int, message: String?) {
                this@SendPostFeedPresenter.onRequestFailed()
            }

            override fun onNetError(throwable: Throwable) {
                this@SendPostFeedPresenter.onRequestFailed()
            }

            override fun onSuccess(data: TrendResponseModel?) {
                onFeedLoaded(data, isRefresh)
            }

            override fun onFinish() {
            }
        }
        (if (isRefresh) service.apiService.getTrendMoment(UserManager.RxEventBusHolder.getUserId()) else service.apiService.getTrendMomentLoadMore(nextCursor)).compose(RxSchedulers.applySchedulers()).subscribe(subscriber)
        addDisposable(subscriber.disposable())
    }

    /**
     * Removes the footer, then shows the load-error state only when nothing has been loaded; with
     * rows already shown it calls showNoNetwork instead.
     */
    fun onRequestFailed() {
        isLoading = false
        items -= loadingComponent
        view?.showItems(items)
        if (MapUtils.isEmpty(items)) {
            view?.showLoadError()
        } else {
            view?.showNoNetwork()
        }
    }

    fun onFeedLoaded(data: TrendResponseModel?, isRefresh: Boolean) {
        isLoading = false
        items -= loadingComponent
        val feedItems = data?.feedList
        // A null response also nulls the cursor, which ends load-more until the next refresh sets
        // it again.
        nextCursor = data?.callback

        // An empty page leaves existing rows untouched, even on refresh.
        if (!MapUtils.isEmpty(feedItems)) {
            if (isRefresh) {
                items.clear()
            }

            feedItems?.forEach { item ->
                var itemModel: SendPostAdapter.SendPostModel? = null
                // Reposts render the inner original tweet, with the outer repost text put in front
                // of its description.
                val isRepost = item.tweetBean.tweetType == "repost"
                if (isRepost) {
                    val repost = item.tweetBean.repost
                    itemModel = toFeedItem(repost)

                    val nickname = HashtagTextUtils.buildUserMention(item.tweetBean.repost?.user?.userID, item.tweetBean.repost?.user?.stageName)
                    if (itemModel != null) {
                        // Repost text, then the original author's mention and the original description
                        itemModel.description = when {
                            // For text "nice", mention "@ann" and description "song", the else
                            // branch gives "nice @ann: song"; with no description it gives "nice
                            // @ann".
                            itemModel.description.isNullOrEmpty() ->
                                item.tweetBean.text + " " + nickname

                            nickname.isNullOrEmpty() ->
                                item.tweetBean.text + " " + itemModel.description

                            else ->
                                item.tweetBean.text + " " + nickname + ": " + itemModel.description
                        }
                    }
                } else {
                    itemModel = toFeedItem(item.tweetBean)
                }

                // The row keeps the outer tweet, so a repost row refers to the repost rather than
                // the original.
                itemModel?.tweet = item.tweetBean

                if (itemModel == null || item.tweetBean == null) return@forEach
                // Only public outer tweets are listed; for a repost the outer tweet's flag
                // decides, not the original's.
                if (item.tweetBean.isPublic) {
                    items += itemModel
                }
            }
        }
        view?.showItems(items)
        // The empty state shows only when no rows remain after this page is merged.
        if (MapUtils.isEmpty(items)) {
            view?.showEmptyState()
        } else {
            view?.showNoNetwork()
        }
    }

    override fun getViewClass(): Class<*> = SendPostView::class.java

}
