package com.lorrenia.quasato.ktv.bean.square

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: the party square contacts' tabs and the one to open first. */
class PartySquareContactMoreTabsBean {
    @SerializedName("more_tab_list") var moreTabList: List<MoreTab>? = null
    @SerializedName("default_tab") var defaultTab: String? = null

    /** One tab: its social type (`tab_index`, as the page's `social_type`) and its name. */
    class MoreTab {
        @SerializedName("tab_index") var tabIndex: String? = null
        @SerializedName("tab_name") var tabName: String? = null
    }
}
