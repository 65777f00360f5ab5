/*
 * Response whose data is a nullable map from String keys to StyleData, each pairing an optional
 * background with optional text and nickname colours and font sizes.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

class LiveChatMsgStyleBean : BaseResponse() {

    @c_2("data")
    var styleData: Map<String, StyleData>? = null

    class StyleData {
        @c_2("background")
        var backgroundStyle: BackgroundStyleItem? = null

        @c_2("text")
        var textStyle: TextStyleItem? = null
    }

    class TextStyleItem {
        @c_2("text_color")
        var textColor: String? = null
        /**
         * Starts at 0 when unset, as does nickNameFontSize.
         */
        @c_2("text_font_size")
        var textFontSize = 0
        @c_2("nick_color")
        var nickNameColor: String? = null
        @c_2("nick_font_size")
        var nickNameFontSize = 0
    }

    class BackgroundStyleItem {
        /**
         * A list rather than one value, so a single background item can hold several colour
         * strings.
         */
        @c_2("background_color")
        var backgroundColors: List<String>? = null
    }

    /**
     * Style ids are Strings, not Ints, running ten apart from "10" to "70", so they can be
     * compared directly with the String keys of styleData.
     */
    companion object {
        // 系统通知
        const val STYLE_ID_SYSTEM_NOTICE = "10"
        // 通用消息通知
        const val STYLE_ID_MESSAGE_NOTICE = "20"
        const val STYLE_ID_GUIDE_MESSAGE = "30"
        // 用户进房
        const val STYLE_ID_ENTER_MESSAGE = "40"
        // 礼物公告
        const val STYLE_ID_GIFT_MESSAGE = "50"
        // 普通用户聊天消息
        const val STYLE_ID_SEND_MESSAGE = "60"
        // 公告
        const val STYLE_ID_ANNOUNCEMENT = "70"
    }
}
