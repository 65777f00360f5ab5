/*
 * Serves the artist home screen. It passes card requests to the ApiService and turns pages of
 * songs into a flat list of month label rows and song rows. It also fetches further song pages
 * over a raw HTTP GET and picks a video or recording playback source for a celebrity item. Each
 * LiveData method builds a fresh LiveData and fills it from a coroutine in viewModelScope, so
 * callers must observe the returned object and the work stops when the ViewModel is cleared.
 */
package com.lorrenia.quasato.newsing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.newsing.bean.HomeArtistCard
import com.lorrenia.quasato.newsing.bean.HomeArtistCelebrityItem
import com.lorrenia.quasato.newsing.bean.HomeArtistNewSong
import com.lorrenia.quasato.newsing.bean.LabelSongBean
import com.lorrenia.quasato.sing.adapter.NewSongBinder
import com.lorrenia.quasato.sing.adapter.NewSongLabelBinder
import component.AppComponentHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import reactive.Observable2
import recording.RecordingPlaybackSource
import video.VideoPlaybackSource

class HomeArtistViewModel : BaseViewModel() {
    /**
     * Looked up lazily from the app component on first use, so creating the ViewModel does not
     * reach into the network layer.
     */
    private val api: ApiService by lazy { AppComponentHolder.instance().network().apiService() }

    fun loadHomeArtistCards(): Observable2<HomeArtistCard> {
        return api.homeArtistCards()
    }

    /**
     * 处理 payload 返回的列表， 并且添加标签
     */
    fun processNewSongLego(labels: MutableList<String>, items: List<SongBean>): LiveData<List<Any>> {
        val result = MutableLiveData<List<Any>>()
        val collectItems = mutableListOf<Any>()
        viewModelScope.launch {
            // labels is shared across calls and grows here, so a month already labelled on an
            // earlier page gets no second header. With empty labels and songs A and B in one month
            // and C in another, this yields label(0), A, B, label(2), C. The number is the song's
            // position in items, not in the output list.
            items.forEachIndexed { index, songBean ->
                val createTiem = songBean.createTime ?: 0
                // A null createTime counts as 0, so all such songs share one label.
                val labelDate = DateFormatter.format(createTiem * 1000, "yyyy.MM")
                if (!labels.contains(labelDate)) {
                    collectItems.add(NewSongLabelBinder.ComponentModel(LabelSongBean(labelDate), index))
                    collectItems.add(NewSongBinder.ComponentModel(songBean))
                    labels.add(labelDate)
                } else {
                    collectItems.add(NewSongBinder.ComponentModel(songBean))
                }
            }
            // When items is empty nothing is posted and observers never fire.
            if (collectItems.isNotEmpty()) {
                result.postValue(collectItems)
            }
        }
        return result
    }

    fun loadMoreNewSong(callback: String): LiveData<HomeArtistNewSong?> {
        val result = MutableLiveData<HomeArtistNewSong?>()
        // execute() blocks, hence the IO dispatcher. A missing body yields a null string, which
        // Gson turns into null, and any thrown exception also posts null, so observers cannot tell
        // a failure from an empty reply.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val jsonStr = api.homeCardDoHttpGetRaw(callback).execute().body()?.string()
                val data = Gsons.gson().fromJson(jsonStr, HomeArtistNewSong::class.java)
                result.postValue(data)
            } catch (e: Exception) {
                result.postValue(null)
            }
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    fun getPlaybackSourceSecondary(item: HomeArtistCelebrityItem): Observable2<Any> {
        // Any tweetType other than video, null included, goes to the recording source with both
        // ids; the casts give both branches one return type.
        return if (item.tweetType == "video") {
            VideoPlaybackSource.loadSecondary(item.tweetId) as Observable2<Any>
        } else {
            RecordingPlaybackSource.loadSecondary(
                recordingId = item.recordingId,
                tweetId = item.tweetId,
            ) as Observable2<Any>
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getPlaybackSource(item: HomeArtistCelebrityItem): Observable2<Any> {
        // Same branching as the secondary loader above, but through the primary load calls.
        return if (item.tweetType == "video") {
            VideoPlaybackSource.load(item.tweetId) as Observable2<Any>
        } else {
            RecordingPlaybackSource.load(
                recordingId = item.recordingId,
                tweetId = item.tweetId,
            ) as Observable2<Any>
        }
    }


}
