/*
 * Gift presenter for chat conversations, built on BaseGiftPresenter and serving as the selector
 * view's GiftViewSendToUser. Target user, group, scene and combo count are read from the host's
 * DataResource on every call rather than cached. In the "chat_group" scene a missing receiver is
 * refused with a toast, both before a send and when a gift is checked. Every send result is
 * reported as a "chat_conversation" analytics event. Live-room values such as room, live and song
 * ids are fixed at zero, null or empty.
 */
package com.lorrenia.chatlib.chat

import account.AccountManager2
import analytics.AnalyticsTracker
import android.app.Activity
import data.GiftBalanceStore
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
import giftplay.GiftSender as GiftPlayBuilder
import giftview.IGiftViewSendToUser as GiftViewSendToUser
import session.UserManager

class ChatGiftPanel(
    context: Activity,
    private val dataResource: DataResource,
    realtimePlay: GiftRealtimePlayView?,
    bigPlay: GiftBigPlayView?,
    listener: BaseGiftPresenter.GiftSendListener?
) : BaseGiftPresenter(context), GiftViewSendToUser {


    /**
     * also() returns the builder it was called on, so giftSender is the same builder that received
     * this panel as its callback.
     */
    init {
        setGiftSendListener(listener)
        giftSender = GiftPlayBuilder()
            .setBigPlayView(bigPlay)
            .setRealtimePlayView(realtimePlay).also {
                it.setCallback(this)
            }
    }

    override fun getBatchUsers(): List<BaseUserModel>? = null

    /**
     * Both user-id getters resolve to dataResource.targetUid.
     */
    override fun getUserId(): Long = getToUserId()

    override fun getRoomId(): Long = 0

    override fun sendGift(
        model: GiftInfoModel,
        quantity: Int,
        comboId: String?,
        initComboCount: Int
    ): Boolean {
        // The check applies only when the scene equals "chat_group"; for example, sceneName
        // "chat_group" with senderUser null shows the toast and returns false without calling
        // super, while any other scene goes to super even with no receiver.
        if (getSendScene() == "chat_group" && getToUser() == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.C0))
            return false
        }
        return super.sendGift(model, quantity, comboId, initComboCount)
    }

    override fun isGiftEnabled(model: GiftInfoModel?): Boolean {
        // Same guard as sendGift, so the panel's check also stops without a receiver.
        if (getSendScene() == "chat_group" && getToUser() == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.C0))
            return false
        }
        return super.isGiftEnabled(model)
    }

    override fun getExtraData(): Void? = null

    override fun isSelectMoreUser(): Boolean = false

    override fun getLiveId(): Long = 0

    /**
     * Keep this equal to the work_type value tracked in onGiftSendResult (4: the chat page's source).
     */
    override fun getSourceType(): Int = 4

    /**
     * In a group scene, showing the panel is left to the host through showGroupGiftPanel; any
     * other scene opens the inherited panel directly.
     */
    fun onEmpty() {
        if (getSendScene() == "chat_group") {
            dataResource.showGroupGiftPanel()
        } else {
            showPanel()
        }
    }

    override fun sendGiftModel(model: GiftPlayModel?) {
    }

    override fun getExtraInfo(): String? = null

    override fun onLuckyBoxSent(model: GiftPlayModel?) {
    }

    override fun onGiftSelectorViewCreated(view: GiftSelectorView?) {
        // super runs even for a null view; the four settings below are skipped when the view is
        // null.
        super.onGiftSelectorViewCreated(view)
        view?.setSource("CHAT")
        view?.setUserDataCardVisible(false)
        view?.setGroupMode(getSendScene() == "chat_group")
        view?.setIGiftViewSendToUser(this)
    }

    override fun onGiftSendResult(
        giftInfo: GiftInfoModel,
        num: Int,
        respCode: Int,
        errorMsg: String?
    ) {
        // The balance is read from GiftBalanceStore when the result arrives, and a null errorMsg
        // is recorded as a null reason.
        val data = mutableMapOf<String, Any?>()
        data["result"] = respCode
        data["reason"] = errorMsg
        data["gift_id"] = giftInfo.gift_id
        data["gift_count"] = num
        data["touid"] = getToUserId()
        data["userid"] = UserManager.getUserId()
        data["balance"] = GiftBalanceStore.gold
        data["work_type"] = 4
        data["gift_scenes"] = getSendScene()
        AnalyticsTracker.getInstance().trackEvent("chat_conversation", "send", "gift", AccountManager2.getInstance().getSourceName(), data)
    }

    /**
     * Read from the host on each call, so a changed combo count is seen immediately.
     */
    fun getComboCount(): Int = dataResource.comboCount

    fun getGiftSource(): String {
        return ""
    }

    override fun getGroupId(): String? {
        return dataResource.groupId
    }

    override fun getSendScene(): String {
        return dataResource.sceneName
    }

    override fun getToUser(): BaseUserModel? {
        return dataResource.senderUser
    }

    /**
     * Returns the same user as getToUser.
     */
    override val userModel: BaseUserModel?
        get() = getToUser()

    override fun getToUserId(): Long {
        return dataResource.targetUid
    }

    /**
     * Leaves exactly one pending play: three queued models become just playModel.
     */
    fun replacePlayModel(playModel: GiftPlayModel) {
        pendingGiftPlays.clear()
        pendingGiftPlays.add(playModel)
    }

    /** Chat gifts belong to no work. */
    override fun getWorkId(): String = ""

    override val listener: List<BaseUserModel?>?
        get() = null

    /**
     * Null when the host has no target user.
     */
    override fun getUserName(): String? = getToUser()?.stageName

    override fun getSongId(): String? = null

    override fun getUserType(): Int = 0

    override fun onDismiss() {
    }

    /**
     * The host's contract; sceneName is compared with "chat_group" in four places here, so that
     * exact string switches on group behaviour.
     */
    interface DataResource {
        val targetUid: Long
        val comboCount: Int
        val groupId: String?
        val senderUser: BaseUserModel?
        val sceneName: String
        fun showGroupGiftPanel()
    }
}
