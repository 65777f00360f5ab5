package com.lorrenia.quasato.familyinterface.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/** A profile's family part as the server sends it: the viewer's family invite state for that user. */
@Parcelize
class ProfileFamilyGroup(@c_2("family_invite") var familyInvite: FamilyInvite? = null) : Parcelable {

    /** Whether the viewer's family can take the user without review, has invited them, or may accept their request. */
    @Parcelize
    class FamilyInvite(
        @c_2("can_without_review") var isCanWithoutReview: Boolean = false,
        @c_2("is_invited") var isInvited: Boolean = false,
        @c_2("can_agree_join") var canAgreeJoin: Boolean? = null
    ) : Parcelable
}
