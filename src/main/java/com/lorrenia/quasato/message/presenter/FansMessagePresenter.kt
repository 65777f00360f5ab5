/*
 * Fans presenter for a SystemMessageView: the base presenter caches under the fans cache key and
 * loads through getAggregateFansMessage, passing on whether a cache exists.
 */
package com.lorrenia.quasato.message.presenter

import com.lorrenia.quasato.message.bean.MessageResponseBean
import messagecache.MessageCacheKeys
import app.messagecenter.SystemMessageView
import vl0.o_2

class FansMessagePresenter : BaseMessagePresenter() {

    override fun getViewClass(): Class<*> {
        return SystemMessageView::class.java
    }

    override fun getCacheKey(): String {
        return MessageCacheKeys.getFansCacheKey()
    }

    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> {
        return mHttpClient.getAggregateFansMessage(hasCache)
    }

}
