package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.FamilyTitle

/**
 * A member of a family as the family's member lists give it: the user, the role and title held in
 * the family, and where the member is live now. selectState is the list's own check state (1
 * checked), never sent.
 */
@Keep
class FamilyMember(
    @SerializedName("user") var user: FamilySimpleUserModel? = null,
    @SerializedName("role") var role: Role? = null,
    @SerializedName("title") var title: FamilyTitle? = null,
    @SerializedName("online_type") var onlineType: FamilyInfoBean.FamilyUserOnlineType? = null,
    @SerializedName("week_exp") var weekExp: Int = 0,
    @SerializedName("user_label") var userLabel: ArrayList<FamilyInfoBean.FamilyUserLabel>? = null,
) {
    @Transient
    var selectState: Int = 0

    /** The kind of room the member is live in, as the logs name it ("" when not live). */
    val logRoomType: String
        get() = onlineType?.type ?: ""

    /** A role by code: 1 owner, 2 elder (an admin), 3 member; name is its title from the server. */
    @Keep
    class Role(
        @SerializedName("role") var code: Int = 3,
        @SerializedName("name") var name: String? = null,
    ) {
        val isOwner: Boolean get() = code == 1
        val isElder: Boolean get() = code == 2
        val isAdmin: Boolean get() = code == 1 || code == 2
    }
}
