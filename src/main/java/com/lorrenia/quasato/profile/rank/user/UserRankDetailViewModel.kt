/*
 * Loads a user's rank records through two repositories and turns each response into one flat item
 * list for an adapter, published through LiveData. getUserRankRecords fetches the first page,
 * stores the response and replaces the recording items. loadNextPage then appends pages fetched
 * from the callback url. Both paths map records to RecordingModel entries in the shared
 * recordingItems and call buildItemList, which adds the stored header and a footer. canLoadMore
 * gates paging, so loadNextPage does nothing until a first request's first lambda has run.
 */
package com.lorrenia.quasato.profile.rank.user

import androidx.lifecycle.MutableLiveData
import com.melodi.android.melodi.R
import session.UserManager
import app.session.UserPrefs
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.profile.bean.UserRankRspBean
import com.lorrenia.quasato.profile.rank.UserRankRecordingAdapter
import com.lorrenia.quasato.profile.rank.user.data.GetUserRankMoreRecordsRepository
import com.lorrenia.quasato.profile.rank.user.data.GetUserRankRecordsRepository

class UserRankDetailViewModel : BaseViewModel() {

    /**
     * Starts false and becomes true only in the first lambda passed to launch; loadNextPage clears
     * it while a page request is pending, so page requests do not overlap.
     */
    private var canLoadMore = false
    /**
     * Latest first-page response. Its rankRecords becomes the list header, and loadNextPage
     * overwrites its callback with each page's value.
     */
    private var userRankRsp: UserRankRspBean? = null
    val rankLiveData = MutableLiveData<UserRankRspBean>()
    val pairLiveData = MutableLiveData<Pair<String, String>>()
    val statusLiveData = MutableLiveData<String>()
    val listLiveData = MutableLiveData<List<Any>>()
    val callbackLiveData = MutableLiveData<String>()
    /**
     * Accumulates across pages: only getUserRankRecords clears it, and loadNextPage only appends
     * to it.
     */
    private val recordingItems by lazy { ArrayList<UserRankRecordingAdapter.RecordingModel>() }

    private val recordsRepository by lazy { GetUserRankRecordsRepository() }
    private val moreRecordsRepository by lazy { GetUserRankMoreRecordsRepository() }
    private val loadMoreItem by lazy { LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more)) }
    private val noMoreItem by lazy { NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more)) }

    /**
     * The header comes from the stored first-page response, while the footer depends on
     * rsp.callback. A non-empty callback means more pages exist, so the loading item is added
     * instead of an end item.
     */
    private fun buildItemList(userId: String, rsp: UserRankRspBean?) {
        val list = mutableListOf<Any>()
        userRankRsp?.rankRecords?.let {
            list.add(it)
        }
        list.addAll(recordingItems)

        if (rsp?.callback.isNullOrEmpty()) {
            if (recordingItems.isEmpty()) {
                val isSelf = UserManager.isCurrentUser(userId)
                // Parsed as (total ?: 0) > 0, so a missing rankRecords or total counts as having
                // no rank.
                val hasRank = userRankRsp?.rankRecords?.rankNumTotal ?: 0 > 0
                // Example: another user with rankNumTotal 3 and no recordings gets
                // user_rank_no_rank_record_two, while the current user with no total gets
                // user_rank_no_rank_record_three.
                val tips = when {
                    isSelf -> {
                        if (hasRank) R.string.user_rank_no_rank_record_one
                        else R.string.user_rank_no_rank_record_three
                    }
                    else -> {
                        if (hasRank) R.string.user_rank_no_rank_record_two
                        else R.string.user_rank_no_rank_record_four
                    }
                }
                list.add(NoMoreAdapter.NoMoreModel(ResourceUtils.getString(tips)))
            } else {
                list.add(noMoreItem)
            }
        } else {
            list.add(loadMoreItem)
        }
        listLiveData.value = list
    }

    fun getUserRankRecords(mUserId: String) {
        statusLiveData.value = "start"
        val request = recordsRepository.req
        // The current user is requested with an empty user_id, and anyone else by mUserId.
        if (UserManager.isCurrentUser(mUserId)) {
            request.user_id = ""
        } else {
            request.user_id = mUserId
        }
        launch(recordsRepository,
                {
                    statusLiveData.value = "complete"
                    canLoadMore = true
                },
                {
                    pairLiveData.value = it
                },
                {
                    this.userRankRsp = it
                    rankLiveData.value = userRankRsp
                    // A first-page response replaces the earlier recordings rather than extending
                    // them.
                    recordingItems.clear()
                    it?.let {
                        recordingItems.addAll(it.rankRecordingList?.map { record ->
                            UserRankRecordingAdapter.RecordingModel(
                                    record.recording?.id,
                                    record.recording?.cover_image,
                                    record.songName,
                                    record.rankTags,
                                    record.recording?.publish_time)
                        } ?: mutableListOf())
                        // Only the current user's total is saved to UserPrefs, with 0 when it is
                        // absent.
                        if (UserManager.isCurrentUser(mUserId)) {
                            UserPrefs.setProfileRankLastNum(it.rankRecords?.rankNumTotal ?: 0)
                        }
                        buildItemList(mUserId, it)
                        if (!it.callback.isNullOrEmpty()) {
                            callbackLiveData.value = it.callback
                        }
                    }
                })
    }

    fun loadNextPage(mUserId: String, url: String) {
        // Returns early while a request is pending, before the first load has completed its first
        // lambda, or when there is no next-page url.
        if (!canLoadMore || url.isEmpty()) {
            return
        }
        canLoadMore = false
        // The shared request object is reused, so each call overwrites the previous url.
        moreRecordsRepository.req.url = url
        launch(moreRecordsRepository, {
            canLoadMore = true
        }, null,
                { rsp ->
                    userRankRsp?.callback = rsp?.callback
                    rsp?.let {
                        recordingItems.addAll(rsp.rankRecordingList?.map { record ->
                            UserRankRecordingAdapter.RecordingModel(
                                    record.recording?.id,
                                    record.recording?.cover_image,
                                    record.songName,
                                    record.rankTags,
                                    record.recording?.publish_time)
                        } ?: mutableListOf())
                        // Passing rsp makes the footer follow this page's callback, while the
                        // header still comes from userRankRsp.
                        buildItemList(mUserId, rsp)
                        if (!rsp.callback.isNullOrEmpty()) {
                            callbackLiveData.value = rsp.callback
                        }
                    }
                })
    }
}
