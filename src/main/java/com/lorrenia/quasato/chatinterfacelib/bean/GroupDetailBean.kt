package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.Gsons
import he.c_2

/**
 * A chat group as the server describes it: its id, name, picture and description, its type (a
 * family's group has a familyId), how users join (2 by request), its members (also by IM id) and
 * the current user's own membership, and a topic group's extra settings.
 */
class GroupDetailBean(
    @c_2("group_id") @JvmField var groupId: String? = null,
    @c_2("group_name") @JvmField var groupName: String? = null,
    @c_2("image") @JvmField var image: String? = null,
    @c_2("description") @JvmField var description: String? = null,
    @c_2("group_type") @JvmField var groupType: Int = 0,
    @c_2("business_type") @JvmField var businessType: String? = null,
    @c_2("family_id") @JvmField var familyId: String? = null,
    @c_2("owner_user_id") @JvmField var ownerUserId: String? = null,
    @c_2("join_type") @JvmField var joinType: Int = 0,
    @c_2("member_count") @JvmField var memberCount: Int = 0,
    @c_2("max_member_count") @JvmField var maxMemberCount: Int = 0,
    @c_2("members") @JvmField var members: MutableList<ChatUserBean>? = null,
    @c_2("member_maps") @JvmField var memberMaps: MutableMap<String, ChatUserBean>? = null,
    @c_2("self") @JvmField var selfUserBean: GroupMembersBean? = null,
    @c_2("topic_extra") @JvmField var topicExtra: GroupTopicExtraBean? = null,
    @c_2("disband") @JvmField var disband: FamilyDisband? = null
) : Parcelable {
    /** A family group's members with a role above member or a family title, by IM id. */
    @c_2("great_members") @JvmField var greatMembers: MutableMap<String, ChatUserBean>? = null

    /** A family group's notification (its announcement). */
    @c_2("notification") @JvmField var notification: String? = null

    /** The group's drawer entry (a link the chat page shows). */
    @c_2("drawer") @JvmField var drawer: String? = null

    /** 1 when the group's enter button is offered to its owner and elders. */
    @c_2("button_enter_value") @JvmField var buttonEnterValue: Int = 0

    /** A family's group: it names its family. */
    val isFamilyGroup: Boolean get() = !familyId.isNullOrEmpty()

    /** Handed to a page in its intent (the conversation picker's group) as its JSON. */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gsons.get().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupDetailBean> {
        override fun createFromParcel(source: Parcel): GroupDetailBean =
            Gsons.get().fromJson(source.readString(), GroupDetailBean::class.java)

        override fun newArray(size: Int): Array<GroupDetailBean?> = arrayOfNulls(size)
    }
}
