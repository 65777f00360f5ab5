package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import he.c_2
import kotlinx.parcelize.parcelableCreator

/**
 * A user as the chat pages keep it: id (the user id), imId (the id on the IM server), name, avatar
 * and how the current user stands with them. relationship: 1 follows, 2 friend (both follow), 3
 * expand-friend (met through the expand-friends feature, not yet a friend).
 */
class ChatUserBean(
    @c_2("id") @JvmField var id: String? = null,
    @c_2("im_id") @JvmField var imId: String? = null,
    @c_2("stage_name") @JvmField var stageName: String? = null,
    @c_2("profile_image") @JvmField var profileImage: String? = null,
    @c_2("verified_info") @JvmField var verifiedInfoModel: VerifiedInfoModel? = null,
    @c_2("group_in") @JvmField var groupIn: Int = 0,
    @c_2("relationship") @JvmField var relationship: Int = 0,
    @c_2("online_status") @JvmField var onlineStatus: Int = 0,
    @c_2("sid") @JvmField var sid: String? = null
) : Parcelable {
    val isFollow: Boolean get() = relationship == FOLLOW || relationship == FRIEND

    val isFriend: Boolean get() = relationship == FRIEND

    /** The follow as a follow event sets it: a follow of a user who follows back is a friendship; an unfollow leaves none. */
    var follow: Boolean
        get() = isFollow
        set(value) { relationship = if (value) (if (isFollowed == true) FRIEND else FOLLOW) else if (isFollow) 0 else relationship }

    /** An official account of the chat (may always be chatted with). */
    @c_2("is_im_official") @JvmField var isImOfficial: Boolean = false

    /** Whether this user follows the current user; null when the server does not say. */
    @c_2("is_followed") @JvmField var isFollowed: Boolean? = null

    /** The user's role in the group's family (a family group's members). */
    @c_2("role") @JvmField var role: com.lorrenia.quasato.general.bean.FamilyInfoBean.RoleBean? = null

    /** The title the family gave the user. */
    @c_2("family_title") @JvmField var familyTitle: com.lorrenia.quasato.user.model.FamilyTitle? = null

    /** A newcomer of the group's family. */
    @c_2("is_family_newcomer") @JvmField var isFamilyNewcomer: Boolean? = null

    val isExpandFriends: Boolean get() = relationship == EXPAND_FRIEND

    override fun describeContents(): Int = 0

    /** The read order in CREATOR follows this write order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(imId)
        dest.writeString(stageName)
        dest.writeString(profileImage)
        if (verifiedInfoModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            verifiedInfoModel!!.writeToParcel(dest, flags)
        }
        dest.writeInt(groupIn)
        dest.writeInt(relationship)
        dest.writeInt(onlineStatus)
        dest.writeString(sid)
    }

    companion object {
        const val FOLLOW = 1
        const val FRIEND = 2
        const val EXPAND_FRIEND = 3

        @JvmField
        val CREATOR: Parcelable.Creator<ChatUserBean> = object : Parcelable.Creator<ChatUserBean> {
            override fun createFromParcel(source: Parcel): ChatUserBean = ChatUserBean(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else parcelableCreator<VerifiedInfoModel>().createFromParcel(source),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()
            )

            override fun newArray(size: Int): Array<ChatUserBean?> = arrayOfNulls(size)
        }
    }
}
