package com.lorrenia.quasato.message.presenter

import app.messagecenter.SystemMessageView
import com.lorrenia.quasato.message.bean.MessageResponseBean
import listholder.ListViewHolder
import messagecache.MessageCacheKeys
import vl0.o_2

/** The system notices' pages, from the server's system message feed, with the page's ad slots. */
class SystemInfoPresenter(adPager: ListViewHolder? = null) : BaseMessagePresenter(adPager) {

    override fun getViewClass(): Class<*> = SystemMessageView::class.java

    override fun getCacheKey(): String = MessageCacheKeys.getSystemCacheKey()

    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> = mHttpClient.getAggregateSystemMessage(hasCache)
}
