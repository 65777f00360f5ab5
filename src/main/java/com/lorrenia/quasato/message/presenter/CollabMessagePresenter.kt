/*
 * Plugs the collab feed into the message presenter base through three overrides: the view class,
 * the collab cache key, and a fetch that passes hasCache on to the HTTP client's aggregate collab
 * call.
 */
package com.lorrenia.quasato.message.presenter

import app.messagecenter.SystemMessageView
import com.lorrenia.quasato.message.bean.MessageResponseBean
import messagecache.MessageCacheKeys
import vl0.o_2

/** The collab notifications' pages, from the server's collab message feed. */
class CollabMessagePresenter : BaseMessagePresenter() {

    override fun getViewClass(): Class<*> = SystemMessageView::class.java

    override fun getCacheKey(): String = MessageCacheKeys.getCollabCacheKey()

    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> = mHttpClient.getAggregateCollabMessage(hasCache)
}
