package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A song's connoisseur (naming) contest: its state (2 = collected), the family that won the vote, and the page it opens. */
class ConnoisseurBean {
    @SerializedName("connoisseur_id") var connoisseurId: String? = null
    @SerializedName("state") var state: Int = 0
    @SerializedName("deeplink") var deeplink: String? = null
    @SerializedName("vote_family") var voteFamily: VoteFamily? = null

    class VoteFamily {
        @SerializedName("family_id") var familyId: String? = null
        @SerializedName("family_name") var familyName: String? = null
        @SerializedName("users") var users: List<User>? = null
    }

    class User {
        @SerializedName("avatar") var avatar: String? = null
    }
}
