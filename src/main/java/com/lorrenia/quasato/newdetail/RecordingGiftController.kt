/*
 * Adapts one recording's data to the gift presenter, so gifts can be sent to that recording's
 * owner and played back for it. Identity getters read from the RecordingDataSource, while the
 * live, room, type and user-type values are fixed at 0. The recipient is always the data-source
 * user. The init block builds a GiftSender with the history, big and realtime play views and makes
 * this controller its callback; sendGiftModel queues gifts into that sender. loadGiftHistory
 * clears the sender, fetches the recording's gift history and hands the result to setHistory.
 */
package com.lorrenia.quasato.newdetail

import android.app.Activity
import com.melodi.android.melodi.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.model.response.GiftHistoryResponse
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftHistoryPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.live.module.gift.view.GiftSelectorView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastHelper
import com.lorrenia.quasato.user.model.BaseUserModel
import threading.RxSchedulers
import gift.BaseGiftPresenter
import giftview.IGiftViewSendToUser
import giftplay.GiftSender
import api.GiftApiClient
import network.ApiCallback
import network.ApiObserver

class RecordingGiftController(context: Activity, private val dataResource: RecordingDataSource, giftHistoryPlayView: GiftHistoryPlayView, giftRealtimePlayView: GiftRealtimePlayView?, giftBigPlayView: GiftBigPlayView?, controlListener: BaseGiftPresenter.GiftSendListener?) : BaseGiftPresenter(context), IGiftViewSendToUser {
    /**
     * Supplies the owner and identifiers; every getter reads it again, so nothing is cached in the
     * controller.
     */
    interface RecordingDataSource {
        val userId: Long
        val userName: String?
        val user: BaseUserModel?
        val songId: String?
        val recordingId: String?
    }

    override fun getLiveId(): Long {
        return 0
    }

    override fun getUserId(): Long {
        return dataResource.userId
    }

    override fun getUserName(): String? {
        return dataResource.userName
    }

    override fun sendGiftModel(model: GiftPlayModel?) {
        giftSender.addGift(model)
    }

    override val userModel: BaseUserModel?
        get() = dataResource.user

    /**
     * The recipient is the recording owner, and getToUserId likewise returns the owner's id.
     */
    override fun getToUser(): BaseUserModel? {
        return userModel
    }

    override val listener: List<BaseUserModel?>?
        get() = null

    override fun getRoomId(): Long = 0

    override fun getWorkId(): String? {
        return dataResource.recordingId
    }

    override fun getSongId(): String? {
        return dataResource.songId
    }

    override fun getRoomType(): Int {
        return 0
    }

    override fun onDismiss() {
    }

    override fun sendGift(model: GiftInfoModel, quantity: Int, comboId: String?, initComboCount: Int): Boolean {
        // With no owner model there is no recipient, so a toast is shown and false returned before
        // the base send logic runs.
        if (userModel == null) {
            ToastHelper.showShort(ResourceUtils.getString(R.string.common_error_code_tips))
            return false
        }
        return super.sendGift(model, quantity, comboId, initComboCount)
    }

    /**
     * Base setup runs first, then the selector is tagged with the recording source, the user card
     * is hidden and options are disabled. Recipient lookups are routed back to this controller.
     */
    override fun onGiftSelectorViewCreated(view: GiftSelectorView?) {
        super.onGiftSelectorViewCreated(view)
        view?.setSource("RECORDING")
        view?.setUserDataCardVisible(false)
        view?.setOptionEnabled(false)
        view?.setIGiftViewSendToUser(this)
    }

    override fun getToUserId(): Long {
        return getUserId()
    }

    /**
     * Only the single owner can be chosen as recipient.
     */
    override fun isSelectMoreUser(): Boolean {
        return false
    }

    override fun getUserType(): Int {
        return 0
    }

    override fun getExtraData(): Void? {
        return null
    }

    override fun getSourceType(): Int {
        return 16
    }

    override fun onLuckyBoxSent(model: GiftPlayModel?) {
    }

    protected override fun onGiftSendResult(infoModel: GiftInfoModel, code: Int, count: Int, message: String?) {
    }

    override fun getExtraInfo(): String? {
        return ""
    }

    /**
     * Clearing first drops gifts already in the sender before the new history arrives. Failures
     * are ignored, so after a failed request the sender stays empty.
     */
    fun loadGiftHistory() {
        giftSender.clear()
        val observer = ApiObserver(object : ApiCallback<GiftHistoryResponse.DataBean>() {
            override fun onSuccess(bean: GiftHistoryResponse.DataBean?) {
                if (bean != null && giftSender != null) {
                    val giftPlays: List<GiftPlayModel> = buildGiftPlays(bean)
                    giftSender.setHistory(giftPlays)
                }
            }

            override fun onFailure(code: Int, msg: String) {
            }
        })
        // The request is keyed by getWorkId, which is the data source's recording id; the
        // observer's callbacks run on the schedulers applied by RxSchedulers.
        GiftApiClient.Api
                .getService()
                .getRecordingGiftsHistoryNew(getWorkId(), "full")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(observer)
    }

    companion object {
        /**
         * Joins history entries to gift definitions by gift_id, using the first matching gift for
         * each entry. That entry's count and a sender user built from its uid, portrait and nick
         * go into one GiftPlayModel. Entries with no matching gift are dropped, and a null or
         * empty list on either side gives an empty result. Example: history [A×3, C×2, B×1] with
         * gifts [A, B] gives A with count 3 and then B with count 1, in history order.
         */
        private fun buildGiftPlays(data: GiftHistoryResponse.DataBean): List<GiftPlayModel> {
            if (data.history != null && data.gifts != null &&
                    !data.history.isEmpty() && !data.gifts.isEmpty()) {
                val list: MutableList<GiftPlayModel> = ArrayList()
                for (historyModel in data.history) {
                    for (giftModel in data.gifts) {
                        if (giftModel.gift_id == historyModel.gift_id) {
                            val model = GiftPlayModel()
                            giftModel.resetPlayImageUrlFromSource()
                            model.gift = giftModel
                            model.count = historyModel.count
                            val user = BaseUserModel()
                            user.userID = historyModel.uid
                            user.avatar = historyModel.portrait
                            user.stageName = historyModel.nick
                            model.fromUser = user
                            list.add(model)
                            break
                        }
                    }
                }
                return list
            }
            return emptyList()
        }
    }

    init {
        // The sender exists only once this block has run, and its callbacks come back to this
        // controller.
        setGiftSendListener(controlListener)
        giftSender = GiftSender()
                .setHistoryPlayView(giftHistoryPlayView) // 礼物历史
                .setBigPlayView(giftBigPlayView) // 大礼物播放
                .setRealtimePlayView(giftRealtimePlayView) // 实时礼物播放
        giftSender.setCallback(this)
    }
}
