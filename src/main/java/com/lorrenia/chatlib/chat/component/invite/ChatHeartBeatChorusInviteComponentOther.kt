/*
 * Adds real-time duet analytics on top of the shared share-post component. Both the click and show
 * hooks first run the base behaviour, then log an event. The event carries the sender id, the
 * share link, a "statu" value of 1, and the source and source page read from commonInteraction.
 * Unlike the Self counterpart, it leaves isSelf to the base class and logs "source" instead of
 * "page".
 */
package com.lorrenia.chatlib.chat.component.invite

import com.lorrenia.chatlib.chat.component.base.share.BaseSharePostComponent
import com.lorrenia.chatlib.chat.component.base.share.ShareModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

class ChatHeartBeatChorusInviteComponentOther :
    BaseSharePostComponent<ChatHeartBeatChorusInviteComponentOther.OtherSharePostModel>() {

    override fun getModelClass(): Class<OtherSharePostModel> {
        return OtherSharePostModel::class.java
    }

    override fun logBtnClick(model: OtherSharePostModel, isBtn: Boolean?) {
        super.logBtnClick(model, isBtn)

        // The base click handling finishes before this event is sent.
        AnalyticsTracker.logEvent(
            "social_messagechatpage_realtimeduet_click", AnalyticsTracker.EventBuilder()
                .put("sender_uid", model.senderId)
                .putString("shareLink", model.shareLink)
                .putInt("statu", 1)
                .putString("source", commonInteraction.source())
                .putString("source_page", commonInteraction.pageSource)
        )
    }

    override fun logShow(model: OtherSharePostModel) {
        super.logShow(model)

        AnalyticsTracker.logEvent(
            "social_messagechatpage_realtimeduet_show", AnalyticsTracker.EventBuilder()
                .put("sender_uid", model.senderId)
                .putString("shareLink", model.shareLink)
                .putInt("statu", 1)
                .putString("source", commonInteraction.source())
                .putString("source_page", commonInteraction.pageSource)
        )
    }

    class OtherSharePostModel : ShareModel()
}
