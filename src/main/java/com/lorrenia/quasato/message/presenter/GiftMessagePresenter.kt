package com.lorrenia.quasato.message.presenter

import app.messagecenter.SystemMessageView
import com.lorrenia.quasato.message.bean.MessageResponseBean
import listholder.ListViewHolder
import messagecache.MessageCacheKeys
import vl0.o_2

/** The gift notifications' pages, from the server's gift message feed, with the page's ad slots if given. */
class GiftMessagePresenter(adPager: ListViewHolder? = null) : BaseMessagePresenter(adPager) {

    override fun getViewClass(): Class<*> = SystemMessageView::class.java

    override fun getCacheKey(): String = MessageCacheKeys.getGiftCacheKey()

    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> = mHttpClient.getAggregateGiftMessage(hasCache)
}
