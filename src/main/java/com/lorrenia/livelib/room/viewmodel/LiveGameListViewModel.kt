/*
 * ViewModel that fetches the mini-game list with a GET request and publishes the outcome as a
 * ReqStatusBean in LiveData. A reply counts as success only when it reports success and carries a
 * non-empty list. An empty list, a failed reply or a null body becomes FAIL with a generic
 * load-failed string, while the error path passes its own message through.
 */
package com.lorrenia.livelib.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.lorrenia.livelib.bean.LiveBaseResponse
import com.lorrenia.livelib.bean.LiveGameInfoBean
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.resource.R
import http.HttpMethod

class LiveGameListViewModel : BaseViewModel() {

    private val gameListState = MutableLiveData<ReqStatusBean>()

    /**
     * Returns the MutableLiveData itself, so observers get every state this ViewModel sets.
     */
    fun getGameListState() = gameListState

    fun getGameList() {
        launch(
            baseRepository = GameListRepository(),
            error = {
                gameListState.value =
                    ReqStatusBean(ReqState.FAIL, message = it.second)
            },
            success = {
                if (it?.isSuccess() == true && it.data?.isNotEmpty() == true) {
                    gameListState.value =
                        ReqStatusBean(
                            ReqState.SUCCESS,
                            data = it.data
                        )
                } else {
                    gameListState.value =
                        ReqStatusBean(
                            ReqState.FAIL,
                            message = ResourceUtils.getString(R.string.common_load_failed)
                        )
                }
            }
        )
    }

    class GameListRepository : BaseRepository<GameListRepository.GameListRsp> {

        override val req = GameListReq()

        override val rspClass = GameListRsp::class.java

        class GameListReq : BaseRequest() {
            override fun api(): String {
                return "/api/v17/android/{flavor}/{language}/phone/{density}/live/get-mini-game-list"
            }

            override fun requestMode(): HttpMethod {
                return HttpMethod.GET
            }
        }

        /**
         * Gson fills data from the "game_list" key; a reply without that key leaves it null, which
         * getGameList treats as failure.
         */
        class GameListRsp : LiveBaseResponse() {
            @JvmField
            @SerializedName("game_list")
            var data: List<LiveGameInfoBean>? = null
        }
    }
}
