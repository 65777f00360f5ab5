/*
 * Builds the mixed item list for a profile playlist screen and creates new playlists.
 * loadPlaylists fetches a response for the current category and flattens its default, own and
 * collected sections into playlistItems, adding header, empty, create and spacer models between
 * them. It then hands the whole list to the view. createPlaylist posts a name and privacy value
 * and, on success, calls loadPlaylists again. Both requests register their callback's disposable
 * with the presenter. The search keyword set from outside decides whether the owner-only rows are
 * added.
 */
package com.lorrenia.quasato.profile.presenter

import app.core.MelodiApplication as MainApplication
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.common.component.SpacerAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.playlist.model.CreatePlayListBody
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.profile.PlaylistHeaderAdapter
import com.lorrenia.quasato.profile.ProfilePlaylistAdapter
import com.lorrenia.quasato.profile.bean.ProfileSubPlayListResponse
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import contract.BasePlaylistPresenter
import network.RxSchedulers
import app.playlist.CreatePlaylistAdapter
import app.playlist.EmptyPlaylistAdapter
import session.UserManager
import yl0.AndroidSchedulers

class ProfilePlaylistPresenter : BasePlaylistPresenter() {
    val mHttpClient by lazy { MainApplication.getAppComponent().apiClient }
    private var category: TrendTabCategory? = null
    private var keyword: String? = null

    /**
     * One lazily built list that every load clears and refills, so the view is given the same
     * instance each time.
     */
    val playlistItems by lazy {
        ArrayList<Any>()
    }

    fun setCategory(category: TrendTabCategory?) {
        this.category = category
    }

    fun setSearchKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun getSearchKeyword() = keyword

    /**
     * The create-loading indicator is hidden on network error, API error and success alike.
     * onComplete leaves it as it is.
     */
    override fun createPlaylist(playListName: String, privacySetting: Int) {
        view?.showCreateLoading()
        val body = CreatePlayListBody(playListName, privacySetting)
        object : ResponseCallback<PlayListDetailModel>() {
            override fun onNetworkError(tr: Throwable) {
                view?.hideCreateLoading()
                view?.showCreateError(ResourceUtils.getString(R.string.party_feed_network_error))
            }

            override fun onComplete() {

            }

            override fun onSuccess(model: PlayListDetailModel) {
                view?.hideCreateLoading()
                view?.onPlaylistCreated(playListName, model.playListId)
                // Refetches the whole list rather than inserting the created playlist locally, so
                // the new entry shows in its server-given position.
                loadPlaylists()
            }

            override fun onApiError(code: Int, message: String?) {
                view?.hideCreateLoading()
                // A null API message falls back to the generic API error string.
                view?.showCreateError(message
                    ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

        }.also {
            mHttpClient.apiService.createPlayList(body).p(RxSchedulers.applySchedulers())
                .p0(AndroidSchedulers.mainThread()).d(it)
            addDisposable2(it.disposable())
        }
    }

    override fun loadPlaylists() {
        view?.showLoading()
        object : ResponseCallback<ProfileSubPlayListResponse>() {
            override fun onNetworkError(tr: Throwable) {
                view?.showError(ResourceUtils.getString(R.string.party_feed_network_error))
            }

            override fun onComplete() {

            }

            override fun onSuccess(model: ProfileSubPlayListResponse) {
                model.apply {
                    // Clearing first keeps repeated loads from stacking duplicate rows.
                    playlistItems.clear()
                    defaultPlayListDetail?.playLists?.let { playlists ->
                        playlistItems.add(ProfilePlaylistAdapter.PlaylistListModel(playlists))
                    }

                    myPlayListDetail?.apply {
                        // A null playLists skips the section and its header. An empty list still
                        // adds the header with no rows under it.
                        playLists?.let { playlists ->
                            if (!name.isNullOrEmpty()) {
                                // myHeaderOf is built once and reused, so a server name set here
                                // stays as the title on later loads that carry no name.
                                myHeaderOf.title = name ?: ""
                            }
                            playlistItems.add(myHeaderOf)
                            playlistItems.addAll(playlists)
                        }
                    }

                    // Owner rows appear only when the keyword equals the current user id. For
                    // example, keyword "42" with current user "42" and no own playlists adds the
                    // empty model, then the create row.
                    if (getSearchKeyword() == UserManager.getCurrentUserId()) {
                        // Both a null and an empty own list produce the empty placeholder.
                        if (myPlayListDetail?.playLists.isNullOrEmpty()) {
                            playlistItems.add(EmptyPlaylistAdapter.EmptyPlaylistModel())
                        }

                        playlistItems.add(createHeaderOf)
                    }

                    collectionPlayListDetail?.apply {
                        playLists?.let { playlists ->
                            if (!name.isNullOrEmpty()) {
                                collectHeaderOf.title = name
                            }
                            // A 10 dp spacer in the divider colour separates the collected section
                            // from what comes before it.
                            playlistItems.add(SpacerAdapter.SpacerModel(R.color.divider_gray_style_color, ResourceUtils.dp2px(10F)))
                            playlistItems.add(collectHeaderOf)
                            playlistItems.addAll(playlists)
                        }
                    }

                    view?.showPlaylists(playlistItems, false)
                }
            }

            override fun onApiError(code: Int, message: String?) {
                view?.showError(message
                    ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

        }.also {
            // A null category sends a null key to the request.
            mHttpClient.apiService.getProfileSubPlayList(category?.key).p(RxSchedulers.applySchedulers()).d(it)
            addDisposable2(it.disposable())
        }
    }

    /**
     * The third argument tags which section the header belongs to: "my" here, "collect" for the
     * collected header.
     */
    private val myHeaderOf by lazy {
        PlaylistHeaderAdapter.PlaylistHeaderModel(
            ResourceUtils.getString(R.string.playlist_of_my),
            ResourceUtils.getString(R.string.playlist_view_all),
            "my")
    }

    private val collectHeaderOf by lazy {
        PlaylistHeaderAdapter.PlaylistHeaderModel(
            ResourceUtils.getString(R.string.playlist_of_my_favorite),
            ResourceUtils.getString(R.string.playlist_view_all),
            "collect")
    }

    private val createHeaderOf by lazy {
        CreatePlaylistAdapter.CreatePlaylistModel(ResourceUtils.getString(R.string.playlist_create_new))
    }
}
