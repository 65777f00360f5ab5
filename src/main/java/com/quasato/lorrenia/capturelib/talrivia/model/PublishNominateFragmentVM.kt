/*
 * Loads a paged song list and adds or removes a song from the user's stored songs.
 * loadSongListData uses the start URL from initData on a first load, or otherwise the callback URL
 * saved from the previous response. Each page's songs are turned into items, appended to one
 * running list, and published through loadSongListResult. Store add and remove requests report
 * through collectSongResult, and on success they also post a SongStoreEvent on the app event bus.
 */
package com.quasato.lorrenia.capturelib.talrivia.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quasato.lorrenia.capturelib.capture.ui.repository.PublishNominateFragmentRepository
import com.quasato.lorrenia.capturelib.capture.ui.repository.PublishNominateStoreAddRepository
import com.quasato.lorrenia.capturelib.capture.ui.repository.PublishNominateStoreRemoveRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.SongBean
import com.quasato.lorrenia.capturelib.talrivia.component.PublishBgmComponent.BgmItemModel as SongItem
import event.SongStoreEvent
import eventbus.AppEventBus

class PublishNominateFragmentVM : BaseViewModel() {

    companion object {
        const val ERROR = 0
        const val SUCCESS = 1
    }

    private var initLoadUrl: String? = null
    private var callbackUrl: String? = null

    /**
     * result is ERROR or SUCCESS. isStore is the state the request tried to set, so a failed add
     * still carries true.
     */
    data class Statue(
        val result: Int,
        val id: String,
        var isStore: Boolean = false
    )

    private val _collectSongResult = MutableLiveData<Statue>()
    val collectSongResult: LiveData<Statue>
        get() = _collectSongResult

    data class SongListResult(
        val data: PagedResponse<SongItem>,
        val isFirst: Boolean = false
    )

    private val _loadSongListResult = MutableLiveData<SongListResult>()
    val loadSongListResult: LiveData<SongListResult>
        get() = _loadSongListResult

    /**
     * Holds whether loading failed, followed by the two parts of the error pair. It starts in the
     * no-error state.
     */
    private val _loadSongListError = MutableLiveData(Triple(false, "", ""))
    val loadSongListError: LiveData<Triple<Boolean, String, String>>
        get() = _loadSongListError

    /**
     * Collects the items from every page loaded so far. It is cleared only on a first load.
     */
    private val songUIComponentModelList = mutableListOf<SongItem>()

    fun initData(firstLoadUrl: String) {
        initLoadUrl = firstLoadUrl
    }

    fun loadSongListData(firstLoad: Boolean) {
        val url = if (firstLoad) {
            // A refresh throws away the paging cursor and the old items, so paging starts again
            // from initLoadUrl.
            callbackUrl = null
            songUIComponentModelList.clear()
            initLoadUrl
        } else {
            callbackUrl
        }

        // The URL is null if initData was never called, or if the last response gave no callback
        // URL. In that case the error state is reset to no-error and no request is made.
        if (url == null) {
            _loadSongListError.value = Triple(false, "", "")
            return
        }

        val req = PublishNominateFragmentRepository()
        req.req.callBackUrl = url
        launch(
            req,
            error = { error ->
                _loadSongListError.value = Triple(true, error.first, error.second)
            },
            success = { rsp ->

                // 数据返回
                val data = PagedResponse<SongItem>()
                val componentModelList = mutableListOf<SongItem>()
                val songList: List<SongBean> = rsp?.songList ?: arrayListOf()
                if (songList.isNotEmpty()) {
                    // Every song is wrapped with the response's isShowVideo flag.
                    songList.forEach { songBean ->
                        componentModelList.add(SongItem(rsp?.isShowVideo).bindSong(songBean))
                    }
                }
                songUIComponentModelList.addAll(componentModelList)

                data.apply {
                    // The published items are everything loaded so far. For example, a second page
                    // of 20 songs after a first page of 20 gives 40 items.
                    items = songUIComponentModelList
                    callback = rsp?.callBackUrl
                }
                // 更新界面
                callbackUrl = rsp?.callBackUrl
                _loadSongListResult.value = SongListResult(data = data, isFirst = firstLoad)
            }
        )

    }

    fun storeSongListAdd(id: String) {
        val req = PublishNominateStoreAddRepository()
        val list = listOf<String>(id)
        req.req.songId = list
        launch(
            baseRepository = req,
            error = { _ ->
                _collectSongResult.value = Statue(ERROR, id, true)
            },
            success = { rsp ->
                // 更改当前界面的状态
                _collectSongResult.value = Statue(SUCCESS, id, true)
                // 发送Event，通知更改 存储后的状态
                AppEventBus.getDefault().post(SongStoreEvent(id, true))
            }
        )
    }

    fun storeSongListRemove(id: String) {
        val req = PublishNominateStoreRemoveRepository()
        // A non-numeric id makes toLong throw NumberFormatException before any request is made.
        req.req.songId = id.toLong()
        launch(
            baseRepository = req,
            error = { _ ->
                _collectSongResult.value = Statue(ERROR, id, false)
            },
            success = { rsp ->
                // 更改当前界面的状态
                _collectSongResult.value = Statue(SUCCESS, id, false)
                // 发送Event，通知更改 存储后的状态
                AppEventBus.getDefault().post(SongStoreEvent(id, false))
            }
        )
    }
}
