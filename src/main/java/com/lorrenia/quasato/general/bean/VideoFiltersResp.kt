package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A body of the API (general ApiService); Gson reads and writes it: the video filters of a kind and the default one. */
class VideoFiltersResp {
    @SerializedName("filter_list") var filterList: FilterList? = null

    class FilterList {
        @SerializedName("default_id") var defaultId: Int? = null
        @SerializedName("filters") var filters: List<Filter>? = null
    }

    /** A filter: its id, name and icon, whether it is for VIPs and its level adjusts, its level, its package and the package's crc32. */
    class Filter {
        @SerializedName("id") var id: Int = 0
        @SerializedName("name") var name: String? = null
        @SerializedName("icon") var icon: String? = null
        @SerializedName("vip_only") var isVipOnly: Boolean = false
        @SerializedName("support_adjust_level") var isSupportAdjustLevel: Boolean = false
        @SerializedName("level") var level: Float? = null
        @SerializedName("resource") var resource: String? = null
        @SerializedName("crc32") var crc32: Long? = null
    }
}
