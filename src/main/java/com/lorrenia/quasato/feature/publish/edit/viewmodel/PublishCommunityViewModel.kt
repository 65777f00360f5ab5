package com.lorrenia.quasato.feature.publish.edit.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.publish.edit.server.ApiService
import com.lorrenia.quasato.share.network.CommunityJoinRepository
import network.ServiceBuilder

/**
 * The post editor's community work: the editor's server calls, and joining the community picked
 * for the post before it is sent.
 */
class PublishCommunityViewModel : BaseViewModel() {

    private val apiService: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    internal fun getApiService(): ApiService = apiService

    /**
     * Joins the community [communityId], then runs [block]; [onFailed] runs instead when the join is
     * refused or fails (or there is no community).
     */
    fun joinCommunityAndRun(communityId: Long?, block: suspend () -> Unit, onFailed: () -> Unit) {
        if (communityId == null) {
            onFailed()
            return
        }
        launch(CommunityJoinRepository(communityId), error = { onFailed() }, success = { rsp ->
            if (rsp.isSuccess()) block() else onFailed()
        })
    }
}
