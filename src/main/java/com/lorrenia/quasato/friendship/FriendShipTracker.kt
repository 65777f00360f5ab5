/*
 * Builds analytics events for the friend space screens and passes each one to
 * AnalyticsTracker.logEvent. Each method fills its own AnalyticsEventBuilder. The object keeps no
 * state, so the calls can be made in any order. The "show_person" value is always "1" or "2".
 * logPersonEvent bases it on UserManager.isFriend(uid), while logHomepageClick and logPageShow
 * compare uid with the current user id.
 */
package com.lorrenia.quasato.friendship

import session.UserManager
import app.session.UserPrefs
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder

/**
 * 埋点
 *
 */
object FriendShipTracker {

    /**
     * 上报带 show_person 参数的事件
     */
    fun logPersonEvent(eventName: String, uid: String?) {
        val params = AnalyticsEventBuilder().apply {
            // uid may be null and is passed to isFriend as it is; any result other than true gives
            // "2".
            put("show_person", if (UserManager.isFriend(uid)) "1" else "2")
        }
        AnalyticsTracker.logEvent(eventName, params)
    }

    /**
     * 点击主页按钮
     */
    fun logHomepageClick(name: String, uid: String) {
        // A match needs exact string equality, so any other uid, including one in a different
        // format, gives "2".
        val isSelf = UserPrefs.instance.currentUserId == uid
        val params = AnalyticsEventBuilder()
            .put("button_name", name)
            .put("show_person", if (isSelf) "1" else "2")
        AnalyticsTracker.logEvent("social_friendspacepage_homepage_click", params)
    }

    /**
     * 点击消息
     */
    fun logMessagesClick() {
        // The builder stays empty, so this event is logged with no parameters.
        val params = AnalyticsEventBuilder()
        AnalyticsTracker.logEvent("social_friendspacepage_messages_click", params)
    }

    /**
     * 执行礼物相关动作
     */
    fun logGiftEvent(eventName: String, giftId: Int, giftName: String?, giftPrice: Int, giftPriceType: Int) {
        // giftName may be null and goes to put unchanged; the price type is sent as its raw Int.
        val params = AnalyticsEventBuilder()
            .putInt("gift_id", giftId)
            .put("gift_name", giftName)
            .putInt("gift_price", giftPrice)
            .putInt("gift_price_type", giftPriceType)
        AnalyticsTracker.logEvent(eventName, params)
    }

    /**
     * 函数名: logPageShow
     * 功能描述: 页面曝光
     * 参数与返回值说明:
     * @param data 亲密空间数据
     * @param uid 显示人UID
     * @param source 来源
     *
     */
    fun logPageShow(data: LoveSpaceInfo, uid: String, source: String) {
        val isSelf = UserPrefs.instance.currentUserId == uid
        // intimacy_value comes from header?.userRelationValue, so it is null when data has no
        // header.
        val params = AnalyticsEventBuilder()
            .put("show_person", if (isSelf) "1" else "2")
            .putInt("intimacy_value", data.header?.userRelationValue)
            .putInt("together_card_num", data.cardCount)
            .putInt("together_coins_gifts_num", data.giftCount)
            .put("source", source)
        AnalyticsTracker.logEvent("social_friendspacepage_page_show", params)
    }
}
