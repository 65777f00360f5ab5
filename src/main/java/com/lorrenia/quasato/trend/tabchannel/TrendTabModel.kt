package com.lorrenia.quasato.trend.tabchannel

import com.google.gson.annotations.SerializedName

/** The trend page's tabs, as the server answers them. */
class TrendTabModel {
    /** The tab categories, in the server's order. */
    @SerializedName("categories")
    var categories: List<Category> = emptyList()

    /** One tab category and its type. */
    class Category {
        @SerializedName("type")
        var type: Int? = null
    }

    /** The body of sm/channel: the channels the user kept, in the order chosen. */
    class ChannelEditBody(@SerializedName("channels") val channels: List<String>)
}
