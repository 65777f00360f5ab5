/*
 * A view model for a song-selection dialog that loads tab data, runs paged keyword searches and
 * adds or removes one song from a stored list. Each method builds a fresh repository request and
 * passes it to the inherited launch with error and success callbacks. Results are never returned;
 * they are posted to LiveData fields that observers watch.
 */
package com.quasato.lorrenia.capturelib.talrivia.model

import androidx.lifecycle.MutableLiveData

import com.quasato.lorrenia.capturelib.capture.ui.repository.PublishNominateStoreAddRepository
import com.quasato.lorrenia.capturelib.capture.ui.repository.PublishNominateStoreRemoveRepository
import com.quasato.lorrenia.capturelib.capture.ui.repository.SynopsisFragmentDialogRepository
import com.quasato.lorrenia.capturelib.capture.ui.repository.SynopsisSearchSongRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.SongBean

import com.lorrenia.baserecord.model.BelvoVelTabBean as BgmTabBean
import com.quasato.lorrenia.capturelib.talrivia.component.PublishBgmComponent.BgmItemModel as SongItem

class SynopsisFragmentDialogVM : BaseViewModel() {

    /**
     * The Triple holds a failure flag and the two error strings from the error callback; it starts
     * with the flag false.
     */
    val loadedTabError = MutableLiveData(Triple(false, "", ""))
    val tabsM = MutableLiveData<List<BgmTabBean>?>()

    val searchLoadedError = MutableLiveData(Triple(false, "", ""))
    val searchSongList = MutableLiveData<PagedResponse<Any>>()

    /**
     * Carries a result code, the song id and the action: 1 for success, 0 for failure, true for
     * add, false for remove; a failed removal of "42" posts Statue(0, "42", false).
     */
    val statue = MutableLiveData<PublishNominateFragmentVM.Statue>()

    fun getMainData(name: String? = null) {
        val repository = SynopsisFragmentDialogRepository()
        // Posts rsp?.tabs, so tabsM can receive null when the response or its tabs are absent.
        launch(
            repository,
            error = { error: Pair<String, String> ->
                loadedTabError.value = Triple(true, error.first, error.second)
            },
            success = { rsp ->
                tabsM.value = rsp?.tabs
            }
        )
    }

    fun storeSongListAdd(id: String) {
        val repository = PublishNominateStoreAddRepository()
        // The add request takes a list of ids, here holding just this one.
        repository.req.songId = listOf(id)
        launch(
            repository,
            error = { error: Pair<String, String> ->
                statue.value = PublishNominateFragmentVM.Statue(0, id, true)
            },
            success = { rsp: PublishNominateStoreAddRepository.Rsp ->
                statue.value = PublishNominateFragmentVM.Statue(1, id, true)
            }
        )
    }

    fun storeSongListRemove(id: String) {
        val repository = PublishNominateStoreRemoveRepository()
        // toLong throws NumberFormatException for a non-numeric id before any request is launched.
        repository.req.songId = id.toLong()
        launch(
            repository,
            error = { error: Pair<String, String> ->
                statue.value = PublishNominateFragmentVM.Statue(0, id, false)
            },
            success = { rsp: PublishNominateStoreRemoveRepository.Rsp ->
                statue.value = PublishNominateFragmentVM.Statue(1, id, false)
            }
        )
    }

    fun getSearchSongList(keyword: String, page: Int) {
        val repository = SynopsisSearchSongRepository()
        repository.req.keyword = keyword
        repository.req.page = page

        // Each success replaces searchSongList with this page alone; pages are not merged here.
        launch(
            repository,
            error = { error: Pair<String, String> ->
                searchLoadedError.value = Triple(true, error.first, error.second)
            },
            success = { rsp ->
                val list = PagedResponse<Any>()
                val data: ArrayList<Any> = ArrayList()
                val songs: List<SongBean> = rsp?.songList ?: arrayListOf()
                // Wrap every song into a list item
                if (!songs.isNullOrEmpty()) {
                    songs.forEach {
                        // Every item of one page gets the same isShowVideo flag from the response;
                        // an empty or missing song list posts empty items.
                        data.add(SongItem(rsp?.isShowVideo).bindSong(it))
                    }
                }
                list.items = data
                searchSongList.value = list
            }
        )
    }
}
