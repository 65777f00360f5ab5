/*
 * Lets the host serve load-more clicks: onLoadMoreFallback when there is no callBackUrl, otherwise
 * loadCommentsByUrl, whose callback restores the button.
 */
package app.playlist.comment

import com.lorrenia.quasato.general.base.PagedResponse
import network.ResponseCallback

interface LoadMoreCallback<T : Any> {
    fun onLoadMoreFallback(model: LoadMoreAdapter.LoadMoreModel)

    fun loadCommentsByUrl(
        url: String,
        model: LoadMoreAdapter.LoadMoreModel,
        callback: ResponseCallback<PagedResponse<T>>,
    )
}
