/*
 * Loads a user's rank records and pages through their ranked recordings, turning each server entry
 * into a row model for the list. setIntent must supply the user id before fetchRankData runs. The
 * first response is kept in rankResponse, and its callback value acts as the cursor that loadMore
 * sends and then replaces with the one from each later page. Both fetch paths fill the shared
 * items list and call updateUi, which rebuilds the whole row list from the header, the items and a
 * footer.
 */
package com.lorrenia.quasato.profile.rank

import android.content.Intent
import app.api.ApiClient
import app.AppComponent
import session.UserManager
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.profile.bean.UserRankRspBean
import com.lorrenia.quasato.profile.rank.UserRankRecordingAdapter.Model
import reactive.NetworkCall
import reactive.RxSchedulers

class UserRankPresenter : BaseUserRankPresenter() {

    /**
     * Empty until setIntent finds a non-empty "userId" extra; fetchRankData refuses to run while
     * it stays empty.
     */
    private var userId: String = ""
    /**
     * Latest first-page response; besides the header data it carries the paging cursor that
     * loadMore reads and overwrites.
     */
    private var rankResponse: UserRankRspBean? = null
    /**
     * Recording rows from every page loaded so far; the first fetch clears it and each further
     * page appends to it.
     */
    private val items by lazy { arrayListOf<Model>() }

    private val loadMoreItem by lazy { LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more)) }
    private val noMoreItem by lazy { NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more)) }
    private val api: ApiClient by lazy {
        AppComponent.getInstance().getApiClient()
    }


    /**
     * Cover, id and publish time come from the nested recording, so they are null when it is
     * missing.
     */
    private fun toRecordingModel(recordings: Recordings): UserRankRecordingAdapter.Model {
        return UserRankRecordingAdapter.Model(
            tagList = recordings.rankTags,
            cover = recordings.recording?.cover_image,
            recordingId = recordings.recording?.id,
            title = recordings.songName,
            timestamp = recordings.recording?.publish_time)
    }

    /**
     * False until the first fetch finishes, and false again while a further page is loading, so
     * loadMore calls in between are dropped.
     */
    private var canLoadMore = false
    /**
     * A non-empty cursor means the server has more pages; a null or empty one ends paging.
     */
    private fun hasCallback() = !rankResponse?.callback.isNullOrEmpty()

    private fun updateUi() {
        // Rows are ordered header, recordings, then exactly one footer: the load-more row while a
        // cursor remains, otherwise an end marker.
        val contents: ArrayList<Any> = arrayListOf<Any>().apply {
            rankResponse?.rankRecords?.let { add(it) }
            addAll(items)
            if (hasCallback()) {
                add(loadMoreItem)
            } else {
                // With no recordings the footer text depends on whose page it is and whether a
                // positive rank total exists. For example, the current user with a total of 5 gets
                // the first message, and another user with a total of 0 gets the fourth.
                if (items.isEmpty()) {
                    val isMySelf = UserManager.isCurrentUser(userId)
                    // Elvis binds tighter than >, so this reads as (total ?: 0) > 0.
                    val hasTotal = rankResponse?.rankRecords?.rankNumTotal ?: 0 > 0
                    val text = ResourceUtils.getString(
                        when {
                            isMySelf && hasTotal -> R.string.user_rank_no_rank_record_one
                            isMySelf -> R.string.user_rank_no_rank_record_three
                            hasTotal -> R.string.user_rank_no_rank_record_two
                            else -> R.string.user_rank_no_rank_record_four
                        }
                    )
                    add(NoMoreAdapter.NoMoreModel(text))
                } else {
                    add(noMoreItem)
                }
            }
        }

        view?.showRecords(contents)
    }

    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        // The let returns Unit, so hideLoading runs only when the extra is missing or empty, and
        // userId is then left unchanged.
        intent?.getStringExtra("userId")?.takeIf { it.isNotEmpty() }?.let { userId = it } ?: view?.hideLoading()
    }

    override fun fetchRankData() {
        view?.showLoading()
        if (userId.isEmpty()) {
            view?.showError(ResourceUtils.getString(R.string.network_error_tips))
            return
        }
        // The current user's ranks come from a separate endpoint that takes no id.
        val isSelfRank = UserManager.isCurrentUser(userId)
        val request = if (isSelfRank) {
            api.getCurrentUserRankRecords()
        } else {
            api.getUserRankRecords(userId)
        }

        val callback = object : NetworkCall<Pair<UserRankRspBean, List<Model>>>() {
            override fun onError(code: Int, message: String?) {
                view?.showError(message ?: ResourceUtils.getString(R.string.trend_no_content_tips), true)
                message?.let { ToastUtils.showShort(it) }
            }

            override fun onFinish() {
                canLoadMore = true
                view?.showEmpty()
            }

            override fun onNetError(e: Throwable) {
                view?.showError(ResourceUtils.getString(R.string.network_error_tips))
                ToastUtils.showShort(ResourceUtils.getString(R.string.no_network_toast))
            }

            // This replaces the rows rather than appending, so a repeated fetch starts the list
            // over.
            override fun onSuccess(m: Pair<UserRankRspBean, List<UserRankRecordingAdapter.Model>>?) {
                this@UserRankPresenter.rankResponse = m?.first
                view?.showUserRank(rankResponse)
                items.clear()
                m?.second?.let { items.addAll(it) }
                if (UserManager.isCurrentUser(userId))
                    // Only the current user's total is saved to the prefs.
                    UserPrefs.setProfileRankLastNum(rankResponse?.rankRecords?.rankNumTotal ?: 0)
                updateUi()
            }

        }
        // Each response is paired with its converted rows so onSuccess gets both; a missing list
        // gives no rows.
        request.map { Pair(it, it.rankRecordingList?.map { one -> toRecordingModel(one) } ?: listOf()) }.compose(RxSchedulers.applyIoMain())
            .subscribe(callback)
        addDisposable2(callback.getDisposable())
    }

    override fun loadMore() {
        if (canLoadMore && hasCallback()) {
            // Cleared before the request so repeated triggers don't start a second page request.
            canLoadMore = false
            val callback = object : NetworkCall<List<UserRankRecordingAdapter.Model>>() {

                override fun onSuccess(o: List<UserRankRecordingAdapter.Model>?) {
                    if (!o.isNullOrEmpty()) {
                        items.addAll(o)
                    }
                }

                // Failures are ignored here. The cursor is only replaced on success, so if
                // onFinish runs after a failure, the next call asks for the same page again.
                override fun onError(code: Int, message: String?) {}
                override fun onNetError(e: Throwable) {}

                override fun onFinish() {
                    canLoadMore = true
                    updateUi()
                    view?.showEmpty()
                }
            }
            api.getUserRankMoreRecordings(this@UserRankPresenter.rankResponse?.callback)
                .map {
                    // Stores the next cursor; a null or empty one makes hasCallback false, so the
                    // next updateUi shows the end marker instead of the load-more row.
                    rankResponse?.callback = it.callback
                    it.rankRecordingList?.map { one -> toRecordingModel(one) } ?: listOf()
                }.compose(RxSchedulers.applyIoMain())
                .subscribe(callback)
            addDisposable2(callback.getDisposable())
        }

    }


}
