/*
 * Loads, reorders and creates playlists for the user whose id comes from the screen's intent, and
 * reports progress and results to the view. loadPlayLists picks the collected or the owned list
 * endpoint from the "play_list_type" extra. sortPlayLists posts a new order and then reloads
 * through loadPlayLists. createPlayList2 posts a new playlist and broadcasts PlayListChangedEvent.
 * Each request runs through RxSchedulers.applySchedulers, and its subscription is registered with
 * addDisposable.
 */
package com.lorrenia.quasato.playlist.presenter

import app.api.ApiClient
import app.core.MelodiApplication as MainApplication
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.playlist.model.CreatePlayListBody
import com.lorrenia.quasato.playlist.model.PlayListAllResponse
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.playlist.model.PlayListIdsReqBody
import common.AppEventBus
import common.RxSchedulers
import contract.PlayListDetailView
import contract.PlayListPresenter
import event.PlayListChangedEvent
import response.ContestResponse
import session.UserManager

class PlayListManagePresenter : PlayListPresenter() {
    /**
     * Read from intent2 on first access rather than at construction; it is null when the extra is
     * absent.
     */
    private val uidLazy = lazy { intent2.getStringExtra("uid") }
    private val apiProvider: ApiClient = MainApplication.getApplicationComponent().apiClient
    private val uid by uidLazy

    override fun loadPlayLists() {
        view?.showLoading(true)
        val subscriber = object : ResponseCallback<PlayListAllResponse>() {
            override fun onNetworkError(e: Throwable) {
                view?.showLoading(false)
                view?.showLoadFailed()
            }

            override fun onError(code: Int, message: String?) {
                view?.showLoading(false)
                view?.showLoadFailed()
            }

            override fun onSuccess(model: PlayListAllResponse) {
                view?.showLoading(false)
                val allPlayList = model.allPlayList
                // A null or empty list shows the empty state; otherwise both the count and the
                // list are shown.
                if (allPlayList.isNullOrEmpty()) {
                    view?.showEmpty()
                } else {
                    val playLists = allPlayList
                    view?.showPlayListCount(playLists.size)
                    view?.showPlayLists(playLists)
                }
            }

            override fun onFinish() {
            }
        }
        // Only the exact value "collect" selects the collection endpoint; any other value, or a
        // missing extra, loads the user's own playlists.
        val observable = if ("collect" == intent2?.getStringExtra("play_list_type")) {
            apiProvider.apiService.getCollectionPlayListByUid(uid ?: "")
        } else {
            apiProvider.apiService.getPlayListByUid(uid ?: "")
        }
        observable.compose(RxSchedulers.applySchedulers())
            .subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    override fun sortPlayLists(playListIds: java.util.ArrayList<String>, isMine: Boolean) {
        // 转换为服务端实体
        val longList = mutableListOf<Long>()
        playListIds.forEach {
            // toLong throws NumberFormatException for a non-numeric id, before the loading
            // indicator or any request starts.
            longList.add(it.toLong())
        }

        val body = PlayListIdsReqBody(longList)
        view?.showLoading(true)
        val subscriber = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(m: ContestResponse) {
                // Loading is not hidden here; loadPlayLists shows it again and hides it when the
                // reload responds.
                loadPlayLists()
            }

            override fun onError(code: Int, message: String?) {
                view?.showLoading(false)
                view?.showLoadFailed()
            }

            override fun onNetworkError(e: Throwable) {
                view?.showLoading(false)
                view?.showLoadFailed()
            }

            override fun onFinish() {
            }
        }
        // isMine chooses between sorting the user's own playlists and sorting their collected
        // ones; both endpoints take the same id body.
        val observable = if (isMine) {
            apiProvider.apiService.sortsMyPlayList(body)
        } else {
            apiProvider.apiService.sortsMyCollectPlayList(body)
        }
        observable.compose(RxSchedulers.applySchedulers())
            .subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    override fun createPlayList2(playListName: String, type:Int) {
        view?.showLoading(true)

        val request = CreatePlayListBody(playListName, type)
        val subscriber = object : ResponseCallback<PlayListDetailModel>() {
            override fun onError(code: Int, message: String?) {
                // Failures appear as toasts rather than through the view; the loading indicator is
                // cleared in onFinish.
                showShort(message ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

            override fun onSuccess(model: PlayListDetailModel) {
                // The event is posted before the view is given the new playlist id.
                AppEventBus.getDefault().post(PlayListChangedEvent())
                view?.showCreatedPlayList(model.playListId)
            }

            override fun onNetworkError(e: Throwable) {
                showShort(ResourceUtils.getString(R.string.party_feed_network_error))
            }

            override fun onFinish() {
                view?.showLoading(false)
            }
        }
        apiProvider.apiService.createPlayList(request)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    override fun getCurrentUid(): String {
        // Falls back to the logged-in user's id and then to an empty string, so the result is
        // never null.
        return uid ?: UserManager.getUserId() ?: ""
    }

    override fun getViewClass(): Class<*> {
        // Returns the PlayListDetailView class object.
        return PlayListDetailView::class.java
    }
}
