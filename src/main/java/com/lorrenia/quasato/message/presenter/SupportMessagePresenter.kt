/*
 * Support presenter for a SystemMessageView: the base presenter caches under the support cache key
 * and loads through getSupportMessage, passing on whether a cache exists.
 */
package com.lorrenia.quasato.message.presenter

import com.lorrenia.quasato.message.bean.MessageResponseBean
import messagecache.MessageCacheKeys
import app.messagecenter.SystemMessageView
import vl0.o_2

class SupportMessagePresenter : BaseMessagePresenter() {

    override fun getViewClass(): Class<*> {
        return SystemMessageView::class.java
    }

    override fun getCacheKey(): String {
        return MessageCacheKeys.getSupportCacheKey()
    }

    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> {
        return mHttpClient.getSupportMessage(hasCache)
    }


}
