package com.lorrenia.quasato.newsing.presenter

import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import com.lorrenia.quasato.core.network.model.TrendSecondTransFormer
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import vl0.o_2

/**
 * The sing home's playlists page (the appreciation plug list): each page of playlists as the API
 * gives them. The next page is asked for only once the page has allowed it after its first load.
 */
class MainSingSubAppreciationPlugPresenter : TrendTabPage() {

    init {
        isLoadEnabled = false
    }

    override fun getResultScheduler(): BaseTrendTransformer = PlaylistTransformer()

    override fun getDataObservable(): o_2<TrendResponseModel> = repository.apiService.appreciationPlugPlaylists

    override fun loadMore() {
        if (isLoadEnabled) super.loadMore()
    }

    override fun getTabName(): String = PAGE

    override fun getPageName(): String = PAGE

    override fun getTabKey(): String = PAGE

    /** A page's rows are its playlists, in order. */
    private class PlaylistTransformer : BaseTrendTransformer(TrendFeedFlags(false)) {
        override fun apply(responseModel: TrendResponseModel): Pair<List<Any>, TrendSecondTransFormer> {
            val paging = TrendSecondTransFormer()
            paging.callback = responseModel.callback ?: ""
            return Pair(responseModel.getPlayList().orEmpty(), paging)
        }
    }

    private companion object {
        const val PAGE = "sub_appreciation_plug_page"
    }
}
