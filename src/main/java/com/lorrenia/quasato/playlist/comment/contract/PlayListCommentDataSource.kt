/*
 * Loads pages of playlist comments and flattens each page into one mixed list of items for
 * display. The first page is fetched by playlist id, and later pages by the url the caller passes
 * in. Each response is mapped into a PagedResponse: hot items come first, then each top-level
 * comment followed by its loaded second-level replies and, when more replies exist, a load-more
 * entry. After that, every PlayListComment in the list gets its display content built. The
 * response's comment count is pushed to the receiver as a side effect of that mapping, once per
 * emitted page.
 */
package com.lorrenia.quasato.playlist.comment.contract

import app.core.MelodiApplication as QuasaToApplication
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.playlist.comment.model.PlayListComment
import app.api.ApiClient
import app.playlist.comment.LoadMoreAdapter
import observable.Observable2

class PlayListCommentDataSource(
    private val playlistId: Long,
    private var dataReceiver: PlayListCommentDataReceiver
) : PageDataSource<Any> {

    private val apiClient: ApiClient = QuasaToApplication.applicationComponent.httpClient

    override fun loadData(
        isFirst: Boolean,
        url: String?,
        vararg args: Any
    ): Observable2<PagedResponse<Any>> {
        // isFirst alone picks the endpoint; on the first page the url argument is ignored, and on
        // later pages the playlist id is not used.
        val observable = when {
            isFirst -> {
                apiClient.getApiService().playListGetContentCommentList(playlistId)
            }
            else -> {
                apiClient.getApiService().playListGetContentCommentListNext(url)
            }
        }
        return observable.map { response ->
            val data = PagedResponse<Any>().apply {
                callback = response.callback
            }
            // The list is typed Any because it mixes comments with LoadMoreAdapter.LoadMoreModel
            // entries.
            data.items = mutableListOf<Any>()
                .apply {
                    addAll(response.hotItems.orEmpty())
                    response.items?.forEachIndexed { index, comment ->
                        comment.index  = index
                        add(comment)
                        comment.levelTwo?.items
                            ?.forEachIndexed { i, bean ->
                                bean.apply {
                                    // Replies inherit their parent's commentId as rootCommentId,
                                    // which the reply-prefix check below compares against replyId.
                                    rootCommentId = comment.commentId
                                    this.index = i
                                    add(bean)
                                }
                            }
                        // Entry for the remaining second-level replies that are not loaded yet
                        if ((comment.levelTwo?.commentNum ?: 0) > 1) {
                            // The count passed is commentNum minus one; for example, commentNum 5
                            // gives a load-more entry for 4 replies. The entry also keeps the
                            // reply callback and the parent comment.
                            add(
                                LoadMoreAdapter.LoadMoreModel(
                                    (comment.levelTwo?.commentNum ?: 0) - 1,
                                    comment.levelTwo?.callback,
                                    comment,
                                    null,
                                    3
                                )
                            )
                        }
                    }
                }
            data.items?.onEach {
                if (it is PlayListComment) {
                    // An @user span is prepended only when the reply user has both a name and an
                    // id and the reply does not point at the root comment; otherwise the raw text
                    // is parsed. Hot items pass through this same loop.
                    if (it.replyUser?.name.isNullOrEmpty().not()
                        && it.replyUser?.userID.isNullOrEmpty().not()
                        && it.replyId != it.rootCommentId
                    ) {
                        it.tempContent = HashtagSpanFactory.parseContent(
                            "${
                                HashtagSpanFactory.buildAtUser(
                                    it.replyUser?.userID,
                                    it.replyUser?.name
                                )}${it.comment}",
                            App.INSTANCE
                        )
                    } else {
                        it.tempContent = HashtagSpanFactory.parseContent(it.comment, App.INSTANCE)
                    }
                }
            }
            // This runs inside map, so the receiver is called for every page on the thread where
            // the mapping runs, before the page reaches subscribers.
            dataReceiver.onCommentNumReceived(response.commentNum)
            data
        }
    }
}
