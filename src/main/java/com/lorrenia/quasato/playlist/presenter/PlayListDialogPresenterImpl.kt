/*
 * Drives the dialog for putting a recording into a playlist. handleIntent stores the recording id
 * and context extras. addToPlayList and createPlayList then send the id through the same
 * addRecordingToPlayList call, and loadMePlayList fetches the current user's playlists. Each
 * request shows progress, dismisses it on success, API error or network error, and registers its
 * subscriber's disposable with the base presenter. A successful add or create closes the page and
 * posts a PlayEvent carrying the recording id.
 */
package com.lorrenia.quasato.playlist.presenter

import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.playlist.model.PlayListAddRecordingBody
import com.lorrenia.quasato.playlist.model.PlayListAllResponse
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import event.PlayEvent
import mvp.BasePlayListDialogPresenter
import n71.o_2
import network.ApiSubscriber
import rx.RxBus
import rx.RxSchedulers
import service.ServiceProvider

class PlayListDialogPresenterImpl : BasePlayListDialogPresenter() {

    /**
     * Joined with the current user id to form the cache key, so each user gets a separate cache
     * entry.
     */
    private val cacheKeyPrefix = "my_playlist_cache_"
    private val apiProvider = ServiceProvider.apiProvider()
    private var smId: String? = ""
    private var page: String? = ""
    private var source: String? = ""
    private var recordId: String? = ""
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Each extra replaces its empty-string default; a missing intent, extras bundle or key
        // leaves the field null.
        smId = intent?.extras?.getString("sm_id")
        page = intent?.extras?.getString("page")
        source = intent?.extras?.getString("source")
        recordId = intent?.extras?.getString("record_id")
    }

    override fun addToPlayList(playListModel: PlayListDetailModel) {
        getMvpView()?.showProgress()
        // An existing playlist id with a null name targets that playlist; a null smId is sent as
        // an empty string.
        val body = PlayListAddRecordingBody(playListId = playListModel.playListId, name = null, smId = smId ?: "")
        val subscribe = object : ApiSubscriber<PlayListDetailModel>() {
            override fun onSuccess(model: PlayListDetailModel) {
                getMvpView()?.dismissProgress()
                // The toast takes the playlist name from the argument, not from the returned
                // model.
                ToastUtils.showMessage(ResourceUtils.getFormattedString(R.string.playlist_add_success, playListModel.name))
                getMvpView()?.closePage()
                // Notifies RxBus subscribers with the recording id only after the page has been
                // closed.
                RxBus.getInstance().post(PlayEvent(smId))
            }

            override fun onApiError(code: Int, message: String) {
                getMvpView()?.dismissProgress()
                getMvpView()?.showApiError(message)
            }

            override fun onNetError(tr: Throwable) {
                getMvpView()?.dismissProgress()
                getMvpView()?.showApiError(ResourceUtils.getString(R.string.network_error))
            }

            override fun onFinish() {
            }
        }
        apiProvider.apiService().addRecordingToPlayList(body)
            .q(RxSchedulers.ioToMain())
            .a(subscribe)
        // Hands the subscriber's disposable to the base presenter, which then owns its disposal.
        addDisposable(subscribe.disposable)
    }

    override fun createPlayList(playListName: String, playListPriavteStatus: Int) {
        getMvpView()?.showProgress()
        // Unlike addToPlayList, the id is null and the new name and privacy status are sent,
        // through the same endpoint.
        val body = PlayListAddRecordingBody(playListId = null, name = playListName, smId = smId ?: "", privateStatus = playListPriavteStatus)
        val subscribe = object : ApiSubscriber<PlayListDetailModel>() {
            override fun onSuccess(model: PlayListDetailModel) {
                getMvpView()?.dismissProgress()
                ToastUtils.showMessageRes(R.string.playlist_create_success)
                getMvpView()?.closePage()
                RxBus.getInstance().post(PlayEvent(smId))
            }

            override fun onApiError(code: Int, message: String) {
                getMvpView()?.dismissProgress()
                getMvpView()?.showApiError(message)
            }

            override fun onNetError(tr: Throwable) {
                getMvpView()?.dismissProgress()
                getMvpView()?.showApiError(ResourceUtils.getString(R.string.network_error))

            }

            override fun onFinish() {
            }
        }
        apiProvider.apiService().addRecordingToPlayList(body)
            .q(RxSchedulers.ioToMain())
            .a(subscribe)
        addDisposable(subscribe.disposable)
    }

    override fun loadMePlayList() {
        getMvpView()?.showProgress()
        val subscribe = object : ApiSubscriber<PlayListAllResponse>() {
            override fun onSuccess(model: PlayListAllResponse) {
                getMvpView()?.dismissProgress()
                // showPlayLists receives null when the response had no list.
                getMvpView()?.showPlayLists(model.allPlayList)
            }

            override fun onApiError(code: Int, message: String) {
                getMvpView()?.dismissProgress()
                getMvpView()?.showApiError(message)
            }

            override fun onNetError(tr: Throwable) {
                getMvpView()?.dismissProgress()
                getMvpView()?.showApiError(ResourceUtils.getString(R.string.network_error))

            }

            override fun onFinish() {
            }
        }
        // A missing user id is requested as an empty string, while the cache key built from it
        // ends in the text "null" through Kotlin string concatenation.
        apiProvider.apiService().getPlayListByUid(UserManager.currentUserId() ?: "")
            .q(RxSchedulers.withCache(cacheKeyPrefix + UserManager.currentUserId(), object : TypeToken<PlayListAllResponse>() {}.type))
            .X { p ->
                // keep only normal and collected playlists
                val allPlayList = p?.allPlayList?.asSequence()?.filter {
                    // Keeps a playlist only if it is normal or collected. For example, of three
                    // playlists where one is normal, one collected and one neither, two remain. A
                    // null response or null list yields a null list.
                    it.isNormalPlayList() || it.isPlayListCollect()
                }?.toList()
                // The filtered list is wrapped in a new PlayListAllResponse before it reaches the
                // subscriber.
                o_2.r0(
                    PlayListAllResponse(allPlayList)
                )
            }
            .q(RxSchedulers.ioToMain())
            .a(subscribe)
        addDisposable(subscribe.disposable)
    }

}
