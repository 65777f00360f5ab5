/*
 * Holds a user's role in a community as parsed by Gson from role_id, role_name and permissions. It
 * answers permission and creator checks against the constants in the companion, and flattens
 * itself into a Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field order:
 * a presence int for roleId, then the name, then the permission list.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 社区角色
 *
 * @property roleId 角色ID
 * @property roleName 角色名
 * @property permissions 拥有的权限
 */
@Keep
data class CommunityRole(
        @SerializedName("role_id")
        val roleId: Int?,
        @SerializedName("role_name")
        val roleName: String?,
        @SerializedName("permissions")
        val permissions: List<String>?
) : Parcelable {
    /**
     * 根据权限判定是否有编辑社区的权限
     *
     * @return true 表示拥有权限
     */
    fun hasCommunityEditPermission(): Boolean {
        // This is an exact string match against the list, and a null list yields false.
        return permissions?.contains(PERMISSION_COMMUNITY_EDIT) ?: false
    }

    /**
     * 根据权限判定是否有编辑社区Post的权限
     *
     * @return true 表示拥有权限
     */
    fun hasCommunityPostEditPermission(): Boolean {
        return permissions?.contains(PERMISSION_COMMUNITY_POST_EDIT) ?: false
    }

    /**
     * 根据 role_id 判定是否是创建者
     *
     * @return true 是创建者
     */
    fun isCreator(): Boolean {
        // Compares with ROLE_ID_CREATOR (30), so a null roleId gives false.
        return roleId == ROLE_ID_CREATOR
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0/1 marker comes first so that a null roleId survives the round trip; createFromParcel
        // reads the marker before deciding whether to read the id.
        if (roleId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(roleId)
        }
        parcel.writeString(roleName)
        parcel.writeStringList(permissions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**表示编辑社区的权限*/
        private const val PERMISSION_COMMUNITY_EDIT = "community_edit"
        /**表示编辑社区Post的权限*/
        private const val PERMISSION_COMMUNITY_POST_EDIT = "community_post_edit"
        /**社区的创建者*/
        const val ROLE_ID_CREATOR = 30
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityRole> = object : Parcelable.Creator<CommunityRole> {
            override fun createFromParcel(parcel: Parcel): CommunityRole {
                // Reads the values in the exact order writeToParcel wrote them.
                return CommunityRole(
                        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                        parcel.readString(),
                        parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<CommunityRole?> {
                return arrayOfNulls(size)
            }
        }
    }
}
