package com.lorrenia.quasato.chat.post

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * SendPostFragment calls refresh and loadMore.
 */
abstract class SendPostPresenter : BasePresenter<SendPostView>() {

    abstract fun refresh()
    abstract fun loadMore()
}

/** The page's presenter under the name the page makes it by: the user's moments ([SendPostFeedPresenter]). */
typealias SendPostPresenterImpl = SendPostFeedPresenter
