/*
 * Gson model for one quick game option: display name, plain and mirror background URLs, game name,
 * mode key, mode type and sub-room mode. The companion holds four key strings: draw, domino, ludo
 * and billiards.
 */
package com.lorrenia.quasato.feature.party.bean

import com.google.gson.annotations.SerializedName

class QuickGameInfo {
    @SerializedName("name") var name: kotlin.String? = null
    /**
     * bg 图片链接
     */
    @SerializedName("bg_url") var bgUrl: kotlin.String? = null
    @SerializedName("bg_mirror_url") var bgMirrorUrl: kotlin.String? = null
    /**
     * 游戏名称
     */
    @SerializedName("game_name") var gameName: kotlin.String? = null
    /**
     * 模式
     */
    @SerializedName("key") var key: kotlin.String? = null
    /**
     * 模式
     */
    @SerializedName("mode_type") var modeType: kotlin.Int = 0
    /**
     * 子房间模式
     */
    @SerializedName("sub_room_mode") var subRoomMode: kotlin.Int = 0

    /**
     * String values for key that callers can compare against; the model itself does not check
     * them.
     */
    companion object {
        /** DRAW
         * 你画我猜 */
        const val KEY_DRAW: kotlin.String = "draw"
        /** DOMINO
         * 多米诺 */
        const val KEY_DOMINO: kotlin.String = "domino"
        /** LUDO
         * 飞行棋*/
        const val KEY_LUDO: kotlin.String = "ludo"
        /** BILLIARDS
         * 台球*/
        const val KEY_BILLIARDS: kotlin.String = "billiards"
    }
}
