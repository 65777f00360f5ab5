package com.lorrenia.chatlib.chat

import account.AccountManager2
import analytics.AnalyticsTracker
import android.app.Activity
import balance.BalanceManager
import com.lorrenia.chatlib.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.live.module.gift.view.GiftSelectorView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.model.BaseUserModel
import gift.BaseGiftPresenter
import giftplay.GiftPlayBuilder
import giftview.GiftViewSendToUser
import session.UserManager

/**
 * Gift presenter for chat: a single target, with no room or live id. Scene, target and sender come
 * from DataResource.
 */
class ChatGiftPanel(
    context: Activity,
    private val dataResource: DataResource,
    realtimePlay: GiftRealtimePlayView?,
    bigPlay: GiftBigPlayView?,
    listener: BaseGiftPresenter.GiftSendListener?
) : BaseGiftPresenter(context), GiftViewSendToUser {


    init {
        setGiftSendListener(listener)
        // The builder is given this presenter so the play views report back to it.
        giftSender = GiftPlayBuilder()
            .setBigPlayView(bigPlay)
            .setRealtimePlayView(realtimePlay).also {
                it.setPresenter(this)
            }
    }

    override fun getSendToUsers(): List<BaseUserModel>? = null

    override fun getReceiverUid(): Long = getTargetUid()

    /**
     * Chat has no room, so the id is 0. getLiveId is 0 for the same reason.
     */
    override fun getRoomId(): Long = 0

    override fun checkAndSendGift(
        model: GiftInfoModel,
        quantity: Int,
        comboId: String?,
        initComboCount: Int
    ): Boolean {
        // A group gift needs a sender user. Without one a toast is shown and sending stops.
        if (getSceneName() == "chat_group" && getSenderUser() == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.C0))
            return false
        }
        return super.checkAndSendGift(model, quantity, comboId, initComboCount)
    }

    override fun canSend(model: GiftInfoModel?): Boolean {
        // Same guard as checkAndSendGift, so the canSend check also stops without a sender.
        if (getSceneName() == "chat_group" && getSenderUser() == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.C0))
            return false
        }
        return super.canSend(model)
    }

    override fun getExtraData(): Void? = null

    override fun isMultiTarget(): Boolean = false

    override fun getLiveId(): Long = 0

    /**
     * Keep this equal to the work_type value tracked in onGiftSendResult.
     */
    override fun getWorkType(): Int = 4

    /**
     * In a group scene the DataResource reopens the group panel. Otherwise this presenter shows
     * its own.
     */
    override fun onEmpty() {
        if (getSceneName() == "chat_group") {
            dataResource.showGroupGiftPanel()
        } else {
            showPanel()
        }
    }

    override fun sendGiftModel(model: GiftPlayModel?) {
    }

    override fun getSubSource(): String? = null

    override fun onLuckyBoxSent(model: GiftPlayModel?) {
    }

    override fun bindView(view: GiftSelectorView?) {
        super.bindView(view)
        view?.setSource("CHAT")
        view?.setUserDataCardVisible(false)
        view?.setGroupMode(getSceneName() == "chat_group")
        view?.setIGiftViewSendToUser(this)
    }

    override fun onGiftSendResult(
        giftInfo: GiftInfoModel,
        num: Int,
        respCode: Int,
        errorMsg: String?
    ) {
        // Records the send result, including failures, with the current balance and scene.
        val data = mutableMapOf<String, Any?>()
        data["result"] = respCode
        data["reason"] = errorMsg
        data["gift_id"] = giftInfo.gift_id
        data["gift_count"] = num
        data["touid"] = getTargetUid()
        data["userid"] = UserManager.getUserId()
        data["balance"] = BalanceManager.getBalance()
        data["work_type"] = 4
        data["gift_scenes"] = getSceneName()
        AnalyticsTracker.getInstance().trackEvent("chat_conversation", "send", "gift", AccountManager2.getInstance().getSourceName(), data)
    }

    override fun getComboCount(): Int = dataResource.comboCount

    override fun getGiftSource(): String {
        return ""
    }

    override fun getGroupId(): String? {
        return dataResource.groupId
    }

    override fun getSceneName(): String {
        return dataResource.sceneName
    }

    override fun getSenderUser(): BaseUserModel? {
        return dataResource.senderUser
    }

    /**
     * Returns the same user as getSenderUser.
     */
    override fun getSendToUser(): BaseUserModel? {
        return getSenderUser()
    }

    override fun getTargetUid(): Long {
        return dataResource.targetUid
    }

    /**
     * Drops all queued plays so only this model stays pending.
     */
    fun replacePlayModel(playModel: GiftPlayModel) {
        pendingGiftPlays.clear()
        pendingGiftPlays.add(playModel)
    }

    interface DataResource {
        val targetUid: Long
        val comboCount: Int
        val groupId: String?
        val senderUser: BaseUserModel?
        val sceneName: String
        fun showGroupGiftPanel()
    }
}
