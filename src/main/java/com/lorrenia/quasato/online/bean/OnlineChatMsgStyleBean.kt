/*
 * Response bean mapping style ids to chat message styles. Each style has a text part with nickname
 * and body colours and font sizes, and a background part with a list of colours. The companion
 * holds the id keys for system, message, guide, enter, gift, send and announcement styles.
 */
package com.lorrenia.quasato.online.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

class OnlineChatMsgStyleBean : BaseResponse() {

    /**
     * Keyed by the string ids in the companion, such as "10" for system notices.
     */
    @c_2("data")
    var styleData: Map<String, ChatStyle>? = null

    class ChatStyle {
        @c_2("text")
        var textStyle: TextStyle? = null

        @c_2("background")
        var backgroundStyle: BackgroundStyle? = null
    }

    class TextStyle {
        @c_2("nick_color")
        var nickNameColor: String? = null

        /**
         * Defaults to 0, so an unset size reads as 0 rather than null.
         */
        @c_2("nick_font_size")
        var nickNameFontSize: Int = 0

        @c_2("text_color")
        var textColor: String? = null

        @c_2("text_font_size")
        var textFontSize: Int = 0
    }

    class BackgroundStyle {
        @c_2("background_color")
        var backgroundColors: MutableList<String>? = null
    }

    companion object {
        const val STYLE_ID_SYSTEM_NOTICE = "10"//系统消息
        const val STYLE_ID_MESSAGE_NOTICE = "20"
        const val STYLE_ID_GUIDE_MESSAGE = "30"//导流消息
        const val STYLE_ID_ENTER_MESSAGE = "40"//进入房间的人
        const val STYLE_ID_GIFT_MESSAGE = "50"//赠金气泡消息
        const val STYLE_ID_SEND_MESSAGE = "60"//发送
        const val STYLE_ID_ANNOUNCEMENT = "70"
    }
}
