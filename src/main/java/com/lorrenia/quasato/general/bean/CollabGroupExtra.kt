/*
 * Holds the join state of a collab group: whether joining is open, the joined users, a join count,
 * a join key, a media type and an end flag. It also writes this state into a Parcel. The nullable
 * list and the nullable count are each preceded by an int marker, 0 for null and 1 for present.
 * createFromParcel reads every value back in the same order.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

class CollabGroupExtra(@c_2("collab_group_can_join") var canJoin: Boolean = false,
        @c_2("collab_group_join_users") var joinUsers: List<GroupUser>? = null,
        @c_2("join_num") var joinNum: Int? = null,
        @c_2("collab_group_join_key") var collabGroupJoinKey:String? = null,
        @c_2("real_media_type") val realMediaType:String? = null,
        @c_2("collab_is_end") var collabIsEnd:Boolean = false) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (canJoin) 1 else 0)
        // List layout: a null list writes only 0. Otherwise it writes 1, then the size, then each
        // user, so an empty list writes 1 and 0.
        if (joinUsers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(joinUsers!!.size)
            joinUsers!!.forEach { group -> dest.writeParcelable(group, flags) }
        }
        // The count uses the same marker, so a null count stays distinct from a count of 0.
        if (joinNum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(joinNum!!)
        }
        dest.writeString(collabGroupJoinKey)
        dest.writeString(realMediaType)
        dest.writeInt ( if (collabIsEnd) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollabGroupExtra> = object : Parcelable.Creator<CollabGroupExtra> {
            override fun createFromParcel(parcel: Parcel): CollabGroupExtra {
                val canJoin = parcel.readInt() != 0
                // a zero flag marks a null list, otherwise the size follows
                val joinUsers = if (parcel.readInt() == 0) {
                    null
                } else {
                    val joinUserCount = parcel.readInt()
                    // The capacity is preset to the stored size, and the loop adds exactly
                    // joinUserCount entries.
                    ArrayList<GroupUser>(joinUserCount).apply {
                        repeat((0 until joinUserCount).count()) {
                            add(parcel.readParcelable(CollabGroupExtra::class.java.classLoader))
                        }
                    }
                }
                val joinNum = if (parcel.readInt() == 0) null else parcel.readInt()
                // The remaining reads follow the write order: join key, media type, then the end
                // flag as nonzero.
                return CollabGroupExtra(canJoin, joinUsers, joinNum,parcel.readString(),parcel.readString() , parcel.readInt() !=0 )
            }

            override fun newArray(size: Int): Array<CollabGroupExtra?> {
                return arrayOfNulls(size)
            }
        }
    }

}
