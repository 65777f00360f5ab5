/*
 * Visitor presenter for a SystemMessageView: besides caching under the visitor key and loading
 * aggregate visitor messages, buildVisitorItems turns a response into a header, the visitor rows
 * and an optional VIP prompt. It tracks whether the server unlocked the list, and refreshes the
 * view once on resume after the user becomes VIP.
 */
package com.lorrenia.quasato.message.presenter

import com.lorrenia.quasato.message.bean.MessageResponseBean
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.message.model.visitor.VisitorHeadModel
import com.lorrenia.quasato.message.model.visitor.VisitorViewOtherModel
import messagecache.MessageCacheKeys
import app.messagecenter.SystemMessageView
import session.UserManager
import vl0.o_2

class VisitorMessagePresenter : BaseMessagePresenter() {

    private var unlocked = false
    /**
     * Snapshot of VIP status when the presenter is created; onResume4 flips it once so the refresh
     * below fires at most once.
     */
    private var vipRefreshed = UserManager.isVip()

    override fun getViewClass(): Class<*> {
        return SystemMessageView::class.java
    }

    override fun getCacheKey(): String {
        return MessageCacheKeys.getVisitorCacheKey()
    }


    @Suppress("UNNECESSARY_SAFE_CALL")
    override fun onResume4() {
        super.onResume4()
        if (vipRefreshed == false && UserManager.isVip() == true) {
            vipRefreshed = true
            getView()?.refresh()
        }
    }

    override fun fetchMessages(hasCache: Boolean): o_2<MessageResponseBean> {
        return mHttpClient.getAggregateVisitorMessage(hasCache)
    }

    override fun isUnlocked(): Boolean {
        return UserManager.isVip() == true || unlocked
    }

    fun buildVisitorItems(data: MessageResponseBean): ArrayList<BaseModel> {
        val visit = data.getVisitorList()
        val total = data.getTotal() ?: 0
        // Set before the empty check, so isUnlocked follows the latest response even when it has
        // no visitors.
        unlocked = data.isUnlock()
        val list = arrayListOf<BaseModel>()
        // With no visitors the list stays empty, with no header even if total is positive.
        if (visit == null || visit.isEmpty()) {
            return list
        }
        list.add(VisitorHeadModel(total))
        list.addAll(visit)
        // E.g. total 10, 3 visitors, not VIP and locked gives header, 3 rows, then a prompt built
        // with size 3; a total of 3 or less never adds it.
        if (total > 3 && !UserManager.isVip() && !unlocked) {
            list.add(VisitorViewOtherModel(visit.size, data.getVipDesc(), data.getVipDesc2(), data.isShowAd(), data.getAdTitle(), data.getAdContent(), data.getAdKey()))
        }

        return list
    }

}
