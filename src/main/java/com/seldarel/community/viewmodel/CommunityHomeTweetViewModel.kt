/*
 * Fetches a paged tweet feed from a caller-supplied URL, parses the JSON into
 * CommunityRecommendRes and publishes the result through items as a list of TweetItem entries or a
 * single EmptyModel placeholder, raising finished after each load attempt. getCommunityTweets
 * starts a fresh first-page load, and loadMore appends the next page using the callback value from
 * the last response as its URL. Both loads share itemList, the emptyState instance and the busy
 * flags that isLoading combines. removeTweet and findTweetItem work on that same list by tweetId.
 */
package com.seldarel.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.seldarel.community.bean.CommunityRecommendRes
import com.seldarel.community.ui.component.CommunityHomeTweetComponent.TweetItem
import com.seldarel.community.ui.component.EmptyComponent.EmptyModel
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.toErrorPair
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Loads and holds the community home tweet list.
 */
internal class CommunityHomeTweetViewModel : BaseViewModel() {
    /**
     * Set while a first-page load runs; further getCommunityTweets calls return at once until the
     * success or failure path clears it.
     */
    private var requesting: Boolean = false
    /**
     * Next-page URL from the last response; null or empty means there is no further page.
     */
    private var callback: String? = null
    private var loadingMore: Boolean = false
    private val mutableItems = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = mutableItems
    /**
     * Backing list for items; the same ArrayList instance is assigned to mutableItems on each
     * publish.
     */
    private val itemList = ArrayList<Any>()
    private val mutableFinished = MutableLiveData<Boolean>()
    val finished: LiveData<Boolean> = mutableFinished
    /**
     * One placeholder reused for every empty or error state, so it can be removed before new
     * tweets are added and its tips and isApiError are overwritten in place.
     */
    private val emptyState by lazy {
        return@lazy EmptyModel()
    }

    /**
     * Drops the placeholder, maps each response tweet to a TweetItem, then either replaces
     * itemList (first page) or extends it (isLoadMore). A page with no tweets keeps the old list
     * and clears callback, which ends paging. Example: during a load more with 3 items present and
     * 0 new tweets, the 3 items stay and hasNextPage turns false.
     */
    private fun updateTweets(res: CommunityRecommendRes, isLoadMore: Boolean = false) {
        if (itemList.contains(emptyState)) {
            itemList.remove(emptyState)
        }
        val data: MutableList<Any> = mutableListOf()
        this.callback = res.callback
        res.tweets?.forEach {
            val tb = it.tweetBean
            data.add(TweetItem(tb))
        }
        if (data.isNotEmpty()) {
            if (!isLoadMore) {
                itemList.clear()
            }
            itemList.addAll(data)
        } else {
            this.callback = null
        }
        // Covers both an empty first page and an empty list after a load more; clearing callback
        // again stops loadMore.
        if (itemList.isEmpty()) {
            emptyState.tips = ResourceUtils.getString(R.string.zc)
            emptyState.isApiError = true
            this.callback = null
            itemList.add(emptyState)
        }
        mutableItems.value = itemList
    }

    /**
     * Publishes only when an item was actually removed; removing the last tweet brings back the
     * placeholder with isApiError true.
     */
    public fun removeTweet(tweetId: String?) {
        tweetId ?: return
        if (itemList.removeIf {
                return@removeIf it is TweetItem && it.tweet.tweetId == tweetId
            }) {
            if (itemList.isEmpty()) {
                itemList.add(emptyState.apply {
                    isApiError = true
                    tips = ResourceUtils.getString(R.string.zc)
                })
            }
            mutableItems.value = itemList
        }
    }

    /**
     * Matches on tweetId rather than object identity, so a different TweetBean with the same id
     * finds the stored item; null input or no match yields null.
     */
    public fun findTweetItem(tweet: TweetBean?): TweetItem? {
        tweet ?: return null
        return itemList.firstOrNull {
            return@firstOrNull it is TweetItem && it.tweet.tweetId == tweet.tweetId
        } as? TweetItem
    }

    public fun getCommunityTweets(requestUrl: String?) {
        if (requesting) return
        requesting = true
        // Clearing callback before the request means loadMore returns at once while the first page
        // is loading.
        callback = null
        requestUrl ?: return
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}.apply {
            req = object : SimpleBaseRequest() {}.apply {
                url { requestUrl }
            }
        }
        // Runs the request and parsing on IO. A parse failure or null result becomes a
        // JsonSyntaxException, so it reaches the catch below like a network error.
        flow<CommunityRecommendRes> {
            val json = repo.execute(repo.req) as String
            val gson = Gsons.getGson()
            val res = runCatching {
                gson.fromJson(json, CommunityRecommendRes::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(res)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                // Error code "-3" is treated as cancellation and leaves the list untouched. Any
                // other error replaces the list with the placeholder, which shows the second
                // element of the failure pair, with isApiError false.
                val pair = it.toErrorPair()
                // "-3" marks a cancelled request
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val error = RspResult.Failure(pair).p
                    requesting = false
                    itemList.clear()
                    itemList.add(emptyState.apply {
                        isApiError = false
                        tips = error.second
                    })
                    mutableItems.value = itemList
                    mutableFinished.value = true
                }
            }
            .onEach {
                // Runs in the collector's context, viewModelScope, so LiveData values are set
                // directly. The busy flag is released only after the new list is published.
                val res = RspResult.Success(it).value as CommunityRecommendRes
                updateTweets(res)
                mutableFinished.value = true
                requesting = false
            }
            .catch {
                // Catches exceptions thrown inside onEach, such as from updateTweets, and handles
                // them the same way as the upstream catch.
                val pair = it.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val error = RspResult.Failure(pair).p
                    requesting = false
                    itemList.clear()
                    itemList.add(emptyState.apply {
                        isApiError = false
                        tips = error.second
                    })
                    mutableItems.value = itemList
                    mutableFinished.value = true
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun hasNextPage(): Boolean {
        // True only when the last page supplied a non-empty callback. An empty page or a failed
        // loadMore makes it false.
        return !callback.isNullOrEmpty()
    }

    fun hasTweetItems(): Boolean {
        return itemList.any { it is TweetItem }
    }

    fun isLoading(): Boolean {
        return requesting || loadingMore
    }

    fun loadMore() {
        // Does nothing without a next-page URL or while another loadMore is running.
        val requestUrl = callback ?: return
        if (loadingMore) {
            return
        }
        loadingMore = true
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}.apply {
            req = object : SimpleBaseRequest() {}.apply {
                url { requestUrl }
            }
        }
        flow<CommunityRecommendRes> {
            val json = repo.execute(repo.req) as String
            val gson = Gsons.getGson()
            val res = runCatching {
                gson.fromJson(json, CommunityRecommendRes::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(res)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                // On failure the existing items stay visible. callback is cleared so no further
                // page is requested, and finished is still raised.
                val pair = it.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(pair).p
                    callback = null
                    loadingMore = false
                    mutableFinished.value = true
                }
            }
            .onEach {
                val res = RspResult.Success(it).value as CommunityRecommendRes
                // Appends the page with isLoadMore set to true. An empty page keeps the current
                // list and ends paging.
                updateTweets(res, true)
                loadingMore = false
                mutableFinished.value = true
            }
            .catch {
                val pair = it.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(pair).p
                    callback = null
                    loadingMore = false
                    mutableFinished.value = true
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }


}
