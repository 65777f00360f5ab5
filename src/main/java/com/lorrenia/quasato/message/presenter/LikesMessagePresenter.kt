package com.lorrenia.quasato.message.presenter

import com.lorrenia.quasato.message.bean.MessageResponseBean
import messagecontract.MessageItemListView
import messageutil.MessageCacheKeys
import vl0.o_2

class LikesMessagePresenter : BaseMessagePresenter() {
    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> {
        return mHttpClient.getAggregateLikesMessage(hasCache)
    }

    override fun getCacheKey(): String {
        return MessageCacheKeys.likesKey()
    }

    override fun getViewClass(): Class<*> {
        return MessageItemListView::class.java
    }
}
