/*
 * Comments presenter for a SystemMessageView: it hands its ListViewHolder to the base presenter,
 * keys cached data under the comments cache key and loads through getAggregateCommentsMessage,
 * passing on whether a cache exists.
 */
package com.lorrenia.quasato.message.presenter

import adpager.ListViewHolder
import com.lorrenia.quasato.message.bean.MessageResponseBean
import messagecache.MessageCacheKeys
import app.messagecenter.SystemMessageView
import vl0.o_2

class CommentsMessagePresenter(adPager: ListViewHolder) : BaseMessagePresenter(adPager) {

    override fun getViewClass(): Class<*> {
        return SystemMessageView::class.java
    }


    override fun getCacheKey(): String {
        return MessageCacheKeys.getCommentsCacheKey()
    }

    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> {
        return mHttpClient.getAggregateCommentsMessage(hasCache)


    }


}
