package com.lorrenia.quasato.user.model

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

/** The family a user belongs to, as shown by the family tail light: slogan, badge, colours and the user's role in it. */
@Keep
@Parcelize
data class Family(
    @c_2("slogan") @JvmField var slogan: String? = null,
    @c_2("icon") @JvmField var icon: String? = null,
    @c_2("android_background") @JvmField var androidBackground: String? = null,
    @c_2("background") @JvmField var background: String? = null,
    @c_2("family_id") @JvmField var familyId: String? = null,
    @c_2("title") @JvmField var title: String? = null,
    @c_2("user_family_role") @JvmField var userFamilyRole: UserFamilyRole? = null,
    @c_2("role") @JvmField var role: Int? = null,
    @c_2("name") @JvmField var name: String? = null,
    @c_2("noble_image") @JvmField var nobleImage: String? = null,
    @c_2("level") @JvmField var level: Int? = null,
    @c_2("user_family_title") @JvmField var userFamilyTitle: FamilyTitle? = null,
    /** The family's cover and portrait (the honor rank popup's family card), as FamilyInfoBean gives them. */
    @c_2("cover_url") @JvmField var coverUrl: String? = null,
    @c_2("portrait_url") @JvmField var portraitUrl: String? = null
) : Parcelable {
    /** Same family as [familyId], under the name some callers use. */
    val id: String? get() = familyId

    /** A user with no family has one without an id. */
    fun isEmpty(): Boolean = familyId.isNullOrEmpty()

    /** The user's role in the family: its type (10, 20 and 30 are the ranked roles) and its name. */
    @Keep
    @Parcelize
    data class UserFamilyRole(
        @c_2("type") private var type: Int? = null,
        @c_2("name") private var name: String? = null
    ) : Parcelable {
        fun getType(): Int = type ?: 0
        fun getName(): String? = name
    }
}
