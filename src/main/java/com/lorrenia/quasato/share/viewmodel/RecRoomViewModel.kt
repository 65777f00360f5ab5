/*
 * Loads recommended rooms for a song and turns the response into a flat list of display items
 * exposed through LiveData. getRecRooms fetches on the io scheduler, parses in the map step and
 * delivers the list on the main thread through a callback. The base view model tracks that
 * callback's subscription. Parsing also stores the response's deeplink.
 */
package com.lorrenia.quasato.share.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.MelodiApplication as AppGraph
import com.melodi.android.melodi.R
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.share.model.KaraokeRecRoomModel
import items.CreateItem as CreateRoomItem
import items.RecordItem
import items.NavigateItem as RoomItem
import items.RoomSectionHeader
import qy.ResponseCallback
import vl0.o_2

class RecRoomViewModel : BaseViewModel() {
    private val api: ApiService = AppGraph.getWorkConfiguration().apiClient.apiService

    var deeplink: String? = null
        private set

    /**
     * Parsing runs inside map, so it happens on the io thread when called from getRecRooms.
     */
    private fun fetchRecRooms(songId: String): o_2<List<Any>> {
        return api.karaokeRecRoom(songId).map {
            parseRecRoomList(it)
        }
    }

    /**
     * The list always starts with a Placeholder, and sections follow in the order of model.sort,
     * skipping unknown keys. Example: sort [create, rooms] with two rooms gives Placeholder,
     * create header, create item, rooms header and two room items, six entries.
     */
    private fun parseRecRoomList(it: BaseResponseBean<KaraokeRecRoomModel>): List<Any> {
        val modelList = mutableListOf<Any>()

        modelList.add(RecordItem.Placeholder())
        // With null data only the Placeholder is returned and deeplink keeps its previous value.
        val model = it.data as KaraokeRecRoomModel?
        if (model != null) {
            deeplink = model.deeplink
            model.sort.forEach { sort ->
                when (sort) {
                    "rooms" -> {
                        model.roomItems?.let { item ->
                            if (item.isNotEmpty()) {
                                val recRoomTitle = ResourceUtils.getString(R.string.publish_record_song_room_title)
                                modelList.add(RoomSectionHeader.Item(title = recRoomTitle))
                                val rooms = model.roomItems?.map { RoomItem.Item(it) } ?: emptyList()
                                modelList.addAll(rooms)
                            }
                        }
                    }
                    "create" -> {
                        // The create section appears only when the description is non-null.
                        model.createRoomDesc?.let { createRoomItem ->
                            val createRoomTitle = ResourceUtils.getString(R.string.publish_record_song_create_room_title)
                            modelList.add(RoomSectionHeader.Item(title = createRoomTitle))
                            modelList.add(CreateRoomItem.Item(createRoomItem))
                        }
                    }
                }
            }
        }
        return modelList
    }

    fun getRecRooms(songId: String?): LiveData<List<Any>> {
        val source = MutableLiveData<List<Any>>()
        // A null song id returns LiveData that is never set.
        songId ?: let { return source }
        val callback = RecRoomCallback(source)
        fetchRecRooms(songId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback)
        addDispose(callback.disposable)
        return source
    }

    /**
     * Only a non-null success updates the LiveData; errors, failures and completion leave it
     * untouched.
     */
    private class RecRoomCallback(source: MutableLiveData<List<Any>>) : ResponseCallback<List<Any>>() {
        var liveData = source

        override fun onError(code: Int, message: String?) {
        }

        override fun onSuccess(data: List<Any>?) {
            data ?: return
            liveData.value = data
        }

        override fun onFailure(throwable: Throwable) {
        }

        override fun onComplete() {
        }
    }
}
