/*
 * Fetches recommended songs for new users in a party room, publishes the outcome through LiveData
 * and reports clicks, closes and exposures to analytics. obtainRecommendMusicFromServer runs
 * ObtainNewUserRecommendRepository through the base launch helper, then turns the response into a
 * SUCCESS or FAIL RequestStatusBean. How often the songs have been shown is kept in AppPrefs:
 * onRecommendMusicsShow raises that count, and the next fetch compares it with the server's
 * show_count. The three track methods send whatever userLabel holds when they run.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.prefs.AppPrefs
import aa.c_2
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import com.lorrenia.quasato.sing.bean.SongBean
import analytics.AnalyticsTracker
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class PartyNewUserRecommendMusicViewModel : BaseViewModel() {

    private val recommendStatus = MutableLiveData<RequestStatusBean<List<SongBean>>>()

    /**
     * Set on every successful response, to 0 when user_label is missing, and holds 0 before any
     * response arrives.
     */
    private val userLabel = AtomicInteger()

    fun obtainRecommendMusicFromServer() {
        // A failed request skips the success block, so userLabel is left as it was and the error
        // text comes from the pair's second element.
        launch(ObtainNewUserRecommendRepository(), error = { recommendStatus.value = RequestStatusBean(ReqState.FAIL, errorMsg = it.second) }, success = {
            val shownTimes = AppPrefs.getNewUserRecommendShowTimes()
            userLabel.set(it?.data?.userLabel ?: 0)
            // Recommendations are only shown while the local show count is below the server's limit
            if (it == null || it.dmError != 0 || shownTimes >= (it.data?.showCount
                    ?: 0)
            ) {
                // If show_count is 3 and the stored count is 3, this posts FAIL. A missing
                // show_count counts as 0, so any stored count fails, as does a null response or a
                // nonzero dm_error.
                recommendStatus.value = RequestStatusBean(ReqState.FAIL, errorMsg = it?.errorMsg)
                return@launch
            }
            recommendStatus.value = RequestStatusBean(ReqState.SUCCESS, errorMsg = it.errorMsg, data = it.data?.songInfo?.songs)
        })
    }

    fun onRecommendMusicsShow() {
        // The raised count only matters on the next obtainRecommendMusicFromServer call, which
        // compares it with show_count.
        viewModelScope.launch {
            AppPrefs.setNewUserRecommendShowTimes(AppPrefs.getNewUserRecommendShowTimes() + 1)
        }
    }

    /**
     * Hands out the mutable instance, so callers can observe it and also set its value.
     */
    fun getRecommendStatus(): MutableLiveData<RequestStatusBean<List<SongBean>>> {
        return recommendStatus
    }

    fun getUserLabel() = userLabel

    fun trackRecommendSongClick(roomId: Long, songId: String) {
        AnalyticsTracker.getInstance().trackClick("party_room", "recommend_songs1", null, mapOf(Pair("room_id", roomId), Pair("user_type", userLabel.get()), Pair("song_id", songId)))
    }

    fun trackRecommendClose(roomId: Long) {
        AnalyticsTracker.getInstance().trackClick("party_room", "recommend_songs1_close", null, mapOf(Pair("room_id", roomId), Pair("user_type", userLabel.get())))
    }

    fun trackRecommendExpose(roomId: Long) {
        AnalyticsTracker.getInstance().trackShow("party_room", "recommend_songs1", null, mapOf(Pair("room_id", roomId), Pair("user_type", userLabel.get())))
    }

    /**
     * Pairs the request with the class the response is parsed into for the base launch helper.
     */
    class ObtainNewUserRecommendRepository : BaseRepository<ObtainNewUserRecommendRepository.ObtainNewUserRecommendMusicRsp> {
        override val req: ObtainNewUserRecommendMusicReq = ObtainNewUserRecommendMusicReq()

        override val rspClass: Class<ObtainNewUserRecommendMusicRsp> = ObtainNewUserRecommendMusicRsp::class.java

        class ObtainNewUserRecommendMusicReq : BaseRequest() {
            override fun api(): String {
                return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-recommend-songs"
            }
        }

        class ObtainNewUserRecommendMusicRsp : BaseResponse() {
            @c_2("error_msg")
            var errorMsg: String? = null

            @c_2("dm_error")
            var dmError = 0

            @c_2("data")
            var data: RecommendData? = null
        }

        /**
         * Every field is nullable, and the success block turns missing numbers into 0 and a
         * missing song list into null data.
         */
        class RecommendData {
            @c_2("user_label")
            var userLabel: Int? = null

            @c_2("show_count")
            var showCount: Int? = null

            @c_2("song_info")
            var songInfo: LibraryBean? = null
        }
    }
}
