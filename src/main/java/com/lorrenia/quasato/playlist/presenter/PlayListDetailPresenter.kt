/*
 * Drives a playlist detail screen: it loads the playlist by the id passed in the intent, keeps the
 * returned model in playListDetail, and runs the screen's actions against the backend. Most
 * actions follow one pattern: show loading on the view, build a request body from playListId,
 * subscribe a ResponseCallback to an apiService call on the schedulers from RxSchedulers, and
 * register the callback's disposable with addDisposable. The cached model is filled by
 * loadPlayListDetail or bindPlayListDetail; actions run before that read its flags as false or
 * null. Follow events raised elsewhere for the same author trigger a reload, while this screen's
 * own follow requests are told apart by their tag.
 */
package com.lorrenia.quasato.playlist.presenter

import app.AppComponent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils.getString
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.playlist.model.PlayListDetailResponse
import com.lorrenia.quasato.playlist.model.PlayListIdsReqBody
import com.lorrenia.quasato.playlist.model.PlayListListIdBody
import com.lorrenia.quasato.playlist.model.PlayListListLikeBody
import com.lorrenia.quasato.playlist.model.PlayListOpBody
import com.lorrenia.quasato.playlist.model.PlayListRecordingSortBody
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import rx.EventBus
import rx.RxSchedulers
import response.ContestResponse
import user.UserManager
import playlistdetail.BasePresenter
import network.ResponseCallback
import event.PlayListDeletedEvent

class PlayListDetailPresenter : BasePresenter() {
    /**
     * The client's apiService property holds the endpoints called below.
     */
    private val apiService = AppComponent.getWorkConfiguration().apiClient

    /**
     * The intent is read only on first access, so it must be available by the time any action
     * runs; a missing extra gives 0, which is then sent as the playlist id.
     */
    private val playListIdLazy: Lazy<Long> = lazy { intent.getLongExtra(EXTRA_KEY_PLAYLIST_ID, 0) }
    private val playListId: Long
        get() {
            return playListIdLazy.value
        }

    /**
     * Null until a load succeeds with a detail or a model is bound; every reader uses safe calls,
     * so actions before that act on defaults.
     */
    private var playListDetail: PlayListDetailModel? = null

    override fun handleFollowEvent(followEvent: FollowEvent) {
        val userId = playListDetail?.author?.userID
        // Events tagged "PlayListDetailFollow" come from followAuthor here, which already marked
        // the author as followed, so only follows from other places cause a reload.
        if (userId == followEvent.userID && followEvent.tag != "PlayListDetailFollow") {
            loadPlayListDetail()
        }
    }

    override fun followAuthor() {
        // The flag is set before the request starts, so a second tap returns here even while the
        // first follow is still pending.
        if (playListDetail?.author?.isFollowed == true) {
            return
        }
        playListDetail?.author?.isFollowed = true
        val callback = FollowCallback()
        // With no author loaded the follow is sent with an empty id.
        val userId = playListDetail?.author?.userID ?: ""
        UserManager.follow("PlayListDetailFollow", userId).subscribe(callback)
        addDisposable(callback.disposable())
    }

