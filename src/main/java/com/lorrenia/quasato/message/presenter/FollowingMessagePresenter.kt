package com.lorrenia.quasato.message.presenter

import adpager.ListViewHolder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageResponseBean
import messagecontract.MessageItemListView
import messageutil.MessageCacheKeys
import messageutil.MessageDateUtils
import vl0.o_2
import java.util.ArrayList

class FollowingMessagePresenter(adPager: ListViewHolder, private val source: String?, currentPageName: String) : BaseMessagePresenter(adPager, currentPageName) {


    private var newSectionShown = false
    private var recentSectionShown = false
    private var previousSectionShown = false

    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> {
        return mHttpClient.getFollowingMessages(hasCache, source)
    }

    override fun getCacheKey(): String {
        return MessageCacheKeys.followingKey()
    }

    override fun getViewClass(): Class<*> {
        return MessageItemListView::class.java
    }



    override fun groupMessageItems(listBean: List<MessageItemBean>?, isInitLoadData: Boolean): ArrayList<MessageItemBean>? {
        if (!source.isNullOrEmpty()) {
            return null
        }
        val updateTimeGroupMap = listBean?.groupBy inner@{
            return@inner it.updateTime * 1000 > MessageDateUtils.getDayStart().time && it.updateTime * 1000 < MessageDateUtils.getNow().time
        }

        return ArrayList<MessageItemBean>().apply {
            updateTimeGroupMap?.get(true)?.let { newList ->
                if (!newSectionShown || isInitLoadData) {
                    newSectionShown = true
                    val sectionHeader = MessageItemBean().apply {
                        text = ResourceUtils.getString(R.string.NEW)
                        type = 999999
                    }
                    add(sectionHeader)
                }
                addAll(newList)
            }

            val updateTimeGroupMap2 = updateTimeGroupMap?.get(false)?.groupBy inner2@{
                return@inner2 it.updateTime * 1000 > MessageDateUtils.getDaysAgo(-7).time
            }
            updateTimeGroupMap2?.get(true)?.let { recentList ->
                if (!recentSectionShown || isInitLoadData) {
                    recentSectionShown = true
                    val sectionHeader = MessageItemBean().apply {
                        text = ResourceUtils.getString(R.string.recently)
                        type = 999999
                    }
                    add(sectionHeader)
                }

                addAll(recentList)
            }

            updateTimeGroupMap2?.get(false)?.let { previousList ->
                if (!previousSectionShown || isInitLoadData) {
                    previousSectionShown = true
                    val sectionHeader = MessageItemBean().apply {
                        text = ResourceUtils.getString(R.string.previous)
                        type = 999999
                    }
                    add(sectionHeader)
                }
                addAll(previousList)
            }
        }
    }

}
