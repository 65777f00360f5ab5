/*
 * Lists the container kinds Gson reads from JSON strings. The wire value comes from each
 * @SerializedName, so RECORD is sent as collab_list and POSTS as library_tab_list.
 */
package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ContainerType {
    @SerializedName(value = "live_ktv_list")
    LIVE_KTV,

    @SerializedName(value = "banner_list")
    BANNER,

    @SerializedName(value = "label_list")
    LABEL,

    @SerializedName(value = "tab_list")
    TAB,

    @SerializedName(value = "song_list")
    SONG,

    @SerializedName(value = "collab_list")
    RECORD,

    @SerializedName(value = "library_tab_list")
    POSTS,

    @SerializedName(value = "bgm_list")
    BGM
}
