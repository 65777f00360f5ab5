package com.lorrenia.quasato.general.props.model

import com.google.gson.annotations.SerializedName

/** A recording prop (effect) as the server gives it: its id, name, icon and how often it was used. */
class Props {
    @SerializedName("props_id") var propsId: Long = 0
    @SerializedName("name") var name: String? = null
    @SerializedName("icon_url") var iconUrl: String? = null
    @SerializedName("use_num") var useNum: Long = 0
}
