/*
 * Gson-mapped tweet containers from items, together with nullable callback and container type
 * strings.
 */
package com.lorrenia.quasato.feature.sing.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean

class PoetryTweets {
    @JvmField
    @SerializedName("callback")
    var callback: String? = null
    /**
     * Kept as a raw string, unlike the ContainerType field in LibraryBean.
     */
    @JvmField
    @SerializedName("container_type")
    var containerType: String? = null
    @JvmField
    @SerializedName("items")
    var items: List<TweetContainerBean>? = null
}
