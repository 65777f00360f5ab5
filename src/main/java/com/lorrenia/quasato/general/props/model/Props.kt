package com.lorrenia.quasato.general.props.model

import com.google.gson.annotations.SerializedName

/** A recording prop (effect) as the server gives it: its id, name, icon, how often it was used, and its package. */
class Props {
    @SerializedName("props_id") var propsId: Long = 0
    @SerializedName("name") var name: String? = null
    @SerializedName("icon_url") var iconUrl: String? = null
    @SerializedName("use_num") var useNum: Long = 0
    /** The prop's package, its version and the SDK filter it needs (0: none), as the props store reads them. */
    @SerializedName("url") var url: String? = null
    @SerializedName("version") var version: String? = null
    @SerializedName("filter_type") var filterType: Int = 0
}
