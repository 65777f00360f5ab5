package com.lorrenia.quasato.feature.friendship.relationship

import android.app.Activity
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
import com.lorrenia.quasato.user.model.BaseUserModel
import gift.BaseGiftPresenter
import giftplay.GiftSender

/**
 * The gift panel of the relationship pages (no file held it; written from the special relationship page's and the love
 * space helper's calls), on the app's gift panel: a gift goes to the receiver that the page's [params] name when it is
 * sent, with the page's scene and work id; it plays on the page's trajectory view, and its outcome goes to [callback].
 */
open class RelationshipGiftController(
    activity: Activity,
    private val params: RelationshipGiftParams,
    playView: TrajectoryRealtimePlayView?,
    bigPlayView: GiftBigPlayView?,
    callback: GiftSender.GiftSendCallback?
) : BaseGiftPresenter(activity) {

    /** What the page gives the panel: the receiver, the send scene, the intimacy partner and the work id. */
    interface RelationshipGiftParams {
        fun getToUid(): Long
        fun getToUserInfo(): BaseUserModel?
        fun getScenes(): String
        fun getIntimacyUid(): String?
        fun sendGiftWorkId(): String
    }

    init {
        giftSender = GiftSender().setRealtimePlayView(playView).setBigPlayView(bigPlayView)
        giftSender.setCallback(this)
        if (callback != null) {
            setGiftSendListener(object : GiftSendListener {
                override fun onGiftSendSuccess(giftPlayModel: GiftPlayModel) {
                    callback.onGiftSendComplete(giftPlayModel)
                }

                override fun onGiftSendFailed(gift: Int, code: Int, msg: String?, giftPlayModel: GiftPlayModel?) {
                    callback.onGiftSendFailure(gift, code, msg, giftPlayModel)
                }
            })
        }
    }

    /** The page's receiver changed: the panel sends to the new one. */
    fun refresh() {
        onReceiverChanged(params.getToUserInfo())
    }

    override fun getToUserId(): Long = params.getToUid()

    override fun getToUser(): BaseUserModel? = params.getToUserInfo()

    override fun getWorkId(): String = params.sendGiftWorkId()

    override fun getSendScene(): String = params.getScenes()

    /** The recharge and gift pages' source of the relationship pages ("Closerelationship"). */
    override fun getSourceType(): Int = 5

    override fun sendGiftModel(info: GiftPlayModel?) {
        giftSender?.addGift(info)
    }

    override fun onLuckyBoxSent(giftPlayModel: GiftPlayModel?) {
    }

    override fun onGiftSendResult(gift: GiftInfoModel?, actualCount: Int, i: Int, message: String?) {
    }
}
