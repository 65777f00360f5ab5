package com.lorrenia.quasato.ktv.bean.square

import serialization.ConfigKey
import androidx.annotation.Keep

/** One filter of the party square: its key within its type, the name shown, and whether it is picked. */
@Keep
class PartySquareFilterItemBean {

    @ConfigKey("key")
    var key: String? = null
    @ConfigKey("name")
    var name: String? = null
    @ConfigKey("type")
    var type: String? = null

    var isSelected: Boolean = false
}