    override fun toggleCollect() {
        view?.showLoading()
        val isCollect = playListDetail?.isCollect ?: false
        val newCollect = !isCollect
        // The operate code is 1 when the playlist becomes collected and 2 when it is uncollected.
        val operate = if (newCollect) {
            1
        } else {
            2
        }
        val body = PlayListOpBody(playListId, operate)
        val callback = object : ResponseCallback<ContestResponse>() {
            // The cached flag changes only on success, so a failed request leaves the screen's
            // state as it was.
            override fun onSuccess(info: ContestResponse) {
                playListDetail?.isCollect = newCollect
                view?.updateCollectState(newCollect)
                if (newCollect) {
                    showShortRes(R.string.playlist_list_favorite_success)
                } else {
                    showShortRes(R.string.playlist_list_favorite_cancel)
                }
            }

            override fun onError(code: Int, message: String?) {
                showShort(message ?: getString(R.string.tip_unknown_error))
            }

            override fun onNetworkError(throwable: Throwable) {
                showShort(getString(R.string.network_error_tips))
            }

            // Loading is hidden only in onFinish here, unlike the other actions, which hide it in
            // each outcome.
            override fun onFinish() {
                view?.hideLoading()
            }
        }
        apiService.apiService.operatePlayList(body)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    override fun toggleLike() {
        view?.showLoading()
        val playListId = playListId
        val isLike = playListDetail?.isLike ?: false
        // The body carries the wanted state, the opposite of the cached flag.
        val body = PlayListListLikeBody(
            playListId,
            !isLike
        )
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(info: ContestResponse) {
                view?.hideLoading()
                // Flips the cached flag, then moves the count by one. Example: isLike false,
                // likeNum 10 becomes isLike true, likeNum 11; a null count is read as 0, so
                // unliking then gives -1.
                playListDetail?.also { it.isLike = !(it.isLike ?: false) }
                if (playListDetail?.isLike == true) {
                    playListDetail?.also { it.likeNum = (it.likeNum ?: 0) + 1 }
                } else {
                    playListDetail?.also { it.likeNum = (it.likeNum ?: 0) - 1 }
                }
                playListDetail?.also {
                    view?.updateLikeState(it)
                }
            }

            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                showShort(message ?: getString(R.string.party_feed_api_error))
            }

            override fun onNetworkError(throwable: Throwable) {
                view?.hideLoading()
                showShort(getString(R.string.party_feed_network_error))
            }

            override fun onFinish() {}
        }
        apiService.apiService.likePlayListList(body)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    override fun deletePlayLists() {
        view?.showLoading()
        // The endpoint takes a list, so the single playlist is wrapped in one.
        val array = ArrayList<Long>()
        array.add(playListId)
        val body = PlayListIdsReqBody(array)
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(info: ContestResponse) {
                // Posted before the view is told, so other subscribers to PlayListDeletedEvent
                // learn of the deletion.
                EventBus.getDefault().post(PlayListDeletedEvent())
                view?.hideLoading()
                view?.onDeleteSuccess()
                showShortRes(R.string.playlist_delete_recording_success)
            }

            override fun onError(code: Int, message: String?) {
                view?.onDeleteFailed()
                view?.hideLoading()
                showShort(message ?: getString(R.string.tip_unknown_error))
            }

            override fun onNetworkError(throwable: Throwable) {
                view?.onDeleteFailed()
                view?.hideLoading()
                showShort(getString(R.string.party_feed_network_error))
            }

            override fun onFinish() {}
        }
        apiService.apiService.batchDeletePlayLists(body)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    override fun loadPlayListDetail() {
        view?.showLoading()
        val callback = object : ResponseCallback<PlayListDetailResponse>() {
            override fun onSuccess(info: PlayListDetailResponse) {
                view?.hideLoading()
                // A response without a detail keeps the earlier cached model and view.
                if (info.playListDetail != null) {
                    playListDetail = info.playListDetail
                    view?.showPlayListDetail(info.playListDetail!!)
                }
                // Recordings are shown only when songTotal is above zero and the list is
                // non-empty; otherwise an empty list is passed so the view clears old rows.
                // Example: songTotal 0 with three recordings still shows none.
                if ((info.playListDetail?.songTotal ?: 0) > 0 && !info.playTweetBeanList.isNullOrEmpty()) {
                    view?.showRecordings(info.playTweetBeanList!!)
                } else {
                    view?.showRecordings(arrayListOf())
                }
            }

            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                view?.showError(message ?: getString(R.string.party_feed_api_error))
            }

            override fun onNetworkError(throwable: Throwable) {
                view?.hideLoading()
                view?.showError(getString(R.string.party_feed_network_error))
            }

            override fun onFinish() {}
        }
        apiService.apiService.getPlayListInfo(playListId, true)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    override fun getDetailModel(): PlayListDetailModel? {
        return playListDetail
    }

    override fun getPlayListIdText(): String {
        // Prefers the id from the loaded model and falls back to the intent's id before a load.
        return (playListDetail?.playListId ?: playListId).toString()
    }

    override fun isAuthor(): Boolean {
        val userId = playListDetail?.author?.userID
        // Compares the loaded author's id with the current user's; before a load the left side is
        // null.
        return userId == UserManager.userId
    }

    override fun makePublic() {
        view?.showLoading()
        val body = PlayListListIdBody(playListId)
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(info: ContestResponse) {
                view?.hideLoading()
                view?.onSetPublicSuccess()
                // The cached status is updated after the view is notified of success.
                playListDetail?.privateStatus = 0
            }

            override fun onError(code: Int, message: String?) {
                view?.onSetPublicFailed()
                view?.hideLoading()
                showShort(message ?: getString(R.string.tip_unknown_error))
            }

            override fun onNetworkError(throwable: Throwable) {
                view?.onSetPublicFailed()
                view?.hideLoading()
                showShort(getString(R.string.party_feed_network_error))
            }

            override fun onFinish() {}
        }
        apiService.apiService.publicPlayListList(body)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    /**
     * Replaces the cached model with one supplied by the caller, with no network request.
     */
    override fun bindPlayListDetail(playlistInfo: PlayListDetailModel) {
        playListDetail = playlistInfo
        view?.showPlayListDetail(playlistInfo)
    }

    override fun onDetach() {
    }

    override fun sortRecordings(smIds: ArrayList<String>) {
        // The recording ids are sent in the order given, which is the new order; the third field
        // is left null.
        val body = PlayListRecordingSortBody(
            playListId,
            smIds,
            null
        )
        view?.showLoading()
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(info: ContestResponse) {
                // On success the whole detail is reloaded; loadPlayListDetail shows loading again
                // and its own callback hides it.
                loadPlayListDetail()
            }

            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                view?.showError(message ?: getString(R.string.party_feed_api_error))
            }

            override fun onNetworkError(throwable: Throwable) {
                view?.hideLoading()
                view?.showError(getString(R.string.party_feed_network_error))
            }

            override fun onFinish() {}
        }
        apiService.apiService.playListRecordingSort(body)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    companion object {
        /**
         * Intent extra key read by playListIdLazy.
         */
        private const val EXTRA_KEY_PLAYLIST_ID = "playlist_id"
    }

    /**
     * Reports the follow result with a toast only and does not change the presenter's model; a
     * null or empty error message falls back to the generic follow failure text.
     */
    class FollowCallback : ResponseCallback<FollowResponseBean>() {
        override fun onSuccess(info: FollowResponseBean) {
            showShort(getString(R.string.follow_success))
        }

        override fun onError(code: Int, message: String?) {
            showShort(if (message.isNullOrEmpty()) getString(R.string.follow_fail) else message)
        }

        override fun onNetworkError(throwable: Throwable) {
            showShort(getString(R.string.network_error_toast))
        }

        override fun onFinish() {}
    }
}
