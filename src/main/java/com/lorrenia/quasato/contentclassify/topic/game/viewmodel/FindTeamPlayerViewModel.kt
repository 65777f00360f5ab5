/*
 * Loads pages of team cards for a topic on the IO dispatcher and publishes each result, or an
 * error marker, through a shared flow. The caller passes back the last page it received: null
 * starts a fresh load, and a page with a next cursor fetches the page after it. The result's type
 * tells the collector whether to replace the list or append to it.
 */
package com.lorrenia.quasato.contentclassify.topic.game.viewmodel

import androidx.lifecycle.viewModelScope
import app.core.MelodiApplication as QuasaToApplication
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTeamCard
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.network.model.PageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class FindTeamPlayerViewModel: BaseViewModel() {
    private val apiService: ApiService by lazy {
        (QuasaToApplication.applicationComponent.httpClient).apiService
    }

    /**
     * Has no replay buffer, so a page emitted while no collector is active is not kept for later
     * collectors.
     */
    val teamPlayersFlow = MutableSharedFlow<PageData<List<PlayerTeamCard.TeamCard>>>()

    fun loadPlayers(page: PageData<List<PlayerTeamCard.TeamCard>>?, topicId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // An ERROR page stops paging: passing it back loads nothing and emits nothing.
                if(page?.type == PageData.LoadType.ERROR)return@launch

                val pageParam = page?.next
                val newPageData = if(page == null){
                    val resp = apiService.listPlayerTeamCard(topicId).execute().body()
                    PageData(PageData.LoadType.REFRESH, resp?.items,
                        resp?.callback, null)
                }else if(!pageParam.isNullOrBlank()) {
                    val resp = apiService.listPlayerTeamCardNext(pageParam).execute().body()
                    PageData(PageData.LoadType.APPEND, resp?.items,
                        resp?.callback, null)

                }else null

                if(newPageData != null ){
                    teamPlayersFlow.emit(newPageData)
                }else{
                    // A non-null page whose next cursor is null or blank ends up here, so it
                    // yields an ERROR page instead of a request.
                    teamPlayersFlow.emit(PageData(PageData.LoadType.ERROR, null,null, null))
                }
            }catch (e: Exception){
                e.printStackTrace()
                teamPlayersFlow.emit(PageData(PageData.LoadType.ERROR, null,null, null).throws(e))
            }
        }
    }
}
