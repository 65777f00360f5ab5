package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** Why a song is recommended: styleType 0/1 shows hotStyle's icon (and text), 2 the related users' portraits with relationStyle's text. */
class SongReason {
    @SerializedName("reason_type") var reasonType: String? = null
    @SerializedName("style_type") var styleType: Int? = null
    @SerializedName("hot_style") var hotStyle: HotStyle? = null
    @SerializedName("relation_style") var relationStyle: RelationStyle? = null

    class HotStyle {
        @SerializedName("icon") var icon: String? = null
        @SerializedName("text") var text: String? = null
    }

    class RelationStyle {
        @SerializedName("text") var text: String? = null
        @SerializedName("user_portraits") var userPortraits: List<String>? = null
    }
}
