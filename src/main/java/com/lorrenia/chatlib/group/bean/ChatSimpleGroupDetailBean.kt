/*
 * Parcelable bean for a group's id, name, member counts, family link and business type, with each
 * property tagged by a c_2 key; targetId turns the string id into a number.
 */
package com.lorrenia.chatlib.group.bean

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.android.parcel.IgnoredOnParcel

@Keep
@kotlinx.android.parcel.Parcelize
class ChatSimpleGroupDetailBean(
    @c_2("group_id") var groupId: String? = null,
    @c_2("group_name") var groupName: String? = null,
    @c_2("member_count") var memberCount: Int = 0,
    @c_2("max_number") var maxMemberCount: Int = 0,
    @c_2("is_family") var isFamilyGroup: Boolean = false,
    @c_2("family_id") var familyId: String? = null,
    @c_2("group_in") var groupIn: Int = 0,
    @c_2("business_type") var businessType: String? = null,
) : Parcelable {

    /**
     * Left out of the parcel because it is recomputed from groupId; "12345" yields 12345L, while a
     * null or non-numeric id such as "g12" yields 0L.
     */
    @IgnoredOnParcel
    val targetId: Long
        get() = groupId?.toLongOrNull() ?: 0L
}
