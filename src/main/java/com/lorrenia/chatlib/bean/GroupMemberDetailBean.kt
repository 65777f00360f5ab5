package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.chatinterfacelib.bean.GroupMemberRole
import com.lorrenia.quasato.user.model.UserFamily
import com.lorrenia.quasato.user.model.VerifiedInfoModel

/**
 * A page of a group's members: the members with their role in the group and whether the current
 * user follows them, and the link of the next page (none when this is the last).
 */
class GroupMemberDetailBean {
    @SerializedName("callback")
    var callback: String? = null

    @SerializedName("members")
    var items: List<Member>? = null

    class Member {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("im_id")
        var imId: String? = null

        @SerializedName("stage_name")
        var stageName: String? = null

        @SerializedName("profile_image")
        var profileImage: String? = null

        @SerializedName("verified_info")
        var verifiedInfo: VerifiedInfoModel? = null

        @SerializedName("is_follow")
        var isFollow: Boolean = false

        @SerializedName("role")
        var role: GroupMemberRole? = null

        @SerializedName("user_family")
        var userFamily: UserFamily? = null
    }
}
