/*
 * Handles the family lookup for a private chat and may add a join-guide message to the chat list.
 * The guide is shown only when standardState is nonzero and two per-day ChatStore counters, one
 * global and one for this userId, are below the limits sent with the data. Both counters rise only
 * when the new model differs from the presenter's current one and the view is attached. onFinish
 * clears the presenter's familyGuideRequested flag, and errors are ignored.
 */
package com.lorrenia.chatlib.chat.presenter

import com.lorrenia.chatlib.bean.ChatPrivateUserFamilyResponse
import com.lorrenia.chatlib.chat.component.system.ChatFamilyJoinGuideComponent
import com.lorrenia.chatlib.utils.ChatStore
import network.ApiSubscriber
import util.DateFormatUtil
import java.util.Date

class FamilyJoinGuideCallback(private val userId: String,
                              private val presenter: ChatPrivatePresenter): ApiSubscriber<ChatPrivateUserFamilyResponse>() {

    override fun onFinish() {
        presenter.familyGuideRequested = false
    }

    override fun onSuccess(bean: ChatPrivateUserFamilyResponse) {
        val data = bean.data

        if (data != null && data.standardState != 0) {
            val day = DateFormatUtil.formatDate(Date(System.currentTimeMillis()))
            //不能超过今天全局的展示限制
            var globalCount = ChatStore.getFamilyJoinGlobalCount(day)
            // Example: with showDailyLimit 3 and a stored count of 3 for today's date key, the
            // method returns without showing anything.
            if (globalCount >= data.showDailyLimit) return
            //不能超过该家族单次会话的展示限制
            var familySessionCount = ChatStore.getFamilyJoinSessionCount(userId, day)
            if (familySessionCount >= data.showMsgLimit) return

            val messageModel = ChatFamilyJoinGuideComponent.ChatFamilyJoinGuideModel()
                    .bindFamily(data)
            // Depends on the model's equality, so an equal model is neither added again nor
            // counted.
            if (messageModel != presenter.familyJoinGuideModel) {
                //第一次填充，或前后请求的familyId不同，需要在当前列表中更新数据
                presenter.familyJoinGuideModel = messageModel
                if (presenter.isViewAttached()) {

                    val lastItems = ArrayList<ChatFamilyJoinGuideComponent.ChatFamilyJoinGuideModel>()
                    lastItems.add(messageModel)
                    presenter.appendItems(lastItems, false)
                    presenter.getView()?.scrollToListBottom(false)

                    globalCount++
                    ChatStore.setFamilyJoinGlobalCount(day, globalCount)

                    familySessionCount++
                    ChatStore.setFamilyJoinSessionCount(userId, day, familySessionCount)
                }
            }
        }

    }

    override fun onApiError(code: Int, message: String) {

    }

    override fun onNetError(tr: Throwable) {

    }
}
