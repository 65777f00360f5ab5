/*
 * Adapts the shared gift presenter to a one-to-one relationship page. Every question about the
 * recipient, source id and page name is forwarded to the RelationshipDataSource passed in.
 * Animations play through a gift sender built in init. A send is refused while there is no target
 * user. Selector views are set up for a single recipient, with combo and batch sending off and no
 * recipient list.
 */
package com.lorrenia.quasato.relationship

import android.app.Activity
import com.melodi.android.melodi.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.live.module.gift.view.GiftSelectorView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.user.model.BaseUserModel
import gift.BaseGiftPresenter
import np.HashtagTextUtils
import op.GiftSenderBuilder

open class RelationshipGiftController(context: Activity,
                                      private val dataSource: RelationshipDataSource,
                                      giftRealtimePlayView: GiftRealtimePlayView?,
                                      giftBigPlayView: GiftBigPlayView?,
                                      controlListener: BaseGiftPresenter.GiftSendListener?) : BaseGiftPresenter(context), HashtagTextUtils {


    /**
     * The listener is registered first. The sender is then built from the two play views, either
     * of which may be null, and attached to this presenter so that sendGiftModel can use it.
     */
    init {
        setControlListener(controlListener)
        giftSender = GiftSenderBuilder().bigPlayView(giftBigPlayView)
                .realtimePlayView(giftRealtimePlayView)
        giftSender.attach(this)
    }
    
    override fun getTargetUserId(): Long {
        return dataSource.getTargetUserId()
    }

    override fun getSourceId(): String? {
        return dataSource.getSourceId()
    }

    override fun sendGiftModel(giftPlayModel: GiftPlayModel?) {
        giftSender.play(giftPlayModel)
    }

    override fun getTargetUser(): BaseUserModel? {
        return dataSource.getTargetUser()
    }

    /**
     * Resolves through the targetUser property, so this is the same object the data source returns
     * as the target user.
     */
    override fun getSenderUser(): BaseUserModel? {
        return targetUser
    }

    override fun getTargetUserIdString(): String {
        return dataSource.getTargetUserIdString()
    }

    override fun getPageName(): String {
        return dataSource.getPageName()
    }

    /**
     * The controller keeps no copy of these values, so each call reads the data source's current
     * state and the target can change after construction.
     */
    interface RelationshipDataSource {
        fun getTargetUserId(): Long

        fun getSourceId(): String?

        fun getTargetUser(): BaseUserModel?

        fun getPageName(): String

        fun getTargetUserIdString(): String
    }

    /**
     * With no target user, a generic error toast is shown and false is returned before the base
     * presenter is reached.
     */
    override fun checkAndSendGift(giftInfoModel: GiftInfoModel, comboCount: Int, comboId: String?, initComboCount: Int): Boolean {
        if (targetUser == null) {
            showShort(ResourceUtils.getString(R.string.common_error_code_tips))
            return false
        }
        return super.checkAndSendGift(giftInfoModel, comboCount, comboId, initComboCount)
    }

    /**
     * Base binding runs first. The selector is then tagged with the RELATIONSHIP source, its user
     * data card and batch-send control are hidden, and this controller becomes its send-to-user
     * target.
     */
    override fun bindView(giftSelectorView: GiftSelectorView?) {
        super.bindView(giftSelectorView)
        giftSelectorView?.setSource("RELATIONSHIP")
        giftSelectorView?.setUserDataCardVisible(false)
        giftSelectorView?.setBatchSendVisible(false)
        giftSelectorView?.setIGiftViewSendToUser(this)
    }

    override fun getAlternateUser(): Void? {
        return null
    }

    override fun getReceiverId(): Long {
        return targetUserId
    }

    override fun isComboEnabled(): Boolean {
        return false
    }

    /**
     * Lucky box, empty-state and send-result callbacks do nothing on this page.
     */
    override fun onLuckyBoxSent(giftPlayModel: GiftPlayModel?) {
    }

    override fun onEmpty() {
    }

    override fun getRecipients(): MutableList<BaseUserModel>? {
        return null
    }

    override fun onGiftSendResult(giftInfoModel: GiftInfoModel, errorCode: Int, serviceId: Int, comboId: String?) {
    }

    override fun getPendingCount(): Long {
        return 0
    }

    /**
     * Fixed panel style and scene codes returned to the base presenter.
     */
    override fun getGiftPanelStyle(): Int {
        return 6
    }

    override fun getSceneType(): Int {
        return 5
    }

    override fun getExtraCoins(): Long {
        return 0
    }

    override fun getCustomMessage(): String {
        return ""
    }

}
