package com.lorrenia.quasato.ktv.bean.square

import com.google.gson.annotations.SerializedName

/** The social entrance of the party square: friends online (their avatars) or a list of contacts. */
class HomePartySquareContactBean {
    @SerializedName("social_type")
    var socialType: Int = 0

    @SerializedName("desc_text")
    var descText: String? = null

    /** The avatars of the friends online. */
    @SerializedName("online_list")
    var onlineList: List<String>? = null

    @SerializedName("list")
    var list: List<ContactItem>? = null

    @Transient
    var isLogShow: Boolean = false

    class ContactItem {
        @SerializedName("desc_text")
        var descText: String? = null

        @SerializedName("profile_image")
        var profileImage: String? = null
    }
}
