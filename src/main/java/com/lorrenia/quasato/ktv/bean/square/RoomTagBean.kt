/*
 * Holds one room tag's text, colour, icon, type and key; without @JvmField, Java reaches these
 * through getters and setters.
 */
package com.lorrenia.quasato.ktv.bean.square

import serialization.ConfigKey
import androidx.annotation.Keep

@Keep
class RoomTagBean {

    @ConfigKey("text")
    var text: String? = null
    @ConfigKey("bg_color")
    var bgColor: String? = null
    @ConfigKey("icon")
    var icon: String? = null
    @ConfigKey("type")
    var type: Int = 0
    @ConfigKey("key")
    var key: Int = 0

    /**
     * Int style values 0, 1 and 2; being val rather than const, Java reads them through companion
     * getters.
     */
    companion object {
        val DEFAULT_STYLE: Int = 0
        val RECOMMEND_REASON_STYLE: Int = 1
        val PROGRAMME_STYLE: Int = 2
    }

}
