/*
 * Adds real-time duet analytics to the share-post component that marks itself as self. Each click
 * and show hook first runs the base behaviour, then logs an event with the sender id, the share
 * link, a "statu" value of 0, the page and the source page from commonInteraction. The model class
 * is a plain subclass of SelfShareModel.
 */
package com.lorrenia.chatlib.chat.component.invite

import com.lorrenia.chatlib.chat.component.base.share.BaseSharePostComponent
import com.lorrenia.chatlib.chat.component.base.share.SelfShareModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

class ChatHeartBeatChorusInviteComponentSelf :
    BaseSharePostComponent<ChatHeartBeatChorusInviteComponentSelf.SelfSharePostModel>() {

    override fun getModelClass(): Class<SelfSharePostModel> {
        return SelfSharePostModel::class.java
    }

    /**
     * Returning true tells the base class this is the self variant.
     */
    override fun isSelf() = true

    override fun logBtnClick(model: SelfSharePostModel, isBtn: Boolean?) {
        super.logBtnClick(model, isBtn)
        // This variant sends "statu" 0 and a "page" field where the Other variant sends 1 and
        // "source", so schema changes must be made in both.
        AnalyticsTracker.logEvent(
            "social_messagechatpage_realtimeduet_click", AnalyticsTracker.EventBuilder()
                .put("sender_uid", model.senderId)
                .putString("shareLink", model.shareLink)
                .putInt("statu", 0)
                .putString("page", commonInteraction.page())
                .putString("source_page", commonInteraction.pageSource)
        )
    }

    override fun logShow(model: SelfSharePostModel) {
        super.logShow(model)
        AnalyticsTracker.logEvent(
            "social_messagechatpage_realtimeduet_show", AnalyticsTracker.EventBuilder()
                .put("sender_uid", model.senderId)
                .putString("shareLink", model.shareLink)
                .putInt("statu", 0)
                .putString("page", commonInteraction.page())
                .putString("source_page", commonInteraction.pageSource)
        )
    }

    class SelfSharePostModel : SelfShareModel()
}
