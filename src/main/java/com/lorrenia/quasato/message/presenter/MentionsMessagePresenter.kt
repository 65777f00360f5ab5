package com.lorrenia.quasato.message.presenter

import adpager.ListViewHolder
import com.lorrenia.quasato.message.bean.MessageResponseBean
import messagecontract.MessageItemListView
import messageutil.MessageCacheKeys
import vl0.o_2

class MentionsMessagePresenter(adPager: ListViewHolder) : BaseMessagePresenter(adPager) {

    override fun getCacheKey(): String {
        return MessageCacheKeys.mentionsKey()
    }

    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> {
        return mHttpClient.getAggregateMentionsMessage(hasCache)
    }

    override fun getViewClass(): Class<*> {
        return MessageItemListView::class.java
    }
}
