package com.lorrenia.quasato.playlist.comment.component

import com.lorrenia.quasato.general.base.PaginationModel
import network.ApiSubscriber

/** What the comment list's "more" row asks of its page: fold the replies, or load the next page of them. */
interface CommentLoadMoreCallback<T> {
    fun onCollapse(model: CommentLoadMoreComponent.LoadMoreModel)

    fun onLoadMore(url: String, model: CommentLoadMoreComponent.LoadMoreModel, subscriber: ApiSubscriber<PaginationModel<T>>)
}
