package com.lorrenia.quasato.newdetail

import app.core.MelodiApplication as QuasaToApplication
import app.api.ApiClient
import app.playlist.comment.LoadMoreAdapter
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import io.reactivex.Observable

/**
 * The comments of a post (smId) as one flat list a page at a time: hot comments first, then each
 * top-level comment followed by its loaded replies and, when more replies wait, a load-more row.
 * The first page starts at topCommentId when one is given; each page's comment count goes to the
 * host.
 */
class BaseTrendAdapter(
    private val smId: String,
    private val dataReceiver: NewDetailCommentHost,
    private val activitySource: Int?,
    private val topCommentId: String?
) : PageDataSource<Any> {

    private val apiClient: ApiClient = QuasaToApplication.applicationComponent.httpClient

    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> {
        val observable = if (isFirst) {
            apiClient.getApiService().getContentCommentFirstLevelList(smId, topCommentId)
        } else {
            apiClient.getApiService().getContentCommentFirstLevelListNext(url)
        }
        return observable.map { response ->
            val data = PagedResponse<Any>().apply { callback = response.callback }
            data.items = mutableListOf<Any>().apply {
                addAll(response.hotItems.orEmpty())
                response.items?.forEachIndexed { index, comment ->
                    comment.index = index
                    add(comment)
                    comment.levelTwo?.items?.forEachIndexed { i, reply ->
                        reply.rootCommentId = comment.commentId
                        reply.index = i
                        add(reply)
                    }
                    val loaded = comment.levelTwo?.items?.size ?: 0
                    val total = comment.levelTwo?.commentNum ?: 0
                    if (total > loaded) {
                        add(LoadMoreAdapter.LoadMoreModel(total - loaded, comment.levelTwo?.callback, null, comment, 3))
                    }
                }
            }
            dataReceiver.onCommentCountLoaded(response.commentNum)
            data
        }
    }
}
